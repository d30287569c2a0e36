package com.tencent.qqlive.report;

public final class R {
}
