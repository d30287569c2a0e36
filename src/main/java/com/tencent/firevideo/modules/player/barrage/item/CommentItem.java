/*
 * Barrage entry for one user comment, holding its id, time point, post time, self flags and head
 * URL; equals and hashCode both come from the comment id alone.
 */
package com.tencent.firevideo.modules.player.barrage.item;

public class CommentItem extends BarrageItem {
    /**
     * -1 means no id was set; equals then returns false even against another item with id -1, so
     * such items never match anything.
     */
    private long commentId = -1;
    private int timePoint;
    private long postTime;
    private boolean self;
    private String headUrl;
    private int selfType;

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public int getTimePoint() {
        return timePoint;
    }

    public void setTimePoint(int timePoint) {
        this.timePoint = timePoint;
    }

    public long getPostTime() {
        return postTime;
    }

    public void setPostTime(long postTime) {
        this.postTime = postTime;
    }

    public boolean isSelf() {
        return self;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    /**
     * Narrows the long id to int; SortedBarrageQueue falls back to this value when no earlier rule
     * orders two items.
     */
    @Override
    public int hashCode() {
        return (int) commentId;
    }

    public int getSelfType() {
        return selfType;
    }

    public void setSelfType(int selfType) {
        this.selfType = selfType;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CommentItem)) {
            return false;
        }
        CommentItem otherItem = (CommentItem) o;
        return commentId != -1 && otherItem.commentId != -1 && commentId == ((CommentItem) o).commentId;
    }

    @Override
    public int getType() {
        return 1;
    }
}
