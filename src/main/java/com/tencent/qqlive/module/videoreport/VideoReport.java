package com.tencent.qqlive.module.videoreport;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;

import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;
import com.tencent.qqlive.module.videoreport.config.ConfigManager;
import com.tencent.qqlive.module.videoreport.constants.ReportPolicy;
import com.tencent.qqlive.module.videoreport.data.ReportData;
import com.tencent.qqlive.module.videoreport.element.ElementPath;
import com.tencent.qqlive.module.videoreport.event.EventDispatcher;
import com.tencent.qqlive.module.videoreport.event.EventFactory;
import com.tencent.qqlive.module.videoreport.event.ReportEvent;
import com.tencent.qqlive.module.videoreport.model.ReportBuilderHolder;
import com.tencent.qqlive.module.videoreport.page.PageManager;
import com.tencent.qqlive.module.videoreport.report.core.ElementUtils;
import com.tencent.qqlive.module.videoreport.util.AppContext;
import com.tencent.qqlive.module.videoreport.util.ReusablePool;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The reporting library's entry: the app sets report ids and params on its pages (activities,
 * fragments, views, dialogs) and elements (views), and the library reports page views, clicks,
 * exposures, app in/out and sessions to the listeners the app adds.
 */
public class VideoReport {

    public interface SessionChangeListener {
        void onSessionChange(SessionChangeReason reason);
    }

    private static final List<SessionChangeListener> sessionListeners = new CopyOnWriteArrayList<>();

    public static void setDebugMode(boolean debugMode) {
        ConfigManager.getInstance().setDebugMode(debugMode);
    }

    public static void init(Application application, ReportConfiguration configuration) {
        AppContext.setContext(application);
        ConfigManager.getInstance().setConfiguration(configuration);
        VideoReportAgent.getInstance().init(application);
    }

    public static void registerSessionChangeListener(SessionChangeListener listener) {
        if (listener != null) {
            sessionListeners.add(listener);
        }
    }

    /**
     * Starts a new session: listeners hear the reason, then "vst" is reported.
     */
    public static void changeSession(SessionChangeReason reason) {
        VideoReportAgent.getInstance().markSessionStarted();
        for (SessionChangeListener listener : sessionListeners) {
            listener.onSessionChange(reason);
        }
        EventDispatcher.getInstance().report("vst", null, null);
    }

    public static void setParamsProvider(ReportParamsProvider provider) {
        EventDispatcher.getInstance().setParamsProvider(provider);
    }

    public static void addReportListener(ReportListener listener) {
        EventDispatcher.getInstance().addReportListener(listener);
    }

    public static void setPublicParam(String key, Object value) {
        EventDispatcher.getInstance().setPublicParam(key, value);
    }

    /**
     * The path the app was called up with, sent with every later event as "page_path".
     */
    public static void setPagePath(String path) {
        setPublicParam("page_path", path);
    }

    public static void setPageId(Object page, String pageId) {
        EventFactory.createEvent(page).setPageId(pageId);
        PageManager.getInstance().scheduleDetect();
    }

    public static void setPageParams(Object page, PageParams pageParams) {
        ReportEvent event = EventFactory.createEvent(page);
        event.getPageParams().clear();
        if (pageParams != null) {
            event.getPageParams().putAll(pageParams.getParams());
        }
    }

    public static void setPageParam(Object page, String key, Object value) {
        EventFactory.createEvent(page).getPageParams().put(key, value);
    }

    public static void setPageName(Object page, String name) {
        EventFactory.createEvent(page).setName(name);
    }

    public static void setElementId(Object element, String elementId) {
        EventFactory.createEvent(element).setElementId(elementId);
        PageManager.getInstance().scheduleDetect();
    }

    public static void setElementParams(Object element, Map<String, ?> params) {
        ReportEvent event = EventFactory.createEvent(element);
        event.getElementParams().clear();
        if (params != null) {
            event.getElementParams().putAll(params);
        }
    }

    public static void setElementParam(Object element, String key, Object value) {
        EventFactory.createEvent(element).getElementParams().put(key, value);
    }

