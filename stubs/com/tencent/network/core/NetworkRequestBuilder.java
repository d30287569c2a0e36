// Stand-in for the network/config SDK's setup: keeps the log printer, writer, callback and debug flag the app gives it.
package com.tencent.network.core;

import android.content.Context;

public class NetworkRequestBuilder {
    final Context context;
    com.tencent.b.b.b.a logPrinter;
    com.tencent.b.b.b.c logWriter;
    com.tencent.b.b.b.d logCallback;
    boolean debugEnabled;

    public NetworkRequestBuilder(Context context) {
        this.context = context;
    }

    public NetworkRequestBuilder setLogPrinter(com.tencent.b.b.b.a printer) {
        this.logPrinter = printer;
        return this;
    }

    public NetworkRequestBuilder setLogWriter(com.tencent.b.b.b.c writer) {
        this.logWriter = writer;
        return this;
    }

    public NetworkRequestBuilder setLogCallback(com.tencent.b.b.b.d callback) {
        this.logCallback = callback;
        return this;
    }

    public NetworkRequestBuilder setDebugEnabled(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
        return this;
    }
}
