package com.tencent.qqlive.module.videoreport.agent;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.tencent.qqlive.module.videoreport.VideoReport;
import com.tencent.qqlive.module.videoreport.config.ConfigManager;
import com.tencent.qqlive.module.videoreport.element.ElementPath;
import com.tencent.qqlive.module.videoreport.event.EventDispatcher;
import com.tencent.qqlive.module.videoreport.event.ReportEvent;
import com.tencent.qqlive.module.videoreport.lifecycle.BaseActivityListener;
import com.tencent.qqlive.module.videoreport.model.ReportChain;
import com.tencent.qqlive.module.videoreport.page.PageManager;
import com.tencent.qqlive.module.videoreport.report.core.ElementUtils;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Where the app hands its events to the library: clicks, list item binds, dialogs and the
 * activity lifecycle. Clicks on elements become "clck"; the app going to and from the background
 * becomes "appout" / "appin", and a return after the session timeout starts a new session.
 */
public class VideoReportAgent implements Application.ActivityLifecycleCallbacks {

    private static final VideoReportAgent instance = new VideoReportAgent();

    private final List<BaseActivityListener> listeners = new CopyOnWriteArrayList<>();
    private final Set<Activity> startedActivities = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());
    private long backgroundTime = -1;
    private boolean sessionStarted;
    private boolean changingConfigurations;

    public static VideoReportAgent getInstance() {
        return instance;
    }

    public void init(Application application) {
        application.unregisterActivityLifecycleCallbacks(this);
        application.registerActivityLifecycleCallbacks(this);
    }

    public void register(BaseActivityListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Reports "clck" for the clicked view when it or a view above it has an element id and the
     * nearest element's policy allows clicks.
     */
    public void onViewClicked(View view) {
        if (view == null) {
            return;
        }
        ReportChain chain = ElementUtils.getChain(view);
        if (chain.isEmpty()) {
            return;
        }
        ReportEvent nearest = chain.iterator().next();
        if (nearest.getPolicy() == null || nearest.getPolicy().reportClick) {
            VideoReport.reportEvent("clck", view, null);
        }
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        onViewClicked(buttonView);
    }

    public void onCheckedChanged(RadioGroup group, int checkedId) {
        onViewClicked(group.findViewById(checkedId));
    }

    /**
     * A bound item shows new data: its elements are exposed anew.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, long itemId) {
        if (holder != null) {
            onItemBound(holder.itemView);
        }
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads, long itemId) {
        onBindViewHolder(holder, position, itemId);
    }

    public void onListGetView(int position, View convertView, ViewGroup parent, long itemId) {
        onItemBound(convertView);
    }

    private void onItemBound(View itemView) {
        if (itemView != null) {
            PageManager.getInstance().resetExposure(itemView);
            PageManager.getInstance().scheduleDetect();
        }
    }

    public void onDialogShow(Dialog dialog) {
        PageManager.getInstance().onDialogShown(dialog);
        Activity activity = ElementPath.findActivity(dialog.getContext());
        for (BaseActivityListener listener : listeners) {
            listener.onDialogShown(activity, dialog);
        }
    }

    public void onDialogDismiss(Dialog dialog) {
        PageManager.getInstance().onDialogDismissed(dialog);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        for (BaseActivityListener listener : listeners) {
            listener.onActivityCreated(activity, savedInstanceState);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedActivities.isEmpty() && !changingConfigurations) {
            onAppIn();
        }
        changingConfigurations = false;
        startedActivities.add(activity);
        for (BaseActivityListener listener : listeners) {
            listener.onActivityStarted(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        PageManager.getInstance().onActivityResumed(activity);
        for (BaseActivityListener listener : listeners) {
            listener.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        PageManager.getInstance().onActivityPaused(activity);
        for (BaseActivityListener listener : listeners) {
            listener.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        for (BaseActivityListener listener : listeners) {
            listener.onActivityStopped(activity);
        }
        if (startedActivities.remove(activity) && startedActivities.isEmpty()) {
            changingConfigurations = activity.isChangingConfigurations();
            if (!changingConfigurations) {
                onAppOut();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        PageManager.getInstance().onActivityDestroyed(activity);
        for (BaseActivityListener listener : listeners) {
            listener.onActivityDestroyed(activity);
        }
    }

    /**
     * The first foreground starts the first session ("vst"); a return after more than the
     * session timeout in the background starts a new one.
     */
    private void onAppIn() {
        long timeout = ConfigManager.getInstance().getConfiguration().getSessionTimeout();
        if (!sessionStarted) {
            sessionStarted = true;
            EventDispatcher.getInstance().report("vst", null, null);
        } else if (backgroundTime >= 0 && System.currentTimeMillis() - backgroundTime > timeout) {
            VideoReport.changeSession(com.tencent.qqlive.module.videoreport.SessionChangeReason.REENTER_FOREGROUND_AND_TIMEOUT);
        }
        EventDispatcher.getInstance().report("appin", null, null);
        EventDispatcher.getInstance().onAppIn();
    }

    private void onAppOut() {
        backgroundTime = System.currentTimeMillis();
        EventDispatcher.getInstance().report("appout", null, null);
        EventDispatcher.getInstance().onAppOut();
    }

    /**
     * A session started from outside (e.g. a call-up) counts as the session of this foreground.
     */
    public void markSessionStarted() {
        sessionStarted = true;
        backgroundTime = -1;
    }
}
