package app.net.probe;

import java.util.HashMap;
import java.util.Map;

/**
 * Jce struct: sampling percent per error code, and the rate for codes not in the table.
 */
public final class SampleRateTable extends JceStruct {
    // 错误码 Integer -> 采样率 Byte
    public Map rates = null;

    public int defaultRate = 0;

    /**
     * One prototype shared by all instances. Its single Integer-to-Byte entry must exist, since
     * the reader takes the map's first entry.
     */
    private static Map cache_rates;

    @Override
    public final void readFrom(JceInputStream _is) {
        if (cache_rates == null) {
            cache_rates = new HashMap();
            cache_rates.put(0, (byte) 0);
        }
        // Null when tag 0 is absent; writeTo then leaves tag 0 out again, so null round-trips.
        rates = (Map) _is.read(cache_rates, 0, false);
        // Passing the current value as default keeps it when tag 1 is missing.
        defaultRate = _is.read(defaultRate, 1, false);
    }

    @Override
    public final void writeTo(JceOutputStream _os) {
        if (rates != null) {
            _os.write(rates, 0);
        }
        _os.write(defaultRate, 1);
    }
}
