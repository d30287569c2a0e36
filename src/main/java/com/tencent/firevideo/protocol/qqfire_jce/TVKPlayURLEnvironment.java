/*
 * Describes the network conditions for a play URL request as four JCE fields: netType, freeISP,
 * freeCode and freeType at tags 0 to 3. readFrom and writeTo go through the tags in the same
 * order, so a change to one must be made in the other as well. Each constructor fills a leading
 * run of these fields, and the rest stay at 0 or the empty string.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class TVKPlayURLEnvironment
  extends JceStruct
{
  public String freeCode = "";
  public int freeISP = 0;
  public int freeType = 0;
  public int netType = 0;
  
  public TVKPlayURLEnvironment() {}
  
  public TVKPlayURLEnvironment(int netType)
  {
    this.netType = netType;
  }
  
  public TVKPlayURLEnvironment(int netType, int freeISP)
  {
    this.netType = netType;
    this.freeISP = freeISP;
  }
  
  public TVKPlayURLEnvironment(int netType, int freeISP, String freeCode)
  {
    this.netType = netType;
    this.freeISP = freeISP;
    this.freeCode = freeCode;
  }
  
  public TVKPlayURLEnvironment(int netType, int freeISP, String freeCode, int freeType)
  {
    this.netType = netType;
    this.freeISP = freeISP;
    this.freeCode = freeCode;
    this.freeType = freeType;
  }
  
  public void readFrom(JceInputStream inputStream)
  {
    netType = inputStream.read(netType, 0, true);
    freeISP = inputStream.read(freeISP, 1, true);
    freeCode = inputStream.readString(2, true);
    // Every tag from 0 to 3 is read as required, so input missing any one of them fails to decode.
    freeType = inputStream.read(freeType, 3, true);
  }
  
  public String toString()
  {
    return "TVKPlayURLEnvironment { netType= " + netType + ",freeISP= " + freeISP + ",freeCode= " + freeCode + ",freeType= " + freeType + " }";
  }
  
  public void writeTo(JceOutputStream outputStream)
  {
    outputStream.write(netType, 0);
    outputStream.write(freeISP, 1);
    outputStream.write(freeCode, 2);
    outputStream.write(freeType, 3);
  }
}
