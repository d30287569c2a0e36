/*
 * Forwards resume, pause and destroy to an H5BaseView, and remembers whether a pause happened so
 * resume can pass that flag to onResume.
 */
package com.tencent.firevideo.modules.jsapi.script;

import com.tencent.firevideo.modules.jsapi.view.H5BaseView;

public class H5ViewLifecycle {
    private boolean paused = false;
    private H5BaseView view;

    public H5ViewLifecycle(H5BaseView view) {
        this.view = view;
    }

    public void resume() {
        if (view != null) {
            // Passes true only when pause was called since the last resume; the flag is cleared
            // afterwards.
            view.onResume(paused);
        }
        if (paused) {
            paused = false;
        }
    }

    public void pause() {
        paused = true;
        if (view != null) {
            view.onPause();
        }
    }

    public void destroy() {
        if (view != null) {
            view.onDestroy();
        }
    }
}
