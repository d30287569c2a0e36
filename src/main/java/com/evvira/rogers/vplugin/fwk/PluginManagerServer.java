/*
 * Runs the plugin manager service, which installs, updates and uninstalls plugin apks and tracks
 * which process runs, loads or installs which plugin. Every client request enters through the
 * Stub, which takes one lock and calls a private *Locked method. An install reads the archive's
 * package info and can check its signature. It then compares versions with the installed plugin,
 * copies or moves the apk into place and installs native libraries. Finally it records the plugin,
 * or stages the replacement while the old one runs or loads. Staged updates, covers and deletes
 * are applied by updateAllIfNeeded on load or updateAll once the plugin is not running in any
 * tracked process; the install recorder is saved after changes.
 */
package com.evvira.rogers.vplugin.fwk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.evvira.rogers.helper.LogRelease;
import com.evvira.rogers.utils.CertVerifyUtils;
import com.evvira.rogers.utils.FileUtils;
import com.evvira.rogers.utils.SysUtils;
import com.evvira.rogers.vplugin.VPlugin;
import com.evvira.rogers.vplugin.VPluginLauncher;
import com.evvira.rogers.vplugin.internal.VPluginVisitor;
import com.evvira.rogers.vplugin.mgr.PluginManagerClient;
import com.evvira.rogers.vplugin.mgr.PluginNativeLibsHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the installed-plugin recorder and the per-process maps shared by every Stub call.
 */
public class PluginManagerServer {
    /**
     * getPluginType returns PLUGIN_TYPE_INVALID only for a null PluginInfo and PLUGIN_TYPE_APK for
     * any other.
     */
    public static final int PLUGIN_TYPE_INVALID = 0;
    public static final int PLUGIN_TYPE_APK = 1;
    private static final String TAG = "PluginManagerServer";

    /**
     * Zero-length arrays serve only as monitors: LOCKER guards every Stub call, and
     * LOCKER_PROCESS_KILLED guards only onClientProcessKilled.
     */
    private static final byte[] LOCKER_PROCESS_KILLED = new byte[0];
    private static final byte[] LOCKER = new byte[0];

    private Context mContext;
    /**
     * Persistent list of installed PluginInfo; load reads it from the context and save writes it
     * back after each change.
     */
    private PluginInstallRecorder mPluginInstallRecorder = new PluginInstallRecorder();
    /**
     * Keyed by process name; each PluginRunningList holds the plugins running in that process and
     * those that have begun loading.
     */
    private Map<String, PluginRunningList> mProcess2PluginsMap = new ConcurrentHashMap<>();
    /**
     * Keyed by process name; updateNow fills it with the plugins being replaced and clears them
     * when done.
     */
    private Map<String, PluginInstallingList> mProcess2PluginsInstallMap = new ConcurrentHashMap<>();
    private IPluginManager mStub;
    /**
     * Set by copyOrMoveApk on an IOException, then copied into the failure result and cleared by
     * installLocked.
     */
    private String mCopyException;
    /**
     * Reset to null at the start of each install and set only when the install fails, so a
     * successful install leaves it null.
     */
    private InstallResult mInstallResult; //安装结果

    public PluginManagerServer(Context context) {
        mContext = context;
        // One stub per server; getService hands out this same instance.
        mStub = new Stub();
    }

    public IPluginManager getService() {
        return mStub;
    }

    /**
     * Every call runs under LOCKER, so installs, loads and running-list
     * updates never interleave.
     */
    private class Stub extends IPluginManager.Stub {
        /**
         * Returns the new PluginInfo, or null on failure with the reason available through
         * getInstallResult.
         */
        @Override
        public PluginInfo install(String path) {
            synchronized (LOCKER) {
                return installLocked(path);
            }
        }

        @Override
        public List<PluginInfo> load() {
            synchronized (LOCKER) {
                return loadLocked();
            }
        }

        @Override
        public List<PluginInfo> updateAll() {
            synchronized (LOCKER) {
                return updateAllLocked();
            }
        }

        @Override
        public void updateUsed(String pluginName, boolean used) {
            synchronized (LOCKER) {
                updateUsedLocked(pluginName, used);
            }
        }

