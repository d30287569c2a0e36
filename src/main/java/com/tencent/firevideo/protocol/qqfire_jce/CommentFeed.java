/*
 * Holds one comment feed entry and converts it to and from the JCE tagged binary format. writeTo
 * emits each field under a fixed numeric tag, and readFrom reads the same tags back into the
 * fields. Tags 0 to 3 (feedId, content, user, time) are read as required and the rest as optional.
 * writeTo always writes the primitive fields and skips optional object fields that are null. The
 * static cache_ fields are shared by every instance and serve readFrom as type templates for
 * nested structs and lists, and the constructors fill a leading run of fields in tag order.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

/**
 * 评论信息
 */
public final class CommentFeed extends JceStruct {

  /**
   * Type templates handed to readFrom, one per nested struct or list field. They are static, so
   * all instances share them, and this class uses them only as read arguments.
   */
  static ActorInfo cache_user = new ActorInfo();
  /**
   * The list template for replies; the static block below adds its single ReplyFeed element.
   */
  static ArrayList<ReplyFeed> cache_comments = new ArrayList<>();
  static MarkLabel cache_badgeLabel;
  static Action cache_feedAction;
  static ArrayList<LinkInfo> cache_linkInfoList;
  static ArrayList<TagLabel> cache_tagLabels;
  static ArrayList<Attachment> cache_attachmentList;
  static UiConfigInfo cache_uiConfigInfo;
  /**
   * Tag 0, required on read and written without a null check.
   */
  public String feedId = "";
  public String content = "";
  /**
   * user_info
   */
  public ActorInfo user = null;
  /**
   * time
   */
  public long time = 0;
  /**
   * 回复列表
   */
  public ArrayList<ReplyFeed> comments = null;
  /**
   * Tag 5; written only when non-null.
   */
  public String seq = "";
  /**
   * 评论数
   */
  public int commentCount = 0;
  /**
   * 点赞数
   */
  public int likeCount = 0;
  /**
   * 识别身份表识
   */
  public MarkLabel badgeLabel = null;
  /**
   * Tag 9; written only when non-null.
   */
  public String dataKey = "";
  /**
   * 是否还有更多评论
   */
  public boolean hasMoreComments = false;
  /**
   * 动作
   */
  public Action feedAction = null;
  /**
   * Tag 12; the next field, isLike, uses tag 14, so tag 13 is not used by this struct.
   */
  public int mediaType = 0;
  public boolean isLike = false;
  /**
   * Tags 15 and 16 respectively; each is written only when non-null and read as optional.
   */
  public String reportKey = "";
  public String reportParams = "";
  public ArrayList<LinkInfo> linkInfoList = null;
  /**
   * 标签关联
   */
  public ArrayList<TagLabel> tagLabels = null;
  /**
   * feed的图片视频数据
   */
  public ArrayList<Attachment> attachmentList = null;
  /**
   * ui侧样式配置
   */
  public UiConfigInfo uiConfigInfo = null;

  static {
    // Each list template gets exactly one element so readFrom has an item instance to decode the
    // list's elements against. The struct templates are built here too, so all templates exist
    // before any readFrom call.
    cache_comments.add(new ReplyFeed());
    cache_badgeLabel = new MarkLabel();
    cache_feedAction = new Action();
    cache_linkInfoList = new ArrayList<>();
    cache_linkInfoList.add(new LinkInfo());
    cache_tagLabels = new ArrayList<>();
    cache_tagLabels.add(new TagLabel());
    cache_attachmentList = new ArrayList<>();
    cache_attachmentList.add(new Attachment());
    cache_uiConfigInfo = new UiConfigInfo();
  }

  /**
   * Leaves every field at its declared default: empty strings, null objects and lists, zero
   * numbers and false flags, the usual starting point before readFrom.
   */
  public CommentFeed() {

  }

  /**
   * Each constructor from here on sets the first N fields in tag order and leaves the rest at
   * their declared defaults. For example, the three-argument form sets feedId, content and user
   * and keeps time at 0 and comments at null.
   */
  public CommentFeed(String feedId) {
    this.feedId = feedId;
  }

