/*
 * Holds six numeric settings (interval, upper times, delay, start time, end time and switch
 * status) under JCE tags 0 to 5. readFrom and writeTo use the same tag for each field, and every
 * tag is required when reading. PushConfig carries the same first five fields but a list of
 * switches instead of a single status.
 */
package com.tencent.tmassistantsdk.notification.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ActiveProcessConfig extends JceStruct
{
  public long interval = 0L;
  public int upperTimes = 0;
  public long delayTime = 0L;
  public int startTime = 0;
  public int endTime = 0;
  public int switchStatus = 0;

  public ActiveProcessConfig()
  {
  }

  public ActiveProcessConfig(long interval, int upperTimes, long delayTime, int startTime, int endTime, int switchStatus)
  {
    this.interval = interval;
    this.upperTimes = upperTimes;
    this.delayTime = delayTime;
    this.startTime = startTime;
    this.endTime = endTime;
    this.switchStatus = switchStatus;
  }

  /**
   * Each read receives the field's current value along with its tag. The tag numbers must stay in
   * step with writeTo, or a round trip would put values in the wrong fields.
   */
  public void readFrom(JceInputStream inputStream)
  {
    this.interval = inputStream.read(this.interval, 0, true);
    this.upperTimes = inputStream.read(this.upperTimes, 1, true);
    this.delayTime = inputStream.read(this.delayTime, 2, true);
    this.startTime = inputStream.read(this.startTime, 3, true);
    this.endTime = inputStream.read(this.endTime, 4, true);
    this.switchStatus = inputStream.read(this.switchStatus, 5, true);
  }

  public void writeTo(JceOutputStream outputStream)
  {
    outputStream.write(this.interval, 0);
    outputStream.write(this.upperTimes, 1);
    outputStream.write(this.delayTime, 2);
    outputStream.write(this.startTime, 3);
    outputStream.write(this.endTime, 4);
    outputStream.write(this.switchStatus, 5);
  }
}
