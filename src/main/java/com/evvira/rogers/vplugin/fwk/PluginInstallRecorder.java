package com.evvira.rogers.vplugin.fwk;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The list of installed plugins, kept in files/vp_plugins.json.
 */
public class PluginInstallRecorder {
    private static final String FILE_NAME = "vp_plugins.json";
    private final List<PluginInfo> mList = new ArrayList<>();

    /**
     * False only when the file exists and can't be read.
     */
    public synchronized boolean load(Context context) {
        File file = new File(context.getFilesDir(), FILE_NAME);
        mList.clear();
        if (!file.exists()) {
            return true;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            JSONArray array = new JSONArray(new String(bytes, 0, read, StandardCharsets.UTF_8));
            for (int i = 0; i < array.length(); i++) {
                mList.add(PluginInfo.fromJson(array.getJSONObject(i)));
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public synchronized boolean save(Context context) {
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), FILE_NAME))) {
            JSONArray array = new JSONArray();
            for (PluginInfo info : mList) {
                array.put(info.toJson());
            }
            out.write(array.toString().getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public synchronized void add(PluginInfo info) {
        remove(info.getName());
        mList.add(info);
    }

    public synchronized void remove(String pluginName) {
        for (int i = mList.size() - 1; i >= 0; i--) {
            if (mList.get(i).getName().equals(pluginName)) {
                mList.remove(i);
            }
        }
    }

    public synchronized List<PluginInfo> cloneList() {
        return new ArrayList<>(mList);
    }
}
