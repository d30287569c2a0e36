/*
 * Keeps the module-update configuration in memory, persists it to a serialized file and checks it
 * against the current device. initLocalInfo fills reportParams once with device and app details,
 * and updateConfigFileInfo copies the terminal type, OS version, device model and config directory
 * from it into configDesc. checkConfigValidity later compares those same fields to decide whether
 * a loaded file still applies. updateConfigFileInfo needs the module's record to already be in
 * localInfoRecords before it can change a version and write it back through writeConfigFile. Each
 * failure returns a numeric error code rather than throwing.
 */
package com.tencent.qqlive.moduleupdate;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.TVKCommParams;
import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.TVKVersion;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKVcSystemInfo;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKUtils;
import com.tencent.qqlive.utils.AndroidUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 模块更新配置文件管理类
 */
public class ModuleConfigManager {
    /**
     * Used to resolve the process name for the config file name and to read device identifiers,
     * and both steps are skipped or degraded while it is null.
     */
    private Context context = null;

    public AppVersionInfo reportParams; // 上报参数信息

    /**
     * Replaced by each successful read and set to null by any read failure, so callers must
     * null-check it after readConfigFile.
     */
    public TVKLocalConfigDesc configDesc;

    public Map<String, TVKLocalInfoRecord> localInfoRecords; // 本地模块信息

    /**
     * Guards initLocalInfo so the report parameters are gathered once per instance.
     */
    private boolean initialized = false;

