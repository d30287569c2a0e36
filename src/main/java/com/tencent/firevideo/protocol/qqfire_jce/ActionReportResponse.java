/*
 * JCE struct for the reply to an action report: an int error code, an optional message and an
 * optional nested Action. errCode is required on read, while errMsg and action are optional.
 * writeTo skips whichever of the latter two is null.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ActionReportResponse extends JceStruct {
    /**
     * Shared decoding template that tells the stream which struct type tag 2 holds. It is not
     * modified here.
     */
    static Action cache_action = new Action();
    public int errCode = 0;
    public String errMsg = "";
    public Action action = null;

    public ActionReportResponse() {
    }

    public ActionReportResponse(int errCode) {
        this.errCode = errCode;
    }

    public ActionReportResponse(int errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public ActionReportResponse(int errCode, String errMsg, Action action) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.action = action;
    }

    public void writeTo(JceOutputStream _os) {
        // errCode is written unconditionally, which matches its required status in readFrom.
        _os.write(this.errCode, 0);
        if (this.errMsg != null) {
            _os.write(this.errMsg, 1);
        }
        if (this.action != null) {
            _os.write(this.action, 2);
        }
    }

    public void readFrom(JceInputStream _is) {
        // A stream missing tag 0 fails to decode, while missing tags 1 or 2 do not.
        this.errCode = _is.read(this.errCode, 0, true);
        this.errMsg = _is.readString(1, false);
        this.action = (Action) _is.read(cache_action, 2, false);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ActionReportResponse { errCode= ").append(this.errCode)
                .append(",errMsg= ").append(this.errMsg)
                .append(",action= ").append(this.action)
                .append(" }");
        return sb.toString();
    }

}
