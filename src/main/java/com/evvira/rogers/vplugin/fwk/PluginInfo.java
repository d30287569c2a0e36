package com.evvira.rogers.vplugin.fwk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.evvira.rogers.vplugin.VPluginLauncher;
import com.evvira.rogers.vplugin.internal.VPluginConstant;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * An installed (or pending) plugin: its name and version from the apk's meta-data, where its apk
 * lies, and the update, cover or delete waiting until no process runs it.
 */
public class PluginInfo implements Parcelable {
    private String name;
    private String packageName;
    private int version;
    private String path;
    private int type;
    private boolean used;
    private boolean dexExtracted;
    private boolean pendingCoverFlag;
    private PluginInfo pendingUpdate;
    private PluginInfo pendingDelete;
    private PluginInfo pendingCover;
    private PluginInfo parentInfo;

    public PluginInfo(String name, String packageName, int version, String path) {
        this.name = name;
        this.packageName = packageName;
        this.version = version;
        this.path = path;
    }

    /**
     * Name from meta-data "com.evvira.rogers.plugin.name" (else the package name), version from
     * "com.evvira.rogers.plugin.version.ver" (else versionCode).
     */
    public static PluginInfo parseFromPackageInfo(PackageInfo packageInfo, String path) {
        String name = packageInfo.packageName;
        int version = packageInfo.versionCode;
        Bundle metaData = packageInfo.applicationInfo != null ? packageInfo.applicationInfo.metaData : null;
        if (metaData != null) {
            String metaName = metaData.getString("com.evvira.rogers.plugin.name");
            if (metaName != null) {
                name = metaName;
            }
            int metaVersion = metaData.getInt("com.evvira.rogers.plugin.version.ver", -1);
            if (metaVersion >= 0) {
                version = metaVersion;
            }
        }
        return new PluginInfo(name, packageInfo.packageName, version, path);
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getVersion() {
        return version;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isUsed() {
        return used;
    }

    public void setIsUsed(boolean used) {
        this.used = used;
    }

    public boolean isDexExtracted() {
        return dexExtracted;
    }

    public void setDexExtracted(boolean dexExtracted) {
        this.dexExtracted = dexExtracted;
    }

    public boolean getIsPendingCover() {
        return pendingCoverFlag;
    }

    public void setIsPendingCover(boolean pendingCover) {
        this.pendingCoverFlag = pendingCover;
    }

    public PluginInfo getPendingUpdate() {
        return pendingUpdate;
    }

    public void setPendingUpdate(PluginInfo info) {
        pendingUpdate = info;
    }

    public PluginInfo getPendingDelete() {
        return pendingDelete;
    }

    public void setPendingDelete(PluginInfo info) {
        pendingDelete = info;
    }

    public PluginInfo getPendingCover() {
        return pendingCover;
    }

    public void setPendingCover(PluginInfo info) {
        pendingCover = info;
    }

    public PluginInfo getParentInfo() {
        return parentInfo;
    }

    public void setParentInfo(PluginInfo info) {
        parentInfo = info;
    }

    public boolean isNeedUpdate() {
        return pendingUpdate != null;
    }

    public boolean isNeedUninstall() {
        return pendingDelete != null;
    }

    public boolean isNeedCover() {
        return pendingCover != null;
    }

    /**
     * Takes over the newer info's identity and files.
     */
    public void update(PluginInfo info) {
        name = info.name;
        packageName = info.packageName;
        version = info.version;
        path = info.path;
        type = info.type;
        dexExtracted = info.dexExtracted;
    }

    private static File dir(String sub) {
        Context context = VPluginLauncher.getAppContext();
        return context.getDir(sub, Context.MODE_PRIVATE);
    }

    /**
     * Installed apks lie in vp_a/<name>/, a same-version reinstall waits in vp_c/<name>/.
     */
    public String getApkDir() {
        String sub = pendingCoverFlag ? VPluginConstant.LOCAL_PLUGIN_APK_COVER_DIR : VPluginConstant.LOCAL_PLUGIN_APK_SUB_DIR;
        return new File(dir(sub), name).getPath();
    }

    public File getApkFile() {
        return new File(getApkDir(), name + "-" + version + VPluginConstant.PLUGIN_APK_SUFFIX);
    }

    public File getDexParentDir() {
        return new File(dir(VPluginConstant.LOCAL_PLUGIN_APK_ODEX_SUB_DIR), name);
    }

    public File getDexFile() {
        return new File(getDexParentDir(), name + "-" + version + ".dex");
    }

    public File getExtraOdexDir() {
        return new File(getDexParentDir(), name + VPluginConstant.LOCAL_PLUGIN_EXTRA_ODEX_SUB_DIR_SUFFIX);
    }

    public File getNativeLibsDir() {
        return new File(dir(VPluginConstant.LOCAL_PLUGIN_APK_LIB_DIR), name);
    }

    JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("name", name).put("pkg", packageName).put("ver", version).put("path", path)
                .put("type", type).put("used", used).put("dex", dexExtracted).put("cover", pendingCoverFlag);
        if (pendingUpdate != null) {
            json.put("pendingUpdate", pendingUpdate.toJson());
        }
        if (pendingDelete != null) {
            json.put("pendingDelete", pendingDelete.toJson());
        }
        if (pendingCover != null) {
            json.put("pendingCover", pendingCover.toJson());
        }
        return json;
    }

    static PluginInfo fromJson(JSONObject json) {
        PluginInfo info = new PluginInfo(json.optString("name"), json.optString("pkg"), json.optInt("ver"), json.optString("path"));
        info.type = json.optInt("type");
        info.used = json.optBoolean("used");
        info.dexExtracted = json.optBoolean("dex");
        info.pendingCoverFlag = json.optBoolean("cover");
        JSONObject sub = json.optJSONObject("pendingUpdate");
        info.pendingUpdate = sub != null ? fromJson(sub) : null;
        sub = json.optJSONObject("pendingDelete");
        info.pendingDelete = sub != null ? fromJson(sub) : null;
        sub = json.optJSONObject("pendingCover");
        info.pendingCover = sub != null ? fromJson(sub) : null;
        return info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        try {
            dest.writeString(toJson().toString());
        } catch (JSONException e) {
            dest.writeString("{}");
        }
    }

    public static final Creator<PluginInfo> CREATOR = new Creator<PluginInfo>() {
        @Override
        public PluginInfo createFromParcel(Parcel source) {
            try {
                return fromJson(new JSONObject(source.readString()));
            } catch (JSONException e) {
                return null;
            }
        }

        @Override
        public PluginInfo[] newArray(int size) {
            return new PluginInfo[size];
        }
    };

    @Override
    public String toString() {
        return "PluginInfo{" + name + ", v" + version + ", " + path + "}";
    }
}
