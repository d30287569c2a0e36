package com.tencent.firevideo.modules.yooaggre.presenter;

import android.app.Activity;

/**
 * Binds a rank page to its activity for as long as the page's view lives: attach when the view is
 * made, detach when it is destroyed, after which the activity is no longer held.
 */
public class ActivityPresenter {
    private Activity activity;
    private final Activity owner;

    public ActivityPresenter(Activity activity) {
        this.owner = activity;
    }

    public void attach() {
        activity = owner;
    }

    public void detach() {
        activity = null;
    }
}
