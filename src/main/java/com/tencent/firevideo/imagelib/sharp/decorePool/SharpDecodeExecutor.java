package com.tencent.firevideo.imagelib.sharp.decorePool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the sharpp decoding work of one decoder off the main thread, one task after another in the
 * order given.
 */
public class SharpDecodeExecutor {

    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "sharp-decode");
        thread.setDaemon(true);
        return thread;
    });

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
