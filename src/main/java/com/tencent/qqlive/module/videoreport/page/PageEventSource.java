package com.tencent.qqlive.module.videoreport.page;

import com.tencent.qqlive.module.videoreport.event.ReportEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its listeners when a page is entered, left or destroyed (called by PageManager).
 */
public class PageEventSource {

    public interface Listener {
        void onPageEnter(ReportEvent event);

        void onPageLeave(ReportEvent event);

        void onPageDestroy(ReportEvent event);
    }

    private static final PageEventSource instance = new PageEventSource();

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public static PageEventSource getInstance() {
        return instance;
    }

    public void addListener(Listener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    void dispatchEnter(ReportEvent event) {
        for (Listener listener : listeners) {
            listener.onPageEnter(event);
        }
    }

    void dispatchLeave(ReportEvent event) {
        for (Listener listener : listeners) {
            listener.onPageLeave(event);
        }
    }

    void dispatchDestroy(ReportEvent event) {
        for (Listener listener : listeners) {
            listener.onPageDestroy(event);
        }
    }
}
