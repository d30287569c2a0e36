package com.tencent.firevideo.common.global.debug;

import com.tencent.firevideo.common.global.manager.PrefsHelper;

/**
 * Debug settings read by the web view, popup and player screens; the switches themselves are
 * debug2.DebugConfig's, and each setting here applies only while debug is enabled.
 */
public class DebugConfig {

    private static final String KEY_LOG_LEVEL = "debug_log_level";
    private static final String KEY_NEED_AUTO_PLAY = "debug_need_auto_play";

    public static boolean isDebugEnabled() {
        return com.tencent.firevideo.common.global.debug2.DebugConfig.isDebugEnabled();
    }

    public static boolean getFlag(String key) {
        return com.tencent.firevideo.common.global.debug2.DebugConfig.getFlag(key);
    }

    /**
     * -1 when unset; H5BaseView reads 1 as "use the X5 core" and any other value as "system".
     */
    public static int getLogLevel() {
        return isDebugEnabled() ? PrefsHelper.getInt(KEY_LOG_LEVEL, -1) : -1;
    }

    public static void setLogLevel(int level) {
        PrefsHelper.putInt2(KEY_LOG_LEVEL, level);
    }

    public static boolean needAutoPlay() {
        return isDebugEnabled() && com.tencent.firevideo.common.global.debug2.DebugConfig.getFlag(KEY_NEED_AUTO_PLAY);
    }

    // The debug page's switches (DebugSettingsFragment); each reads as off while debug is disabled.
    private static final String KEY_FLAG_A = "debug_flag_a";
    private static final String KEY_FLAG_B = "debug_flag_b";
    private static final String KEY_USE_SYSTEM_PLAYER = "debug_use_system_player";
    private static final String KEY_DISABLE_P2P = "debug_disable_p2p";
    private static final String KEY_DISABLE_MONET = "debug_disable_monet";

    private static void putFlag(String key, boolean on) {
        com.tencent.firevideo.common.global.debug2.DebugConfig.putFlag(key, on);
    }

    private static boolean readSwitch(String key) {
        return isDebugEnabled() && getFlag(key);
    }

    public static boolean getFlagA() {
        return readSwitch(KEY_FLAG_A);
    }

    public static void setFlagA(boolean on) {
        putFlag(KEY_FLAG_A, on);
    }

    public static boolean isInteractAutoPlay() {
        return readSwitch(KEY_FLAG_B);
    }

    public static void setInteractAutoPlay(boolean on) {
        putFlag(KEY_FLAG_B, on);
    }

    public static boolean isUseSystemPlayer() {
        return readSwitch(KEY_USE_SYSTEM_PLAYER);
    }

    public static void setUseSystemPlayer(boolean on) {
        putFlag(KEY_USE_SYSTEM_PLAYER, on);
    }

    public static boolean isDisableP2P() {
        return readSwitch(KEY_DISABLE_P2P);
    }

    public static void setDisableP2P(boolean on) {
        putFlag(KEY_DISABLE_P2P, on);
    }

    public static boolean isDisableMonet() {
        return readSwitch(KEY_DISABLE_MONET);
    }

    public static void setDisableMonet(boolean on) {
        putFlag(KEY_DISABLE_MONET, on);
    }

    // Mock-data switches of the bottom pages (DetailOperateFlowModel, VideoBottomPageRecycler).
    private static final String KEY_MOCK_DATA = "debug_mock_data";
    private static final String KEY_INTERACT_MOCK = "debug_interact_mock";

    public static boolean isMockDataEnabled() {
        return readSwitch(KEY_MOCK_DATA);
    }

    public static boolean isInteractMockEnabled() {
        return readSwitch(KEY_INTERACT_MOCK);
    }
}
