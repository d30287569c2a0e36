/*
 * Process-wide singleton that combines a remotely configured experiment type with a tab type saved
 * in preferences. getLastTabType gives 2 only when both the experiment type and the saved tab are
 * 2, and -1 otherwise; needTwoChannel is true only for experiment type 1.
 */
package com.tencent.firevideo.modules.home.manager;

import com.tencent.firevideo.common.global.config.RemoteConfig;
import com.tencent.firevideo.common.global.manager.PrefsHelper;
import com.tencent.firevideo.common.utils.LogUtils;

public class HomeTabBackExperimentManager {
    /**
     * The holder class is initialized on the first getInstance call, so the single instance is
     * created lazily and only once.
     */
    private static final class InstanceHolder {
        private static final HomeTabBackExperimentManager instance = new HomeTabBackExperimentManager();
    }
    private HomeTabBackExperimentManager() { }

    public static HomeTabBackExperimentManager getInstance() {
        return HomeTabBackExperimentManager.InstanceHolder.instance;
    }

    public void saveTabType(int tabType) {
        LogUtils.logDebug("jdoe_" + "HomeTabBackExperimentManager", "saveTabType " + " tabType = " + tabType);
        PrefsHelper.putInt2(tabKey,tabType);
    }

    public int getSavedTabType() {
        // Returns -1 when no tab type has been saved yet.
        return PrefsHelper.getInt2(tabKey,-1);
    }

    public int getLastTabType() {
        // Reads the remote value fresh on every call rather than caching it.
        int experimentType = getExperimentTabType();
        int type = -1;
        // 实验类型为2且保存的tab类型为2时才返回2
        if (experimentType == 2 && getSavedTabType() == 2) {
            type = 2;
        }
        LogUtils.logDebug("jdoe_" + "HomeTabBackExperimentManager", "getLastTabType " + "type =" + type);
        return type;
    }

    public boolean needTwoChannel() {
        int experimentType = getExperimentTabType();
        boolean need2Channel = experimentType == 1;
        LogUtils.logDebug("jdoe_" + "HomeTabBackExperimentManager", "need2Channel" + " = " + need2Channel);
        return need2Channel;
    }

    private int getExperimentTabType() {
        int experimentTabType = RemoteConfig.tabBackConfig();
        LogUtils.logDebug("jdoe_" + "HomeTabBackExperimentManager", "experimentTabType" + " = " + experimentTabType);
        return experimentTabType;
    }

    /**
     * Preference key shared by saveTabType and getSavedTabType.
     */
    private String tabKey ="home_tab_key";
}
