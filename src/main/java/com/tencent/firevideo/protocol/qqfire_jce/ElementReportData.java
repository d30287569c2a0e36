/*
 * Pairs an element id (tag 0) with a string-to-string parameter map (tag 1) in a JCE struct. Both
 * tags are skipped on write when null and are optional on read, so either one may be absent.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class ElementReportData extends JceStruct
{
  /**
   * Static template shared by every instance. Its single empty-string entry only tells the reader
   * the key and value types for tag 1.
   */
  static Map<String, String> cache_elementParams = new HashMap<>();
  public String elementId = "";
  public Map<String, String> elementParams = null;

  // Template entry so the JCE reader knows the map's key and value types
  static
  {
    cache_elementParams.put("", "");
  }

  public ElementReportData()
  {
  }

  public ElementReportData(String elementId)
  {
    this.elementId = elementId;
  }
  public ElementReportData(String elementId, Map<String, String> elementParams)
  {
    this.elementId = elementId;
    this.elementParams = elementParams;
  }

  public void writeTo(JceOutputStream stream)
  {
    String elementIdValue = this.elementId;
    if (elementIdValue != null) {
      stream.write(elementIdValue, 0);
    }
    Map<String, String> elementParamsValue = this.elementParams;
    // A null map is left out of the stream, while an empty map is still written at tag 1.
    if (elementParamsValue != null) {
      stream.write(elementParamsValue, 1);
    }
  }

  public void readFrom(JceInputStream stream)
  {
    this.elementId = stream.readString(0, false);
    this.elementParams = ((Map)stream.read(cache_elementParams, 1, false));
  }

  public String toString()
  {
    StringBuilder builder = new StringBuilder();
    builder.append("ElementReportData { elementId= ");
    builder.append(this.elementId);
    builder.append(",elementParams= ");
    // The map is printed through its own toString, and appears as null when unset.
    builder.append(this.elementParams);
    builder.append(" }");
    return builder.toString();
  }
}
