/*
 * Abstracts the network client of generic type T and its timeout setting.
 */
package com.tencent.qqlive.download.core;

import java.util.concurrent.TimeUnit;

public interface HttpStack<T> {
    T getClient();

    void setTimeout(long timeout, TimeUnit unit);

    long getTimeoutMillis();
}
