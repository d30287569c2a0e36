/*
 * Share display type codes as int constants: 0 for both, 1 for share, 2 for more.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import java.io.Serializable;

public final class ShareDisplayType implements Serializable {
    public static final int _EnumShareTypeBoth = 0;
    public static final int _EnumShareTypeMore = 2;
    public static final int _EnumShareTypeShare = 1;
}
