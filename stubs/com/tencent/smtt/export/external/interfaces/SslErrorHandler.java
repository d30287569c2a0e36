// Stand-in for the X5 web core's SSL error handler: proceed or cancel the load.
package com.tencent.smtt.export.external.interfaces;

public interface SslErrorHandler {
    void proceed();

    void cancel();
}