        @Override
        public boolean uninstall(PluginInfo info) {
            synchronized (LOCKER) {
                return uninstallLocked(info);
            }
        }

        @Override
        public PluginRunningList getRunningPlugins() {
            synchronized (LOCKER) {
                return getRunningPluginsLocked();
            }
        }

        @Override
        public boolean isPluginRunning(String pluginName, String process) {
            synchronized (LOCKER) {
                return isPluginRunningLocked(pluginName, process);
            }
        }

        @Override
        public void syncRunningPlugins(PluginRunningList runnungList) {
            synchronized (LOCKER) {
                syncRunningPluginsLocked(runnungList);
            }
        }

        /**
         * Marks the plugin as running in that process, while notifyPluginDexLoading marks it only
         * as begun loading in the same per-process list.
         */
        @Override
        public void addToRunningPlugins(String processName, int pid, String pluginName) {
            synchronized (LOCKER) {
                addToRunningPluginsLocked(processName, pid, pluginName, true);
            }
        }

        @Override
        public String[] getRunningProcessesByPlugin(String name) {
            synchronized (LOCKER) {
                return getRunningProcessesByPluginLocked(name);
            }
        }

        @Override
        public InstallResult getInstallResult(String pluginName) {
            // The plugin name is not consulted; this is the result of the most recent install
            // call, or null if that install succeeded.
            synchronized (LOCKER) {
                return mInstallResult;
            }
        }

        /**
         * 通知服务端，已经开始解析dex
         * */
        @Override
        public void notifyPluginDexLoading(String processName, int pid, String pluginName) {
            synchronized (LOCKER) {
                addToRunningPluginsLocked(processName, pid, pluginName, false);
            }
        }

        @Override
        public boolean isPluginLoading(String pluginName, String process) {
            synchronized (LOCKER) {
                return isPluginLoadingLocked(pluginName, process);
            }
        }

        /** 移除启动记录
         * */
        @Override
        public void removeBeginLoadRecord(String processName, String pluginName) {
            synchronized (LOCKER) {
                // Qualified with the outer instance because an unqualified call would resolve to
                // this Stub method of the same signature and recurse.
                PluginManagerServer.this.removeBeginLoadRecord(processName, pluginName);
            }
        }

        @Override
        public boolean isPluginInstalling(String pluginName, String processName) {
            synchronized (LOCKER) {
                return isPluginInstallingLocked(pluginName, processName);
            }
        }
    }

    /**
     * Drops both the running and the installing records of a dead process, so later queries for
     * that process return false. It takes LOCKER_PROCESS_KILLED, not LOCKER, and relies on the
     * maps being ConcurrentHashMaps.
     */
    public void onClientProcessKilled(final String processName) {
        synchronized (LOCKER_PROCESS_KILLED) {
            mProcess2PluginsMap.remove(processName);
            mProcess2PluginsInstallMap.remove(processName);
        }
    }

    private List<PluginInfo> loadLocked() {
        // A failed recorder load returns null without applying any pending changes.
        if (!mPluginInstallRecorder.load(mContext)) {
            return null;
        }
        return updateAllLocked();
    }

    private List<PluginInfo> updateAllLocked() {
        // Pending uninstalls, updates and covers are applied before the list is taken, so callers
        // see the state after them.
        updateAllIfNeeded();
        List<PluginInfo> list = mPluginInstallRecorder.cloneList();
        return list;
    }

