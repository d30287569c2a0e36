/*
 * A Serializable holder for the display and routing fields of one push message. All fields are
 * public and set directly. toString prints the title, body, type, image URL and jump target, but
 * leaves out the bitmap and the channel.
 */
package com.tencent.firevideo.push.bean;

import android.graphics.Bitmap;

import java.io.Serializable;

public class MsgEntity implements Serializable {
    private static final long serialVersionUID = 366317158469328701L;



    public String title; // 标题
    public String body; // 内容
    public Bitmap image;
    public String imgUrl; // 图片地址
    public String actionJump; // 跳转地址
    public int msgType; // 消息类型
    public String channel; // 频道

    public MsgEntity() {
    }



    @Override
    public String toString() {
        return "title=" + title + " body=" + body + " msgType=" + msgType + " imgUrl=" + imgUrl +  " actionJump=" + actionJump;
    }


}
