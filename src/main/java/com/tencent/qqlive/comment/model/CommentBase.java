/*
 * Common base of CommentThread and Reply: subclasses supply feed id, seq and data key, while level
 * and list position are stored here.
 */
package com.tencent.qqlive.comment.model;

public abstract class CommentBase {
    private int level = 0;
    private int position;

    public abstract String getFeedId();

    public abstract String getSeq();

    public abstract String getDataKey();

    public int getLevel() {
        return level;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
