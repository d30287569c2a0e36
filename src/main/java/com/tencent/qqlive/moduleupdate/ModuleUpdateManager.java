/*
 * Keeps track of downloaded module files (libraries and resources) through a config file saved per
 * process under a base path, and hands update downloads to a worker. initModuleUpdate or init
 * fills localConfig and loads that file. checkUpdate then goes through updateModuleRecord, which
 * reconciles the caller's version with the saved record, records the module and submits an
 * UpdateTask. The lookup methods return a path or version only for a completed record whose files
 * exist on disk. loadModuleFile prefers such a file and otherwise loads the bundled library.
 * localConfig is shared with the file checker, the worker and ModuleReporter; the base path must
 * be set before the config is loaded.
 */
package com.tencent.qqlive.moduleupdate;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.qqlive.multimedia.tvkcommon.auth.TVKAppKeyManager;
import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.TVKVersion;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKUtils;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKVcSystemInfo;
import com.tencent.qqlive.utils.AndroidUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 模块升级管理类
 *
 * 责任说明： <br/>
 * 1. 管理模块版本信息 <br/>
 * 2. 为模块取动态库与资源提供接口 <br/>
 * 3. 提交模块升级下载任务给升级模块 <br/>
 *
 */
public class ModuleUpdateManager {
	
	/**
	 * One instance, created in the constructor and passed to fileChecker, updater and
	 * ModuleReporter, so they all see the same records and report parameters.
	 */
	private ModuleConfigManager localConfig; // 本地配置管理
	private ModuleUpdateWorker updater; // 更新任务处理
	private ModuleUpdater fileChecker;
	/**
	 * Set only when the config load in init returns 0 or 280; checkUpdate does nothing while it is
	 * false.
	 */
	private boolean initialized; // 是否已经初始化设置
	/**
	 * True only after the config file was read and passed checkConfigValidity; only then does
	 * updateModuleRecord consult the saved records.
	 */
	private boolean configLoaded; // 本地配置已经加载标记
	private boolean pendingCheck; // 待检查更新标记
	private Context context; // 上下文
	/**
	 * Held only by updateModuleRecord, so concurrent update requests change the records one at a
	 * time.
	 */
	private Lock lock = new ReentrantLock(); // 本类使用的锁
	private boolean checkUpdateEnabled = true;
	private boolean soLoadEnabled = true;
	private static ModuleUpdateManager instance;

	/**
	 * 构造函数
	 */
	public ModuleUpdateManager() {	
		initialized = false;
		configLoaded = false;
		pendingCheck = false;
		localConfig = new ModuleConfigManager();
		// The order matters: fileChecker needs localConfig, and the worker below needs both of
		// them.
		fileChecker = new ModuleUpdater(localConfig);
		// 设置本地配置
		ModuleReporter.getInstance().setLocalConfig(localConfig);
		// 创建模块更新管理
		updater = new ModuleUpdateWorker(fileChecker, localConfig, this);		
	}

	/** 初始化
	 *
	 * @param appId 用户ID
	 * @param appKey 用户KEY
	 * @param platformId 平台id
	 * @param appVersion 应用版本
	 * @param channelId 渠道号
	 * @param c 上下文
	 * @return 0：成功，非0：失败
	 * 初始化模块升级管理相关信息和配置 <br/>
	 * 第一次：用户设置的基本信息填充到模块升级 <br/>
	 *    第二次：不能多次设置 <br/>
	 */
	public int init(String appId, String appKey, int platformId, String appVersion, String channelId, Context c) {
		
		// 如果已经初始化则返回
		if (initialized) {
			TVKUtils.printTag("CheckFile.java", 0, Log.INFO, "ModuleUpdate", "模块升级已经初始化，不能多次初始化");
			// A second call changes nothing, not even the context or report parameters, and still
			// returns 0.
			return 0;
		}
		// Must be set before loadConfigFile, which uses it to get the process name that the config
		// file name depends on.
		context = c;

		// 配置管理的上下文
		localConfig.setContext(context);
		
		// 初始化配置信息
		localConfig.getReportParams().setAppId(appId);
		localConfig.getReportParams().setChannelId(channelId);
		localConfig.getReportParams().setAppKey(appKey);
		localConfig.getReportParams().setAppVersion(appVersion);
		// The platform id is kept as its decimal string, for example 3 becomes "3".
		localConfig.getReportParams().setPlatformId(Integer.toString(platformId));

		// 填写相关内容
		fillAppVersionInfo();

		// 读取本地配置文件，280 表示配置文件不存在
		int ret = loadConfigFile(localConfig.getReportParams().getBasePath()); // 加载本地配置文件
		// 280 (no config file yet, as on a first run) is accepted. Any other error returns with
		// initialized still false, so init can be called again.
		if (ret != 0 && ret != 280) {
			TVKUtils.printTag("CheckFile.java", 0, Log.INFO, "ModuleUpdate", "load local config file failed. filepath:" 
											+ localConfig.getReportParams().getBasePath() + " erro:" + ret);
			return ret;
		}

		initialized = true;
		
		// May return 280 even though initialization succeeded; initModuleUpdate counts both 0 and
		// 280 as success.
		return ret;
	}

