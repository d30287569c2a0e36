/*
 * Integer codes 0 and 1 held as plain constants rather than a Java enum.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import java.io.Serializable;

public final class TelevisionAbilityType implements Serializable {

    public static final int _EnumCommonVideo = 0;

    public static final int _EnumBaseInteract = 1;

}
