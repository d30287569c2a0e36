/*
 * Tracks, per page id, whether its rule template has been requested and loaded, driven by report
 * events. On the first event for a page it marks the page loading and loads rules on a background
 * thread. Back on the main thread it stores the found PageNode in PageRuleStore and marks the page
 * loaded or not found. Each state change is pushed to weakly held StateListeners. The singleton
 * registers itself with EventDispatcher when first created, so nothing is tracked before
 * getInstance is called.
 */
package com.tencent.qqlive.module.videoreport.validation.source;

import android.text.TextUtils;

import com.tencent.qqlive.module.videoreport.element.ElementPath;
import com.tencent.qqlive.module.videoreport.event.EventDispatcher;
import com.tencent.qqlive.module.videoreport.event.ReportEvent;
import com.tencent.qqlive.module.videoreport.util.ThreadUtils;
import com.tencent.qqlive.module.videoreport.util.WeakListenerList;
import com.tencent.qqlive.module.videoreport.validation.rule.PageNode;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PageValidator implements EventDispatcher.EventListener {

    public interface StateListener {
        void onStateChanged(String pageId, int state);
    }

    /**
     * Page id to state code, with the codes listed above getState; an absent entry means never
     * requested.
     */
    private Map<String, Integer> pageStates = new HashMap<>();
    private WeakListenerList<StateListener> listeners = new WeakListenerList<>();

    private PageValidator() {
        EventDispatcher.getInstance().addListener(this);
    }

    public static PageValidator getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void addListener(StateListener listener) {
        listeners.register(listener);
    }

    /**
     * Only states 1 and 2 stop a new load, so a page whose rule was not found (0) is requested
     * again on its next report event. State 1 is set before the background load starts, so later
     * events for the same page don't start a second load meanwhile.
     */
    @Override
    public void beforeReport(final ReportEvent event) {
        String pageId = ElementPath.getPageId(event.getTarget());
        if (TextUtils.isEmpty(pageId)) {
            return;
        }
        Integer state = pageStates.get(pageId);
        if (isValidState(state)) {
            return;
        }
        setState(pageId, 1);
        checkPage(pageId);
    }

    private boolean isValidState(Integer state) {
        return state != null && (state == 1 || state == 2);
    }

    /**
     * Records the state first, then notifies each registered listener with the page id and the new
     * state.
     */
    private void setState(final String pageId, final int state) {
        pageStates.put(pageId, state);
        listeners.dispatch(new WeakListenerList.ListenerAction<StateListener>() {
            @Override
            public void invoke(StateListener listener) {
                listener.onStateChanged(pageId, state);
            }
        });
    }

    @Override
    public void onReport(ReportEvent event) {
    }

    @Override
    public void afterReport(ReportEvent event) {
    }

    /**
     * The network load runs off the main thread, and the result is handed back to the main thread
     * so the store and state updates happen there. A null or empty result, or one without a page
     * named pageId, gives state 0.
     */
    private void checkPage(final String pageId) {
        ThreadUtils.runOnBackground(new Runnable() {
            @Override
            public void run() {
                final List<PageNode> pages = PageLoaderFactory.getInstance().loadPages(Collections.singletonList(pageId));
                ThreadUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        PageNode pageRule = findPage(pages, pageId);
                        if (pageRule != null) {
                            PageRuleStore.getInstance().addPage(pageRule);
                            setState(pageId, 2);
                        } else{
                            setState(pageId, 0);
                        }
                    }
                });
            }
        });
    }

    /**
     * Matches on PageNode name and skips null entries; returns null when nothing matches.
     */
    private PageNode findPage(List<PageNode> pages, String pageId) {
        if (pages == null || pages.isEmpty()) return null;
        for (PageNode page : pages) {
            if (page == null) continue;
            if (TextUtils.equals(pageId, page.getName())) {
                return page;
            }
        }
        return null;
    }

    // -1: never requested, 0: no rule found, 1: loading, 2: rule loaded
    public int getState(String pageId) {
        Integer state = pageStates.get(pageId);
        return state == null ? -1 : state;
    }

    private static class InstanceHolder {
        private static final PageValidator INSTANCE = new PageValidator();
    }
}