	/**
	 * 重新加载本地配置
	 * @return 0：成功，非0：失败
	 */
	public int reloadLocalConfig() {
		// 加载本地配置文件
		int ret = loadConfigFile(localConfig.getReportParams().getBasePath()); // 加载本地配置文件
		// Unlike init, a missing file is turned into 0 here, and this runs whether or not init has
		// succeeded.
		if (ret != 0 && ret != 280) {
			TVKUtils.printTag("CheckFile.java", 0, Log.INFO, "ModuleUpdate", "load local config file failed. filepath:"
											+ localConfig.getReportParams().getBasePath() + " erro:" + ret);
			return ret;
		}

		return 0;
	}

	/**
	 * The path is dir joined directly to the file name, so dir needs a trailing separator. With
	 * dir "/data/mod/" and process "app:player", the file read is
	 * "/data/mod/app:player_fileDesc.dat".
	 */
	private int loadConfigFile(String dir) {
		String configFileName;
		String process = AndroidUtils.getProcessName(context);
		if (TextUtils.isEmpty(process)) {
			configFileName = "fileDesc.dat";
		} else {
			configFileName = process + "_fileDesc.dat";
		}
		TVKUtils.printTag("CheckFile.java", 0, Log.INFO, "ModuleUpdate", "LocalConfigFile configFileName：" + configFileName);
		String filePath = dir + configFileName;
		File cf = new File(filePath);
		if (!cf.isFile() || !cf.exists()) {
			TVKUtils.printTag("CheckFile.java", 0, Log.INFO, "ModuleUpdate", "config file not exist, path:" + dir);
			// No config file here means no saved records; configLoaded keeps its earlier value.
			return 280;
		}
		// A failed read is retried once before the file is treated as damaged.
		int ret = localConfig.readConfigFile(filePath);
		if (ret != 0) {
			// 读配置文件失败，再读一次
			ret = localConfig.readConfigFile(filePath);
		}
		if (ret == 0) {
			// 检查配置文件合法性
			ret = localConfig.checkConfigValidity();
			if (ret == 0) {
				// 配置文件完好
				configLoaded = true;
			} else {
				// 文件损坏，删除之
				try {
					// The file is emptied first, so if delete then fails, an empty file is left
					// rather than a damaged one. truncateFile also resets the in-memory config.
					truncateFile(cf);
					if (!cf.delete()) {
						TVKUtils.printTag("CheckFile.java", 0, Log.INFO, "ModuleUpdate", "配置文件删除失败");
					}
				} catch (Exception e) {
					// 271 is returned only if an exception escapes the truncate and delete steps.
					return 271;
				}
				TVKUtils.printTag("CheckFile.java", 0, Log.INFO, "ModuleUpdate", "配置文件信息不配置,ret: " + ret + " path:" + dir);
				configLoaded = false;
			}

		} else {
			// 文件损坏，删除之
			try {
				truncateFile(cf);
				if (!cf.delete()) {
					TVKUtils.printTag("CheckFile.java", 0, Log.INFO, "ModuleUpdate", "配置文件删除失败");
				}
			} catch (Exception e) {
				return 271;
			}
			configLoaded = false;
		}

		// After a damaged file is deleted, the read or validity error code is still returned, so
		// init fails this time. The next call then finds no file and gets 280.
		return ret;
	}
	
