/*
 * Groups four public static final int constants; the class has no instance state, so only these
 * constants are used.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import java.io.Serializable;

public final class DevicePlatType implements Serializable    //平台类型
{
    public static final int _DEV_PLAT_IPAD = 5;
    public static final int _DEV_PLAT_APAD = 6;
    public static final int _DEV_PLAT_IPHONE = 7;
    public static final int _DEV_PLAT_APHONE = 8;

}
