/*
 * Response struct that pairs an error code (tag 0, required on read) with an optional list of
 * DynamicItemInfo entries (tag 1) and a scence value (tag 2). readFrom decodes each list entry as
 * a DynamicItemInfo through the static one-element template. Each entry is therefore subject to
 * that class's rules, including its required title tag.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class DynamicItemResponse extends JceStruct
{
  static ArrayList<DynamicItemInfo> cache_itemList = new ArrayList<>();
  public int errCode = 0;
  /**
   * Null by default, in which case writeTo leaves tag 1 out entirely. An empty list is not null
   * and is still written.
   */
  public ArrayList<DynamicItemInfo> itemList = null;
  /**
   * Carries the same name as a field in DynamicItemRequest but uses a different tag: 2 here and 1
   * there.
   */
  public int scence = 0;

  // Template element so the JCE reader knows the list's element type
  static
  {
    DynamicItemInfo info = new DynamicItemInfo();
    cache_itemList.add(info);
  }

  public DynamicItemResponse()
  {
  }

  public DynamicItemResponse(int errCode)
  {
    this.errCode = errCode;
  }
  public DynamicItemResponse(int errCode, ArrayList<DynamicItemInfo> itemList)
  {
    this.errCode = errCode;
    this.itemList = itemList;
  }
  public DynamicItemResponse(int errCode, ArrayList<DynamicItemInfo> itemList, int scence)
  {
    this.errCode = errCode;
    this.itemList = itemList;
    this.scence = scence;
  }

  public void writeTo(JceOutputStream stream)
  {
    stream.write(this.errCode, 0);
    ArrayList<DynamicItemInfo> itemListValue = this.itemList;
    if (itemListValue != null) {
      stream.write(itemListValue, 1);
    }
    stream.write(this.scence, 2);
  }

  public void readFrom(JceInputStream stream)
  {
    this.errCode = stream.read(this.errCode, 0, true);
    this.itemList = ((ArrayList)stream.read(cache_itemList, 1, false));
    this.scence = stream.read(this.scence, 2, false);
  }

  public String toString()
  {
    StringBuilder builder = new StringBuilder();
    builder.append("DynamicItemResponse { errCode= ");
    builder.append(this.errCode);
    builder.append(",itemList= ");
    builder.append(this.itemList);
    builder.append(",scence= ");
    builder.append(this.scence);
    builder.append(" }");
    return builder.toString();
  }
}
