/*
 * Carries one update request as 27 public fields and converts it to and from the JCE tagged binary
 * form through the JceStruct hooks writeTo and readFrom. Each field has a fixed tag from 0 to 26,
 * and the fields are declared in that same tag order. Callers fill the fields directly, or through
 * a chain of constructors that each set a longer leading run of them. writeTo emits the fields by
 * ascending tag and readFrom reads them back in the same order, so the field list and both methods
 * must stay in step. toString prints every field in tag order.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Being final, the class cannot be subclassed, so its wire layout is set entirely by writeTo and
 * readFrom below. The tag of each field is written only in those two methods, never on the
 * declaration.
 */
public final class AppUpdateRequest extends JceStruct {
    /**
     * Declaration order matches tag order: iType is tag 0, iOs tag 1, and so on down to iFromSence
     * at tag 26. That lets the constructors, writeTo and readFrom be checked against one another
     * line by line.
     */
    public int iType = 0;
    public int iOs = 0;
    /**
     * String fields start non-null, so an object built by a constructor that stops before this
     * parameter still writes the field. Only an explicit null, from a constructor argument or a
     * direct assignment, makes writeTo leave tag 2 out.
     */
    public String strOsVersion = "";
    public int iPlatform = 0;
    public String strCpu = "";
    public int iAppPlatform = 0;
    public String strAppVersionName = "";
    public int iAppVersionCode = 0;
    public int iUpdaterVersion = 0;
    public String strMemorySize = "";
    public String strDeviceId = "";
    public String strQq = "";
    public String strDeviceType = "";
    public int iCgiVersion = 0;
    public String strMarketId = "";
    public String strGuid = "";
    public int iAppVerionBuild = 0;
    /**
     * lUnixTime is one of only two long fields, along with ldH5Version. writeTo and readFrom reach
     * the long overloads because of this declared type, so changing it to int would change which
     * overload is chosen on both sides.
     */
    public long lUnixTime = 0;
    public String strAppId = "";
    public String strIp = "";
    /**
     * iH5Version (tag 20, int) and ldH5Version (tag 25, long) are separate fields on separate
     * tags, and setting one never touches the other.
     */
    public int iH5Version = 0;
    public int iIsJailBreakDevice = 0;
    public int iDebug = 0;
    public int iInnerReq = 0;
    public String strOriIp = "";
    public long ldH5Version = 0;
    public int iFromSence = 0;

    /**
     * Leaves every field at its declared default: zero for numbers, a non-null string for text.
     * readFrom can then fill such an instance, and its numeric reads use these current values as
     * their defaults.
     */
    public AppUpdateRequest() {
    }

    /**
     * Each constructor from here on takes one more leading field than the one before, in tag
     * order, and leaves the rest at their defaults. For example, new AppUpdateRequest(2, 1) sets
     * iType to 2 and iOs to 1, and keeps strOsVersion at its default. Arguments are stored as
     * given, so a null string argument stays null.
     */
    public AppUpdateRequest(int iType) {
        this.iType = iType;
    }

    public AppUpdateRequest(int iType, int iOs) {
        this.iType = iType;
        this.iOs = iOs;
    }

    public AppUpdateRequest(int iType, int iOs, String strOsVersion) {
        this.iType = iType;
        this.iOs = iOs;
        this.strOsVersion = strOsVersion;
    }

    public AppUpdateRequest(int iType, int iOs, String strOsVersion, int iPlatform) {
        this.iType = iType;
        this.iOs = iOs;
        this.strOsVersion = strOsVersion;
        this.iPlatform = iPlatform;
    }

    /**
     * With five arguments such as (1, 2, "x", 3, null), strCpu is stored as null. writeTo then
     * skips tag 4 but still writes iPlatform at tag 3 and iAppPlatform at tag 5.
     */
    public AppUpdateRequest(int iType, int iOs, String strOsVersion, int iPlatform, String strCpu) {
        this.iType = iType;
        this.iOs = iOs;
        this.strOsVersion = strOsVersion;
        this.iPlatform = iPlatform;
        this.strCpu = strCpu;
    }

    public AppUpdateRequest(int iType, int iOs, String strOsVersion, int iPlatform, String strCpu, int iAppPlatform) {
        this.iType = iType;
        this.iOs = iOs;
        this.strOsVersion = strOsVersion;
        this.iPlatform = iPlatform;
        this.strCpu = strCpu;
        this.iAppPlatform = iAppPlatform;
    }

