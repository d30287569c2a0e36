/*
 * Holds one interest tag as a JCE struct that writes its id, title, url and type under wire tags 0
 * to 3 and reads them back from the same tags; no field is required on read.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class UserInterestTag extends JceStruct {
    public String id = "";
    public String title = "";
    public String url = "";
    public int type = 0;

    public UserInterestTag() {
    }

    public UserInterestTag(String id) {
        this.id = id;
    }

    public UserInterestTag(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public UserInterestTag(String id, String title, String url) {
        this.id = id;
        this.title = title;
        this.url = url;
    }

    public UserInterestTag(String id, String title, String url, int type) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.type = type;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Null strings are skipped rather than written, so a tag whose string is null has no entry
        // under tag 0, 1 or 2 on the wire.
        if (this.id != null) {
            _os.write(this.id, 0);
        }
        if (this.title != null) {
            _os.write(this.title, 1);
        }
        if (this.url != null) {
            _os.write(this.url, 2);
        }
        _os.write(this.type, 3);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.id = _is.readString(0, false);
        this.title = _is.readString(1, false);
        this.url = _is.readString(2, false);
        // The current type value is passed as the fallback, so a missing tag 3 keeps whatever was
        // there, which is 0 on a fresh instance.
        this.type = _is.read(this.type, 3, false);
    }

    @Override
    public String toString() {
        return "UserInterestTag { id= " + this.id + ",title= " + this.title + ",url= " + this.url + ",type= " + this.type + " }";
    }
}