  public CommentFeed(String feedId, String content) {
    this.feedId = feedId;
    this.content = content;
  }

  public CommentFeed(String feedId, String content, ActorInfo user) {
    this.feedId = feedId;
    this.content = content;
    this.user = user;
  }

  public CommentFeed(String feedId, String content, ActorInfo user, long time) {
    this.feedId = feedId;
    this.content = content;
    this.user = user;
    this.time = time;
  }

  public CommentFeed(String feedId, String content, ActorInfo user, long time, ArrayList<ReplyFeed> comments) {
    this.feedId = feedId;
    this.content = content;
    this.user = user;
    this.time = time;
    this.comments = comments;
  }

  public CommentFeed(String feedId, String content, ActorInfo user, long time, ArrayList<ReplyFeed> comments, String seq) {
    this.feedId = feedId;
    this.content = content;
    this.user = user;
    this.time = time;
    this.comments = comments;
    this.seq = seq;
  }

  public CommentFeed(String feedId, String content, ActorInfo user, long time, ArrayList<ReplyFeed> comments, String seq, int commentCount) {
    this.feedId = feedId;
    this.content = content;
    this.user = user;
    this.time = time;
    this.comments = comments;
    this.seq = seq;
    this.commentCount = commentCount;
  }

  public CommentFeed(String feedId, String content, ActorInfo user, long time, ArrayList<ReplyFeed> comments, String seq, int commentCount, int likeCount) {
    this.feedId = feedId;
    this.content = content;
    this.user = user;
    this.time = time;
    this.comments = comments;
    this.seq = seq;
    this.commentCount = commentCount;
    this.likeCount = likeCount;
  }

  public CommentFeed(String feedId, String content, ActorInfo user, long time, ArrayList<ReplyFeed> comments, String seq, int commentCount, int likeCount, MarkLabel badgeLabel) {
    this.feedId = feedId;
    this.content = content;
    this.user = user;
    this.time = time;
    this.comments = comments;
    this.seq = seq;
    this.commentCount = commentCount;
    this.likeCount = likeCount;
    this.badgeLabel = badgeLabel;
  }

  public CommentFeed(String feedId, String content, ActorInfo user, long time, ArrayList<ReplyFeed> comments, String seq, int commentCount, int likeCount, MarkLabel badgeLabel, String dataKey) {
    this.feedId = feedId;
    this.content = content;
    this.user = user;
    this.time = time;
    this.comments = comments;
    this.seq = seq;
    this.commentCount = commentCount;
    this.likeCount = likeCount;
    this.badgeLabel = badgeLabel;
    this.dataKey = dataKey;
  }

  public CommentFeed(String feedId, String content, ActorInfo user, long time, ArrayList<ReplyFeed> comments, String seq, int commentCount, int likeCount, MarkLabel badgeLabel, String dataKey, boolean hasMoreComments) {
    this.feedId = feedId;
    this.content = content;
    this.user = user;
    this.time = time;
    this.comments = comments;
    this.seq = seq;
    this.commentCount = commentCount;
    this.likeCount = likeCount;
    this.badgeLabel = badgeLabel;
    this.dataKey = dataKey;
    this.hasMoreComments = hasMoreComments;
  }

  public CommentFeed(String feedId, String content, ActorInfo user, long time, ArrayList<ReplyFeed> comments, String seq, int commentCount, int likeCount, MarkLabel badgeLabel, String dataKey, boolean hasMoreComments, Action feedAction) {
    this.feedId = feedId;
    this.content = content;
    this.user = user;
    this.time = time;
    this.comments = comments;
    this.seq = seq;
    this.commentCount = commentCount;
    this.likeCount = likeCount;
    this.badgeLabel = badgeLabel;
    this.dataKey = dataKey;
    this.hasMoreComments = hasMoreComments;
    this.feedAction = feedAction;
  }