    /**
     * Starts with empty, non-null holders so the getters and updateConfigFileInfo can be used
     * before any file has been read.
     */
    public ModuleConfigManager() {
        reportParams = new AppVersionInfo();
        configDesc = new TVKLocalConfigDesc();
        localInfoRecords = new HashMap<String, TVKLocalInfoRecord>();
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 文件操作之读操作
     *
     * @return 0:成功，其余都是错误码
     */
    public synchronized int readConfigFile(String configFilePath) {
        // An empty or null path is rejected with 263, the same code writeConfigFile uses.
        if (TextUtils.isEmpty(configFilePath)) {
            TVKUtils.printTag("LoadConfig.java", 0, 4, "ModuleUpdate", "config file path is null");
            return 263;
        }

        // 266 remains the result only when the object is read but closing the stream fails.
        ObjectInputStream objectInputStream = null;
        // 读取成功但关闭流失败时返回的错误码
        int errCode = 266;

        try {
            objectInputStream = new ObjectInputStream(new BufferedInputStream(new FileInputStream(configFilePath)));

            // Any other failure, including a ClassCastException when the file holds a different
            // type, ends in the Throwable branch and returns 262.
            configDesc = (TVKLocalConfigDesc) objectInputStream.readObject();
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
            configDesc = null;
            return 264;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            configDesc = null;
            return 265;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            configDesc = null;
            return 267;
        } catch (IOException e) {
            e.printStackTrace();
            configDesc = null;
            return 262;
        } catch (Throwable e) {
            configDesc = null;
            return 262;
        } finally {
            // This block also runs after a catch has already chosen its return value, and
            // assigning errCode here does not change that value.
            try {
                if (objectInputStream != null) {
                    objectInputStream.close();
                }
                TVKUtils.printTag("LoadConfig.java", 0, 4, "ModuleUpdate",
                        "ReadConfigFile():read config file success path:" + configFilePath);
                errCode = 0;
            } catch (IOException e) {
                e.printStackTrace();
                // A close failure discards an object that was read correctly, so the caller sees
                // 266 with configDesc null.
                configDesc = null;
            } catch (Throwable e) {
                configDesc = null;
            }
        }

        return errCode;
    }

    /**
     * 文件操作：写操作
     *
     * @return 0:成功，其余都是错误码
     */
    public synchronized int writeConfigFile(String configFilePath) {
        if (TextUtils.isEmpty(configFilePath)) {
            TVKUtils.printTag("LoadConfig.java", 0, 4, "ModuleUpdate", "config file path is null");
            return 263;
        }

        File configFile = new File(configFilePath);
        // The old file is removed first so the new serialized object replaces it rather than being
        // written over stale bytes.
        if (configFile.exists() && configFile.isFile()) {
            try {
                configFile.delete();
            } catch (Exception e) {
                return 271;
            }
        }

        FileOutputStream outputStream = null;
        ObjectOutputStream objectOutputStream = null;

        try {
            outputStream = new FileOutputStream(configFilePath);
            objectOutputStream = new ObjectOutputStream(outputStream);
            objectOutputStream.writeObject(configDesc);
            objectOutputStream.flush();
            TVKUtils.printTag("LoadConfig.java", 0, 4, "ModuleUpdate",
                    "WriteConfigFile():write config file success");

            // Only reached after flush, so a return of 0 means the whole object stream was
            // written.
            return 0;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            TVKUtils.printTag("LoadConfig.java", 0, 4, "ModuleUpdate",
                    "WriteConfigFile():config file path Invalid, path:" + configFilePath);
            return 263;
        } catch (Exception e) {
            TVKUtils.printTag("LoadConfig.java", 0, 4, "ModuleUpdate",
                    "WriteConfigFile():write config file failed, path:" + configFilePath);
            e.printStackTrace();
            return 284;
        } finally {
            // The object stream is closed before the file stream it wraps, and close errors are
            // only printed so they never change the returned code.
            if (objectOutputStream != null) {
                try {
                    objectOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 更新配置文件中指定模块的信息
     */
    public int updateConfigFileInfo(String moduleId, int version, String versionName, String filePath) {
        // 输入参数校验
        if (TextUtils.isEmpty(moduleId) || TextUtils.isEmpty(versionName)
                || TextUtils.isEmpty(filePath) || (configDesc == null)) {
            // Returns 2 for bad input or a missing configDesc, for example after a failed read.
            TVKUtils.printTag("LoadConfig.java", 0, 4, "ModuleUpdate", "config file path is null");
            return 2;
        }

        // 配置文件描述信息及版本信息刷新
        configDesc.setTerminalType(reportParams.getTerminalType());
        configDesc.setOsVersion(reportParams.getOsVersion());
        configDesc.setDeviceModel(reportParams.getDeviceModel());
        configDesc.setConfigDir(reportParams.getConfigDir());
        // This constant must match the one in checkConfigValidity, or every file written here will
        // be rejected on the next check with 291.
        configDesc.setSdkVersion("1.0.0.19");

        // 模块不存在错误
        TVKLocalInfoRecord record = getLocalInfoRecords().get(moduleId);
        // Only modules already present in localInfoRecords can be updated, and unknown ids return
        // 283.
        if (record == null) {
            TVKUtils.printTag("LoadConfig.java", 0, 4, "ModuleUpdate",
                    "UpdateConfigFileInfo():module not exist, erro:283");
            return 283;
        }

        // 刷新模块版本信息
        record.setVersion(version);
        record.setVersionName(versionName);
        record.setFilePath(filePath);
        // For example, moduleId "player" with versionName "2.1" gives the tag "player_2.1".
        record.setVersionTag(moduleId + "_" + versionName);
        record.setUpdated(true);

        // 模块文件信息不存在错误
        Map<String, TVKLocalFileInfo> fileInfoMap = record.getFileInfos();
        // By this point the record's version fields have already been changed in memory, so a 281
        // return leaves them modified but not written.
        if (fileInfoMap == null || fileInfoMap.size() <= 0) {
            TVKUtils.printTag("LoadConfig.java", 0, 4, "ModuleUpdate",
                    "UpdateConfigFileInfo():file not exist, erro:281");
            return 281;
        }

        // 刷新模块文件版本信息
        for (Iterator it = fileInfoMap.keySet().iterator(); it.hasNext(); ) {
            String fileType = (String) it.next();
            TVKLocalFileInfo fileInfo = fileInfoMap.get(fileType);
            fileInfo.setVersionName(versionName);
            fileInfoMap.put(fileType, fileInfo);
        }
        record.setFileInfos(fileInfoMap);

        // 配置信息更新
        getLocalInfoRecords().put(moduleId, record);
        // The same record goes into both maps so that the in-memory lookup and the serialized
        // configuration stay in step.
        configDesc.getModuleRecords().put(moduleId, record);

        // 配置文件写操作
        String processName = AndroidUtils.getProcessName(context);
        String strConfigName;
        // Each process gets its own file, for example "main_fileDesc.dat" for a process named
        // "main", so processes do not overwrite each other's configuration.
        if (TextUtils.isEmpty(processName)) {
            strConfigName = "fileDesc.dat";
        } else {
            strConfigName = processName + "_" + "fileDesc.dat";
        }
        TVKUtils.printTag("LoadConfig.java", 0, 4, "ModuleUpdate", "UpdateConfigFileInfo configFileName：" + strConfigName);

        // The directory and file name are joined by plain concatenation, so the config directory
        // string must end with a separator for the file to land inside it.
        int errCode = writeConfigFile(reportParams.getConfigDir() + strConfigName);

        // 配置文件写操作失败则再来一次
        if (0 != errCode) {
            // A single retry is made, and the result of that second attempt is what the caller
            // receives.
            errCode = writeConfigFile(reportParams.getConfigDir() + strConfigName);
        }

        return errCode;
    }

    /**
     * 检测配置文档的有效性：如SDK版本,终端信息
     */
    public int checkConfigValidity() {
        // The checks run in a fixed order, so the first mismatch decides the code. A null field in
        // a loaded configuration throws inside equals and is reported as 304.
        try {
            if (configDesc == null) {
                return 287;
            }

            // A file written under a different SDK version string is rejected before any device
            // comparison is made.
            if (!configDesc.getSdkVersion().equals("1.0.0.19")) {
                return 291;
            }

            if (!configDesc.getTerminalType().equals(reportParams.getTerminalType())) {
                return 288;
            }

            if (!configDesc.getOsVersion().equals(reportParams.getOsVersion())) {
                return 289;
            }

            if (!configDesc.getDeviceModel().equals(reportParams.getDeviceModel())) {
                return 290;
            }

            return 0;
        } catch (Exception e) {
            return 304;
        }

    }

    /**
     * 删除某个模块，只从配置信息中删除
     */
    public void removeModule(String moduleName) {
        // Removes the module only from configDesc, and localInfoRecords and the file on disk stay
        // unchanged until the next write.
        if (configDesc != null) {
            Map<String, TVKLocalInfoRecord> map = configDesc.getModuleRecords();
            if (!map.isEmpty()) {
                TVKUtils.printTag("LoadConfig.java", 0, 4, "ModuleUpdate", "删除模块：" + moduleName);
                map.remove(moduleName);
            }
        }
    }

    /**
     * 读取配置
     */
    public TVKLocalConfigDesc getConfigDesc() {
        return configDesc;
    }

    /**
     * 获取配置文件上报参数信息
     */
    public AppVersionInfo getReportParams() {
        return reportParams;
    }

    /**
     * 读取模块本地信息Map
     */
    public Map<String, TVKLocalInfoRecord> getLocalInfoRecords() {
        return localInfoRecords;
    }

    /**
     * 初始化本地信息
     */
    public void initLocalInfo() {
        try {
            // The flag is set only after every step succeeds, so a Throwable part-way through
            // leaves it false and the next call gathers everything again.
            if (initialized) {
                return;
            }

            // Identifiers that need a Context are skipped when none has been set, which leaves
            // those report fields at their previous values.
            if (context != null) {
                getReportParams().setDeviceId(TVKVcSystemInfo.getDeviceID(context));
                getReportParams().setMarketId(String.valueOf(TVKVcSystemInfo.getMarketId(context)));
            }

            String encodeModel = Build.MODEL;

            // The model name is URL-encoded before it is stored, and an encoding failure stores a
            // fixed marker string instead.
            try {
                encodeModel = URLEncoder.encode(encodeModel.toString(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                encodeModel = "encodeErr";
                e.printStackTrace();
            } catch (Throwable e) {
                encodeModel = "unKnownException";
                e.printStackTrace();
            }

            getReportParams().setTerminalType("2");
            getReportParams().setOsVersion(String.valueOf(android.os.Build.VERSION.SDK_INT));
            getReportParams().setPlatformType("12");
            getReportParams().setPlayerVersion(TVKVersion.getPlayerVersion());
            // This encoded model is the value that checkConfigValidity compares with the device
            // model stored in the file.
            getReportParams().setDeviceModel(encodeModel);
            getReportParams().setClientType("1");
            getReportParams().setAppId(TVKVersion.getPlayerChannelId());
            TVKUtils.printTag("LoadConfig.java", 0, 4, "ModuleUpdate", "APPID：" + TVKVersion.getPlayerChannelId());

            getReportParams().setGuid(TVKCommParams.getStaGuid());
            if (context != null) {
                getReportParams().setImsi(TVKVcSystemInfo.getDeviceIMSI(context));
                getReportParams().setMacAddress(TVKVcSystemInfo.getDeviceMacAddr(context));
            }
            getReportParams().setCpuCores(String.valueOf(TVKVcSystemInfo.getNumCores()));
            // The frequency is divided by 1000 with integer division, so 1800000 becomes "1800".
            getReportParams().setCpuFreq(String.valueOf(TVKVcSystemInfo.getCurrentCpuFreq()
                    / 1000L));
            getReportParams().setCpuArch(String.valueOf(
                    TVKVcSystemInfo.getCpuArchitecture()));
            // A fresh random value is stored on every first initialisation.
            getReportParams().setRandom(String.valueOf(Math.random()));

            try {
                // If encoding fails here, the model field keeps whatever value it had before.
                getReportParams().setModel(URLEncoder.encode(android.os.Build.MODEL, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }

            getReportParams().setOsRelease(android.os.Build.VERSION.RELEASE);
            getReportParams().setQQ(TVKCommParams.getQQ());
            getReportParams().setPlatform(TVKVersion.getPlatform());
            getReportParams().setSdtfrom(TVKVersion.getSdtfrom());

            initialized = true;
        } catch (Throwable e) {
            TVKUtils.printTag("LoadConfig.java", 0, 4, "ModuleUpdate", "初始化本地信息失败：" + e.toString());
        }
    }

    /**
     * 重置配置信息
     */
    public void resetConfig() {
        // Clears the configuration in place, and when configDesc is null nothing is reset.
        if (configDesc != null) {
            configDesc.reset();
        }
    }


}
