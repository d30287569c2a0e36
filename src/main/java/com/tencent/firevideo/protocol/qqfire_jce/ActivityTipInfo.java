/*
 * JCE struct for an activity tip: id, image url, optional nested Action, and int status and
 * version, on tags 0–4. writeTo null-guards the id, url and action, and always writes the two
 * ints. readFrom treats every tag as optional, so a stream with no tags at all still decodes.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ActivityTipInfo extends JceStruct {
    /**
     * Shared template that tells the stream which struct type tag 2 holds. It is not modified
     * here.
     */
    static Action cache_action = new Action();

    public String id = "";
    public String imageUrl = "";
    public Action action = null;
    public int status = 0;
    public int version = 0;

    public ActivityTipInfo() {
    }

    public ActivityTipInfo(String id) {
        this.id = id;
    }

    public ActivityTipInfo(String id, String imageUrl) {
        this.id = id;
        this.imageUrl = imageUrl;
    }

    public ActivityTipInfo(String id, String imageUrl, Action action) {
        this.id = id;
        this.imageUrl = imageUrl;
        this.action = action;
    }

    public ActivityTipInfo(String id, String imageUrl, Action action, int status) {
        this.id = id;
        this.imageUrl = imageUrl;
        this.action = action;
        this.status = status;
    }

    /**
     * For example, new ActivityTipInfo("a", "b", null, 1, 2) writes tags 0, 1, 3 and 4 and skips
     * tag 2 because the action is null.
     */
    public ActivityTipInfo(String id, String imageUrl, Action action, int status, int version) {
        this.id = id;
        this.imageUrl = imageUrl;
        this.action = action;
        this.status = status;
        this.version = version;
    }

    public void writeTo(JceOutputStream _os) {
        // Unlike most sibling structs, even tag 0 is optional here, so a null id is simply left
        // out.
        if (this.id != null) {
            _os.write(this.id, 0);
        }
        if (this.imageUrl != null) {
            _os.write(this.imageUrl, 1);
        }
        if (this.action != null) {
            _os.write(this.action, 2);
        }
        // status and version have no null state and are written even at 0.
        _os.write(this.status, 3);
        _os.write(this.version, 4);
    }

    public void readFrom(JceInputStream _is) {
        // No read is required. Missing int tags keep the current field values, which are 0 on a
        // fresh instance.
        this.id = _is.readString(0, false);
        this.imageUrl = _is.readString(1, false);
        this.action = (Action) _is.read(cache_action, 2, false);
        this.status = _is.read(this.status, 3, false);
        this.version = _is.read(this.version, 4, false);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ActivityTipInfo { id= ").append(this.id)
                .append(",imageUrl= ").append(this.imageUrl)
                .append(",action= ").append(this.action)
                .append(",status= ").append(this.status)
                .append(",version= ").append(this.version)
                .append(" }");
        return sb.toString();
    }

}
