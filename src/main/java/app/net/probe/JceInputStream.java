package app.net.probe;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads Jce fields by tag. Tags must be read in ascending order, as they are written; unknown
 * tags are skipped. A missing required tag throws, a missing optional one gives the default.
 */
public final class JceInputStream {
    private final ByteBuffer buffer;
    /**
     * Set by skipToTag from the low four bits of the head it stops on; read switches on it right
     * after.
     */
    private int type;

    public JceInputStream(byte[] bytes) {
        buffer = ByteBuffer.wrap(bytes);
    }

    public String read(int tag, boolean isRequire) {
        // The prototype plays no part for a string, and a missing optional tag gives null here.
        return (String) read((Object) "", tag, isRequire);
    }

    public int read(int defaultValue, int tag, boolean isRequire) {
        Object value = read((Object) null, tag, isRequire);
        // Null only when an optional tag is missing. A BYTE field also widens through Number.
        return value == null ? defaultValue : ((Number) value).intValue();
    }

    /**
     * Reads the field with this tag; a list, map or struct takes its element types from the
     * prototype, and a struct is read into a new instance of the prototype's class. Null when an
     * optional tag is missing.
     */
    public Object read(Object prototype, int tag, boolean isRequire) {
        // On a miss the position stays put, so the next read can still find a later tag.
        if (!skipToTag(tag)) {
            if (isRequire) {
                throw new IllegalStateException("required Jce tag " + tag + " is missing");
            }
            return null;
        }
        switch (type) {
            case JceStruct.BYTE:
                return buffer.get();
            case JceStruct.INT:
                return buffer.getInt();
            case JceStruct.STRING:
                byte[] bytes = new byte[buffer.getInt()];
                buffer.get(bytes);
                return new String(bytes, StandardCharsets.UTF_8);
            case JceStruct.LIST:
                int count = buffer.getInt();
                // The prototype list needs at least one element; its first one types every
                // element, each read under tag 0.
                Object element = ((List<?>) prototype).get(0);
                List<Object> list = new ArrayList<>(count);
                for (int i = 0; i < count; i++) {
                    list.add(read(element, 0, true));
                }
                return list;
            case JceStruct.MAP:
                int size = buffer.getInt();
                // The prototype map needs exactly one usable entry, since an empty map throws
                // here. Each pair is a key under tag 0, then a value under tag 1.
                Map.Entry<?, ?> entry = ((Map<?, ?>) prototype).entrySet().iterator().next();
                Map<Object, Object> map = new HashMap<>();
                for (int i = 0; i < size; i++) {
                    map.put(read(entry.getKey(), 0, true), read(entry.getValue(), 1, true));
                }
                return map;
            case JceStruct.STRUCT_BEGIN:
                JceStruct struct;
                try {
                    // The struct class needs a no-argument constructor reachable by reflection;
                    // failures are rethrown unchecked.
                    struct = (JceStruct) prototype.getClass().getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                struct.readFrom(this);
                // Skips fields readFrom left unread and consumes the end head, so the outer struct
                // resumes after this one.
                skipToEnd();
                return struct;
            default:
                throw new IllegalStateException("unknown Jce type " + type);
        }
    }

    /**
     * Moves past the head of the field with this tag. False when the struct or the bytes end, or
     * a later tag comes first; the position then stays before that head.
     */
    private boolean skipToTag(int tag) {
        while (buffer.hasRemaining()) {
            int start = buffer.position();
            int head = buffer.get() & 0xFF;
            type = head & 0x0F;
            // Stops without consuming at a higher tag or at the struct's end, so a struct never
            // reads into its parent's fields.
            if (type == JceStruct.STRUCT_END || (head >> 4) > tag) {
                buffer.position(start);
                return false;
            }
            if ((head >> 4) == tag) {
                return true;
            }
            // Lower tags no one asked for are skipped whole.
            skipValue(type);
        }
        return false;
    }

    private void skipValue(int valueType) {
        switch (valueType) {
            case JceStruct.BYTE:
                buffer.get();
                break;
            case JceStruct.INT:
                buffer.getInt();
                break;
            case JceStruct.STRING:
                int length = buffer.getInt();
                // Lengths are 4-byte big-endian counts of UTF-8 bytes, ByteBuffer's default order.
                buffer.position(buffer.position() + length);
                break;
            case JceStruct.LIST:
            case JceStruct.MAP:
                // Each map entry is two values with heads of their own, so 3 entries skip 6
                // values. Element tags are ignored here.
                int count = buffer.getInt() * (valueType == JceStruct.MAP ? 2 : 1);
                for (int i = 0; i < count; i++) {
                    skipValue(buffer.get() & 0x0F);
                }
                break;
            case JceStruct.STRUCT_BEGIN:
                skipToEnd();
                break;
            default:
                throw new IllegalStateException("unknown Jce type " + valueType);
        }
    }

    /**
     * Skips the fields left in a struct and its end head.
     */
    private void skipToEnd() {
        // Consumes the end head too; nested structs are skipped through skipValue.
        for (int valueType; (valueType = buffer.get() & 0x0F) != JceStruct.STRUCT_END; ) {
            skipValue(valueType);
        }
    }
}
