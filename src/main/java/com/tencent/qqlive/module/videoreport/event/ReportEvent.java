package com.tencent.qqlive.module.videoreport.event;

import com.tencent.qqlive.module.videoreport.constants.ReportPolicy;
import com.tencent.qqlive.module.videoreport.element.ElementPath;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * The report data bound to one object (a view, fragment, activity or dialog): its element id and
 * params, its page id and params when it is a page, and how it is reported. EventFactory keeps one
 * per object; the object itself is held weakly.
 */
public class ReportEvent {

    private final WeakReference<Object> target;
    private String elementId;
    private final Map<String, Object> elementParams = new HashMap<>();
    private String pageId;
    private final Map<String, Object> pageParams = new HashMap<>();
    private String name;
    private ReportPolicy policy;
    private boolean reportEnabled = true;
    private boolean exposureEnabled = true;
    private double exposureMinRate;
    private boolean exposed;
    private WeakReference<Object> logicParent;
    private WeakReference<Object> boundPage;

    ReportEvent(Object target) {
        this.target = new WeakReference<>(target);
    }

    public Object getTarget() {
        return target.get();
    }

    /**
     * The page object the target belongs to (the target itself when it is a page).
     */
    public Object getPage() {
        return ElementPath.findPage(getTarget());
    }

    public String getElementId() {
        return elementId;
    }

    public void setElementId(String elementId) {
        this.elementId = elementId;
    }

    public Map<String, Object> getElementParams() {
        return elementParams;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public Map<String, Object> getPageParams() {
        return pageParams;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ReportPolicy getPolicy() {
        return policy;
    }

    public void setPolicy(ReportPolicy policy) {
        this.policy = policy;
    }

    public boolean isReportEnabled() {
        return reportEnabled;
    }

    public void setReportEnabled(boolean reportEnabled) {
        this.reportEnabled = reportEnabled;
    }

    public boolean isExposureEnabled() {
        return exposureEnabled;
    }

    public void setExposureEnabled(boolean exposureEnabled) {
        this.exposureEnabled = exposureEnabled;
    }

    public double getExposureMinRate() {
        return exposureMinRate;
    }

    public void setExposureMinRate(double exposureMinRate) {
        this.exposureMinRate = exposureMinRate;
    }

    public boolean isExposed() {
        return exposed;
    }

    public void setExposed(boolean exposed) {
        this.exposed = exposed;
    }

    public Object getLogicParent() {
        return logicParent == null ? null : logicParent.get();
    }

    public void setLogicParent(Object parent) {
        logicParent = parent == null ? null : new WeakReference<>(parent);
    }

    /**
     * The fragment or dialog whose root view this target is (set by ReportBinder / ReportDialog).
     */
    public Object getBoundPage() {
        return boundPage == null ? null : boundPage.get();
    }

    public void setBoundPage(Object page) {
        boundPage = page == null ? null : new WeakReference<>(page);
    }
}
