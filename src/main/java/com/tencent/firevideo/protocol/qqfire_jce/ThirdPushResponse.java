/*
 * Nine string fields, encoded as JCE tags 0 to 8, with the fields declared below the methods.
 * writeTo writes every field without null checks, and readFrom reads every tag as required. A
 * message missing any of the nine tags therefore fails to decode. toString joins the fields into
 * one labelled line for logging.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ThirdPushResponse extends JceStruct {


    public ThirdPushResponse() {

    }

    public ThirdPushResponse(String bundleId, String guid, String msgid, String title, String content, String appIcon,
                             String actionUrl, String msg, String flag) {
        this.bundleId = bundleId;
        this.guid = guid;
        this.msgid = msgid;
        this.title = title;
        this.content = content;
        this.appIcon = appIcon;
        this.actionUrl = actionUrl;
        this.msg = msg;
        this.flag = flag;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(bundleId, 0);
        _os.write(guid, 1);
        _os.write(msgid, 2);
        _os.write(title, 3);
        _os.write(content, 4);
        _os.write(appIcon, 5);
        _os.write(actionUrl, 6);
        _os.write(msg, 7);
        _os.write(flag, 8);
    }

    /**
     * The reads follow the same tag order as writeTo. Adding a field here as required would break
     * decoding of messages that lack it, so new tags need isRequire false.
     */
    public void readFrom(JceInputStream _is) {
        this.bundleId = _is.readString(0, true);
        this.guid = _is.readString(1, true);
        this.msgid = _is.readString(2, true);
        this.title = _is.readString(3, true);
        this.content = _is.readString(4, true);
        this.appIcon = _is.readString(5, true);
        this.actionUrl = _is.readString(6, true);
        this.msg = _is.readString(7, true);
        this.flag = _is.readString(8, true);
    }

    /**
     * Each field starts as an empty string, and readFrom overwrites each one with the value of its
     * required tag.
     */
    public String bundleId = "";
    public String guid = "";
    public String msgid = "";
    public String title = "";
    public String content = "";
    public String appIcon = "";
    public String actionUrl = "";
    public String msg = "";
    public String flag = "";

    @Override
    public String toString() {
        return "bundleId:" + bundleId +" guid:"+ guid +" msgid:"+ msgid +"  title:"+ title +"  content:"+ content +" appIcon:"+ appIcon +
                " actionUrl: " + actionUrl +"  msg:"+ msg ;
    }
}
