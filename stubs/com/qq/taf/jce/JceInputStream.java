// Stand-in for the JCE library's decoder: reads the tagged fields that JceOutputStream writes.
package com.qq.taf.jce;

import java.lang.reflect.Constructor;
import java.nio.charset.Charset;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Wire format: a field is a head byte (type in the high four bits, tag in the low four; tag 15
 * means the tag follows in one more byte) and then its value. Integers are big-endian in the
 * fewest bytes (ZERO has none); strings and byte arrays carry a seven-bit-group length; a list
 * carries its count as a tag-0 number and then its elements at tag 0; a map carries its count and
 * then key (tag 0) and value (tag 1) pairs; a nested struct is its fields between a STRUCT_BEGIN
 * head and a STRUCT_END head, so any field can be skipped without knowing it. The fields of the
 * struct being read are indexed by tag, so they may come in any order, and an absent tag gives
 * the default passed in (or null for prototypes), or an error when it is required.
 */
public class JceInputStream {
    static final int ZERO = 0;
    static final int INT8 = 1;
    static final int INT16 = 2;
    static final int INT32 = 3;
    static final int INT64 = 4;
    static final int FLOAT = 5;
    static final int DOUBLE = 6;
    static final int STRING = 7;
    static final int BYTES = 8;
    static final int LIST = 9;
    static final int MAP = 10;
    static final int STRUCT_BEGIN = 11;
    static final int STRUCT_END = 12;
    static final Charset DEFAULT_CHARSET = Charset.forName("UTF-8");

    /** Thrown for a missing required tag and for bytes that don't decode. */
    public static class DecodeException extends RuntimeException {
        public DecodeException(String message) {
            super(message);
        }
    }

    private final byte[] buf;
    private int pos;
    private int type;
    private int tag;
    private Charset charset = DEFAULT_CHARSET;
    /** Tag to head offset, for the struct being read (innermost first). */
    private final ArrayDeque<Map<Integer, Integer>> frames = new ArrayDeque<>();

    public JceInputStream(byte[] data) {
        buf = data;
    }

    public void setServerEncoding(String encoding) {
        charset = Charset.forName(encoding);
    }

    public boolean read(boolean value, int tag, boolean required) {
        return seek(tag, required) ? number() != 0 : value;
    }

    public byte read(byte value, int tag, boolean required) {
        return seek(tag, required) ? (byte) number() : value;
    }

    public short read(short value, int tag, boolean required) {
        return seek(tag, required) ? (short) number() : value;
    }

    public int read(int value, int tag, boolean required) {
        return seek(tag, required) ? (int) number() : value;
    }

    public long read(long value, int tag, boolean required) {
        return seek(tag, required) ? number() : value;
    }

    public float read(float value, int tag, boolean required) {
        return seek(tag, required) ? (float) floating() : value;
    }

    public double read(double value, int tag, boolean required) {
        return seek(tag, required) ? floating() : value;
    }

    /** An absent tag gives null. */
    public String readString(int tag, boolean required) {
        return seek(tag, required) ? string() : null;
    }

    /** An absent tag gives null; the argument only names the type. */
    public byte[] read(byte[] prototype, int tag, boolean required) {
        return seek(tag, required) ? bytes() : null;
    }

    /** Reads a new struct of the prototype's class; an absent tag gives null. */
    public JceStruct read(JceStruct prototype, int tag, boolean required) {
        return seek(tag, required) ? struct(prototype) : null;
    }

    /**
     * Reads a value shaped like the prototype: a list takes its element type from the
     * prototype's first element, a map from its first entry. An absent tag gives null.
     */
    public <T> Object read(T prototype, int tag, boolean required) {
        return seek(tag, required) ? value(prototype) : null;
    }

    /** Positions on the value of the given tag of the current struct, or says it is absent. */
    private boolean seek(int wanted, boolean required) {
        if (frames.isEmpty()) {
            frames.push(index(0));
        }
        Integer at = frames.peek().get(wanted);
        if (at == null) {
            if (required) {
                throw new DecodeException("required tag " + wanted + " is missing");
            }
            return false;
        }
        pos = at;
        head();
        return true;
    }

    /** Scans the fields from offset start up to the struct's end and notes where each tag is. */
    private Map<Integer, Integer> index(int start) {
        Map<Integer, Integer> tags = new HashMap<>();
        pos = start;
        while (pos < buf.length) {
            int at = pos;
            head();
            if (type == STRUCT_END) {
                break;
            }
            if (!tags.containsKey(tag)) {
                tags.put(tag, at);
            }
            skip();
        }
        return tags;
    }

    private void head() {
        int b = u8();
        type = b >>> 4;
        tag = b & 15;
        if (tag == 15) {
            tag = u8();
        }
    }

    /** Moves past the value whose head was just read. */
    private void skip() {
        switch (type) {
            case ZERO:
            case STRUCT_END:
                break;
            case INT8:
                advance(1);
                break;
            case INT16:
                advance(2);
                break;
            case INT32:
            case FLOAT:
                advance(4);
                break;
            case INT64:
            case DOUBLE:
                advance(8);
                break;
            case STRING:
            case BYTES:
                advance(length());
                break;
            case LIST:
            case MAP: {
                int fields = count() * (type == MAP ? 2 : 1);
                for (int i = 0; i < fields; i++) {
                    head();
                    skip();
                }
                break;
            }
            case STRUCT_BEGIN:
                for (head(); type != STRUCT_END; head()) {
                    skip();
                }
                break;
            default:
                throw new DecodeException("unknown field type " + type);
        }
    }

