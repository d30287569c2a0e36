/*
 * Int codes for token key kinds. The values are sparse (1, 7, 9, 50, 100, 101), so code that
 * switches on them or validates them must not assume a contiguous range.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import java.io.Serializable;

public final class ETokenKeyType
  implements Serializable
{
    public static final int _EnumSkey = 1;
    /** 密钥类型 */
    public static final int _EnumLsky = 7;

    /** 密钥类型 */
    public static final int _EnumVuserkey = 9;

    /** access_key */
    public static final int _Enum321Key = 50;

    /** accessToken */
    public static final int _EnumAccessToken = 100;

    /** 微信登陆code */
    public static final int _EnumWxCode = 101;

}