    public AppUpdateRequest(int iType, int iOs, String strOsVersion, int iPlatform, String strCpu, int iAppPlatform, String strAppVersionName) {
        this.iType = iType;
        this.iOs = iOs;
        this.strOsVersion = strOsVersion;
        this.iPlatform = iPlatform;
        this.strCpu = strCpu;
        this.iAppPlatform = iAppPlatform;
        this.strAppVersionName = strAppVersionName;
    }

    public AppUpdateRequest(int iType, int iOs, String strOsVersion, int iPlatform, String strCpu, int iAppPlatform, String strAppVersionName, int iAppVersionCode) {
        this.iType = iType;
        this.iOs = iOs;
        this.strOsVersion = strOsVersion;
        this.iPlatform = iPlatform;
        this.strCpu = strCpu;
        this.iAppPlatform = iAppPlatform;
        this.strAppVersionName = strAppVersionName;
        this.iAppVersionCode = iAppVersionCode;
    }

    public AppUpdateRequest(int iType, int iOs, String strOsVersion, int iPlatform, String strCpu, int iAppPlatform, String strAppVersionName, int iAppVersionCode, int iUpdaterVersion) {
        this.iType = iType;
        this.iOs = iOs;
        this.strOsVersion = strOsVersion;
        this.iPlatform = iPlatform;
        this.strCpu = strCpu;
        this.iAppPlatform = iAppPlatform;
        this.strAppVersionName = strAppVersionName;
        this.iAppVersionCode = iAppVersionCode;
        this.iUpdaterVersion = iUpdaterVersion;
    }

    /**
     * strMemorySize is a String, not a number, so whatever text is passed here is stored and
     * written at tag 9 as is.
     */
    public AppUpdateRequest(int iType, int iOs, String strOsVersion, int iPlatform, String strCpu, int iAppPlatform, String strAppVersionName, int iAppVersionCode, int iUpdaterVersion, String strMemorySize) {
        this.iType = iType;
        this.iOs = iOs;
        this.strOsVersion = strOsVersion;
        this.iPlatform = iPlatform;
        this.strCpu = strCpu;
        this.iAppPlatform = iAppPlatform;
        this.strAppVersionName = strAppVersionName;
        this.iAppVersionCode = iAppVersionCode;
        this.iUpdaterVersion = iUpdaterVersion;
        this.strMemorySize = strMemorySize;
    }

    public AppUpdateRequest(int iType, int iOs, String strOsVersion, int iPlatform, String strCpu, int iAppPlatform, String strAppVersionName, int iAppVersionCode, int iUpdaterVersion, String strMemorySize, String strDeviceId) {
        this.iType = iType;
        this.iOs = iOs;
        this.strOsVersion = strOsVersion;
        this.iPlatform = iPlatform;
        this.strCpu = strCpu;
        this.iAppPlatform = iAppPlatform;
        this.strAppVersionName = strAppVersionName;
        this.iAppVersionCode = iAppVersionCode;
        this.iUpdaterVersion = iUpdaterVersion;
        this.strMemorySize = strMemorySize;
        this.strDeviceId = strDeviceId;
    }

    public AppUpdateRequest(int iType, int iOs, String strOsVersion, int iPlatform, String strCpu, int iAppPlatform, String strAppVersionName, int iAppVersionCode, int iUpdaterVersion, String strMemorySize, String strDeviceId, String strQq) {
        this.iType = iType;
        this.iOs = iOs;
        this.strOsVersion = strOsVersion;
        this.iPlatform = iPlatform;
        this.strCpu = strCpu;
        this.iAppPlatform = iAppPlatform;
        this.strAppVersionName = strAppVersionName;
        this.iAppVersionCode = iAppVersionCode;
        this.iUpdaterVersion = iUpdaterVersion;
        this.strMemorySize = strMemorySize;
        this.strDeviceId = strDeviceId;
        this.strQq = strQq;
    }

    public AppUpdateRequest(int iType, int iOs, String strOsVersion, int iPlatform, String strCpu, int iAppPlatform, String strAppVersionName, int iAppVersionCode, int iUpdaterVersion, String strMemorySize, String strDeviceId, String strQq, String strDeviceType) {
        this.iType = iType;
        this.iOs = iOs;
        this.strOsVersion = strOsVersion;
        this.iPlatform = iPlatform;
        this.strCpu = strCpu;
        this.iAppPlatform = iAppPlatform;
        this.strAppVersionName = strAppVersionName;
        this.iAppVersionCode = iAppVersionCode;
        this.iUpdaterVersion = iUpdaterVersion;
        this.strMemorySize = strMemorySize;
        this.strDeviceId = strDeviceId;
        this.strQq = strQq;
        this.strDeviceType = strDeviceType;
    }

