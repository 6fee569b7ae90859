/*
 * A plain mutable holder with no logic. Every field starts at Java's default (null, 0 or false)
 * until the prober sets it, so an unset time reads the same as a zero one.
 */
package app.net.probe;

/**
 * One probe's outcome, as the prober fills it.
 */
public final class ProbeResult {
    public String host;
    public String ip;
    public ServerAddress server;
    public ServerAddress target;
    public int errorCode;
    public boolean sampled;
    public int sampleRate;
    public int retries;
    public int retry;
    public int retryLevel;
    public int phase;
    public int stage;
    public int cmd;
    public long rtt1;
    public long rtt2;
    public long rtt3;
    public long rtt4;
    public long rtt5;
    public long totalCost;
    public long startTime;
    public long endTime;
    public String probeId;
    public long firstByte;
    public long respSize;
    public int timeoutMs;
    public String reason;
    public int retCode;
    public boolean https;
    public boolean reachable;
    public boolean fallback;
}
