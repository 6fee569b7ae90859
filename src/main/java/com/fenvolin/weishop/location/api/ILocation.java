/*
 * A read-only view of one location fix: coordinates, accuracy, motion, time, address parts and
 * nearby points of interest. It has only getters. getAreaStat returns a boxed Integer, so callers
 * should allow for null.
 */
package com.fenvolin.weishop.location.api;

import android.os.Bundle;

import java.util.List;

/**
 * 位置信息接口
 */
public interface ILocation {
    String getProvider();

    double getLatitude();

    double getLongitude();

    double getAltitude();

    float getAccuracy();

    String getName();

    String getAddress();

    String getNation();

    String getProvince();

    String getCity();

    String getDistrict();

    String getTown();

    String getVillage();

    String getStreet();

    String getStreetNo();

    Integer getAreaStat();

    List<IPoi> getPoiList();

    float getBearing();

    float getSpeed();

    long getTime();

    long getElapsedRealtime();

    String getCityCode();

    Bundle getExtra();
}
