package com.tencent.firevideo.modules.player.attachable.container;

/**
 * Polled for readiness. isReady takes no arguments, so any state it depends on lives in the
 * implementer.
 */
public interface ReadyChecker {

    boolean isReady();

}
