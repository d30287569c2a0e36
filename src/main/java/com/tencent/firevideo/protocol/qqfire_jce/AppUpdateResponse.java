/*
 * Holds twenty-four public, mutable fields and moves them to and from the Jce binary format, keyed
 * by fixed numeric tags 0 to 23. Callers fill an instance through one of the telescoping
 * constructors, or let readFrom populate it from a JceInputStream, then hand it to writeTo to
 * encode. Declaration order, constructor parameter order, and tag number all follow the same
 * sequence, so the n-th field is always tag n-1 and the n-th parameter. toString renders every
 * field in that same order.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * A JceStruct subclass, so Jce streams encode and decode it through the writeTo and readFrom
 * overrides below. Beyond those two, the class has only toString and the constructors.
 */
public final class AppUpdateResponse extends JceStruct
{
    /**
     * Tag 0. It is one of the three fields readFrom marks as required, so decoding fails if the
     * peer omits it.
     */
    public int errCode;
    /**
     * Tag 1. It is required on read and written on every writeTo call.
     */
    public int iRetCode;
    /**
     * Tag 2, the only required string. writeTo emits it without a null check, unlike every later
     * string field.
     */
    public String strErrMsg;
    /**
     * Tag 3, the first optional field. From here on, a missing tag does not stop decoding.
     */
    public int iUpdateType;
    /**
     * Tag 4, an optional int that writeTo writes on every call.
     */
    public int iDownloadPolicy;
    /**
     * Tag 5. writeTo skips it when null, so a null here leaves the tag out of the encoded bytes
     * entirely.
     */
    public String strPackageUri;
    /**
     * Tag 6, null-guarded on write the same way as strPackageUri.
     */
    public String strAppVersionName;
    /**
     * Tag 7, an int written on every call and read as optional.
     */
    public int iVersionCode;
    /**
     * Tag 8, a null-guarded string that readFrom reads back with readString.
     */
    public String strPackageHash;
    /**
     * Tag 9, an optional int with no range check anywhere in this class, so negative values encode
     * and decode as given.
     */
    public int iNotificationInterval;
    /**
     * Tag 10, the last of the four null-guarded strings before the run of numeric fields.
     */
    public String strAppVersionDesc;
    /**
     * Tag 11, an optional int. Like every int field here, it defaults to 0 in all constructors.
     */
    public int iDownloadSpeedLimit;
    /**
     * Tag 12, an optional int with no range enforced.
     */
    public int iInExperience;
    /**
     * Tag 13, the only long field. It goes through the long overloads of write and read, and
     * defaults to 0L rather than 0.
     */
    public long llUnixTime;
    /**
     * Tag 14, an optional int. The class stores and encodes any int value, not only 0 or 1.
     */
    public int iIsShow;
    /**
     * Tag 15, read as optional.
     */
    public int iIsUseYingYongBao;//是否使用应用宝，当该字段为1时，选择应用宝更新
    /**
     * Tag 16. This class does not tie its value to iIsUseYingYongBao; any combination of the two
     * encodes as given.
     */
    public int iIsDownloadYingYongBao;//当iIsUseYingyongBao字段为1时，是否直接后台下载应用宝安装包进行更新
    /**
     * Tag 17, likewise stored and encoded with no check against tag 15.
     */
    public int iIsActivateYingYongBao;//当iIsUseYingyongBao字段为1时，是否拉活应用宝进行更新
    /**
     * Tag 18, an optional int written whether or not any other field is set.
     */
    public int iIsShowRedDot;
    /**
     * Tag 19, an optional int. The class does not derive it from iVersionCode or any other field;
     * callers set it directly.
     */
    public int iHasNewVersion;
    /**
     * Tag 20, an optional int that defaults to 0.
     */
    public int iUpdateCount;//版本升级次数
    /**
     * Tag 21, the first of three null-guarded strings that close the tag range.
     */
    public String strGrayUpdateUrl;//下载灰度包升级包
    /**
     * Tag 22, null-guarded on write and optional on read.
     */
    public String strJailbreakUpdateUrl;//下载越狱升级包的url
    /**
     * Tag 23, the highest in use. writeTo, readFrom and toString each list the fields by hand, so
     * a field added after this one needs a matching line in all three.
     */
    public String strH5VersionName; //H5版本。

    /**
     * Builds an instance with every field at its default: 0 for ints, 0L for the long, and the
     * empty string for strings. Because the strings start non-null, writeTo on such an object
     * emits all twenty-four tags.
     */
    public AppUpdateResponse()
    {
	    // Every other constructor starts by repeating this same block, so the defaults set here
	    // are the starting point for all of them.
	    this.errCode = 0;
	    this.iRetCode = 0;
	    this.strErrMsg = "";
	    this.iUpdateType = 0;
	    this.iDownloadPolicy = 0;
	    this.strPackageUri = "";
	    this.strAppVersionName = "";
	    this.iVersionCode = 0;
	    this.strPackageHash = "";
	    this.iNotificationInterval = 0;
	    this.strAppVersionDesc = "";
	    this.iDownloadSpeedLimit = 0;
	    this.iInExperience = 0;
	    this.llUnixTime = 0L;
	    this.iIsShow = 0;
	    this.iIsUseYingYongBao = 0;
	    this.iIsDownloadYingYongBao = 0;
	    this.iIsActivateYingYongBao = 0;
	    this.iIsShowRedDot = 0;
	    this.iHasNewVersion = 0;
	    this.iUpdateCount = 0;
	    this.strGrayUpdateUrl = "";
	    this.strJailbreakUpdateUrl = "";
	    this.strH5VersionName = "";
    }

    /**
     * Sets errCode after the full reset, leaving the other twenty-three fields at their defaults.
     * Example: new AppUpdateResponse(5) gives errCode 5, iRetCode 0 and strErrMsg as the empty
     * string.
     */
    public AppUpdateResponse(int errCode)
    {
	    // This full reset keeps any string the parameter list does not cover from staying at
	    // Java's null default.
	    this.errCode = 0;
	    this.iRetCode = 0;
	    this.strErrMsg = "";
	    this.iUpdateType = 0;
	    this.iDownloadPolicy = 0;
	    this.strPackageUri = "";
	    this.strAppVersionName = "";
	    this.iVersionCode = 0;
	    this.strPackageHash = "";
	    this.iNotificationInterval = 0;
	    this.strAppVersionDesc = "";
	    this.iDownloadSpeedLimit = 0;
	    this.iInExperience = 0;
	    this.llUnixTime = 0L;
	    this.iIsShow = 0;
	    this.iIsUseYingYongBao = 0;
	    this.iIsDownloadYingYongBao = 0;
	    this.iIsActivateYingYongBao = 0;
	    this.iIsShowRedDot = 0;
	    this.iHasNewVersion = 0;
	    this.iUpdateCount = 0;
	    this.strGrayUpdateUrl = "";
	    this.strJailbreakUpdateUrl = "";
	    this.strH5VersionName = "";
	    // Runs after the reset, so the argument replaces the 0 stored at the top of the body.
	    this.errCode = errCode;
    }

    /**
     * Two-argument form taking errCode then iRetCode, tags 0 and 1. The remaining twenty-two
     * fields stay at their defaults.
     */
    public AppUpdateResponse(int errCode, int iRetCode)
    {
	    this.errCode = 0;
	    this.iRetCode = 0;
	    this.strErrMsg = "";
	    this.iUpdateType = 0;
	    this.iDownloadPolicy = 0;
	    this.strPackageUri = "";
	    this.strAppVersionName = "";
	    this.iVersionCode = 0;
	    this.strPackageHash = "";
	    this.iNotificationInterval = 0;
	    this.strAppVersionDesc = "";
	    this.iDownloadSpeedLimit = 0;
	    this.iInExperience = 0;
	    this.llUnixTime = 0L;
	    this.iIsShow = 0;
	    this.iIsUseYingYongBao = 0;
	    this.iIsDownloadYingYongBao = 0;
	    this.iIsActivateYingYongBao = 0;
	    this.iIsShowRedDot = 0;
	    this.iHasNewVersion = 0;
	    this.iUpdateCount = 0;
	    this.strGrayUpdateUrl = "";
	    this.strJailbreakUpdateUrl = "";
	    this.strH5VersionName = "";
	    // The assignments run in parameter order, which matches tag order.
	    this.errCode = errCode;
	    this.iRetCode = iRetCode;
    }

