/*
 * Describes one playable file as a JCE struct: fileSize, duration, md5, keyID and a list of URL
 * items at tags 0 to 4, all required on read. readFrom decodes them in tag order and writeTo
 * writes them back in the same order, with no optional fields. A static list template, seeded with
 * one empty TVKPlayURLItem, tells the decoder what element type tag 4 holds.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class TVKPlayURLNode
  extends JceStruct
{
  static ArrayList<TVKPlayURLItem> cache_urlList = new ArrayList();
  public float duration = 0.0F;
  public long fileSize = 0L;
  public String keyID = "";
  public String md5 = "";
  /**
   * urlList starts as null. Only the five-argument constructor or readFrom sets it.
   */
  public ArrayList<TVKPlayURLItem> urlList = null;
  
  /**
   * One element is added because the list decoder takes the element type from the template's first
   * entry. Every instance shares this single template.
   */
  static
  {
    TVKPlayURLItem urlItem = new TVKPlayURLItem();
    cache_urlList.add(urlItem);
  }
  
  public TVKPlayURLNode() {}
  
  public TVKPlayURLNode(long fileSize)
  {
    this.fileSize = fileSize;
  }
  
  public TVKPlayURLNode(long fileSize, float duration)
  {
    this.fileSize = fileSize;
    this.duration = duration;
  }
  
  public TVKPlayURLNode(long fileSize, float duration, String md5)
  {
    this.fileSize = fileSize;
    this.duration = duration;
    this.md5 = md5;
  }
  
  public TVKPlayURLNode(long fileSize, float duration, String md5, String keyID)
  {
    this.fileSize = fileSize;
    this.duration = duration;
    this.md5 = md5;
    this.keyID = keyID;
  }
  
  public TVKPlayURLNode(long fileSize, float duration, String md5, String keyID, ArrayList<TVKPlayURLItem> urlList)
  {
    this.fileSize = fileSize;
    this.duration = duration;
    this.md5 = md5;
    this.keyID = keyID;
    this.urlList = urlList;
  }
  
  public void readFrom(JceInputStream inputStream)
  {
    fileSize = inputStream.read(fileSize, 0, true);
    duration = inputStream.read(duration, 1, true);
    md5 = inputStream.readString(2, true);
    keyID = inputStream.readString(3, true);
    // The tag 4 list is required, unlike the optional list in the response struct.
    urlList = ((ArrayList)inputStream.read(cache_urlList, 4, true));
  }
  
  public String toString()
  {
    return "TVKPlayURLNode { fileSize= " + fileSize + ",duration= " + duration + ",md5= " + md5 + ",keyID= " + keyID + ",urlList= " + urlList + " }";
  }
  
  public void writeTo(JceOutputStream outputStream)
  {
    outputStream.write(fileSize, 0);
    outputStream.write(duration, 1);
    outputStream.write(md5, 2);
    outputStream.write(keyID, 3);
    outputStream.write(urlList, 4);
  }
}
