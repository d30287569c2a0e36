package com.evvira.rogers.aid.def;

import com.evvira.rogers.aid.IVPluginThreadScheduler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs every step on one background thread, in the order they come.
 */
public class VPluginDefaultThreadScheduler implements IVPluginThreadScheduler {
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "VPluginWorkFlow");
        thread.setDaemon(true);
        return thread;
    });

    @Override
    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
