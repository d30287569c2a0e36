/*
 * A request carrying one optional string key under JCE tag 0.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetActivityTaskRequest extends JceStruct {
    public String dataKey = "";
    
    public GetActivityTaskRequest() {
    
    }
    
    public GetActivityTaskRequest(String dataKey) {
        this.dataKey = dataKey;
    }
    
    public void writeTo(JceOutputStream jceOutputStream) {
        // A null key omits tag 0 entirely. The reader accepts that because it reads tag 0 as
        // optional.
        if (this.dataKey != null) {
            jceOutputStream.write(this.dataKey, 0);
        }
    }
    
    public void readFrom(JceInputStream jceInputStream) {
        this.dataKey = jceInputStream.readString(0, false);
    }
    
    public String toString() {
        return "GetActivityTaskRequest { dataKey= " + this.dataKey + " }";
    }
}