	/**** 存在则更新，不存在则添加，如果有更新，则下载文件 *****/
	public int updateModuleRecord(String moduleName, String version, String[] files, UpdateCallback callback) {

		// Returned to the caller. It stays 0 when no config is loaded, and is 281 or 283 when the
		// saved record was dropped or missing, even though the task is still submitted.
		int ret = 0;
		lock.lock();
		try {
		if (configLoaded) {
			ret = updateExistingRecord(moduleName, version, files);
			// 281：本地文件缺失，283：模块记录不存在
			if (281 == ret) {
				// The saved record no longer matches the files or the directory, so it is removed
				// and the module is recorded again below.
				localConfig.getConfigDesc().getRecords().remove(moduleName);				
			}
			// Any other non-zero code, such as 287, 267 or a failed config write, returns before
			// any record is added or task submitted.
			if (ret != 0 && ret != 283
						&& 281 != ret) {
				return ret;
			}
		}

		// The module goes into the local info records on every path that reaches here, then the
		// worker gets the download task.
		addLocalRecord(moduleName, version, files);
		submitUpdateTask(moduleName, version, callback);
		} finally {
			lock.unlock();
		}
		
		return ret;
	}

	/**
	 * 添加本地记录
	 */
	private int addLocalRecord(String moduleName, String version, String[] files) {
		// A fresh record starts in state 0, not completed, type 1. getModuleVersion and the path
		// lookups return "" for a record while it is not completed.
		TVKLocalInfoRecord record = new TVKLocalInfoRecord();
		record.setModuleName(moduleName);
		record.setVersion(version);
		record.setState(0);
		record.setCompleted(false);
		record.setType(1);
		// fileCount is the array length, but the map below is keyed by name. With files {"a.so",
		// "a.so"}, fileCount is 2 while the map holds one entry.
		record.setFileCount(files.length);
		// 这段代码现在肯定执行
		if (record.getType() == 1) {
			Map<String, TVKLocalFileInfo> localInfos = new HashMap<String, TVKLocalFileInfo>();
			for (int i = 0; i < files.length; i++) {
				TVKLocalFileInfo fileInfo = new TVKLocalFileInfo();
				fileInfo.setFileName(files[i]);
				fileInfo.setVersion(version);
				localInfos.put(files[i], fileInfo);
			}
			// 设置对应文件信息
			record.setFiles(localInfos);
		}
		
		// 保存模块版本到内存
		localConfig.getLocalInfoRecords().put(moduleName, record);
		
		return 0;
	}

	/**
	 * 提交更新任务
	 */
	private void submitUpdateTask(String moduleName, String version, UpdateCallback callback) {
		// Only the module name, version and callback travel to the worker; the file list stays in
		// the record.
		UpdateTask task = new UpdateTask();
		task.setModuleName(moduleName);
		task.setVersion(version);
		task.setCallback(callback);
		updater.submit(task);
	}

	/**
	 * 更新已经存在的记录
	 */
	private int updateExistingRecord(String moduleName, String version, String[] files) {

		// Returns 287 with no config, 267 with no records, and 283 with no record for the module.
		// It returns 281 for empty files, an unrecorded name, a missing directory or a failed
		// rename. The same version returns 0 without writing.
		if (null == localConfig.getConfigDesc()) {
			return 287;
		}
		Map<String, TVKLocalInfoRecord> localRecords = localConfig.getConfigDesc().getRecords();
		if (localRecords.size() <= 0) {
			return 267;
		}
		int ret = 0;
		TVKLocalInfoRecord record = localRecords.get(moduleName);
		if (null == record) {
			return 283;
		}
		Map<String, TVKLocalFileInfo> localFileInfos = record.getFiles();
		if (files == null || files.length <= 0) {
			return 281;
		}
		for (String fileName : files) {
			TVKLocalFileInfo fileInfo = localFileInfos.get(fileName);
			if (null == fileInfo) {
				return 281;
			}
		}
		// Runs only when every requested file is already recorded; an equal version skips renaming
		// and writing and returns 0.
		if (!version.equals(record.getVersion())) {
			// 本地版本和下载的版本号不一致，需要更改本地版本		
			String newDirName = record.getDirName().replace(record.getVersion(), version);
			String errVersion = record.getVersion();
			String errDirPath = localConfig.getReportParams().getBasePath() + record.getDirName();
			String newDirPath = localConfig.getReportParams().getBasePath() + newDirName;
			File file = new File(errDirPath);
			if (!file.isDirectory()) {
				return 281;
			}
			// The record below is updated only when renameTo succeeds.
			if (!file.renameTo(new File(newDirPath))) {
				return 281;
			}
		
			// The in-memory record and each listed file's version are changed only after the
			// directory was renamed on disk.
			record.setDirName(newDirName);
			record.setVersion(version); // 重置为新版本		
			for (String fileName : files) {
				TVKLocalFileInfo fileInfo = localFileInfos.get(fileName);
				if (null != fileInfo) {
					fileInfo.setVersion(version);
				}
			}
			TVKUtils.printTag("CheckFile.java", 0, Log.INFO, "ModuleUpdate", "模块名：" + record.getModuleName() + "； "
												+ "错误版本号：" + errVersion + "； "
												+ "新版本号：" + record.getVersion());
			// 写文件
			String configFileName;
			String process = AndroidUtils.getProcessName(context);
			if (TextUtils.isEmpty(process)) {
				configFileName = "fileDesc.dat";
			} else {
				configFileName = process + "_fileDesc.dat";
			}
			TVKUtils.printTag("CheckFile.java", 0, Log.INFO, "ModuleUpdate", "CheckModule configFileName：" + configFileName);
			// Written to the same per-process file name that loadConfigFile reads, so the next
			// load sees the new version; one retry on failure.
			ret = localConfig.writeConfigFile(localConfig.getReportParams().getBasePath() + configFileName);
			if (ret != 0) {
				// 首次写文件失败，再次写配置文件
				ret = localConfig.writeConfigFile(localConfig.getReportParams().getBasePath() + configFileName);
			}
			// 上报版本不一致
			ModuleReporter.getInstance().report(285, 2, 1,
					0, errVersion, record.getVersion(), record.getModuleName(), 0);
		}		
		
		return ret;
	}

