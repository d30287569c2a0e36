/*
 * Reports a batch of user operations: a list of LastUserOp under tag 0, a long reportTime under
 * tag 1, a dataKey string under tag 2 and an int opScene under tag 3. The list is required on read
 * and written without a null check; the other fields are optional, and dataKey is skipped when
 * null.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class UserOptReportRequest extends JceStruct {
    /**
     * Sample list with one empty LastUserOp; readFrom uses it only to learn the element type of
     * tag 0, and it is shared by every instance.
     */
    static ArrayList<LastUserOp> cache_userOpts;
    public ArrayList<LastUserOp> userOpts = null;
    public long reportTime = 0;
    public String dataKey = "";
    public int opScene = 0;

    static {
        LastUserOp localLastUserOp = new LastUserOp();
        cache_userOpts = new ArrayList();
        cache_userOpts.add(localLastUserOp);
    }

    public UserOptReportRequest() {
    }

    public UserOptReportRequest(ArrayList<LastUserOp> userOpts) {
        this.userOpts = userOpts;
    }

    public UserOptReportRequest(ArrayList<LastUserOp> userOpts, long reportTime) {
        this.userOpts = userOpts;
        this.reportTime = reportTime;
    }

    public UserOptReportRequest(ArrayList<LastUserOp> userOpts, long reportTime, String dataKey) {
        this.userOpts = userOpts;
        this.reportTime = reportTime;
        this.dataKey = dataKey;
    }

    public UserOptReportRequest(ArrayList<LastUserOp> userOpts, long reportTime, String dataKey, int opScene) {
        this.userOpts = userOpts;
        this.reportTime = reportTime;
        this.dataKey = dataKey;
        this.opScene = opScene;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.userOpts, 0);
        _os.write(this.reportTime, 1);
        if (this.dataKey != null) {
            _os.write(this.dataKey, 2);
        }
        _os.write(this.opScene, 3);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.userOpts = (ArrayList) _is.read(cache_userOpts, 0, true);
        // Optional numeric reads pass the current value as fallback, so missing tags leave
        // reportTime and opScene unchanged, 0 on a new object.
        this.reportTime = _is.read(this.reportTime, 1, false);
        this.dataKey = _is.readString(2, false);
        this.opScene = _is.read(this.opScene, 3, false);
    }

    @Override
    public String toString() {
        return "UserOptReportRequest { userOpts= " + this.userOpts + ",reportTime= " + this.reportTime + ",dataKey= " + this.dataKey + ",opScene= " + this.opScene + " }";
    }
}