    /**
     * Steps run in order: read package info, read the plugin name, verify the signature, compare
     * versions, copy the apk, install native libs, record. Any failing step sets mInstallResult
     * and returns null before later steps run.
     */
    private PluginInfo installLocked(final String path) {
        final boolean verifyPlugin = VPluginLauncher.getConfig().getVerifyPackageSign();
        // Signatures are requested only when verification is on, since verifySignature reads them
        // from the package info.
        final int flags = verifyPlugin ? PackageManager.GET_META_DATA | PackageManager.GET_SIGNATURES : PackageManager.GET_META_DATA;
        mInstallResult = null;
        PackageManager pm = mContext.getPackageManager();
        PackageInfo packageInfo = pm.getPackageArchiveInfo(path, flags);
        if (packageInfo == null) {
            mInstallResult = new InstallResult();
            mInstallResult.setPluginName(path);
            mInstallResult.setState(InstallResult.State.READ_PKG_INFO_FAIL);
            return null;
        }
        // The name defaults to the path and is replaced by the meta-data value when metadata
        // exists; Bundle.getString yields null if that key is missing.
        String pluginName = path;
        if (packageInfo.applicationInfo != null && packageInfo.applicationInfo.metaData != null) {
            pluginName = packageInfo.applicationInfo.metaData.getString("com.evvira.rogers.plugin.name");
        }
        if (verifyPlugin) {
            if (!verifySignature(packageInfo, path)) {
                mInstallResult = new InstallResult();
                mInstallResult.setPluginName(pluginName);
                mInstallResult.setState(InstallResult.State.VERIFY_SIGN_FAIL);
                return null;
            }
        }
        // Type 10 is set before the copy; copyOrMoveApk changes it to 11 only after the file is in
        // place.
        PluginInfo info = PluginInfo.parseFromPackageInfo(packageInfo, path);
        info.setType(10);
        boolean isUpdate = false;
        // The existing plugin is looked up by the name parsed into info, not by the meta-data name
        // used in results.
        PluginInfo existPlugin = PluginManagerClient.getPlugin(info.getName(), false);
        if (existPlugin != null) {
            // A negative result rejects the install, zero marks it as a same-version cover, and a
            // positive result is a plain update.
            int verifyResult = checkVersion(info, existPlugin);
            if (verifyResult < 0) {
                mInstallResult = new InstallResult();
                mInstallResult.setPluginName(pluginName);
                mInstallResult.setState(InstallResult.State.VERIFY_VER_FAIL);
                mInstallResult.setUpdate(true);
                return null;// 版本低
            } else if (verifyResult == 0) {
                info.setIsPendingCover(true);// 版本相同就是覆盖安装，并且类型相同
            }
            isUpdate = true;
        }
        if (!copyOrMoveApk(path, info)) {
            mInstallResult = new InstallResult();
            mInstallResult.setState(InstallResult.State.COPY_APK_FAIL);
            mInstallResult.setUpdate(isUpdate);
            mInstallResult.setMessage(mCopyException);
            mInstallResult.setPluginName(pluginName);
            mCopyException = null;
            return null;// 复制失败
        }
        // Uses info.getPath(), which copyOrMoveApk has just pointed at the installed apk.
        if (!PluginNativeLibsHelper.install(info.getPath(), info.getNativeLibsDir())) {
            mInstallResult = new InstallResult();
            mInstallResult.setState(InstallResult.State.COPY_LIBS_FAIL);
            mInstallResult.setPluginName(pluginName);
            mInstallResult.setUpdate(isUpdate);
            return null;
        }

        // An existing plugin goes through updateOrLater, which may stage it; a new one is added
        // directly, and either way the recorder is saved.
        if (existPlugin != null) {
            updateOrLater(existPlugin, info);
        } else {
            mPluginInstallRecorder.add(info);
        }
        mPluginInstallRecorder.save(mContext);
        return info;
    }

    private boolean verifySignature(PackageInfo packageInfo, String apkPath) {
        // Returns exactly what CertVerifyUtils.isPluginSignatures returns for the package info.
        return !(!CertVerifyUtils.isPluginSignatures(packageInfo));
    }

    /**
     * Because getPluginType yields PLUGIN_TYPE_APK for any non-null info, the first test reduces
     * to equal versions. Example: installed v3 gives 0 for incoming v3 and -1 for v2. With a
     * staged update of v5, incoming v4 gives -1 and incoming v5 or v6 gives 1.
     */
    private int checkVersion(PluginInfo source, PluginInfo exist) {
        if (source.getVersion() == exist.getVersion() && PLUGIN_TYPE_APK == getPluginType(source) && PLUGIN_TYPE_APK == getPluginType(exist)) {
            return 0;
        } else {
            boolean lower = source.getVersion() < exist.getVersion();
            if (lower) {
                return -1;
            }
        }

        PluginInfo pluginInfo = exist.getPendingUpdate();
        if (pluginInfo != null) {
            if (source.getVersion() < pluginInfo.getVersion()) {
                return -1;
            }
        }
        return 1;
    }

