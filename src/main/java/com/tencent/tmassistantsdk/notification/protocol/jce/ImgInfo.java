/*
 * Holds a byte type and a data string under tags 0 and 1, both required. PushItem uses it both as
 * a single image at tag 6 and as the elements of its icon list at tag 5.
 */
package com.tencent.tmassistantsdk.notification.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ImgInfo extends JceStruct
{
  public byte type = 0;
  public String data = "";

  public ImgInfo()
  {
  }

  public ImgInfo(byte type, String data)
  {
    this.type = type;
    this.data = data;
  }

  public void readFrom(JceInputStream inputStream)
  {
    this.type = inputStream.read(this.type, 0, true);
    this.data = inputStream.readString(1, true);
  }

  public void writeTo(JceOutputStream outputStream)
  {
    outputStream.b(this.type, 0);
    outputStream.write(this.data, 1);
  }
}
