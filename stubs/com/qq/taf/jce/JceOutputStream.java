// Stand-in for the JCE library's encoder: writes tagged fields into a byte buffer (see JceInputStream for the wire format).
package com.qq.taf.jce;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.Map;

public class JceOutputStream {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream(128);
    private Charset charset = JceInputStream.DEFAULT_CHARSET;

    public JceOutputStream() {
    }

    public void setServerEncoding(String encoding) {
        charset = Charset.forName(encoding);
    }

    public byte[] toByteArray() {
        return out.toByteArray();
    }

    public void write(boolean value, int tag) {
        writeNumber(value ? 1 : 0, tag);
    }

    public void write(byte value, int tag) {
        writeNumber(value, tag);
    }

    /** Same as write(byte, int). */
    public void b(byte value, int tag) {
        writeNumber(value, tag);
    }

    public void write(short value, int tag) {
        writeNumber(value, tag);
    }

    public void write(int value, int tag) {
        writeNumber(value, tag);
    }

    public void write(long value, int tag) {
        writeNumber(value, tag);
    }

    public void write(float value, int tag) {
        head(JceInputStream.FLOAT, tag);
        fixed(Float.floatToIntBits(value), 4);
    }

    public void write(double value, int tag) {
        head(JceInputStream.DOUBLE, tag);
        fixed(Double.doubleToLongBits(value), 8);
    }

    /** A null reference writes nothing, so the reader sees the tag as absent. */
    public void write(String value, int tag) {
        if (value != null) {
            head(JceInputStream.STRING, tag);
            chunk(value.getBytes(charset));
        }
    }

    public void write(byte[] value, int tag) {
        if (value != null) {
            head(JceInputStream.BYTES, tag);
            chunk(value);
        }
    }

    public <T> void write(Collection<T> value, int tag) {
        if (value != null) {
            head(JceInputStream.LIST, tag);
            writeNumber(value.size(), 0);
            for (T element : value) {
                writeElement(element, 0);
            }
        }
    }

    public <K, V> void write(Map<K, V> value, int tag) {
        if (value != null) {
            head(JceInputStream.MAP, tag);
            writeNumber(value.size(), 0);
            for (Map.Entry<K, V> entry : value.entrySet()) {
                writeElement(entry.getKey(), 0);
                writeElement(entry.getValue(), 1);
            }
        }
    }

    public void write(JceStruct value, int tag) {
        if (value != null) {
            head(JceInputStream.STRUCT_BEGIN, tag);
            value.writeTo(this);
            head(JceInputStream.STRUCT_END, 0);
        }
    }

    /** Writes a list or map element by its runtime type; a count was already written, so null is refused. */
    private void writeElement(Object value, int tag) {
        if (value == null) {
            throw new IllegalArgumentException("JCE cannot encode a null element");
        } else if (value instanceof Boolean) {
            write(((Boolean) value).booleanValue(), tag);
        } else if (value instanceof Byte || value instanceof Short || value instanceof Integer
                || value instanceof Long) {
            writeNumber(((Number) value).longValue(), tag);
        } else if (value instanceof Float) {
            write(((Float) value).floatValue(), tag);
        } else if (value instanceof Double) {
            write(((Double) value).doubleValue(), tag);
        } else if (value instanceof String) {
            write((String) value, tag);
        } else if (value instanceof byte[]) {
            write((byte[]) value, tag);
        } else if (value instanceof Collection) {
            write((Collection<?>) value, tag);
        } else if (value instanceof Map) {
            write((Map<?, ?>) value, tag);
        } else if (value instanceof JceStruct) {
            write((JceStruct) value, tag);
        } else {
            throw new IllegalArgumentException("JCE cannot encode " + value.getClass().getName());
        }
    }

    /** Integers take the fewest bytes that hold them; zero takes none. */
    private void writeNumber(long value, int tag) {
        if (value == 0) {
            head(JceInputStream.ZERO, tag);
        } else if (value == (byte) value) {
            head(JceInputStream.INT8, tag);
            fixed(value, 1);
        } else if (value == (short) value) {
            head(JceInputStream.INT16, tag);
            fixed(value, 2);
        } else if (value == (int) value) {
            head(JceInputStream.INT32, tag);
            fixed(value, 4);
        } else {
            head(JceInputStream.INT64, tag);
            fixed(value, 8);
        }
    }

    /** One byte: type in the high four bits, tag in the low four; tags from 15 up take a second byte. */
    private void head(int type, int tag) {
        if (tag < 0 || tag > 255) {
            throw new IllegalArgumentException("JCE tag out of range: " + tag);
        }
        if (tag < 15) {
            out.write(type << 4 | tag);
        } else {
            out.write(type << 4 | 15);
            out.write(tag);
        }
    }

    /** Big-endian, the given number of bytes. */
    private void fixed(long value, int bytes) {
        for (int shift = (bytes - 1) * 8; shift >= 0; shift -= 8) {
            out.write((int) (value >>> shift));
        }
    }

    /** A length in seven-bit groups, low group first, then the bytes. */
    private void chunk(byte[] data) {
        int length = data.length;
        while (length >= 0x80) {
            out.write(length & 0x7f | 0x80);
            length >>>= 7;
        }
        out.write(length);
        out.write(data, 0, data.length);
    }
}