    /**
     * Covers exactly the three tags readFrom requires. Example: (1, -2, "fail") sets those three
     * and leaves all twenty-one optional fields at their defaults.
     */
    public AppUpdateResponse(int errCode, int iRetCode, String strErrMsg)
    {
	    this.errCode = 0;
	    this.iRetCode = 0;
	    this.strErrMsg = "";
	    this.iUpdateType = 0;
	    this.iDownloadPolicy = 0;
	    this.strPackageUri = "";
	    this.strAppVersionName = "";
	    this.iVersionCode = 0;
	    this.strPackageHash = "";
	    this.iNotificationInterval = 0;
	    this.strAppVersionDesc = "";
	    this.iDownloadSpeedLimit = 0;
	    this.iInExperience = 0;
	    this.llUnixTime = 0L;
	    this.iIsShow = 0;
	    this.iIsUseYingYongBao = 0;
	    this.iIsDownloadYingYongBao = 0;
	    this.iIsActivateYingYongBao = 0;
	    this.iIsShowRedDot = 0;
	    this.iHasNewVersion = 0;
	    this.iUpdateCount = 0;
	    this.strGrayUpdateUrl = "";
	    this.strJailbreakUpdateUrl = "";
	    this.strH5VersionName = "";
	    this.errCode = errCode;
	    this.iRetCode = iRetCode;
	    // A null argument is stored as given; the reset to the empty string above does not replace
	    // it.
	    this.strErrMsg = strErrMsg;
    }

    /**
     * Four arguments, including the first optional tag. Parameters follow declaration order, which
     * is also tag order 0 to 3.
     */
    public AppUpdateResponse(int errCode, int iRetCode, String strErrMsg, int iUpdateType)
    {
	    this.errCode = 0;
	    this.iRetCode = 0;
	    this.strErrMsg = "";
	    this.iUpdateType = 0;
	    this.iDownloadPolicy = 0;
	    this.strPackageUri = "";
	    this.strAppVersionName = "";
	    this.iVersionCode = 0;
	    this.strPackageHash = "";
	    this.iNotificationInterval = 0;
	    this.strAppVersionDesc = "";
	    this.iDownloadSpeedLimit = 0;
	    this.iInExperience = 0;
	    this.llUnixTime = 0L;
	    this.iIsShow = 0;
	    this.iIsUseYingYongBao = 0;
	    this.iIsDownloadYingYongBao = 0;
	    this.iIsActivateYingYongBao = 0;
	    this.iIsShowRedDot = 0;
	    this.iHasNewVersion = 0;
	    this.iUpdateCount = 0;
	    this.strGrayUpdateUrl = "";
	    this.strJailbreakUpdateUrl = "";
	    this.strH5VersionName = "";
	    this.errCode = errCode;
	    this.iRetCode = iRetCode;
	    this.strErrMsg = strErrMsg;
	    this.iUpdateType = iUpdateType;
    }

    /**
     * Five arguments, up to iDownloadPolicy (tag 4). Nineteen fields remain at their defaults.
     */
    public AppUpdateResponse(int errCode, int iRetCode, String strErrMsg, int iUpdateType, int iDownloadPolicy)
    {
	    this.errCode = 0;
	    this.iRetCode = 0;
	    this.strErrMsg = "";
	    this.iUpdateType = 0;
	    this.iDownloadPolicy = 0;
	    this.strPackageUri = "";
	    this.strAppVersionName = "";
	    this.iVersionCode = 0;
	    this.strPackageHash = "";
	    this.iNotificationInterval = 0;
	    this.strAppVersionDesc = "";
	    this.iDownloadSpeedLimit = 0;
	    this.iInExperience = 0;
	    this.llUnixTime = 0L;
	    this.iIsShow = 0;
	    this.iIsUseYingYongBao = 0;
	    this.iIsDownloadYingYongBao = 0;
	    this.iIsActivateYingYongBao = 0;
	    this.iIsShowRedDot = 0;
	    this.iHasNewVersion = 0;
	    this.iUpdateCount = 0;
	    this.strGrayUpdateUrl = "";
	    this.strJailbreakUpdateUrl = "";
	    this.strH5VersionName = "";
	    this.errCode = errCode;
	    this.iRetCode = iRetCode;
	    this.strErrMsg = strErrMsg;
	    this.iUpdateType = iUpdateType;
	    this.iDownloadPolicy = iDownloadPolicy;
    }

    /**
     * Six arguments. It adds strPackageUri, the first parameter whose null value would make
     * writeTo leave out its tag.
     */
    public AppUpdateResponse(int errCode, int iRetCode, String strErrMsg, int iUpdateType, int iDownloadPolicy, String strPackageUri)
    {
	    this.errCode = 0;
	    this.iRetCode = 0;
	    this.strErrMsg = "";
	    this.iUpdateType = 0;
	    this.iDownloadPolicy = 0;
	    this.strPackageUri = "";
	    this.strAppVersionName = "";
	    this.iVersionCode = 0;
	    this.strPackageHash = "";
	    this.iNotificationInterval = 0;
	    this.strAppVersionDesc = "";
	    this.iDownloadSpeedLimit = 0;
	    this.iInExperience = 0;
	    this.llUnixTime = 0L;
	    this.iIsShow = 0;
	    this.iIsUseYingYongBao = 0;
	    this.iIsDownloadYingYongBao = 0;
	    this.iIsActivateYingYongBao = 0;
	    this.iIsShowRedDot = 0;
	    this.iHasNewVersion = 0;
	    this.iUpdateCount = 0;
	    this.strGrayUpdateUrl = "";
	    this.strJailbreakUpdateUrl = "";
	    this.strH5VersionName = "";
	    this.errCode = errCode;
	    this.iRetCode = iRetCode;
	    this.strErrMsg = strErrMsg;
	    this.iUpdateType = iUpdateType;
	    this.iDownloadPolicy = iDownloadPolicy;
	    this.strPackageUri = strPackageUri;
    }

    /**
     * Seven arguments, up to strAppVersionName (tag 6). Seventeen fields remain at their defaults.
     */
    public AppUpdateResponse(int errCode, int iRetCode, String strErrMsg, int iUpdateType, int iDownloadPolicy, String strPackageUri, String strAppVersionName)
    {
	    this.errCode = 0;
	    this.iRetCode = 0;
	    this.strErrMsg = "";
	    this.iUpdateType = 0;
	    this.iDownloadPolicy = 0;
	    this.strPackageUri = "";
	    this.strAppVersionName = "";
	    this.iVersionCode = 0;
	    this.strPackageHash = "";
	    this.iNotificationInterval = 0;
	    this.strAppVersionDesc = "";
	    this.iDownloadSpeedLimit = 0;
	    this.iInExperience = 0;
	    this.llUnixTime = 0L;
	    this.iIsShow = 0;
	    this.iIsUseYingYongBao = 0;
	    this.iIsDownloadYingYongBao = 0;
	    this.iIsActivateYingYongBao = 0;
	    this.iIsShowRedDot = 0;
	    this.iHasNewVersion = 0;
	    this.iUpdateCount = 0;
	    this.strGrayUpdateUrl = "";
	    this.strJailbreakUpdateUrl = "";
	    this.strH5VersionName = "";
	    this.errCode = errCode;
	    this.iRetCode = iRetCode;
	    this.strErrMsg = strErrMsg;
	    this.iUpdateType = iUpdateType;
	    this.iDownloadPolicy = iDownloadPolicy;
	    this.strPackageUri = strPackageUri;
	    this.strAppVersionName = strAppVersionName;
    }

