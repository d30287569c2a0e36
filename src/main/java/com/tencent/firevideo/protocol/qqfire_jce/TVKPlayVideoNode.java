/*
 * Carries one video's play information as a JCE struct. writeTo emits each field under a fixed
 * numeric tag from 0 to 20, and readFrom reads the same tags back in the same order, so the two
 * methods and the tag numbers must change together. Tags 0 through 18 are written every time and
 * read as required. The watermark list (tag 19) and URL environment (tag 20) are written only when
 * non-null and read as optional. Nested structs and the list are decoded against static template
 * instances, and toString renders every field on one line.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class TVKPlayVideoNode
        extends JceStruct {
    /**
     * These defaults are what a node built by the no-argument constructor holds, and what writeTo
     * sends for any field a caller never sets; strings start empty rather than null.
     */
    public int em = 0;
    public int exem = 0;
    public String vid = "";
    public String link = "";
    public String title = "";
    public int status = 0;
    /**
     * totalTime is the only float and goes out under tag 6 through the float overload, so readFrom
     * must pass a float default to get the matching overload back.
     */
    public float totalTime = 0.0F;
    public int mediaType = 0;
    public int limit = 0;
    public int head = 0;
    public int tail = 0;
    public int containerType = 0;
    public int iFlag = 0;
    public String action = "";
    public int p2p = 0;
    public int cookieTime = 0;
    /**
     * serverTime is the only long here and travels under tag 16; narrowing it to int would change
     * which write and read overloads are picked.
     */
    public long serverTime = 0L;
    /**
     * writeTo hands format and urlnode to the stream under tags 17 and 18 unconditionally, and
     * readFrom requires both tags, so a node meant for the wire should carry both.
     */
    public TVKPlayFormatNode format = null;
    public TVKPlayURLNode urlnode = null;
    /**
     * The watermark list and URL environment are the two optional members: null means the tag is
     * left out on write, and readFrom reads these tags with the required flag false.
     */
    public ArrayList<TVKPlayWatermarkNode> watermarkList = null;
    public TVKPlayURLEnvironment urlEnv = null;

    /**
     * A node made here and then passed to readFrom gets tags 0 to 18 replaced by decoded values,
     * while tags 19 and 20 take whatever the stream returns for their optional reads.
     */
    public TVKPlayVideoNode() {
    }

    /**
     * Each constructor in this chain sets one more leading field than the one before, in tag
     * order, and leaves the rest at their declared defaults. For example, new TVKPlayVideoNode(1,
     * 2, "v") sets em, exem and vid and leaves link, title and every later field as declared.
     */
    public TVKPlayVideoNode(int em) {
        this.em = em;
    }

    public TVKPlayVideoNode(int em, int exem) {
        this.em = em;
        this.exem = exem;
    }

    public TVKPlayVideoNode(int em, int exem, String vid) {
        this.em = em;
        this.exem = exem;
        this.vid = vid;
    }

    public TVKPlayVideoNode(int em, int exem, String vid, String link) {
        this.em = em;
        this.exem = exem;
        this.vid = vid;
        this.link = link;
    }

    public TVKPlayVideoNode(int em, int exem, String vid, String link, String title) {
        this.em = em;
        this.exem = exem;
        this.vid = vid;
        this.link = link;
        this.title = title;
    }

    public TVKPlayVideoNode(int em, int exem, String vid, String link, String title, int status) {
        this.em = em;
        this.exem = exem;
        this.vid = vid;
        this.link = link;
        this.title = title;
        this.status = status;
    }

    public TVKPlayVideoNode(int em, int exem, String vid, String link, String title, int status, float totalTime) {
        this.em = em;
        this.exem = exem;
        this.vid = vid;
        this.link = link;
        this.title = title;
        this.status = status;
        this.totalTime = totalTime;
    }

    public TVKPlayVideoNode(int em, int exem, String vid, String link, String title, int status, float totalTime, int mediaType) {
        this.em = em;
        this.exem = exem;
        this.vid = vid;
        this.link = link;
        this.title = title;
        this.status = status;
        this.totalTime = totalTime;
        this.mediaType = mediaType;
    }

    public TVKPlayVideoNode(int em, int exem, String vid, String link, String title, int status, float totalTime, int mediaType, int limit) {
        this.em = em;
        this.exem = exem;
        this.vid = vid;
        this.link = link;
        this.title = title;
        this.status = status;
        this.totalTime = totalTime;
        this.mediaType = mediaType;
        this.limit = limit;
    }

    public TVKPlayVideoNode(int em, int exem, String vid, String link, String title, int status, float totalTime, int mediaType, int limit, int head) {
        this.em = em;
        this.exem = exem;
        this.vid = vid;
        this.link = link;
        this.title = title;
        this.status = status;
        this.totalTime = totalTime;
        this.mediaType = mediaType;
        this.limit = limit;
        this.head = head;
    }

    public TVKPlayVideoNode(int em, int exem, String vid, String link, String title, int status, float totalTime, int mediaType, int limit, int head, int tail) {
        this.em = em;
        this.exem = exem;
        this.vid = vid;
        this.link = link;
        this.title = title;
        this.status = status;
        this.totalTime = totalTime;
        this.mediaType = mediaType;
        this.limit = limit;
        this.head = head;
        this.tail = tail;
    }

    public TVKPlayVideoNode(int em, int exem, String vid, String link, String title, int status, float totalTime, int mediaType, int limit, int head, int tail, int containerType) {
        this.em = em;
        this.exem = exem;
        this.vid = vid;
        this.link = link;
        this.title = title;
        this.status = status;
        this.totalTime = totalTime;
        this.mediaType = mediaType;
        this.limit = limit;
        this.head = head;
        this.tail = tail;
        this.containerType = containerType;
    }

    public TVKPlayVideoNode(int em, int exem, String vid, String link, String title, int status, float totalTime, int mediaType, int limit, int head, int tail, int containerType, int iFlag) {
        this.em = em;
        this.exem = exem;
        this.vid = vid;
        this.link = link;
        this.title = title;
        this.status = status;
        this.totalTime = totalTime;
        this.mediaType = mediaType;
        this.limit = limit;
        this.head = head;
        this.tail = tail;
        this.containerType = containerType;
        this.iFlag = iFlag;
    }

    public TVKPlayVideoNode(int em, int exem, String vid, String link, String title, int status, float totalTime, int mediaType, int limit, int head, int tail, int containerType, int iFlag, String action) {
        this.em = em;
        this.exem = exem;
        this.vid = vid;
        this.link = link;
        this.title = title;
        this.status = status;
        this.totalTime = totalTime;
        this.mediaType = mediaType;
        this.limit = limit;
        this.head = head;
        this.tail = tail;
        this.containerType = containerType;
        this.iFlag = iFlag;
        this.action = action;
    }

    public TVKPlayVideoNode(int em, int exem, String vid, String link, String title, int status, float totalTime, int mediaType, int limit, int head, int tail, int containerType, int iFlag, String action, int p2p) {
        this.em = em;
        this.exem = exem;
        this.vid = vid;
        this.link = link;
        this.title = title;
        this.status = status;
        this.totalTime = totalTime;
        this.mediaType = mediaType;
        this.limit = limit;
        this.head = head;
        this.tail = tail;
        this.containerType = containerType;
        this.iFlag = iFlag;
        this.action = action;
        this.p2p = p2p;
    }

    public TVKPlayVideoNode(int em, int exem, String vid, String link, String title, int status, float totalTime, int mediaType, int limit, int head, int tail, int containerType, int iFlag, String action, int p2p, int cookieTime) {
        this.em = em;
        this.exem = exem;
        this.vid = vid;
        this.link = link;
        this.title = title;
        this.status = status;
        this.totalTime = totalTime;
        this.mediaType = mediaType;
        this.limit = limit;
        this.head = head;
        this.tail = tail;
        this.containerType = containerType;
        this.iFlag = iFlag;
        this.action = action;
        this.p2p = p2p;
        this.cookieTime = cookieTime;
    }

    public TVKPlayVideoNode(int em, int exem, String vid, String link, String title, int status, float totalTime, int mediaType, int limit, int head, int tail, int containerType, int iFlag, String action, int p2p, int cookieTime, long serverTime) {
        this.em = em;
        this.exem = exem;
        this.vid = vid;
        this.link = link;
        this.title = title;
        this.status = status;
        this.totalTime = totalTime;
        this.mediaType = mediaType;
        this.limit = limit;
        this.head = head;
        this.tail = tail;
        this.containerType = containerType;
        this.iFlag = iFlag;
        this.action = action;
        this.p2p = p2p;
        this.cookieTime = cookieTime;
        this.serverTime = serverTime;
    }

    public TVKPlayVideoNode(int em, int exem, String vid, String link, String title, int status, float totalTime, int mediaType, int limit, int head, int tail, int containerType, int iFlag, String action, int p2p, int cookieTime, long serverTime, TVKPlayFormatNode format) {
        this.em = em;
        this.exem = exem;
        this.vid = vid;
        this.link = link;
        this.title = title;
        this.status = status;
        this.totalTime = totalTime;
        this.mediaType = mediaType;
        this.limit = limit;
        this.head = head;
        this.tail = tail;
        this.containerType = containerType;
        this.iFlag = iFlag;
        this.action = action;
        this.p2p = p2p;
        this.cookieTime = cookieTime;
        this.serverTime = serverTime;
        this.format = format;
    }

    public TVKPlayVideoNode(int em, int exem, String vid, String link, String title, int status, float totalTime, int mediaType, int limit, int head, int tail, int containerType, int iFlag, String action, int p2p, int cookieTime, long serverTime, TVKPlayFormatNode format, TVKPlayURLNode urlnode) {
        this.em = em;
        this.exem = exem;
        this.vid = vid;
        this.link = link;
        this.title = title;
        this.status = status;
        this.totalTime = totalTime;
        this.mediaType = mediaType;
        this.limit = limit;
        this.head = head;
        this.tail = tail;
        this.containerType = containerType;
        this.iFlag = iFlag;
        this.action = action;
        this.p2p = p2p;
        this.cookieTime = cookieTime;
        this.serverTime = serverTime;
        this.format = format;
        this.urlnode = urlnode;
    }

    public TVKPlayVideoNode(int em, int exem, String vid, String link, String title, int status, float totalTime, int mediaType, int limit, int head, int tail, int containerType, int iFlag, String action, int p2p, int cookieTime, long serverTime, TVKPlayFormatNode format, TVKPlayURLNode urlnode, ArrayList<TVKPlayWatermarkNode> watermarkList) {
        this.em = em;
        this.exem = exem;
        this.vid = vid;
        this.link = link;
        this.title = title;
        this.status = status;
        this.totalTime = totalTime;
        this.mediaType = mediaType;
        this.limit = limit;
        this.head = head;
        this.tail = tail;
        this.containerType = containerType;
        this.iFlag = iFlag;
        this.action = action;
        this.p2p = p2p;
        this.cookieTime = cookieTime;
        this.serverTime = serverTime;
        this.format = format;
        this.urlnode = urlnode;
        this.watermarkList = watermarkList;
    }

    /**
     * The full constructor sets all twenty-one fields. The list and nested node references are
     * stored as given, so later changes made through the caller's references show up in this node.
     */
    public TVKPlayVideoNode(int em, int exem, String vid, String link, String title, int status, float totalTime, int mediaType, int limit, int head, int tail, int containerType, int iFlag, String action, int p2p, int cookieTime, long serverTime, TVKPlayFormatNode format, TVKPlayURLNode urlnode, ArrayList<TVKPlayWatermarkNode> watermarkList, TVKPlayURLEnvironment urlEnv) {
        this.em = em;
        this.exem = exem;
        this.vid = vid;
        this.link = link;
        this.title = title;
        this.status = status;
        this.totalTime = totalTime;
        this.mediaType = mediaType;
        this.limit = limit;
        this.head = head;
        this.tail = tail;
        this.containerType = containerType;
        this.iFlag = iFlag;
        this.action = action;
        this.p2p = p2p;
        this.cookieTime = cookieTime;
        this.serverTime = serverTime;
        this.format = format;
        this.urlnode = urlnode;
        this.watermarkList = watermarkList;
        this.urlEnv = urlEnv;
    }

    /**
     * Fields go out in ascending tag order 0 to 20. The reader matches by tag number, not by
     * position, so renumbering any tag breaks agreement with every peer that uses the current
     * numbers.
     */
    public void writeTo(JceOutputStream outputStream) {
        outputStream.write(this.em, 0);
        outputStream.write(this.exem, 1);
        outputStream.write(this.vid, 2);
        outputStream.write(this.link, 3);
        outputStream.write(this.title, 4);
        outputStream.write(this.status, 5);
        outputStream.write(this.totalTime, 6);
        outputStream.write(this.mediaType, 7);
        outputStream.write(this.limit, 8);
        outputStream.write(this.head, 9);
        outputStream.write(this.tail, 10);
        outputStream.write(this.containerType, 11);
        outputStream.write(this.iFlag, 12);
        outputStream.write(this.action, 13);
        outputStream.write(this.p2p, 14);
        outputStream.write(this.cookieTime, 15);
        outputStream.write(this.serverTime, 16);
        outputStream.write(this.format, 17);
        outputStream.write(this.urlnode, 18);
        // Optional tags 19 and 20 are skipped entirely when null. readFrom accepts their absence
        // because it reads them with the required flag false.
        if (this.watermarkList != null) {
            outputStream.write(this.watermarkList, 19);
        }
        if (this.urlEnv != null) {
            outputStream.write(this.urlEnv, 20);
        }
    }

    /**
     * These static templates are passed to readFrom for tags 17, 18 and 20 so the stream knows
     * which struct type to decode, and each result is cast back to that type. They are shared by
     * every read of this class.
     */
    static TVKPlayFormatNode cache_format = new TVKPlayFormatNode();
    static TVKPlayURLNode cache_urlnode = new TVKPlayURLNode();
    /**
     * The list template is filled in the static block below with one default watermark node, which
     * gives the reader the element type for tag 19.
     */
    static ArrayList<TVKPlayWatermarkNode> cache_watermarkList;
    static TVKPlayURLEnvironment cache_urlEnv = new TVKPlayURLEnvironment();

    static {
        TVKPlayWatermarkNode watermarkNode = new TVKPlayWatermarkNode();
        cache_watermarkList = new ArrayList();
        cache_watermarkList.add(watermarkNode);
    }

    /**
     * Tags are read in the same order writeTo writes them. Each numeric read passes the current
     * field value as its default argument, and the boolean is true for tags 0 to 18, which marks
     * them as required.
     */
    public void readFrom(JceInputStream inputStream) {
        this.em = inputStream.read(this.em, 0, true);
        this.exem = inputStream.read(this.exem, 1, true);
        // Strings are read by tag alone with no default argument, unlike the numeric reads around
        // them.
        this.vid = inputStream.readString(2, true);
        this.link = inputStream.readString(3, true);
        this.title = inputStream.readString(4, true);
        this.status = inputStream.read(this.status, 5, true);
        // Because totalTime is passed as the default, the float overload is chosen, which matches
        // the float written under tag 6. The serverTime read at tag 16 likewise resolves to the
        // long overload.
        this.totalTime = inputStream.read(this.totalTime, 6, true);
        this.mediaType = inputStream.read(this.mediaType, 7, true);
        this.limit = inputStream.read(this.limit, 8, true);
        this.head = inputStream.read(this.head, 9, true);
        this.tail = inputStream.read(this.tail, 10, true);
        this.containerType = inputStream.read(this.containerType, 11, true);
        this.iFlag = inputStream.read(this.iFlag, 12, true);
        this.action = inputStream.readString(13, true);
        this.p2p = inputStream.read(this.p2p, 14, true);
        this.cookieTime = inputStream.read(this.cookieTime, 15, true);
        this.serverTime = inputStream.read(this.serverTime, 16, true);
        // The struct reads pass the shared static templates rather than this node's own fields, so
        // a node whose format or urlnode is still null can be read into.
        this.format = ((TVKPlayFormatNode) inputStream.read(cache_format, 17, true));
        this.urlnode = ((TVKPlayURLNode) inputStream.read(cache_urlnode, 18, true));
        // Tags 19 and 20 are read as optional. The cast to a raw ArrayList is not checked by the
        // compiler, so the element type is whatever the stream decoded against the one-element
        // template.
        this.watermarkList = ((ArrayList) inputStream.read(cache_watermarkList, 19, false));
        this.urlEnv = ((TVKPlayURLEnvironment) inputStream.read(cache_urlEnv, 20, false));
    }

    /**
     * Builds a one-line dump in field order, each field as "name= value" followed by a comma, with
     * a space instead of a comma after the last field before the closing brace. Nested nodes print
     * through their own toString, and a null member prints as null. For example, a default node
     * begins "TVKPlayVideoNode { em= 0,exem= 0,vid= ,".
     */
    public String toString() {
        String str = "TVKPlayVideoNode { ";
        str = str + "em= " + this.em + ",";
        str = str + "exem= " + this.exem + ",";
        str = str + "vid= " + this.vid + ",";
        str = str + "link= " + this.link + ",";
        str = str + "title= " + this.title + ",";
        str = str + "status= " + this.status + ",";
        str = str + "totalTime= " + this.totalTime + ",";
        str = str + "mediaType= " + this.mediaType + ",";
        str = str + "limit= " + this.limit + ",";
        str = str + "head= " + this.head + ",";
        str = str + "tail= " + this.tail + ",";
        str = str + "containerType= " + this.containerType + ",";
        str = str + "iFlag= " + this.iFlag + ",";
        str = str + "action= " + this.action + ",";
        str = str + "p2p= " + this.p2p + ",";
        str = str + "cookieTime= " + this.cookieTime + ",";
        str = str + "serverTime= " + this.serverTime + ",";
        str = str + "format= " + this.format + ",";
        str = str + "urlnode= " + this.urlnode + ",";
        str = str + "watermarkList= " + this.watermarkList + ",";
        str = str + "urlEnv= " + this.urlEnv + " ";
        str = str + "}";
        return str;
    }
}
