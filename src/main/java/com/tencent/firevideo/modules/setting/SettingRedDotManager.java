/*
 * Singleton red-dot manager for scene 0: it uses the key setting_red_dot_info and restores its
 * saved read records once, on first getInstance.
 */
package com.tencent.firevideo.modules.setting;

public class SettingRedDotManager extends RedDotManager {
    private SettingRedDotManager() {
        super();
        model.setScene(0);
        prefsKey = "setting_red_dot_info";
        // prefsKey must already be set here, because loadReadRecords reads from that key.
        loadReadRecords();
    }


    public static SettingRedDotManager getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final SettingRedDotManager instance = new SettingRedDotManager();

    }
}
