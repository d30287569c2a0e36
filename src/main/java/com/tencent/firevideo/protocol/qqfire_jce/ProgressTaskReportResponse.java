/*
 * Reply to a progress report: an error code, an optional message and the updated ProgressTaskItem.
 * errCode is written at tag 0 every time and is required when reading. errMsg at tag 1 and the
 * item at tag 2 are written only when non-null and are read as optional. The nested item follows
 * ProgressTaskItem's own tag 0 to 5 layout inside tag 2.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ProgressTaskReportResponse extends JceStruct {

    /**
     * Type template for tag 2, created in the static block and shared by readFrom on every
     * instance.
     */
    static ProgressTaskItem cache_progressTaskItem;

    static { 
        cache_progressTaskItem = new ProgressTaskItem();
    }

    public int errCode = 0;
    public String errMsg = "";
    // 任务信息
    public ProgressTaskItem progressTaskItem = null;

    public ProgressTaskReportResponse() {
    }

    public ProgressTaskReportResponse(int errCode) {
        this.errCode = errCode;
    }

    public ProgressTaskReportResponse(int errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public ProgressTaskReportResponse(int errCode, String errMsg, ProgressTaskItem progressTaskItem) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.progressTaskItem = progressTaskItem;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(errCode, 0);
        if (null != errMsg) {
            _os.write(errMsg, 1);
        }
        // A null item leaves tag 2 out, so a reader sees it as absent rather than as an empty
        // item.
        if (null != progressTaskItem) {
            _os.write(progressTaskItem, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Required: every encoded response must carry errCode at tag 0.
        this.errCode = _is.read(errCode, 0, true);
        this.errMsg = _is.readString(1, false);
        this.progressTaskItem = (ProgressTaskItem) _is.read(cache_progressTaskItem, 2, false);
    }

    @Override
    public String toString() {
        StringBuilder ret = new StringBuilder("ProgressTaskReportResponse { ");
        ret.append("errCode= ");
        ret.append(errCode);
        ret.append(",errMsg= ");
        ret.append(errMsg);
        ret.append(",progressTaskItem= ");
        ret.append(progressTaskItem);
        ret.append(" }");
        return ret.toString();
    }
}
