/*
 * Pairs a filter resource ID with a float intensity in a JCE struct, using tags 0 and 1.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class TNTFilter extends JceStruct {
    public String resourceID = "";
    /**
     * Intensity defaults to 1. readFrom passes the current value as its default, so a new filter
     * read from a stream without tag 1 keeps 1.0.
     */
    public float intensity = 1;

    public TNTFilter() {
    }

    public TNTFilter(String resourceID) {
        this.resourceID = resourceID;
    }

    public TNTFilter(String resourceID, float intensity) {
        this.resourceID = resourceID;
        this.intensity = intensity;
    }

    public void writeTo(JceOutputStream _os) {
        if (null != this.resourceID) {
            _os.write(this.resourceID, 0);
        }
        _os.write(this.intensity, 1);
    }

    public void readFrom(JceInputStream _is) {
        this.resourceID = _is.readString(0, false);
        this.intensity = _is.read(this.intensity, 1, false);
    }


    /**
     * For new TNTFilter("f", 0.5f) this returns "TNTFilter { resourceID= f,intensity= 0.5 }".
     */
    public String toString() {
        StringBuilder ret = new StringBuilder("TNTFilter { ");
        ret.append("resourceID= ").append(this.resourceID);
        ret.append(",intensity= ").append(this.intensity);
        ret.append(" }");
        return ret.toString();
    }
}