  public CommentFeed(String feedId, String content, ActorInfo user, long time, ArrayList<ReplyFeed> comments, String seq, int commentCount, int likeCount, MarkLabel badgeLabel, String dataKey, boolean hasMoreComments, Action feedAction, int mediaType) {
    this.feedId = feedId;
    this.content = content;
    this.user = user;
    this.time = time;
    this.comments = comments;
    this.seq = seq;
    this.commentCount = commentCount;
    this.likeCount = likeCount;
    this.badgeLabel = badgeLabel;
    this.dataKey = dataKey;
    this.hasMoreComments = hasMoreComments;
    this.feedAction = feedAction;
    this.mediaType = mediaType;
  }

  public CommentFeed(String feedId, String content, ActorInfo user, long time, ArrayList<ReplyFeed> comments, String seq, int commentCount, int likeCount, MarkLabel badgeLabel, String dataKey, boolean hasMoreComments, Action feedAction, int mediaType, boolean isLike) {
    this.feedId = feedId;
    this.content = content;
    this.user = user;
    this.time = time;
    this.comments = comments;
    this.seq = seq;
    this.commentCount = commentCount;
    this.likeCount = likeCount;
    this.badgeLabel = badgeLabel;
    this.dataKey = dataKey;
    this.hasMoreComments = hasMoreComments;
    this.feedAction = feedAction;
    this.mediaType = mediaType;
    this.isLike = isLike;
  }

  public CommentFeed(String feedId, String content, ActorInfo user, long time, ArrayList<ReplyFeed> comments, String seq, int commentCount, int likeCount, MarkLabel badgeLabel, String dataKey, boolean hasMoreComments, Action feedAction, int mediaType, boolean isLike, String reportKey) {
    this.feedId = feedId;
    this.content = content;
    this.user = user;
    this.time = time;
    this.comments = comments;
    this.seq = seq;
    this.commentCount = commentCount;
    this.likeCount = likeCount;
    this.badgeLabel = badgeLabel;
    this.dataKey = dataKey;
    this.hasMoreComments = hasMoreComments;
    this.feedAction = feedAction;
    this.mediaType = mediaType;
    this.isLike = isLike;
    this.reportKey = reportKey;
  }

  public CommentFeed(String feedId, String content, ActorInfo user, long time, ArrayList<ReplyFeed> comments, String seq, int commentCount, int likeCount, MarkLabel badgeLabel, String dataKey, boolean hasMoreComments, Action feedAction, int mediaType, boolean isLike, String reportKey, String reportParams) {
    this.feedId = feedId;
    this.content = content;
    this.user = user;
    this.time = time;
    this.comments = comments;
    this.seq = seq;
    this.commentCount = commentCount;
    this.likeCount = likeCount;
    this.badgeLabel = badgeLabel;
    this.dataKey = dataKey;
    this.hasMoreComments = hasMoreComments;
    this.feedAction = feedAction;
    this.mediaType = mediaType;
    this.isLike = isLike;
    this.reportKey = reportKey;
    this.reportParams = reportParams;
  }

  public CommentFeed(String feedId, String content, ActorInfo user, long time, ArrayList<ReplyFeed> comments, String seq, int commentCount, int likeCount, MarkLabel badgeLabel, String dataKey, boolean hasMoreComments, Action feedAction, int mediaType, boolean isLike, String reportKey, String reportParams, ArrayList<LinkInfo> linkInfoList) {
    this.feedId = feedId;
    this.content = content;
    this.user = user;
    this.time = time;
    this.comments = comments;
    this.seq = seq;
    this.commentCount = commentCount;
    this.likeCount = likeCount;
    this.badgeLabel = badgeLabel;
    this.dataKey = dataKey;
    this.hasMoreComments = hasMoreComments;
    this.feedAction = feedAction;
    this.mediaType = mediaType;
    this.isLike = isLike;
    this.reportKey = reportKey;
    this.reportParams = reportParams;
    this.linkInfoList = linkInfoList;
  }