    /**
     * iCgiVersion, the fourteenth parameter, is the first int after four String parameters in a
     * row. A misplaced argument fails to compile only where the types differ. Swapping two
     * adjacent String arguments such as strDeviceId and strQq compiles and silently swaps tags 10
     * and 11.
     */
    public AppUpdateRequest(int iType, int iOs, String strOsVersion, int iPlatform, String strCpu, int iAppPlatform, String strAppVersionName, int iAppVersionCode, int iUpdaterVersion, String strMemorySize, String strDeviceId, String strQq, String strDeviceType, int iCgiVersion) {
        this.iType = iType;
        this.iOs = iOs;
        this.strOsVersion = strOsVersion;
        this.iPlatform = iPlatform;
        this.strCpu = strCpu;
        this.iAppPlatform = iAppPlatform;
        this.strAppVersionName = strAppVersionName;
        this.iAppVersionCode = iAppVersionCode;
        this.iUpdaterVersion = iUpdaterVersion;
        this.strMemorySize = strMemorySize;
        this.strDeviceId = strDeviceId;
        this.strQq = strQq;
        this.strDeviceType = strDeviceType;
        this.iCgiVersion = iCgiVersion;
    }

    public AppUpdateRequest(int iType, int iOs, String strOsVersion, int iPlatform, String strCpu, int iAppPlatform, String strAppVersionName, int iAppVersionCode, int iUpdaterVersion, String strMemorySize, String strDeviceId, String strQq, String strDeviceType, int iCgiVersion, String strMarketId) {
        this.iType = iType;
        this.iOs = iOs;
        this.strOsVersion = strOsVersion;
        this.iPlatform = iPlatform;
        this.strCpu = strCpu;
        this.iAppPlatform = iAppPlatform;
        this.strAppVersionName = strAppVersionName;
        this.iAppVersionCode = iAppVersionCode;
        this.iUpdaterVersion = iUpdaterVersion;
        this.strMemorySize = strMemorySize;
        this.strDeviceId = strDeviceId;
        this.strQq = strQq;
        this.strDeviceType = strDeviceType;
        this.iCgiVersion = iCgiVersion;
        this.strMarketId = strMarketId;
    }

    /**
     * strMarketId and strGuid are adjacent String parameters at positions fifteen and sixteen.
     * Exchanging them compiles and swaps what goes out at tags 14 and 15.
     */
    public AppUpdateRequest(int iType, int iOs, String strOsVersion, int iPlatform, String strCpu, int iAppPlatform, String strAppVersionName, int iAppVersionCode, int iUpdaterVersion, String strMemorySize, String strDeviceId, String strQq, String strDeviceType, int iCgiVersion, String strMarketId, String strGuid) {
        this.iType = iType;
        this.iOs = iOs;
        this.strOsVersion = strOsVersion;
        this.iPlatform = iPlatform;
        this.strCpu = strCpu;
        this.iAppPlatform = iAppPlatform;
        this.strAppVersionName = strAppVersionName;
        this.iAppVersionCode = iAppVersionCode;
        this.iUpdaterVersion = iUpdaterVersion;
        this.strMemorySize = strMemorySize;
        this.strDeviceId = strDeviceId;
        this.strQq = strQq;
        this.strDeviceType = strDeviceType;
        this.iCgiVersion = iCgiVersion;
        this.strMarketId = strMarketId;
        this.strGuid = strGuid;
    }

    public AppUpdateRequest(int iType, int iOs, String strOsVersion, int iPlatform, String strCpu, int iAppPlatform, String strAppVersionName, int iAppVersionCode, int iUpdaterVersion, String strMemorySize, String strDeviceId, String strQq, String strDeviceType, int iCgiVersion, String strMarketId, String strGuid, int iAppVerionBuild) {
        this.iType = iType;
        this.iOs = iOs;
        this.strOsVersion = strOsVersion;
        this.iPlatform = iPlatform;
        this.strCpu = strCpu;
        this.iAppPlatform = iAppPlatform;
        this.strAppVersionName = strAppVersionName;
        this.iAppVersionCode = iAppVersionCode;
        this.iUpdaterVersion = iUpdaterVersion;
        this.strMemorySize = strMemorySize;
        this.strDeviceId = strDeviceId;
        this.strQq = strQq;
        this.strDeviceType = strDeviceType;
        this.iCgiVersion = iCgiVersion;
        this.strMarketId = strMarketId;
        this.strGuid = strGuid;
        this.iAppVerionBuild = iAppVerionBuild;
    }

