/*
 * Holds a text description, a longitude/latitude pair and an address as a JCE struct, serialized
 * by numeric tags 0 to 3. writeTo and readFrom must use the same tag for each field or values land
 * in the wrong place. The constructors fill fields left to right and leave the rest at their
 * defaults.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class DraftLBSInfo extends JceStruct
{
  public String desc = "";
  public double lon = 0.0;
  public double lat = 0.0;
  public String address = "";

  public DraftLBSInfo()
  {
  }

  public DraftLBSInfo(String desc)
  {
    this.desc = desc;
  }
  public DraftLBSInfo(String desc, double lon)
  {
    this.desc = desc;
    this.lon = lon;
  }
  public DraftLBSInfo(String desc, double lon, double lat)
  {
    this.desc = desc;
    this.lon = lon;
    this.lat = lat;
  }
  public DraftLBSInfo(String desc, double lon, double lat, String address)
  {
    this.desc = desc;
    this.lon = lon;
    this.lat = lat;
    this.address = address;
  }

  public void writeTo(JceOutputStream stream)
  {
    String descValue = this.desc;
    // A null string is skipped, so its tag is absent from the stream; the two doubles have no null
    // state and are always written.
    if (descValue != null) {
      stream.write(descValue, 0);
    }
    stream.write(this.lon, 1);
    stream.write(this.lat, 2);
    String addressValue = this.address;
    if (addressValue != null) {
      stream.write(addressValue, 3);
    }
  }

  public void readFrom(JceInputStream stream)
  {
    // All four tags are read as optional, so a stream missing any of them still parses. For the
    // doubles, the current field value is passed in and serves as the fallback.
    this.desc = stream.readString(0, false);
    this.lon = stream.read(this.lon, 1, false);
    this.lat = stream.read(this.lat, 2, false);
    this.address = stream.readString(3, false);
  }

  public String toString()
  {
    StringBuilder builder = new StringBuilder();
    builder.append("DraftLBSInfo { desc= ");
    builder.append(this.desc);
    builder.append(",lon= ");
    builder.append(this.lon);
    builder.append(",lat= ");
    builder.append(this.lat);
    builder.append(",address= ");
    builder.append(this.address);
    builder.append(" }");
    return builder.toString();
  }
}
