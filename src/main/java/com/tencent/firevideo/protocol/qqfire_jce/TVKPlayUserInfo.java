/*
 * Carries the caller's key data and network conditions for a play request as an eight-field JCE
 * struct: ckey, ckeyVersion, ckeyRandNum and ckeyQuery at tags 0 to 3, and netType, freeISP,
 * freeCode and freeType at tags 4 to 7. readFrom requires every tag and writeTo writes every
 * field, both in tag order, so the two must change together. The last four fields match
 * TVKPlayURLEnvironment's but sit at tags 4 to 7 here, not 0 to 3.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class TVKPlayUserInfo
  extends JceStruct
{
  public String ckey = "";
  public long ckeyRandNum = 0L;
  public String ckeyQuery = "";
  public String ckeyVersion = "";
  public String freeCode = "";
  public int freeISP = 0;
  public int freeType = 0;
  public int netType = 0;
  
  /**
   * Every String starts as the empty string, not null, so a fresh instance has a value for every
   * field writeTo writes.
   */
  public TVKPlayUserInfo() {}
  
  public TVKPlayUserInfo(String ckey)
  {
    this.ckey = ckey;
  }
  
  public TVKPlayUserInfo(String ckey, String ckeyVersion)
  {
    this.ckey = ckey;
    this.ckeyVersion = ckeyVersion;
  }
  
  public TVKPlayUserInfo(String ckey, String ckeyVersion, long ckeyRandNum)
  {
    this.ckey = ckey;
    this.ckeyVersion = ckeyVersion;
    this.ckeyRandNum = ckeyRandNum;
  }
  
  public TVKPlayUserInfo(String ckey, String ckeyVersion, long ckeyRandNum, String ckeyQuery)
  {
    this.ckey = ckey;
    this.ckeyVersion = ckeyVersion;
    this.ckeyRandNum = ckeyRandNum;
    this.ckeyQuery = ckeyQuery;
  }
  
  public TVKPlayUserInfo(String ckey, String ckeyVersion, long ckeyRandNum, String ckeyQuery, int netType)
  {
    this.ckey = ckey;
    this.ckeyVersion = ckeyVersion;
    this.ckeyRandNum = ckeyRandNum;
    this.ckeyQuery = ckeyQuery;
    this.netType = netType;
  }
  
  public TVKPlayUserInfo(String ckey, String ckeyVersion, long ckeyRandNum, String ckeyQuery, int netType, int freeISP)
  {
    this.ckey = ckey;
    this.ckeyVersion = ckeyVersion;
    this.ckeyRandNum = ckeyRandNum;
    this.ckeyQuery = ckeyQuery;
    this.netType = netType;
    this.freeISP = freeISP;
  }
  
  public TVKPlayUserInfo(String ckey, String ckeyVersion, long ckeyRandNum, String ckeyQuery, int netType, int freeISP, String freeCode)
  {
    this.ckey = ckey;
    this.ckeyVersion = ckeyVersion;
    this.ckeyRandNum = ckeyRandNum;
    this.ckeyQuery = ckeyQuery;
    this.netType = netType;
    this.freeISP = freeISP;
    this.freeCode = freeCode;
  }
  
  /**
   * Arguments follow tag order 0 to 7. Shorter constructors fill a leading run of the same order
   * and leave the rest at 0 or empty. netType and freeISP are adjacent int parameters, so swapping
   * them still compiles.
   */
  public TVKPlayUserInfo(String ckey, String ckeyVersion, long ckeyRandNum, String ckeyQuery, int netType, int freeISP, String freeCode, int freeType)
  {
    this.ckey = ckey;
    this.ckeyVersion = ckeyVersion;
    this.ckeyRandNum = ckeyRandNum;
    this.ckeyQuery = ckeyQuery;
    this.netType = netType;
    this.freeISP = freeISP;
    this.freeCode = freeCode;
    this.freeType = freeType;
  }
  
  public void readFrom(JceInputStream inputStream)
  {
    // The reads go in rising tag order, the order writeTo uses. Every tag is read as required, so
    // input missing any of tags 0 to 7 fails to decode.
    ckey = inputStream.readString(0, true);
    ckeyVersion = inputStream.readString(1, true);
    ckeyRandNum = inputStream.read(ckeyRandNum, 2, true);
    ckeyQuery = inputStream.readString(3, true);
    netType = inputStream.read(netType, 4, true);
    freeISP = inputStream.read(freeISP, 5, true);
    freeCode = inputStream.readString(6, true);
    freeType = inputStream.read(freeType, 7, true);
  }
  
  public String toString()
  {
    return "TVKPlayUserInfo { ckey= " + ckey + ",ckeyVersion= " + ckeyVersion + ",ckeyRandNum= " + ckeyRandNum + ",ckeyQuery= " + ckeyQuery + ",netType= " + netType + ",freeISP= " + freeISP + ",freeCode= " + freeCode + ",freeType= " + freeType + " }";
  }
  
  public void writeTo(JceOutputStream outputStream)
  {
    // Written in the same tag order that readFrom expects, so this output can be decoded by
    // readFrom on another instance.
    outputStream.write(ckey, 0);
    outputStream.write(ckeyVersion, 1);
    outputStream.write(ckeyRandNum, 2);
    outputStream.write(ckeyQuery, 3);
    outputStream.write(netType, 4);
    outputStream.write(freeISP, 5);
    outputStream.write(freeCode, 6);
    outputStream.write(freeType, 7);
  }
}
