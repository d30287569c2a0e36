/*
 * Serializable holder that pairs a reply's text with a ReplyFeed object.
 */
package com.tencent.firevideo.modules.comment.model.data;

import com.tencent.firevideo.protocol.qqfire_jce.ReplyFeed;

import java.io.Serializable;

public class ReplyTaskData implements Serializable {

    public String text;
    public ReplyFeed feed;
}
