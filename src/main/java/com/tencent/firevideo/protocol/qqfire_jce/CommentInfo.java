/*
 * Carries a comment list's jump action, its total comment count and a hot-comment key in JCE
 * tagged form. writeTo puts them under tags 0 to 2 and readFrom reads them back, with tag 0
 * (action) required and the other two optional.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 评论数据信息
 */
public final class CommentInfo extends JceStruct {

  /**
   * Shared template telling readFrom which struct type to decode for tag 0.
   */
  static Action cache_action = new Action();
  /**
   * 评论列表跳转协议
   */
  public Action action = null;
  /**
   * 评论总数
   */
  public long commentCount = 0;
  /**
   * 热门评论key
   */
  public String hotCommentKey = "";

  public CommentInfo() {

  }

  public CommentInfo(Action action) {
    this.action = action;
  }

  public CommentInfo(Action action, long commentCount) {
    this.action = action;
    this.commentCount = commentCount;
  }

  public CommentInfo(Action action, long commentCount, String hotCommentKey) {
    this.action = action;
    this.commentCount = commentCount;
    this.hotCommentKey = hotCommentKey;
  }

  public void writeTo(JceOutputStream _os) {
    // action has no null guard because readFrom requires tag 0; commentCount is a primitive and is
    // always written.
    _os.write(action, 0);
    _os.write(commentCount, 1);
    // hotCommentKey is left out when null.
    if (null != hotCommentKey) {
      _os.write(hotCommentKey, 2);
    }
  }

  public void readFrom(JceInputStream _is) {
    this.action = (Action) _is.read(cache_action, 0, true);
    // commentCount is optional, and its current value is passed in as the fallback when tag 1 is
    // absent.
    this.commentCount = _is.read(commentCount, 1, false);
    this.hotCommentKey = _is.readString(2, false);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("CommentInfo { ");
    sb.append("action= ").append(action);
    sb.append(",commentCount= ").append(commentCount);
    sb.append(",hotCommentKey= ").append(hotCommentKey);
    sb.append(" }");
    return sb.toString();
  }

}