	/***
	 * 获取模块版本信息
	 * @param moduleName
	 * @return
	 */
	public String getModuleVersion(String moduleName) {
		// Returns "" for an empty name, an invalid config, no records, or a record that is missing
		// or not completed.
		if (TextUtils.isEmpty(moduleName)) {
			return "";
		}
		
		if (0 != localConfig.checkConfigValidity()) {
			return "";
		}
		
		String version = "";
		Map<String, TVKLocalInfoRecord> localRecords = localConfig.getConfigDesc().getRecords();
		if (localRecords == null || localRecords.size() <= 0) {
			return "";
		}
		TVKLocalInfoRecord record = localRecords.get(moduleName);
		if (record == null || !record.isCompleted()) {
			// 版本更新未完成
			return "";
		}
		version = record.getVersion();

		return version;
	}

	/***
	 * 获取模块目录路径
	 * @param moduleName
	 * @param fileArr
	 * @return
	 */
	public String getModuleDirPath(String moduleName, List<String> fileArr) {
		// Returns "" unless the record is completed, its directory exists, and every listed name
		// is a regular file inside that directory.
		if (TextUtils.isEmpty(moduleName) || fileArr == null || fileArr.size() <= 0) {
			return "";
		}
		
		if (0 != localConfig.checkConfigValidity()) {
			return "";
		}
		
		String moduleDir = "";
		Map<String, TVKLocalInfoRecord> localRecords = localConfig.getConfigDesc().getRecords();
		if (localRecords == null || localRecords.size() <= 0) {
			return "";
		}
		TVKLocalInfoRecord record = localRecords.get(moduleName);
		if (record == null || !record.isCompleted()) {
			// 版本更新未完成
			return "";
		}
		
		// The base path is joined directly to the record's dirName, so the base path is expected
		// to end with a separator.
		moduleDir = localConfig.getReportParams().getBasePath() + record.getDirName();
		File destDir = new File(moduleDir);
		if (!destDir.isDirectory() || !destDir.exists()) {
			// 文件夹不存在
			return "";
		}
		// 判断每个文件是否存在
		for (int i = 0; i < fileArr.size(); i++) {
			File verifyFile = null;
			// Adds a separator only when moduleDir lacks one, so "dir/" and "dir" both give
			// "dir/name".
			if (moduleDir.endsWith(File.separator)) {
				verifyFile = new File(moduleDir + fileArr.get(i));
			} else {
				verifyFile = new File(moduleDir + File.separator + fileArr.get(i));
			}
			if (!verifyFile.exists()) {
				// 文件不存在直接返回
				return "";
			}
			if (!verifyFile.isFile()) {
				// 不是文件
				return "";
			}
		}

		return moduleDir;
	}