    /**
     * Eight arguments, up to iVersionCode (tag 7). Sixteen fields remain at their defaults.
     */
    public AppUpdateResponse(int errCode, int iRetCode, String strErrMsg, int iUpdateType, int iDownloadPolicy, String strPackageUri, String strAppVersionName, int iVersionCode)
    {
	    this.errCode = 0;
	    this.iRetCode = 0;
	    this.strErrMsg = "";
	    this.iUpdateType = 0;
	    this.iDownloadPolicy = 0;
	    this.strPackageUri = "";
	    this.strAppVersionName = "";
	    this.iVersionCode = 0;
	    this.strPackageHash = "";
	    this.iNotificationInterval = 0;
	    this.strAppVersionDesc = "";
	    this.iDownloadSpeedLimit = 0;
	    this.iInExperience = 0;
	    this.llUnixTime = 0L;
	    this.iIsShow = 0;
	    this.iIsUseYingYongBao = 0;
	    this.iIsDownloadYingYongBao = 0;
	    this.iIsActivateYingYongBao = 0;
	    this.iIsShowRedDot = 0;
	    this.iHasNewVersion = 0;
	    this.iUpdateCount = 0;
	    this.strGrayUpdateUrl = "";
	    this.strJailbreakUpdateUrl = "";
	    this.strH5VersionName = "";
	    this.errCode = errCode;
	    this.iRetCode = iRetCode;
	    this.strErrMsg = strErrMsg;
	    this.iUpdateType = iUpdateType;
	    this.iDownloadPolicy = iDownloadPolicy;
	    this.strPackageUri = strPackageUri;
	    this.strAppVersionName = strAppVersionName;
	    this.iVersionCode = iVersionCode;
    }

    /**
     * Nine arguments, up to strPackageHash (tag 8). Fifteen fields remain at their defaults,
     * including every numeric field from tag 9 on.
     */
    public AppUpdateResponse(int errCode, int iRetCode, String strErrMsg, int iUpdateType, int iDownloadPolicy, String strPackageUri, String strAppVersionName, int iVersionCode, String strPackageHash)
    {
	    this.errCode = 0;
	    this.iRetCode = 0;
	    this.strErrMsg = "";
	    this.iUpdateType = 0;
	    this.iDownloadPolicy = 0;
	    this.strPackageUri = "";
	    this.strAppVersionName = "";
	    this.iVersionCode = 0;
	    this.strPackageHash = "";
	    this.iNotificationInterval = 0;
	    this.strAppVersionDesc = "";
	    this.iDownloadSpeedLimit = 0;
	    this.iInExperience = 0;
	    this.llUnixTime = 0L;
	    this.iIsShow = 0;
	    this.iIsUseYingYongBao = 0;
	    this.iIsDownloadYingYongBao = 0;
	    this.iIsActivateYingYongBao = 0;
	    this.iIsShowRedDot = 0;
	    this.iHasNewVersion = 0;
	    this.iUpdateCount = 0;
	    this.strGrayUpdateUrl = "";
	    this.strJailbreakUpdateUrl = "";
	    this.strH5VersionName = "";
	    this.errCode = errCode;
	    this.iRetCode = iRetCode;
	    this.strErrMsg = strErrMsg;
	    this.iUpdateType = iUpdateType;
	    this.iDownloadPolicy = iDownloadPolicy;
	    this.strPackageUri = strPackageUri;
	    this.strAppVersionName = strAppVersionName;
	    this.iVersionCode = iVersionCode;
	    this.strPackageHash = strPackageHash;
    }

    /**
     * Ten arguments, up to iNotificationInterval (tag 9). Fourteen fields remain at their
     * defaults.
     */
    public AppUpdateResponse(int errCode, int iRetCode, String strErrMsg, int iUpdateType, int iDownloadPolicy, String strPackageUri, String strAppVersionName, int iVersionCode, String strPackageHash, int iNotificationInterval)
    {
	    this.errCode = 0;
	    this.iRetCode = 0;
	    this.strErrMsg = "";
	    this.iUpdateType = 0;
	    this.iDownloadPolicy = 0;
	    this.strPackageUri = "";
	    this.strAppVersionName = "";
	    this.iVersionCode = 0;
	    this.strPackageHash = "";
	    this.iNotificationInterval = 0;
	    this.strAppVersionDesc = "";
	    this.iDownloadSpeedLimit = 0;
	    this.iInExperience = 0;
	    this.llUnixTime = 0L;
	    this.iIsShow = 0;
	    this.iIsUseYingYongBao = 0;
	    this.iIsDownloadYingYongBao = 0;
	    this.iIsActivateYingYongBao = 0;
	    this.iIsShowRedDot = 0;
	    this.iHasNewVersion = 0;
	    this.iUpdateCount = 0;
	    this.strGrayUpdateUrl = "";
	    this.strJailbreakUpdateUrl = "";
	    this.strH5VersionName = "";
	    this.errCode = errCode;
	    this.iRetCode = iRetCode;
	    this.strErrMsg = strErrMsg;
	    this.iUpdateType = iUpdateType;
	    this.iDownloadPolicy = iDownloadPolicy;
	    this.strPackageUri = strPackageUri;
	    this.strAppVersionName = strAppVersionName;
	    this.iVersionCode = iVersionCode;
	    this.strPackageHash = strPackageHash;
	    this.iNotificationInterval = iNotificationInterval;
    }

    /**
     * Eleven arguments, up to strAppVersionDesc (tag 10). Thirteen fields remain at their
     * defaults.
     */
    public AppUpdateResponse(int errCode, int iRetCode, String strErrMsg, int iUpdateType, int iDownloadPolicy, String strPackageUri, String strAppVersionName, int iVersionCode, String strPackageHash, int iNotificationInterval, String strAppVersionDesc)
    {
	    this.errCode = 0;
	    this.iRetCode = 0;
	    this.strErrMsg = "";
	    this.iUpdateType = 0;
	    this.iDownloadPolicy = 0;
	    this.strPackageUri = "";
	    this.strAppVersionName = "";
	    this.iVersionCode = 0;
	    this.strPackageHash = "";
	    this.iNotificationInterval = 0;
	    this.strAppVersionDesc = "";
	    this.iDownloadSpeedLimit = 0;
	    this.iInExperience = 0;
	    this.llUnixTime = 0L;
	    this.iIsShow = 0;
	    this.iIsUseYingYongBao = 0;
	    this.iIsDownloadYingYongBao = 0;
	    this.iIsActivateYingYongBao = 0;
	    this.iIsShowRedDot = 0;
	    this.iHasNewVersion = 0;
	    this.iUpdateCount = 0;
	    this.strGrayUpdateUrl = "";
	    this.strJailbreakUpdateUrl = "";
	    this.strH5VersionName = "";
	    this.errCode = errCode;
	    this.iRetCode = iRetCode;
	    this.strErrMsg = strErrMsg;
	    this.iUpdateType = iUpdateType;
	    this.iDownloadPolicy = iDownloadPolicy;
	    this.strPackageUri = strPackageUri;
	    this.strAppVersionName = strAppVersionName;
	    this.iVersionCode = iVersionCode;
	    this.strPackageHash = strPackageHash;
	    this.iNotificationInterval = iNotificationInterval;
	    this.strAppVersionDesc = strAppVersionDesc;
    }

