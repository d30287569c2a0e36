/*
 * Holds four string identifiers and converts them to and from JCE tags 0 to 3. dataKey is the one
 * required field: writeTo emits it unconditionally and readFrom demands tag 0. The other three are
 * written only when non-null and read as optional.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class QuickReply extends JceStruct {
    public String dataKey;
    public String feedId;
    public String parentCommentId;
    public String rootCommentId;

    public QuickReply() {
        this.dataKey = "";
        this.feedId = "";
        this.parentCommentId = "";
        this.rootCommentId = "";
    }

    /**
     * Longer constructors set a prefix of the fields in tag order after the "" defaults. Arguments
     * are stored as passed, including null.
     */
    public QuickReply(String dataKey) {
        this.dataKey = "";
        this.feedId = "";
        this.parentCommentId = "";
        this.rootCommentId = "";
        this.dataKey = dataKey;
    }

    public QuickReply(String dataKey, String feedId) {
        this.dataKey = "";
        this.feedId = "";
        this.parentCommentId = "";
        this.rootCommentId = "";
        this.dataKey = dataKey;
        this.feedId = feedId;
    }

    public QuickReply(String dataKey, String feedId, String parentCommentId) {
        this.dataKey = "";
        this.feedId = "";
        this.parentCommentId = "";
        this.rootCommentId = "";
        this.dataKey = dataKey;
        this.feedId = feedId;
        this.parentCommentId = parentCommentId;
    }

    public QuickReply(String dataKey, String feedId, String parentCommentId, String rootCommentId) {
        this.dataKey = "";
        this.feedId = "";
        this.parentCommentId = "";
        this.rootCommentId = "";
        this.dataKey = dataKey;
        this.feedId = feedId;
        this.parentCommentId = parentCommentId;
        this.rootCommentId = rootCommentId;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        // No null check here, so dataKey must hold a value before writeTo. A reader's readFrom
        // requires tag 0 and rejects a message without it.
        jceOutputStream.write(this.dataKey, 0);
        if (this.feedId != null) {
            jceOutputStream.write(this.feedId, 1);
        }
        if (this.parentCommentId != null) {
            jceOutputStream.write(this.parentCommentId, 2);
        }
        if (this.rootCommentId != null) {
            jceOutputStream.write(this.rootCommentId, 3);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.dataKey = jceInputStream.readString(0, true);
        // A missing optional tag yields null here, replacing the "" default the constructors set.
        this.feedId = jceInputStream.readString(1, false);
        this.parentCommentId = jceInputStream.readString(2, false);
        this.rootCommentId = jceInputStream.readString(3, false);
    }

    /**
     * Lists the fields in tag order on one line; the builder locals are all the same object.
     */
    public String toString() {
        StringBuilder withDataKey = new StringBuilder().append("QuickReply { ").append("dataKey= ").append(this.dataKey).append(",");
        StringBuilder withParentCommentId = withDataKey.append("feedId= ").append(this.feedId).append(",").append("parentCommentId= ").append(this.parentCommentId).append(",");
        StringBuilder withRootCommentId = withParentCommentId.append("rootCommentId= ").append(this.rootCommentId).append(" }");
        return withRootCommentId.toString();
    }
}
