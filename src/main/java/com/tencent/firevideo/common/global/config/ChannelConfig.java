/*
 * Works out the app's distribution channel id and keeps it in a single shared instance, using "-1"
 * to mean "not found" throughout. startLoading runs a background task that reads the first line of
 * a system etc file, but only when external storage read permission is granted, and otherwise or
 * on failure reads the bundled channel.ini asset. A found value is written to channelId under the
 * instance lock, saved to preferences under "CHANNEL_ID", and passed on to the weakly held
 * listener, if any. getChannelId and the preference change callback both refresh the field from
 * that stored preference.
 */
package com.tencent.firevideo.common.global.config;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import com.tencent.firevideo.common.component.permission.PermissionManager;
import com.tencent.firevideo.common.global.manager.PrefsHelper;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.FireApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;

/**
 * app渠道号
 */

public class ChannelConfig implements SharedPreferences.OnSharedPreferenceChangeListener {
    private static final String TAG = "ChannelConfig";
    /**
     * Volatile so the background task's write is visible to threads reading the field; "-1" is the
     * unresolved sentinel that getChannelId checks.
     */
    private volatile String channelId = "-1";
    private boolean loaded = false;
    private static volatile ChannelConfig instance;

    private ChannelConfig() {
        PrefsHelper.getDefaultPrefs().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // TextUtils.equals tolerates a null key; any change to CHANNEL_ID, including the one this
        // class writes itself, reloads the field, with "no_info" when the value is absent.
        if (TextUtils.equals("CHANNEL_ID", key)) {
            channelId = PrefsHelper.getString2(key, "no_info");
        }
    }

    public interface ChannelListener {
        void onChannelChanged();
    }

    private WeakReference<ChannelListener> listener;

    /**
     * Double-checked locking: the outer check avoids locking once created, the inner one stops two
     * threads from each building an instance, and the volatile field keeps a partly constructed
     * object from being seen.
     */
    public static ChannelConfig getInstance() {
        if (instance == null) {
            synchronized (ChannelConfig.class) {
                if (instance == null) {
                    instance = new ChannelConfig();
                }
            }
        }
        return instance;
    }

    public void startLoading() {
        new ChannelLoadTask().execute();
    }

    /**
     * Reads the preference only while the sentinel is still set. With nothing stored and no load
     * yet, the first call turns the field into "no_info", and later calls return that without
     * re-reading until the task or a preference change replaces it.
     */
    public synchronized String getChannelId() {
        if ("-1".equals(channelId)) {
            channelId = PrefsHelper.getString2("CHANNEL_ID", "no_info");
        }
        return channelId;
    }

    private class ChannelLoadTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            String channel = "-1";
            // Without the permission the system file is skipped and the asset is the only source.
            if (PermissionManager.getInstance().isGranted(FireApplication.getInstance(), "android.permission.READ_EXTERNAL_STORAGE")) {
                channel = readChannelFromFile();
            }
            if ("-1".equals(channel)) {
                channel = readChannelFromAssets();
            }
            // Neither source had a channel, so the current field and stored preference are left as
            // they are.
            if ("-1".equals(channel)) {
                loaded = true;
                return null;
            }
            synchronized (ChannelConfig.this) {
                channelId = channel;
            }
            loaded = true;
            PrefsHelper.putString2("CHANNEL_ID", channel);
            // 通知渠道变更
            synchronized (ChannelConfig.this) {
                // The listener is read under the same lock as the channel write; a collected
                // referent is skipped silently.
                if (listener != null) {
                    ChannelListener channelListener = listener.get();
                    if (channelListener != null) {
                        channelListener.onChannelChanged();
                    }
                }
            }
            LogUtils.logInfoFormat(TAG, "渠道号为:" + channel);
            return null;
        }
    }

    /**
     * Built from Environment.getRootDirectory(), so it resolves under the system partition rather
     * than external storage.
     */
    private static String channelFilePath = Environment.getRootDirectory() + "/etc/firmChannel.ini";

    private String readChannelFromFile() {
        File file = new File(channelFilePath);
        InputStream inputStream = null;
        BufferedReader channelReader = null;
        try {
            if (!file.exists()) { //从/system/etc/firmChannel.ini读取的
                return "-1";
            }
            inputStream = new FileInputStream(channelFilePath);
            channelReader = new BufferedReader(new InputStreamReader(inputStream));
            String line = channelReader.readLine();
            // Only the first line is read and it must contain "CHANNEL="; the value is everything
            // after the first '=' and is trimmed, so "CHANNEL= 1001 " yields "1001".
            if (!MiscUtils.isEmpty(line) && line.contains("CHANNEL=")) {
                String channelId = line.substring(line.indexOf("=") + 1);
                if (!MiscUtils.isEmpty(channelId)) {
                    return channelId.trim();
                }
            }
        } catch (IOException e) {
            LogUtils.logErrorThrowable(TAG, e);
        } finally {
            // Close failures are only logged, so the method still returns its "-1" fallback.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (channelReader != null) {
                    channelReader.close();
                }
            } catch (IOException closeException) {
                LogUtils.logErrorThrowable(TAG, closeException);
            }
        }
        return "-1";
    }

    private String readChannelFromAssets() {
        InputStream inputStream = null;
        BufferedReader channelReader = null;
        try {
            // Catching Exception means a missing asset or any read failure ends in the "-1" return
            // below.
            inputStream = FireApplication.getInstance().getAssets().open("channel.ini");
            channelReader = new BufferedReader(new InputStreamReader(inputStream));
            String line = channelReader.readLine();
            if (!MiscUtils.isEmpty(line) && line.contains("CHANNEL=")) {
                String channelId = line.substring(line.indexOf("=") + 1);
                if (!MiscUtils.isEmpty(channelId)) {
                    return channelId.trim();
                }
            }
            return "-1";
        } catch (Exception e) {
            LogUtils.logErrorThrowable(TAG, e);
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (channelReader != null) {
                    channelReader.close();
                }
            } catch (IOException closeException) {
                LogUtils.logErrorThrowable(TAG, closeException);
            }
        }
        return "-1";
    }
}
