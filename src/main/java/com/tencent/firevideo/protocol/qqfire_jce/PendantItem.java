/*
 * Describes a pendant: a source URL and file type, its width and height, a repeat count, an
 * optional action and key-value info list, a position and type, a unique id and an md5 string, all
 * encoded as JCE tags 0 to 10. writeTo and readFrom walk the tags in ascending order and must
 * agree on each number. Only sourceUrl and fileType are required when decoding. The constructors
 * form a chain, each setting one more leading field in tag order and leaving the rest at their
 * defaults.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class PendantItem extends JceStruct {
    public String sourceUrl = "";
    public String fileType = "";
    public float width = 0.0f;
    public float height = 0.0f;
    /**
     * Defaults to 1 rather than 0, and because readFrom passes the current value as fallback, a
     * payload without tag 4 decoded into a new item keeps 1.
     */
    public int repeatCount = 1;
    /**
     * Shared template giving the decoder the struct type at tag 5; readFrom assigns the returned
     * struct, not this instance.
     */
    static Action cache_action = new Action();
    public Action action = null;
    /**
     * One-element template list; its sole KVItem, added in the static block, marks the element
     * type of the list at tag 6.
     */
    static ArrayList<KVItem> cache_info = new ArrayList<>();

    static {
        KVItem kVItem = new KVItem();
        cache_info.add(kVItem);
    }

    public ArrayList<KVItem> info = null;
    public int position = 0;
    public int pendantType = 0;
    public String pendantUniqueId = "";
    public String md5 = "";

    public PendantItem() {
    }

    public PendantItem(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public PendantItem(String sourceUrl, String fileType) {
        this.sourceUrl = sourceUrl;
        this.fileType = fileType;
    }

    public PendantItem(String sourceUrl, String fileType, float width) {
        this.sourceUrl = sourceUrl;
        this.fileType = fileType;
        this.width = width;
    }

    public PendantItem(String sourceUrl, String fileType, float width, float height) {
        this.sourceUrl = sourceUrl;
        this.fileType = fileType;
        this.width = width;
        this.height = height;
    }

    public PendantItem(String sourceUrl, String fileType, float width, float height, int repeatCount) {
        this.sourceUrl = sourceUrl;
        this.fileType = fileType;
        this.width = width;
        this.height = height;
        this.repeatCount = repeatCount;
    }

    public PendantItem(String sourceUrl, String fileType, float width, float height, int repeatCount, Action action) {
        this.sourceUrl = sourceUrl;
        this.fileType = fileType;
        this.width = width;
        this.height = height;
        this.repeatCount = repeatCount;
        this.action = action;
    }

    public PendantItem(String sourceUrl, String fileType, float width, float height, int repeatCount, Action action, ArrayList<KVItem> info) {
        this.sourceUrl = sourceUrl;
        this.fileType = fileType;
        this.width = width;
        this.height = height;
        this.repeatCount = repeatCount;
        this.action = action;
        this.info = info;
    }

    public PendantItem(String sourceUrl, String fileType, float width, float height, int repeatCount, Action action, ArrayList<KVItem> info, int position) {
        this.sourceUrl = sourceUrl;
        this.fileType = fileType;
        this.width = width;
        this.height = height;
        this.repeatCount = repeatCount;
        this.action = action;
        this.info = info;
        this.position = position;
    }

    public PendantItem(String sourceUrl, String fileType, float width, float height, int repeatCount, Action action, ArrayList<KVItem> info, int position, int pendantType) {
        this.sourceUrl = sourceUrl;
        this.fileType = fileType;
        this.width = width;
        this.height = height;
        this.repeatCount = repeatCount;
        this.action = action;
        this.info = info;
        this.position = position;
        this.pendantType = pendantType;
    }

    public PendantItem(String sourceUrl, String fileType, float width, float height, int repeatCount, Action action, ArrayList<KVItem> info, int position, int pendantType, String pendantUniqueId) {
        this.sourceUrl = sourceUrl;
        this.fileType = fileType;
        this.width = width;
        this.height = height;
        this.repeatCount = repeatCount;
        this.action = action;
        this.info = info;
        this.position = position;
        this.pendantType = pendantType;
        this.pendantUniqueId = pendantUniqueId;
    }

    /**
     * Covers all eleven tags; each shorter constructor takes a prefix of this parameter list.
     */
    public PendantItem(String sourceUrl, String fileType, float width, float height, int repeatCount, Action action, ArrayList<KVItem> info, int position, int pendantType, String pendantUniqueId, String md5) {
        this.sourceUrl = sourceUrl;
        this.fileType = fileType;
        this.width = width;
        this.height = height;
        this.repeatCount = repeatCount;
        this.action = action;
        this.info = info;
        this.position = position;
        this.pendantType = pendantType;
        this.pendantUniqueId = pendantUniqueId;
        this.md5 = md5;
    }

    /**
     * sourceUrl, fileType, the two floats and the three ints are written unconditionally; action,
     * info, pendantUniqueId and md5 are skipped when null, so their tags are absent from the
     * output.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.sourceUrl, 0);
        jceOutputStream.write(this.fileType, 1);
        jceOutputStream.write(this.width, 2);
        jceOutputStream.write(this.height, 3);
        jceOutputStream.write(this.repeatCount, 4);
        if (this.action != null) {
            jceOutputStream.write(this.action, 5);
        }
        if (this.info != null) {
            jceOutputStream.write(this.info, 6);
        }
        jceOutputStream.write(this.position, 7);
        jceOutputStream.write(this.pendantType, 8);
        if (this.pendantUniqueId != null) {
            jceOutputStream.write(this.pendantUniqueId, 9);
        }
        if (this.md5 != null) {
            jceOutputStream.write(this.md5, 10);
        }
    }

    /**
     * Tags 0 and 1 are read as required, so a stream missing either fails to decode; tags 2 to 10
     * are optional. For example, decoding a payload with only tags 0, 1 and 7 into a new item
     * leaves width and height at 0.0 and repeatCount at 1, and sets position from the stream.
     */
    public void readFrom(JceInputStream jceInputStream) {
        this.sourceUrl = jceInputStream.readString(0, true);
        this.fileType = jceInputStream.readString(1, true);
        this.width = jceInputStream.read(this.width, 2, false);
        this.height = jceInputStream.read(this.height, 3, false);
        this.repeatCount = jceInputStream.read(this.repeatCount, 4, false);
        this.action = (Action) jceInputStream.read(cache_action, 5, false);
        this.info = (ArrayList) jceInputStream.read(cache_info, 6, false);
        this.position = jceInputStream.read(this.position, 7, false);
        this.pendantType = jceInputStream.read(this.pendantType, 8, false);
        this.pendantUniqueId = jceInputStream.readString(9, false);
        this.md5 = jceInputStream.readString(10, false);
    }

    public String toString() {
        return "PendantItem { sourceUrl= " + this.sourceUrl + ",fileType= " + this.fileType + ",width= " + this.width + ",height= " + this.height + ",repeatCount= " + this.repeatCount + ",action= " + this.action + ",info= " + this.info + ",position= " + this.position + ",pendantType= " + this.pendantType + ",pendantUniqueId= " + this.pendantUniqueId + ",md5= " + this.md5 + " }";
    }
}
