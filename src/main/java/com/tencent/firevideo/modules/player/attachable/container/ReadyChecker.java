package com.tencent.firevideo.modules.player.attachable.container;

/**
 * Offered a back press. onBackPressed returns true when it consumed it; any state it depends on lives in the
 * implementer.
 */
public interface ReadyChecker {

    boolean onBackPressed();

}
