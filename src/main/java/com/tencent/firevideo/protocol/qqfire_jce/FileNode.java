/*
 * Describes one file entry as JCE tags 0 through 5: name, version, url, md5, extra key-value items
 * and bid. The four leading strings are always written and read as required. extra and bid are
 * optional: writeTo skips them when null, and readFrom reads them as not required. readFrom
 * decodes extra against the static sample cache_extra, which holds a single KVItem.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class FileNode extends JceStruct {
    /**
     * Static template holding one default KVItem, which tells the reader the element type for tag
     * 4.
     */
    static ArrayList<KVItem> cache_extra = new ArrayList<>();

    static {
        KVItem item = new KVItem();
        cache_extra.add(item);
    }

    public String name = "";
    public String version = "";
    public String url = "";
    public String md5 = "";
    /**
     * extra starts null while bid starts as an empty string, so a default node writes bid at tag 5
     * but leaves out extra at tag 4.
     */
    public ArrayList<KVItem> extra = null;
    public String bid = "";

    public FileNode() {
        
    }

    public FileNode(String name) {
        this.name = name;
    }

    public FileNode(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public FileNode(String name, String version, String url) {
        this.name = name;
        this.version = version;
        this.url = url;
    }

    /**
     * The constructors fill a leading run of fields: for example, new FileNode(n, v) leaves url
     * and md5 as empty strings, which are still written as tags 2 and 3.
     */
    public FileNode(String name, String version, String url, String md5) {
        this.name = name;
        this.version = version;
        this.url = url;
        this.md5 = md5;
    }

    public FileNode(String name, String version, String url, String md5, ArrayList<KVItem> extra) {
        this.name = name;
        this.version = version;
        this.url = url;
        this.md5 = md5;
        this.extra = extra;
    }

    public FileNode(String name, String version, String url, String md5, ArrayList<KVItem> extra, String bid) {
        this.name = name;
        this.version = version;
        this.url = url;
        this.md5 = md5;
        this.extra = extra;
        this.bid = bid;
    }

    @Override
    public void writeTo(JceOutputStream stream) {
        // Fields are matched by tag number, so changing a number in only one of writeTo and
        // readFrom would make the other side read a different field.
        stream.write(this.name, 0);
        stream.write(this.version, 1);
        stream.write(this.url, 2);
        stream.write(this.md5, 3);
        if (this.extra != null) {
            stream.write(this.extra, 4);
        }

        if (this.bid != null) {
            stream.write(this.bid, 5);
        }

    }

    @Override
    public void readFrom(JceInputStream stream) {
        this.name = stream.readString(0, true);
        this.version = stream.readString(1, true);
        this.url = stream.readString(2, true);
        this.md5 = stream.readString(3, true);
        // An unchecked cast; when tag 4 is absent, the optional flag lets decoding continue on to
        // bid.
        this.extra = (ArrayList<KVItem>) stream.read(cache_extra, 4, false);

        this.bid = stream.readString(5, false);
    }

    @Override
    public String toString() {
        return "FileNode { name= " + this.name + ",version= " + this.version + ",url= " + this.url + ",md5= " + this.md5 + ",extra= " + this.extra + ",bid= " + this.bid + " }";
    }
}
