/*
 * Singleton sink that traces each probe result and, when an app key is configured, queues a
 * ReportTask for it.
 */
package app.net.probe;

import android.text.TextUtils;

public final class ReportDispatcher implements ReportSink
{
    @Override
    public final void report(ProbeResult result)
    {
        // 上报是异步流程，封装统计任务放置到任务队列中，由队列管理负责调度
        if (!TextUtils.isEmpty(ProbeSettings.appKey))
        {
            ProbeScheduler.getInstance().submit(new ReportTask(result));
        }

        Logger2.trace(result.toString());
    }

    /**
     * Creates the instance on first use; the method is synchronized so that concurrent first calls
     * share one instance.
     */
    public static synchronized ReportDispatcher getInstance()
    {
        if (instance == null)
        {
            instance = new ReportDispatcher();
        }
        return instance;
    }

    private static ReportDispatcher instance;
}
