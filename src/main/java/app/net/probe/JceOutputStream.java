/*
 * Encodes values in the tagged format that JceInputStream reads back. Each field is one head byte,
 * with the tag in the high four bits and the type in the low four, followed by its value. Ints
 * take four big-endian bytes, strings take a length and then their UTF-8 bytes, and lists and maps
 * take a count and then their elements. A struct writes its own fields and closes with an end
 * head. Fields must be written in ascending tag order, or the reader skips past them.
 */
package app.net.probe;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Map;

/**
 * Writes Jce fields in the order they are given. A null value writes nothing.
 */
public final class JceOutputStream {
    /**
     * Grows as fields are written; toByteArray copies whatever has been written so far.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public byte[] toByteArray() {
        return out.toByteArray();
    }

    public void write(int value, int tag) {
        head(JceStruct.INT, tag);
        writeInt(value);
    }

    /**
     * Writes a Byte, Integer, String, collection, map or struct. Elements of a collection and keys
     * of a map go under tag 0, map values under tag 1.
     */
    public void write(Object value, int tag) {
        if (value instanceof Byte) {
            head(JceStruct.BYTE, tag);
            out.write((Byte) value);
        } else if (value instanceof Integer) {
            // A boxed Integer goes through the same INT path as a primitive int.
            write(((Integer) value).intValue(), tag);
        } else if (value instanceof String) {
            byte[] bytes = ((String) value).getBytes(StandardCharsets.UTF_8);
            head(JceStruct.STRING, tag);
            writeInt(bytes.length);
            out.write(bytes, 0, bytes.length);
        } else if (value instanceof Collection) {
            head(JceStruct.LIST, tag);
            // The element count comes first, so the reader knows how many tag-0 elements to read.
            writeInt(((Collection<?>) value).size());
            for (Object element : (Collection<?>) value) {
                write(element, 0);
            }
        } else if (value instanceof Map) {
            head(JceStruct.MAP, tag);
            writeInt(((Map<?, ?>) value).size());
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                write(entry.getKey(), 0);
                write(entry.getValue(), 1);
            }
        } else if (value instanceof JceStruct) {
            head(JceStruct.STRUCT_BEGIN, tag);
            ((JceStruct) value).writeTo(this);
            // The end head carries tag 0; the reader looks only at the type bits to find it.
            head(JceStruct.STRUCT_END, 0);
        } else if (value != null) {
            // Types with no encoding here, such as Long or Boolean, throw instead of being
            // dropped.
            throw new IllegalArgumentException("no Jce type for " + value.getClass());
        }
    }

    private void head(int type, int tag) {
        // The tag must fit in four bits. write keeps only the low eight bits, so, for example, tag
        // 1 with INT (2) becomes 0x12.
        out.write((tag << 4) | type);
    }

    private void writeInt(int value) {
        // Shifts by 24, 16, 8 and 0, and write keeps the low byte each time; for example, 258
        // becomes 00 00 01 02.
        for (int shift = 24; shift >= 0; shift -= 8) {
            out.write(value >>> shift);
        }
    }
}