    /**
     * Twelve arguments, up to iDownloadSpeedLimit (tag 11). Twelve fields remain at their
     * defaults, so this is the halfway point of the twenty-four.
     */
    public AppUpdateResponse(int errCode, int iRetCode, String strErrMsg, int iUpdateType, int iDownloadPolicy, String strPackageUri, String strAppVersionName, int iVersionCode, String strPackageHash, int iNotificationInterval, String strAppVersionDesc, int iDownloadSpeedLimit)
    {
	    this.errCode = 0;
	    this.iRetCode = 0;
	    this.strErrMsg = "";
	    this.iUpdateType = 0;
	    this.iDownloadPolicy = 0;
	    this.strPackageUri = "";
	    this.strAppVersionName = "";
	    this.iVersionCode = 0;
	    this.strPackageHash = "";
	    this.iNotificationInterval = 0;
	    this.strAppVersionDesc = "";
	    this.iDownloadSpeedLimit = 0;
	    this.iInExperience = 0;
	    this.llUnixTime = 0L;
	    this.iIsShow = 0;
	    this.iIsUseYingYongBao = 0;
	    this.iIsDownloadYingYongBao = 0;
	    this.iIsActivateYingYongBao = 0;
	    this.iIsShowRedDot = 0;
	    this.iHasNewVersion = 0;
	    this.iUpdateCount = 0;
	    this.strGrayUpdateUrl = "";
	    this.strJailbreakUpdateUrl = "";
	    this.strH5VersionName = "";
	    this.errCode = errCode;
	    this.iRetCode = iRetCode;
	    this.strErrMsg = strErrMsg;
	    this.iUpdateType = iUpdateType;
	    this.iDownloadPolicy = iDownloadPolicy;
	    this.strPackageUri = strPackageUri;
	    this.strAppVersionName = strAppVersionName;
	    this.iVersionCode = iVersionCode;
	    this.strPackageHash = strPackageHash;
	    this.iNotificationInterval = iNotificationInterval;
	    this.strAppVersionDesc = strAppVersionDesc;
	    this.iDownloadSpeedLimit = iDownloadSpeedLimit;
    }

    /**
     * Thirteen arguments, up to iInExperience (tag 12). Eleven fields remain at their defaults.
     */
    public AppUpdateResponse(int errCode, int iRetCode, String strErrMsg, int iUpdateType, int iDownloadPolicy, String strPackageUri, String strAppVersionName, int iVersionCode, String strPackageHash, int iNotificationInterval, String strAppVersionDesc, int iDownloadSpeedLimit, int iInExperience)
    {
	    this.errCode = 0;
	    this.iRetCode = 0;
	    this.strErrMsg = "";
	    this.iUpdateType = 0;
	    this.iDownloadPolicy = 0;
	    this.strPackageUri = "";
	    this.strAppVersionName = "";
	    this.iVersionCode = 0;
	    this.strPackageHash = "";
	    this.iNotificationInterval = 0;
	    this.strAppVersionDesc = "";
	    this.iDownloadSpeedLimit = 0;
	    this.iInExperience = 0;
	    this.llUnixTime = 0L;
	    this.iIsShow = 0;
	    this.iIsUseYingYongBao = 0;
	    this.iIsDownloadYingYongBao = 0;
	    this.iIsActivateYingYongBao = 0;
	    this.iIsShowRedDot = 0;
	    this.iHasNewVersion = 0;
	    this.iUpdateCount = 0;
	    this.strGrayUpdateUrl = "";
	    this.strJailbreakUpdateUrl = "";
	    this.strH5VersionName = "";
	    this.errCode = errCode;
	    this.iRetCode = iRetCode;
	    this.strErrMsg = strErrMsg;
	    this.iUpdateType = iUpdateType;
	    this.iDownloadPolicy = iDownloadPolicy;
	    this.strPackageUri = strPackageUri;
	    this.strAppVersionName = strAppVersionName;
	    this.iVersionCode = iVersionCode;
	    this.strPackageHash = strPackageHash;
	    this.iNotificationInterval = iNotificationInterval;
	    this.strAppVersionDesc = strAppVersionDesc;
	    this.iDownloadSpeedLimit = iDownloadSpeedLimit;
	    this.iInExperience = iInExperience;
    }

    /**
     * Fourteen arguments, up to llUnixTime (tag 13). This is the first form with a long parameter;
     * an int argument in that position widens to long automatically. Ten fields remain at their
     * defaults.
     */
    public AppUpdateResponse(int errCode, int iRetCode, String strErrMsg, int iUpdateType, int iDownloadPolicy, String strPackageUri, String strAppVersionName, int iVersionCode, String strPackageHash, int iNotificationInterval, String strAppVersionDesc, int iDownloadSpeedLimit, int iInExperience, long llUnixTime)
    {
	    this.errCode = 0;
	    this.iRetCode = 0;
	    this.strErrMsg = "";
	    this.iUpdateType = 0;
	    this.iDownloadPolicy = 0;
	    this.strPackageUri = "";
	    this.strAppVersionName = "";
	    this.iVersionCode = 0;
	    this.strPackageHash = "";
	    this.iNotificationInterval = 0;
	    this.strAppVersionDesc = "";
	    this.iDownloadSpeedLimit = 0;
	    this.iInExperience = 0;
	    this.llUnixTime = 0L;
	    this.iIsShow = 0;
	    this.iIsUseYingYongBao = 0;
	    this.iIsDownloadYingYongBao = 0;
	    this.iIsActivateYingYongBao = 0;
	    this.iIsShowRedDot = 0;
	    this.iHasNewVersion = 0;
	    this.iUpdateCount = 0;
	    this.strGrayUpdateUrl = "";
	    this.strJailbreakUpdateUrl = "";
	    this.strH5VersionName = "";
	    this.errCode = errCode;
	    this.iRetCode = iRetCode;
	    this.strErrMsg = strErrMsg;
	    this.iUpdateType = iUpdateType;
	    this.iDownloadPolicy = iDownloadPolicy;
	    this.strPackageUri = strPackageUri;
	    this.strAppVersionName = strAppVersionName;
	    this.iVersionCode = iVersionCode;
	    this.strPackageHash = strPackageHash;
	    this.iNotificationInterval = iNotificationInterval;
	    this.strAppVersionDesc = strAppVersionDesc;
	    this.iDownloadSpeedLimit = iDownloadSpeedLimit;
	    this.iInExperience = iInExperience;
	    // The reset above stored 0L here. This assignment takes whatever long the caller passes,
	    // negatives included.
	    this.llUnixTime = llUnixTime;
    }

    /**
     * Fifteen arguments, up to iIsShow (tag 14). Nine fields remain at their defaults.
     */
    public AppUpdateResponse(int errCode, int iRetCode, String strErrMsg, int iUpdateType, int iDownloadPolicy, String strPackageUri, String strAppVersionName, int iVersionCode, String strPackageHash, int iNotificationInterval, String strAppVersionDesc, int iDownloadSpeedLimit, int iInExperience, long llUnixTime, int iIsShow)
    {
	    this.errCode = 0;
	    this.iRetCode = 0;
	    this.strErrMsg = "";
	    this.iUpdateType = 0;
	    this.iDownloadPolicy = 0;
	    this.strPackageUri = "";
	    this.strAppVersionName = "";
	    this.iVersionCode = 0;
	    this.strPackageHash = "";
	    this.iNotificationInterval = 0;
	    this.strAppVersionDesc = "";
	    this.iDownloadSpeedLimit = 0;
	    this.iInExperience = 0;
	    this.llUnixTime = 0L;
	    this.iIsShow = 0;
	    this.iIsUseYingYongBao = 0;
	    this.iIsDownloadYingYongBao = 0;
	    this.iIsActivateYingYongBao = 0;
	    this.iIsShowRedDot = 0;
	    this.iHasNewVersion = 0;
	    this.iUpdateCount = 0;
	    this.strGrayUpdateUrl = "";
	    this.strJailbreakUpdateUrl = "";
	    this.strH5VersionName = "";
	    this.errCode = errCode;
	    this.iRetCode = iRetCode;
	    this.strErrMsg = strErrMsg;
	    this.iUpdateType = iUpdateType;
	    this.iDownloadPolicy = iDownloadPolicy;
	    this.strPackageUri = strPackageUri;
	    this.strAppVersionName = strAppVersionName;
	    this.iVersionCode = iVersionCode;
	    this.strPackageHash = strPackageHash;
	    this.iNotificationInterval = iNotificationInterval;
	    this.strAppVersionDesc = strAppVersionDesc;
	    this.iDownloadSpeedLimit = iDownloadSpeedLimit;
	    this.iInExperience = iInExperience;
	    this.llUnixTime = llUnixTime;
	    this.iIsShow = iIsShow;
    }

