/*
 * An enum-like type with three instances, each holding a wire value (1 for update, 2 for
 * mechanism, 3 for operate) and its name. The private constructor stores each instance in __values
 * at its given index. convert finds an instance by value or by name with a linear scan.
 */
package com.tencent.tmassistantsdk.notification.protocol.jce;

import java.io.Serializable;

public final class PushType  implements Serializable
{
  /**
   * This must be declared first: static initializers run in textual order, and the constants below
   * call the constructor, which writes into this array. The static block fills index 2 last.
   */
  private static PushType[] __values = new PushType[3];
  public static final PushType PUSH_TYPE_MECHANISM = new PushType(1, 2, "PUSH_TYPE_MECHANISM");
  public static final PushType PUSH_TYPE_OPERATE;
  public static final PushType PUSH_TYPE_UPDATE = new PushType(0, 1, "PUSH_TYPE_UPDATE");
  public static final int _PUSH_TYPE_MECHANISM = 2;
  public static final int _PUSH_TYPE_OPERATE = 3;
  public static final int _PUSH_TYPE_UPDATE = 1;
  private int __value;
  private String __T = new String();

  static
  {
    PUSH_TYPE_OPERATE = new PushType(2, 3, "PUSH_TYPE_OPERATE");
  }

  private PushType(int index, int value, String name)
  {
    this.__T = name;
    this.__value = value;
    __values[index] = this;
  }

  /**
   * For example, convert(3) passes values 1 and 2 at indexes 0 and 1, then returns
   * PUSH_TYPE_OPERATE at index 2. An unknown value reaches the assert, which throws only when
   * assertions are enabled; otherwise the method returns null.
   */
  public static PushType convert(int value)
  {
    for (int i = 0; ; i++)
    {
      if (i >= __values.length)
      {
        assert false;
        return null;
      }
      if (__values[i].value() == value)
        return __values[i];
    }
  }

  /**
   * Matches the exact name returned by toString. A null or unmatched name takes the same
   * assert-or-null path.
   */
  public static PushType convert(String name)
  {
    for (int i = 0; ; i++)
    {
      if (i >= __values.length)
      {
        assert false;
        return null;
      }
      if (__values[i].toString().equals(name))
        return __values[i];
    }
  }

  public String toString()
  {
    return this.__T;
  }

  public int value()
  {
    return this.__value;
  }
}