    /**
     * This is the first constructor with a long parameter, lUnixTime, in eighteenth position. An
     * int argument passed here widens to long without a cast.
     */
    public AppUpdateRequest(int iType, int iOs, String strOsVersion, int iPlatform, String strCpu, int iAppPlatform, String strAppVersionName, int iAppVersionCode, int iUpdaterVersion, String strMemorySize, String strDeviceId, String strQq, String strDeviceType, int iCgiVersion, String strMarketId, String strGuid, int iAppVerionBuild, long lUnixTime) {
        this.iType = iType;
        this.iOs = iOs;
        this.strOsVersion = strOsVersion;
        this.iPlatform = iPlatform;
        this.strCpu = strCpu;
        this.iAppPlatform = iAppPlatform;
        this.strAppVersionName = strAppVersionName;
        this.iAppVersionCode = iAppVersionCode;
        this.iUpdaterVersion = iUpdaterVersion;
        this.strMemorySize = strMemorySize;
        this.strDeviceId = strDeviceId;
        this.strQq = strQq;
        this.strDeviceType = strDeviceType;
        this.iCgiVersion = iCgiVersion;
        this.strMarketId = strMarketId;
        this.strGuid = strGuid;
        this.iAppVerionBuild = iAppVerionBuild;
        this.lUnixTime = lUnixTime;
    }

    public AppUpdateRequest(int iType, int iOs, String strOsVersion, int iPlatform, String strCpu, int iAppPlatform, String strAppVersionName, int iAppVersionCode, int iUpdaterVersion, String strMemorySize, String strDeviceId, String strQq, String strDeviceType, int iCgiVersion, String strMarketId, String strGuid, int iAppVerionBuild, long lUnixTime, String strAppId) {
        this.iType = iType;
        this.iOs = iOs;
        this.strOsVersion = strOsVersion;
        this.iPlatform = iPlatform;
        this.strCpu = strCpu;
        this.iAppPlatform = iAppPlatform;
        this.strAppVersionName = strAppVersionName;
        this.iAppVersionCode = iAppVersionCode;
        this.iUpdaterVersion = iUpdaterVersion;
        this.strMemorySize = strMemorySize;
        this.strDeviceId = strDeviceId;
        this.strQq = strQq;
        this.strDeviceType = strDeviceType;
        this.iCgiVersion = iCgiVersion;
        this.strMarketId = strMarketId;
        this.strGuid = strGuid;
        this.iAppVerionBuild = iAppVerionBuild;
        this.lUnixTime = lUnixTime;
        this.strAppId = strAppId;
    }

    /**
     * strAppId and strIp sit next to each other as Strings at positions nineteen and twenty. As
     * with the other String runs, a swap compiles and exchanges tags 18 and 19.
     */
    public AppUpdateRequest(int iType, int iOs, String strOsVersion, int iPlatform, String strCpu, int iAppPlatform, String strAppVersionName, int iAppVersionCode, int iUpdaterVersion, String strMemorySize, String strDeviceId, String strQq, String strDeviceType, int iCgiVersion, String strMarketId, String strGuid, int iAppVerionBuild, long lUnixTime, String strAppId, String strIp) {
        this.iType = iType;
        this.iOs = iOs;
        this.strOsVersion = strOsVersion;
        this.iPlatform = iPlatform;
        this.strCpu = strCpu;
        this.iAppPlatform = iAppPlatform;
        this.strAppVersionName = strAppVersionName;
        this.iAppVersionCode = iAppVersionCode;
        this.iUpdaterVersion = iUpdaterVersion;
        this.strMemorySize = strMemorySize;
        this.strDeviceId = strDeviceId;
        this.strQq = strQq;
        this.strDeviceType = strDeviceType;
        this.iCgiVersion = iCgiVersion;
        this.strMarketId = strMarketId;
        this.strGuid = strGuid;
        this.iAppVerionBuild = iAppVerionBuild;
        this.lUnixTime = lUnixTime;
        this.strAppId = strAppId;
        this.strIp = strIp;
    }

    public AppUpdateRequest(int iType, int iOs, String strOsVersion, int iPlatform, String strCpu, int iAppPlatform, String strAppVersionName, int iAppVersionCode, int iUpdaterVersion, String strMemorySize, String strDeviceId, String strQq, String strDeviceType, int iCgiVersion, String strMarketId, String strGuid, int iAppVerionBuild, long lUnixTime, String strAppId, String strIp, int iH5Version) {
        this.iType = iType;
        this.iOs = iOs;
        this.strOsVersion = strOsVersion;
        this.iPlatform = iPlatform;
        this.strCpu = strCpu;
        this.iAppPlatform = iAppPlatform;
        this.strAppVersionName = strAppVersionName;
        this.iAppVersionCode = iAppVersionCode;
        this.iUpdaterVersion = iUpdaterVersion;
        this.strMemorySize = strMemorySize;
        this.strDeviceId = strDeviceId;
        this.strQq = strQq;
        this.strDeviceType = strDeviceType;
        this.iCgiVersion = iCgiVersion;
        this.strMarketId = strMarketId;
        this.strGuid = strGuid;
        this.iAppVerionBuild = iAppVerionBuild;
        this.lUnixTime = lUnixTime;
        this.strAppId = strAppId;
        this.strIp = strIp;
        this.iH5Version = iH5Version;
    }