  public CommentFeed(String feedId, String content, ActorInfo user, long time, ArrayList<ReplyFeed> comments, String seq, int commentCount, int likeCount, MarkLabel badgeLabel, String dataKey, boolean hasMoreComments, Action feedAction, int mediaType, boolean isLike, String reportKey, String reportParams, ArrayList<LinkInfo> linkInfoList, ArrayList<TagLabel> tagLabels) {
    this.feedId = feedId;
    this.content = content;
    this.user = user;
    this.time = time;
    this.comments = comments;
    this.seq = seq;
    this.commentCount = commentCount;
    this.likeCount = likeCount;
    this.badgeLabel = badgeLabel;
    this.dataKey = dataKey;
    this.hasMoreComments = hasMoreComments;
    this.feedAction = feedAction;
    this.mediaType = mediaType;
    this.isLike = isLike;
    this.reportKey = reportKey;
    this.reportParams = reportParams;
    this.linkInfoList = linkInfoList;
    this.tagLabels = tagLabels;
  }

  public CommentFeed(String feedId, String content, ActorInfo user, long time, ArrayList<ReplyFeed> comments, String seq, int commentCount, int likeCount, MarkLabel badgeLabel, String dataKey, boolean hasMoreComments, Action feedAction, int mediaType, boolean isLike, String reportKey, String reportParams, ArrayList<LinkInfo> linkInfoList, ArrayList<TagLabel> tagLabels, ArrayList<Attachment> attachmentList) {
    this.feedId = feedId;
    this.content = content;
    this.user = user;
    this.time = time;
    this.comments = comments;
    this.seq = seq;
    this.commentCount = commentCount;
    this.likeCount = likeCount;
    this.badgeLabel = badgeLabel;
    this.dataKey = dataKey;
    this.hasMoreComments = hasMoreComments;
    this.feedAction = feedAction;
    this.mediaType = mediaType;
    this.isLike = isLike;
    this.reportKey = reportKey;
    this.reportParams = reportParams;
    this.linkInfoList = linkInfoList;
    this.tagLabels = tagLabels;
    this.attachmentList = attachmentList;
  }

  /**
   * Sets every field; the list and struct arguments are stored as the given references.
   */
  public CommentFeed(String feedId, String content, ActorInfo user, long time, ArrayList<ReplyFeed> comments, String seq, int commentCount, int likeCount, MarkLabel badgeLabel, String dataKey, boolean hasMoreComments, Action feedAction, int mediaType, boolean isLike, String reportKey, String reportParams, ArrayList<LinkInfo> linkInfoList, ArrayList<TagLabel> tagLabels, ArrayList<Attachment> attachmentList, UiConfigInfo uiConfigInfo) {
    this.feedId = feedId;
    this.content = content;
    this.user = user;
    this.time = time;
    this.comments = comments;
    this.seq = seq;
    this.commentCount = commentCount;
    this.likeCount = likeCount;
    this.badgeLabel = badgeLabel;
    this.dataKey = dataKey;
    this.hasMoreComments = hasMoreComments;
    this.feedAction = feedAction;
    this.mediaType = mediaType;
    this.isLike = isLike;
    this.reportKey = reportKey;
    this.reportParams = reportParams;
    this.linkInfoList = linkInfoList;
    this.tagLabels = tagLabels;
    this.attachmentList = attachmentList;
    this.uiConfigInfo = uiConfigInfo;
  }

  /**
   * Writes fields in ascending tag order 0 to 20, skipping 13; the tags must match readFrom
   * exactly or fields will be read into the wrong members.
   */
  public void writeTo(JceOutputStream _os) {
    _os.write(feedId, 0);
    _os.write(content, 1);
    // user has no null guard because readFrom requires tag 2; it sits with feedId, content and
    // time in the always-written group.
    _os.write(user, 2);
    _os.write(time, 3);
    // A null optional field is simply left out of the stream, so the reader sees the tag as
    // absent.
    if (null != comments) {
      _os.write(comments, 4);
    }
    if (null != seq) {
      _os.write(seq, 5);
    }
    // commentCount and likeCount are primitives, so they are always written, even when zero.
    _os.write(commentCount, 6);
    _os.write(likeCount, 7);
    if (null != badgeLabel) {
      _os.write(badgeLabel, 8);
    }
    if (null != dataKey) {
      _os.write(dataKey, 9);
    }
    // Primitive flag, always written; the same holds for mediaType and isLike below.
    _os.write(hasMoreComments, 10);
    if (null != feedAction) {
      _os.write(feedAction, 11);
    }
    _os.write(mediaType, 12);
    // isLike goes to tag 14, not 13, matching the tag readFrom expects.
    _os.write(isLike, 14);
    if (null != reportKey) {
      _os.write(reportKey, 15);
    }
    if (null != reportParams) {
      _os.write(reportParams, 16);
    }
    if (null != linkInfoList) {
      _os.write(linkInfoList, 17);
    }
    if (null != tagLabels) {
      _os.write(tagLabels, 18);
    }
    if (null != attachmentList) {
      _os.write(attachmentList, 19);
    }
    if (null != uiConfigInfo) {
      _os.write(uiConfigInfo, 20);
    }
  }

