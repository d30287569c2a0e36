package com.tencent.qqlive.module.videoreport.page;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import com.tencent.qqlive.module.videoreport.VideoReport;
import com.tencent.qqlive.module.videoreport.element.ElementPath;
import com.tencent.qqlive.module.videoreport.event.EventDispatcher;
import com.tencent.qqlive.module.videoreport.event.EventFactory;
import com.tencent.qqlive.module.videoreport.event.ReportEvent;
import com.tencent.qqlive.module.videoreport.traversal.DefaultViewVisitCallback;
import com.tencent.qqlive.module.videoreport.traversal.ViewTraverser;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Follows the page on screen and the elements shown. After each layout or scroll of the resumed
 * activity's window (and of shown report dialogs) it walks the views: the deepest shown page
 * becomes the current page (pgout of the old one, pgin of the new one, with ref_pg), and each
 * shown element with an element id that was not shown before is reported as "imp".
 */
public class PageManager {

    private static final PageManager instance = new PageManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<WeakReference<Dialog>> dialogs = new ArrayList<>();
    private final Rect rect = new Rect();
    private WeakReference<Activity> activity;
    private WeakReference<Object> currentPage;
    private Map<String, Object> currentRefPage;
    private Map<String, Object> lastPageParams;
    private boolean detectPosted;
    private boolean paused;