    public AppUpdateRequest(int iType, int iOs, String strOsVersion, int iPlatform, String strCpu, int iAppPlatform, String strAppVersionName, int iAppVersionCode, int iUpdaterVersion, String strMemorySize, String strDeviceId, String strQq, String strDeviceType, int iCgiVersion, String strMarketId, String strGuid, int iAppVerionBuild, long lUnixTime, String strAppId, String strIp, int iH5Version, int iIsJailBreakDevice) {
        this.iType = iType;
        this.iOs = iOs;
        this.strOsVersion = strOsVersion;
        this.iPlatform = iPlatform;
        this.strCpu = strCpu;
        this.iAppPlatform = iAppPlatform;
        this.strAppVersionName = strAppVersionName;
        this.iAppVersionCode = iAppVersionCode;
        this.iUpdaterVersion = iUpdaterVersion;
        this.strMemorySize = strMemorySize;
        this.strDeviceId = strDeviceId;
        this.strQq = strQq;
        this.strDeviceType = strDeviceType;
        this.iCgiVersion = iCgiVersion;
        this.strMarketId = strMarketId;
        this.strGuid = strGuid;
        this.iAppVerionBuild = iAppVerionBuild;
        this.lUnixTime = lUnixTime;
        this.strAppId = strAppId;
        this.strIp = strIp;
        this.iH5Version = iH5Version;
        this.iIsJailBreakDevice = iIsJailBreakDevice;
    }

    public AppUpdateRequest(int iType, int iOs, String strOsVersion, int iPlatform, String strCpu, int iAppPlatform, String strAppVersionName, int iAppVersionCode, int iUpdaterVersion, String strMemorySize, String strDeviceId, String strQq, String strDeviceType, int iCgiVersion, String strMarketId, String strGuid, int iAppVerionBuild, long lUnixTime, String strAppId, String strIp, int iH5Version, int iIsJailBreakDevice, int iDebug) {
        this.iType = iType;
        this.iOs = iOs;
        this.strOsVersion = strOsVersion;
        this.iPlatform = iPlatform;
        this.strCpu = strCpu;
        this.iAppPlatform = iAppPlatform;
        this.strAppVersionName = strAppVersionName;
        this.iAppVersionCode = iAppVersionCode;
        this.iUpdaterVersion = iUpdaterVersion;
        this.strMemorySize = strMemorySize;
        this.strDeviceId = strDeviceId;
        this.strQq = strQq;
        this.strDeviceType = strDeviceType;
        this.iCgiVersion = iCgiVersion;
        this.strMarketId = strMarketId;
        this.strGuid = strGuid;
        this.iAppVerionBuild = iAppVerionBuild;
        this.lUnixTime = lUnixTime;
        this.strAppId = strAppId;
        this.strIp = strIp;
        this.iH5Version = iH5Version;
        this.iIsJailBreakDevice = iIsJailBreakDevice;
        this.iDebug = iDebug;
    }

    /**
     * iH5Version, iIsJailBreakDevice, iDebug and iInnerReq are four ints in a row at positions
     * twenty-one to twenty-four. The compiler cannot catch a swap among them, so check call sites
     * by position.
     */
    public AppUpdateRequest(int iType, int iOs, String strOsVersion, int iPlatform, String strCpu, int iAppPlatform, String strAppVersionName, int iAppVersionCode, int iUpdaterVersion, String strMemorySize, String strDeviceId, String strQq, String strDeviceType, int iCgiVersion, String strMarketId, String strGuid, int iAppVerionBuild, long lUnixTime, String strAppId, String strIp, int iH5Version, int iIsJailBreakDevice, int iDebug, int iInnerReq) {
        this.iType = iType;
        this.iOs = iOs;
        this.strOsVersion = strOsVersion;
        this.iPlatform = iPlatform;
        this.strCpu = strCpu;
        this.iAppPlatform = iAppPlatform;
        this.strAppVersionName = strAppVersionName;
        this.iAppVersionCode = iAppVersionCode;
        this.iUpdaterVersion = iUpdaterVersion;
        this.strMemorySize = strMemorySize;
        this.strDeviceId = strDeviceId;
        this.strQq = strQq;
        this.strDeviceType = strDeviceType;
        this.iCgiVersion = iCgiVersion;
        this.strMarketId = strMarketId;
        this.strGuid = strGuid;
        this.iAppVerionBuild = iAppVerionBuild;
        this.lUnixTime = lUnixTime;
        this.strAppId = strAppId;
        this.strIp = strIp;
        this.iH5Version = iH5Version;
        this.iIsJailBreakDevice = iIsJailBreakDevice;
        this.iDebug = iDebug;
        this.iInnerReq = iInnerReq;
    }