    /**
     * Sixteen arguments, up to iIsUseYingYongBao (tag 15). Eight fields remain at their defaults.
     */
    public AppUpdateResponse(int errCode, int iRetCode, String strErrMsg, int iUpdateType, int iDownloadPolicy, String strPackageUri, String strAppVersionName, int iVersionCode, String strPackageHash, int iNotificationInterval, String strAppVersionDesc, int iDownloadSpeedLimit, int iInExperience, long llUnixTime, int iIsShow, int iIsUseYingYongBao)
    {
	    this.errCode = 0;
	    this.iRetCode = 0;
	    this.strErrMsg = "";
	    this.iUpdateType = 0;
	    this.iDownloadPolicy = 0;
	    this.strPackageUri = "";
	    this.strAppVersionName = "";
	    this.iVersionCode = 0;
	    this.strPackageHash = "";
	    this.iNotificationInterval = 0;
	    this.strAppVersionDesc = "";
	    this.iDownloadSpeedLimit = 0;
	    this.iInExperience = 0;
	    this.llUnixTime = 0L;
	    this.iIsShow = 0;
	    this.iIsUseYingYongBao = 0;
	    this.iIsDownloadYingYongBao = 0;
	    this.iIsActivateYingYongBao = 0;
	    this.iIsShowRedDot = 0;
	    this.iHasNewVersion = 0;
	    this.iUpdateCount = 0;
	    this.strGrayUpdateUrl = "";
	    this.strJailbreakUpdateUrl = "";
	    this.strH5VersionName = "";
	    this.errCode = errCode;
	    this.iRetCode = iRetCode;
	    this.strErrMsg = strErrMsg;
	    this.iUpdateType = iUpdateType;
	    this.iDownloadPolicy = iDownloadPolicy;
	    this.strPackageUri = strPackageUri;
	    this.strAppVersionName = strAppVersionName;
	    this.iVersionCode = iVersionCode;
	    this.strPackageHash = strPackageHash;
	    this.iNotificationInterval = iNotificationInterval;
	    this.strAppVersionDesc = strAppVersionDesc;
	    this.iDownloadSpeedLimit = iDownloadSpeedLimit;
	    this.iInExperience = iInExperience;
	    this.llUnixTime = llUnixTime;
	    this.iIsShow = iIsShow;
	    this.iIsUseYingYongBao = iIsUseYingYongBao;
    }

    /**
     * Seventeen arguments, up to iIsDownloadYingYongBao (tag 16). Any value is accepted regardless
     * of the argument before it. Seven fields remain at their defaults.
     */
    public AppUpdateResponse(int errCode, int iRetCode, String strErrMsg, int iUpdateType, int iDownloadPolicy, String strPackageUri, String strAppVersionName, int iVersionCode, String strPackageHash, int iNotificationInterval, String strAppVersionDesc, int iDownloadSpeedLimit, int iInExperience, long llUnixTime, int iIsShow, int iIsUseYingYongBao, int iIsDownloadYingYongBao)
    {
	    this.errCode = 0;
	    this.iRetCode = 0;
	    this.strErrMsg = "";
	    this.iUpdateType = 0;
	    this.iDownloadPolicy = 0;
	    this.strPackageUri = "";
	    this.strAppVersionName = "";
	    this.iVersionCode = 0;
	    this.strPackageHash = "";
	    this.iNotificationInterval = 0;
	    this.strAppVersionDesc = "";
	    this.iDownloadSpeedLimit = 0;
	    this.iInExperience = 0;
	    this.llUnixTime = 0L;
	    this.iIsShow = 0;
	    this.iIsUseYingYongBao = 0;
	    this.iIsDownloadYingYongBao = 0;
	    this.iIsActivateYingYongBao = 0;
	    this.iIsShowRedDot = 0;
	    this.iHasNewVersion = 0;
	    this.iUpdateCount = 0;
	    this.strGrayUpdateUrl = "";
	    this.strJailbreakUpdateUrl = "";
	    this.strH5VersionName = "";
	    this.errCode = errCode;
	    this.iRetCode = iRetCode;
	    this.strErrMsg = strErrMsg;
	    this.iUpdateType = iUpdateType;
	    this.iDownloadPolicy = iDownloadPolicy;
	    this.strPackageUri = strPackageUri;
	    this.strAppVersionName = strAppVersionName;
	    this.iVersionCode = iVersionCode;
	    this.strPackageHash = strPackageHash;
	    this.iNotificationInterval = iNotificationInterval;
	    this.strAppVersionDesc = strAppVersionDesc;
	    this.iDownloadSpeedLimit = iDownloadSpeedLimit;
	    this.iInExperience = iInExperience;
	    this.llUnixTime = llUnixTime;
	    this.iIsShow = iIsShow;
	    this.iIsUseYingYongBao = iIsUseYingYongBao;
	    this.iIsDownloadYingYongBao = iIsDownloadYingYongBao;
    }

    /**
     * Eighteen arguments, up to iIsActivateYingYongBao (tag 17). Six fields remain at their
     * defaults.
     */
    public AppUpdateResponse(int errCode, int iRetCode, String strErrMsg, int iUpdateType, int iDownloadPolicy, String strPackageUri, String strAppVersionName, int iVersionCode, String strPackageHash, int iNotificationInterval, String strAppVersionDesc, int iDownloadSpeedLimit, int iInExperience, long llUnixTime, int iIsShow, int iIsUseYingYongBao, int iIsDownloadYingYongBao, int iIsActivateYingYongBao)
    {
	    this.errCode = 0;
	    this.iRetCode = 0;
	    this.strErrMsg = "";
	    this.iUpdateType = 0;
	    this.iDownloadPolicy = 0;
	    this.strPackageUri = "";
	    this.strAppVersionName = "";
	    this.iVersionCode = 0;
	    this.strPackageHash = "";
	    this.iNotificationInterval = 0;
	    this.strAppVersionDesc = "";
	    this.iDownloadSpeedLimit = 0;
	    this.iInExperience = 0;
	    this.llUnixTime = 0L;
	    this.iIsShow = 0;
	    this.iIsUseYingYongBao = 0;
	    this.iIsDownloadYingYongBao = 0;
	    this.iIsActivateYingYongBao = 0;
	    this.iIsShowRedDot = 0;
	    this.iHasNewVersion = 0;
	    this.iUpdateCount = 0;
	    this.strGrayUpdateUrl = "";
	    this.strJailbreakUpdateUrl = "";
	    this.strH5VersionName = "";
	    this.errCode = errCode;
	    this.iRetCode = iRetCode;
	    this.strErrMsg = strErrMsg;
	    this.iUpdateType = iUpdateType;
	    this.iDownloadPolicy = iDownloadPolicy;
	    this.strPackageUri = strPackageUri;
	    this.strAppVersionName = strAppVersionName;
	    this.iVersionCode = iVersionCode;
	    this.strPackageHash = strPackageHash;
	    this.iNotificationInterval = iNotificationInterval;
	    this.strAppVersionDesc = strAppVersionDesc;
	    this.iDownloadSpeedLimit = iDownloadSpeedLimit;
	    this.iInExperience = iInExperience;
	    this.llUnixTime = llUnixTime;
	    this.iIsShow = iIsShow;
	    this.iIsUseYingYongBao = iIsUseYingYongBao;
	    this.iIsDownloadYingYongBao = iIsDownloadYingYongBao;
	    this.iIsActivateYingYongBao = iIsActivateYingYongBao;
    }