    /**
     * Whether the object itself is reported as an element (its subtree is not affected).
     */
    public static void setReportEnable(Object element, boolean enable) {
        EventFactory.createEvent(element).setReportEnabled(enable);
    }

    public static void setReportPolicy(Object element, ReportPolicy policy) {
        EventFactory.createEvent(element).setPolicy(policy);
    }

    public static ReportPolicy getReportPolicy(Object element) {
        ReportEvent event = EventFactory.getEvent(element);
        return event == null ? null : event.getPolicy();
    }

    /**
     * The view is treated as a child of parent when finding its elements and page.
     */
    public static void setLogicParent(View child, View parent) {
        EventFactory.createEvent(child).setLogicParent(parent);
    }

    /**
     * The least part of the element's area that must be on screen to count as exposed (0 to 1).
     */
    public static void setElementExposureMinRate(Object element, double rate) {
        EventFactory.createEvent(element).setExposureMinRate(rate);
    }

    /**
     * Whether the view and the views under it are reported as exposed.
     */
    public static void setExposureEnabled(View view, boolean enabled) {
        EventFactory.createEvent(view).setExposureEnabled(enabled);
        PageManager.getInstance().scheduleDetect();
    }

    /**
     * Lets the view's elements be reported as exposed again.
     */
    public static void resetElementExposure(View view) {
        if (view != null) {
            PageManager.getInstance().resetExposure(view);
        }
    }

    /**
     * Looks at the screen now for page changes and new exposures.
     */
    public static void traverseExposure() {
        PageManager.getInstance().detect();
    }

    /**
     * Pauses page and exposure reports until the next activity shows.
     */
    public static void stopReport() {
        PageManager.getInstance().setPaused(true);
    }

    public static void startReport() {
        PageManager.getInstance().setPaused(false);
    }

    public static ReportData getReportData(View view) {
        Object page = ElementPath.findPage(view);
        if (page == null) {
            return null;
        }
        return new ReportData(ElementPath.getPageId(page), pageViewOf(page));
    }

    private static View pageViewOf(Object page) {
        if (page instanceof View) {
            return (View) page;
        }
        if (page instanceof Fragment) {
            return ((Fragment) page).getView();
        }
        if (page instanceof Activity && ((Activity) page).getWindow() != null) {
            return ((Activity) page).getWindow().getDecorView();
        }
        if (page instanceof Dialog && ((Dialog) page).getWindow() != null) {
            return ((Dialog) page).getWindow().getDecorView();
        }
        return null;
    }

    /**
     * Reports an event that belongs to no element.
     */
    public static void reportEvent(String eventId, Map<String, ?> params) {
        reportEvent(eventId, null, params);
    }

    /**
     * Reports an event of an element: "udf_kv" holds the element's eid and params (those of the
     * elements above it merged under them), its page as cur_pg, then the given params.
     */
    public static void reportEvent(String eventId, Object element, Map<String, ?> params) {
        Map<String, Object> udfKv = new HashMap<>();
        if (element instanceof View) {
            String pageId = ElementPath.getPageId(element);
            com.tencent.qqlive.module.videoreport.model.ReportData data =
                    ReportBuilderHolder.getBuilder().buildReport(ElementUtils.getChain((View) element), pageId);
            if (data != null) {
                udfKv.putAll(data.getParams());
                data.clear();
                ReusablePool.recycle(data, 6);
            } else if (pageId != null) {
                udfKv.put("cur_pg", PageManager.pageParamsOf(ElementPath.findPage(element)));
            }
        } else if (element != null) {
            ReportEvent event = EventFactory.getEvent(element);
            if (event != null && event.getElementId() != null) {
                udfKv.put("eid", event.getElementId());
                udfKv.putAll(event.getElementParams());
            }
        }
        if (params != null) {
            udfKv.putAll(params);
        }
        ReportEvent event = EventFactory.getEvent(element);
        if ("imp".equals(eventId) && event != null) {
            // An exposure reported by the app counts, so the next look at the screen skips it.
            event.setExposed(true);
        }
        EventDispatcher.getInstance().report(eventId, element, udfKv);
    }
}
