/*
 * JCE struct for requesting activity info by a data key and a scene number. Both tags are optional
 * on read. writeTo omits a null dataKey but always writes reqScene.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ActivityInfoRequest extends JceStruct {
    public String dataKey = "";
    public int reqScene = 0;

    public ActivityInfoRequest() {
    }

    public ActivityInfoRequest(String dataKey) {
        this.dataKey = dataKey;
    }

    /**
     * For example, new ActivityInfoRequest(null, 2) serialises only tag 1 with value 2, because
     * the null key is skipped.
     */
    public ActivityInfoRequest(String dataKey, int reqScene) {
        this.dataKey = dataKey;
        this.reqScene = reqScene;
    }

    public void writeTo(JceOutputStream _os) {
        if (this.dataKey != null) {
            _os.write(this.dataKey, 0);
        }
        // reqScene is an int with no null state, so it is written even at its default of 0.
        _os.write(this.reqScene, 1);
    }

    public void readFrom(JceInputStream _is) {
        // Both reads are optional. A missing reqScene tag leaves the field's current value, which
        // is 0 on a fresh instance.
        this.dataKey = _is.readString(0, false);
        this.reqScene = _is.read(this.reqScene, 1, false);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ActivityInfoRequest { dataKey= ").append(this.dataKey)
                .append(",reqScene= ").append(this.reqScene)
                .append(" }");
        return sb.toString();
    }

}
