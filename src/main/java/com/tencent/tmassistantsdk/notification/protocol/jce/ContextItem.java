package com.tencent.tmassistantsdk.notification.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Holds an id, title, context text and weight under tags 0 to 3, and every tag is optional on
 * read. PushMsgItem holds a list of these at its tag 12.
 */
public final class ContextItem extends JceStruct
{
  public byte id = 0;
  public String title = "";
  public String context = "";
  public double weight = 0.0D;

  public ContextItem()
  {
  }

  public ContextItem(byte id, String title, String context, double weight)
  {
    this.id = id;
    this.title = title;
    this.context = context;
    this.weight = weight;
  }

  public void readFrom(JceInputStream inputStream)
  {
    this.id = inputStream.read(this.id, 0, false);
    this.title = inputStream.readString(1, false);
    this.context = inputStream.readString(2, false);
    this.weight = inputStream.read(this.weight, 3, false);
  }

  public void writeTo(JceOutputStream outputStream)
  {
    // A null title or context is skipped rather than written, so such an item goes out without tag
    // 1 or 2; this matches those tags being optional in readFrom.
    outputStream.b(this.id, 0);
    if (this.title != null)
      outputStream.write(this.title, 1);
    if (this.context != null)
      outputStream.write(this.context, 2);
    outputStream.write(this.weight, 3);
  }
}
