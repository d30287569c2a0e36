/*
 * Holds the reply to a navigation request as a JCE struct with seven tagged members, from errCode
 * at tag 0 to getOwnPickScence at tag 6. writeTo and readFrom walk the same tag numbers in the
 * same order, so a tag changed on one side must change on the other. The static cache_ objects are
 * built once in the class initializer and passed to the stream in readFrom as samples of the types
 * to decode. Only errCode is required on read, and every other tag may be absent.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class YooNavOperateResponse extends JceStruct {
    /**
     * These are class-wide type samples for readFrom, filled once by the static block at the end
     * and shared by all instances. No constructor or read assigns them into the instance fields.
     */
    static ArrayList<YooTabModuleInfo> cache_moduleList;
    static ActionBarInfo cache_actionBar;
    static TrackInfo cache_trackInfo;
    static OwnPickInfo cache_ownPickInfo;
    static PickScence cache_getOwnPickScence;
    public int errCode = 0;
    public ArrayList<YooTabModuleInfo> moduleList = null;
    public String navTitle = "";
    public ActionBarInfo actionBar = null;
    public TrackInfo trackInfo = null;
    public OwnPickInfo ownPickInfo = null;
    public PickScence getOwnPickScence = null;

    public YooNavOperateResponse() {
    }

    /**
     * Each wider constructor sets one more member, following tag order. Members left out keep
     * their field defaults: 0, an empty string or null.
     */
    public YooNavOperateResponse(int errCode) {
        this.errCode = errCode;
    }

    public YooNavOperateResponse(int errCode, ArrayList<YooTabModuleInfo> moduleList) {
        this.errCode = errCode;
        this.moduleList = moduleList;
    }

    public YooNavOperateResponse(int errCode, ArrayList<YooTabModuleInfo> moduleList, String navTitle) {
        this.errCode = errCode;
        this.moduleList = moduleList;
        this.navTitle = navTitle;
    }

    public YooNavOperateResponse(int errCode, ArrayList<YooTabModuleInfo> moduleList, String navTitle, ActionBarInfo actionBar) {
        this.errCode = errCode;
        this.moduleList = moduleList;
        this.navTitle = navTitle;
        this.actionBar = actionBar;
    }

    public YooNavOperateResponse(int errCode, ArrayList<YooTabModuleInfo> moduleList, String navTitle, ActionBarInfo actionBar, TrackInfo trackInfo) {
        this.errCode = errCode;
        this.moduleList = moduleList;
        this.navTitle = navTitle;
        this.actionBar = actionBar;
        this.trackInfo = trackInfo;
    }

    public YooNavOperateResponse(int errCode, ArrayList<YooTabModuleInfo> moduleList, String navTitle, ActionBarInfo actionBar, TrackInfo trackInfo, OwnPickInfo ownPickInfo) {
        this.errCode = errCode;
        this.moduleList = moduleList;
        this.navTitle = navTitle;
        this.actionBar = actionBar;
        this.trackInfo = trackInfo;
        this.ownPickInfo = ownPickInfo;
    }

    public YooNavOperateResponse(int errCode, ArrayList<YooTabModuleInfo> moduleList, String navTitle, ActionBarInfo actionBar, TrackInfo trackInfo, OwnPickInfo ownPickInfo, PickScence getOwnPickScence) {
        this.errCode = errCode;
        this.moduleList = moduleList;
        this.navTitle = navTitle;
        this.actionBar = actionBar;
        this.trackInfo = trackInfo;
        this.ownPickInfo = ownPickInfo;
        this.getOwnPickScence = getOwnPickScence;
    }

    public void writeTo(JceOutputStream _os) {
        // errCode is a primitive and is always written. Each reference member below is skipped
        // when null, so a null field simply has no tag in the output.
        _os.write(this.errCode, 0);
        if (null != this.moduleList) {
            _os.write(this.moduleList, 1);
        }
        if (null != this.navTitle) {
            _os.write(this.navTitle, 2);
        }
        if (null != this.actionBar) {
            _os.write(this.actionBar, 3);
        }
        if (null != this.trackInfo) {
            _os.write(this.trackInfo, 4);
        }
        if (null != this.ownPickInfo) {
            _os.write(this.ownPickInfo, 5);
        }
        if (null != this.getOwnPickScence) {
            _os.write(this.getOwnPickScence, 6);
        }
    }

    public void readFrom(JceInputStream _is) {
        // errCode is the only required tag, and the current value is passed as the int read's
        // default.
        this.errCode = _is.read(this.errCode, 0, true);
        // The sample list holds one YooTabModuleInfo so the stream can tell the element type of
        // the list under tag 1. The raw ArrayList cast follows from the untyped return.
        this.moduleList = (ArrayList) _is.read(cache_moduleList, 1, false);
        this.navTitle = _is.readString(2, false);
        this.actionBar = (ActionBarInfo) _is.read(cache_actionBar, 3, false);
        this.trackInfo = (TrackInfo) _is.read(cache_trackInfo, 4, false);
        this.ownPickInfo = (OwnPickInfo) _is.read(cache_ownPickInfo, 5, false);
        this.getOwnPickScence = (PickScence) _is.read(cache_getOwnPickScence, 6, false);
    }

    /**
     * Builds a one-line dump such as YooNavOperateResponse { errCode= 0,moduleList= null,... }. A
     * null member prints as null because StringBuilder.append writes that text for null
     * references.
     */
    public String toString() {
        StringBuilder ret = new StringBuilder("YooNavOperateResponse { errCode= ");
        ret.append(this.errCode);
        ret.append(",moduleList= ");
        ret.append(this.moduleList);
        ret.append(",navTitle= ");
        ret.append(this.navTitle);
        ret.append(",actionBar= ");
        ret.append(this.actionBar);
        ret.append(",trackInfo= ");
        ret.append(this.trackInfo);
        ret.append(",ownPickInfo= ");
        ret.append(this.ownPickInfo);
        ret.append(",getOwnPickScence= ");
        ret.append(this.getOwnPickScence);
        ret.append(" }");
        return ret.toString();
    }

    static {
        // Runs once when the class loads, before any readFrom can use the samples. The list sample
        // gets exactly one element so its element type is visible.
        cache_moduleList = new ArrayList();
        cache_moduleList.add(new YooTabModuleInfo());
        cache_actionBar = new ActionBarInfo();
        cache_trackInfo = new TrackInfo();
        cache_ownPickInfo = new OwnPickInfo();
        cache_getOwnPickScence = new PickScence();
    }
}
