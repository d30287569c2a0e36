package com.tencent.qqlive.common_interface;

public final class R
{
}
