/*
 * Pairs an int errCode at tag 0 with a list of FileListNode at tag 1, the same list shape that
 * FileRequest carries. writeTo writes both unconditionally, and readFrom reads both as required,
 * decoding the list against the static sample cache_list.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class FileResponse extends JceStruct {
    static ArrayList<FileListNode> cache_list = new ArrayList<>();

    static {
        FileListNode node = new FileListNode();
        cache_list.add(node);
    }

    public int errCode = 0;
    public ArrayList<FileListNode> list = null;

    public FileResponse() {
        
    }

    /**
     * With only errCode set, list stays null, yet writeTo still passes it to tag 1 and readFrom
     * requires that tag, so a list, possibly empty, is set before writeTo.
     */
    public FileResponse(int errCode) {
        this.errCode = errCode;
    }

    public FileResponse(int errCode, ArrayList<FileListNode> list) {
        this.errCode = errCode;
        this.list = list;
    }

    @Override
    public void writeTo(JceOutputStream stream) {
        stream.write(this.errCode, 0);
        stream.write(this.list, 1);
    }

    @Override
    public void readFrom(JceInputStream stream) {
        this.errCode = stream.read(this.errCode, 0, true);
        // Unlike the optional lists inside FileListNode, this list is required.
        this.list = (ArrayList<FileListNode>) stream.read(cache_list, 1, true);
    }

    @Override
    public String toString() {
        return "FileResponse { errCode= " + this.errCode + ",list= " + this.list + " }";
    }
}
