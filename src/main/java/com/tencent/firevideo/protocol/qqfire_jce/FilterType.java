/*
 * Holds one integer constant for the default filter type, with no instance state.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import java.io.Serializable;

public final class FilterType implements Serializable
{
    public static final int _FilterTypeDefault = 2;
    public FilterType()
    {
    }
}
