/*
 * Stores a simulated-user setup (IMEI string, new-user flag, on/off switch) in preferences. The
 * config loaded at construction is kept as a snapshot, and the simulate methods overwrite the
 * stored IMEI and turn the switch on.
 */
package com.tencent.firevideo.common.global.debug3;

import android.text.TextUtils;

import com.tencent.firevideo.common.global.manager.PrefsHelper;
import com.tencent.firevideo.common.utils.LogUtils;

import java.util.UUID;

public class UserSimulationConfig {

    /**
     * Read once at construction. Later writes show only through getLatestConfig.
     */
    private final SimConfig config;

    private UserSimulationConfig() {
        config = loadConfig();
    }

    void simulateRandomUser() {
        // A fresh random id with the "fake-" prefix on every call.
        saveImei("fake-" + UUID.randomUUID());
        saveSwitchOn(true);
    }

    void simulateLastUser() {
        // Reuses the snapshot IMEI as-is, without adding the prefix again. An empty IMEI leaves
        // everything unchanged.
        if (TextUtils.isEmpty(config.imei)) {
            LogUtils.logDebug("UserSimulationConfig", "simulateLast: mCurrentIMEI is empty");
            return;
        }
        saveImei(config.imei);
        saveSwitchOn(true);
    }

    void simulateSpecificUser(String imei) {
        if (TextUtils.isEmpty(imei)) {
            LogUtils.logDebug("UserSimulationConfig", "simulateSpecific: imei is empty");
            return;
        }
        // The prefix is added here, so passing "x" stores "fake-x".
        saveImei("fake-" + imei);
        saveSwitchOn(true);
    }

    void applyNewUser(boolean newUser) {
        saveNewUser(newUser);
    }

    void stopSimulation() {
        // Writes back the IMEI from the construction-time snapshot and turns the switch off.
        saveImei(config.imei);
        saveSwitchOn(false);
    }

    public SimConfig getConfig() {
        return config;
    }

    public SimConfig getLatestConfig() {
        return loadConfig();
    }

    private SimConfig loadConfig() {
        // Unset keys give an empty IMEI and false flags.
        String imei = PrefsHelper.getString("key_sim_imei", "");
        boolean newUser = PrefsHelper.getBoolean("key_sim_new_user", false);
        boolean switchOn = PrefsHelper.getBoolean("key_switch_on", false);

        return new SimConfig(switchOn, imei, newUser);
    }

    private void saveImei(String imei) {
        LogUtils.logDebug("UserSimulationConfig", "setIMEI: " + imei);
        PrefsHelper.putString("key_sim_imei", imei);
    }

    private void saveNewUser(boolean newUser) {
        LogUtils.logDebug("UserSimulationConfig", "setNewUser: " + newUser);
        PrefsHelper.putBoolean("key_sim_new_user", newUser);
    }

    private void saveSwitchOn(boolean switchOn) {
        LogUtils.logDebug("UserSimulationConfig", "setSwitchOn: " + switchOn);
        PrefsHelper.putBoolean("key_switch_on", switchOn);
    }


    public static class SimConfig {
        public final boolean switchOn;
        public final String imei;
        public final boolean newUser;

        SimConfig(boolean switchOn, String imei, boolean newUser) {
            this.switchOn = switchOn;
            this.imei = imei;
            this.newUser = newUser;
        }
    }

    public static UserSimulationConfig getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final UserSimulationConfig INSTANCE = new UserSimulationConfig();
    }
}
