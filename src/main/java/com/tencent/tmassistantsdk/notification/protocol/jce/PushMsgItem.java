/*
 * Holds the weighting parameters for one message type. Only the byte type at tag 0 is required.
 * The weight, gap, click, cancel, refresh and reduce doubles, initFlag and a ContextItem list at
 * tags 1 to 12 are all optional. Each read receives the field's current value, and writeTo uses
 * the same tag numbers in the same order.
 */
package com.tencent.tmassistantsdk.notification.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class PushMsgItem extends JceStruct
{
  public byte type = 0;
  public double weight = 0.0D;
  public double minWeight = 0.0D;
  public double maxWeight = 0.0D;
  public double timeGap = 0.0D;
  public double minGap = 0.0D;
  public double maxGap = 0.0D;
  public double clickWeight = 0.0D;
  public double cancelWeight = 0.0D;
  public double refreshWeight = 0.0D;
  public double weightReduce = 0.0D;
  /**
   * This is the only default that is not zero or null.
   */
  public boolean initFlag = true;
  static ArrayList<ContextItem> defaultContextList = null;
  public ArrayList<ContextItem> contextList = null;

  public PushMsgItem()
  {
  }

  public PushMsgItem(byte type, double weight, double minWeight, double maxWeight, double timeGap, double minGap, double maxGap, double clickWeight, double cancelWeight, double refreshWeight, double weightReduce, boolean initFlag, ArrayList<ContextItem> contextList)
  {
    this.type = type;
    this.weight = weight;
    this.minWeight = minWeight;
    this.maxWeight = maxWeight;
    this.timeGap = timeGap;
    this.minGap = minGap;
    this.maxGap = maxGap;
    this.clickWeight = clickWeight;
    this.cancelWeight = cancelWeight;
    this.refreshWeight = refreshWeight;
    this.weightReduce = weightReduce;
    this.initFlag = initFlag;
    this.contextList = contextList;
  }

  public void readFrom(JceInputStream inputStream)
  {
    this.type = inputStream.read(this.type, 0, true);
    this.weight = inputStream.read(this.weight, 1, false);
    this.minWeight = inputStream.read(this.minWeight, 2, false);
    this.maxWeight = inputStream.read(this.maxWeight, 3, false);
    this.timeGap = inputStream.read(this.timeGap, 4, false);
    this.minGap = inputStream.read(this.minGap, 5, false);
    this.maxGap = inputStream.read(this.maxGap, 6, false);
    this.clickWeight = inputStream.read(this.clickWeight, 7, false);
    this.cancelWeight = inputStream.read(this.cancelWeight, 8, false);
    this.refreshWeight = inputStream.read(this.refreshWeight, 9, false);
    this.weightReduce = inputStream.read(this.weightReduce, 10, false);
    this.initFlag = inputStream.read(this.initFlag, 11, false);
    // As in PushMsgCfg, the element sample is created on the first readFrom and reused afterwards.
    if (defaultContextList == null)
    {
      defaultContextList = new ArrayList();
      defaultContextList.add(new ContextItem());
    }
    this.contextList = ((ArrayList)inputStream.read(defaultContextList, 12, false));
  }

  public void writeTo(JceOutputStream outputStream)
  {
    outputStream.b(this.type, 0);
    outputStream.write(this.weight, 1);
    outputStream.write(this.minWeight, 2);
    outputStream.write(this.maxWeight, 3);
    outputStream.write(this.timeGap, 4);
    outputStream.write(this.minGap, 5);
    outputStream.write(this.maxGap, 6);
    outputStream.write(this.clickWeight, 7);
    outputStream.write(this.cancelWeight, 8);
    outputStream.write(this.refreshWeight, 9);
    outputStream.write(this.weightReduce, 10);
    outputStream.write(this.initFlag, 11);
    // A null contextList is omitted, which matches tag 12 being optional in readFrom.
    if (this.contextList != null)
      outputStream.write(this.contextList, 12);
  }
}
