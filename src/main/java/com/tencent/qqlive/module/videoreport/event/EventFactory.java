package com.tencent.qqlive.module.videoreport.event;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps the ReportEvent of each object that report data was set on; objects are held weakly.
 */
public class EventFactory {

    private static final Map<Object, ReportEvent> events = new WeakHashMap<>();

    /**
     * The object's report data, or null when none was ever set on it.
     */
    public static ReportEvent getEvent(Object target) {
        if (target == null) {
            return null;
        }
        synchronized (events) {
            return events.get(target);
        }
    }

    /**
     * The object's report data, created empty on first use. A null target gets a detached empty
     * event.
     */
    public static ReportEvent createEvent(Object target) {
        if (target == null) {
            return new ReportEvent(null);
        }
        synchronized (events) {
            ReportEvent event = events.get(target);
            if (event == null) {
                event = new ReportEvent(target);
                events.put(target, event);
            }
            return event;
        }
    }
}
