/*
 * Holds a key, a value and a display text as a JCE struct in which all three tags are optional.
 * writeTo leaves out any null field, and readFrom reads each tag as not required.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class FeatureItem extends JceStruct {
    public String itemKey = "";
    public String itemValue = "";
    public String itemText = "";

    public FeatureItem() {
        
    }

    public FeatureItem(String itemKey) {
        this.itemKey = itemKey;
    }

    public FeatureItem(String itemKey, String itemValue) {
        this.itemKey = itemKey;
        this.itemValue = itemValue;
    }

    public FeatureItem(String itemKey, String itemValue, String itemText) {
        this.itemKey = itemKey;
        this.itemValue = itemValue;
        this.itemText = itemText;
    }

    @Override
    public void writeTo(JceOutputStream stream) {
        // Because every field can be skipped, an item with all three fields set to null serializes
        // to an empty struct body. With the empty-string defaults, all three tags are written.
        if (this.itemKey != null) {
            stream.write(this.itemKey, 0);
        }

        if (this.itemValue != null) {
            stream.write(this.itemValue, 1);
        }

        if (this.itemText != null) {
            stream.write(this.itemText, 2);
        }

    }

    @Override
    public void readFrom(JceInputStream stream) {
        this.itemKey = stream.readString(0, false);
        this.itemValue = stream.readString(1, false);
        this.itemText = stream.readString(2, false);
    }

    @Override
    public String toString() {
        // A null field prints as the word null, which shows that the matching tag was absent or
        // skipped.
        return "FeatureItem { itemKey= " + this.itemKey + ",itemValue= " + this.itemValue + ",itemText= " + this.itemText + " }";
    }
}
