/*
 * Reply for a carrier user order: an error code, a state, four long time values, a subType, two
 * flow counters, the carrier, an int hollywoodStatus, a phone string and flowRunOut, at tags 0 to
 * 12. Each constructor fills a leading run of fields in tag order. writeTo emits every tag, except
 * userPhone when it is null. readFrom requires only errCode and state and treats tags 2 to 12 as
 * optional, keeping a field's current value when its tag is missing.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetCarrierUserOrderResponse extends JceStruct {
    public int errCode = 0;
    /**
     * state starts at 3, but readFrom requires tag 1. This default is therefore only sent by
     * objects built locally without a state argument and never results from decoding.
     */
    public int state = 3;
    /**
     * serviceTime, orderTime, cancelTime and endTime are longs at tags 2 to 5. No conversion or
     * ordering check between them happens here.
     */
    public long serviceTime = 0L;
    public long orderTime = 0L;
    public long cancelTime = 0L;
    public long endTime = 0L;
    /**
     * subType starts at -1 and, being optional on read, stays -1 when tag 6 is missing. For
     * example, a stream carrying only errCode 0 and state 1 decodes into a new object with subType
     * -1, carrier 0, flowRunOut 0 and all four times 0.
     */
    public int subType = -1;
    /**
     * flowTime and flowByte are separate long values at tags 7 and 8; nothing here relates one to
     * the other.
     */
    public long flowTime = 0L;
    public long flowByte = 0L;
    public int carrier = 0;
    public int hollywoodStatus = 0;
    /**
     * userPhone is the only field whose write depends on a null check.
     */
    public String userPhone = "";
    public int flowRunOut = 0;

    /**
     * Each constructor extends the previous one by the next field in tag order, so setting
     * flowRunOut takes all thirteen arguments; fields not passed keep their initializers.
     */
    public GetCarrierUserOrderResponse() {
    }

    public GetCarrierUserOrderResponse(int errCode) {
        this.errCode = errCode;
    }

    public GetCarrierUserOrderResponse(int errCode, int state) {
        this.errCode = errCode;
        this.state = state;
    }

    public GetCarrierUserOrderResponse(int errCode, int state, long serviceTime) {
        this.errCode = errCode;
        this.state = state;
        this.serviceTime = serviceTime;
    }

    public GetCarrierUserOrderResponse(int errCode, int state, long serviceTime, long orderTime) {
        this.errCode = errCode;
        this.state = state;
        this.serviceTime = serviceTime;
        this.orderTime = orderTime;
    }

    public GetCarrierUserOrderResponse(int errCode, int state, long serviceTime, long orderTime, long cancelTime) {
        this.errCode = errCode;
        this.state = state;
        this.serviceTime = serviceTime;
        this.orderTime = orderTime;
        this.cancelTime = cancelTime;
    }

    public GetCarrierUserOrderResponse(int errCode, int state, long serviceTime, long orderTime, long cancelTime, long endTime) {
        this.errCode = errCode;
        this.state = state;
        this.serviceTime = serviceTime;
        this.orderTime = orderTime;
        this.cancelTime = cancelTime;
        this.endTime = endTime;
    }

    public GetCarrierUserOrderResponse(int errCode, int state, long serviceTime, long orderTime, long cancelTime, long endTime, int subType) {
        this.errCode = errCode;
        this.state = state;
        this.serviceTime = serviceTime;
        this.orderTime = orderTime;
        this.cancelTime = cancelTime;
        this.endTime = endTime;
        this.subType = subType;
    }

    public GetCarrierUserOrderResponse(int errCode, int state, long serviceTime, long orderTime, long cancelTime, long endTime, int subType, long flowTime) {
        this.errCode = errCode;
        this.state = state;
        this.serviceTime = serviceTime;
        this.orderTime = orderTime;
        this.cancelTime = cancelTime;
        this.endTime = endTime;
        this.subType = subType;
        this.flowTime = flowTime;
    }

    public GetCarrierUserOrderResponse(int errCode, int state, long serviceTime, long orderTime, long cancelTime, long endTime, int subType, long flowTime, long flowByte) {
        this.errCode = errCode;
        this.state = state;
        this.serviceTime = serviceTime;
        this.orderTime = orderTime;
        this.cancelTime = cancelTime;
        this.endTime = endTime;
        this.subType = subType;
        this.flowTime = flowTime;
        this.flowByte = flowByte;
    }

    public GetCarrierUserOrderResponse(int errCode, int state, long serviceTime, long orderTime, long cancelTime, long endTime, int subType, long flowTime, long flowByte, int carrier) {
        this.errCode = errCode;
        this.state = state;
        this.serviceTime = serviceTime;
        this.orderTime = orderTime;
        this.cancelTime = cancelTime;
        this.endTime = endTime;
        this.subType = subType;
        this.flowTime = flowTime;
        this.flowByte = flowByte;
        this.carrier = carrier;
    }

    public GetCarrierUserOrderResponse(int errCode, int state, long serviceTime, long orderTime, long cancelTime, long endTime, int subType, long flowTime, long flowByte, int carrier, int hollywoodStatus) {
        this.errCode = errCode;
        this.state = state;
        this.serviceTime = serviceTime;
        this.orderTime = orderTime;
        this.cancelTime = cancelTime;
        this.endTime = endTime;
        this.subType = subType;
        this.flowTime = flowTime;
        this.flowByte = flowByte;
        this.carrier = carrier;
        this.hollywoodStatus = hollywoodStatus;
    }

    public GetCarrierUserOrderResponse(int errCode, int state, long serviceTime, long orderTime, long cancelTime, long endTime, int subType, long flowTime, long flowByte, int carrier, int hollywoodStatus, String userPhone) {
        this.errCode = errCode;
        this.state = state;
        this.serviceTime = serviceTime;
        this.orderTime = orderTime;
        this.cancelTime = cancelTime;
        this.endTime = endTime;
        this.subType = subType;
        this.flowTime = flowTime;
        this.flowByte = flowByte;
        this.carrier = carrier;
        this.hollywoodStatus = hollywoodStatus;
        this.userPhone = userPhone;
    }

    public GetCarrierUserOrderResponse(int errCode, int state, long serviceTime, long orderTime, long cancelTime, long endTime, int subType, long flowTime, long flowByte, int carrier, int hollywoodStatus, String userPhone, int flowRunOut) {
        this.errCode = errCode;
        this.state = state;
        this.serviceTime = serviceTime;
        this.orderTime = orderTime;
        this.cancelTime = cancelTime;
        this.endTime = endTime;
        this.subType = subType;
        this.flowTime = flowTime;
        this.flowByte = flowByte;
        this.carrier = carrier;
        this.hollywoodStatus = hollywoodStatus;
        this.userPhone = userPhone;
        this.flowRunOut = flowRunOut;
    }

    /**
     * Tag numbers here and in readFrom must stay paired. Changing one side only would put a value
     * into the wrong field or leave it at its default.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(this.errCode, 0);
        _os.write(this.state, 1);
        _os.write(this.serviceTime, 2);
        _os.write(this.orderTime, 3);
        _os.write(this.cancelTime, 4);
        _os.write(this.endTime, 5);
        _os.write(this.subType, 6);
        _os.write(this.flowTime, 7);
        _os.write(this.flowByte, 8);
        _os.write(this.carrier, 9);
        _os.write(this.hollywoodStatus, 10);
        // A null userPhone is omitted. readString(11, false) then gives null, so the null survives
        // a round trip.
        if (this.userPhone != null)
            _os.write(this.userPhone, 11);
        _os.write(this.flowRunOut, 12);
    }

    /**
     * errCode and state must both be present or decoding fails. Every other numeric read passes
     * the field's current value as its fallback. Decoding into a reused object therefore keeps its
     * previous value for any numeric tag the stream lacks, while userPhone becomes null.
     */
    public void readFrom(JceInputStream _is) {
        this.errCode = _is.read(this.errCode, 0, true);
        this.state = _is.read(this.state, 1, true);
        this.serviceTime = _is.read(this.serviceTime, 2, false);
        this.orderTime = _is.read(this.orderTime, 3, false);
        this.cancelTime = _is.read(this.cancelTime, 4, false);
        this.endTime = _is.read(this.endTime, 5, false);
        this.subType = _is.read(this.subType, 6, false);
        this.flowTime = _is.read(this.flowTime, 7, false);
        this.flowByte = _is.read(this.flowByte, 8, false);
        this.carrier = _is.read(this.carrier, 9, false);
        this.hollywoodStatus = _is.read(this.hollywoodStatus, 10, false);
        this.userPhone = _is.readString(11, false);
        this.flowRunOut = _is.read(this.flowRunOut, 12, false);
    }

    public String toString() {
        return "GetCarrierUserOrderResponse { errCode= " + this.errCode + "," + "state= " + this.state + "," + "serviceTime= " + this.serviceTime + "," + "orderTime= " + this.orderTime + "," + "cancelTime= " + this.cancelTime + "," + "endTime= " + this.endTime + "," + "subType= " + this.subType + "," + "flowTime= " + this.flowTime + "," + "flowByte= " + this.flowByte + "," + "carrier= " + this.carrier + "," + "hollywoodStatus= " + this.hollywoodStatus + "," + "userPhone= " + this.userPhone + "," + "flowRunOut= " + this.flowRunOut + " }";
    }

}
