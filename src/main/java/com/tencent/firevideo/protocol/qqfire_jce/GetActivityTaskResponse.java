/*
 * A response with a required int error code at tag 0, an optional message at tag 1 and an optional
 * task list at tag 2. readFrom fails only when the error code is missing.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class GetActivityTaskResponse extends JceStruct {
    /**
     * Sample list for tag 2. The static block adds one ActivityTask so the decoder knows the
     * element type to create.
     */
    static ArrayList<ActivityTask> cache_taskList = new ArrayList<>();
    public int errCode = 0;
    public String errMsg = "";
    public ArrayList<ActivityTask> taskList = null;
    
    public GetActivityTaskResponse() {
    
    }
    
    public GetActivityTaskResponse(int errCode) {
        this.errCode = errCode;
    }
    
    public GetActivityTaskResponse(int errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }
    
    public GetActivityTaskResponse(int errCode, String errMsg, ArrayList<ActivityTask> taskList) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.taskList = taskList;
    }
    
    public void writeTo(JceOutputStream jceOutputStream) {
        // errCode is written unconditionally, which matches its required read at tag 0.
        jceOutputStream.write(this.errCode, 0);
        if (this.errMsg != null) {
            jceOutputStream.write(this.errMsg, 1);
        }
        // Only null is skipped. An empty, non-null list is still written under tag 2.
        if (this.taskList != null) {
            jceOutputStream.write(this.taskList, 2);
        }
    }
    
    public void readFrom(JceInputStream jceInputStream) {
        // The current errCode is passed as a fallback, but the required flag makes a missing tag 0
        // fail rather than use it.
        this.errCode = jceInputStream.read(this.errCode, 0, true);
        this.errMsg = jceInputStream.readString(1, false);
        // The result is cast to a raw ArrayList to fit the typed field.
        this.taskList = (ArrayList) jceInputStream.read(cache_taskList, 2, false);
    }
    
    public String toString() {
        return "GetActivityTaskResponse { errCode= " + this.errCode + ",errMsg= " + this.errMsg + ",taskList= " + this.taskList + " }";
    }
    
    static {
        // Runs once at class load, after the field initializer above, so the prototype element is
        // in place before any readFrom.
        cache_taskList.add(new ActivityTask());
    }
}
