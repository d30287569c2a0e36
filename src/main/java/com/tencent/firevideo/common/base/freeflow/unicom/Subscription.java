package com.tencent.firevideo.common.base.freeflow.unicom;

/**
 * 联通订购关系查询结果（CarrierUnicomOrderHandler.parseSubscription 解析得到）
 */
public class Subscription {
    /** 0 ordered, 1 cancelled (valid until endTime). */
    public int type;
    public long orderTime;
    public long endTime;
    public long cancelTime;
    public int flowTime;
    public int flowByte;
    public int hollywoodStatus = -1;
    public String userPhone;
    public int subType = -1;
    public String pseudoCode;

    @Override
    public String toString() {
        return "Subscription{type=" + type + ", orderTime=" + orderTime + ", endTime=" + endTime
                + ", cancelTime=" + cancelTime + ", flowTime=" + flowTime + ", flowByte=" + flowByte
                + ", hollywoodStatus=" + hollywoodStatus + ", userPhone=" + userPhone + ", subType=" + subType
                + ", pseudoCode=" + pseudoCode + "}";
    }
}
