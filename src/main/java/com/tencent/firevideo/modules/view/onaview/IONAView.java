package com.tencent.firevideo.modules.view.onaview;

import com.tencent.firevideo.plugin.publish.proxy.IPublishViewEventListener;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.UIStyle;
import com.tencent.qqlive.exposure_report.ExposureData;
import com.tencent.qqlive.exposure_report.IExposureReportView;

import java.util.ArrayList;
import java.util.Map;

/**
 * Item view that also takes part in exposure reporting. Shared bodies are in IONAViewDefaults.
 */
public interface IONAView extends IONABaseView, IExposureReportView {

    @Override
    void notifyItemDataChanged();

    void setThemeStyle(UIStyle uiStyle);

    @Override
    void setPublishViewEventListener(IPublishViewEventListener publishViewEventListener, int itemASpec, String column);

    ArrayList<Action> getActionList();

    void setConfig(Map<String, String> config);

    Object getConfig(Object key);

    /**
     * With createIfMissing false, returns null until a map has been created.
     */
    Map<Object, Object> getConfigMap(boolean createIfMissing);

    @Override
    ArrayList<ExposureData> getExposureReportData();

    @Override
    int getReportId();

    @Override
    boolean isChildViewNeedReport();

    @Override
    void onViewExposure();

    @Override
    void onViewReExposure();
}
