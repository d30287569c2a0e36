/*
 * Holds a ret code at tag 0 and the list of PushItem records at tag 1, both required on read.
 */
package com.tencent.tmassistantsdk.notification.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class GetPushResponse extends JceStruct
{
  /**
   * Holds one empty PushItem so that read knows the list's element type. It is built once at class
   * load, which also runs PushItem's own static setup.
   */
  static ArrayList<PushItem> defaultPushItemList;
  public int ret = 0;
  public ArrayList<PushItem> pushItemList = null;

  static
  {
    defaultPushItemList = new ArrayList();
    defaultPushItemList.add(new PushItem());
  }

  public GetPushResponse()
  {
  }

  public GetPushResponse(int ret, ArrayList<PushItem> pushItemList)
  {
    this.ret = ret;
    this.pushItemList = pushItemList;
  }

  public void readFrom(JceInputStream inputStream)
  {
    this.ret = inputStream.read(this.ret, 0, true);
    this.pushItemList = ((ArrayList)inputStream.read(defaultPushItemList, 1, true));
  }

  public void writeTo(JceOutputStream outputStream)
  {
    outputStream.write(this.ret, 0);
    outputStream.write(this.pushItemList, 1);
  }
}
