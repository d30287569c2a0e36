/*
 * Tags the hosting view for page reporting each time a URL load starts, holding the view weakly.
 * The first load sets the page id to page_h5, and later loads bind the view as its own parent.
 * Every load sets the h5_url page parameter.
 */
package com.tencent.firevideo.modules.jsapi.script;

import android.view.View;

import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.common.utils.collection.Maps;

import java.lang.ref.WeakReference;

public class ViewPageReporter implements H5PageListener {
    private WeakReference<View> viewRef;
    private boolean firstLoad = true;

    public ViewPageReporter(View view) {
        viewRef = new WeakReference<>(view);
    }

    @Override
    public void onPageStart() {
    }

    @Override
    public void onLoadStart(String url) {
        // Nothing is reported once the view has been collected.
        NullSafe.ifReferenceAlive(viewRef, view -> reportPage(view, url));
    }

    private void reportPage(View view, String url) {
        if (firstLoad) {
            ReportUtil2.setPageId(view, "page_h5");
        } else {
            ReportUtil2.bindParentView(view, view);
        }
        ReportUtil2.setPageParams(view, Maps.of("h5_url", url));
        // Cleared only after a live view was reported, so loads while the view is gone do not use
        // up the first-load branch.
        firstLoad = false;
    }

    @Override
    public void onLoadResult(String url, int retCode) {
    }

    @Override
    public void onLoadEnd(String url) {
    }
}
