/*
 * Holds five integer settings and an optional table mapping error codes to sampling rates, encoded
 * under tags 0 to 5 through the Jce streams. Every tag is read as optional, with each field's
 * current value passed to the read.
 */
package app.net.probe;

public final class ProbeRecord extends JceStruct
{
    public int ret = 0;

    public int flags = 0;

    public int seq = 0;

    public int timeout = 0;

    public int level = 0;

    public SampleRateTable extra = null;//错误码与采样率映射表

    private static SampleRateTable cache_extra = null;

    public ProbeRecord()
    {
    }

    @Override
    public final void readFrom(JceInputStream _is)
    {
        ret = _is.read(ret, 0, false);
        flags = _is.read(flags, 1, false);
        seq = _is.read(seq, 2, false);
        timeout = _is.read(timeout, 3, false);
        level = _is.read(level, 4, false);
        // One static SampleRateTable is created on first read and reused by all instances as the
        // shape for tag 5.
        if (cache_extra == null)
        {
            cache_extra = new SampleRateTable();
        }
        extra = (SampleRateTable) _is.read(cache_extra, 5, false);
    }

    @Override
    public final void writeTo(JceOutputStream _os)
    {
        _os.write(ret, 0);
        _os.write(flags, 1);
        _os.write(seq, 2);
        _os.write(timeout, 3);
        _os.write(level, 4);
        // Tag 5 is left out of the output when no table is set.
        if (extra != null)
        {
            _os.write(extra, 5);
        }
    }
}
