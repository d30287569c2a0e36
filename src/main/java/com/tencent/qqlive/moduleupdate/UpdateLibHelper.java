/*
 * Manages native library modules, where each module name maps to a fixed, ordered list of .so
 * files that callers load, check or locate by name. initUpdateLib must run first. It reads
 * per-process switches from SharedPreferences, sets up the reporter, and starts
 * ModuleUpdateManager with a cache directory and the chosen host. It then requests updates for the
 * player core that suits the CPU, plus p2p. Loads use the manager's updated files when that start
 * succeeded and loading updated files is switched on; otherwise they use its local library load.
 * All state is static and shared by every caller.
 */
package com.tencent.qqlive.moduleupdate;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.TVKFactoryManager;
import com.tencent.qqlive.multimedia.tvkcommon.auth.TVKAppKeyManager;
import com.tencent.qqlive.multimedia.tvkcommon.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKVcSystemInfo;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKUtils;
import com.tencent.qqlive.utils.AndroidUtils;
import com.tencent.qqlive.multimedia.tvkplayer.player.self.playernative.TVKPlayerNativeWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本文主要是模块升级的入口
 */
public class UpdateLibHelper {
    /**
     * Preference keys for the three switches; loadUpdateConfig and saveUpdateConfig use them in
     * the same per-process file.
     */
    private final static String KEY_CheckUpdate = "TencentVideo_Android_UpdateLibConfig_checkUpdate";
    private final static String KEY_SoLoad = "TencentVideo_Android_UpdateLibConfig_soLoad";
    private final static String KEY_NewUpdate = "TencentVideo_Android_UpdateLibConfig_newUpdate";
    /**
     * Host, port and path are passed to initModuleUpdate only while initUpdateLib runs, so any
     * change to these public fields must be made before that. selectCommDataHost picks soupHost or
     * commDataHost, and the same value fills both host arguments.
     */
    public static String commDataHost = "commdata.video.example";
    public static String soupHost = "soup.video.example";
    public static int commDataPort = 80;
    public static String commDataPath = "/commdatav2?cmd=51";
    /**
     * When true the cache is a sibling directory with an _so suffix; when false it is the plain
     * app cache directory.
     */
    public static boolean useSoCacheDir = true;
    /**
     * Keeps the first non-null context that initUpdateLib receives; later contexts are ignored.
     */
    private static Context appContext = null;
    /**
     * When true, checkAndUpdateModule and updateDefaultModules skip their network-type test.
     */
    private static boolean allowMobileUpdate = true;
    /**
     * Set only after a full success, so a call with no context or a failed manager start lets a
     * later initUpdateLib run again.
     */
    private static boolean initialized = false;
    private static boolean checkUpdateEnabled = true; //默认打开的
    private static boolean soLoadEnabled = true; //默认打开的
    /**
     * initUpdateLib overwrites this with the stored value, whose default when never saved is
     * false.
     */
    private static boolean newUpdateEnabled = true; //默认打开
    /**
     * Passed to ModuleReporter only inside initUpdateLib; applyServerConfig changes the field but
     * does not pass it on.
     */
    private static int randomMtaReport;
    /**
     * True once initModuleUpdate succeeds; while false, loads fall back to local libraries and no
     * update is requested by the check methods below.
     */
    private static boolean libLoaded = false;
    /**
     * Set true in initUpdateLib for network type 1 or 5 and never set back to false in this class;
     * it gates version reporting after a load.
     */
    private static boolean isWifi;
    /**
     * Filled by initModuleMap; the public methods refill it when it is empty, so they also work
     * before initUpdateLib.
     */
    private static HashMap<String, List<String>> moduleFileMap = new HashMap<>();

