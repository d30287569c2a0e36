/*
 * Carries a batch play-info request as a JCE struct: user, app and video sub-structs at tags 0 to
 * 2, plus an optional debug struct at tag 3. readFrom and writeTo must use the same tag numbers
 * and types, so a tag can't be changed on one side only. The static cache_ objects are templates
 * passed to the stream so it knows which struct type to decode at each tag, and every instance
 * shares them.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class TVKPlayGetBatchInfoRequest
  extends JceStruct
{
  static TVKPlayAppInfo cache_app = new TVKPlayAppInfo();
  static TVKPlayDebugInfo cache_debug = new TVKPlayDebugInfo();
  static TVKPlayUserInfo cache_user = new TVKPlayUserInfo();
  static TVKPlayVideoInfo cache_video = new TVKPlayVideoInfo();
  public TVKPlayAppInfo app = null;
  public TVKPlayDebugInfo debug = null;
  public TVKPlayUserInfo user = null;
  public TVKPlayVideoInfo video = null;
  
  public TVKPlayGetBatchInfoRequest() {}
  
  public TVKPlayGetBatchInfoRequest(TVKPlayUserInfo user)
  {
    this.user = user;
  }
  
  public TVKPlayGetBatchInfoRequest(TVKPlayUserInfo user, TVKPlayAppInfo app)
  {
    this.user = user;
    this.app = app;
  }
  
  public TVKPlayGetBatchInfoRequest(TVKPlayUserInfo user, TVKPlayAppInfo app, TVKPlayVideoInfo video)
  {
    this.user = user;
    this.app = app;
    this.video = video;
  }
  
  public TVKPlayGetBatchInfoRequest(TVKPlayUserInfo user, TVKPlayAppInfo app, TVKPlayVideoInfo video, TVKPlayDebugInfo debug)
  {
    this.user = user;
    this.app = app;
    this.video = video;
    this.debug = debug;
  }
  
  public void readFrom(JceInputStream inputStream)
  {
    // Tags 0 to 2 are read as required, so input missing any of them fails to decode. debug at tag
    // 3 is optional.
    user = ((TVKPlayUserInfo)inputStream.read(cache_user, 0, true));
    app = ((TVKPlayAppInfo)inputStream.read(cache_app, 1, true));
    video = ((TVKPlayVideoInfo)inputStream.read(cache_video, 2, true));
    debug = ((TVKPlayDebugInfo)inputStream.read(cache_debug, 3, false));
  }
  
  public String toString()
  {
    return "TVKPlayGetBatchInfoRequest { user= " + user + ",app= " + app + ",video= " + video + ",debug= " + debug + " }";
  }
  
  public void writeTo(JceOutputStream outputStream)
  {
    // user, app and video are written with no null check. debug is left out when null, which
    // matches its optional read.
    outputStream.write(user, 0);
    outputStream.write(app, 1);
    outputStream.write(video, 2);
    if (debug != null) {
      outputStream.write(debug, 3);
    }
  }
}
