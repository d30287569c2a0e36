/*
 * Three int codes, 1 to 3, kept as constants in a serializable holder with no instance state.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import java.io.Serializable;

public final class EBusinessType
  implements Serializable
{
  public static final int _EnumPublish = 1;
  public static final int _EnumYooPick = 2;
  public static final int _EnumSharePic = 3;
}
