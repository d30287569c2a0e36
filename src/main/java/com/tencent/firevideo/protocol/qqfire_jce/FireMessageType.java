/*
 * Defines two integer message-type constants, 2500 and 2501, with no instance state; other code
 * compares against these values.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import java.io.Serializable;

public final class FireMessageType implements Serializable
{
    public static final int _SimpleNotify = 2500;
    public static final int _Official = 2501;

    public FireMessageType()
    {
    }
}