  /**
   * Reads tags 0 to 3 with the required flag set, and all later tags as optional. For primitives,
   * the current field value is passed in as the fallback for an absent tag.
   */
  public void readFrom(JceInputStream _is) {
    this.feedId = _is.readString(0, true);
    this.content = _is.readString(1, true);
    // cache_user tells the stream which struct type to decode for tag 2, and the result is cast
    // back to ActorInfo.
    this.user = (ActorInfo) _is.read(cache_user, 2, true);
    // time is passed as the default, so on a fresh instance an absent value would leave 0, though
    // tag 3 is marked required here.
    this.time = _is.read(time, 3, true);
    // Optional reply list, decoded using cache_comments and its single ReplyFeed element as the
    // item template.
    this.comments = (ArrayList<ReplyFeed>) _is.read(cache_comments, 4, false);
    this.seq = _is.readString(5, false);
    this.commentCount = _is.read(commentCount, 6, false);
    this.likeCount = _is.read(likeCount, 7, false);
    this.badgeLabel = (MarkLabel) _is.read(cache_badgeLabel, 8, false);
    this.dataKey = _is.readString(9, false);
    this.hasMoreComments = _is.read(hasMoreComments, 10, false);
    this.feedAction = (Action) _is.read(cache_feedAction, 11, false);
    this.mediaType = _is.read(mediaType, 12, false);
    // Reads tag 14, mirroring the gap at 13 in writeTo.
    this.isLike = _is.read(isLike, 14, false);
    this.reportKey = _is.readString(15, false);
    this.reportParams = _is.readString(16, false);
    // The three optional lists use their one-element templates in the same way as comments.
    this.linkInfoList = (ArrayList<LinkInfo>) _is.read(cache_linkInfoList, 17, false);
    this.tagLabels = (ArrayList<TagLabel>) _is.read(cache_tagLabels, 18, false);
    this.attachmentList = (ArrayList<Attachment>) _is.read(cache_attachmentList, 19, false);
    this.uiConfigInfo = (UiConfigInfo) _is.read(cache_uiConfigInfo, 20, false);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("CommentFeed { ");
    sb.append("feedId= ").append(feedId);
    sb.append(",content= ").append(content);
    sb.append(",user= ").append(user);
    sb.append(",time= ").append(time);
    sb.append(",comments= ").append(comments);
    sb.append(",seq= ").append(seq);
    sb.append(",commentCount= ").append(commentCount);
    sb.append(",likeCount= ").append(likeCount);
    sb.append(",badgeLabel= ").append(badgeLabel);
    sb.append(",dataKey= ").append(dataKey);
    sb.append(",hasMoreComments= ").append(hasMoreComments);
    sb.append(",feedAction= ").append(feedAction);
    sb.append(",mediaType= ").append(mediaType);
    sb.append(",isLike= ").append(isLike);
    sb.append(",reportKey= ").append(reportKey);
    sb.append(",reportParams= ").append(reportParams);
    sb.append(",linkInfoList= ").append(linkInfoList);
    sb.append(",tagLabels= ").append(tagLabels);
    sb.append(",attachmentList= ").append(attachmentList);
    sb.append(",uiConfigInfo= ").append(uiConfigInfo);
    sb.append(" }");
    return sb.toString();
  }

}
