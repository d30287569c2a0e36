/*
 * Wraps a list of video id strings at JCE tag 0, the struct's only field, which is required on
 * read.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class TVKPlayVideoInfo
  extends JceStruct
{
  static ArrayList<String> cache_vids = new ArrayList();
  public ArrayList<String> vids = null;
  
  /**
   * The template list holds one empty string so the decoder knows that tag 0 holds String
   * elements.
   */
  static
  {
    cache_vids.add("");
  }
  
  public TVKPlayVideoInfo() {}
  
  public TVKPlayVideoInfo(ArrayList<String> vids)
  {
    this.vids = vids;
  }
  
  public void readFrom(JceInputStream inputStream)
  {
    vids = ((ArrayList)inputStream.read(cache_vids, 0, true));
  }
  
  public String toString()
  {
    return "TVKPlayVideoInfo { vids= " + vids + " }";
  }
  
  public void writeTo(JceOutputStream outputStream)
  {
    outputStream.write(vids, 0);
  }
}
