/*
 * Request struct with two ints: carrier at tag 0 and scence at tag 1. writeTo always writes both.
 * On read, only carrier is required.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class DynamicItemRequest extends JceStruct
{
  /**
   * Defaults to -1 rather than 0, so a request built with the no-argument constructor still sends
   * -1 at tag 0.
   */
  public int carrier = -1;
  public int scence = 0;

  public DynamicItemRequest()
  {
  }

  public DynamicItemRequest(int carrier)
  {
    this.carrier = carrier;
  }
  public DynamicItemRequest(int carrier, int scence)
  {
    this.carrier = carrier;
    this.scence = scence;
  }

  public void writeTo(JceOutputStream stream)
  {
    stream.write(this.carrier, 0);
    stream.write(this.scence, 1);
  }

  public void readFrom(JceInputStream stream)
  {
    this.carrier = stream.read(this.carrier, 0, true);
    this.scence = stream.read(this.scence, 1, false);
  }

  public String toString()
  {
    StringBuilder builder = new StringBuilder();
    builder.append("DynamicItemRequest { carrier= ");
    builder.append(this.carrier);
    builder.append(",scence= ");
    builder.append(this.scence);
    builder.append(" }");
    return builder.toString();
  }
}