    private long number() {
        switch (type) {
            case ZERO:
                return 0;
            case INT8:
                return (byte) fixed(1);
            case INT16:
                return (short) fixed(2);
            case INT32:
                return (int) fixed(4);
            case INT64:
                return fixed(8);
            default:
                throw mismatch("a number");
        }
    }

    private double floating() {
        if (type == FLOAT) {
            return Float.intBitsToFloat((int) fixed(4));
        }
        if (type == DOUBLE) {
            return Double.longBitsToDouble(fixed(8));
        }
        return number();
    }

    private String string() {
        if (type != STRING) {
            throw mismatch("a string");
        }
        int n = length();
        advance(n);
        return new String(buf, pos - n, n, charset);
    }

    private byte[] bytes() {
        if (type != BYTES) {
            throw mismatch("bytes");
        }
        int n = length();
        advance(n);
        byte[] data = new byte[n];
        System.arraycopy(buf, pos - n, data, 0, n);
        return data;
    }

    private JceStruct struct(JceStruct prototype) {
        if (type != STRUCT_BEGIN) {
            throw mismatch("a struct");
        }
        if (prototype == null) {
            throw new DecodeException("no prototype for the struct at tag " + tag);
        }
        JceStruct result = newInstance(prototype.getClass());
        frames.push(index(pos));
        try {
            result.readFrom(this);
        } finally {
            frames.pop();
        }
        return result;
    }

    /** Decodes the value whose head was just read, in the prototype's type (or the wire's, for null). */
    private Object value(Object prototype) {
        if (prototype instanceof JceStruct) {
            return struct((JceStruct) prototype);
        } else if (prototype instanceof Boolean) {
            return number() != 0;
        } else if (prototype instanceof Byte) {
            return (byte) number();
        } else if (prototype instanceof Short) {
            return (short) number();
        } else if (prototype instanceof Integer) {
            return (int) number();
        } else if (prototype instanceof Long) {
            return number();
        } else if (prototype instanceof Float) {
            return (float) floating();
        } else if (prototype instanceof Double) {
            return floating();
        } else if (prototype instanceof String) {
            return string();
        } else if (prototype instanceof byte[]) {
            return bytes();
        } else if (prototype instanceof Collection) {
            return list((Collection<?>) prototype);
        } else if (prototype instanceof Map) {
            return map((Map<?, ?>) prototype);
        } else if (prototype != null) {
            throw new DecodeException("cannot decode into " + prototype.getClass().getName());
        }
        switch (type) {
            case INT64:
                return number();
            case FLOAT:
                return (float) floating();
            case DOUBLE:
                return floating();
            case STRING:
                return string();
            case BYTES:
                return bytes();
            case LIST:
                return list(null);
            case MAP:
                return map(null);
            case STRUCT_BEGIN:
                return struct(null);
            default:
                return (int) number();
        }
    }

    @SuppressWarnings("unchecked")
    private Collection<Object> list(Collection<?> prototype) {
        if (type != LIST) {
            throw mismatch("a list");
        }
        Object element = first(prototype);
        int n = count();
        Collection<Object> result = prototype instanceof ArrayList || prototype == null
                ? new ArrayList<>(n) : (Collection<Object>) newInstance(prototype.getClass());
        for (int i = 0; i < n; i++) {
            result.add(element(element));
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private Map<Object, Object> map(Map<?, ?> prototype) {
        if (type != MAP) {
            throw mismatch("a map");
        }
        Map.Entry<?, ?> entry = prototype == null ? null : (Map.Entry<?, ?>) first(prototype.entrySet());
        int n = count();
        Map<Object, Object> result = prototype instanceof HashMap || prototype == null
                ? new HashMap<>() : (Map<Object, Object>) newInstance(prototype.getClass());
        for (int i = 0; i < n; i++) {
            Object key = element(entry == null ? null : entry.getKey());
            result.put(key, element(entry == null ? null : entry.getValue()));
        }
        return result;
    }

    /** Decodes the next element of a list or map and leaves the position after it. */
    private Object element(Object prototype) {
        head();
        int start = pos;
        int elementType = type;
        skip();
        int end = pos;
        pos = start;
        type = elementType;
        Object result = value(prototype);
        pos = end;
        return result;
    }

    private static Object first(Collection<?> prototype) {
        if (prototype == null) {
            return null;
        }
        Iterator<?> it = prototype.iterator();
        return it.hasNext() ? it.next() : null;
    }

    private int count() {
        head();
        long n = number();
        if (n < 0 || n > buf.length) {
            throw new DecodeException("bad element count " + n);
        }
        return (int) n;
    }

    private int length() {
        int n = 0;
        for (int shift = 0; ; shift += 7) {
            int b = u8();
            n |= (b & 0x7f) << shift;
            if ((b & 0x80) == 0) {
                break;
            }
            if (shift > 21) {
                throw new DecodeException("bad length");
            }
        }
        if (n < 0) {
            throw new DecodeException("bad length");
        }
        return n;
    }

    private long fixed(int bytes) {
        long v = 0;
        for (int i = 0; i < bytes; i++) {
            v = v << 8 | u8();
        }
        return v;
    }

    private int u8() {
        if (pos >= buf.length) {
            throw new DecodeException("data ends early");
        }
        return buf[pos++] & 0xff;
    }

    private void advance(int n) {
        if (n > buf.length - pos) {
            throw new DecodeException("data ends early");
        }
        pos += n;
    }

    private DecodeException mismatch(String wanted) {
        return new DecodeException("tag " + tag + " holds type " + type + ", not " + wanted);
    }

    private static <T> T newInstance(Class<T> cls) {
        try {
            Constructor<T> constructor = cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new DecodeException("cannot create " + cls.getName() + ": " + e);
        }
    }
}
