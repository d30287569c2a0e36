/*
 * Holds a day limit at tag 0, which is required, an optional list of PushMsgItem at tag 1 and an
 * optional version at tag 2.
 */
package com.tencent.tmassistantsdk.notification.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class PushMsgCfg extends JceStruct
{
  public int dayLimit = 0;
  static ArrayList<PushMsgItem> defaultPushMsgList = null;
  public ArrayList<PushMsgItem> pushMsgList = null;
  public int version = 0;

  public PushMsgCfg()
  {
  }

  public PushMsgCfg(int dayLimit, ArrayList<PushMsgItem> pushMsgList, int version)
  {
    this.dayLimit = dayLimit;
    this.pushMsgList = pushMsgList;
    this.version = version;
  }

  public void readFrom(JceInputStream inputStream)
  {
    this.dayLimit = inputStream.read(this.dayLimit, 0, true);
    // The element sample is built on the first readFrom rather than at class load, and every later
    // call reuses it.
    if (defaultPushMsgList == null)
    {
      defaultPushMsgList = new ArrayList();
      defaultPushMsgList.add(new PushMsgItem());
    }
    this.pushMsgList = ((ArrayList)inputStream.read(defaultPushMsgList, 1, false));
    this.version = inputStream.read(this.version, 2, false);
  }

  public void writeTo(JceOutputStream outputStream)
  {
    outputStream.write(this.dayLimit, 0);
    // A null list is left out of the output, which matches tag 1 being optional on read.
    if (this.pushMsgList != null)
      outputStream.write(this.pushMsgList, 1);
    outputStream.write(this.version, 2);
  }
}
