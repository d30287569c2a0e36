package com.tencent.qqlive.module.videoreport.event;

import com.tencent.qqlive.module.videoreport.Logger2;
import com.tencent.qqlive.module.videoreport.ReportListener;
import com.tencent.qqlive.module.videoreport.ReportParamsProvider;
import com.tencent.qqlive.module.videoreport.report.core.ReportLifecycle;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Builds each event's final params and hands it to the app's report listeners: the provider's
 * common, dynamic and public params at the top level, the element / page data under "udf_kv",
 * then the provider's per-event params.
 */
public class EventDispatcher {

    /**
     * Hears each report, and the app going to the background (hideWindow) and coming back
     * (showWindow).
     */
    public interface EventListener {
        default void beforeReport(ReportEvent event) {
        }

        default void onReport(ReportEvent event) {
        }

        default void afterReport(ReportEvent event) {
        }

        default void hideWindow() {
        }

        default void showWindow() {
        }
    }

    private static final EventDispatcher instance = new EventDispatcher();

    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private final List<ReportLifecycle> lifecycles = new CopyOnWriteArrayList<>();
    private final List<ReportListener> reportListeners = new CopyOnWriteArrayList<>();
    private final Map<String, Object> publicParams = new HashMap<>();
    private volatile ReportParamsProvider paramsProvider;

    public static EventDispatcher getInstance() {
        return instance;
    }

    public void addListener(EventListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void addLifecycle(ReportLifecycle lifecycle) {
        if (lifecycle != null && !lifecycles.contains(lifecycle)) {
            lifecycles.add(lifecycle);
        }
    }

    public void addReportListener(ReportListener listener) {
        if (listener != null && !reportListeners.contains(listener)) {
            reportListeners.add(listener);
        }
    }

    public void setParamsProvider(ReportParamsProvider provider) {
        paramsProvider = provider;
    }

    public void setPublicParam(String key, Object value) {
        if (key == null) {
            return;
        }
        synchronized (publicParams) {
            publicParams.put(key, value);
        }
    }

    /**
     * The app went to the background: listeners hide their windows and every lifecycle may drop
     * the session's data.
     */
    public void onAppOut() {
        for (EventListener listener : listeners) {
            listener.hideWindow();
        }
        for (ReportLifecycle lifecycle : lifecycles) {
            lifecycle.release();
        }
    }

    public void onAppIn() {
        for (EventListener listener : listeners) {
            listener.showWindow();
        }
    }

    /**
     * Reports one event. udfKv may be null (an empty "udf_kv" is sent).
     */
    public void report(String eventId, Object target, Map<String, Object> udfKv) {
        if (eventId == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        ReportParamsProvider provider = paramsProvider;
        if (provider != null) {
            provider.addCommonParams(params);
            provider.addDynamicParams(params);
        }
        synchronized (publicParams) {
            params.putAll(publicParams);
        }
        params.put("udf_kv", udfKv == null ? new HashMap<String, Object>() : udfKv);
        if (provider != null) {
            provider.addEventParams(eventId, params);
        }
        Logger2.debug("EventDispatcher", "report " + eventId + ": " + udfKv);

        ReportEvent event = target == null ? EventFactory.createEvent(null) : EventFactory.createEvent(target);
        for (EventListener listener : listeners) {
            listener.beforeReport(event);
        }
        for (EventListener listener : listeners) {
            listener.onReport(event);
        }
        for (ReportListener listener : reportListeners) {
            listener.onReport(target, eventId, params);
        }
        for (EventListener listener : listeners) {
            listener.afterReport(event);
        }
    }
}
