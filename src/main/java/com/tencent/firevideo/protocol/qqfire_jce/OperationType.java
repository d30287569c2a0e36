/*
 * Groups three int constants, valued 1 to 3, that each name an operation kind; the class has no
 * state or methods.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import java.io.Serializable;

public final class OperationType implements Serializable {
    public static final int _EnumPlayTimeTaskActivity = 3;
    public static final int _EnumProgressTaskActivity = 2;
    public static final int _EnumVipActivity = 1;
}