    /**
     * strOriIp, tag 24, is a separate String from strIp at tag 19. Each is stored independently,
     * and each is written by writeTo only when it is non-null.
     */
    public AppUpdateRequest(int iType, int iOs, String strOsVersion, int iPlatform, String strCpu, int iAppPlatform, String strAppVersionName, int iAppVersionCode, int iUpdaterVersion, String strMemorySize, String strDeviceId, String strQq, String strDeviceType, int iCgiVersion, String strMarketId, String strGuid, int iAppVerionBuild, long lUnixTime, String strAppId, String strIp, int iH5Version, int iIsJailBreakDevice, int iDebug, int iInnerReq, String strOriIp) {
        this.iType = iType;
        this.iOs = iOs;
        this.strOsVersion = strOsVersion;
        this.iPlatform = iPlatform;
        this.strCpu = strCpu;
        this.iAppPlatform = iAppPlatform;
        this.strAppVersionName = strAppVersionName;
        this.iAppVersionCode = iAppVersionCode;
        this.iUpdaterVersion = iUpdaterVersion;
        this.strMemorySize = strMemorySize;
        this.strDeviceId = strDeviceId;
        this.strQq = strQq;
        this.strDeviceType = strDeviceType;
        this.iCgiVersion = iCgiVersion;
        this.strMarketId = strMarketId;
        this.strGuid = strGuid;
        this.iAppVerionBuild = iAppVerionBuild;
        this.lUnixTime = lUnixTime;
        this.strAppId = strAppId;
        this.strIp = strIp;
        this.iH5Version = iH5Version;
        this.iIsJailBreakDevice = iIsJailBreakDevice;
        this.iDebug = iDebug;
        this.iInnerReq = iInnerReq;
        this.strOriIp = strOriIp;
    }

    /**
     * ldH5Version is the twenty-sixth parameter and a long, unlike the int iH5Version at position
     * twenty-one. Arguments must follow this order to land in the intended fields.
     */
    public AppUpdateRequest(int iType, int iOs, String strOsVersion, int iPlatform, String strCpu, int iAppPlatform, String strAppVersionName, int iAppVersionCode, int iUpdaterVersion, String strMemorySize, String strDeviceId, String strQq, String strDeviceType, int iCgiVersion, String strMarketId, String strGuid, int iAppVerionBuild, long lUnixTime, String strAppId, String strIp, int iH5Version, int iIsJailBreakDevice, int iDebug, int iInnerReq, String strOriIp, long ldH5Version) {
        this.iType = iType;
        this.iOs = iOs;
        this.strOsVersion = strOsVersion;
        this.iPlatform = iPlatform;
        this.strCpu = strCpu;
        this.iAppPlatform = iAppPlatform;
        this.strAppVersionName = strAppVersionName;
        this.iAppVersionCode = iAppVersionCode;
        this.iUpdaterVersion = iUpdaterVersion;
        this.strMemorySize = strMemorySize;
        this.strDeviceId = strDeviceId;
        this.strQq = strQq;
        this.strDeviceType = strDeviceType;
        this.iCgiVersion = iCgiVersion;
        this.strMarketId = strMarketId;
        this.strGuid = strGuid;
        this.iAppVerionBuild = iAppVerionBuild;
        this.lUnixTime = lUnixTime;
        this.strAppId = strAppId;
        this.strIp = strIp;
        this.iH5Version = iH5Version;
        this.iIsJailBreakDevice = iIsJailBreakDevice;
        this.iDebug = iDebug;
        this.iInnerReq = iInnerReq;
        this.strOriIp = strOriIp;
        this.ldH5Version = ldH5Version;
    }

