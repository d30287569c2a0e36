/*
 * Carries one progress report to the server: the weight submitted and the data key of the task it
 * applies to. writeTo puts weight at tag 0 and puts dataKey at tag 1 only when it is non-null;
 * readFrom marks tag 0 required and tag 1 optional.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ProgressTaskReportRequest extends JceStruct {

    // 任务提交量
    public int weight = 0;
    public String dataKey = "";

    public ProgressTaskReportRequest() {
    }

    public ProgressTaskReportRequest(int weight) {
        this.weight = weight;
    }

    public ProgressTaskReportRequest(int weight, String dataKey) {
        this.weight = weight;
        this.dataKey = dataKey;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(weight, 0);
        if (null != dataKey) {
            _os.write(dataKey, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Tag 0 is required here, unlike every tag in ProgressTaskItem, so an encoded report must
        // carry weight.
        this.weight = _is.read(weight, 0, true);
        this.dataKey = _is.readString(1, false);
    }

    @Override
    public String toString() {
        StringBuilder ret = new StringBuilder("ProgressTaskReportRequest { ");
        ret.append("weight= ");
        ret.append(weight);
        ret.append(",dataKey= ");
        ret.append(dataKey);
        ret.append(" }");
        return ret.toString();
    }
}
