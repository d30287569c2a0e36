/*
 * Requests changes to one video's fields. vid at tag 0 names the video and is required on read.
 * element at tag 1 carries the changed key-value pairs. A null element list is left out of the
 * stream, which the optional read of tag 1 accepts.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class ModifyVideoElementRequest extends JceStruct {
    /**
     * Template list, filled with a single empty KVItem in the static block, that tells readFrom
     * the element type of tag 1.
     */
    static ArrayList<KVItem> cache_element = new ArrayList<>();
    public String vid = "";
    public ArrayList<KVItem> element = null;

    public ModifyVideoElementRequest() {
    }

    public ModifyVideoElementRequest(String vid) {
        this.vid = vid;
    }

    public ModifyVideoElementRequest(String vid, ArrayList<KVItem> element) {
        this.vid = vid;
        this.element = element;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(vid, 0);
        if (null != element) {
            _os.write(element, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        vid = _is.readString(0, true);
        element = (ArrayList<KVItem>) _is.read(cache_element, 1, false);
    }

    @Override
    public String toString() {
        return "ModifyVideoElementRequest { vid= " + this.vid + ",element= " + this.element + " }";
    }

    static {
        cache_element.add(new KVItem());
    }
}