    /**
     * Nineteen arguments, up to iIsShowRedDot (tag 18). Five fields remain at their defaults.
     */
    public AppUpdateResponse(int errCode, int iRetCode, String strErrMsg, int iUpdateType, int iDownloadPolicy, String strPackageUri, String strAppVersionName, int iVersionCode, String strPackageHash, int iNotificationInterval, String strAppVersionDesc, int iDownloadSpeedLimit, int iInExperience, long llUnixTime, int iIsShow, int iIsUseYingYongBao, int iIsDownloadYingYongBao, int iIsActivateYingYongBao, int iIsShowRedDot)
    {
	    this.errCode = 0;
	    this.iRetCode = 0;
	    this.strErrMsg = "";
	    this.iUpdateType = 0;
	    this.iDownloadPolicy = 0;
	    this.strPackageUri = "";
	    this.strAppVersionName = "";
	    this.iVersionCode = 0;
	    this.strPackageHash = "";
	    this.iNotificationInterval = 0;
	    this.strAppVersionDesc = "";
	    this.iDownloadSpeedLimit = 0;
	    this.iInExperience = 0;
	    this.llUnixTime = 0L;
	    this.iIsShow = 0;
	    this.iIsUseYingYongBao = 0;
	    this.iIsDownloadYingYongBao = 0;
	    this.iIsActivateYingYongBao = 0;
	    this.iIsShowRedDot = 0;
	    this.iHasNewVersion = 0;
	    this.iUpdateCount = 0;
	    this.strGrayUpdateUrl = "";
	    this.strJailbreakUpdateUrl = "";
	    this.strH5VersionName = "";
	    this.errCode = errCode;
	    this.iRetCode = iRetCode;
	    this.strErrMsg = strErrMsg;
	    this.iUpdateType = iUpdateType;
	    this.iDownloadPolicy = iDownloadPolicy;
	    this.strPackageUri = strPackageUri;
	    this.strAppVersionName = strAppVersionName;
	    this.iVersionCode = iVersionCode;
	    this.strPackageHash = strPackageHash;
	    this.iNotificationInterval = iNotificationInterval;
	    this.strAppVersionDesc = strAppVersionDesc;
	    this.iDownloadSpeedLimit = iDownloadSpeedLimit;
	    this.iInExperience = iInExperience;
	    this.llUnixTime = llUnixTime;
	    this.iIsShow = iIsShow;
	    this.iIsUseYingYongBao = iIsUseYingYongBao;
	    this.iIsDownloadYingYongBao = iIsDownloadYingYongBao;
	    this.iIsActivateYingYongBao = iIsActivateYingYongBao;
	    this.iIsShowRedDot = iIsShowRedDot;
    }

    /**
     * Twenty arguments, up to iHasNewVersion (tag 19). Four fields remain at their defaults.
     */
    public AppUpdateResponse(int errCode, int iRetCode, String strErrMsg, int iUpdateType, int iDownloadPolicy, String strPackageUri, String strAppVersionName, int iVersionCode, String strPackageHash, int iNotificationInterval, String strAppVersionDesc, int iDownloadSpeedLimit, int iInExperience, long llUnixTime, int iIsShow, int iIsUseYingYongBao, int iIsDownloadYingYongBao, int iIsActivateYingYongBao, int iIsShowRedDot, int iHasNewVersion)
    {
	    this.errCode = 0;
	    this.iRetCode = 0;
	    this.strErrMsg = "";
	    this.iUpdateType = 0;
	    this.iDownloadPolicy = 0;
	    this.strPackageUri = "";
	    this.strAppVersionName = "";
	    this.iVersionCode = 0;
	    this.strPackageHash = "";
	    this.iNotificationInterval = 0;
	    this.strAppVersionDesc = "";
	    this.iDownloadSpeedLimit = 0;
	    this.iInExperience = 0;
	    this.llUnixTime = 0L;
	    this.iIsShow = 0;
	    this.iIsUseYingYongBao = 0;
	    this.iIsDownloadYingYongBao = 0;
	    this.iIsActivateYingYongBao = 0;
	    this.iIsShowRedDot = 0;
	    this.iHasNewVersion = 0;
	    this.iUpdateCount = 0;
	    this.strGrayUpdateUrl = "";
	    this.strJailbreakUpdateUrl = "";
	    this.strH5VersionName = "";
	    this.errCode = errCode;
	    this.iRetCode = iRetCode;
	    this.strErrMsg = strErrMsg;
	    this.iUpdateType = iUpdateType;
	    this.iDownloadPolicy = iDownloadPolicy;
	    this.strPackageUri = strPackageUri;
	    this.strAppVersionName = strAppVersionName;
	    this.iVersionCode = iVersionCode;
	    this.strPackageHash = strPackageHash;
	    this.iNotificationInterval = iNotificationInterval;
	    this.strAppVersionDesc = strAppVersionDesc;
	    this.iDownloadSpeedLimit = iDownloadSpeedLimit;
	    this.iInExperience = iInExperience;
	    this.llUnixTime = llUnixTime;
	    this.iIsShow = iIsShow;
	    this.iIsUseYingYongBao = iIsUseYingYongBao;
	    this.iIsDownloadYingYongBao = iIsDownloadYingYongBao;
	    this.iIsActivateYingYongBao = iIsActivateYingYongBao;
	    this.iIsShowRedDot = iIsShowRedDot;
	    this.iHasNewVersion = iHasNewVersion;
    }

    /**
     * Twenty-one arguments, up to iUpdateCount (tag 20), the last int. All three trailing strings
     * stay empty.
     */
    public AppUpdateResponse(int errCode, int iRetCode, String strErrMsg, int iUpdateType, int iDownloadPolicy, String strPackageUri, String strAppVersionName, int iVersionCode, String strPackageHash, int iNotificationInterval, String strAppVersionDesc, int iDownloadSpeedLimit, int iInExperience, long llUnixTime, int iIsShow, int iIsUseYingYongBao, int iIsDownloadYingYongBao, int iIsActivateYingYongBao, int iIsShowRedDot, int iHasNewVersion, int iUpdateCount)
    {
	    this.errCode = 0;
	    this.iRetCode = 0;
	    this.strErrMsg = "";
	    this.iUpdateType = 0;
	    this.iDownloadPolicy = 0;
	    this.strPackageUri = "";
	    this.strAppVersionName = "";
	    this.iVersionCode = 0;
	    this.strPackageHash = "";
	    this.iNotificationInterval = 0;
	    this.strAppVersionDesc = "";
	    this.iDownloadSpeedLimit = 0;
	    this.iInExperience = 0;
	    this.llUnixTime = 0L;
	    this.iIsShow = 0;
	    this.iIsUseYingYongBao = 0;
	    this.iIsDownloadYingYongBao = 0;
	    this.iIsActivateYingYongBao = 0;
	    this.iIsShowRedDot = 0;
	    this.iHasNewVersion = 0;
	    this.iUpdateCount = 0;
	    this.strGrayUpdateUrl = "";
	    this.strJailbreakUpdateUrl = "";
	    this.strH5VersionName = "";
	    this.errCode = errCode;
	    this.iRetCode = iRetCode;
	    this.strErrMsg = strErrMsg;
	    this.iUpdateType = iUpdateType;
	    this.iDownloadPolicy = iDownloadPolicy;
	    this.strPackageUri = strPackageUri;
	    this.strAppVersionName = strAppVersionName;
	    this.iVersionCode = iVersionCode;
	    this.strPackageHash = strPackageHash;
	    this.iNotificationInterval = iNotificationInterval;
	    this.strAppVersionDesc = strAppVersionDesc;
	    this.iDownloadSpeedLimit = iDownloadSpeedLimit;
	    this.iInExperience = iInExperience;
	    this.llUnixTime = llUnixTime;
	    this.iIsShow = iIsShow;
	    this.iIsUseYingYongBao = iIsUseYingYongBao;
	    this.iIsDownloadYingYongBao = iIsDownloadYingYongBao;
	    this.iIsActivateYingYongBao = iIsActivateYingYongBao;
	    this.iIsShowRedDot = iIsShowRedDot;
	    this.iHasNewVersion = iHasNewVersion;
	    this.iUpdateCount = iUpdateCount;
    }

