/*
 * Parameters for probing one host; plain public fields, with no checks.
 */
package app.net.probe;

public final class ProbeRequest {
    public String host;

    // 端口列表，首个为默认端口
    public int[] ports;

    // 自建IP最多使用的个数
    public int maxCount;

    // 是否使用自建IP策略
    public boolean useApn;
}
