/*
 * Shared fixed pool with one thread per available processor, created when the class is first used;
 * the native engine slices its work to match.
 */
package com.tencent.qqlive.ona.utils.blur;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class BlurThreadPool {
    final static int cpuCount = Runtime.getRuntime().availableProcessors();
    final static ExecutorService threadPool = Executors.newFixedThreadPool(cpuCount);
}
