/*
 * A request carrying one data key under JCE tag 0. writeTo leaves the key out when it is null, and
 * readFrom reads it as optional.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class CommonConfigRequest extends JceStruct {

  /**
   * data key
   */
  public String datakey = "";

  public CommonConfigRequest() {

  }

  public CommonConfigRequest(String datakey) {
    this.datakey = datakey;
  }

  public void writeTo(JceOutputStream _os) {
    if (null != datakey) {
      _os.write(datakey, 0);
    }
  }

  public void readFrom(JceInputStream _is) {
    this.datakey = _is.readString(0, false);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("CommonConfigRequest { ");
    sb.append("datakey= ").append(datakey);
    sb.append(" }");
    return sb.toString();
  }

}
