package com.fenvolin.weishop.location.api;

/**
 * POI信息接口
 */
public interface IPoi {
    /**
     * 获取POI名称
     * 
     * @return POI名称
     */
    String getName();

    /**
     * 获取当前POI点地址
     * 
     * @return 当前POI点地址
     */
    String getAddress();

    /**
     * 获取当前POI点类别
     * 
     * @return 当前POI点类别
     */
    String getCatalog();

    /**
     * 获取当前POI点与当前位置的方向
     * 
     * @return 当前POI点与当前位置的方向
     */
    String getDirection();

    /**
     * 获取当前POI点与当前位置的距离
     * 
     * @return 当前POI点与当前位置的距离
     */
    double getDistance();

    /**
     * 获取POI纬度
     * 
     * @return POI纬度
     */
    double getLatitude();

    /**
     * 获取POI经度
     * 
     * @return POI经度
     */
    double getLongitude();

    /**
     * POI的唯一id
     * @return POI的唯一id
     */
    String getUid();
}
