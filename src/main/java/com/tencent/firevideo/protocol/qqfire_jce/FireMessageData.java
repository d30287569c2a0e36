/*
 * Carries one message as a JCE struct: an id, a numeric type, an opaque byte payload and a send
 * timestamp, followed by bizType and reportParams. Tags 0 to 2 are required when reading, and tags
 * 3 to 5 are optional. writeTo emits tags 0 to 4 every time and skips reportParams only when it is
 * null. The payload stays raw bytes and is not interpreted here.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class FireMessageData extends JceStruct
{
    public String msgId = "";           // 消息id
    public int type = 0;           // 消息类型
    public byte[] data = null;           // 消息内容
    public long timestamp = 0L;           // 消息发送时间
    public int bizType = 0;
    public String reportParams = "";
    public FireMessageData()
    {
    }

    public FireMessageData(String msgId)
    {
        this.msgId = msgId;
    }

    public FireMessageData(String msgId, int type)
    {
        this.msgId = msgId;
        this.type = type;
    }

    public FireMessageData(String msgId, int type, byte[] data)
    {
        this.msgId = msgId;
        this.type = type;
        this.data = data;
    }

    public FireMessageData(String msgId, int type, byte[] data, long timestamp)
    {
        this.msgId = msgId;
        this.type = type;
        this.data = data;
        this.timestamp = timestamp;
    }

    public FireMessageData(String msgId, int type, byte[] data, long timestamp, int bizType)
    {
        this.msgId = msgId;
        this.type = type;
        this.data = data;
        this.timestamp = timestamp;
        this.bizType = bizType;
    }

    public FireMessageData(String msgId, int type, byte[] data, long timestamp, int bizType, String reportParams)
    {
        this.msgId = msgId;
        this.type = type;
        this.data = data;
        this.timestamp = timestamp;
        this.bizType = bizType;
        this.reportParams = reportParams;
    }

    /**
     * msgId and data are written without null checks, and readFrom also requires both, so a
     * message must have both set before encoding.
     */
    public void writeTo(JceOutputStream jceoutputstream)
    {
        jceoutputstream.write(msgId, 0);
        jceoutputstream.write(type, 1);
        jceoutputstream.write(data, 2);
        jceoutputstream.write(timestamp, 3);
        jceoutputstream.write(bizType, 4);
        if (reportParams != null)
        {
            jceoutputstream.write(reportParams, 5);
        }
    }

    static int cache_type;
    /**
     * One-byte array used only as the type template for the required byte-array read at tag 2.
     */
    static byte cache_data[] = new byte[1];
    static
    {
        cache_data[0] = 0;
    }

    /**
     * If tag 3 or 4 is missing, timestamp or bizType keeps its current value, since that value is
     * passed as the fallback. A missing tag 5 makes reportParams null rather than an empty string.
     */
    public void readFrom(JceInputStream jceinputstream)
    {
        msgId = jceinputstream.readString(0, true);
        type = jceinputstream.read(type, 1, true);
        data = (byte[])jceinputstream.read(cache_data, 2, true);
        timestamp = jceinputstream.read(timestamp, 3, false);
        bizType = jceinputstream.read(bizType, 4, false);
        reportParams = jceinputstream.readString(5, false);
    }

    /**
     * data is concatenated as an array reference, so the text shows the array's type and identity
     * hash instead of its bytes.
     */
    public String toString()
    {
        return "FireMessageData { msgId= " + msgId + "," +
               "type= " + Integer.toString(type) + "," +
               "data= " + data + "," +
               "timestamp= " + Long.toString(timestamp) + "," +
               "bizType= " + Integer.toString(bizType) + "," +
               "reportParams= " + reportParams + " }";
    }
}
