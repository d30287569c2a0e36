/*
 * JCE struct carrying an error report on tags 0 to 10. It holds app and OS identification, an
 * error code with message and stack, device, user and session ids, and a free-form extra string.
 */
package com.tencent.videonative.route.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class LogReport extends JceStruct {
    public String appId = "";

    public String appVersion = "";

    public int platform = 0;

    public String osVersion = "";

    public int errorCode = 0;

    public String message = "";

    public String stack = "";

    public String deviceId = "";

    public String userId = "";

    public String sessionId = "";

    public String extra = "";

    /**
     * Strings are skipped when null, which leaves a gap in the tag sequence. The two int fields,
     * platform and errorCode, are always written.
     */
    public void writeTo(JceOutputStream _os) {
        if (null != appId) {
            _os.write(appId, 0);
        }
        if (null != appVersion) {
            _os.write(appVersion, 1);
        }
        _os.write(platform, 2);
        if (null != osVersion) {
            _os.write(osVersion, 3);
        }
        _os.write(errorCode, 4);
        if (null != message) {
            _os.write(message, 5);
        }
        if (null != stack) {
            _os.write(stack, 6);
        }
        if (null != deviceId) {
            _os.write(deviceId, 7);
        }
        if (null != userId) {
            _os.write(userId, 8);
        }
        if (null != sessionId) {
            _os.write(sessionId, 9);
        }
        if (null != extra) {
            _os.write(extra, 10);
        }
    }

    /**
     * Every tag is optional here, and the ints fall back to their current values when absent. Tag
     * numbers must stay identical to those in writeTo for a round trip to restore each field.
     */
    public void readFrom(JceInputStream _is) {
        appId = _is.readString(0, false);
        appVersion = _is.readString(1, false);
        platform = _is.read(platform, 2, false);
        osVersion = _is.readString(3, false);
        errorCode = _is.read(errorCode, 4, false);
        message = _is.readString(5, false);
        stack = _is.readString(6, false);
        deviceId = _is.readString(7, false);
        userId = _is.readString(8, false);
        sessionId = _is.readString(9, false);
        extra = _is.readString(10, false);
    }
}
