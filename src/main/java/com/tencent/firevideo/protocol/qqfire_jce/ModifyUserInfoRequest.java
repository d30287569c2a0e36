/*
 * Holds a list of key-value edits plus a source code, packed as a JCE struct. writeTo and readFrom
 * must agree on tag numbers. The item list sits at tag 0 and is required when reading. source sits
 * at tag 1 and is optional, so a stream without tag 1 leaves source at its current value.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class ModifyUserInfoRequest extends JceStruct {
    /**
     * Template list shared by all instances and passed to readFrom so the decoder knows the
     * element type of tag 1's neighbour at tag 0.
     */
    static ArrayList<KVItem> cache_modifiedItems = new ArrayList<>();
    public ArrayList<KVItem> modifiedItems = null;
    public int source = 0;

    public ModifyUserInfoRequest() {
    }

    public ModifyUserInfoRequest(ArrayList<KVItem> modifiedItems) {
        this.modifiedItems = modifiedItems;
    }

    public ModifyUserInfoRequest(ArrayList<KVItem> modifiedItems, int source) {
        this.modifiedItems = modifiedItems;
        this.source = source;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Written with no null check, so modifiedItems must be set before serializing; the reader
        // also requires tag 0.
        _os.write(modifiedItems, 0);
        _os.write(source, 1);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        modifiedItems = (ArrayList<KVItem>) _is.read(cache_modifiedItems, 0, true);
        source = _is.read(source, 1, false);
    }

    @Override
    public String toString() {
        return "ModifyUserInfoRequest { modifiedItems= " + this.modifiedItems + ",source= " + this.source + " }";
    }

    static {
        // One empty KVItem is added so the template carries an element to show the list's element
        // type.
        cache_modifiedItems.add(new KVItem());
    }

}
