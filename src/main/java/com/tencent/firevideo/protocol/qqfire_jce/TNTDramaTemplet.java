/*
 * Wraps a list of TNTDramaTempletItem entries as a JCE struct whose single field is written and
 * read under tag 1.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class TNTDramaTemplet extends JceStruct {
    public ArrayList<TNTDramaTempletItem> items = null;

    public TNTDramaTemplet() {
    }

    public TNTDramaTemplet(ArrayList<TNTDramaTempletItem> items) {
        this.items = items;
    }

    public void writeTo(JceOutputStream _os) {
        if (null != this.items) {
            _os.write(this.items, 1);
        }
    }

    /**
     * One sample item tells the list reader which struct to build for each entry. The shared
     * static is used only as a template.
     */
    static ArrayList<TNTDramaTempletItem> cache_items = null;

    static {
        // initialize the 'cache'
        cache_items = new ArrayList();
        cache_items.add(new TNTDramaTempletItem());
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // The tag here must stay 1 to match writeTo. If tag 1 is absent, items is left null.
        this.items = (ArrayList<TNTDramaTempletItem>) _is.read(cache_items, 1, false);
    }


    public String toString() {
        StringBuilder ret = new StringBuilder("TNTDramaTemplet { ");
        ret.append("items= ").append(this.items);
        ret.append(" }");
        return ret.toString();
    }
}