	/***
	 * 获取模块文件路径
	 * @param moduleName
	 * @param fileName
	 * @return 文件路径
	 */
	public String getModuleFilePath(String moduleName, String fileName) {
		// Follows the same checks as getModuleDirPath for a single file, but returns the full file
		// path instead of the directory.
		if (TextUtils.isEmpty(moduleName) || TextUtils.isEmpty(fileName)) {
			return "";
		}
		
		if (0 != localConfig.checkConfigValidity()) {
			return "";
		}
		
		String moduleDir = "";
		Map<String, TVKLocalInfoRecord> localRecords = localConfig.getConfigDesc().getRecords();
		TVKLocalInfoRecord record = null;
		if (null != localRecords) {
			record = localRecords.get(moduleName);
		}
		if (null == record) {
			return "";
		}
		// 版本更新未完成
		if (!record.isCompleted()) {
			return "";
		}		
		moduleDir = localConfig.getReportParams().getBasePath() + record.getDirName();
		File destDir = new File(moduleDir);
		if (!destDir.isDirectory() || !destDir.exists()) {
			// 文件夹不存在
			return "";
		}
		File verifyFile = null;
		String verifyFilePath = "";
		// A dirName with or without a trailing separator gives the same file path.
		if (moduleDir.endsWith(File.separator)) {
			verifyFilePath = moduleDir + fileName;
		} else {
			verifyFilePath = moduleDir + File.separator + fileName;
		}
		verifyFile = new File(verifyFilePath);
		if (!verifyFile.exists()) {
			// 文件不存在直接返回
			return "";
		}
		if (!verifyFile.isFile()) {
			// 不是文件
			return "";
		}

		return verifyFilePath;
	}
	
	/***
	 * 设置根路径
	 * @param filepath  根路径
	 */
	public void setBasePath(String filepath) {
		// Stores the path as the base path of the config and the modules.
		localConfig.getReportParams().setBasePath(filepath);
	}

	/**
	 * 获取模块本地配置
	 * 
	 * @return
	 */
	public ModuleConfigManager getLocalConfig() {
		return localConfig;
	}

	/**
	 * The instance the process shares.
	 */
	public static synchronized ModuleUpdateManager getInstance() {
		// synchronized so that two threads calling this at the same time cannot create two
		// instances.
		if (instance == null) {
			instance = new ModuleUpdateManager();
		}
		return instance;
	}

	/**
	 * @param checkUpdate whether update checks are passed to the server
	 * @param soLoad whether updated module files are loaded instead of the bundled ones
	 */
	public void setSwitches(boolean checkUpdate, boolean soLoad) {
		// checkUpdateEnabled is read by checkUpdate and soLoadEnabled by loadModuleFile; a change
		// takes effect on their next call.
		checkUpdateEnabled = checkUpdate;
		soLoadEnabled = soLoad;
	}

