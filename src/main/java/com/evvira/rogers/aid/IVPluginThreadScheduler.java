package com.evvira.rogers.aid;

/**
 * Runs the work-flow's steps; the default one runs them in order on one background thread.
 */
public interface IVPluginThreadScheduler {
    void execute(Runnable runnable);
}