    /**
     * Clears the destination first, so a stale apk never blocks the copy or move; the choice
     * between them follows the launcher config.
     */
    private boolean copyOrMoveApk(final String path, PluginInfo pluginInfo) {
        File souceFile = new File(path);
        File file = pluginInfo.getApkFile();
        if (file.exists()) {
            FileUtils.deleteQuietly(file);
        }
        try {
            if (VPluginLauncher.getConfig().isMoveDexToInstallDir()) {
                FileUtils.moveFile(souceFile,file);
            } else {
                FileUtils.copyFile(souceFile,file);
            }
        } catch (IOException e) {
            mCopyException = e.getMessage();
            return false;
        }
        // The path is switched to the installed copy and the type set to 11 only when the transfer
        // succeeded.
        pluginInfo.setPath(file.getAbsolutePath());
        pluginInfo.setType(11);
        return true;
    }

    private void updateOrLater(PluginInfo pluginInfo, PluginInfo newPluginInfo) {
        // An update already staged is handled separately, and only a newer version can replace it.
        PluginInfo updateInfo = pluginInfo.getPendingUpdate();
        if (updateInfo != null) {
            updatePendingUpdate(pluginInfo, newPluginInfo, updateInfo);
            return;
        }

        // A plugin running or just beginning to load keeps its files; the new version is staged on
        // the installed entry until updateIfNeeded can apply it.
        boolean running = VPlugin.isPluginRunning(pluginInfo.getName());
        boolean loading = VPlugin.isPluginBeginLoading(pluginInfo.getName());
        if (running || loading) {
            // For non-null infos the type comparison is always false, so only a higher version
            // stages an update. Example: installed v3 and new v4 stages an update; new v3 stages a
            // cover instead.
            if (newPluginInfo.getVersion() > pluginInfo.getVersion()
                    || (newPluginInfo.getVersion() == pluginInfo.getVersion() && (PLUGIN_TYPE_APK != getPluginType(newPluginInfo) || PLUGIN_TYPE_APK != getPluginType(pluginInfo)))) {
                pluginInfo.setPendingUpdate(newPluginInfo);
                pluginInfo.setPendingDelete(null);
                pluginInfo.setPendingCover(null);
            } else if (newPluginInfo.getVersion() == pluginInfo.getVersion()) {
                pluginInfo.setPendingCover(newPluginInfo);
                pluginInfo.setPendingDelete(null);
            }
            // Every staged info is linked back to the installed entry it will replace.
            newPluginInfo.setParentInfo(pluginInfo);
        } else {
            updateNow(pluginInfo, newPluginInfo);
        }
    }

