/*
 * Describes one watermark entry as a JCE struct with eight fields under tags 0 to 7. writeTo emits
 * all eight unconditionally, and readFrom reads all eight as required in the same tag order, so
 * both sides must keep the numbering in step. TVKPlayVideoNode carries a list of these under its
 * tag 19.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class TVKPlayWatermarkNode
        extends JceStruct {
    /**
     * wmID is a long and goes out under tag 0 through the long overload. The five ints follow
     * under tags 1 to 5, and the two strings follow under tags 6 and 7.
     */
    public long wmID = 0L;
    public int x = 0;
    public int y = 0;
    public int w = 0;
    public int h = 0;
    public int a = 0;
    public String fileMD5 = "";
    public String url = "";

    public TVKPlayWatermarkNode() {
    }

    /**
     * Each shorter constructor sets a leading run of fields in tag order and leaves the rest at
     * zero or the empty string.
     */
    public TVKPlayWatermarkNode(long wmID) {
        this.wmID = wmID;
    }

    public TVKPlayWatermarkNode(long wmID, int x) {
        this.wmID = wmID;
        this.x = x;
    }

    public TVKPlayWatermarkNode(long wmID, int x, int y) {
        this.wmID = wmID;
        this.x = x;
        this.y = y;
    }

    public TVKPlayWatermarkNode(long wmID, int x, int y, int w) {
        this.wmID = wmID;
        this.x = x;
        this.y = y;
        this.w = w;
    }

    public TVKPlayWatermarkNode(long wmID, int x, int y, int w, int h) {
        this.wmID = wmID;
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
    }

    public TVKPlayWatermarkNode(long wmID, int x, int y, int w, int h, int a) {
        this.wmID = wmID;
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
        this.a = a;
    }

    public TVKPlayWatermarkNode(long wmID, int x, int y, int w, int h, int a, String fileMD5) {
        this.wmID = wmID;
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
        this.a = a;
        this.fileMD5 = fileMD5;
    }

    public TVKPlayWatermarkNode(long wmID, int x, int y, int w, int h, int a, String fileMD5, String url) {
        this.wmID = wmID;
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
        this.a = a;
        this.fileMD5 = fileMD5;
        this.url = url;
    }

    public void writeTo(JceOutputStream outputStream) {
        outputStream.write(this.wmID, 0);
        outputStream.write(this.x, 1);
        outputStream.write(this.y, 2);
        outputStream.write(this.w, 3);
        outputStream.write(this.h, 4);
        outputStream.write(this.a, 5);
        outputStream.write(this.fileMD5, 6);
        outputStream.write(this.url, 7);
    }

    /**
     * Every tag is read with the required flag true, unlike the optional tags 19 and 20 in the
     * video node's own read.
     */
    public void readFrom(JceInputStream inputStream) {
        this.wmID = inputStream.read(this.wmID, 0, true);
        this.x = inputStream.read(this.x, 1, true);
        this.y = inputStream.read(this.y, 2, true);
        this.w = inputStream.read(this.w, 3, true);
        this.h = inputStream.read(this.h, 4, true);
        this.a = inputStream.read(this.a, 5, true);
        this.fileMD5 = inputStream.readString(6, true);
        this.url = inputStream.readString(7, true);
    }

    /**
     * Uses the same "name= value" layout as the video node's dump, with the last field followed by
     * a space instead of a comma.
     */
    public String toString() {
        String str = "TVKPlayWatermarkNode { ";
        str = str + "wmID= " + this.wmID + ",";
        str = str + "x= " + this.x + ",";
        str = str + "y= " + this.y + ",";
        str = str + "w= " + this.w + ",";
        str = str + "h= " + this.h + ",";
        str = str + "a= " + this.a + ",";
        str = str + "fileMD5= " + this.fileMD5 + ",";
        str = str + "url= " + this.url + " ";
        str = str + "}";
        return str;
    }
}
