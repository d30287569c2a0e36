/*
 * Four float insets, top, left, bottom and right, at tags 0 to 3 of a JCE struct whose tags are
 * all optional. Every side starts at -1000. readFrom passes each current value as the fallback, so
 * a side missing from the stream keeps whatever the object held before reading.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class EdgeInsets extends JceStruct
{
  public float top = -1000.00000F;
  public float left = -1000.00000F;
  public float bottom = -1000.00000F;
  public float right = -1000.00000F;

  public EdgeInsets()
  {
  }

  public EdgeInsets(float top)
  {
    this.top = top;
  }
  public EdgeInsets(float top, float left)
  {
    this.top = top;
    this.left = left;
  }
  public EdgeInsets(float top, float left, float bottom)
  {
    this.top = top;
    this.left = left;
    this.bottom = bottom;
  }
  public EdgeInsets(float top, float left, float bottom, float right)
  {
    this.top = top;
    this.left = left;
    this.bottom = bottom;
    this.right = right;
  }

  /**
   * All four sides are always written, including those still at -1000. A receiver therefore cannot
   * tell an unset side from one explicitly set to -1000.
   */
  public void writeTo(JceOutputStream stream)
  {
    stream.write(this.top, 0);
    stream.write(this.left, 1);
    stream.write(this.bottom, 2);
    stream.write(this.right, 3);
  }

  public void readFrom(JceInputStream stream)
  {
    this.top = stream.read(this.top, 0, false);
    this.left = stream.read(this.left, 1, false);
    this.bottom = stream.read(this.bottom, 2, false);
    this.right = stream.read(this.right, 3, false);
  }

  public String toString()
  {
    StringBuilder builder = new StringBuilder();
    builder.append("EdgeInsets { top= ");
    builder.append(this.top);
    builder.append(",left= ");
    builder.append(this.left);
    builder.append(",bottom= ");
    builder.append(this.bottom);
    builder.append(",right= ");
    builder.append(this.right);
    builder.append(" }");
    return builder.toString();
  }
}
