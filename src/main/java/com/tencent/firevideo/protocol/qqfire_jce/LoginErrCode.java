package com.tencent.firevideo.protocol.qqfire_jce;

import java.io.Serializable;

//  微信录制换脸 登录业务错误码 说明: 前面的数字大，说明错误的层级比较高
//        错误码	说明
//        1001	打包出错
//        1002   proxy 超时，m2uread 出错
//           1009		proxy 超时，m2uread超时
//    1010		后台 proxy 出错
//    1011		m2uread 出错
//    1013		getplayertoken 出错
//        1014		getplayertoken 超时
//        1015		checkplayertoken 出错
//        1016		checkplayertoken 超时
//    1017		getwxqq 出错
//        1018		read_profile 3 超时
//        1019		read_profile 3 出错
//        1020		ptlogin 出错
//        1021		ptlogin 超时
//        1022		read_qq_profile 出错
//        1012		write_uin 出错
//    1008		sns_update 出错
//    1003	invalid wxtoken
//    1004	create vuser 失败
//    1005	updateid 失败
//    1006	updateprofile	失败
//    1007	overload
public final class LoginErrCode implements Serializable {

    /**
     * Plain int constants with no enum wrapper. 0 and 1 are generic success and failure.
     */
    public static final int _SUCC = 0;

    public static final int _FAIL = 1;

    /**
     * Codes 1001 to 1022 are contiguous here. The table above lists the same codes grouped by
     * step, not in numeric order.
     */
    public static final int _ERR_REQ_PACKAGE = 1001;

    public static final int _ERR_TIMEOUT_WXPROXY = 1002;

    public static final int _ERR_INVALID_WXTOKEN = 1003;

    public static final int _ERR_CREATE_VUSER = 1004;

    public static final int _ERR_UPDATE_ID = 1005;

    public static final int _ERR_UPDATE_PROFILE = 1006;

    public static final int _ERR_OVERLOAD = 1007;

    public static final int _ERR_SNS_UPDATE = 1008;

    public static final int _ERR_TIMEOUT_M2UREAD = 1009;

    public static final int _ERR_WXPROXY = 1010;

    public static final int _ERR_M2UREAD = 1011;

    public static final int _ERR_WRITE_UIN = 1012;

    public static final int _ERR_GET_VIDEOTOKEN = 1013;

    public static final int _ERR_GET_VIDEOTOKEN_TIMEOUT = 1014;

    public static final int _ERR_CHECK_VIDEOTOKEN = 1015;

    public static final int _ERR_CHECK_VIDEOTOKEN_TIMEOUT = 1016;

    public static final int _ERR_GET_WXQQ = 1017;

    public static final int _ERR_READ_PROFILE_TIMEOUT = 1018;

    public static final int _ERR_READ_PROFILE = 1019;

    public static final int _ERR_CHECK_PTLOGIN = 1020;

    public static final int _ERR_CHECK_PTLOGIN_TIMEOUT = 1021;

    /**
     * Highest code defined. A new code must not reuse any value from 0 or 1 or from 1001 to 1022.
     */
    public static final int _ERR_READ_QQ_PROFILE = 1022;


}
