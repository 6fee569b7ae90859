/*
 * Runs on the probe scheduler to finish one probe result and upload it. It resolves the host and
 * stores the IP as the result's server on port 80. When the error code is below -9 it checks
 * connectivity. On success it records the resolved address against the current APN name. It then
 * decides whether to report and, if so, copies the settings, the network state and the result's
 * fields into a ReportRecord that goes to the uploader.
 */
package app.net.probe;

import android.text.TextUtils;

import java.net.InetAddress;

/**
 * Two independent try blocks. A failure while resolving or updating the APN record is swallowed
 * and upload is still attempted; a failed resolution still lets the network check run.
 */
public final class ReportTask implements Runnable
{
    private ProbeResult result;

    public ReportTask(ProbeResult result)
    {
        this.result = result;
    }

    @Override
    public final void run()
    {
        try
        {
            if (result != null)
            {
                // 先解析host对应的IP
                try
                {
                    // Resolution overwrites result.server, so the later comparison with target and
                    // the reported server field both use the resolved IP with port 80.
                    InetAddress ia = InetAddress.getByName(result.host);
                    result.ip = ia.getHostAddress();
                    result.server = new ServerAddress(result.ip, 80);
                }
                catch (Exception e)
                {
                }
            }

            // 错误码小于-9时检查网络是否连通
            if (result.errorCode < -9)
            {
                // If the connectivity check fails, -17 replaces the original code both for
                // sampling and in the record. Codes of -9 and above skip the check.
                if (!HostChecker.check("info.3g.qq.com"))
                {
                    result.errorCode = -17;
                }
            }

            // 成功且解析出的地址与目标不同时，更新APN的使用记录
            if (result.errorCode == 0)
            {
                // The APN record changes only for successful results where resolution left no
                // server or the resolved address differs from the target.
                if ((result.server == null) || (!result.server.matches(result.target)))
                {
                    if (result != null)
                    {
                        ApnTracker tracker = ApnTracker.getInstance();
                        String host = result.host;
                        ServerAddress server = result.server;
                        String apnName = NetworkInfo.getApnName();
                        // Empty names and the literal unknown are only logged. Otherwise the
                        // host's address is stored under the APN name and the tracker is saved.
                        if (!TextUtils.isEmpty(apnName) && !apnName.equals("unknown"))
                        {
                            tracker.apnTable.update(apnName, host, server.getAddress());
                            tracker.save(true);
                            Logger2.info("updateApnUseTime... apnName:" + apnName);
                        }
                        else
                        {
                            Logger2.warn("updateApnUserTime... failed with apnName:" + apnName);
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
        }

        try
        {
            // 命中采样或开关开启时才上报
            if ((result.sampled && shouldSample(result)) || ProbeSettings.isEnabled())
            {
                ReportRecord record = new ReportRecord();

                record.appKey = ProbeSettings.appKey;
                // 渠道ID
                record.channel = ProbeSettings.channel;
                record.sdkVersion = ProbeSettings.sdkVersion;
                record.userId = ProbeSettings.userId;
                record.deviceId = ProbeSettings.deviceId;

                record.networkType = NetworkInfo.getNetworkType();
                // Type 1 puts the name into wifiName and any other type puts it into apnName; the
                // same getter supplies both.
                if (record.networkType == 1)
                {
                    record.wifiName = NetworkInfo.getApnName();
                }
                else
                {
                    record.apnName = NetworkInfo.getApnName();
                }
                record.operator = NetworkInfo.getOperator();
                record.connected = NetworkInfo.isConnected() ? 1 : 0;

                if (result != null)
                {
                    record.host = result.host;
                    record.server = "" + result.server;
                    record.errorCode = result.errorCode;
                    record.retries = result.retries;
                    record.phase = result.phase;

                    record.rtt1 = result.rtt1;
                    record.rtt2 = result.rtt2;
                    record.rtt3 = result.rtt3;
                    record.rtt4 = result.rtt4;
                    record.rtt5 = result.rtt5;

                    record.totalCost = result.totalCost;
                    // 重试时使用起止时间差，否则使用总耗时
                    record.netCost = (result.retry > 0 ? (result.endTime - result.startTime) : record.totalCost);
                    record.probeId = result.probeId;
                    record.firstByte = result.firstByte;
                    record.respSize = result.respSize;
                    record.timeoutMs = result.timeoutMs;
                    record.reason = result.reason;
                    record.retryLevel = result.retryLevel;

                    record.ip = result.ip;

                    record.retCode = result.retCode;

                    // 采样率
                    record.sampleRate = String.valueOf(result.sampleRate);

                    // 统计重试
                    record.retry = result.retry;

                    // 协议类别
                    record.protocolType = 1;

                    // 是否明文
                    record.plain = (result.https ? 0 : 1);

                    // 调试标记
                    record.debugMode = ConfigManager.debug ? 1 : 0;

                    record.reachable = (result.reachable ? 1 : 0);

                    record.fallback = (result.fallback ? 1 : 0);

                    record.cmd = result.cmd;
                    record.target = "" + result.target;
                    record.stage = result.stage;

                    Logger2.trace(record.toString());
                }

                // If no uploader instance exists, the record is built but not sent.
                if (ReportUploader.getInstance() != null)
                {
                    ReportUploader.getInstance().upload(record);
                }
                Logger2.info();
            }
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Returns true, so the result is reported, when there is no config store, no table or no rates
     * map. Otherwise it applies the rate for the result's error code, falling back to the table's
     * default.
     */
    private boolean shouldSample(ProbeResult r)
    {
        ServerConfigStore config = ConfigManager.getServerConfigStore();
        if (config == null)
        {
            return true;
        }

        SampleRateTable table = config.getSampleRateTable();
        if ((table == null) || (table.rates == null))
        {
            return true;
        }

        // The int error code is boxed to an Integer key, so only Integer keys in rates can match.
        Byte rate = (Byte) table.rates.get(r.errorCode);
        if (rate == null)
        {
            rate = new Byte((byte) table.defaultRate);
        }
        if (r != null)
        {
            r.sampleRate = rate.byteValue();
        }
        // Math.random() is in [0,1), so the draw falls in [0,100). A rate of 25 passes about a
        // quarter of the time, 100 or more always passes, 0 passes only on a draw of exactly 0.0,
        // and a negative rate never passes.
        return (Math.random() * 100) <= rate.floatValue();
    }
}
