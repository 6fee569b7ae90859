/*
 * A service that reports whether the app is in the foreground.
 */
package com.fenvolin.weishop.boostbus.api;

import com.qualator.framework.service.ILocalService;

public interface IPageService extends ILocalService {
    boolean isAppOnForeground();
}
