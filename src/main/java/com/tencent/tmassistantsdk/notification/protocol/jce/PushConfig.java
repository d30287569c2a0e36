/*
 * Holds interval, upper times, delay, start time and end time at tags 0 to 4, then an Integer
 * switch list at tag 5 and a String ROM whitelist at tag 6. Every tag is required on read, and
 * writeTo emits the fields in the same tag order. The first five fields match those of
 * ActiveProcessConfig.
 */
package com.tencent.tmassistantsdk.notification.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class PushConfig extends JceStruct
{
  public long interval = 0L;
  public int upperTimes = 0;
  public long delayTime = 0L;
  public int startTime = 0;
  public int endTime = 0;
  static ArrayList<Integer> defaultSwitchList = new ArrayList();
  public ArrayList<Integer> switchList = null;
  static ArrayList<String> defaultRomWhiteList;
  public ArrayList<String> romWhiteList = null;

  /**
   * Static initializers run in textual order, so defaultSwitchList already exists when this block
   * adds its 0 entry, while defaultRomWhiteList is created here. readFrom depends on both samples
   * being non-null.
   */
  static
  {
    defaultSwitchList.add(Integer.valueOf(0));
    defaultRomWhiteList = new ArrayList();
    defaultRomWhiteList.add("");
  }

  public PushConfig()
  {
  }

  public PushConfig(long interval, int upperTimes, long delayTime, int startTime, int endTime, ArrayList<Integer> switchList, ArrayList<String> romWhiteList)
  {
    this.interval = interval;
    this.upperTimes = upperTimes;
    this.delayTime = delayTime;
    this.startTime = startTime;
    this.endTime = endTime;
    this.switchList = switchList;
    this.romWhiteList = romWhiteList;
  }

  public void readFrom(JceInputStream inputStream)
  {
    this.interval = inputStream.read(this.interval, 0, true);
    this.upperTimes = inputStream.read(this.upperTimes, 1, true);
    this.delayTime = inputStream.read(this.delayTime, 2, true);
    this.startTime = inputStream.read(this.startTime, 3, true);
    this.endTime = inputStream.read(this.endTime, 4, true);
    this.switchList = ((ArrayList)inputStream.read(defaultSwitchList, 5, true));
    this.romWhiteList = ((ArrayList)inputStream.read(defaultRomWhiteList, 6, true));
  }

  /**
   * switchList and romWhiteList start null and are written without a null check, so they need
   * values before this call.
   */
  public void writeTo(JceOutputStream outputStream)
  {
    outputStream.write(this.interval, 0);
    outputStream.write(this.upperTimes, 1);
    outputStream.write(this.delayTime, 2);
    outputStream.write(this.startTime, 3);
    outputStream.write(this.endTime, 4);
    outputStream.write(this.switchList, 5);
    outputStream.write(this.romWhiteList, 6);
  }
}
