/*
 * Names an effect by an ID string and carries a string-to-string config map, encoded as a JCE
 * struct under tags 0 and 1.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class TNTEffect extends JceStruct {
    public String ID = "";
    public Map<String, String> config = null;

    public TNTEffect() {
    }

    public TNTEffect(String ID) {
        this.ID = ID;
    }

    public TNTEffect(String ID, Map<String, String> config) {
        this.ID = ID;
        this.config = config;
    }

    public void writeTo(JceOutputStream _os) {
        if (null != this.ID) {
            _os.write(this.ID, 0);
        }
        if (null != this.config) {
            _os.write(this.config, 1);
        }
    }

    /**
     * The single entry tells the map reader that both keys and values are Strings. The map is a
     * shared template that is only read from.
     */
    static Map<String, String> cache_config = null;

    static {
        // initialize the 'cache'
        cache_config = new HashMap();
        cache_config.put("", "");
    }

    public void readFrom(JceInputStream _is) {
        this.ID = _is.readString(0, false);
        // An absent tag 1 leaves config null. writeTo then skips it, so a null map round-trips as
        // an absent tag, while an empty non-null map is still written.
        this.config = (Map<String, String>) _is.read(cache_config, 1, false);
    }


    public String toString() {
        StringBuilder ret = new StringBuilder("TNTEffect { ");
        ret.append("ID= ").append(this.ID);
        ret.append(",config= ").append(this.config);
        ret.append(" }");
        return ret.toString();
    }
}
