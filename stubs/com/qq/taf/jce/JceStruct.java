// Stand-in for the JCE library's base of all protocol structs: each struct writes and reads its own tagged fields.
package com.qq.taf.jce;

import java.io.Serializable;

public abstract class JceStruct implements Serializable {
    public abstract void writeTo(JceOutputStream os);

    public abstract void readFrom(JceInputStream is);

    /** Caller's own object carried along with a request; never written out. */
    private transient Object tag;

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    /** Appends the fields, one named line each; structs that show themselves override it. */
    public void display(StringBuilder sb, int level) {
    }

    /** Appends the field values on one line; structs that show themselves override it. */
    public void displaySimple(StringBuilder sb, int level) {
    }
}
