package com.tencent.firevideo.modules.publish.ui.music;

import android.support.v4.app.Fragment;

/**
 * A page of the music library: tells the screen that holds it when its first load has come back
 * and when the user taps the error view to load again.
 */
public class MusicPageFragment extends Fragment {

    public interface PageStateListener {
        void onPageReady();

        void onRetry();
    }

    protected PageStateListener pageStateListener;

    public void setPageStateListener(PageStateListener listener) {
        pageStateListener = listener;
    }
}