    /**
     * 模块升级初始化，模块升级所有操作前都要执行此方法
     */
    public static synchronized void initUpdateLib(Context context) {
        TVKUtils.printTag("UpdateLibHelper.java", 0, 4, "ModuleUpdate", "[initUpdateLib] start init");
        // A call after a failed manager start is not stopped here and repeats every step,
        // including reporter setup.
        if (initialized) {
            return;
        }
        // Without any context, nothing else runs and initialized stays false.
        if (appContext == null) {
            appContext = context;
        }
        if (appContext == null) {
            TVKUtils.printTag("UpdateLibHelper.java", 0, 4, "ModuleUpdate", "[initUpdateLib] context is null");
            return;
        }

        // Switches must be read before the manager receives them and before selectCommDataHost
        // reads newUpdateEnabled.
        loadUpdateConfig(appContext);

        long start_time;
        start_time = System.currentTimeMillis();

        // Any reporter failure is swallowed so that it cannot stop initialisation.
        try {
            ModuleReporter.getInstance().init(appContext);
            ModuleReporter.getInstance().setRandomReportRate(randomMtaReport);
        } catch (Throwable e) {

        }
        // The map must be filled before updateDefaultModules looks up each module's files.
        initModuleMap();
        // May be null when no directory can be determined; the manager then receives a null path.
        File cacheDir = getLibCacheDir(appContext);
        TVKUtils.printTag("UpdateLibHelper.java", 0, 4, "ModuleUpdate", "[initUpdateLib] 升级模块 initModuleMap():耗时  :" + (System.currentTimeMillis() - start_time));

        start_time = System.currentTimeMillis();
        int netType = TVKVcSystemInfo.getNetWorkType(appContext);
        if ((1 == netType) || (5 == netType)) {
            isWifi = true;
        }
        TVKUtils.printTag("UpdateLibHelper.java", 0, 4, "ModuleUpdate", "[initUpdateLib] soUpdate = " + checkUpdateEnabled + "; isWifi = " + isWifi + "; soLoad = " + soLoadEnabled + "; app_id = " + TVKAppKeyManager.getChannelId());

        ModuleUpdateManager.getInstance().setSwitches(checkUpdateEnabled, soLoadEnabled); //初始化升级machine

        // Both host arguments come from selectCommDataHost, so they always hold the same host.
        boolean bRet = ModuleUpdateManager.getInstance().initModuleUpdate(cacheDir == null ? null : cacheDir.getAbsolutePath(), selectCommDataHost(), commDataPort, selectCommDataHost(), commDataPath, appContext);
        // On failure, initialized stays false and no default updates are requested; loads then
        // take the local path.
        if (!bRet) {
            libLoaded = false;
            return;
        }
        libLoaded = true;
        TVKUtils.printTag("UpdateLibHelper.java", 0, 4, "ModuleUpdate", "[initUpdateLib] 升级模块 InitTSystemLoad():耗时  :" + (System.currentTimeMillis() - start_time));

        // Runs only after libLoaded is true, because checkAndUpdateModule returns at once without
        // it.
        updateDefaultModules();

        initialized = true;
        TVKUtils.printTag("UpdateLibHelper.java", 0, 4, "ModuleUpdate", "[initUpdateLib] end init");
    }

