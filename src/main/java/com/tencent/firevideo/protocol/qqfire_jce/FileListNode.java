/*
 * Groups a list of FileNode entries under an int type, together with extra key-value items, as JCE
 * tags 0 through 2. Only type is required. Both lists are optional: writeTo skips each when it is
 * null, and readFrom decodes each against a static one-element sample list. FileRequest and
 * FileResponse carry lists of this struct, and each FileNode inside is decoded through its own
 * readFrom.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class FileListNode extends JceStruct {
    static ArrayList<KVItem> cache_extra = new ArrayList<>();
    static ArrayList<FileNode> cache_list = new ArrayList<>();

    static {
        // Each sample list gets one default element, created once at class load, which sets the
        // element type the reader decodes for tags 1 and 2.
        KVItem item = new KVItem();
        cache_extra.add(item);
        FileNode node = new FileNode();
        cache_list.add(node);
    }

    public int type = 0;
    /**
     * Both lists start null, so a node built with the one-argument constructor writes only tag 0.
     */
    public ArrayList<KVItem> extra = null;
    public ArrayList<FileNode> list = null;

    public FileListNode() {
        
    }

    public FileListNode(int type) {
        this.type = type;
    }

    public FileListNode(int type, ArrayList<KVItem> extra) {
        this.type = type;
        this.extra = extra;
    }

    public FileListNode(int type, ArrayList<KVItem> extra, ArrayList<FileNode> list) {
        this.type = type;
        this.extra = extra;
        this.list = list;
    }

    @Override
    public void writeTo(JceOutputStream stream) {
        stream.write(this.type, 0);
        if (this.extra != null) {
            stream.write(this.extra, 1);
        }

        if (this.list != null) {
            stream.write(this.list, 2);
        }

    }

    @Override
    public void readFrom(JceInputStream stream) {
        this.type = stream.read(this.type, 0, true);
        // Both reads are optional, so a payload that carries only the type still decodes.
        this.extra = (ArrayList<KVItem>) stream.read(cache_extra, 1, false);
        this.list = (ArrayList<FileNode>) stream.read(cache_list, 2, false);
    }

    @Override
    public String toString() {
        return "FileListNode { type= " + this.type + ",extra= " + this.extra + ",list= " + this.list + " }";
    }
}