    /**
     * This full constructor's 27 parameters match fields and tags 0 through 26 one for one. It is
     * the only constructor that sets iFromSence.
     */
    public AppUpdateRequest(int iType, int iOs, String strOsVersion, int iPlatform, String strCpu, int iAppPlatform, String strAppVersionName, int iAppVersionCode, int iUpdaterVersion, String strMemorySize, String strDeviceId, String strQq, String strDeviceType, int iCgiVersion, String strMarketId, String strGuid, int iAppVerionBuild, long lUnixTime, String strAppId, String strIp, int iH5Version, int iIsJailBreakDevice, int iDebug, int iInnerReq, String strOriIp, long ldH5Version, int iFromSence) {
        this.iType = iType;
        this.iOs = iOs;
        this.strOsVersion = strOsVersion;
        this.iPlatform = iPlatform;
        this.strCpu = strCpu;
        this.iAppPlatform = iAppPlatform;
        this.strAppVersionName = strAppVersionName;
        this.iAppVersionCode = iAppVersionCode;
        this.iUpdaterVersion = iUpdaterVersion;
        this.strMemorySize = strMemorySize;
        this.strDeviceId = strDeviceId;
        this.strQq = strQq;
        this.strDeviceType = strDeviceType;
        this.iCgiVersion = iCgiVersion;
        this.strMarketId = strMarketId;
        this.strGuid = strGuid;
        this.iAppVerionBuild = iAppVerionBuild;
        this.lUnixTime = lUnixTime;
        this.strAppId = strAppId;
        this.strIp = strIp;
        this.iH5Version = iH5Version;
        this.iIsJailBreakDevice = iIsJailBreakDevice;
        this.iDebug = iDebug;
        this.iInnerReq = iInnerReq;
        this.strOriIp = strOriIp;
        this.ldH5Version = ldH5Version;
        this.iFromSence = iFromSence;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // Numeric fields are written unconditionally, even when zero, because a primitive has no
        // null state. Each write pairs the value with its tag, and readFrom asks for the same tag
        // number to get the value back.
        jceOutputStream.write(this.iType, 0);
        jceOutputStream.write(this.iOs, 1);
        // Strings are written only when non-null. A null field is left out of the output entirely,
        // so tag 2 is simply absent from the stream.
        if (this.strOsVersion != null) {
            jceOutputStream.write(this.strOsVersion, 2);
        }
        jceOutputStream.write(this.iPlatform, 3);
        // Ints and strings alternate at tags 2 to 6, so a null string leaves a gap between two
        // always-present ints. With strCpu null, for example, the output jumps from tag 3 straight
        // to tag 5.
        if (this.strCpu != null) {
            jceOutputStream.write(this.strCpu, 4);
        }
        jceOutputStream.write(this.iAppPlatform, 5);
        if (this.strAppVersionName != null) {
            jceOutputStream.write(this.strAppVersionName, 6);
        }
        jceOutputStream.write(this.iAppVersionCode, 7);
        jceOutputStream.write(this.iUpdaterVersion, 8);
        if (this.strMemorySize != null) {
            jceOutputStream.write(this.strMemorySize, 9);
        }
        // Tags 9 to 12 are four strings in a row, each checked on its own, so any subset can be
        // missing. With only strQq null, the output runs tags 9, 10, 12 and then 13.
        if (this.strDeviceId != null) {
            jceOutputStream.write(this.strDeviceId, 10);
        }
        if (this.strQq != null) {
            jceOutputStream.write(this.strQq, 11);
        }
        if (this.strDeviceType != null) {
            jceOutputStream.write(this.strDeviceType, 12);
        }
        // iCgiVersion at tag 13 follows the string run at tags 9 to 12 and is always written. Tag
        // 13 is therefore present even when all four strings before it are null.
        jceOutputStream.write(this.iCgiVersion, 13);
        if (this.strMarketId != null) {
            jceOutputStream.write(this.strMarketId, 14);
        }
        if (this.strGuid != null) {
            jceOutputStream.write(this.strGuid, 15);
        }
        jceOutputStream.write(this.iAppVerionBuild, 16);
        // lUnixTime goes through the long overload at tag 17, between the int build number at tag
        // 16 and the strAppId string at tag 18.
        jceOutputStream.write(this.lUnixTime, 17);
        if (this.strAppId != null) {
            jceOutputStream.write(this.strAppId, 18);
        }
        if (this.strIp != null) {
            jceOutputStream.write(this.strIp, 19);
        }
        // Tags 20 to 23 are four ints written back to back with no null checks.
        jceOutputStream.write(this.iH5Version, 20);
        jceOutputStream.write(this.iIsJailBreakDevice, 21);
        jceOutputStream.write(this.iDebug, 22);
        jceOutputStream.write(this.iInnerReq, 23);
        // strOriIp is the last optional field; tags 25 and 26 after it are always written.
        if (this.strOriIp != null) {
            jceOutputStream.write(this.strOriIp, 24);
        }
        // These are the last two writes: the long at tag 25 and the int at tag 26. A new field
        // would take tag 27, be written after these, and need a matching read appended at the end
        // of readFrom.
        jceOutputStream.write(this.ldH5Version, 25);
        jceOutputStream.write(this.iFromSence, 26);
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // Every read passes false as the required flag, so this code never demands that a tag be
        // present. For numbers, the current field value is passed as the default, so an absent tag
        // leaves the field as it was. For example, a fresh instance keeps iType at 0 when tag 0 is
        // missing.
        this.iType = jceInputStream.read(this.iType, 0, false);
        this.iOs = jceInputStream.read(this.iOs, 1, false);
        // String reads take no default argument, unlike the numeric reads. Their result replaces
        // the field outright, so the field's prior value is not passed into this call.
        this.strOsVersion = jceInputStream.readString(2, false);
        this.iPlatform = jceInputStream.read(this.iPlatform, 3, false);
        this.strCpu = jceInputStream.readString(4, false);
        this.iAppPlatform = jceInputStream.read(this.iAppPlatform, 5, false);
        this.strAppVersionName = jceInputStream.readString(6, false);
        this.iAppVersionCode = jceInputStream.read(this.iAppVersionCode, 7, false);
        this.iUpdaterVersion = jceInputStream.read(this.iUpdaterVersion, 8, false);
        // Tags 9 to 12 are read as strings one after another, mirroring the four separately
        // guarded writes. Each of these reads is optional and independent of the others.
        this.strMemorySize = jceInputStream.readString(9, false);
        this.strDeviceId = jceInputStream.readString(10, false);
        this.strQq = jceInputStream.readString(11, false);
        this.strDeviceType = jceInputStream.readString(12, false);
        this.iCgiVersion = jceInputStream.read(this.iCgiVersion, 13, false);
        this.strMarketId = jceInputStream.readString(14, false);
        this.strGuid = jceInputStream.readString(15, false);
        this.iAppVerionBuild = jceInputStream.read(this.iAppVerionBuild, 16, false);
        // Passing the long field selects the long read overload, matching the long write at tag 17
        // in writeTo.
        this.lUnixTime = jceInputStream.read(this.lUnixTime, 17, false);
        this.strAppId = jceInputStream.readString(18, false);
        this.strIp = jceInputStream.readString(19, false);
        this.iH5Version = jceInputStream.read(this.iH5Version, 20, false);
        this.iIsJailBreakDevice = jceInputStream.read(this.iIsJailBreakDevice, 21, false);
        this.iDebug = jceInputStream.read(this.iDebug, 22, false);
        this.iInnerReq = jceInputStream.read(this.iInnerReq, 23, false);
        this.strOriIp = jceInputStream.readString(24, false);
        // ldH5Version is read through the long overload at tag 25, kept apart from the int
        // iH5Version read at tag 20.
        this.ldH5Version = jceInputStream.read(this.ldH5Version, 25, false);
        // Reads follow the same ascending order of tags 0 to 26 as writeTo. Keep both methods in
        // the same sequence when adding or changing fields.
        this.iFromSence = jceInputStream.read(this.iFromSence, 26, false);
    }

