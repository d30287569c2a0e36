/*
 * Holds a topic tag's id, label, action, icon and colour settings, and converts them to and from
 * JCE tagged binary form. writeTo emits each field under a fixed tag from 0 to 8, and readFrom
 * reads the same tags back. The two methods must agree on every tag number and type, or a peer
 * cannot decode the data. The static Action instance is shared by every readFrom call as the type
 * sample for tag 2.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class TopicTag extends JceStruct {
    public String tagId = "";
    public String text = "";
    public Action action = null;
    public String iconUrl = "";
    public int type = 0;
    public String startColor = "";
    public String endColor = "";
    public String backgroundColor = "";
    /**
     * Defaults to 1 rather than 0. It is written under tag 8 without a check, and on read it keeps
     * the object's current value when tag 8 is absent.
     */
    public float iconRatio = 1;

    public TopicTag() {
    }

    /**
     * Each longer constructor sets one more leading field, in declaration order. Fields beyond the
     * given arguments keep their initial values; for example, TopicTag("t1", "Hot") leaves action
     * null, type 0 and iconRatio 1.
     */
    public TopicTag(String tagId) {
        this.tagId = tagId;
    }

    public TopicTag(String tagId, String text) {
        this.tagId = tagId;
        this.text = text;
    }

    public TopicTag(String tagId, String text, Action action) {
        this.tagId = tagId;
        this.text = text;
        this.action = action;
    }

    public TopicTag(String tagId, String text, Action action, String iconUrl) {
        this.tagId = tagId;
        this.text = text;
        this.action = action;
        this.iconUrl = iconUrl;
    }

    public TopicTag(String tagId, String text, Action action, String iconUrl, int type) {
        this.tagId = tagId;
        this.text = text;
        this.action = action;
        this.iconUrl = iconUrl;
        this.type = type;
    }

    public TopicTag(String tagId, String text, Action action, String iconUrl, int type, String startColor) {
        this.tagId = tagId;
        this.text = text;
        this.action = action;
        this.iconUrl = iconUrl;
        this.type = type;
        this.startColor = startColor;
    }

    public TopicTag(String tagId, String text, Action action, String iconUrl, int type, String startColor, String endColor) {
        this.tagId = tagId;
        this.text = text;
        this.action = action;
        this.iconUrl = iconUrl;
        this.type = type;
        this.startColor = startColor;
        this.endColor = endColor;
    }

    public TopicTag(String tagId, String text, Action action, String iconUrl, int type, String startColor, String endColor, String backgroundColor) {
        this.tagId = tagId;
        this.text = text;
        this.action = action;
        this.iconUrl = iconUrl;
        this.type = type;
        this.startColor = startColor;
        this.endColor = endColor;
        this.backgroundColor = backgroundColor;
    }

    public TopicTag(String tagId, String text, Action action, String iconUrl, int type, String startColor, String endColor, String backgroundColor, float iconRatio) {
        this.tagId = tagId;
        this.text = text;
        this.action = action;
        this.iconUrl = iconUrl;
        this.type = type;
        this.startColor = startColor;
        this.endColor = endColor;
        this.backgroundColor = backgroundColor;
        this.iconRatio = iconRatio;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // tagId, type and iconRatio are written with no null check. Every other field is skipped
        // when null, so a null text or action simply leaves tag 1 or tag 2 out of the output.
        _os.write(this.tagId, 0);
        if (this.text != null) {
            _os.write(this.text, 1);
        }
        if (this.action != null) {
            _os.write(this.action, 2);
        }
        if (this.iconUrl != null) {
            _os.write(this.iconUrl, 3);
        }
        _os.write(this.type, 4);
        if (this.startColor != null) {
            _os.write(this.startColor, 5);
        }
        if (this.endColor != null) {
            _os.write(this.endColor, 6);
        }
        if (this.backgroundColor != null) {
            _os.write(this.backgroundColor, 7);
        }
        _os.write(this.iconRatio, 8);
    }

    /**
     * A static sample created once at class load and passed to the decoder, so that it knows tag 2
     * holds an Action.
     */
    static Action cache_action = new Action();

    @Override
    public void readFrom(JceInputStream _is) {
        // Tag 0 is read as required, matching writeTo, which always emits it. Tags 1 to 8 are
        // optional.
        this.tagId = _is.readString(0, true);
        this.text = _is.readString(1, false);
        this.action = (Action) _is.read(cache_action, 2, false);
        this.iconUrl = _is.readString(3, false);
        // Passing the current value as the default means a missing tag 4 leaves type unchanged,
        // which is 0 for a fresh object.
        this.type = _is.read(this.type, 4, false);
        this.startColor = _is.readString(5, false);
        this.endColor = _is.readString(6, false);
        this.backgroundColor = _is.readString(7, false);
        this.iconRatio = _is.read(this.iconRatio, 8, false);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Produces text such as "TopicTag { tagId= t1,text= Hot,action= null,...,iconRatio= 1.0
        // }". Null references print as null, and the last field has no trailing comma.
        sb.append(new StringBuilder().append("TopicTag { tagId= ").append(this.tagId).append(",").toString()).append(new StringBuilder().append("text= ").append(this.text).append(",").toString()).append(new StringBuilder().append("action= ").append(this.action).append(",").toString()).append(new StringBuilder().append("iconUrl= ").append(this.iconUrl).append(",").toString()).append(new StringBuilder().append("type= ").append(this.type).append(",").toString()).append(new StringBuilder().append("startColor= ").append(this.startColor).append(",").toString()).append(new StringBuilder().append("endColor= ").append(this.endColor).append(",").toString()).append(new StringBuilder().append("backgroundColor= ").append(this.backgroundColor).append(",").toString()).append(new StringBuilder().append("iconRatio= ").append(this.iconRatio).toString()).append(" }");
        return sb.toString();
    }
}
