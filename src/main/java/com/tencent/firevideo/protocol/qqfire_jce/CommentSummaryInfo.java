/*
 * Wraps a single comment total as a JCE struct under tag 0. writeTo always writes it, and readFrom
 * treats it as optional, passing the current value in as the fallback.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 评论摘要
 */
public final class CommentSummaryInfo extends JceStruct {

  /**
   * 评论总数
   */
  public long commentCount = 0;

  public CommentSummaryInfo() {

  }

  public CommentSummaryInfo(long commentCount) {
    this.commentCount = commentCount;
  }

  public void writeTo(JceOutputStream _os) {
    _os.write(commentCount, 0);
  }

  public void readFrom(JceInputStream _is) {
    this.commentCount = _is.read(commentCount, 0, false);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("CommentSummaryInfo { ");
    sb.append("commentCount= ").append(commentCount);
    sb.append(" }");
    return sb.toString();
  }

}
