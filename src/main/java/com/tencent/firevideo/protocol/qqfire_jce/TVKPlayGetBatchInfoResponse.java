/*
 * Holds the reply to a batch play-info request: a status code and message at tags 0 and 1, an
 * optional list of video nodes at tag 2 and an optional debug node at tag 3. readFrom fills the
 * fields from a JCE stream in tag order. writeTo writes them back in the same order and leaves out
 * vl and debug when they are null. The static caches are type templates for the decoder, built
 * once in the static block.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class TVKPlayGetBatchInfoResponse
  extends JceStruct
{
  static TVKPlayDebugNode cache_debug;
  static ArrayList<TVKPlayVideoNode> cache_vl = new ArrayList();
  public int code = 0;
  public TVKPlayDebugNode debug = null;
  public String msg = "";
  public ArrayList<TVKPlayVideoNode> vl = null;
  
  /**
   * The list template gets one sample element, because the list decoder takes the element type for
   * tag 2 from the template's first entry.
   */
  static
  {
    TVKPlayVideoNode videoNode = new TVKPlayVideoNode();
    cache_vl.add(videoNode);
    cache_debug = new TVKPlayDebugNode();
  }
  
  public TVKPlayGetBatchInfoResponse() {}
  
  public TVKPlayGetBatchInfoResponse(int code)
  {
    this.code = code;
  }
  
  public TVKPlayGetBatchInfoResponse(int code, String msg)
  {
    this.code = code;
    this.msg = msg;
  }
  
  public TVKPlayGetBatchInfoResponse(int code, String msg, ArrayList<TVKPlayVideoNode> vl)
  {
    this.code = code;
    this.msg = msg;
    this.vl = vl;
  }
  
  public TVKPlayGetBatchInfoResponse(int code, String msg, ArrayList<TVKPlayVideoNode> vl, TVKPlayDebugNode debug)
  {
    this.code = code;
    this.msg = msg;
    this.vl = vl;
    this.debug = debug;
  }
  
  public void readFrom(JceInputStream inputStream)
  {
    // code and msg are required on read. msg uses readString, which needs no template object.
    code = inputStream.read(code, 0, true);
    msg = inputStream.readString(1, true);
    vl = ((ArrayList)inputStream.read(cache_vl, 2, false));
    debug = ((TVKPlayDebugNode)inputStream.read(cache_debug, 3, false));
  }
  
  public String toString()
  {
    return "TVKPlayGetBatchInfoResponse { code= " + code + ",msg= " + msg + ",vl= " + vl + ",debug= " + debug + " }";
  }
  
  public void writeTo(JceOutputStream outputStream)
  {
    outputStream.write(code, 0);
    outputStream.write(msg, 1);
    // vl and debug are written only when set, which matches their optional reads at tags 2 and 3.
    if (vl != null) {
      outputStream.write(vl, 2);
    }
    if (debug != null) {
      outputStream.write(debug, 3);
    }
  }
}
