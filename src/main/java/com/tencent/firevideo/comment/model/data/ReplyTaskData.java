/*
 * Serializable holder pairing a reply feed with its data key.
 */
package com.tencent.firevideo.comment.model.data;

import com.tencent.firevideo.protocol.qqfire_jce.ReplyFeed;

import java.io.Serializable;

public class ReplyTaskData implements Serializable {
    public String dataKey;
    public ReplyFeed feed;
}
