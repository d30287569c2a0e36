/*
 * Groups three int codes for content types as constants: rank is 0, category is 1 and recommend is
 * 2. The class holds no state.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import java.io.Serializable;

public final class ContentType implements Serializable {
    public static final int _EnumContentTypeCategory = 1;
    public static final int _EnumContentTypeRank = 0;
    public static final int _EnumContentTypeRecommend = 2;
}
