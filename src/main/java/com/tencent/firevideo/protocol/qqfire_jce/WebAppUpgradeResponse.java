/*
 * Returns an error code on required tag 0 and an optional list of WebAppUpgradeItem on tag 1 as a
 * JCE struct. A null list is left off the output. readFrom decodes tag 1's elements using a shared
 * one-element sample list.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class WebAppUpgradeResponse extends JceStruct {
    static ArrayList<WebAppUpgradeItem> cache_h5Item;
    public int errCode;
    public ArrayList<WebAppUpgradeItem> h5Item;

    public WebAppUpgradeResponse() {
        this.errCode = 0;
        this.h5Item = null;
    }

    public WebAppUpgradeResponse(int errCode) {
        this.errCode = 0;
        this.h5Item = null;
        this.errCode = errCode;
    }

    public WebAppUpgradeResponse(int errCode, ArrayList<WebAppUpgradeItem> h5Item) {
        this.errCode = 0;
        this.h5Item = null;
        this.errCode = errCode;
        this.h5Item = h5Item;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.errCode, 0);
        if (this.h5Item != null) {
            _os.write(this.h5Item, 1);
        }

    }

    public void readFrom(JceInputStream _is) {
        this.errCode = _is.read(this.errCode, 0, true);
        // If tag 1 is absent, the list is whatever the stream returns for a missing optional
        // object; it is never the cache list's contents being reused as data.
        this.h5Item = (ArrayList)_is.read(cache_h5Item, 1, false);
    }

    public String toString() {
        // h5Item prints via ArrayList.toString, which calls each WebAppUpgradeItem's toString, or
        // as null when no list is set.
        return "WebAppUpgradeResponse { errCode= " + this.errCode + ",h5Item= " + this.h5Item + " }";
    }

    static {
        cache_h5Item = new ArrayList();
        WebAppUpgradeItem item = new WebAppUpgradeItem();
        cache_h5Item.add(item);
    }
}
