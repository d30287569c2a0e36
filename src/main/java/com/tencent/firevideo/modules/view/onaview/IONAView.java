/*
 * Extends the base item view with per-view configuration, theme and publish-listener hooks, and
 * exposure reporting. Every default forwards to IONAViewDefaults. The exposure defaults derive the
 * report key, params and report id from the ItemHolder in the view's wrapper. The config methods
 * keep a map in a view tag, and the remaining hooks are empty or return null or false.
 */
package com.tencent.firevideo.modules.view.onaview;

import com.tencent.firevideo.plugin.publish.proxy.IPublishViewEventListener;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.UIStyle;
import com.tencent.qqlive.exposure_report.ExposureData;
import com.tencent.qqlive.exposure_report.IExposureReportView;

import java.util.ArrayList;
import java.util.Map;

public interface IONAView extends IONABaseView, IExposureReportView {

    @Override
    default void notifyItemDataChanged() {
        IONAViewDefaults.notifyItemDataChanged(this);
    }

    default void setThemeStyle(UIStyle uiStyle) {
        IONAViewDefaults.setThemeStyle(this, uiStyle);
    }

    @Override
    default void setPublishViewEventListener(IPublishViewEventListener publishViewEventListener, int itemASpec, String column) {
        IONAViewDefaults.setPublishViewEventListener(this, publishViewEventListener, itemASpec, column);
    }

    default ArrayList<Action> getActionList() {
        return IONAViewDefaults.getActionList(this);
    }

    default void setConfig(Map<String, String> config) {
        IONAViewDefaults.setConfig(this, config);
    }

    default Object getConfig(Object key) {
        return IONAViewDefaults.getConfig(this, key);
    }

    /**
     * With createIfMissing false, this returns null for a view that never had config set.
     */
    default Map<Object, Object> getConfigMap(boolean createIfMissing) {
        return IONAViewDefaults.getConfigMap(this, createIfMissing);
    }

    @Override
    default ArrayList<ExposureData> getExposureReportData() {
        return IONAViewDefaults.getExposureReportData(this);
    }

    @Override
    default int getReportId() {
        return IONAViewDefaults.getReportId(this);
    }

    @Override
    default boolean isChildViewNeedReport() {
        return IONAViewDefaults.isChildViewNeedReport(this);
    }

    @Override
    default void onViewExposure() {
        IONAViewDefaults.onViewExposure(this);
    }

    @Override
    default void onViewReExposure() {
        IONAViewDefaults.onViewReExposure(this);
    }
}
