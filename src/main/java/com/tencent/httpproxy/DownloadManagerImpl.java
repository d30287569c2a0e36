/*
 * Implements IDownloadManager by forwarding each call to a download facade, which is set only when
 * the P2P library is present. Most methods check the facade for null and wrap the call in a catch
 * of Throwable, so failures turn into a neutral result: false, null, 0 or an empty list. Video
 * downloads are keyed by a record ID built from vid and format, and file downloads by the MD5 of
 * the URL, so start, stop, remove and query use the same key. Before starting or resuming, request
 * extension parameters are stored in CGIConfig under that record ID. Several setters send a
 * one-entry user-data map to the facade.
 */
package com.tencent.httpproxy;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.httpproxy.api.DownloadParam;
import com.tencent.httpproxy.api.FileDownloadParam;
import com.tencent.httpproxy.api.IDownloadListener;
import com.tencent.httpproxy.api.IDownloadManager;
import com.tencent.httpproxy.api.IDownloadRecord;
import com.tencent.httpproxy.api.IFileDownloadListener;
import com.tencent.httpproxy.middleProxy.DownloadTask;
import com.tencent.httpproxy.model.DownloadRecord;
import com.tencent.httpproxy.model.FileDownloadRecord;
import com.tencent.httpproxy.utils.Utils;
import com.tencent.httpproxy.vinfo.CGIConfig;
import com.tencent.httpproxy.vinfo.CGIManager;
import com.tencent.p2pproxy.DownloadFacade;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadManagerImpl implements IDownloadManager {
    private static final String FILE_NAME = "DownloadManagerImpl.java";
    private static final String TAG = "downloadProxy";
    /**
     * Stays null when the P2P library is missing, and then every guarded method returns its
     * default without doing anything.
     */
    private IDownloadFacade downloadFacade = null;

    public DownloadManagerImpl() {
        // Obtains the facade singleton and initializes DownloadProxy only if it is not already
        // initialized; otherwise it only logs an error.
        if (DownloadProxy.isP2PExist()) {
            downloadFacade = DownloadFacade.instance();
            if (!DownloadProxy.isInit()) {
                DownloadProxy.initDowload();
            }
        } else {
            Utils.printTag(FILE_NAME, 0, Log.ERROR, TAG, "so load failed");
        }
    }

    /**
     * 设置下载引擎回调接口
     */
    @Override
    public void setDownloadListener(IDownloadListener listener) {
        // With no facade the listener is not stored anywhere.
        if (downloadFacade == null) return;
        DownloadProxy.setDownloadListener(listener);
        DownloadTask.setDownloadLister();
    }

    /**
     * 启动一个下载任务
     *
     * @param param 下载参数 这些参数是在请求描述信息的时候需要
     * @return 下载任务是否已经启动
     */
    @Override
    public boolean startDownload(DownloadParam param) {
        if (downloadFacade == null) {
            return false;
        }
        if (param == null) {
            return false;
        }
        try {
            // The type is 1 for DRM and 2 otherwise; it is passed alongside the isDrm flag itself.
            int downloadType = param.isDrm() ? 1 : 2; //是否DRM下载

            // spwm非0时统一设为1
            Map<String, String> reqExt = param.getRequestExtParamMap();
            // Normalizes any non-"0" spwm in place on the map the param returns. Example: "2"
            // becomes "1", "0" stays "0", and an absent key stays absent.
            if (reqExt != null && reqExt.containsKey("spwm") && !"0".equals(reqExt.get("spwm"))) {
                reqExt.put("spwm", "1");
            }
            // The parameters are registered under the same record ID that startDownload receives,
            // before the download starts.
            CGIConfig.getInstance().setRequestExtParam(Utils.makeRecordID(param.getVid(), param.getFormat()), reqExt);

            // Returns the facade's result; any Throwable, including an Error such as a missing
            // native method, ends in false.
            return downloadFacade.startDownload(param.getGlobalId(), param.getVid(), param.getFormat(), param
                    .isCharge(), param.isDrm(), downloadType, Utils
                            .makeRecordID(param.getVid(), param.getFormat()),
                    param.getRecordType());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 停止下载
     *
     * @param vid    下载视频vid
     * @param format 下载视频格式
     * @return 是否成功
     */
    @Override
    public boolean stopDownload(String vid, String format) {
        if (downloadFacade != null) {
            try {

                // The CGI request for this record is stopped before the download itself; a record
                // ID is not checked for emptiness here.
                CGIManager.getInstance().stopCgiRequest(Utils.makeRecordID(vid, format));
                return downloadFacade.stopDownload(Utils.makeRecordID(vid, format));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 删除一条下载任务记录，所有相关的数据都会删除
     *
     * @param vid    下载视频vid
     * @param format 下载视频格式
     * @return 是否成功
     */
    @Override
    public boolean removeDownload(String vid, String format) {
        if (downloadFacade != null) {
            String recordID = Utils.makeRecordID(vid, format);
            // An empty record ID returns false without touching CGIManager or the facade.
            if (TextUtils.isEmpty(recordID)) {
                return false;
            }

            try {
                CGIManager.getInstance().stopCgiRequest(Utils.makeRecordID(vid, format));
                return downloadFacade.removeDownloadRecord(recordID);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 恢复下载
     *
     * @param param 下载参数，这些参数是在请求描述信息的时候需要
     * @return 是否成功
     */
    @Override
    public boolean resumeDownload(DownloadParam param) {
        if (downloadFacade != null) {
            // param must not be null, because it is dereferenced before the try block.
            String recordID = Utils.makeRecordID(param.getVid(), param.getFormat());
            if (TextUtils.isEmpty(recordID)) {
                return false;
            }

            try {
                // spwm非0时统一设为1
                Map<String, String> reqExt = param.getRequestExtParamMap();
                if (reqExt != null && reqExt.containsKey("spwm") && !"0".equals(reqExt.get("spwm"))) {
                    reqExt.put("spwm", "1");
                }
                CGIConfig.getInstance().setRequestExtParam(Utils.makeRecordID(param.getVid(), param.getFormat()), reqExt);

                // Only the record ID and global ID go to the facade; the other parameters are used
                // only for the extension map.
                return downloadFacade.resumeDownload(recordID, param.getGlobalId());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 获取所有未完成的下载记录
     *
     * @return List<IDownloadRecord>
     */
    @Override
    public List<IDownloadRecord> getUnFinishedRecords() {
        List<IDownloadRecord> unFinishedRecords = new ArrayList<IDownloadRecord>();
        if (downloadFacade != null) {
            Map<String, DownloadRecord> unFinishMap = new HashMap<String, DownloadRecord>();
            try {
                // Pages through results in batches of 50. Example: with 120 unfinished records the
                // calls start at 0 (50), 50 (50) and 100 (20); because 20 is less than 50, the
                // loop stops. With exactly 100 records, a third call at 100 returns an empty array
                // and ends the loop.
                final int QUERY_ALL_UNFINISHED_RECORDS_BATCH = 50;

                int from = 0;
                while (true) { //分批获取未完成记录并按recordId去重

                    DownloadRecord[] unFinishedRecord = downloadFacade.getAllUnFinishRecordsEx(from, QUERY_ALL_UNFINISHED_RECORDS_BATCH);

                    if (unFinishedRecord == null || unFinishedRecord.length == 0) {
                        break;
                    }

                    for (int i = 0; i < unFinishedRecord.length; i++) {

                        if (unFinishedRecord[i] != null) {

                            // Null entries are skipped, and the first record for each record ID is
                            // kept in query order; the map is used only for this lookup.
                            if (unFinishMap.get(unFinishedRecord[i].getRecordId()) == null) {
                                unFinishMap.put(unFinishedRecord[i].getRecordId(), unFinishedRecord[i]);
                                unFinishedRecords.add(unFinishedRecord[i]);
                            }
                        }
                    }
                    if (unFinishedRecord.length < QUERY_ALL_UNFINISHED_RECORDS_BATCH) {
                        break;
                    }
                    from = from + unFinishedRecord.length;
                }
                return unFinishedRecords;

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // After a caught Throwable this returns whatever records were collected before the
        // failure.
        return unFinishedRecords;
    }

    @Override
    public void switchOnAllDownload() {
    }

    @Override
    public void switchOffAllDownload() {
    }

    /**
     * 设置一个可用路径
     *
     * @param storageId  可用路径唯一标记
     * @param storageDir 可用路径
     */
    @Override
    public void setVideoStorage(String storageId, String storageDir) {
        if (downloadFacade != null) {
            try {
                // The storage is registered and then given state 1, in that order; an error is
                // logged and otherwise ignored.
                downloadFacade.setVideoStorage(storageId, storageDir);
                downloadFacade.setVideoStorageState(storageId, 1);
            } catch (Throwable e) {
                e.printStackTrace();
                Utils.printTag(FILE_NAME, 0, Log.ERROR, TAG, "setVideoStorage error" + e.toString());
            }
        }
    }

    /**
     * 切换下载视频的存储路径
     *
     * @param storageId 当前可用路径唯一标记
     */
    @Override
    public void switchVideoStorage(String storageId) {
        if (downloadFacade != null) {
            try {

                // When the facade reports the version "<default>", DownloadTask.loadSuccess() runs
                // before the storage switch.
                String version = downloadFacade.getVersion();
                if (!TextUtils.isEmpty(version)) {
                    if ("<default>".equals(version))
                    {
                        DownloadTask.loadSuccess();
                    }
                }
                downloadFacade.switchVideoStorage(storageId);

            } catch (Throwable e) {
                e.printStackTrace();
                Utils.printTag(FILE_NAME, 0, Log.ERROR, TAG, "switchVideoStorage error" + e.toString());
            }
        }
    }

    @Override
    public boolean restartDownloads() {
        return false;
    }

    /**
     * 删除这个可用路径
     *
     * @param storageId 当前可用路径唯一标记
     */
    @Override
    public void removeVideoStorage(String storageId) {
        if (downloadFacade != null) {
            try {
                downloadFacade.removeVideoStorage(storageId);
            } catch (Throwable e) {
                e.printStackTrace();
                Utils.printTag(FILE_NAME, 0, Log.ERROR, TAG, "switchVideoStorage error" + e.toString());
            }
        }
    }

    /**
     * 查找一个下载任务
     *
     * @param vid
     * @param format
     * @return 如果存在这个任务就返回这个对象，如果不存在就返回null
     */
    @Override
    public IDownloadRecord queryDownload(String vid, String format) {
        if (downloadFacade != null) {
            String recordID = Utils.makeRecordID(vid, format);
            if (TextUtils.isEmpty(recordID)) {
                return null;
            }

            try {
                // Can be null when the facade has no record for this ID.
                DownloadRecord record = downloadFacade.getRecord(recordID);
                return record;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 查询某个下载任务，是否已经在本地
     */
    @Override
    public boolean isLocalRecord(String vid, String format) {
        if (downloadFacade != null) {
            try {
                IDownloadRecord download = queryDownload(vid, format);
                // A record counts as local only when its state equals 3; no record means false.
                if (download != null &&
                        download.getState() == 3) {
                    return true;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 同步某个下载任务状态
     */
    @Override
    public void startUpdateRecordByIndex(int index) {
        if (downloadFacade != null) {
            try {
                // Like the methods that follow, this is a plain pass-through that swallows any
                // Throwable.
                downloadFacade.startUpdateRecordByIndex(index);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置尝试加速
     */
    @Override
    public void setTryAccelerate(boolean tryAccelerate) {
        if (downloadFacade != null) {
            try {
                downloadFacade.setTryAccelerate(tryAccelerate);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 清除文件缓存
     */
    @Override
    public void clearCache() {
        if (downloadFacade != null) {
            try {
                downloadFacade.clearCache();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取文件缓存大小
     */
    @Override
    public long getCacheSize() {
        if (downloadFacade != null) {
            try {
                return downloadFacade.getCacheSize();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // Returns 0 both without a facade and on failure, which looks the same as an empty cache.
        return 0;
    }

    /**
     * 退出接口
     */
    @Override
    public void deinit() {
        if (downloadFacade != null) {
            try {
                downloadFacade.deinit();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置UserData
     */

    @Override
    public void setUserData(Map<String, Object> systemData) {
        if (downloadFacade != null) {
            try {
                downloadFacade.setUserData(systemData);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setCookie(String cookie) {
        if (downloadFacade != null) {
            try {
                // The cookie goes to the facade first; if that call throws, ProxyConfig keeps its
                // old cookie.
                downloadFacade.setCookie(cookie);
                ProxyConfig.getInstance().setCookie(cookie);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setIsVip(boolean isQQVip) {
        if (downloadFacade != null) {
            try {
                // The flag is encoded as the integer 1 or 0 in a one-entry map.
                Map<String, Object> userData = new HashMap<String, Object>();
                if (isQQVip) {
                    userData.put("qq_is_vip", 1);
                } else {
                    userData.put("qq_is_vip", 0);
                }
                downloadFacade.setUserData(userData);
            } catch (Throwable e) {
                e.printStackTrace();
                Utils.printTag("DownloadManagerImpl.java", 0, Log.ERROR, "downloadProxy", "setQQIsVip setUserData native method not found");
            }
        }
    }

    /**
     * 设置服务器端的配置
     * [IN] downloadConfig: 下载配置文件的json字符串.
     */
    @Override
    public void setServerConfig(String downloadConfig) {
        if (downloadFacade != null) {
            try {
                // Stored through DownloadProxy rather than the facade, yet only when the facade
                // exists.
                DownloadProxy.saveServerConfig(downloadConfig);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取ckey版本
     */
    @Override
    public int getCkeyVer() {
        // Not guarded by the facade check; it always asks DownloadProxy.
        return DownloadProxy.getCkeyVer();
    }

    /**
     * 获取当前配置的版本
     */
    @Override
    public String getCurrentVersion() {
        if (downloadFacade != null) {
            try {
                return downloadFacade.getVersion();
            } catch (Throwable e) {
                e.printStackTrace();
                Utils.printTag("DownloadManagerImpl.java", 0, Log.ERROR, "downloadProxy", "getCurrentVersion native method not found");
            }
        }
        // Returns null when there is no facade or the call fails.
        return null;
    }

    @Override
    public void pushEvent(int event) {
        if (downloadFacade != null) {
            try {
                downloadFacade.pushEvent(event);
            } catch (Throwable e) {
                e.printStackTrace();
                Utils.printTag("DownloadManagerImpl.java", 0, Log.ERROR, "downloadProxy", "pushEvent native method not found");
            }
        }
    }

    /**
     * app 退入到后台的回调
     */
    @Override
    public void appToBack() {
        if (downloadFacade != null) {
            try {
                // Sends the fixed event code 13 by the same route as pushEvent; appToFront sends
                // 14.
                downloadFacade.pushEvent(13);
            } catch (Throwable e) {
                e.printStackTrace();
                Utils.printTag("DownloadManagerImpl.java", 0, Log.ERROR, "downloadProxy", "appToBack pushEvent native method not found");
            }
        }
    }

    /**
     * app从后台切换到前台的回调接口
     */
    @Override
    public void appToFront() {
        if (downloadFacade != null) {
            try {
                downloadFacade.pushEvent(14);
            } catch (Throwable e) {
                e.printStackTrace();
                Utils.printTag("DownloadManagerImpl.java", 0, Log.ERROR, "downloadProxy", "appToFront pushEvent native method not found");
            }
        }
    }

    /**
     * 检查P2P的so库是否存在
     */
    @Override
    public boolean isExistP2P() {
        // Requires both a facade and the P2P library check to pass at call time.
        return downloadFacade != null && DownloadProxy.isP2PExist();
    }

    /**
     * 更新下载时的播放位置。
     */
    @Override
    public boolean updateDownloadPosition(String vid, String format, int currentPosition) {
        boolean ret = false;
        if (downloadFacade != null) {
            try {
                String recordId = Utils.makeRecordID(vid, format);
                // An empty record ID is logged and the method returns false without calling the
                // facade.
                if (TextUtils.isEmpty(recordId)) {
                    Utils.printTag(FILE_NAME, 0, Log.ERROR, TAG, "recordId is empty");
                } else {
                    ret = downloadFacade.updateDownloadPosition(recordId, currentPosition);
                }
            } catch (Throwable e) {
                e.printStackTrace();
                Utils.printTag("DownloadManagerImpl.java", 0, Log.ERROR, "downloadProxy", "appToFront pushEvent native method not found");
            }
        }
        return ret;
    }

    /**
     * 设置upc字段
     */
    @Override
    public void setUpc(String upc) {
        if (downloadFacade != null) {
            Map<String, Object> userData = new HashMap<String, Object>();
            // A null or empty upc is sent as an empty string, so the key is always present. There
            // is no try block here, so facade exceptions reach the caller.
            if (TextUtils.isEmpty(upc)) {
                userData.put("carrier_pesudo_code", "");

            } else {
                userData.put("carrier_pesudo_code", upc);
            }
            downloadFacade.setUserData(userData);
        }
    }

    @Override
    public void setOfflineDownloadMultCount(int multiCount) {

        if (downloadFacade != null) {
            Map<String, Object> userData = new HashMap<String, Object>();
            // Has no try block either; any exception from setUserData propagates.
            userData.put("offlineDownloadmultCount", multiCount);
            downloadFacade.setUserData(userData);
        }
    }

    @Override
    public void setCanDownloadAndPlay(boolean canPlay) {
        if (downloadFacade != null) {
            try {
                Map<String, Object> userData = new HashMap<String, Object>();
                if (canPlay) {
                    userData.put("download_and_play", 1);
                } else {
                    userData.put("download_and_play", 0);
                }
                downloadFacade.setUserData(userData);
            } catch (Throwable e) {
                e.printStackTrace();
                Utils.printTag("DownloadManagerImpl.java", 0, Log.ERROR, "downloadProxy", "setQQIsVip setUserData native method not found");
            }
        }
    }

    @Override
    public void setFileDownloadListener(IFileDownloadListener listener) {
        if (downloadFacade != null) {
            downloadFacade.setFileDownloadListener(listener);
        }
    }

    @Override
    public boolean startFileDownload(FileDownloadParam param) {
        if (downloadFacade != null && param != null) {
            try {
                // An empty URL returns false. The MD5 of the URL becomes the record ID that
                // stopFileDownload, removeFileRecord and queryFileRecord recompute.
                if (!TextUtils.isEmpty(param.getUrl())) {
                    String recordID = Utils.getMd5(param.getUrl());
                    Utils.printTag("DownloadFacade.java", 692, Log.INFO, "downloadProxy", String.format("Dispatch callback: file download state changed, url:%s, recordID:%s dltype:%d", param.getUrl(), recordID, param.getdltype()));
                    return downloadFacade.startFileDownload(param.getUrl(), recordID, param.getdltype(), "");
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean stopFileDownload(String url) {
        if (downloadFacade != null) {
            String recordID = Utils.getMd5(url);
            // Uses the same facade stop call as video downloads, with no CGI stop and no exception
            // handling.
            return downloadFacade.stopDownload(recordID);
        }
        return false;
    }

    @Override
    public boolean removeFileRecord(String url) {
        if (downloadFacade != null) {
            String recordID = Utils.getMd5(url);
            return downloadFacade.removeDownloadRecord(recordID);
        }
        return false;
    }

    @Override
    public FileDownloadRecord queryFileRecord(String url) {
        if (downloadFacade != null) {
            // Waits on the facade's database before the lookup, then copies the record's ID,
            // format, state, sizes and error code into a FileDownloadRecord; it returns null when
            // no record exists.
            downloadFacade.waitForDatabase();
            String recordId = Utils.getMd5(url);
            DownloadRecord record = downloadFacade.getRecord(recordId);

            if (record != null) {
                FileDownloadRecord fileDownloadRecord = new FileDownloadRecord(record.getRecordId(), record.getFormat(),
                        record.getState(), record.getFileSize(), record.getErrorCode(), record.getCurrentSize());
                return fileDownloadRecord;
            }
        }
        return null;
    }
}
