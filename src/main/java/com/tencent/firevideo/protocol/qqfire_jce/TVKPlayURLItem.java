/*
 * Pairs a URL string at tag 0 with an int vt at tag 1 as a JCE struct, read and written in that
 * tag order, with both fields required.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class TVKPlayURLItem
  extends JceStruct
{
  public String url = "";
  public int vt = 0;
  
  public TVKPlayURLItem() {}
  
  public TVKPlayURLItem(String url)
  {
    this.url = url;
  }
  
  /**
   * Arguments follow tag order. Through the one-argument constructor vt stays 0.
   */
  public TVKPlayURLItem(String url, int vt)
  {
    this.url = url;
    this.vt = vt;
  }
  
  public void readFrom(JceInputStream inputStream)
  {
    url = inputStream.readString(0, true);
    vt = inputStream.read(vt, 1, true);
  }
  
  public String toString()
  {
    return "TVKPlayURLItem { url= " + url + ",vt= " + vt + " }";
  }
  
  public void writeTo(JceOutputStream outputStream)
  {
    outputStream.write(url, 0);
    outputStream.write(vt, 1);
  }
}