    private final Runnable detectTask = new Runnable() {
        @Override
        public void run() {
            detectPosted = false;
            detect();
        }
    };
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            scheduleDetect();
        }
    };
    private final ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            scheduleDetect();
        }
    };

    public static PageManager getInstance() {
        return instance;
    }

    public Object getCurrentPage() {
        return currentPage == null ? null : currentPage.get();
    }

    /**
     * {pgid, ...page params} of the current page; empty when no page is shown.
     */
    public Map<String, Object> getCurrentPageParams() {
        return pageParamsOf(getCurrentPage());
    }

    public static Map<String, Object> pageParamsOf(Object page) {
        Map<String, Object> params = new HashMap<>();
        ReportEvent event = EventFactory.getEvent(page);
        if (event != null && event.getPageId() != null) {
            params.put("pgid", event.getPageId());
            params.putAll(event.getPageParams());
        }
        return params;
    }

    /**
     * While paused no page or exposure is reported; the next activity resumed (not finishing)
     * ends the pause.
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
        if (!paused) {
            scheduleDetect();
        }
    }

    public void onActivityResumed(Activity resumed) {
        if (!resumed.isFinishing()) {
            paused = false;
        }
        activity = new WeakReference<>(resumed);
        if (resumed.getWindow() != null) {
            observe(resumed.getWindow().getDecorView());
        }
        scheduleDetect();
    }

    public void onActivityPaused(Activity paused) {
        if (activity != null && activity.get() == paused) {
            if (paused.getWindow() != null) {
                unobserve(paused.getWindow().getDecorView());
            }
            setCurrentPage(null);
            activity = null;
        }
    }

    public void onActivityDestroyed(Activity destroyed) {
        for (int i = enteredPages.size() - 1; i >= 0; i--) {
            Object last = enteredPages.get(i).get();
            if (last == null) {
                enteredPages.remove(i);
            } else if (ElementPath.findActivity(contextOf(last)) == destroyed) {
                enteredPages.remove(i);
                if (lastPage != null && lastPage.get() == last) {
                    lastPage = null;
                }
                PageEventSource.getInstance().dispatchDestroy(EventFactory.createEvent(last));
            }
        }
    }

    private WeakReference<Object> lastPage;
    private final List<WeakReference<Object>> enteredPages = new ArrayList<>();

    private static android.content.Context contextOf(Object page) {
        if (page instanceof View) {
            return ((View) page).getContext();
        }
        if (page instanceof Dialog) {
            return ((Dialog) page).getContext();
        }
        if (page instanceof android.support.v4.app.Fragment) {
            return ((android.support.v4.app.Fragment) page).getActivity();
        }
        return page instanceof Activity ? (Activity) page : null;
    }

    public void onDialogShown(Dialog dialog) {
        dialogs.add(new WeakReference<>(dialog));
        if (dialog.getWindow() != null) {
            View decor = dialog.getWindow().getDecorView();
            EventFactory.createEvent(decor).setBoundPage(dialog);
            observe(decor);
        }
        scheduleDetect();
    }

    public void onDialogDismissed(Dialog dialog) {
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog d = dialogs.get(i).get();
            if (d == null || d == dialog) {
                dialogs.remove(i);
            }
        }
        if (dialog.getWindow() != null) {
            unobserve(dialog.getWindow().getDecorView());
        }
        scheduleDetect();
    }

    private void observe(View decor) {
        ViewTreeObserver observer = decor.getViewTreeObserver();
        observer.removeOnGlobalLayoutListener(layoutListener);
        observer.removeOnScrollChangedListener(scrollListener);
        observer.addOnGlobalLayoutListener(layoutListener);
        observer.addOnScrollChangedListener(scrollListener);
    }

    private void unobserve(View decor) {
        ViewTreeObserver observer = decor.getViewTreeObserver();
        observer.removeOnGlobalLayoutListener(layoutListener);
        observer.removeOnScrollChangedListener(scrollListener);
    }

    public void scheduleDetect() {
        if (!detectPosted) {
            detectPosted = true;
            handler.post(detectTask);
        }
    }

    /**
     * Walks the shown windows now: updates the current page, then reports new exposures.
     */
    public void detect() {
        Activity current = activity == null ? null : activity.get();
        if (current == null || paused || current.getWindow() == null) {
            return;
        }
        Detector detector = new Detector();
        ViewTraverser.getInstance().traverse(current.getWindow().getDecorView(), detector);
        for (WeakReference<Dialog> ref : new ArrayList<>(dialogs)) {
            Dialog dialog = ref.get();
            if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
                detector.baseLevel = 1000;
                ViewTraverser.getInstance().traverse(dialog.getWindow().getDecorView(), detector);
            }
        }
        Object page = detector.page;
        if (page == null) {
            ReportEvent event = EventFactory.getEvent(current);
            page = event != null && !TextUtils.isEmpty(event.getPageId()) ? current : null;
        }
        setCurrentPage(page);
        for (View view : detector.exposed) {
            VideoReport.reportEvent("imp", view, null);
        }
    }

    private void setCurrentPage(Object page) {
        Object old = getCurrentPage();
        if (old == page) {
            return;
        }
        if (old != null) {
            Map<String, Object> udfKv = pageParamsOf(old);
            if (currentRefPage != null) {
                udfKv.put("ref_pg", currentRefPage);
            }
            lastPageParams = pageParamsOf(old);
            EventDispatcher.getInstance().report("pgout", old, udfKv);
            PageEventSource.getInstance().dispatchLeave(EventFactory.createEvent(old));
        }
        currentPage = page == null ? null : new WeakReference<>(page);
        if (page != null) {
            lastPage = new WeakReference<>(page);
            boolean known = false;
            for (WeakReference<Object> ref : enteredPages) {
                known |= ref.get() == page;
            }
            if (!known) {
                enteredPages.add(new WeakReference<>(page));
            }
            currentRefPage = lastPageParams;
            Map<String, Object> udfKv = pageParamsOf(page);
            if (currentRefPage != null) {
                udfKv.put("ref_pg", currentRefPage);
            }
            EventDispatcher.getInstance().report("pgin", page, udfKv);
            PageEventSource.getInstance().dispatchEnter(EventFactory.createEvent(page));
        }
    }

    /**
     * Clears the exposure marks of the view and its descendants so they are reported again when
     * shown.
     */
    public void resetExposure(View root) {
        ViewTraverser.getInstance().traverse(root, new DefaultViewVisitCallback() {
            @Override
            public boolean shouldVisitChildren(View view, int level) {
                ReportEvent event = EventFactory.getEvent(view);
                if (event != null) {
                    event.setExposed(false);
                }
                return true;
            }
        });
    }

    private boolean isVisible(View view, double minRate) {
        if (!view.isShown() || !view.getGlobalVisibleRect(rect)) {
            return false;
        }
        long area = (long) view.getWidth() * view.getHeight();
        long visible = (long) rect.width() * rect.height();
        return area > 0 && visible > 0 && visible >= area * minRate;
    }

    private class Detector extends DefaultViewVisitCallback {
        Object page;
        int pageLevel = -1;
        int baseLevel;
        final List<View> exposed = new ArrayList<>();

        @Override
        public boolean shouldVisitChildren(View view, int level) {
            ReportEvent event = EventFactory.getEvent(view);
            if (event == null) {
                return true;
            }
            if (!event.isExposureEnabled()) {
                return false;
            }
            Object pageObject = null;
            if (!TextUtils.isEmpty(event.getPageId())) {
                pageObject = view;
            } else if (event.getBoundPage() != null) {
                ReportEvent bound = EventFactory.getEvent(event.getBoundPage());
                pageObject = bound != null && !TextUtils.isEmpty(bound.getPageId()) ? event.getBoundPage() : null;
            }
            if (pageObject != null && baseLevel + level > pageLevel && isVisible(view, 0)) {
                page = pageObject;
                pageLevel = baseLevel + level;
            }
            if (!TextUtils.isEmpty(event.getElementId()) && event.isReportEnabled()
                    && (event.getPolicy() == null || event.getPolicy().reportExposure)) {
                if (isVisible(view, event.getExposureMinRate())) {
                    if (!event.isExposed()) {
                        event.setExposed(true);
                        exposed.add(view);
                    }
                } else {
                    event.setExposed(false);
                }
            }
            return true;
        }
    }
}
