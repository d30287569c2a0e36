/*
 * Request naming a target by its data key together with an integer type, both written and read as
 * required JCE tags 0 and 1.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class LiveAttentRequest extends JceStruct {
    /**
     * 关注的目标唯一标识ID
     */
    public String dataKey = "";
    /**
     * A plain int sent at tag 1; the class gives it no range or meaning.
     */
    public int type = 0;

    public LiveAttentRequest() {
    }

    public LiveAttentRequest(String dataKey) {
        this.dataKey = dataKey;
    }


    public LiveAttentRequest(String dataKey, int type) {
        this.dataKey = dataKey;
        this.type = type;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(dataKey, 0);
        jceOutputStream.write(type, 1);
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        dataKey = jceInputStream.readString(0, true);
        // Both reads are required, so a message missing either tag fails to decode.
        type = jceInputStream.read(type, 1, true);
    }

    @Override
    public String toString() {
        return "LiveAttentRequest { dataKey= " + dataKey + ",type= " + type + " }";
    }

}
