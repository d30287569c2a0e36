/*
 * Integer codes 0 to 5 for material kinds, one per constant, kept as a constants holder rather
 * than a Java enum.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import java.io.Serializable;

public final class MaterialType implements Serializable {

    public static final int _EnumMaterialTypeMusic = 0;

    public static final int _EnumMaterialTypeSticker = 1;

    public static final int _EnumMaterialTypeFilter = 2;

    public static final int _EnumMaterialTypeTemplate = 3;

    public static final int _EnumMaterialTypeFont = 4;

    public static final int _EnumMaterialTypeDecoration = 5;

}
