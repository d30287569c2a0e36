/*
 * Describes a category with five strings and an optional Action, serialized as JCE tags 0 to 5.
 * The five strings are required in readFrom and are written with no null check in writeTo. action
 * is written only when non-null and is decoded through the shared cache_action template.
 * Constructors take fields in tag order and leave the rest as empty strings or null.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class CategoryInfo extends JceStruct {
    /**
     * This is the type template for tag 5, created once in the static block and shared by every
     * instance.
     */
    static Action cache_action;
    public Action action;
    public String coverUrl;
    public String dataKey;
    public String desc;
    public String iconUrl;
    public String name;

    public CategoryInfo() {
        this.dataKey = "";
        this.name = "";
        this.iconUrl = "";
        this.coverUrl = "";
        this.desc = "";
        this.action = null;
    }

    /**
     * Each constructor resets every field before assigning its arguments. For example, new
     * CategoryInfo("k", "n") leaves iconUrl, coverUrl and desc as empty strings and action null.
     */
    public CategoryInfo(String dataKey) {
        this.dataKey = "";
        this.name = "";
        this.iconUrl = "";
        this.coverUrl = "";
        this.desc = "";
        this.action = null;
        this.dataKey = dataKey;
    }

    public CategoryInfo(String dataKey, String name) {
        this.dataKey = "";
        this.name = "";
        this.iconUrl = "";
        this.coverUrl = "";
        this.desc = "";
        this.action = null;
        this.dataKey = dataKey;
        this.name = name;
    }

    public CategoryInfo(String dataKey, String name, String iconUrl) {
        this.dataKey = "";
        this.name = "";
        this.iconUrl = "";
        this.coverUrl = "";
        this.desc = "";
        this.action = null;
        this.dataKey = dataKey;
        this.name = name;
        this.iconUrl = iconUrl;
    }

    public CategoryInfo(String dataKey, String name, String iconUrl, String coverUrl) {
        this.dataKey = "";
        this.name = "";
        this.iconUrl = "";
        this.coverUrl = "";
        this.desc = "";
        this.action = null;
        this.dataKey = dataKey;
        this.name = name;
        this.iconUrl = iconUrl;
        this.coverUrl = coverUrl;
    }

    public CategoryInfo(String dataKey, String name, String iconUrl, String coverUrl, String desc) {
        this.dataKey = "";
        this.name = "";
        this.iconUrl = "";
        this.coverUrl = "";
        this.desc = "";
        this.action = null;
        this.dataKey = dataKey;
        this.name = name;
        this.iconUrl = iconUrl;
        this.coverUrl = coverUrl;
        this.desc = desc;
    }

    public CategoryInfo(String dataKey, String name, String iconUrl, String coverUrl, String desc, Action action) {
        this.dataKey = "";
        this.name = "";
        this.iconUrl = "";
        this.coverUrl = "";
        this.desc = "";
        this.action = null;
        this.dataKey = dataKey;
        this.name = name;
        this.iconUrl = iconUrl;
        this.coverUrl = coverUrl;
        this.desc = desc;
        this.action = action;
    }

    static {
        cache_action = new Action();
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        // These fields are written with no null check, matching the required reads at tags 0 to 4,
        // so all five must be non-null when writeTo runs. The constructors copy their arguments
        // through unchanged.
        jceOutputStream.write(this.dataKey, 0);
        jceOutputStream.write(this.name, 1);
        jceOutputStream.write(this.iconUrl, 2);
        jceOutputStream.write(this.coverUrl, 3);
        jceOutputStream.write(this.desc, 4);
        if (this.action != null) {
            jceOutputStream.write(this.action, 5);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.dataKey = jceInputStream.readString(0, true);
        this.name = jceInputStream.readString(1, true);
        this.iconUrl = jceInputStream.readString(2, true);
        this.coverUrl = jceInputStream.readString(3, true);
        this.desc = jceInputStream.readString(4, true);
        // Only action is optional here. Because the old value is not passed in, a missing tag 5
        // replaces the field with the decoder's result rather than keeping it.
        this.action = (Action) jceInputStream.read(cache_action, 5, false);
    }

    public String toString() {
        return "CategoryInfo { dataKey= " + this.dataKey + ",name= " + this.name + ",iconUrl= " + this.iconUrl + ",coverUrl= " + this.coverUrl + ",desc= " + this.desc + ",action= " + this.action + " }";
    }
}
