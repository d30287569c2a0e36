/*
 * Wraps an existing ItemData so it can be passed on with a list position attached. All of its
 * members except getIndex forward straight to the wrapped item, and getIndex answers from the
 * position given at construction. A like set through the wrapper therefore lands on the wrapped
 * item instead of in the wrapper.
 */
package com.tencent.firevideo.modules.comment

import com.tencent.firevideo.protocol.qqfire_jce.Action
import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo
import com.tencent.firevideo.protocol.qqfire_jce.Attachment
import com.tencent.firevideo.protocol.qqfire_jce.LinkInfo
import com.tencent.firevideo.protocol.qqfire_jce.TagLabel
import com.tencent.qqlive.comment.model.ItemData
import com.tencent.qqlive.comment.model.Reply

class DelegatingCommentData(delegateData: ItemData, private val position: Int) : ItemData {
    /**
     * Because the wrapped item is private, callers can reach it only through getDelegate.
     */
    private val delegate: ItemData = delegateData

    fun getDelegate() = delegate

    /**
     * The wrapper keeps no like flag of its own, so isLike afterwards reads back whatever the
     * wrapped item reports.
     */
    override fun setLike(v: Boolean) {
        delegate.isLike = v
    }

    override fun getAction(): Action? = delegate.action

    override fun getAttachments(): MutableList<Attachment>? = delegate.attachments

    override fun getCommentCount(): Long = delegate.commentCount

    override fun getContent(): String? = delegate.content

    override fun getLevel(): Int = delegate.level

    override fun getFeedId(): String? = delegate.feedId

    override fun getData(): Any? = delegate.data

    override fun getGroupId(): String? = delegate.groupId

    /**
     * The item id still comes from the wrapped item, and only the index is replaced.
     */
    override fun getItemId(): Int = delegate.itemId

    override fun getViewType(): Int = delegate.viewType

    override fun getLikeCount(): Long = delegate.likeCount

    override fun getLinkInfos(): ArrayList<LinkInfo>? = delegate.linkInfos

    override fun getReplies(): ArrayList<Reply>? = delegate.replies

    override fun getReportKey(): String? = delegate.reportKey

    override fun getReportParams(): String? = delegate.reportParams

    override fun getSeq(): String? = delegate.seq

    override fun getTagLabels(): MutableList<TagLabel>? = delegate.tagLabels

    override fun getTime(): Long = delegate.time

    override fun getRepliedUser(): ActorInfo? = delegate.repliedUser

    override fun getUserInfo(): ActorInfo? = delegate.userInfo

    override fun hasMoreComments(): Boolean = delegate.hasMoreComments()

    override fun isLike(): Boolean = delegate.isLike

    override fun isReply(): Boolean = delegate.isReply

    /**
     * Returns the constructor position, not the wrapped item's own index. For example, wrapping an
     * item at position 3 makes this return 3.
     */
    override fun getIndex(): Int = position
}
