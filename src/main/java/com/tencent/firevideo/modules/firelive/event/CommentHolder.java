/*
 * Event that carries one DMComment; the field is public and can be replaced.
 */
package com.tencent.firevideo.modules.firelive.event;

import com.tencent.firevideo.protocol.qqfire_jce.DMComment;

public class CommentHolder {
    public DMComment comment;

    public CommentHolder(DMComment comment) {
        this.comment = comment;
    }
}
