package com.tencent.qqlive.route;

public final class R {
}
