/*
 * One flat record for each uploaded probe result, combining the caller's settings, network state
 * and probe figures. Flags are held as ints here rather than booleans. toString lists the public
 * fields by reflection, so any new field shows up without changes to it.
 */
package app.net.probe;

import java.lang.reflect.Field;

/**
 * What is uploaded for one probe result.
 */
public final class ReportRecord {
    public String appKey;
    public String channel;
    public String sdkVersion;
    public String userId;
    public String deviceId;
    public int networkType;
    public String wifiName;
    public String apnName;
    public String operator;
    public int connected;
    public String host;
    public String server;
    public int errorCode;
    public int retries;
    public int phase;
    public long rtt1;
    public long rtt2;
    public long rtt3;
    public long rtt4;
    public long rtt5;
    public long totalCost;
    public long netCost;
    public String probeId;
    public long firstByte;
    public long respSize;
    public int timeoutMs;
    public String reason;
    public int retryLevel;
    public String ip;
    public int retCode;
    public String sampleRate;
    public int retry;
    public int protocolType;
    public int plain;
    public int debugMode;
    public int reachable;
    public int fallback;
    public int cmd;
    public String target;
    public int stage;

    /**
     * Every field as name=value.
     */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("ReportRecord{");
        // getFields returns only public fields, in no order the reflection API specifies, so the
        // order of the text can vary.
        for (Field field : ReportRecord.class.getFields()) {
            try {
                // field.get boxes primitives, and a null string prints as "null".
                text.append(field.getName()).append('=').append(field.get(this)).append(", ");
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        // Removes the trailing ", ". The class declares public fields, so the loop always appends
        // at least once.
        text.setLength(text.length() - 2);
        return text.append('}').toString();
    }
}
