/*
 * Reporting for user actions, events, exposure data and request timing; the string constants hold
 * the action and exposure event names and the client data key.
 */
package com.tencent.firevideo.plugin.publish.proxy;

import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.qqlive.exposure_report.ExposureData;

import java.util.ArrayList;

public interface IReport {
    String Report_Event_Action = "user_action";
    String Report_Event_Exposure = "user_exposure";
    String Client_Data = "client_data";

    //上报打点事件,client_data:
    void reportUserAction(String eventName, String actionType, String elementId);
    void reportUserAction(String clientDataStr);
    void reportUserEvent(String eventName, String... params);
    ArrayList<ExposureData> getReportData(Action action, String reportKey);
    ArrayList<ExposureData> getReportData(TelevisionBoard board);

    /**
     * Reports one request by name and serial number, with its return code, request time and time
     * taken.
     */
    void reportCgiRequest(String cgiName, long serialNo, int retCode, long reqTime, long costTime);
}
