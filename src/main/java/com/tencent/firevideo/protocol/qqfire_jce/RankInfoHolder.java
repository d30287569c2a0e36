/*
 * Mutable box holding a single RankInfo reference in its public value field.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

public final class RankInfoHolder
{
    public RankInfo value;

    public RankInfoHolder()
    {
    }

    public RankInfoHolder(RankInfo value)
    {
        this.value = value;
    }
}
