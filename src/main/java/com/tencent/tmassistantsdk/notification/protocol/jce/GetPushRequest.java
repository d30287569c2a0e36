/*
 * Carries an Integer-to-Integer map, the yybQua string and a list of Long ids under tags 0 to 2,
 * all required on read.
 */
package com.tencent.tmassistantsdk.notification.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class GetPushRequest extends JceStruct
{
  /**
   * The two static samples, each holding a single zero entry, show read the expected key, value
   * and element types. readFrom then replaces typeMap and idList with whatever read returns.
   */
  static Map<Integer, Integer> defaultTypeMap = new HashMap();
  static ArrayList<Long> defaultIdList;
  public Map<Integer, Integer> typeMap = null;
  public String yybQua = "";
  public ArrayList<Long> idList = null;

  static
  {
    defaultTypeMap.put(Integer.valueOf(0), Integer.valueOf(0));
    defaultIdList = new ArrayList();
    defaultIdList.add(Long.valueOf(0L));
  }

  public GetPushRequest()
  {
  }

  public GetPushRequest(Map<Integer, Integer> typeMap, String yybQua, ArrayList<Long> idList)
  {
    this.typeMap = typeMap;
    this.yybQua = yybQua;
    this.idList = idList;
  }

  public void readFrom(JceInputStream inputStream)
  {
    this.typeMap = ((Map)inputStream.read(defaultTypeMap, 0, true));
    this.yybQua = inputStream.readString(1, true);
    this.idList = ((ArrayList)inputStream.read(defaultIdList, 2, true));
  }

  /**
   * typeMap and idList start null and are written with no null check, unlike the optional fields
   * in ContextItem. They need values before writeTo runs.
   */
  public void writeTo(JceOutputStream outputStream)
  {
    outputStream.write(this.typeMap, 0);
    outputStream.write(this.yybQua, 1);
    outputStream.write(this.idList, 2);
  }
}
