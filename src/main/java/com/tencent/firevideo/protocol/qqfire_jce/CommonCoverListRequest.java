/*
 * A request for cover data: type and dataKey use tags 0 and 1 and are both required on read, while
 * pageContext is the optional paging context at tag 2. writeTo mirrors this by always writing the
 * first two fields and writing pageContext only when it is non-null.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 公共封面数据请求
 */
public final class CommonCoverListRequest extends JceStruct {

  /**
   * 请求类型
   */
  public int type = 0;
  /**
   * dataKey
   */
  public String dataKey = "";
  /**
   * 翻页上下文
   */
  public String pageContext = "";

  public CommonCoverListRequest() {

  }

  public CommonCoverListRequest(int type) {
    this.type = type;
  }

  public CommonCoverListRequest(int type, String dataKey) {
    this.type = type;
    this.dataKey = dataKey;
  }

  public CommonCoverListRequest(int type, String dataKey, String pageContext) {
    this.type = type;
    this.dataKey = dataKey;
    this.pageContext = pageContext;
  }

  public void writeTo(JceOutputStream _os) {
    _os.write(type, 0);
    // dataKey has no null guard because readFrom requires tag 1.
    _os.write(dataKey, 1);
    if (null != pageContext) {
      _os.write(pageContext, 2);
    }
  }

  public void readFrom(JceInputStream _is) {
    // type and dataKey are required reads; pageContext below is optional.
    this.type = _is.read(type, 0, true);
    this.dataKey = _is.readString(1, true);
    this.pageContext = _is.readString(2, false);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("CommonCoverListRequest { ");
    sb.append("type= ").append(type);
    sb.append(",dataKey= ").append(dataKey);
    sb.append(",pageContext= ").append(pageContext);
    sb.append(" }");
    return sb.toString();
  }

}
