/*
 * Pairs a button label with its action URL under tags 0 and 1, both required on read. PushItem
 * carries one at tag 7.
 */
package com.tencent.tmassistantsdk.notification.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class Button extends JceStruct
{
  public String content = "";
  public String actionUrl = "";

  public Button()
  {
  }

  public Button(String content, String actionUrl)
  {
    this.content = content;
    this.actionUrl = actionUrl;
  }

  public void readFrom(JceInputStream inputStream)
  {
    this.content = inputStream.readString(0, true);
    this.actionUrl = inputStream.readString(1, true);
  }

  public void writeTo(JceOutputStream outputStream)
  {
    outputStream.write(this.content, 0);
    outputStream.write(this.actionUrl, 1);
  }
}