    /**
     * Twenty-two arguments, up to strGrayUpdateUrl (tag 21). Two strings remain at their defaults.
     */
    public AppUpdateResponse(int errCode, int iRetCode, String strErrMsg, int iUpdateType, int iDownloadPolicy, String strPackageUri, String strAppVersionName, int iVersionCode, String strPackageHash, int iNotificationInterval, String strAppVersionDesc, int iDownloadSpeedLimit, int iInExperience, long llUnixTime, int iIsShow, int iIsUseYingYongBao, int iIsDownloadYingYongBao, int iIsActivateYingYongBao, int iIsShowRedDot, int iHasNewVersion, int iUpdateCount, String strGrayUpdateUrl)
    {
	    this.errCode = 0;
	    this.iRetCode = 0;
	    this.strErrMsg = "";
	    this.iUpdateType = 0;
	    this.iDownloadPolicy = 0;
	    this.strPackageUri = "";
	    this.strAppVersionName = "";
	    this.iVersionCode = 0;
	    this.strPackageHash = "";
	    this.iNotificationInterval = 0;
	    this.strAppVersionDesc = "";
	    this.iDownloadSpeedLimit = 0;
	    this.iInExperience = 0;
	    this.llUnixTime = 0L;
	    this.iIsShow = 0;
	    this.iIsUseYingYongBao = 0;
	    this.iIsDownloadYingYongBao = 0;
	    this.iIsActivateYingYongBao = 0;
	    this.iIsShowRedDot = 0;
	    this.iHasNewVersion = 0;
	    this.iUpdateCount = 0;
	    this.strGrayUpdateUrl = "";
	    this.strJailbreakUpdateUrl = "";
	    this.strH5VersionName = "";
	    this.errCode = errCode;
	    this.iRetCode = iRetCode;
	    this.strErrMsg = strErrMsg;
	    this.iUpdateType = iUpdateType;
	    this.iDownloadPolicy = iDownloadPolicy;
	    this.strPackageUri = strPackageUri;
	    this.strAppVersionName = strAppVersionName;
	    this.iVersionCode = iVersionCode;
	    this.strPackageHash = strPackageHash;
	    this.iNotificationInterval = iNotificationInterval;
	    this.strAppVersionDesc = strAppVersionDesc;
	    this.iDownloadSpeedLimit = iDownloadSpeedLimit;
	    this.iInExperience = iInExperience;
	    this.llUnixTime = llUnixTime;
	    this.iIsShow = iIsShow;
	    this.iIsUseYingYongBao = iIsUseYingYongBao;
	    this.iIsDownloadYingYongBao = iIsDownloadYingYongBao;
	    this.iIsActivateYingYongBao = iIsActivateYingYongBao;
	    this.iIsShowRedDot = iIsShowRedDot;
	    this.iHasNewVersion = iHasNewVersion;
	    this.iUpdateCount = iUpdateCount;
	    this.strGrayUpdateUrl = strGrayUpdateUrl;
    }

    /**
     * Twenty-three arguments, up to strJailbreakUpdateUrl (tag 22). Only strH5VersionName keeps
     * its default.
     */
    public AppUpdateResponse(int errCode, int iRetCode, String strErrMsg, int iUpdateType, int iDownloadPolicy, String strPackageUri, String strAppVersionName, int iVersionCode, String strPackageHash, int iNotificationInterval, String strAppVersionDesc, int iDownloadSpeedLimit, int iInExperience, long llUnixTime, int iIsShow, int iIsUseYingYongBao, int iIsDownloadYingYongBao, int iIsActivateYingYongBao, int iIsShowRedDot, int iHasNewVersion, int iUpdateCount, String strGrayUpdateUrl, String strJailbreakUpdateUrl)
    {
	    this.errCode = 0;
	    this.iRetCode = 0;
	    this.strErrMsg = "";
	    this.iUpdateType = 0;
	    this.iDownloadPolicy = 0;
	    this.strPackageUri = "";
	    this.strAppVersionName = "";
	    this.iVersionCode = 0;
	    this.strPackageHash = "";
	    this.iNotificationInterval = 0;
	    this.strAppVersionDesc = "";
	    this.iDownloadSpeedLimit = 0;
	    this.iInExperience = 0;
	    this.llUnixTime = 0L;
	    this.iIsShow = 0;
	    this.iIsUseYingYongBao = 0;
	    this.iIsDownloadYingYongBao = 0;
	    this.iIsActivateYingYongBao = 0;
	    this.iIsShowRedDot = 0;
	    this.iHasNewVersion = 0;
	    this.iUpdateCount = 0;
	    this.strGrayUpdateUrl = "";
	    this.strJailbreakUpdateUrl = "";
	    this.strH5VersionName = "";
	    this.errCode = errCode;
	    this.iRetCode = iRetCode;
	    this.strErrMsg = strErrMsg;
	    this.iUpdateType = iUpdateType;
	    this.iDownloadPolicy = iDownloadPolicy;
	    this.strPackageUri = strPackageUri;
	    this.strAppVersionName = strAppVersionName;
	    this.iVersionCode = iVersionCode;
	    this.strPackageHash = strPackageHash;
	    this.iNotificationInterval = iNotificationInterval;
	    this.strAppVersionDesc = strAppVersionDesc;
	    this.iDownloadSpeedLimit = iDownloadSpeedLimit;
	    this.iInExperience = iInExperience;
	    this.llUnixTime = llUnixTime;
	    this.iIsShow = iIsShow;
	    this.iIsUseYingYongBao = iIsUseYingYongBao;
	    this.iIsDownloadYingYongBao = iIsDownloadYingYongBao;
	    this.iIsActivateYingYongBao = iIsActivateYingYongBao;
	    this.iIsShowRedDot = iIsShowRedDot;
	    this.iHasNewVersion = iHasNewVersion;
	    this.iUpdateCount = iUpdateCount;
	    this.strGrayUpdateUrl = strGrayUpdateUrl;
	    this.strJailbreakUpdateUrl = strJailbreakUpdateUrl;
    }

    /**
     * The full constructor, with one parameter per field in tag order 0 to 23, so no default
     * survives. Every reset line before the assignments is overwritten here.
     */
    public AppUpdateResponse(int errCode, int iRetCode, String strErrMsg, int iUpdateType, int iDownloadPolicy, String strPackageUri, String strAppVersionName, int iVersionCode, String strPackageHash, int iNotificationInterval, String strAppVersionDesc, int iDownloadSpeedLimit, int iInExperience, long llUnixTime, int iIsShow, int iIsUseYingYongBao, int iIsDownloadYingYongBao, int iIsActivateYingYongBao, int iIsShowRedDot, int iHasNewVersion, int iUpdateCount, String strGrayUpdateUrl, String strJailbreakUpdateUrl, String strH5VersionName)
    {
	    this.errCode = 0;
	    this.iRetCode = 0;
	    this.strErrMsg = "";
	    this.iUpdateType = 0;
	    this.iDownloadPolicy = 0;
	    this.strPackageUri = "";
	    this.strAppVersionName = "";
	    this.iVersionCode = 0;
	    this.strPackageHash = "";
	    this.iNotificationInterval = 0;
	    this.strAppVersionDesc = "";
	    this.iDownloadSpeedLimit = 0;
	    this.iInExperience = 0;
	    this.llUnixTime = 0L;
	    this.iIsShow = 0;
	    this.iIsUseYingYongBao = 0;
	    this.iIsDownloadYingYongBao = 0;
	    this.iIsActivateYingYongBao = 0;
	    this.iIsShowRedDot = 0;
	    this.iHasNewVersion = 0;
	    this.iUpdateCount = 0;
	    this.strGrayUpdateUrl = "";
	    this.strJailbreakUpdateUrl = "";
	    this.strH5VersionName = "";
	    // Each assignment in this block replaces a default set a few lines above. The reset block
	    // and this block must name the same twenty-four fields.
	    this.errCode = errCode;
	    this.iRetCode = iRetCode;
	    this.strErrMsg = strErrMsg;
	    this.iUpdateType = iUpdateType;
	    this.iDownloadPolicy = iDownloadPolicy;
	    this.strPackageUri = strPackageUri;
	    this.strAppVersionName = strAppVersionName;
	    this.iVersionCode = iVersionCode;
	    this.strPackageHash = strPackageHash;
	    this.iNotificationInterval = iNotificationInterval;
	    this.strAppVersionDesc = strAppVersionDesc;
	    this.iDownloadSpeedLimit = iDownloadSpeedLimit;
	    this.iInExperience = iInExperience;
	    this.llUnixTime = llUnixTime;
	    this.iIsShow = iIsShow;
	    this.iIsUseYingYongBao = iIsUseYingYongBao;
	    this.iIsDownloadYingYongBao = iIsDownloadYingYongBao;
	    this.iIsActivateYingYongBao = iIsActivateYingYongBao;
	    this.iIsShowRedDot = iIsShowRedDot;
	    this.iHasNewVersion = iHasNewVersion;
	    this.iUpdateCount = iUpdateCount;
	    this.strGrayUpdateUrl = strGrayUpdateUrl;
	    this.strJailbreakUpdateUrl = strJailbreakUpdateUrl;
	    this.strH5VersionName = strH5VersionName;
    }

