package com.evvira.rogers.aid.def;

import com.evvira.rogers.aid.IVPluginUpdateChecker;
import com.evvira.rogers.aid.VPluginWorkFlowCallbacks;
import com.evvira.rogers.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.net.URI;

/**
 * An update is staged as <updatePath>/<pluginName>.apk and stays pending while that file exists.
 */
public class VPluginFileUpdateChecker extends VPluginFileResourceLoader implements IVPluginUpdateChecker {

    private final File pluginUpdatePath;

    public VPluginFileUpdateChecker(String pluginName, URI pluginPath, File updatePath) {
        super(pluginName, pluginPath);
        this.pluginUpdatePath = updatePath;
    }

    @Override
    public boolean needUpdate() {
        // Any failure counts as no update.
        try {
            File apkFile = getApkFile(pluginUpdatePath);
            return apkFile.exists();
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void getPluginResource(VPluginWorkFlowCallbacks<Double, String> callback) {
        File updateApk = getApkFile(pluginUpdatePath);

        if (updateApk.exists()) {
            // new File(URI) requires an absolute file: URI.
            File pluginApk = getApkFile(new File(pluginPath));
            try {
                // On success the staged apk is deleted and the parent loads the copied apk. A
                // failed or refused copy deletes it too. Either way needUpdate turns false.
                if (FileUtils.copy2File(updateApk, pluginApk)) {
                    //noinspection ResultOfMethodCallIgnored
                    updateApk.delete();
                    super.getPluginResource(callback);
                    return;
                }
            } catch (IOException e) {
                // File replace failed.
            }

            // 删除升级包文件
            //noinspection ResultOfMethodCallIgnored
            updateApk.delete();
        }

        // Reached with no update or after a failed copy; it reports onFinish, not onError.
        callback.onFinish("");
    }

    /**
     * 生成路径
     */
    private File getApkFile(File dir) {
        return new File(dir, pluginName + ".apk");
    }
}
