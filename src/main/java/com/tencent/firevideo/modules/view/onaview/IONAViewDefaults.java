/*
 * Implements the IONAView defaults on top of view tags and the item wrapper. Config lives in an
 * ArrayMap stored as a View tag, so it stays with the view instance across rebinds. Exposure data
 * and the report id are computed from the wrapper's ItemHolder each time they are requested.
 */
package com.tencent.firevideo.modules.view.onaview;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ExposureReporterHelper;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.collection.Maps;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.plugin.publish.proxy.IPublishViewEventListener;
import com.tencent.firevideo.protocol.qqfire_jce.UIStyle;
import com.tencent.qqlive.exposure_report.ExposureReporter;

import java.util.ArrayList;
import java.util.Map;

public abstract class IONAViewDefaults {

    public static void setConfig(IONAView iONAView, Map<String, String> config) {
        // Creates the tag map if needed and copies every entry, so existing keys are overwritten
        // and keys absent from config are kept.
        NullSafe.ifPresent(iONAView.getConfigMap(true),
                configMap -> Maps.forEach(config, configMap::put));
    }

    public static Object getConfig(IONAView iONAView, Object key) {
        // Never creates the map, and yields null when no config was ever set or the key is absent.
        return NullSafe.mapNonNull(iONAView.getConfigMap(false),
                configMap -> configMap.get(key));
    }

    public static Map<Object, Object> getConfigMap(IONAView iONAView, boolean createIfMissing) {
        // The cast requires every IONAView implementation to be an android View.
        View view = (View) iONAView;
        Map<Object, Object> tagConfig = MiscUtils.castAsType(view.getTag(R.id.w));
        if (tagConfig == null && createIfMissing) {
            tagConfig = new ArrayMap<>();
            view.setTag(R.id.w, tagConfig);
        }
        return tagConfig;
    }

    public static void setThemeStyle(IONAView iONAView, UIStyle uiStyle) {

    }

    public static void setPublishViewEventListener(IONAView iONAView, IPublishViewEventListener publishViewEventListener, int itemASpec, String column) {
    }

    public static void onViewExposure(IONAView iONAView) {
    }

    public static void onViewReExposure(IONAView iONAView) {
    }

    public static void notifyItemDataChanged(IONAView iONAView) {
    }

    public static ArrayList getActionList(IONAView iONAView) {
        return null;
    }

    public static boolean isChildViewNeedReport(IONAView iONAView) {
        return false;
    }

    public static ArrayList getExposureReportData(IONAView iONAView) {
        return iONAView.transformWrapper(wrapper -> {
            ItemHolder item = wrapper.itemHolder;
            if (item == null) {
                return null;
            }
            String reportKey = item.getReportKey();
            String reportParams = item.getReportParams();
            // Reporting is skipped only when both key and params are empty; one of them is enough.
            // For example, key "k" with empty params yields a one-element list.
            if (TextUtils.isEmpty(reportKey) && TextUtils.isEmpty(reportParams)) {
                return null;
            }
            ArrayList reportData = new ArrayList(1);
            reportData.add(ExposureReporterHelper.getBasicData(reportKey, reportParams, null));
            return reportData;
        });
    }

    public static int getReportId(IONAView iONAView) {
        Integer transform = iONAView.transformWrapper(wrapper -> {
            ItemHolder item = wrapper.itemHolder;
            if (item == null || item.data == null) {
                return 0;
            }
            return ExposureReporter.getReportId(item.data);
        });
        // transformWrapper yields null when the view has no wrapper, and that is mapped to 0, the
        // same as a missing holder or data.
        return transform == null ? 0 : transform;
    }
}
