/*
 * Reply for one page of replies under a parent comment, encoded with JCE tags 0 to 6 in field
 * order. pageContext and hasNextPage describe the following page. Only errCode and commentFeed are
 * required on read, and every later tag is optional. writeTo omits the null reference fields among
 * the optional ones. Each constructor sets a leading run of fields and leaves the rest at their
 * defaults.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class GetReplyListResponse extends JceStruct {
	/**
	 * Blank CommentFeed and a one-element ReplyFeed list that readFrom passes as type samples for
	 * tags 1 and 2.
	 */
	static CommentFeed cache_commentFeed;
	static ArrayList<ReplyFeed> cache_replyList;

	static {
		cache_commentFeed = new CommentFeed();
		cache_replyList = new ArrayList<>();
		cache_replyList.add(new ReplyFeed());
	}

	// 错误码
	public int errCode = 0;
	// 父评论内容
	public CommentFeed commentFeed = null;
	// 回复列表
	public ArrayList<ReplyFeed> replyList = null;
	// 拉取下一页的上下文
	public String pageContext = "";
	// 是否还有下一页
	public boolean hasNextPage = true;
	// 上报字段
	public String reportParams = "";
	// 禁止交互项掩码
	public int banInteractItemMask = 0;

	public GetReplyListResponse() {

	}

	public GetReplyListResponse(int errCode) {
		this.errCode = errCode;
	}

	public GetReplyListResponse(int errCode, CommentFeed commentFeed) {
		this.errCode = errCode;
		this.commentFeed = commentFeed;
	}

	public GetReplyListResponse(int errCode, CommentFeed commentFeed, ArrayList<ReplyFeed> replyList) {
		this.errCode = errCode;
		this.commentFeed = commentFeed;
		this.replyList = replyList;
	}

	public GetReplyListResponse(int errCode, CommentFeed commentFeed, ArrayList<ReplyFeed> replyList, String pageContext) {
		this.errCode = errCode;
		this.commentFeed = commentFeed;
		this.replyList = replyList;
		this.pageContext = pageContext;
	}

	public GetReplyListResponse(int errCode, CommentFeed commentFeed, ArrayList<ReplyFeed> replyList, String pageContext, boolean hasNextPage) {
		this.errCode = errCode;
		this.commentFeed = commentFeed;
		this.replyList = replyList;
		this.pageContext = pageContext;
		this.hasNextPage = hasNextPage;
	}

	public GetReplyListResponse(int errCode, CommentFeed commentFeed, ArrayList<ReplyFeed> replyList, String pageContext, boolean hasNextPage, String reportParams) {
		this.errCode = errCode;
		this.commentFeed = commentFeed;
		this.replyList = replyList;
		this.pageContext = pageContext;
		this.hasNextPage = hasNextPage;
		this.reportParams = reportParams;
	}

	public GetReplyListResponse(int errCode, CommentFeed commentFeed, ArrayList<ReplyFeed> replyList, String pageContext, boolean hasNextPage, String reportParams, int banInteractItemMask) {
		this.errCode = errCode;
		this.commentFeed = commentFeed;
		this.replyList = replyList;
		this.pageContext = pageContext;
		this.hasNextPage = hasNextPage;
		this.reportParams = reportParams;
		this.banInteractItemMask = banInteractItemMask;
	}

	public void writeTo(JceOutputStream jceoutputstream) {
		jceoutputstream.write(errCode, 0);
		// commentFeed is written without a null check and read as required, so a sender sets it
		// before writeTo.
		jceoutputstream.write(commentFeed, 1);
		if (replyList != null) {
			jceoutputstream.write(replyList, 2);
		}
		if (pageContext != null) {
			jceoutputstream.write(pageContext, 3);
		}
		// hasNextPage and banInteractItemMask are primitives, so they are always written. Only the
		// reference fields get null checks.
		jceoutputstream.write(hasNextPage, 4);
		if (reportParams != null) {
			jceoutputstream.write(reportParams, 5);
		}
		jceoutputstream.write(banInteractItemMask, 6);
	}

	public void readFrom(JceInputStream jceinputstream) {
		errCode = jceinputstream.read(errCode, 0, true);
		commentFeed = (CommentFeed) jceinputstream.read(cache_commentFeed, 1, true);
		// Optional list: a sender that leaves replyList null writes no tag 2.
		replyList = (ArrayList<ReplyFeed>) jceinputstream.read(cache_replyList, 2, false);
		pageContext = jceinputstream.readString(3, false);
		// For the optional primitives, the current value is passed as the fallback. On a new
		// instance, an absent tag 4 leaves hasNextPage at its initial true, and an absent tag 6
		// leaves the mask at 0.
		hasNextPage = jceinputstream.read(hasNextPage, 4, false);
		reportParams = jceinputstream.readString(5, false);
		banInteractItemMask = jceinputstream.read(banInteractItemMask, 6, false);
	}

	public String toString() {
		return "GetReplyListResponse { errCode= " + errCode + ",commentFeed= " + commentFeed + ",replyList= " + replyList + ",pageContext= " + pageContext + ",hasNextPage= " + hasNextPage + ",reportParams= " + reportParams + ",banInteractItemMask= " + banInteractItemMask + " }";
	}

}
