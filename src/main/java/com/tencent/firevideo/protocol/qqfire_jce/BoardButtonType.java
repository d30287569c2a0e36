/*
 * Integer codes for board buttons: _BoardButtonUnknow is 0, like is 1, comment is 2 and share is
 * 3. The class holds only constants.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import java.io.Serializable;

public final class BoardButtonType implements Serializable {
    public static final int _BoardButtonComment = 2;
    public static final int _BoardButtonLike = 1;
    public static final int _BoardButtonShare = 3;
    public static final int _BoardButtonUnknow = 0;
}
