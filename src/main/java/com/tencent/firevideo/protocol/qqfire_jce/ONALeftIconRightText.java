/*
 * Groups a required poster with optional right-top text, actor info and action, encoded under JCE
 * tags 0 to 3. The poster is the one mandatory piece: writeTo writes it unconditionally, and
 * readFrom requires tag 0. The other three are written only when non-null and read as optional.
 * The constructors fill fields in tag order, each adding the next one, so a caller who passes
 * fewer arguments leaves the trailing fields null.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ONALeftIconRightText extends JceStruct {
    /**
     * Static type templates, one per struct tag, used only to tell the decoder what to construct.
     */
    static Poster cache_poster = new Poster();
    static IconTagText cache_rightTopText = new IconTagText();
    static ActorInfo cache_actorInfo = new ActorInfo();
    static Action cache_action = new Action();
    public Poster poster = null;
    public IconTagText rightTopText = null;
    public ActorInfo actorInfo = null;
    public Action action = null;

    public ONALeftIconRightText() {
    }

    public ONALeftIconRightText(Poster poster0) {
        poster = poster0;
    }

    public ONALeftIconRightText(Poster poster0, IconTagText rightTopText0) {
        poster = poster0;
        rightTopText = rightTopText0;
    }

    public ONALeftIconRightText(Poster poster0, IconTagText rightTopText0, ActorInfo actorInfo0) {
        poster = poster0;
        rightTopText = rightTopText0;
        actorInfo = actorInfo0;
    }

    public ONALeftIconRightText(Poster poster0, IconTagText rightTopText0, ActorInfo actorInfo0, Action action0) {
        poster = poster0;
        rightTopText = rightTopText0;
        actorInfo = actorInfo0;
        action = action0;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.poster, 0);
        if (this.rightTopText != null) {
            _os.write(this.rightTopText, 1);
        }
        if (this.actorInfo != null) {
            _os.write(this.actorInfo, 2);
        }
        if (this.action != null) {
            _os.write(this.action, 3);
        }
    }

    public void readFrom(JceInputStream _is) {
        // Required read, so input lacking tag 0 makes decoding fail rather than leave poster null.
        this.poster = (Poster) _is.read(cache_poster, 0, true);
        this.rightTopText = (IconTagText) _is.read(cache_rightTopText, 1, false);
        this.actorInfo = (ActorInfo) _is.read(cache_actorInfo, 2, false);
        this.action = (Action) _is.read(cache_action, 3, false);
    }

    public String toString() {
        return "ONALeftIconRightText { poster= " + this.poster + ",rightTopText= " + this.rightTopText + ",actorInfo= " + this.actorInfo + ",action= " + this.action + " }";
    }
}