    /**
     * Encodes each field under its tag in ascending order, from 0 to 23, matching the order in
     * which readFrom asks for them. Ints, the long, strErrMsg and any non-null string are written
     * on every call. Seven strings are skipped when null: tags 5, 6, 8, 10, 21, 22 and 23.
     */
    public void writeTo(JceOutputStream _os)
    {
        // Tags 0 to 4 have no null guard, and strErrMsg is the only reference type among them.
        _os.write(this.errCode, 0);
        _os.write(this.iRetCode, 1);
        _os.write(this.strErrMsg, 2);
        _os.write(this.iUpdateType, 3);
        _os.write(this.iDownloadPolicy, 4);
        // This guard can leave tag 5 out because readFrom treats tag 5 as optional. A required tag
        // could not be dropped this way without breaking decoding.
        if (this.strPackageUri != null)
            _os.write(this.strPackageUri, 5);
        if (this.strAppVersionName != null)
            _os.write(this.strAppVersionName, 6);
        // Ints are never skipped, so a zero value is still written under its tag.
        _os.write(this.iVersionCode, 7);
        if (this.strPackageHash != null)
            _os.write(this.strPackageHash, 8);
        _os.write(this.iNotificationInterval, 9);
        if (this.strAppVersionDesc != null)
            _os.write(this.strAppVersionDesc, 10);
        _os.write(this.iDownloadSpeedLimit, 11);
        _os.write(this.iInExperience, 12);
        // Written through the long overload of write, matching the long read in readFrom.
        _os.write(this.llUnixTime, 13);
        // Tags 14 to 20 form an unbroken run of int fields, none of them guarded.
        _os.write(this.iIsShow, 14);
        _os.write(this.iIsUseYingYongBao, 15);
        _os.write(this.iIsDownloadYingYongBao, 16);
        _os.write(this.iIsActivateYingYongBao, 17);
	    _os.write(this.iIsShowRedDot, 18);
	    _os.write(this.iHasNewVersion,19);
        _os.write(this.iUpdateCount, 20);
        // The last three strings, each null-guarded. An object built by any constructor holds the
        // empty string here unless the caller passed null or later assigned null.
        if (this.strGrayUpdateUrl != null)
            _os.write(this.strGrayUpdateUrl, 21);
        if (this.strJailbreakUpdateUrl != null)
            _os.write(this.strJailbreakUpdateUrl, 22);
        // This is the last tag written. Keeping writes in ascending tag order keeps them in step
        // with the sequence readFrom follows.
        if (this.strH5VersionName != null)
            _os.write(this.strH5VersionName, 23);

    }

    /**
     * Decodes the fields from the stream back into this object, in the same tag order writeTo
     * emits. Each numeric read passes in the current field value, which the stream returns as the
     * default when an optional tag is missing, and stores the result back.
     */
    public void readFrom(JceInputStream _is)
    {
	    // Tags 0 to 2 are read with the required flag set. A stream lacking any of them makes the
	    // Jce reader raise an error instead of falling back to the current value.
	    this.errCode = _is.read(this.errCode, 0, true);
	    this.iRetCode = _is.read(this.iRetCode, 1, true);
	    // Strings are read with readString, which takes no default argument. Unlike the ints, the
	    // prior value is not passed in; it is replaced by whatever the stream returns for the tag.
	    this.strErrMsg = _is.readString(2, true);
	    // Every read from tag 3 on is optional, which is what allows writeTo to leave null strings
	    // out.
	    this.iUpdateType = _is.read(this.iUpdateType, 3, false);
	    this.iDownloadPolicy = _is.read(this.iDownloadPolicy, 4, false);
	    // Worked case: an encoder whose strPackageUri was null wrote no tag 5, so this call finds
	    // nothing under 5 and the next read moves on to tag 6.
	    this.strPackageUri = _is.readString(5, false);
	    this.strAppVersionName = _is.readString(6, false);
	    this.iVersionCode = _is.read(this.iVersionCode, 7, false);
	    this.strPackageHash = _is.readString(8, false);
	    this.iNotificationInterval = _is.read(this.iNotificationInterval, 9, false);
	    this.strAppVersionDesc = _is.readString(10, false);
	    this.iDownloadSpeedLimit = _is.read(this.iDownloadSpeedLimit, 11, false);
	    this.iInExperience = _is.read(this.iInExperience, 12, false);
	    // Uses the long overload of read, with this.llUnixTime as its default.
	    this.llUnixTime = _is.read(this.llUnixTime, 13, false);
	    this.iIsShow = _is.read(this.iIsShow, 14, false);
	    // Tags 15 to 17 decode independently; readFrom does not reconcile them with one another.
	    this.iIsUseYingYongBao = _is.read(this.iIsUseYingYongBao, 15, false);
	    this.iIsDownloadYingYongBao = _is.read(this.iIsDownloadYingYongBao, 16, false);
	    this.iIsActivateYingYongBao = _is.read(this.iIsActivateYingYongBao, 17, false);
	    this.iIsShowRedDot = _is.read(this.iIsShowRedDot, 18, false);
	    this.iHasNewVersion = _is.read(this.iHasNewVersion, 19, false);
	    // Tag 20 is the last numeric read; only strings follow.
	    this.iUpdateCount = _is.read(this.iUpdateCount, 20, false);
	    this.strGrayUpdateUrl = _is.readString(21, false);
	    this.strJailbreakUpdateUrl = _is.readString(22, false);
	    // The highest tag read. A stream that stops after tag 20 still decodes, with tags 21 to 23
	    // taking readString's result for a missing tag.
	    this.strH5VersionName = _is.readString(23, false);
    }

    /**
     * Concatenates all twenty-four fields in declaration order as name-value pairs. Java string
     * concatenation prints a null string as null, so a null field shows the word null while an
     * empty default shows nothing after the equals sign.
     */
    public String toString()
    {
        // Each separator is a comma followed directly by the name and "= ". For example, a
        // default-built object begins "AppUpdateResponse { errCode= 0,iRetCode= 0,strErrMsg=
        // ,iUpdateType= 0" and ends with "strH5VersionName=  }".
        return "AppUpdateResponse { errCode= " + this.errCode + ",iRetCode= " + this.iRetCode + ",strErrMsg= " + this.strErrMsg + ",iUpdateType= " + this.iUpdateType + ",iDownloadPolicy= " + this.iDownloadPolicy + ",strPackageUri= " + this.strPackageUri + ",strAppVersionName= " + this.strAppVersionName + ",iVersionCode= " + this.iVersionCode + ",strPackageHash= " + this.strPackageHash + ",iNotificationInterval= " + this.iNotificationInterval + ",strAppVersionDesc= " + this.strAppVersionDesc + ",iDownloadSpeedLimit= " + this.iDownloadSpeedLimit + ",iInExperience= " + this.iInExperience + ",llUnixTime= " + this.llUnixTime + ",iIsShow= " + this.iIsShow + ",iIsUseYingYongBao= " +this.iIsUseYingYongBao
                + ",iIsDownloadYingYongBao= " + this.iIsDownloadYingYongBao + ",iIsActivateYingYongBao= " + this.iIsActivateYingYongBao + ",iIsShowRedDot= " + this.iIsShowRedDot +",iHasNewVersion= " + this.iHasNewVersion+",iUpdateCount= " + this.iUpdateCount+",strGrayUpdateUrl= " + this.strGrayUpdateUrl+",strJailbreakUpdateUrl= " + this.strJailbreakUpdateUrl + ",strH5VersionName= " + this.strH5VersionName + " }";
    }
}
