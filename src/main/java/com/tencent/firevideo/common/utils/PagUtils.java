package com.tencent.firevideo.common.utils;

import com.tencent.firevideo.modules.pag.PAGUtil;
import com.tencent.firevideo.modules.pag.view.TxPAGView;
import com.tencent.firevideo.plugin.pag.IPAGFile;

/**
 * Loads PAG animations (from the app's "pag/" assets or a file) and plays them once or in a loop
 * in a {@link TxPAGView}.
 */
public class PagUtils {

    public static IPAGFile load(String name, boolean fromAssets) {
        return PAGUtil.loadPAGFile(name, fromAssets);
    }

    /**
     * Plays {@code file} once in {@code view}; nothing happens when either is missing.
     */
    public static void play(TxPAGView view, IPAGFile file) {
        start(view, file, false);
    }

    public static void playLoop(TxPAGView view, IPAGFile file) {
        start(view, file, true);
    }

    public static void stop(TxPAGView view) {
        if (view != null) {
            view.stopAnimation();
        }
    }

    private static void start(TxPAGView view, IPAGFile file, boolean loop) {
        if (view == null || file == null) {
            return;
        }
        view.setFile(file);
        view.setLoop(loop);
        view.play();
    }
}
