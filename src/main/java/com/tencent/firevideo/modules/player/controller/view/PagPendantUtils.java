/*
 * Static bind, unbind and reset hooks for a pendant controller; every body is empty, so calls do
 * nothing.
 */
package com.tencent.firevideo.modules.player.controller.view;

public abstract class PagPendantUtils {

    public static void bind(PagPendantController controller) {
    }

    public static void unbind(PagPendantController controller) {
    }

    public static void reset(PagPendantController controller) {
    }

}