	/**
	 * Initializes with the directory that holds the config and the modules, and the update server.
	 * A missing config file still counts as success.
	 */
	public boolean initModuleUpdate(String basePath, String host, int port, String backupHost, String path, Context c) {
		if (TextUtils.isEmpty(basePath)) {
			return false;
		}
		// Adds the separator that the rest of the code relies on when joining paths: "/sdcard/mod"
		// becomes "/sdcard/mod/".
		localConfig.getReportParams().setBasePath(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
		// The base path and server are set on every call, even when init below returns early
		// because initialization already happened.
		updater.setServer(host, port, backupHost, path);
		// The device fields must be filled before the saved config is checked against them.
		localConfig.setContext(c);
		localConfig.initLocalInfo();
		// The channel id is passed as both appId and channelId, with an empty appKey. A platform
		// that cannot be parsed becomes 0.
		int ret = init(TVKAppKeyManager.getChannelId(), "", TVKUtils.optInt(TVKVersion.getPlatform(), 0),
				TVKVersion.getPlayerVersion(), TVKAppKeyManager.getChannelId(), c);
		return ret == 0 || ret == 280;
	}

	public boolean isModuleFileExist(String moduleName, String fileName) {
		return !TextUtils.isEmpty(getModuleFilePath(moduleName, fileName));
	}

	/**
	 * The directory of the module's completed update, or "".
	 */
	public String getModulePath(String moduleName) {
		// A non-empty version means the record exists and is completed, so the lookup below finds
		// it. The directory itself is not checked for existence.
		if (TextUtils.isEmpty(getModuleVersion(moduleName))) {
			return "";
		}
		return localConfig.getReportParams().getBasePath() + localConfig.getConfigDesc().getRecords().get(moduleName).getDirName();
	}

	/**
	 * The version of the module's completed update when all its files are there, or "".
	 */
	public String getLocalModuleVersion(Context c, String moduleName, List<String> files) {
		// The version is returned only when getModuleDirPath found the directory and every listed
		// file.
		if (TextUtils.isEmpty(getModuleDirPath(moduleName, files))) {
			return "";
		}
		return getModuleVersion(moduleName);
	}

	/**
	 * Records the module at the given local version and asks the server for a newer one.
	 */
	public void checkUpdate(String moduleName, String version, String[] files, UpdateCallback callback) {
		// Returns without calling updateModuleRecord, so the callback gets nothing, before init
		// succeeds or while checks are switched off.
		if (!initialized || !checkUpdateEnabled) {
			return;
		}
		updateModuleRecord(moduleName, version, files, callback);
	}

	/**
	 * Loads the bundled library of this file name ("libx.so" loads "x").
	 */
	public boolean loadLocalLibrary(String fileName) {
		// Strips the prefix and suffix that System.loadLibrary adds itself: "player.so" becomes
		// "player", and a name without either is used as given.
		String name = fileName;
		if (name.startsWith("lib")) {
			name = name.substring(3);
		}
		if (name.endsWith(".so")) {
			name = name.substring(0, name.length() - 3);
		}
		// UnsatisfiedLinkError is an Error rather than an Exception, so Throwable is caught to
		// turn every load failure into false.
		try {
			System.loadLibrary(name);
			return true;
		} catch (Throwable e) {
			TVKUtils.printTag("CheckFile.java", 0, Log.INFO, "ModuleUpdate", "load local library failed: " + fileName + ", " + e.toString());
			return false;
		}
	}

	/**
	 * Loads the module's updated file when it is there and loading updates is on, otherwise the
	 * bundled library.
	 */
	public boolean loadModuleFile(String moduleName, String fileName) {
		// System.load takes the full path that getModuleFilePath builds. With loading switched
		// off, or no completed file found, the path is empty and the bundled library is used.
		String path = soLoadEnabled ? getModuleFilePath(moduleName, fileName) : "";
		if (!TextUtils.isEmpty(path)) {
			try {
				System.load(path);
				return true;
			} catch (Throwable e) {
				TVKUtils.printTag("CheckFile.java", 0, Log.INFO, "ModuleUpdate", "load module file failed: " + path + ", " + e.toString());
			}
		}
		// Also reached when System.load threw, so a broken updated file falls back to the bundled
		// library.
		return loadLocalLibrary(fileName);
	}

	/***
	 * 填写相关的应用版本信息
	 */
	private void fillAppVersionInfo() {
		// Without a context or an AppVersionInfo, nothing is filled in; failures are only logged.
		AppVersionInfo appVersionInfo = ModuleEnvironment.getInstance().getRuntime().getSettings().getAppVersionInfo();
		if (appVersionInfo == null) {
			return;
		}

		try {
			if (context != null) {
				String packegeName = TVKVcSystemInfo.getAppVersionName(context);
				appVersionInfo.setVersionName(TVKUtils.getAppVersion(packegeName));
				// buildNumber and versionCode are both set from the same getBuildNumber value.
				appVersionInfo.setBuildNumber(String.valueOf(TVKUtils.getBuildNumber(packegeName)));
				appVersionInfo.setVersionCode(String.valueOf(TVKUtils.getBuildNumber(packegeName)));
				appVersionInfo.setPlayerVersion(TVKVersion.getPlayerVersion());
			}
		} catch (Throwable e) {
			TVKUtils.printTag("CheckFile.java", 0, Log.INFO, "ModuleUpdate", "初始化本地信息失败：" + e.toString());
		}
	}
	/**
	 * Resets the in-memory config and then overwrites the file with nothing. It returns true on
	 * success and false after printing any error; the callers here ignore the result.
	 */
	private boolean truncateFile(File file) {
		localConfig.resetConfig();
		FileWriter fileWriter = null;
		try {
			fileWriter = new FileWriter(file);
			fileWriter.write("");
			fileWriter.close();
			return true;
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (fileWriter != null) {
				try {
					fileWriter.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}
		return false;
	}
}
