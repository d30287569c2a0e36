/*
 * Wraps a required list of FileListNode entries as a JCE struct with a single tag. writeTo writes
 * tag 0, and readFrom decodes it against the static one-element sample cache_list.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class FileRequest extends JceStruct {
    static ArrayList<FileListNode> cache_list = new ArrayList<>();

    static {
        FileListNode node = new FileListNode();
        cache_list.add(node);
    }

    /**
     * Starts null and is written without a null check, so it is set, through the constructor or
     * directly, before writeTo.
     */
    public ArrayList<FileListNode> list = null;

    public FileRequest() {
        
    }

    public FileRequest(ArrayList<FileListNode> list) {
        this.list = list;
    }

    @Override
    public void writeTo(JceOutputStream stream) {
        stream.write(this.list, 0);
    }

    @Override
    public void readFrom(JceInputStream stream) {
        // Each element is decoded through FileListNode.readFrom, which reads that node's own
        // nested lists.
        this.list = (ArrayList<FileListNode>) stream.read(cache_list, 0, true);
    }

    @Override
    public String toString() {
        return "FileRequest { list= " + this.list + " }";
    }
}
