/*
 * Declares a service that supplies the device's current location as an ILocation.
 */
package com.fenvolin.weishop.location.api;

import com.qualator.framework.service.ILocalService;

@Deprecated
public interface ILocationService extends ILocalService {
    ILocation getLocation();
}