    /**
     * Example: staged v4 and new v5 replaces the staged entry and deletes the v4 file. New v4 or
     * lower changes nothing, so the new info is not recorded.
     */
    private void updatePendingUpdate(PluginInfo pluginInfo, PluginInfo newPluginInfo, PluginInfo updateInfo) {
        if (updateInfo.getVersion() < newPluginInfo.getVersion()) {
            pluginInfo.setPendingUpdate(newPluginInfo);
            try {
                FileUtils.forceDelete(new File(updateInfo.getPath()));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Iterates a copy of the list because updateNow and uninstallNow can change the recorder
     * during the loop; it saves once, and only if something changed.
     */
    private void updateAllIfNeeded() {
        List<PluginInfo> installedList = new ArrayList<>();
        installedList.addAll(mPluginInstallRecorder.cloneList());
        int count = 0;
        for (PluginInfo info : installedList) {
            if (updateIfNeeded(info)) {
                count++;
            }
        }

        if (count > 0) {
            mPluginInstallRecorder.save(mContext);
        }
    }

    private boolean updateIfNeeded(final PluginInfo info) {
        // A null process name checks every process, so a plugin running anywhere keeps its pending
        // changes.
        if (isPluginRunningLocked(info.getName(), null)) {
            return false;
        }
        // An uninstall takes precedence over an update, and an update over a cover.
        if (info.isNeedUninstall()) {
            return uninstallNow(info.getPendingDelete());
        } else if (info.isNeedUpdate()) {
            updateNow(info, info.getPendingUpdate());
            return true;
        } else if (info.isNeedCover()) {
            updateNow(info, info.getPendingCover());
            return true;
        }
        return false;
    }

    /**
     * The plugin is marked as installing in the current process for the whole replacement, so
     * isPluginInstalling reports it to clients; every exit path removes the mark.
     */
    private void updateNow(PluginInfo pluginInfo, PluginInfo newPluginInfo) {
        String processName = SysUtils.getCurrentProcessName();
        addToInstallingPluginsLocked(processName, pluginInfo.getName());
        boolean coverFile = newPluginInfo.getIsPendingCover();
        if (coverFile) {
            // A cover copies the staged files over the installed ones. If the staged apk still
            // exists afterwards, the copy failed, so the cover stays pending for the next pass.
            move(pluginInfo, newPluginInfo);
            if (newPluginInfo.getApkFile().exists()) {
                pluginInfo.setPendingCover(newPluginInfo);
                removeInstallingLoadRecord(processName, pluginInfo.getName());
                return;
            }
        } else {
            // A version update removes the old files instead, and the installed entry then takes
            // the new info's fields.
            delete(pluginInfo, newPluginInfo);
        }
        newPluginInfo.setType(11);
        if (coverFile) {
            pluginInfo.setPendingCover(null);
            newPluginInfo.setIsPendingCover(false);
            // The path is reset from the staged info's apk file, and the pending-cover flag is
            // cleared so it is not covered again.
            newPluginInfo.setPath(newPluginInfo.getApkFile().getPath());
        } else {
            pluginInfo.update(newPluginInfo);
            pluginInfo.setPendingUpdate(null);
        }
        removeInstallingLoadRecord(processName, pluginInfo.getName());
    }

    /**
     * Copies the apk, then the dex if present, the extra odex dir below API 21 and the native libs
     * if present, into the installed plugin's locations.
     */
    private void move(@NonNull final PluginInfo pluginInfo, @NonNull PluginInfo newPluginInfo) {
        boolean copied = false;
        try{
            FileUtils.copyFile(newPluginInfo.getApkFile(), pluginInfo.getApkFile());
            if(newPluginInfo.getDexFile().exists()) {
                FileUtils.copyFile(newPluginInfo.getDexFile(), pluginInfo.getDexFile());
            }
            if(Build.VERSION.SDK_INT < 21){
                FileUtils.copyDir(newPluginInfo.getExtraOdexDir(),pluginInfo.getExtraOdexDir());
            }
            if(newPluginInfo.getNativeLibsDir().exists()) {
                FileUtils.copyDir(newPluginInfo.getNativeLibsDir(), pluginInfo.getNativeLibsDir());
            }
            copied = true;
        }catch (IOException e){
            e.printStackTrace();
        }finally {
            try {
                // The staged copy's whole directory is removed only when every copy above
                // succeeded; otherwise it is kept so the cover can run again.
                if (copied) {
                    FileUtils.forceDelete(newPluginInfo.getApkFile().getParentFile());
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes the old apk at info.getPath(), its dex, odex dir below API 21 and native libs. Above
     * N_MR1 it also removes leftover vdex and prof files. Any exception stops the remaining steps
     * and is only printed.
     */
    private void delete(@NonNull final PluginInfo info, PluginInfo pluginInfo) {
        try {
            FileUtils.forceDelete(new File(info.getPath()));
            //===========删除老的文件=======
            FileUtils.forceDelete(info.getDexFile());
            if (Build.VERSION.SDK_INT < 21) {
                FileUtils.forceDelete(info.getExtraOdexDir());
            }
            FileUtils.forceDelete(info.getNativeLibsDir());
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                //=======清理dex2oat生成的vdex文件
                File[] allVdexFile = info.getDexParentDir().listFiles();
                if (allVdexFile != null && allVdexFile.length > 0) {
                    for (File vdexFile : allVdexFile) {
                        String vdexFileName = vdexFile.getName();
                        // A file name with no "." is skipped, since it has no base name to check.
                        // Example: "base.vdex" is checked against "base.jar" under the apk file.
                        if (vdexFileName.indexOf(".") < 0) {
                            continue;
                        }
                        // Keeps the text before the first dot, so "a.b.vdex" is checked as
                        // "a.jar".
                        vdexFileName = vdexFileName.substring(0, vdexFileName.indexOf("."));
                        File newPluginFile = new File(info.getApkFile(), vdexFileName + ".jar");
                        if (!newPluginFile.exists()) {
                            LogRelease.i(TAG, "start delOldPluginVdex  vdexFile =" + vdexFileName);
                            FileUtils.forceDelete(vdexFile);
                        }
                    }
                }
                //=======清理dex2oat生成的prof文件
                File[] allProfFile = new File(info.getApkDir()).listFiles();
                if (allProfFile != null && allProfFile.length > 0) {
                    for (File profFile : allProfFile) {
                        if(!profFile.isDirectory()){//跳过目录
                            String profFileName = profFile.getName();
                            if (profFileName.endsWith(".prof")) {
                                // Strips only the final ".prof", so "base.apk.prof" is kept only
                                // if "base.apk" exists in the apk dir.
                                profFileName = profFileName.substring(0, profFileName.lastIndexOf("."));
                                File newPluginFile = new File(info.getApkDir(), profFileName);
                                if (!newPluginFile.exists()) {
                                    LogRelease.i(TAG, "start delOldPluginProf  profFile =" + profFile.getName());
                                    FileUtils.forceDelete(profFile);
                                }
                            }

                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An unknown plugin name is ignored; otherwise the flag is saved in the recorder and also
     * passed to PluginInfoUpdater.
     */
    private void updateUsedLocked(String pluginName, boolean used) {
        PluginInfo info = PluginManagerClient.getPlugin(pluginName, false);
        if (info == null) {
            return;
        }
        info.setIsUsed(used);
        mPluginInstallRecorder.save(mContext);
        PluginInfoUpdater.updateIsUsed(VPluginLauncher.getAppContext(), pluginName, used);
    }

    private boolean uninstallLocked(final PluginInfo info) {
        if (info == null) {
            return false;
        }
        // Returns true only when the plugin was removed now; a running plugin is marked for
        // deletion and false is returned.
        if (VPlugin.isPluginRunning(info.getName())) {
            return uninstallLater(info);
        } else {
            return uninstallNow(info);
        }
    }

    /**
     * Stores the pending delete on the installed entry and saves it; updateIfNeeded later calls
     * uninstallNow once the plugin stops running.
     */
    private boolean uninstallLater(final PluginInfo info) {
        PluginInfo pluginInfo = PluginManagerClient.getPlugin(info.getName(), false);
        if (pluginInfo == null) {
            return false;
        }
        pluginInfo.setPendingDelete(info);
        mPluginInstallRecorder.save(mContext);
        return false;
    }

    /**
     * Deletes the plugin's files through VPluginVisitor, then removes it from the recorder by name
     * and saves.
     */
    private boolean uninstallNow(final PluginInfo pluginInfo) {
        VPluginVisitor.deletePlugin(pluginInfo);
        mPluginInstallRecorder.remove(pluginInfo.getName());
        mPluginInstallRecorder.save(mContext);
        return true;
    }

    /**
     * Merges the running names of every process into one list; isRunning skips a plugin running in
     * several processes after its first entry.
     */
    private PluginRunningList getRunningPluginsLocked() {
        PluginRunningList list = new PluginRunningList();
        for (PluginRunningList l : mProcess2PluginsMap.values()) {
            for (String name : l) {
                if (!list.isRunning(name)) {
                    list.addRunningList(name);
                }
            }
        }
        return list;
    }

    private void removeBeginLoadRecord(String processName, String pluginName){
        // With an empty process name, only the first process found loading the plugin loses its
        // record, because the loop breaks after one removal.
        if(TextUtils.isEmpty(processName)){ //传空表示在第一个正在加载此插件的进程里移除
            for (PluginRunningList list : mProcess2PluginsMap.values()) {
                if(list.isBeginLoading(pluginName)){
                    list.removeBeginLoadRecord(pluginName);
                    break;
                }
            }
        }else{
            PluginRunningList list = mProcess2PluginsMap.get(processName);
            if(list != null && list.isBeginLoading(pluginName)){
                list.removeBeginLoadRecord(pluginName);
            }
        }
    }

    /**
     * 安装过程开始
     * 标记正在安装的插件
     * */
    private void addToInstallingPluginsLocked(String processName, String pluginName){
        // Creates the per-process list on first use and refreshes its process name on each call.
        PluginInstallingList list = mProcess2PluginsInstallMap.get(processName);
        if (list == null) {
            list = new PluginInstallingList();
            mProcess2PluginsInstallMap.put(processName,list);
        }
        list.setProcessInfo(processName);
        list.addStartInstallList(pluginName);
    }

    /**
     * 安装完成后移除安装记录
     * */
    private void removeInstallingLoadRecord(String processName, String pluginName) {
        // Unlike removeBeginLoadRecord, an empty process name clears the installing record from
        // every process, not just the first.
        if (TextUtils.isEmpty(processName)) { //传null表示删除所有进程里加载的此插件名
            for (PluginInstallingList list : mProcess2PluginsInstallMap.values()) {
                if (list.isPluginInstalling(pluginName)) {
                    list.removeStartInstallRecord(pluginName);
                }
            }
        } else {
            PluginInstallingList list = mProcess2PluginsInstallMap.get(processName);
            if (list != null && list.isPluginInstalling(pluginName)) {
                list.removeStartInstallRecord(pluginName);
            }
        }
    }

    private boolean isPluginInstallingLocked(String pluginName, String processName) {
        // An empty process name means any process counts.
        if (TextUtils.isEmpty(processName)) {
            for (PluginInstallingList list : mProcess2PluginsInstallMap.values()) {
                if (list.isPluginInstalling(pluginName)) {
                    return true;
                }
            }
        } else {
            PluginInstallingList list = mProcess2PluginsInstallMap.get(processName);
            if (list != null && list.isPluginInstalling(pluginName)) {
                return true;
            }
        }
        return false;
    }

    private boolean isPluginLoadingLocked(String pluginName, String process) {
        // An empty process name checks the begin-loading records of every process.
        if (TextUtils.isEmpty(process)) {
            for (PluginRunningList list : mProcess2PluginsMap.values()) {
                if (list.isBeginLoading(pluginName)) {
                    return true;
                }
            }
        } else {
            PluginRunningList list = mProcess2PluginsMap.get(process);
            if (list != null && list.isBeginLoading(pluginName)) {
                return true;
            }
        }
        return false;
    }

    private boolean isPluginRunningLocked(String pluginName, String process) {
        // An empty process name checks every process; a process without a list counts as not
        // running the plugin.
        if (TextUtils.isEmpty(process)) {
            for (PluginRunningList list : mProcess2PluginsMap.values()) {
                if (list.isRunning(pluginName)) {
                    return true;
                }
            }
        } else {
            PluginRunningList list = mProcess2PluginsMap.get(process);
            if (list != null && list.isRunning(pluginName)) {
                return true;
            }
        }
        return false;
    }

    private void syncRunningPluginsLocked(final PluginRunningList runningList) {
        // Replaces the whole entry for the list's own process with a new list built from the given
        // one, dropping earlier records for that process.
        PluginRunningList save = new PluginRunningList(runningList);
        mProcess2PluginsMap.put(runningList.mProcessName, save);
    }


    private void addToRunningPluginsLocked(String processName, int pid, String pluginName, boolean isRunning) {
        // Creates the list on first use and records the latest pid for the process on every call;
        // isRunning picks the running or begin-loading set.
        PluginRunningList list = mProcess2PluginsMap.get(processName);
        if (list == null) {
            list = new PluginRunningList();
            mProcess2PluginsMap.put(processName, list);
        }
        list.setProcessInfo(processName, pid);
        if (isRunning) {
            list.addRunningList(pluginName);
        } else {
            list.addBeginLoadList(pluginName);
        }
    }

    private String[] getRunningProcessesByPluginLocked(final String pluginName) {
        // Collects the name of each process whose list reports the plugin as running; an empty
        // array means none.
        ArrayList<String> list = new ArrayList<>();
        for (PluginRunningList l : mProcess2PluginsMap.values()) {
            if (l.isRunning(pluginName)) {
                list.add(l.mProcessName);
            }
        }
        return list.toArray(new String[0]);
    }

    private static int getPluginType(PluginInfo pluginInfo) {
        return pluginInfo == null ? PLUGIN_TYPE_INVALID : PLUGIN_TYPE_APK;
    }
}
