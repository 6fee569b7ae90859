package app.net.probe;

/**
 * A struct in the Jce tagged binary encoding. Each field is a head byte (tag in the high four
 * bits, type in the low four) followed by its value.
 */
public abstract class JceStruct {
    /**
     * Type codes live in the low four bits, so they must stay within 0 to 15 and match on both
     * sides.
     */
    static final int BYTE = 0;
    static final int INT = 2;
    static final int STRING = 6;
    static final int MAP = 8;
    static final int LIST = 9;
    static final int STRUCT_BEGIN = 10;
    static final int STRUCT_END = 11;

    /**
     * Write fields in ascending tag order, the only order readFrom can read them back in.
     */
    public abstract void writeTo(JceOutputStream _os);

    public abstract void readFrom(JceInputStream _is);
}