    /**
     * 应用下发配置
     *
     * @param json 下发的json
     */
    public static void applyServerConfig(String json, Context context) {
        try {
            TVKUtils.printTag("UpdateLibHelper.java", 0, 4, "ModuleUpdate", "json:" + json);
            // A parse error or any other Throwable is logged and dropped, and then nothing is
            // saved.
            JSONObject serverConfigJson = new JSONObject(json);
            if (serverConfigJson.has("moduleupdate_config")) {
                String moduleupdateConfig = serverConfigJson.optString("moduleupdate_config");
                // The moduleupdate_config value is parsed a second time, so it must itself hold
                // JSON text.
                JSONObject moduleupdateConfigJson = new JSONObject(moduleupdateConfig);
                TVKUtils.printTag("UpdateLibHelper.java", 0, 4, "ModuleUpdate", "json:" + moduleupdateConfig);

                // A switch is true when its key is absent or equal to 1, and false for any other
                // value. For example, {"autoUpdateLib":0,"newUpdate":2} gives checkUpdate false,
                // soLoad true and newUpdate false.
                boolean checkUpdate = !moduleupdateConfigJson.has("autoUpdateLib") || (1 == moduleupdateConfigJson.optInt("autoUpdateLib"));
                boolean soLoad = !moduleupdateConfigJson.has("autoLoadUpdateLib") || (1 == moduleupdateConfigJson.optInt("autoLoadUpdateLib"));
                boolean newUpdate = !moduleupdateConfigJson.has("newUpdate") || (1 == moduleupdateConfigJson.optInt("newUpdate"));
                if (moduleupdateConfigJson.has("randomMTAReport")) {
                    randomMtaReport = moduleupdateConfigJson.optInt("randomMTAReport");
                }
                // Only the preferences change here; the live switches take the new values when
                // initUpdateLib next calls loadUpdateConfig.
                saveUpdateConfig(context, checkUpdate, soLoad, newUpdate);
            }
        } catch (JSONException e) {
            TVKUtils.printTag("UpdateLibHelper.java", 0, 4, "ModuleUpdate", "设置下发配置错误：" + e.toString());
            e.printStackTrace();
        } catch (Throwable e) {
            TVKUtils.printTag("UpdateLibHelper.java", 0, 4, "ModuleUpdate", "设置下发配置错误：" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * 模块是否准备就绪
     *
     * @param module 模块名
     * @return 是否就绪
     */
    public static boolean isModuleReady(String module) {
        boolean ret = false;

        if (TextUtils.isEmpty(module)) {
            return ret;
        }

        // Lazy fill lets this be asked before initUpdateLib.
        if (moduleFileMap.isEmpty()) {
            initModuleMap();
        }

        List<String> files = getModuleFiles(module);

        // An unknown module or one with no files counts as not ready.
        if ((files == null) || files.isEmpty()) {
            TVKUtils.printTag("UpdateLibHelper.java", 0, 4, "ModuleUpdate", module + ": not exist");
            return ret;
        }

        // Ready only if every listed file name is non-empty and the manager reports that file
        // present; the first miss ends the loop with false.
        ret = true;
        for (int i = 0; i < files.size(); ++i) {
            if (TextUtils.isEmpty(files.get(i))) {
                //file为空，移除module
                TVKUtils.printTag("UpdateLibHelper.java", 0, 4, "ModuleUpdate", module + ": file is empty");
                ret = false;
                break;
            }

            if (!ModuleUpdateManager.getInstance().isModuleFileExist(module, files.get(i))) {
                TVKUtils.printTag("UpdateLibHelper.java", 0, 4, "ModuleUpdate", "moduleName:" + module + ", fileName:" + files.get(i) + " is not exist");
                ret = false;
                break;
            }
        }

        return ret;
    }

    /**
     * 加载指定的模块，当模块有多个so时，代表全部加载完整才算成功
     *
     * @param module 模块名
     * @return 是否加载成功
     */
    public static synchronized boolean loadLibrary(String module) {
        // Holds the class lock, so it runs one at a time with the other synchronized methods of
        // this class.
        if (TextUtils.isEmpty(module)) {
            return false;
        }

        if (moduleFileMap.isEmpty()) {
            initModuleMap();
            TVKUtils.printTag("UpdateLibHelper.java", 0, 4, "ModuleUpdate", "[LoadLibrary] " + module + ": initModuleMap");
        }

        List<String> files = getModuleFiles(module);

        // An unknown name fails here, before any file is attempted.
        if ((files == null) || files.isEmpty()) {
            TVKUtils.printTag("UpdateLibHelper.java", 0, 4, "ModuleUpdate", module + ": not exist");
            return false;
        }

        boolean ret = true;
        // Files load in list order, e.g. libTxCodec_neon.so before libPlayerCore_neon.so for
        // player_core_neon. The first failure ends the loop and later files are not tried.
        for (int i = 0; i < files.size(); ++i) {
            if (TextUtils.isEmpty(files.get(i))) {
                //file为空，移除module
                TVKUtils.printTag("UpdateLibHelper.java", 0, 4, "ModuleUpdate", module + ": file is empty");
                ret = false;
                break;
            }

            // On the update path, loadLibraryFile may also report a version and ask for an update
            // after each file.
            if (!loadLibraryFile(module, files.get(i))) {
                ret = false;
                break;
            }
        }
        return ret;
    }

    /**
     * 加载指定的模块，当模块有多个so时，代表全部加载完整才算成功
     *
     * @param module 模块名
     * @return 是否加载成功
     */
    public static synchronized boolean loadLibraryEx(String module) {
        // Same steps as loadLibrary, but each file goes through loadLibraryExFile, which never
        // reports a version or asks for an update.
        if (TextUtils.isEmpty(module)) {
            return false;
        }

        if (moduleFileMap.isEmpty()) {
            initModuleMap();
            TVKUtils.printTag("UpdateLibHelper.java", 0, 4, "ModuleUpdate", "[LoadLibrary_Ex] " + module + ": initModuleMap");
        }

        List<String> files = getModuleFiles(module);

        if ((files == null) || files.isEmpty()) {
            TVKUtils.printTag("UpdateLibHelper.java", 0, 4, "ModuleUpdate", module + ": not exist");
            return false;
        }

        boolean ret = true;
        for (int i = 0; i < files.size(); ++i) {
            if (TextUtils.isEmpty(files.get(i))) {
                //file为空，移除module
                TVKUtils.printTag("UpdateLibHelper.java", 0, 4, "ModuleUpdate", module + ": file is empty");
                ret = false;
                break;
            }

            if (!loadLibraryExFile(module, files.get(i))) {
                ret = false;
                break;
            }
        }
        return ret;
    }

    public static String getModulePath(String module) {
        // Hands the question straight to the manager, without the context or switch checks that
        // getLibraryFilePath makes.
        return ModuleUpdateManager.getInstance().getModulePath(module);
    }

    public static synchronized String getLibraryFilePath(String module, String fileName) {
        // An empty string also serves as the not-found result.
        if ((appContext == null) || TextUtils.isEmpty(module) || TextUtils.isEmpty(fileName)) {
            return "";
        }

        // When updated files are not in use, the module name is ignored and the file is looked for
        // in a lib directory beside the cache directory. For example, cache dir
        // /data/data/pkg/cache_so and libp2pproxy.so give /data/data/pkg/lib/libp2pproxy.so.
        if (!libLoaded || !soLoadEnabled) {
            File cacheDir = getLibCacheDir(appContext);
            if (cacheDir == null) {
                return "";
            }

            String path = cacheDir.getPath().substring(0, cacheDir.getPath().lastIndexOf("/")) + "/lib";
            path += ("/" + fileName);

            if ((new File(path)).exists()) {
                return path;
            }

            return "";
        }

        // Otherwise the manager resolves the path of the updated file.
        return ModuleUpdateManager.getInstance().getModuleFilePath(module, fileName);
    }

    //检测模块是否需要更新
    public static void checkModuleUpdate(String module, String version) {
        // Unlike the default updates, this path does not check libLoaded, the switches or the
        // network before asking the manager.
        if (TextUtils.isEmpty(module) || TextUtils.isEmpty(version)) {
            TVKUtils.printTag("UpdateLibHelper.java", 0, 4, "ModuleUpdate", "[checkModuleUpdate] param error, moduleName: " + module + "version: " + version);
            return;
        }

        if (moduleFileMap.isEmpty()) {
            initModuleMap();
        }

        List<String> files = getModuleFiles(module);

        // Modules that are not in the map are dropped without a log entry.
        if ((files == null) || files.isEmpty()) {
            return;
        }

        TVKUtils.printTag("UpdateLibHelper.java", 0, 4, "ModuleUpdate", "[checkModuleUpdate] moduleName = " + module);

        String[] fileList = files.toArray(new String[0]);
        // The full file list and the caller's version go to the manager; the last argument is
        // always null here.
        ModuleUpdateManager.getInstance().checkUpdate(module, version, fileList, null);
    }

    private static boolean loadLibraryFile(String module, String fileName) {
        if (TextUtils.isEmpty(module) || TextUtils.isEmpty(fileName)) {
            return false;
        }
        boolean ret = false;
        TVKUtils.printTag("UpdateLibHelper.java", 0, 4, "ModuleUpdate", "[LoadLibrary] module = " + module + " fileName = " + fileName);
        // Local path: if the local load succeeds, this returns true at once; if it fails, it sends
        // report 294 and returns false, with no other load tried.
        if (!libLoaded || !soLoadEnabled) { // 模块升级未初始化 ，或者不load升级的模块
            TVKUtils.printTag("UpdateLibHelper.java", 0, 4, "ModuleUpdate", "[LoadLibrary] 模块升级未初始化,或者不load升级的模块 moduleName =" + module + ", fileName =" + fileName + ", soload:" + soLoadEnabled);
            if (!ModuleUpdateManager.getInstance().loadLocalLibrary(fileName)) {
                ModuleReporter.getInstance().report(294, 2, 3, 0, "", "", module, 0);
            } else {
                return true;
            }
        } else {
            // Update path: the version is reported and an update requested only when
            // checkUpdateEnabled and isWifi are both true, whether or not the load succeeded.
            // reportModuleVersion then uses the baseline version for a failed load.
            ret = ModuleUpdateManager.getInstance().loadModuleFile(module, fileName);
            if (checkUpdateEnabled && isWifi) {
                TVKUtils.printTag("UpdateLibHelper.java", 0, 4, "ModuleUpdate", fileName + "需要做检测升级 。检测升级开关：" + checkUpdateEnabled + ", wifi:" + isWifi);
                reportModuleVersion(module, fileName, ret);
            } else {
                TVKUtils.printTag("UpdateLibHelper.java", 0, 4, "ModuleUpdate", fileName + "不需要做检测升级 。检测升级开关：" + checkUpdateEnabled + ", wifi:" + isWifi);
            }
        }
        return ret;
    }

    /**
     * Matches loadLibraryFile except that the update path only loads the file.
     */
    private static boolean loadLibraryExFile(String module, String fileName) {
        if (TextUtils.isEmpty(module) || TextUtils.isEmpty(fileName)) {
            return false;
        }
        boolean ret = false;
        TVKUtils.printTag("UpdateLibHelper.java", 0, 4, "ModuleUpdate", "[LoadLibrary_Ex] module = " + module + " fileName = " + fileName);
        if (!libLoaded || !soLoadEnabled) { // 模块升级未初始化 ，或者不load升级的模块
            TVKUtils.printTag("UpdateLibHelper.java", 0, 4, "ModuleUpdate", "[LoadLibrary] 模块升级未初始化,或者不load升级的模块 moduleName =" + module + ", fileName =" + fileName + ", soload:" + soLoadEnabled);
            if (!ModuleUpdateManager.getInstance().loadLocalLibrary(fileName)) {
                ModuleReporter.getInstance().report(294, 2, 3, 0, "", "", module, 0);
            } else {
                return true;
            }
        } else {
            ret = ModuleUpdateManager.getInstance().loadModuleFile(module, fileName);
        }
        return ret;
    }


    /**
     * Each read and write of the switches goes through here, so each one logs the file name.
     */
    private static SharedPreferences getConfigPrefs(Context context, String fileName, int mode) {
        Log.i("UpdateLibHelper", "getSharedPreferences, name = " + fileName);
        return context.getSharedPreferences(fileName, mode);
    }

    //读取配置，配置文件名以进程名为前缀
    private static void loadUpdateConfig(Context context) {
        if (context == null) {
            return;
        }
        String configFileName;
        // The process name and an underscore form a prefix, so each process keeps its own
        // switches; an empty process name gives the bare name.
        String procName = AndroidUtils.getProcessName(context);
        if ((TextUtils.isEmpty(procName))) {
            configFileName = "TencentVideo_Android_UpdateLibConfig";
        } else {
            configFileName = procName + "_TencentVideo_Android_UpdateLibConfig";
        }
        TVKUtils.printTag("UpdateLibHelper.java", 0, 4, "ModuleUpdate", "[getUpdateLibConfig] configName = " + configFileName);
        // Keys that were never saved read as true, true and false.
        checkUpdateEnabled = getConfigPrefs(context, configFileName, Context.MODE_PRIVATE).getBoolean(KEY_CheckUpdate, true);
        soLoadEnabled = getConfigPrefs(context, configFileName, Context.MODE_PRIVATE).getBoolean(KEY_SoLoad, true);
        newUpdateEnabled = getConfigPrefs(context, configFileName, Context.MODE_PRIVATE).getBoolean(KEY_NewUpdate, false);

    }

    //写配置，配置文件名以进程名为前缀
    //checkUpdate： 做检测升级（默认值为true） ，soLoad ：加载升级的module文件（默认值为true）
    private static void saveUpdateConfig(Context context, boolean checkUpdate, boolean soLoad, boolean newUpdate) {
        if (context == null) {
            return;
        }
        String configFileName;
        String procName = AndroidUtils.getProcessName(context);
        if ((TextUtils.isEmpty(procName))) {
            configFileName = "TencentVideo_Android_UpdateLibConfig";
        } else {
            configFileName = procName + "_TencentVideo_Android_UpdateLibConfig";
        }
        TVKUtils.printTag("UpdateLibHelper.java", 0, 4, "ModuleUpdate", "[setUpdateLibConfig] configName = " + configFileName);
        // Each switch is written in its own edit and committed synchronously.
        getConfigPrefs(context, configFileName, Context.MODE_PRIVATE).edit().putBoolean(KEY_CheckUpdate, checkUpdate).commit();
        getConfigPrefs(context, configFileName, Context.MODE_PRIVATE).edit().putBoolean(KEY_SoLoad, soLoad).commit();
        getConfigPrefs(context, configFileName, Context.MODE_PRIVATE).edit().putBoolean(KEY_NewUpdate, newUpdate).commit();
    }


    /**
     * 升级默认确定的模块
     */
    private static void updateDefaultModules() {
        // Nothing is requested unless update checks are on, the network test passes and loading
        // updated files is switched on.
        if (!checkUpdateEnabled) {
            return;
        }
        if (!isWifi && !allowMobileUpdate) {
            return;
        }
        if (!soLoadEnabled) {
            return;
        }
        long start_time = System.currentTimeMillis();

        // The CPU architecture value picks one player core: 1 gives x86, 2 gives mips, 7 gives
        // neon or 64 depending on is_use_neonso_for_arch64, and other values of 6 or more give
        // neon. Anything else gives the C build. The api21 neon variant is used only on SDK 21 or
        // newer with is_enable_upload_api_21 on.
        if (TVKVcSystemInfo.getCpuArchitecture() == 1) {
            // The version passed is the module's baseline, the same value reportModuleVersion
            // falls back to.
            checkAndUpdateModule("player_core_x86", "V_X860.0.0.0");

        } else if (TVKVcSystemInfo.getCpuArchitecture() == 2) {
            checkAndUpdateModule("player_core_mips", "V_MIPS0.0.0.0");

        } else if (TVKVcSystemInfo.getCpuArchitecture() >= 6) {
            if (TVKVcSystemInfo.getCpuArchitecture() == 7) {
                if (TVKMediaPlayerConfig.PlayerConfig.is_use_neonso_for_arch64.getValue()) {
                    //64位下执行neon版
                    if ((android.os.Build.VERSION.SDK_INT >= 21) && TVKMediaPlayerConfig.PlayerConfig.is_enable_upload_api_21.getValue()) {
                        checkAndUpdateModule("player_core_neon_api21", "V0.0.0.0");
                    } else {
                        checkAndUpdateModule("player_core_neon", "V0.0.0.0");
                    }
                } else {
                    checkAndUpdateModule("player_core_64", "V0.0.0.0");
                }
            } else {
                if ((android.os.Build.VERSION.SDK_INT >= 21) && TVKMediaPlayerConfig.PlayerConfig.is_enable_upload_api_21.getValue()) {
                    checkAndUpdateModule("player_core_neon_api21", "V0.0.0.0");
                } else {
                    checkAndUpdateModule("player_core_neon", "V0.0.0.0");
                }
            }
        } else {
            checkAndUpdateModule("player_core_c", "V0.0.0.0");
        }

        // p2p is requested on every architecture; checkAndUpdateModule skips any module that
        // already has a local version.
        checkAndUpdateModule("p2p", "V0.0.0.0");
        TVKUtils.printTag("UpdateLibHelper.java", 0, 4, "ModuleUpdate", "升级模块 moduleUpdateIfInExistence():耗时  :" + (System.currentTimeMillis() - start_time));
    }

    private static String selectCommDataHost() {
        // Chooses between the two configured hosts using the stored newUpdate switch.
        return newUpdateEnabled ? soupHost : commDataHost;
    }

    /**
     * Any failure gives null, which getLibraryFilePath and initUpdateLib both accept.
     */
    private static File getLibCacheDir(Context context) {
        File appCacheDir = null;
        try {
            if (useSoCacheDir) { //新的缓存放在同级目录
                appCacheDir = createSoCacheDir(context);
            } else { //旧的缓存放在子目录
                appCacheDir = context.getCacheDir();
            }
        } catch (Throwable e) {
        }
        return appCacheDir;
    }

    /**
     * Appends _so to the app cache path, e.g. /data/data/pkg/cache becomes
     * /data/data/pkg/cache_so, and creates the directory if it is absent. Any throwable falls back
     * to the plain cache directory.
     */
    private static File createSoCacheDir(Context context) {
        File appCacheDir = null;
        try {
            String cacheDir = context.getCacheDir().getAbsolutePath();
            if (TextUtils.isEmpty(cacheDir)) {
                return null;
            }
            cacheDir += "_so";
            appCacheDir = new File(cacheDir);
            if (!appCacheDir.exists()) {
                appCacheDir.mkdirs();
            }
        } catch (Throwable e) {
            appCacheDir = context.getCacheDir();
        }
        return appCacheDir;
    }


    //上报当前版本号，并检测升级
    private static void reportModuleVersion(String module, String fileName, boolean loaded) {
        if (TextUtils.isEmpty(module) || TextUtils.isEmpty(fileName)) {
            return;
        }
        // An empty version at the end means nothing is reported.
        String nowVersion = "";
        try {
            // p2p takes its version from the play manager. Each player core module reads the
            // native wrapper's version only for its libPlayerCore file. An empty value or a failed
            // load switches to the module's baseline.
            if ("p2p".equals(module)) //p2p 的版本号单独获取
            {
                if (null != TVKFactoryManager.getPlayManager()) {
                    nowVersion = TVKFactoryManager.getPlayManager().getCurrentVersion();
                }

                if (TextUtils.isEmpty(nowVersion) || !loaded) {
                    nowVersion = "V0.0.0.0";
                }
            } else if ("player_core_c".equals(module) && "libPlayerCore.so".equals(fileName)) {
                nowVersion = TVKPlayerNativeWrapper.getPlayerCoreVersion();
                if (TextUtils.isEmpty(nowVersion) || !loaded) {
                    nowVersion = "V0.0.0.0";
                }
            } else if ("player_core_neon_api21".equals(module) && "libPlayerCore_neon.so".equals(fileName)) {
                nowVersion = TVKPlayerNativeWrapper.getPlayerCoreVersion();
                if (TextUtils.isEmpty(nowVersion) || !loaded) {
                    nowVersion = "V0.0.0.0";
                }
            } else if ("player_core_neon".equals(module) && "libPlayerCore_neon.so".equals(fileName)) {
                nowVersion = TVKPlayerNativeWrapper.getPlayerCoreVersion();
                if (TextUtils.isEmpty(nowVersion) || !loaded) {
                    nowVersion = "V0.0.0.0";
                }
            } else if ("player_core_64".equals(module) && "libPlayerCore_64.so".equals(fileName)) {
                nowVersion = TVKPlayerNativeWrapper.getPlayerCoreVersion();
                if (TextUtils.isEmpty(nowVersion) || !loaded) {
                    nowVersion = "V0.0.0.0";
                }
            } else if ("player_core_x86".equals(module) && "libPlayerCore_x86.so".equals(fileName)) {
                nowVersion = TVKPlayerNativeWrapper.getPlayerCoreVersion();
                if (TextUtils.isEmpty(nowVersion) || !loaded) {
                    nowVersion = "V_X860.0.0.0";
                }
            } else if ("player_core_mips".equals(module) && "libPlayerCore_mips.so".equals(fileName)) {
                nowVersion = TVKPlayerNativeWrapper.getPlayerCoreVersion();
                if (TextUtils.isEmpty(nowVersion) || !loaded) {
                    nowVersion = "V_MIPS0.0.0.0";
                }
            }
        } catch (Throwable e) {
            // A failure while reading a version ends the method here, with no report and no update
            // request.
            TVKUtils.printTag("UpdateLibHelper.java", 0, 4, "ModuleUpdate", "[updateIfModuleDelegate] moduleName =" + module + ", 错误：" + e.toString());
            return;
        }

        if (!TextUtils.isEmpty(nowVersion)) // 版本号不为空，就上报
        {
            // Reports code 20480 with the version, then asks for an update against that same
            // version.
            ModuleReporter.getInstance().report(20480, 2, 3, 0, nowVersion, "", module, 0);
            checkAndUpdateModuleAfterLoad(module, nowVersion);
        }

    }

    /**
     * 升级指定模块 并不会load
     */
    private static void checkAndUpdateModule(String module, String version) {

        // Used for the default modules during initialisation.
        if (!libLoaded || !checkUpdateEnabled) {
            TVKUtils.printTag("UpdateLibHelper.java", 0, 4, "ModuleUpdate", "[initUpdateLib] loadSuccess is false");
            return;
        }

        if ((appContext == null) || TextUtils.isEmpty(module) || TextUtils.isEmpty(version)) {
            return;
        }
        // The network type is tested only when mobile updates are not allowed.
        if (!allowMobileUpdate) {
            int netType = TVKVcSystemInfo.getNetWorkType(appContext);
            if ((1 != netType) && (5 != netType)) {
                return;
            }
        }
        List<String> files = getModuleFiles(module);
        if ((files == null) || files.isEmpty()) {
            return;
        }

        // A module that already has a local version is left alone, so only missing modules are
        // requested, each with its baseline version.
        if (!TextUtils.isEmpty(ModuleUpdateManager.getInstance().getLocalModuleVersion(appContext, module, files))) {
            return;
        }

        if (files != null) {
            TVKUtils.printTag("UpdateLibHelper.java", 0, 4, "ModuleUpdate", "[moduleUpdateIfInExistence] 检测升级 module = " + module + "version = " + version);
            String[] fileList = files.toArray(new String[0]);
            ModuleUpdateManager.getInstance().checkUpdate(module, version, fileList, null);
        }
    }

    /*
     * 模块回调后，单个模块升级
     */
    private static void checkAndUpdateModuleAfterLoad(String module, String version) {
        // Reached only from reportModuleVersion, with the version just reported.
        if (!libLoaded || !checkUpdateEnabled) {
            TVKUtils.printTag("UpdateLibHelper.java", 0, 4, "ModuleUpdate", "[initUpdateLib] loadSuccess is false");
            return;
        }
        if ((appContext == null) || TextUtils.isEmpty(module) || TextUtils.isEmpty(version)) {
            return;
        }

        // Unlike checkAndUpdateModule, this always requires network type 1 or 5 whatever
        // allowMobileUpdate says, and it makes no local-version check.
        int netType = TVKVcSystemInfo.getNetWorkType(appContext);
        if ((1 != netType) && (5 != netType)) {
            return;
        }

        List<String> files = getModuleFiles(module);

        if (files != null) {
            TVKUtils.printTag("UpdateLibHelper.java", 0, 4, "ModuleUpdate", "[moduleUpdateIfExistence] 检测升级 module = " + module + " version = " + version);
            String[] fileList = files.toArray(new String[0]);
            ModuleUpdateManager.getInstance().checkUpdate(module, version, fileList, null);
        }
    }


    /**
     * Returns the list stored in the map itself, not a copy; player_core_neon and
     * player_core_neon_api21 share one list instance.
     */
    private static synchronized List<String> getModuleFiles(String module) {
        if (TextUtils.isEmpty(module)) {
            return null;
        }
        return moduleFileMap.get(module);
    }

    /**
     * Fills all eight modules with fresh lists, and a repeat call replaces every entry. List order
     * is load order, with the codec file before the player core file.
     */
    private static synchronized void initModuleMap() {

        List<String> p2pFiles = new ArrayList<>();
        p2pFiles.add("libp2pproxy.so");

        List<String> playercoreNeonFiles = new ArrayList<>();
        playercoreNeonFiles.add("libTxCodec_neon.so");
        playercoreNeonFiles.add("libPlayerCore_neon.so");

        List<String> playercore64Files = new ArrayList<>();
        playercore64Files.add("libTxCodec_64.so");
        playercore64Files.add("libPlayerCore_64.so");

        List<String> playercoreCFiles = new ArrayList<>();
        playercoreCFiles.add("libTxCodec.so");
        playercoreCFiles.add("libPlayerCore.so");

        List<String> playercorex86Files = new ArrayList<>();
        playercorex86Files.add("libTxCodec_x86.so");
        playercorex86Files.add("libPlayerCore_x86.so");

        List<String> playercoreMipsFiles = new ArrayList<>();
        playercoreMipsFiles.add("libTxCodec_mips.so");
        playercoreMipsFiles.add("libPlayerCore_mips.so");

        List<String> ckeyFiles = new ArrayList<>();
        ckeyFiles.add("libckeygenerator.so");

        moduleFileMap.put("p2p", p2pFiles);
        moduleFileMap.put("player_core_neon", playercoreNeonFiles);
        // Same list object as player_core_neon, so both names resolve to the same files.
        moduleFileMap.put("player_core_neon_api21", playercoreNeonFiles);
        moduleFileMap.put("player_core_64", playercore64Files);

        moduleFileMap.put("player_core_c", playercoreCFiles);
        moduleFileMap.put("player_core_x86", playercorex86Files);
        moduleFileMap.put("player_core_mips", playercoreMipsFiles);
        // Within this class, an update for ckey is requested only through checkModuleUpdate.
        moduleFileMap.put("ckey", ckeyFiles);
    }
}
