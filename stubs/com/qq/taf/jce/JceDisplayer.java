// Stand-in for the JCE library's text dump of a struct, as called by the structs' display() and displaySimple().
package com.qq.taf.jce;

import java.util.Collection;
import java.util.Map;

public class JceDisplayer {
    private final StringBuilder sb;
    private final int level;

    public JceDisplayer(StringBuilder sb, int level) {
        this.sb = sb;
        this.level = level;
    }

    /** One line "name: value", indented by level; a nested struct's fields follow one level deeper. */
    public JceDisplayer display(long value, String name) {
        indent(name).append(value).append('\n');
        return this;
    }

    public JceDisplayer display(Object value, String name) {
        indent(name);
        if (value instanceof JceStruct) {
            sb.append("{\n");
            ((JceStruct) value).display(sb, level + 1);
            for (int i = 0; i < level; i++) {
                sb.append('\t');
            }
            sb.append("}\n");
        } else {
            sb.append(simple(value)).append('\n');
        }
        return this;
    }

    /** The bare value, then "|" when another field follows. */
    public JceDisplayer displaySimple(long value, boolean more) {
        sb.append(value);
        if (more) {
            sb.append('|');
        }
        return this;
    }

    public JceDisplayer displaySimple(Object value, boolean more) {
        sb.append(simple(value));
        if (more) {
            sb.append('|');
        }
        return this;
    }

    private StringBuilder indent(String name) {
        for (int i = 0; i < level; i++) {
            sb.append('\t');
        }
        if (name != null) {
            sb.append(name).append(": ");
        }
        return sb;
    }

    private String simple(Object value) {
        if (value instanceof JceStruct) {
            StringBuilder inner = new StringBuilder("{");
            ((JceStruct) value).displaySimple(inner, level + 1);
            return inner.append('}').toString();
        }
        if (value instanceof Collection) {
            StringBuilder inner = new StringBuilder("[");
            for (Object element : (Collection<?>) value) {
                inner.append(inner.length() > 1 ? "," : "").append(simple(element));
            }
            return inner.append(']').toString();
        }
        if (value instanceof Map) {
            StringBuilder inner = new StringBuilder("{");
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                inner.append(inner.length() > 1 ? "," : "").append(simple(e.getKey())).append('=').append(simple(e.getValue()));
            }
            return inner.append('}').toString();
        }
        if (value instanceof byte[]) {
            return ((byte[]) value).length + " bytes";
        }
        return String.valueOf(value);
    }
}
