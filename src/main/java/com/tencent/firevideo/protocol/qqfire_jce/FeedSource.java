/*
 * Describes a feed source, made of an int type, a text, an image URL and a nested Action, as JCE
 * tags 0 through 3. Only type is always written and read as required; writeTo skips each of the
 * other three when it is null, and readFrom reads them as optional.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class FeedSource extends JceStruct {
    /**
     * A single shared default Action that serves as the decoding template for tag 3, telling the
     * reader which struct type to create.
     */
    static Action cache_action = new Action();

    public int type = 0;
    public String text = "";
    public String imageUrl = "";
    /**
     * Starts null, unlike the strings, so tag 3 is written only after an Action has been assigned.
     */
    public Action action = null;

    public FeedSource() {
        
    }

    public FeedSource(int type, String text, String imageUrl, Action action) {
        this.type = type;
        this.text = text;
        this.imageUrl = imageUrl;
        this.action = action;
    }

    @Override
    public void writeTo(JceOutputStream stream) {
        stream.write(this.type, 0);
        if (this.text != null) {
            stream.write(this.text, 1);
        }

        if (this.imageUrl != null) {
            stream.write(this.imageUrl, 2);
        }

        if (this.action != null) {
            stream.write(this.action, 3);
        }

    }

    @Override
    public void readFrom(JceInputStream stream) {
        this.type = stream.read(this.type, 0, true);
        this.text = stream.readString(1, false);
        this.imageUrl = stream.readString(2, false);
        // The cast relies on cache_action being an Action. The optional flag lets a payload
        // without tag 3 still decode.
        this.action = (Action) stream.read(cache_action, 3, false);
    }
}
