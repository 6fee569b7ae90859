/*
 * Startup task that asks LocationHelper for a fresh fix when the app becomes active or switches
 * pages, but only while it is in the foreground. It asks for a looper, and it reports a minimum
 * interval of zero until a location is known and five minutes afterwards.
 */
package com.fenvolin.weishop.location.init;

import com.fenvolin.lib.log.Logger;
import com.fenvolin.lib.log.LoggerFactory;
import com.fenvolin.weishop.boostbus.api.IPageService;
import com.fenvolin.weishop.location.impl.LocationHelper;
import com.tencent.map.geolocation.TencentLocation;
import com.qualator.framework.Framework;
import com.qualator.framework.init.InitTask;

/**
 * 更新位置
 */
public class LocationInitTask extends InitTask {

    private static Logger logger = LoggerFactory.getDefaultLogger();

    @Override
    protected int taskRuntime() {
        // The bitwise OR combines the active and page-switch flags into one mask.
        return TaskRuntime.active.getValue()
                | TaskRuntime.page_switch.getValue();
    }

    protected void execute(TaskRuntime runtime) {
        // The cast assumes the framework has registered an IPageService under this name.
        IPageService service = (IPageService) Framework.service("page_service");
        if (service.isAppOnForeground()){//只有前台切换才去更新位置
            LocationHelper.requestLocation();
        } else {
            logger.d("schedule update location action but app is background ");
        }

    }

    @Override
    protected long getMinInterval() {
        TencentLocation location = LocationHelper.getLastLocation();
        // 5 * 60 * 1000 = 300 000 ms. The interval is zero while getLastLocation returns null,
        // which happens when the manager doesn't exist yet or no fix is known.
        return location == null ? 0 : 5 * 60 * 1000;
    }

    @Override
    public boolean needLooper() {
        return true;
    }
}
