/*
 * Serializable holder for one push message: title and body text, jump action, image URL or loaded
 * bitmap, badge count and related values, all public fields with no accessors.
 */
package com.tencent.firevideo.common.base.push.bean;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * 推送消息
 */
public class MsgEntity implements Serializable {

    private static final long serialVersionUID = 366317158469328701L;
    public String title;
    public String body;
    public String actionJump;
    public int msgType;
    public String imgUrl;
    public String channel;
    public Bitmap image;
    public int badge;
    public String pid;
    public int mode;

    /**
     * Leaves out channel, image and mode.
     */
    public String toString() {
        String str = "";
        str = "title=" + title;
        str += " body=" + body;
        str += " msgType=" + msgType;
        str += " imgUrl=" + imgUrl;
        str += " actionJump=" + actionJump;
        str += ",pid=" + pid;
        str += ",badge=" + badge;
        return str;
    }
}