    @Override
    public String toString() {
        // Concatenates every field in tag order, each labelled with its name. Java renders a null
        // string field as the text null, so a field that writeTo would skip still appears here.
        return "AppUpdateRequest { iType= " + this.iType + ",iOs= " + this.iOs + ",strOsVersion= " + this.strOsVersion + ",iPlatform= " + this.iPlatform + ",strCpu= " + this.strCpu + ",iAppPlatform= " + this.iAppPlatform + ",strAppVersionName= " + this.strAppVersionName + ",iAppVersionCode= " + this.iAppVersionCode + ",iUpdaterVersion= " + this.iUpdaterVersion + ",strMemorySize= " + this.strMemorySize + ",strDeviceId= " + this.strDeviceId + ",strQq= " + this.strQq + ",strDeviceType= " + this.strDeviceType + ",iCgiVersion= " + this.iCgiVersion + ",strMarketId= " + this.strMarketId + ",strGuid= " + this.strGuid + ",iAppVerionBuild= " + this.iAppVerionBuild + ",lUnixTime= " + this.lUnixTime + ",strAppId= " + this.strAppId + ",strIp= " + this.strIp + ",iH5Version= " + this.iH5Version + ",iIsJailBreakDevice= " + this.iIsJailBreakDevice + ",iDebug= " + this.iDebug + ",iInnerReq= " + this.iInnerReq + ",strOriIp= " + this.strOriIp + ",ldH5Version= " + this.ldH5Version + ",iFromSence= " + this.iFromSence + " }";
    }
}
