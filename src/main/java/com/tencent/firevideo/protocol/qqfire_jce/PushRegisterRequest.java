/*
 * Registers a device for push: guid, qq, network state, bid, app version, push switches, omgId and
 * a device info map. Tags 0 to 3 are written without null checks and required on read, so those
 * four strings must be set. Tags 4 to 8 are written only when non-null and are optional on read.
 * Only an empty and a full constructor exist, so callers either pass every field or assign fields
 * one by one.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class PushRegisterRequest extends JceStruct {

    /**
     * A single empty entry supplies the map's key and value types to the reader at tag 8.
     */
    static Map<String, String> cache_deviceInfoMap;

    static { 
        cache_deviceInfoMap = new HashMap<String, String>();
        cache_deviceInfoMap.put("", "");
    }

    // guid上报
    public String guid = "";
    // qq号
    public String qq = "";
    public String netState = "";
    public String bid = "";
    /**
     * appVer and omgId start as "0", and pushOn and systemPushOn as "1"; these defaults are sent
     * unless a field is set to null.
     */
    public String appVer = "0";
    public String pushOn = "1";
    // Omgid
    public String omgId = "0";
    public String systemPushOn = "1";
    public Map<String, String> deviceInfoMap = null;

    public PushRegisterRequest() {
    }

    public PushRegisterRequest(String guid, String qq, String netState, String bid, String appVer, String pushOn, String omgId, String systemPushOn, Map<String, String> deviceInfoMap) {
        this.guid = guid;
        this.qq = qq;
        this.netState = netState;
        this.bid = bid;
        this.appVer = appVer;
        this.pushOn = pushOn;
        this.omgId = omgId;
        this.systemPushOn = systemPushOn;
        this.deviceInfoMap = deviceInfoMap;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(guid, 0);
        _os.write(qq, 1);
        _os.write(netState, 2);
        _os.write(bid, 3);
        if (null != appVer) {
            _os.write(appVer, 4);
        }
        if (null != pushOn) {
            _os.write(pushOn, 5);
        }
        if (null != omgId) {
            _os.write(omgId, 6);
        }
        if (null != systemPushOn) {
            _os.write(systemPushOn, 7);
        }
        if (null != deviceInfoMap) {
            _os.write(deviceInfoMap, 8);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.guid = _is.readString(0, true);
        this.qq = _is.readString(1, true);
        this.netState = _is.readString(2, true);
        this.bid = _is.readString(3, true);
        // An absent optional tag yields readString's result for a missing field, not these
        // non-empty string defaults.
        this.appVer = _is.readString(4, false);
        this.pushOn = _is.readString(5, false);
        this.omgId = _is.readString(6, false);
        this.systemPushOn = _is.readString(7, false);
        this.deviceInfoMap = (Map<String, String>) _is.read(cache_deviceInfoMap, 8, false);
    }
}
