/*
 * Bridges Java callers and a native download and playback module through JNI, using one lazily
 * created instance. Callers start playback, offline downloads and storage changes through native
 * methods. Native code reports events through pushCallerMessage, which posts each event onto the
 * Handler built by initHandler, where dispatchCallerMessage turns the message code and its loosely
 * typed parameters into listener calls. Play events go to a per-playId listener and fall back to a
 * global one, and private static getters such as getPlayerBufferLength answer queries from those
 * same listeners. Static methods such as getVkey and getVInfoEx parse JSON payloads passed as byte
 * arrays, build request parameters and run the network request, while the records-loaded message
 * and waitForDatabase share loadDataLock.
 */
package com.tencent.p2pproxy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.httpproxy.DownloadProxy;
import com.tencent.httpproxy.IDownloadFacade;
import com.tencent.httpproxy.ProxyConfig;
import com.tencent.httpproxy.UserDataManager;
import com.tencent.httpproxy.api.IFileDownloadListener;
import com.tencent.httpproxy.api.TencentDownloadProxy;
import com.tencent.httpproxy.apiinner.IAdvDownloadListener;
import com.tencent.httpproxy.apiinner.IPlayListener;
import com.tencent.httpproxy.apiinner.IPrepareListener;
import com.tencent.httpproxy.apiinner.PlayDataInfo;
import com.tencent.httpproxy.middleProxy.IDownloadListenerProxy;
import com.tencent.httpproxy.model.DownloadRecord;
import com.tencent.httpproxy.model.RecordDownload;
import com.tencent.httpproxy.model.VinfoResultJson;
import com.tencent.httpproxy.utils.DownloadFile;
import com.tencent.httpproxy.utils.Utils;
import com.tencent.httpproxy.vinfo.CGIManager;
import com.tencent.httpproxy.vinfo.CGIReport;
import com.tencent.httpproxy.vinfo.CheckTime;
import com.tencent.httpproxy.vinfo.VInfoRequestProcess;
import com.tencent.httpproxy.vinfo.VKeyInfoProcess;
import com.tencent.httpproxy.vinfo.VKeyRequestParas;
import com.tencent.httpproxy.vinfo.VideoRequestParas;
import com.tencent.httpproxy.vinfo.VideoServiceUtil;
import com.tencent.httpproxy.vinfo.VinfoRequestJCE;
import com.tencent.moduleupdate.o;
import com.tencent.qqlive.ck.CKeyFacade;
import com.tencent.qqlive.multimedia.TVK_SDKMgr;
import com.tencent.qqlive.ona.protocol.jce.TVK_GetInfoResponse;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * The constructor is private and only instance() calls it, so the object instance() returns is the
 * only one. The listener fields below are written through synchronized setters and read by the
 * dispatcher on the handler thread.
 */
public class DownloadFacade implements IDownloadFacade {

    private static final String TAG = "p2pDownloadFacade";

    private static final String FILE_NAME = "DownloadFacade.java";
    /**
     * Becomes true only when the records-loaded message is dispatched, inside loadDataLock.
     * Nothing in this class resets it to false, so once it is set, waitForDatabase returns at
     * once.
     */
    private boolean isLoadDatabase = false;

    /**
     * Monitor that pairs waitForDatabase's timed wait with the notify sent when the records-loaded
     * message is dispatched. Both of those sides touch isLoadDatabase only while holding it.
     */
    private Object loadDataLock = new Object();

    /**
     * Written only by the static initializer. It starts from o.b's result, is raised to true when
     * the native version number reaches p2pVerMin, and is forced false if any step of the
     * initializer throws.
     */
    private static boolean isLoadP2PSucess = false;
    /**
     * Threshold for the last dot-separated number of the native version string. For example,
     * "1.2.254" gives 254 and leaves the flag as o.b set it, while "1.2.255" forces it true.
     */
    private static int p2pVerMin = 255;
    private static boolean hasInstance = false;

    private IPrepareListener mPrepareListener;
    private IDownloadListenerProxy mDownloadListener;
    /**
     * Global listener, used as the fallback whenever mPlayListenerMap has no entry for a playId.
     * Both setPlayListener overloads overwrite it, so the most recently registered listener
     * becomes the fallback.
     */
    private IPlayListener mPlayListener;
    private IAdvDownloadListener mAdvDownloadListener = null;

    private IFileDownloadListener mFileDownloadListener;

    /**
     * Per-playId listeners in a plain HashMap. Every access goes through synchronized methods of
     * this instance: the setter, removePlayListener and getPlaylistener.
     */
    private Map<Integer, IPlayListener> mPlayListenerMap = new HashMap<Integer, IPlayListener>();

    /**
     * Declared before the static block, so its null initializer runs first. The instance the block
     * then creates through instance() is therefore not overwritten afterwards.
     */
    private static DownloadFacade mInstance = null;

    /**
     * Null until initHandler runs. pushMessage posts to it without a null check, so initHandler
     * must be called before native code delivers any callback.
     */
    private Handler mMsgHandler;

    static {
        // Catching Throwable also covers Error subclasses such as UnsatisfiedLinkError, which a
        // native method like getVersionEx throws when no loaded library provides it. Any failure
        // in this block leaves isLoadP2PSucess false.
        try {
            o.a();

            isLoadP2PSucess = o.b("p2p", "libp2pproxy.so");

            // Calling instance() here creates the singleton during class initialization.
            // getVersion then calls the native getVersionEx, so this line already needs that
            // native method to be bound.
            String verName = instance().getVersion();
            int versionCode = 0;
            versionCode = getVerNum(verName);
            // This check can only raise the flag. A version such as "2.0.300" yields 300, which is
            // at least 255, so the flag becomes true even if o.b returned false above; a lower
            // number keeps o.b's result.
            if (versionCode >= p2pVerMin) {
                isLoadP2PSucess = true;
            }

            o.a();
            o.d("p2p", verName);

            Utils.printTag(FILE_NAME, 916, Log.INFO, TAG,"sampledev_test: p2pproxy load");
        } catch (Throwable e) {

            Log.d("sampledev_test", "p2pproxyEx load so failed");
            isLoadP2PSucess = false;
        }


    }

    /**
     * Returns the value fixed once by the static initializer; nothing else in the class writes it.
     */
    public static boolean isLoadSucess() {
        return isLoadP2PSucess;
    }

    public boolean isLoadDatabase() {
        return isLoadDatabase;
    }

    private DownloadFacade() {
    }

    /**
     * Synchronized on the class object, so concurrent first calls still create a single instance.
     */
    public static synchronized DownloadFacade instance() {
        if (mInstance == null) {
            mInstance = new DownloadFacade();
        }
        return mInstance;
    }

    /**
     * Returns initNative's result, but the remaining steps run whatever that result is: two events
     * are pushed, then the user data map is applied, then the TV flag is forwarded.
     */
    public int init(String input1, String input2, String input3, Map<String, Object> map) {

        int ret = initNative(input1, input2, input3);

        // initial events for the native module
        pushEvent(2);

        pushEvent(4);

        // Null or empty maps are accepted here; setUserData simply returns without effect.
        setUserData(map);

        // The native setter is called only when the flag is true, so a false value never reaches
        // native code from this method.
        if (DownloadProxy.isTv) {
            setIsTV(DownloadProxy.isTv);
        }

        return ret;
    }

    private native int initNative(String input1, String input2, String input3);

    /**
     * Decodes the native byte array with Utils.byteArrayToString. The static initializer's version
     * check and getVInfoEx's report call both use this string.
     */
    public String getVersion() {
        return Utils.byteArrayToString(getVersionEx());
    }

    private native byte[] getVersionEx();

    public void setContext(Context mContext) {
    }

    /**
     * Copies each non-null entry into ProxyConfig, then forwards Integer, String and Long values
     * to the native setters. Values of any other type, such as Boolean, end up in ProxyConfig
     * only.
     */
    public void setUserData(Map<String, Object> userData) {


        if (userData == null || userData.size() == 0) {
            return;
        }
        try {
            // The outer try only guards the iteration itself. Per-entry failures are caught by the
            // inner try, so one bad entry does not stop the rest.
            for (Map.Entry<String, Object> entry : userData.entrySet()) {

                if (entry == null) {
                    continue;
                }

                try {

                    Object value = entry.getValue();

                    // Null values are skipped before ProxyConfig is touched, so this method never
                    // writes a null into ProxyConfig.
                    if (value == null) {
                        continue;
                    }
                    // ProxyConfig receives every non-null value, including the -1 values that the
                    // native branches below skip.
                    ProxyConfig.getInstance().setUserData(entry.getKey(), entry.getValue());

                    // Compares exact runtime classes, so only boxed Integer, String and Long
                    // values take these branches.
                    if (value.getClass() == Integer.class) {
                        // -1 is treated as unset: it is kept in ProxyConfig but never sent to
                        // native code.
                        if ((int) entry.getValue() != -1) {
                            setUserDataInt(entry.getKey(), (int) entry.getValue());
                        }
                    } else if (value.getClass() == String.class) {
                        setUserDataString(entry.getKey(), (String) entry.getValue());
                    } else if (value.getClass() == Long.class) {
                        if ((Long) entry.getValue() != -1) {
                            // Long values are narrowed with intValue, which keeps only the low 32
                            // bits; for example, 5000000000L arrives as 705032704.
                            setUserDataInt(entry.getKey(), ((Long) entry.getValue()).intValue());
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }


            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Delegates to startPlayEx with an empty param_json string.
     */
    public int startPlayEx_V3(
            int playId,
            String definition, String vid,
            boolean isVodAudio, boolean isDisableHLS, int startPos) {
        return startPlayEx(playId, definition, vid, isVodAudio, startPos, "");
    }

    /**
     * Same delegation as startPlayEx_V3, again with an empty param_json string.
     */
    public int startPlayEx_V4(
            int playId,
            String definition, String vid, String vt,
            boolean isVodAudio, boolean isDisableHLS, int startPos) {
        return startPlayEx(playId, definition, vid, isVodAudio, startPos, "");
    }

    /**
     * Builds param_json only when mapData contains "play_request_param". Otherwise the empty
     * string goes to startPlayEx.
     */
    public int startPlayEx_V5(
            int playId,
            String definition, String vid, String vt,
            boolean isVodAudio, boolean isDisableHLS, int startPos,
            Map<String, String> mapData) {

        String param_json = "";
        if (mapData != null && mapData.containsKey("play_request_param")) {
            int isForceOnline = 0;
            if (mapData.containsKey("play_force_online")) {
                // Only the exact string "1" sets the flag; values such as "true" or " 1" leave it
                // at 0.
                if ("1".equals(mapData.get("play_force_online"))) {
                    isForceOnline = 1;
                }
            }
            // String.format renders a missing play_history_vid as the text null. For example,
            // {play_request_param=abc, play_force_online=1} produces {"play_request_param":"abc",
            // "play_history_vid":"null",  "play_force_online":1}.
            param_json = String.format("{\"play_request_param\":\"%s\", \"play_history_vid\":\"%s\",  \"play_force_online\":%d}",
                    mapData.get("play_request_param"), mapData.get("play_history_vid"), isForceOnline);
        }
        return startPlayEx(playId, definition, vid, isVodAudio, startPos, param_json);
    }

    /**
     * Uses the same JSON construction as startPlayEx_V5 but without the force-online field. The
     * result goes to startPlayByVinfo, which also receives isDisableHLS and vt.
     */
    public int startPlayEx_V6(int playId,
                              int startPos,
                              String definition, String vid,
                              boolean isDisableHLS,
                              Map<String, String> mapData,
                              String vt) {
        String param_json = "";
        if (mapData != null && mapData.containsKey("play_request_param")) {
            param_json = String.format("{\"play_request_param\":\"%s\", \"play_history_vid\":\"%s\"}",
                    mapData.get("play_request_param"), mapData.get("play_history_vid"));
        }
        return startPlayByVinfo(playId, startPos, definition, vid, isDisableHLS, param_json, vt);
    }

    public native int startPlayEx(
            int playId,
            String definition, String vid,
            boolean isVodAudio, int startPos, String param_json);

    public native int startPlayByVinfo(int playId,
                                       int startPos,
                                       String definition, String vid,
                                       boolean isDisableHLS,
                                       String param_json,
                                       String vt);

    public native int setNextVid(int playId,
                                 String definition, String vid,
                                 boolean isAudio, boolean isDisableHLS, boolean force_switch, long playTime, long seekPos, String param_json);

    public native int setNextVidByVinfo(int playId,
                                         int startPos,
                                         String definition, String vid,
                                         boolean isAudio, boolean isDisableHLS, boolean force_switch, long playTime, long seekPos, String param_json, String vinfo);

    public native int setNextVid(int playId, int startPos, String vid, String attr, boolean localForSeeking);


    /**
     * Advertising events are delivered only to this one listener; setting null means
     * MSG_AllAdvDownloadFinish is dropped.
     */
    public synchronized void setAdvDownloadListener(IAdvDownloadListener listener) {
        mAdvDownloadListener = listener;
    }


    /**
     * Sets only the global fallback. Per-playId entries registered earlier still take precedence
     * for their own ids.
     */
    public synchronized void setPlayListener(IPlayListener listener) {
        mPlayListener = listener;
    }

    /**
     * Replaces the global fallback even when listener is null. A null listener leaves any existing
     * map entry for playId in place.
     */
    public synchronized void setPlayListener(int playId, IPlayListener listener) {
        mPlayListener = listener;
        if (listener != null) {
            mPlayListenerMap.put(playId, listener);
        } else {
            Utils.printTag(FILE_NAME, 0, Log.INFO, TAG, "setPlayListener is null");
        }
    }

    /**
     * Removes only the per-id entry. The global fallback stays, so later events for that playId
     * still reach it.
     */
    public synchronized void removePlayListener(int playId) {
        mPlayListenerMap.remove(playId);
    }

    /**
     * Returns null for an unknown playId, after which callers consult mPlayListener instead.
     */
    private synchronized IPlayListener getPlaylistener(int playId) {
        return mPlayListenerMap.get(playId);
    }

    public synchronized void setPrepareListener(IPrepareListener listener) {
        mPrepareListener = listener;
    }

    /**
     * The offline, storage and network-change cases all report to this one listener; while it is
     * null, those messages are dropped.
     */
    public synchronized void setDownloadListener(IDownloadListenerProxy listener) {
        mDownloadListener = listener;
    }

    /**
     * All seven file-download cases report here; while it is null, they are dropped after any log
     * line.
     */
    public synchronized void setFileDownloadListener(IFileDownloadListener listener) {
        mFileDownloadListener = listener;
    }

    /**
     * Posting moves dispatch onto the looper thread given to initHandler, so listeners run there
     * rather than on the caller's thread. The method is synchronized on this, the same lock the
     * listener setters take.
     */
    private synchronized void pushMessage(final int msgCode, final Object param1,
                                          final Object param2, final Object param3,
                                          final Object param4, final Object param5) {

        mMsgHandler.post(new Runnable() {
            @Override
            public void run() {
                dispatchCallerMessage(msgCode, param1, param2, param3, param4, param5);
            }
        });

    }


    /**
     * Message codes as passed to pushCallerMessage. A code with no case in dispatchCallerMessage
     * falls to default and is dropped silently.
     */
    private static final int MSG_LOAD_RECORDS = 5;
    private static final int MSG_SWITCH_VIDEO_DIRECTORY_FAILED = 3;
    private static final int MSG_SWITCH_VIDEO_DIRECTORY_SUCC = 4;

    //VOD
    private static final int MSG_PLAY_ERROR = 200;
    private static final int MSG_PLAY_INFO_DATA = 204;
    private static final int MSG_PLAY_INFO_ERROR = 203;

    private static final int MSG_LOOP_PLAY_ALL_VIDEO_DOWNLOAD_FINISHED = 208;
    private static final int MSG_LOOP_PLAY_VIDEO_START_PLAY = 209;
    private static final int MSG_LOOP_PLAY_ADV_START_PLAY = 210;
    private static final int MSG_ADV_HLS_URL_ERROR = 211;
    private static final int MSG_PLAY_VIDEO_NOT_FOUND = 213;

    private static final int MSG_PLAY_REQUEST_ERROR = 212;

    private static final int MSG_PLAY_PLAY_DATA_DOWNLOAD_FINISHED = 205;
    private static final int MSG_PLAY_PLAY_DATA_CONNECCTED = 206;
    private static final int MSG_PLAY_PLAY_URL_REQUEST_FAILED = 207;
    private static final int MSG_PLAY_VIDEO_SWITCH_URL = 214;

    //ADV
    private static final int MSG_AllAdvDownloadFinish = 600;

    //PLAY
    private static final int MSG_CurrentPlayCDNURL = 700;

    //NetWork
    private static final int MSG_DownloadFacade_NetWorkChange = 800;

    //FileDownload
    private static final int MSG_FileDownloadstoped = 900;
    private static final int MSG_FileDownloadStateChanged = 901;
    private static final int MSG_FileDownloadStarted = 902;
    private static final int MSG_FileDownloadRemoved = 903;
    private static final int MSG_FileDownloadProgress = 904;
    private static final int MSG_FileDownloadFinish = 905;
    private static final int MSG_FileDownloadError = 906;

    private static final int MSG_OFFLINE_ADDED = 300;
    private static final int MSG_OFFLINE_ERROR = 301;
    private static final int MSG_OFFLINE_FINISH = 302;
    private static final int MSG_OFFLINE_PROGRESS = 303;
    private static final int MSG_OFFLINE_FAILEDTOADD = 304;
    private static final int MSG_OFFLINE_REMOVED = 305;
    private static final int MSG_OFFLINE_FAILED_TO_REMOVE = 306;
    private static final int MSG_OFFLINE_STOPED = 307;
    private static final int MSG_OFFLINE_FAILED_TO_STOP = 308;
    private static final int MSG_OFFLINE_STARTED = 309;
    private static final int MSG_OFFLINE_FAILED_TO_START = 310;
    private static final int MSG_OFFLINE_BATCHED_REMOVE = 311;
    private static final int MSG_OFFLINE_BATCHED_START = 312;
    private static final int MSG_OFFLINE_BATCHED_STOP = 313;

    private static final int MSG_RECORD_DIRECTORY_SWITCHED = 314;

    private static final int MSG_OFFLINE_SPEED = 318;

    private static final int MSG_OFFLINE_STATE_CHANGED = 399;


    private static final int MSG_PREPARE_ERROR = 401;
    private static final int MSG_PREPARE_OK = 400;

    private static final int MSG_OFFLINE_VERIFY_FAILED = 402;

    private static final int MSG_OFFLINE_DB_UPDATE = 403;

    /**
     * Each case casts param1 to param5 to the types that code carries: byte arrays for text, boxed
     * Integer or Long for numbers. The whole switch sits in one try, so a wrong type or a null
     * number throws, is logged, and that one message never reaches a listener.
     */
    private void dispatchCallerMessage(int msgcode, Object param1, Object param2,//
                                       Object param3, Object param4, Object param5) {
        try {

            switch (msgcode) {

                case MSG_FileDownloadstoped: {
                    String fileId = Utils.byteArrayToString((byte[]) ((byte[]) param1));
                    String url = Utils.byteArrayToString((byte[]) ((byte[]) param2));

                    Utils.printTag(FILE_NAME, 668, Log.INFO, TAG, String.format("Dispatch callback: file download stoped, id:%s, url:%s", fileId, url));

                    if (null != mFileDownloadListener) {

                        // A stop reaches the file listener as state 2, with error code 0 and an
                        // empty message.
                        mFileDownloadListener.onFileDownloadStateChanged(url, 2, 0, "");
                    }
                }
                break;
                case MSG_FileDownloadStateChanged:
                {
                    String fileId = Utils.byteArrayToString((byte[]) ((byte[]) param1));
                    int state = ((Integer) param2).intValue();
                    String url = Utils.byteArrayToString((byte[]) ((byte[]) param3));

                    Utils.printTag(FILE_NAME, 692, Log.INFO, TAG, String.format("Dispatch callback: file download state changed, id:%s, url:%s, state:%s", fileId, url, Integer.toString(state)));

                    if (null != mFileDownloadListener) {
                        int linkState = -1;
                        // Only native states 0 and 1 are forwarded, unchanged. Any other state
                        // leaves linkState at -1, so state 5, for example, produces a log line but
                        // no callback.
                        switch(state) {
                            case 0:
                                linkState = 0;
                                break;
                            case 1:
                                linkState = 1;
                                break;
                        }

                        if (linkState != -1) {
                            mFileDownloadListener.onFileDownloadStateChanged(url, linkState, 0, "");
                        }
                    }
                }
                break;
                case MSG_FileDownloadStarted:{
                    String fileId = Utils.byteArrayToString((byte[]) ((byte[]) param1));
                    String url = Utils.byteArrayToString((byte[]) ((byte[]) param2));

                    Utils.printTag(FILE_NAME, 684, Log.INFO, TAG, String.format("Dispatch callback: file download started, id:%s url:%s", fileId, url));

                    if (null != mFileDownloadListener) {

                        // Start, removal, finish and error all reuse onFileDownloadStateChanged,
                        // with states 11, 10, 3 and 4 respectively.
                        mFileDownloadListener.onFileDownloadStateChanged(url, 11, 0, "");
                    }
                }
                break;
                case MSG_FileDownloadRemoved:{
                    String fileId = Utils.byteArrayToString((byte[]) ((byte[]) param1));
                    String url = Utils.byteArrayToString((byte[]) ((byte[]) param2));

                    Utils.printTag(FILE_NAME, 684, Log.INFO, TAG, String.format("Dispatch callback: file download removed, id:%s url:%s", fileId, url));

                    if (null != mFileDownloadListener) {

                        mFileDownloadListener.onFileDownloadStateChanged(url, 10, 0, "");
                    }
                }
                break;
                case MSG_FileDownloadProgress:{
                    String fileId = Utils.byteArrayToString((byte[]) ((byte[]) param1));
                    long currentSize = ((Long) param2).longValue();
                    long totalSize = ((Long) param3).longValue();

                    if (null != mFileDownloadListener) {

                        // Progress passes the file id rather than the url, unlike the state
                        // callbacks in this group.
                        mFileDownloadListener.OnFileDownloadProgress(fileId, currentSize, totalSize);
                    }
                }
                break;
                case MSG_FileDownloadFinish:{
                    Utils.byteArrayToString((byte[]) ((byte[]) param1));
                    String url = Utils.byteArrayToString((byte[]) ((byte[]) param2));

                    if (null != mFileDownloadListener) {

                        mFileDownloadListener.onFileDownloadStateChanged(url, 3, 0, "");
                    }
                }
                break;
                case MSG_FileDownloadError:{
                    Utils.byteArrayToString((byte[]) ((byte[]) param1));
                    String url = Utils.byteArrayToString((byte[]) ((byte[]) param2));
                    String errorMsg = Utils.byteArrayToString((byte[]) ((byte[]) param4));

                    if (null != mFileDownloadListener) {

                        // The error case uses four parameters: the url in param2, an Integer code
                        // in param3 and the message text in param4.
                        mFileDownloadListener.onFileDownloadStateChanged(url, 4, (Integer) param3, errorMsg);
                    }
                }
                break;

                case MSG_LOAD_RECORDS: {
                    // The flag is set and the waiter notified before storageId is decoded, so a
                    // thread in waitForDatabase wakes even if the rest of this case throws. notify
                    // wakes a single waiting thread.
                    synchronized (loadDataLock) {
                        isLoadDatabase = true;
                        loadDataLock.notify();
                    }
                    String storageId = Utils.byteArrayToString((byte[]) ((byte[]) param1));
                    Utils.printTag(FILE_NAME, 916, Log.INFO, TAG, String.format("Dispatch callback: offline load records success, storageId:%s", storageId));

                    if (null != mDownloadListener) {

                        mDownloadListener.loadOfflineSuccess(storageId);
                    }
                }
                break;
                case MSG_SWITCH_VIDEO_DIRECTORY_FAILED: {

                    String storageId = Utils.byteArrayToString((byte[]) ((byte[]) param1));
                    Utils.printTag(FILE_NAME, 916, Log.INFO, TAG, String.format("Dispatch callback: offline switch video directory failed, storageId:%s, errorCode:%s", storageId, Integer.toString(((Integer) param2).intValue())));

                    if (null != mDownloadListener) {

                        mDownloadListener.switchVideoStorageFailded(storageId, (Integer) param2);
                    }
                }
                break;

                case MSG_SWITCH_VIDEO_DIRECTORY_SUCC: {

                    String storageId = Utils.byteArrayToString((byte[]) ((byte[]) param1));
                    Utils.printTag(FILE_NAME, 916, Log.INFO, TAG, String.format("Dispatch callback: offline  switch video directory success, storageId:%s", storageId));

                    if (null != mDownloadListener) {

                        mDownloadListener.switchvideoStorageSuccess(storageId);
                    }
                }
                break;

                // Both prepare codes are accepted and ignored; mPrepareListener is never called
                // from this dispatcher.
                case MSG_PREPARE_OK:
                case MSG_PREPARE_ERROR:
                    break;


                case MSG_LOOP_PLAY_ALL_VIDEO_DOWNLOAD_FINISHED:
                {
                    int playId = ((Integer) param1).intValue();
                    Utils.printTag(FILE_NAME, 563, Log.INFO, TAG, String.format("Dispatch callback: all video download finish, id:%d.", playId));
                    // Every play case uses this same lookup: the per-playId listener if one is
                    // registered, otherwise the global one, and no callback at all when both are
                    // null.
                    IPlayListener playListener = getPlaylistener(playId);
                    if (null == playListener) {
                        playListener = mPlayListener;
                        Utils.printTag(FILE_NAME, 0, Log.ERROR, TAG, "not found playListener for playId, use global playListener");
                    }
                    if (playListener != null) {
                        playListener.onCurrentVideoAllDownloadFinish(playId);
                    }
                }
                break;

                case MSG_LOOP_PLAY_VIDEO_START_PLAY:
                {
                    int playId = ((Integer) param1).intValue();
                    Utils.printTag(FILE_NAME, 563, Log.INFO, TAG, String.format("Dispatch callback: loop play video start play, id:%d.", playId));
                    IPlayListener playListener = getPlaylistener(playId);
                    if (null == playListener) {
                        playListener = mPlayListener;
                        Utils.printTag(FILE_NAME, 0, Log.ERROR, TAG, "not found playListener for playId, use global playListener");
                    }
                    if (playListener != null) {
                        String interest = Utils.byteArrayToString((byte[]) ((byte[]) param2));
                        playListener.onLoopVideoStartPlay(interest);
                    }
                }
                break;

                case MSG_LOOP_PLAY_ADV_START_PLAY:
                {
                    int playId = ((Integer) param1).intValue();
                    Utils.printTag(FILE_NAME, 563, Log.INFO, TAG, String.format("Dispatch callback: loop play adv start play, id:%d", playId));
                    IPlayListener playListener = getPlaylistener(playId);
                    if (null == playListener) {
                        playListener = mPlayListener;
                        Utils.printTag(FILE_NAME, 0, Log.ERROR, TAG, "not found playListener for playId, use global playListener");
                    }
                    if (playListener != null) {
                        String listName = Utils.byteArrayToString((byte[]) ((byte[]) param2));
                        playListener.onLoopAdvStartPlay(listName);
                    }
                }
                break;

                case MSG_ADV_HLS_URL_ERROR:
                {
                    int playId = ((Integer) param1).intValue();
                    Utils.printTag(FILE_NAME, 563, Log.INFO, TAG, String.format("Dispatch callback:  adv hls url error, id:%d.", playId));
                    IPlayListener playListener = getPlaylistener(playId);
                    if (null == playListener) {
                        playListener = mPlayListener;
                        Utils.printTag(FILE_NAME, 0, Log.ERROR, TAG, "not found playListener for playId, use global playListener");
                    }
                    if (playListener != null) {
                        String playUrl = Utils.byteArrayToString((byte[]) ((byte[]) param2));
                        playListener.onPlayByUrlError(playUrl, "");
                    }
                }
                break;

                case MSG_PLAY_VIDEO_NOT_FOUND: {
                    int playId = ((Integer) param1).intValue();
                    Utils.printTag(FILE_NAME, 563, Log.INFO, TAG, String.format("Dispatch callback: play video not found, id:%d,", playId));

                    IPlayListener playListener = getPlaylistener(playId);
                    if (null == playListener) {
                        playListener = mPlayListener;
                        Utils.printTag(FILE_NAME, 0, Log.ERROR, TAG, "not found playListener for playId, use global playListener");
                    }

                    if (playListener != null) {
                        // Reports kind 1 and passes the boxed playId from param1 as the data
                        // object.
                        playListener.onPlayCallback(1, param1, null, null); // 1 not found
                    }
                }
                break;
                case MSG_PLAY_VIDEO_SWITCH_URL: {
                    int playId = ((Integer) param1).intValue();
                    Utils.printTag(FILE_NAME, 563, Log.INFO, TAG, String.format("Dispatch callback: play video not found, id:%d,", playId));

                    IPlayListener playListener = getPlaylistener(playId);
                    if (null == playListener) {
                        playListener = mPlayListener;
                        Utils.printTag(FILE_NAME, 0, Log.ERROR, TAG, "not found playListener for playId, use global playListener");
                    }

                    if (playListener != null) {
                        String url = Utils.byteArrayToString((byte[]) ((byte[]) param2));
                        // Switch-url events reuse onPlayCallback with kind 2, passing the decoded
                        // url as the data object.
                        playListener.onPlayCallback(2, url, null, null);
                    }
                }
                break;

                case MSG_PLAY_PLAY_DATA_DOWNLOAD_FINISHED:
                {
                    int playId = ((Integer) param1).intValue();
                    Utils.printTag(FILE_NAME, 563, Log.INFO, TAG, String.format("Dispatch callback: play download finish, clip, id:%d.", playId));

                    IPlayListener playListener = getPlaylistener(playId);
                    if (null == playListener) {
                        playListener = mPlayListener;
                        Utils.printTag(FILE_NAME, 0, Log.ERROR, TAG, "not found playListener for playId, use global playListener");
                    }


                    if (playListener != null) {
                        // param2 and param3 must both be boxed Integers; they are unboxed and
                        // forwarded in that order.
                        playListener.onCurrentPlayClipDownLoadFinish(((Integer) param2).intValue(), ((Integer) param3).intValue());
                    }

                }
                break;

                case MSG_PLAY_PLAY_DATA_CONNECCTED:
                {
                    int playId = ((Integer) param1).intValue();
                    Utils.printTag(FILE_NAME, 563, Log.INFO, TAG, String.format("Dispatch callback: play data connected, clip, id:%d.", playId));

                    IPlayListener playListener = getPlaylistener(playId);
                    if (null == playListener) {
                        playListener = mPlayListener;
                        Utils.printTag(FILE_NAME, 0, Log.ERROR, TAG, "not found playListener for playId, use global playListener");
                    }


                    if (playListener != null) {
                        playListener.onCurrentPlayClipConnectSuccess(((Integer) param2).intValue());
                    }

                }
                break;

                case MSG_PLAY_PLAY_URL_REQUEST_FAILED:
                {
                    int playId = ((Integer) param1).intValue();
                    Utils.printTag(FILE_NAME, 563, Log.INFO, TAG, String.format("Dispatch callback: play data failed, clip, id:%d.", playId));

                    IPlayListener playListener = getPlaylistener(playId);
                    if (null == playListener) {
                        playListener = mPlayListener;
                        Utils.printTag(FILE_NAME, 0, Log.ERROR, TAG, "not found playListener for playId, use global playListener");
                    }


                    if (playListener != null) {
                        playListener.onCurrentPlayClipConnectFailed(((Integer) param2).intValue());
                    }

                }
                break;

                case MSG_PLAY_ERROR: {
                    int playId = ((Integer) param1).intValue();
                    Utils.printTag(FILE_NAME, 572, Log.INFO, TAG, String.format("Dispatch callback: play error, playid:%d.", playId));

                    IPlayListener playListener = getPlaylistener(playId);
                    if (null == playListener) {
                        playListener = mPlayListener;
                        Utils.printTag(FILE_NAME, 0, Log.ERROR, TAG, "not found playListener for playId, use global playListener");
                    }


                    if (playListener != null) {
                        String errInfo = Utils.byteArrayToString((byte[]) ((byte[]) param2));
                        // The listener always receives 10011 as the error code; only the text
                        // taken from param2 varies.
                        playListener.onPlayError(playId, 10011, errInfo);
                    }

                }
                break;

                case MSG_PLAY_INFO_ERROR: {
                    int playId = ((Integer) param1).intValue();
                    Utils.printTag(FILE_NAME, 580, Log.INFO, TAG, String.format("Dispatch callback: play info error, id:%d", playId));

                    IPlayListener playListener = getPlaylistener(playId);

                    if (null == playListener) {
                        playListener = mPlayListener;
                        Utils.printTag(FILE_NAME, 0, Log.ERROR, TAG, "not found playListener for playId, use global playListener");
                    }


                    if (playListener != null) {
                        String info = Utils.byteArrayToString((byte[]) ((byte[]) param3));
                        // The numeric code in param2 is passed on as its decimal string, so 401
                        // becomes "401".
                        playListener.onPlayInfoError(playId, Integer.toString(((Integer) param2).intValue()), info);
                    }

                }
                break;

                case MSG_PLAY_INFO_DATA: {
                    int playId = ((Integer) param1).intValue();

                    Utils.printTag(FILE_NAME, 563, Log.INFO, TAG, String.format("Dispatch callback:OnPlayInfoData, id:%d.", playId));

                    IPlayListener playListener = getPlaylistener(playId);

                    if (null == playListener) {
                        playListener = mPlayListener;
                        Utils.printTag(FILE_NAME, 740, Log.ERROR, TAG, "not found playListener for playId, use global playListener");
                    }

                    if (playListener != null) {
                        String playIdStr = Utils.byteArrayToString((byte[]) ((byte[]) param2));
                        String playString = Utils.byteArrayToString((byte[]) ((byte[]) param3));
                        // param2 is decoded to a string id and param3 is wrapped in a
                        // PlayDataInfo; both are passed alongside the numeric playId.
                        playListener.onPlayInfoData(playId, playIdStr, new PlayDataInfo(playString));
                    }

                }
                break;

                // The offline cases share one layout, with the record id bytes in param1. Added,
                // finish, removed, stopped and started carry their text in param2 (a file name for
                // added). Error, the failed-to cases and state changes carry an Integer code in
                // param2 and the text in param3.
                case MSG_OFFLINE_ADDED: {

                    String recordId = Utils.byteArrayToString((byte[]) ((byte[]) param1));
                    String fileName = Utils.byteArrayToString((byte[]) ((byte[]) param2));
                    Utils.printTag(FILE_NAME, 916, Log.INFO, TAG, String.format("Dispatch callback: offline add record success, recordId:%s", recordId));

                    if (null != mDownloadListener) {

                        mDownloadListener.onDownloadAdded(recordId, fileName);
                    }
                }
                break;

                case MSG_OFFLINE_ERROR: {
                    String recordId = Utils.byteArrayToString((byte[]) ((byte[]) param1));
                    String data = Utils.byteArrayToString((byte[]) ((byte[]) param3));
                    Utils.printTag(FILE_NAME, 588, Log.INFO, TAG, String.format("Dispatch callback: offline error, id:%s", recordId));

                    if (null != mDownloadListener) {

                        mDownloadListener.onDownloadError(recordId, (Integer) param2, data);
                    }
                }
                break;

                case MSG_OFFLINE_FINISH: {
                    String recordId = Utils.byteArrayToString((byte[]) ((byte[]) param1));
                    String data = Utils.byteArrayToString((byte[]) ((byte[]) param2));
                    Utils.printTag(FILE_NAME, 597, Log.INFO, TAG, String.format("Dispatch callback: offline finish, id:%s", recordId));

                    if (null != mDownloadListener) {

                        mDownloadListener.onDownloadFinish(recordId, data);
                    }
                }
                break;

                case MSG_OFFLINE_FAILEDTOADD: {
                    String recordId = Utils.byteArrayToString((byte[]) ((byte[]) param1));
                    String data = Utils.byteArrayToString((byte[]) ((byte[]) param3));
                    Utils.printTag(FILE_NAME, 916, Log.INFO, TAG, String.format("Dispatch callback: offline add record failed, recordId:%s，" + " errorCode:%s", recordId, Integer.toString(((Integer) param2).intValue())));

                    if (null != mDownloadListener) {

                        mDownloadListener.onDownloadFailedToAdd(recordId, (Integer) param2, data);
                    }
                }
                break;

                case MSG_OFFLINE_REMOVED: {
                    String recordId = Utils.byteArrayToString((byte[]) ((byte[]) param1));
                    String data = Utils.byteArrayToString((byte[]) ((byte[]) param2));
                    Utils.printTag(FILE_NAME, 627, Log.INFO, TAG, String.format("Dispatch callback: offline removed, id:%s", recordId));

                    if (null != mDownloadListener) {

                        mDownloadListener.onDownloadRemoved(recordId, data);
                    }
                }
                break;

                case MSG_OFFLINE_FAILED_TO_REMOVE: {
                    String recordId = Utils.byteArrayToString((byte[]) ((byte[]) param1));
                    String data = Utils.byteArrayToString((byte[]) ((byte[]) param3));
                    Utils.printTag(FILE_NAME, 660, Log.INFO, TAG, String.format("Dispatch callback: offline failed to remove, id:%s", recordId));

                    if (null != mDownloadListener) {

                        mDownloadListener.onDownloadFailedToRemove(recordId, (Integer) param2, data);
                    }
                }
                break;

                case MSG_OFFLINE_STOPED: {
                    String recordId = Utils.byteArrayToString((byte[]) ((byte[]) param1));
                    String data = Utils.byteArrayToString((byte[]) ((byte[]) param2));
                    Utils.printTag(FILE_NAME, 668, Log.INFO, TAG, String.format("Dispatch callback: offline stoped, id:%s", recordId));

                    if (null != mDownloadListener) {

                        mDownloadListener.onDownloadStoped(recordId, data);
                    }
                }
                break;

                case MSG_OFFLINE_FAILED_TO_STOP: {
                    String recordId = Utils.byteArrayToString((byte[]) ((byte[]) param1));
                    String data = Utils.byteArrayToString((byte[]) ((byte[]) param3));
                    Utils.printTag(FILE_NAME, 676, Log.INFO, TAG, String.format("Dispatch callback: offline failed to stop, id:%s", recordId));

                    if (null != mDownloadListener) {

                        mDownloadListener.onDownloadFailedToStop(recordId, (Integer) param2, data);
                    }
                }
                break;

                case MSG_OFFLINE_STARTED: {
                    String recordId = Utils.byteArrayToString((byte[]) ((byte[]) param1));
                    String data = Utils.byteArrayToString((byte[]) ((byte[]) param2));
                    Utils.printTag(FILE_NAME, 684, Log.INFO, TAG, String.format("Dispatch callback: offline started, id:%s", recordId));

                    if (null != mDownloadListener) {

                        mDownloadListener.onDownloadStarted(recordId, data);
                    }
                }
                break;

                case MSG_OFFLINE_FAILED_TO_START: {
                    String recordId = Utils.byteArrayToString((byte[]) ((byte[]) param1));
                    String data = Utils.byteArrayToString((byte[]) ((byte[]) param3));
                    Utils.printTag(FILE_NAME, 692, Log.INFO, TAG, String.format("Dispatch callback: offline failed to start, id:%s", recordId));

                    if (null != mDownloadListener) {

                        mDownloadListener.onDownloadFailedToStart(recordId, (Integer) param2, data);
                    }
                }
                break;

                case MSG_OFFLINE_STATE_CHANGED:{
                    String recordId = Utils.byteArrayToString((byte[]) ((byte[]) param1));
                    String data = Utils.byteArrayToString((byte[]) ((byte[]) param3));
                    Utils.printTag(FILE_NAME, 692, Log.INFO, TAG, String.format("Dispatch callback: offline state changed, id:%s, state:%s", recordId, Integer.toString(((Integer) param2).intValue())));

                    if (null != mDownloadListener) {

                        mDownloadListener.onDownloadStateChanged(recordId, (Integer) param2, data);
                    }
                }
                break;

                // This case carries an Integer state in param2 and a Long size in param3, and
                // passes no text.
                case MSG_OFFLINE_VERIFY_FAILED: {
                    String recordId = Utils.byteArrayToString((byte[]) ((byte[]) param1));
                    Utils.printTag(FILE_NAME, 977, Log.INFO, TAG, String.format("Dispatch callback: offline verify record failed, recordId:%s，state:%s, currentSize:%s", recordId, Integer.toString(((Integer) param2).intValue()), Long.toString(((Long) param3).longValue())));

                    if (null != mDownloadListener) {

                        mDownloadListener.onVerifyOfflineFailed(recordId, (Integer) param2, (Long) param3);
                    }
                }
                break;

                case MSG_OFFLINE_DB_UPDATE: {
                    // Here the record id and text come from param4 and param5, while param1 to
                    // param3 are Integers. The text is parsed into a RecordDownload only when a
                    // listener is registered.
                    String startRecordId = Utils.byteArrayToString((byte[]) ((byte[]) param4));
                    String data = Utils.byteArrayToString((byte[]) ((byte[]) param5));
                    Utils.printTag(FILE_NAME, 0, Log.INFO, TAG, String.format("Dispatch callback: update process, finished:%s, process:%s, total:%s", Integer.toString(((Integer) param1).intValue()), Integer.toString(((Integer) param2).intValue()), Integer.toString(((Integer) param3).intValue())));

                    if (null != mDownloadListener) {

                        RecordDownload renderObj = new RecordDownload(data);
                        mDownloadListener.onUpdateProcessChanged((Integer) param1, (Integer) param2, (Integer) param3, startRecordId, renderObj);
                    }
                }
                break;

                // Progress mixes types: param2 and param4 must be Long and param3 Integer. An
                // Integer where a Long is expected fails the cast, and the message is dropped.
                case MSG_OFFLINE_PROGRESS: {

                    String recordId = Utils.byteArrayToString((byte[]) ((byte[]) param1));
                    String data = Utils.byteArrayToString((byte[]) ((byte[]) param5));

                    if (null != mDownloadListener) {

                        mDownloadListener.onDownloadProgress(recordId, (Long) param2, (Integer) param3, (Long) param4, data);
                    }
                }
                break;

                // This is the only case that reads no parameters, and it reports to the
                // advertising listener rather than a play listener.
                case MSG_AllAdvDownloadFinish:
                    Utils.printTag(FILE_NAME, 563, Log.INFO, TAG, "Dispatch callback:AllAdvDownloadFinish");
                    if (null != mAdvDownloadListener) {
                        mAdvDownloadListener.onAllAdvDownloadFinish();
                    }
                    break;
                case MSG_CurrentPlayCDNURL: {
                    int playId = ((Integer) param1).intValue();
                    IPlayListener playListener = getPlaylistener(playId);
                    if (null == playListener) {
                        playListener = mPlayListener;
                        Utils.printTag(FILE_NAME, 0, Log.ERROR, TAG, "not found playListener for playId, use global playListener, playId:" + playId);
                    }
                    if (playListener != null) {
                        String cdnUrl = Utils.byteArrayToString((byte[]) ((byte[]) param2));
                        playListener.onCurrentPlayCDNURLCallBack(playId, cdnUrl);
                    }
                }
                break;

                case MSG_DownloadFacade_NetWorkChange: {
                    // Unboxing a null param1 throws here, and the catch below drops the message.
                    int isWifiOn = (Integer) param1;
                    Utils.printTag(FILE_NAME, 0, Log.INFO, TAG, String.format("Dispatch callback: MSG_DownloadFacade_NetWorkChange isWifiOn:%d", isWifiOn));
                    if (mDownloadListener != null) {
                        mDownloadListener.onDownloadFacadeNetworkChange(isWifiOn);
                    }
                }
                break;
                default:
                    break;

            }


        } catch (Throwable e) {

            // Failures are only logged and never rethrown, so one bad message does not escape the
            // posted Runnable.
            Utils.printTag(FILE_NAME, 813, Log.ERROR, TAG, e.toString());
        }

    }

    public void setOpenApi(String pvid, String appid, String siminfo,
                           String qq) {
    }

    /**
     * Only the first call creates the Handler, and later calls are ignored. Calling initHandler
     * with the main looper and then a background looper keeps dispatching on the main thread.
     */
    public void initHandler(Looper looper) {

        if (mMsgHandler == null) {
            mMsgHandler = new Handler(looper);
        }
    }

    public int getDWType() {
        return 0;
    }

    public void prepareClipMP4(int playId, int startClipNo) {

    }

    public native void prepareMP4(int playId);

    public native void prepareHLS(int playId);

    public native DownloadRecord[] getAllUnFinishRecords();

    public native DownloadRecord[] getAllUnFinishRecordsEx(int start, int nums);

    public native boolean removeDownloadRecord(String recordId);

    public native boolean removeDownloadRecords(String[] recordId);

    /**
     * Copies the list into an array for the native overload. An empty list returns false without
     * calling native code, and a null list throws NullPointerException.
     */
    public boolean stopDownloads(List<String> recordIds, boolean deleteFile) {

        if (recordIds.size() > 0) {
            String[] records = new String[recordIds.size()];
            for (int i = 0; i < recordIds.size(); ++i) {
                records[i] = recordIds.get(i);
            }

            return stopDownloads(records, deleteFile);
        }

        return false;
    }

    public native boolean stopDownloads(String[] recordIds, boolean deleteFile);

    public native boolean startDownloads(String[] recordIds);

    public native boolean startDownload(String recordId);

    public native boolean startDownload(String url, String xml, String key,
                                        boolean is_hls, boolean isGet_cdn, int record_type, String vid, int isTV);


    public native boolean startFileDownload(String fileId, String storageId, int dataType, String url);


    public native boolean stopDownload(String recordId);

    public native boolean stopDownload(String recordId, boolean deleteFile);

    public native void loadOfflineDownloads(boolean loadDb);

    /**
     * Performs a single timed wait of at most 3000 ms and does not re-check the flag afterwards,
     * so it can return before the records are loaded. Callers can read isLoadDatabase afterwards
     * to tell the two outcomes apart.
     */
    public void waitForDatabase() {
        synchronized (loadDataLock) {
            if (!isLoadDatabase) {
                try {
                    // An interrupt ends the wait early. Catching InterruptedException clears the
                    // thread's interrupt status, and the method then just logs and returns.
                    loadDataLock.wait(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Utils.printTag(FILE_NAME, 0, Log.ERROR, TAG, e.toString());
                }
                // Logged whenever a wait took place, whether it ended by notify, timeout or
                // interrupt.
                Utils.printTag(FILE_NAME, 0, Log.ERROR, TAG, "waitForDatabase");
            }
        }
    }

    public native boolean resumeDownload(String recordId, String sections);

    public native void switchVideoStorage(String storageId);

    public native byte[] getSubTitlePath(int playId, String language);

    public native boolean updateDownloadPosition(String recordId, int poisition);

    public native boolean hasPlayId(int playId);

    public native byte[][] getVideoStorageNames();

    public native byte[] getVideoStorageDirectory(String storageId);

    public native void setVideoStorage(String storageId, String directory);

    public native void setVideoStorageState(String storageId, int state);

    public native int getVideoStorageState(String storageId);

    public native void clearUserData();

    public native void removeVideoStorage(String storageId);

    public native boolean isLocalVideo(int playId);

    public native boolean addFakeVideoInfo(String vid, String title, long size);

    public native boolean convertVideoCacheMP4v1(String path, String title, String key);

    public native byte[] getCurrentVideoStorage();

    public native void setIsTV(boolean isTV);

    public native void setCgiErrorCode(int cgiType, String reqID, int errorCode);


    public native long getCacheSize();

    public native void clearCache();

    public native void deinit();

    public native boolean initLogServer(String path);

    public boolean initLogClient(int verbose, long maxLogSize) {
        return false;
    }

    public void printTag(String path, int line, int severity, String tag, String msg) {
        Utils.printTag(path, line, severity, tag, msg);
    }

    public native void setPlayDataError(int playId, int errCode);

    /**
     * Converts the three native byte arrays as UTF-8 and maps the native levels to
     * android.util.Log constants. A null array throws inside the try, and only an error line is
     * logged instead.
     */
    public void onPrintLog(byte[] path, int line, int severity, byte[] tag, byte[] msg) {
        try {
            String sPath = new String(path, "UTF-8");
            String sMsg = new String(msg, "UTF-8");
            String sTag = new String(tag, "UTF-8");

            // native levels run from error (0) to verbose (4)
            if (severity == 0)
            {
                severity = Log.ERROR;
            } else if (1 == severity)
            {
                severity = Log.WARN;
            } else if (2 == severity)
            {
                severity = Log.INFO;
            } else if (3 == severity)
            {
                severity = Log.DEBUG;
            } else if (4 == severity)
            {
                severity = Log.VERBOSE;
            }
            // Levels outside 0 to 4 pass through unchanged and are then read as Android constants;
            // a native 6, for example, is logged as Log.ERROR, whose value is 6.
            Utils.printTag(sPath, line, severity, sTag, sMsg);
        } catch (Throwable e) {
            Utils.printTag(FILE_NAME, 0, Log.ERROR, TAG, e.toString());
        }
    }

    public native void pushEvent(int eventNum);

    public native void setServerConfig(String json);

    public native void setDebug(boolean debugMode);

    public native byte[] buildPlayURLHLS(int playId);

    public native byte[] buildPlayURLMP4(int playId, boolean offline);

    public native byte[] buildCaptureImageURLMP4(int playId, boolean offline);

    public native void setPlaySequenceId(int playId, String sequenceId);


    public native byte[] HlsM3u8UrlBack(int playId);

    public native int setLiveLibraryPath(String path);


    public native void stopLivePlay(int playId);

    public native int startLivePlay(String url, String path, String cdn_ip, int cdn_port, String extraParams);

    public native int StartPlayByUrl(int playId, int playType, int startPos, String url, String vid, int fileSize, String extraParams);

    public native int setP2PLibraryPath(String path);

    public native void setPlayCapacity(int playId);

    public native void setRemainTime(int playId, int remainseconds);

    public native byte[] getPlayInfo(int playId, String key);

    public native void setPlayInfo(int playId, String key, String value);

    public native boolean startPlay(int playId);

    public native void stopPlay(int playId);

    public native void stopAllPlay();

    public native byte[] startPlayMutliPlay(String jsonString);

    public native void startUpdateRecordByIndex(int index);

    public native int GetDownloadSpeed(int speedTpye, int playId);

    public native DownloadRecord getRecord(String key);

    public native void setMemoryStatus(boolean lowMemory, long avail_size);

    public native void setCookie(String cookie);

    public native long getCurrentOffset(int playId);

    public native long getTotalOffset(int playId);

    public native byte[] getCurrentPlayCDNURL();

    public native byte[] getCurrentPlayCDNURLEx(int playId);

    public native boolean isPermitForceOnline(int playId);

    public native void setLicense(String playLicnese, int streamChargeFlag);

    public native int startPlayTV(int playId, String vid,
                                  String definition, boolean isVodAudio,
                                  String extraparam, long start, long size, long duration, int startClip);

    public native void SetPlayTime(int playId, int startPos, int endPos);

    public native void SetIsCharge(int playId, boolean isCharge);

    public native int getAppCurrentSpeed();

    public native void SetGuid(int appId, String xGuid);

    public native void setTryAccelerate(boolean isTry);

    public native int getErrorCode(int retPlayType);

    public native int getPlayPropertyInfo(int playId, int key);

    public native byte[] getPlayErrorCodeStr(int errorCode);

    public native void clearChargeVideoInfo();

    public native byte[] getP2POfflineVersion();

    public native byte[] getReportID(int playId);

    public native long getCurrentDuration(int playId);

    /**
     * Returns the numeric value of the last dot-separated part, or 0 for null, blank or
     * non-numeric input. "1.0.312" gives 312, and "1.0.312b" fails parseInt and gives 0. "1.0."
     * gives 0 too, because split drops the trailing empty string and leaves "0" as the last part.
     */
    private static int getVerNum(String verName) {
        int versionCode = 0;
        if (verName!=null && verName.trim().length() != 0) {
            try {
                // "[.]" is a regex character class, so it matches a literal dot rather than any
                // character.
                String[] ver_num = verName.split("[.]");
                int length = ver_num.length;
                if(ver_num != null && length>0){
                    versionCode = Integer.parseInt(ver_num[length-1]);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        return versionCode;
    }

    /**
     * Returns 0 when no global listener is registered.
     */
    private long getBufferLength() {

        long bufferLenght = 0;

        if (mPlayListener != null) {
            bufferLenght = mPlayListener.getPlayerBufferLength();
        }

        return bufferLenght;
    }

    /**
     * Returns 0 unless a listener is registered for playId.
     */
    private long getBufferLength(int playId) {

        long bufferLenght = 0;

        IPlayListener playListener = getPlaylistener(playId);
        if (null != playListener) {
            bufferLenght = playListener.getPlayerBufferLength();
        } else {
            // the global listener is queried, but its value is not returned
            if (mPlayListener != null) {
                mPlayListener.getPlayerBufferLength();
            }
        }

        return bufferLenght;
    }

    /**
     * The only caller of pushMessage, so every dispatched event passes through here and reaches
     * its listener later, on the handler thread. The extra log for MSG_PLAY_INFO_DATA unboxes
     * param1, so that code needs an Integer there.
     */
    private static void pushCallerMessage(int msgCodeInt, Object param1, Object param2,//
                                          Object param3, Object param4, Object param5) {
        // called from native code

        if (msgCodeInt == MSG_PLAY_INFO_DATA) {
            Utils.printTag(FILE_NAME, 563, Log.INFO, TAG, String.format("pushCallerMessage:OnPlayInfoData, id:%d.", (Integer) param1));
        }

        DownloadFacade.instance().pushMessage(msgCodeInt, param1, param2, param3, param4, param5);
    }

    /**
     * Forwarders like this one reach the singleton's instance methods and run on the calling
     * thread, not through the Handler.
     */
    private static long getPlayerBufferLength() {
        return DownloadFacade.instance().getBufferLength();
    }

    /**
     * In the per-playId variants, a missing listener for the id yields the default value rather
     * than the global listener's answer.
     */
    private static long getPlayerBufferLength(int playId) {
        return DownloadFacade.instance().getBufferLength(playId);
    }

    /**
     * -1 signals that no global listener is available.
     */
    private int getPlayClipNo() {
        int playClipNo = -1;

        if (mPlayListener != null) {
            playClipNo = mPlayListener.getCurrentPlayClipNo();
        }

        return playClipNo;
    }

    private int getPlayClipNo(int playId) {
        int playClipNo = -1;

        IPlayListener playListener = getPlaylistener(playId);
        if (null != playListener) {
            playClipNo = playListener.getCurrentPlayClipNo();
        } else {
            // the global listener is queried, but its value is not returned
            if (mPlayListener != null) {
                mPlayListener.getCurrentPlayClipNo();
            }
        }

        return playClipNo;
    }


    private static int getCurrentPlayClipNo() {
        return DownloadFacade.instance().getPlayClipNo();
    }

    private static int GetCurrentPlayClipNo(int playId) {
        return DownloadFacade.instance().getPlayClipNo(playId);
    }

    /**
     * Defaults to -1 here, whereas the per-playId overload below defaults to 0.
     */
    private long getPlayPosition() {
        long playPosition = -1;
        if (mPlayListener != null) {
            playPosition = mPlayListener.getCurrentPosition();
        }

        return playPosition;
    }

    private long getPlayPosition(int playId) {
        long playPosition = 0;

        IPlayListener playListener = getPlaylistener(playId);
        if (null != playListener) {
            playPosition = playListener.getCurrentPosition();
        } else {
            // the global listener is queried, but its value is not returned
            if (mPlayListener != null) {
                mPlayListener.getCurrentPosition();
            }
        }

        return playPosition;
    }


    private static long getCurrentPlayPosition() {
        return DownloadFacade.instance().getPlayPosition();
    }

    private static long getCurrentPlayPosition(int playId) {
        return DownloadFacade.instance().getPlayPosition(playId);
    }

    /**
     * The same convention applies: -1 when there is no global listener, and 0 in the per-playId
     * overload when no listener is registered for the id.
     */
    private long getAdvRemainTime() {
        long remainTime = -1;
        if (mPlayListener != null) {
            remainTime = mPlayListener.getAdvRemainTime();
        }
        return remainTime;
    }

    private long getAdvRemainTime(int playId) {
        long remainTime = 0;

        IPlayListener playListener = getPlaylistener(playId);
        if (null != playListener) {
            remainTime = playListener.getAdvRemainTime();
        } else {
            // the global listener is queried, but its value is not returned
            if (mPlayListener != null) {
                mPlayListener.getAdvRemainTime();
            }
        }

        return remainTime;
    }

    /**
     * Unlike the other per-playId getters, this one returns the global listener's answer when no
     * per-id listener exists. Utils.optLong converts the listener's Object reply, with 0 as the
     * default.
     */
    private long getPlayInfo(int playId, int key) {
        long ret = 0;

        IPlayListener playListener = getPlaylistener(playId);

        if (null != playListener) {
            Object infoObj = playListener.getPlayInfo(key);

            ret = Utils.optLong(infoObj, 0);
        } else {
            if (mPlayListener != null) {
                Object infoObj = mPlayListener.getPlayInfo(key);
                ret = Utils.optLong(infoObj, 0);
            }
        }

        return ret;
    }

    /**
     * Runs on whatever thread calls it and takes the instance lock through getPlaylistener.
     */
    private static long getCurrentPlayInfo(int playId, int key) {
        return DownloadFacade.instance().getPlayInfo(playId, key);
    }

    private static long getCurrentAdvRemainTime() {
        return DownloadFacade.instance().getAdvRemainTime();
    }

    private static long GetCurrentAdvRemainTime(int playId) {
        return DownloadFacade.instance().getAdvRemainTime(playId);
    }

    public native void setPlayingState(int playId, int state);

    /**
     * Parses a payload of the form {"GetVkey":{...}}, builds VKeyRequestParas and runs a
     * VKeyInfoProcess for it. A missing GetVkey object causes a NullPointerException, and a
     * missing fileName makes getString throw; either way the outer catch abandons the request.
     * Other absent fields default to "" or 0.
     */
    public static void getVkey(byte[] params) {
        Map<String, String> extraInfo = new HashMap<String, String>();
        try {

            String jsonString = Utils.byteArrayToString(params);
            JSONObject sourceObj = new JSONObject(jsonString);
            JSONObject vkeyObj = sourceObj.optJSONObject("GetVkey");
            String requestID = vkeyObj.optString("requestId");
            int playType = vkeyObj.optInt("requestType");
            String vid = vkeyObj.optString("vid");
            int formatID = vkeyObj.optInt("formatId");
            String vt = vkeyObj.optString("vt");
            String filename = vkeyObj.getString("fileName");
            int isCharge = vkeyObj.optInt("isCharge");
            String upcPath = vkeyObj.optString("upcPaths");
            String upcSPIp = vkeyObj.optString("upcSPIPs");
            String upcSPPort = vkeyObj.optString("upcSPPORTs");
            String isUpc = vkeyObj.optString("isUpc");
            String lnk = vkeyObj.optString("lnk");
            int taskID = vkeyObj.optInt("taskId");
            String param = vkeyObj.optString("extInfo");

            // extInfo is itself a JSON string, and its top-level values are copied into extraInfo
            // as strings: {"a":1,"b":"x"} gives a="1" and b="x". A parse failure here is only
            // logged, and the request still goes ahead with whatever entries were copied.
            try {
                if (!param.isEmpty()) {
                    JSONObject jsonObject = new JSONObject(param);
                    Iterator<String> it = jsonObject.keys();

                    while (it.hasNext()) {
                        String key = it.next();
                        if (jsonObject.get(key) != null) {
                            extraInfo.put(key, jsonObject.get(key).toString());
                        }
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
                Utils.printTag(FILE_NAME, 0, Log.ERROR, TAG, t.toString());
            }

            Utils.printTag(FILE_NAME, 0, Log.INFO, TAG, "get vkey playType:" + playType + " requestID:" + requestID + " vid:" + vid + " format:" + formatID + " vt:" + vt + " filename:" + filename + " isCharge:" + isCharge);

            String loginCookie = ProxyConfig.getInstance().getCookie();
            String sdtfrom = null;
            String fd = null;

            // Request type 0 takes the online sdtfrom and fd values; every other type, including
            // negative ones, takes the offline values.
            if (playType == 0) {
                sdtfrom = UserDataManager.getInstance().getOnlineSdtform();
                fd = UserDataManager.getInstance().getOnlineSdtform_2fd();
            } else {
                sdtfrom = UserDataManager.getInstance().getOfflineSdtform();
                fd = UserDataManager.getInstance().getOfflineSdtform_2fd();
            }

            VKeyRequestParas mParas;
            // With an empty isUpc the builder receives extraParamsMap. With a non-empty one it
            // receives the three upc fields instead, and extraInfo is not passed.
            if (TextUtils.isEmpty(isUpc)) {
                mParas = new VKeyRequestParas.VKeyRequestParasBuilder(
                        vid).format(String.valueOf(formatID)).vt(vt
                ).fileName(filename).loginCookie(loginCookie).sdtFrom(sdtfrom).fd(fd).requestType(
                        playType).requestID(requestID).isCharge(isCharge).vkeyType(1).lnk(lnk).taskID(taskID).extraParamsMap(extraInfo).build();

            } else {
                mParas = new VKeyRequestParas.VKeyRequestParasBuilder(
                        vid).format(String.valueOf(formatID)).vt(vt
                ).fileName(filename).loginCookie(loginCookie).sdtFrom(sdtfrom).fd(fd).requestType(
                        playType).requestID(requestID).isCharge(isCharge).vkeyType(1).lnk(lnk).taskID(taskID).upc(isUpc)
                        .upcPaths(upcPath).upcSPIPs(upcSPIp)
                        .upcSPPORTs(upcSPPort).build();
            }


            VKeyInfoProcess vKeyProcess = new VKeyInfoProcess(
                    playType, mParas);


            // Unlike in getVbkey and getVInfo, this process is not registered with CGIManager
            // before it runs.
            vKeyProcess.executeRequest();

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }


    /**
     * Follows the same flow as getVkey for a "GetVbkey" payload, adding the start and end clip
     * numbers and using vkeyType 0 instead of 1. It always passes extraParamsMap, since there is
     * no upc branch here.
     */
    public static void getVbkey(byte[] params) {


        int format_id = 0, start_clip = 0, end_clip = 0;
        String vid = "";
        String vt = "";
        String file_name = "";
        int playType = -1;
        int is_charge = 0;
        String lnk = "";
        int taskID = -1;
        String param = "";
        Map<String, String> extraInfo = new HashMap<String, String>();

        try {

            String jsonString = Utils.byteArrayToString(params);
            JSONObject sourceObj = new JSONObject(jsonString);
            JSONObject vkeyObj = sourceObj.optJSONObject("GetVbkey");
            String requestID = vkeyObj.optString("requestId");
            playType = vkeyObj.optInt("requestType");
            vid = vkeyObj.optString("vid");
            format_id = vkeyObj.optInt("formatId");
            vt = vkeyObj.optString("vt");
            file_name = vkeyObj.getString("fileName");
            is_charge = vkeyObj.optInt("isCharge");
            start_clip = vkeyObj.optInt("startClipNo");
            end_clip = vkeyObj.optInt("endClipNo");
            lnk = vkeyObj.optString("lnk");
            taskID = vkeyObj.optInt("taskId");
            param = vkeyObj.optString("extInfo");

            try {
                if (!param.isEmpty()) {
                    JSONObject jsonObject = new JSONObject(param);
                    Iterator<String> it = jsonObject.keys();

                    while (it.hasNext()) {
                        String key = it.next();
                        if (jsonObject.get(key) != null) {
                            extraInfo.put(key, jsonObject.get(key).toString());
                        }
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
                Utils.printTag(FILE_NAME, 0, Log.ERROR, TAG, t.toString());
            }

            Utils.printTag(FILE_NAME, 0, Log.INFO, TAG, "get vbkey playType:" + playType + "playID:" + requestID + " vid:" + vid + " format:" + format_id + " vt:" + vt + " filename:" + file_name + " isCharge:" + is_charge + " startClip:" + start_clip + " endClip:" + end_clip);

            String loginCookie = ProxyConfig.getInstance().getCookie();
            String sdtfrom = null;
            String fd = null;
            if (playType == 0) {
                sdtfrom = UserDataManager.getInstance().getOnlineSdtform();
                fd = UserDataManager.getInstance().getOnlineSdtform_2fd();
            } else {
                sdtfrom = UserDataManager.getInstance().getOfflineSdtform();
                fd = UserDataManager.getInstance().getOfflineSdtform_2fd();
            }


            VKeyRequestParas mParas = new VKeyRequestParas.VKeyRequestParasBuilder(
                    vid).format(String.valueOf(format_id)).vt(vt
            ).fileName(file_name).loginCookie(loginCookie).sdtFrom(sdtfrom).fd(fd).requestType(playType
            ).requestID(requestID).isCharge(is_charge).startClipNo(start_clip).endClipNo(end_clip).vkeyType(0).lnk(lnk).taskID(taskID).extraParamsMap(extraInfo).build();


            VKeyInfoProcess vKeyProcess = new VKeyInfoProcess(
                    playType, mParas);

            // Registered under requestID before executeRequest, so the entry exists for the whole
            // time the request runs.
            CGIManager.getInstance().putVkeyRequest(requestID, vKeyProcess);
            vKeyProcess.executeRequest();

        } catch (Throwable t) {
            t.printStackTrace();
            Utils.printTag(FILE_NAME, 0, Log.ERROR, TAG, t.toString());
        }
    }

    /**
     * Handles a "GetVInfo" payload, reading the format from the string field "format" and adding
     * the download type and drm type. The resulting VInfoRequestProcess is registered under
     * requestID in CGIManager before it runs.
     */
    public static void getVInfo(byte[] params) {
        Map<String, String> extraInfo = new HashMap<String, String>();
        try {
            String jsonString = Utils.byteArrayToString(params);
            JSONObject sourceObj = new JSONObject(jsonString);
            JSONObject vkeyObj = sourceObj.optJSONObject("GetVInfo");
            String requestID = vkeyObj.optString("requestId");

            String vid = vkeyObj.optString("vid");
            String format = vkeyObj.optString("format");
            int playType = vkeyObj.optInt("requestType");
            int dltype = vkeyObj.optInt("dlType");
            int isCharge = vkeyObj.optInt("isCharge");
            int drm = vkeyObj.optInt("drmType");
            String isUpc = vkeyObj.optString("isUpc");
            String param = vkeyObj.optString("extInfo");

            try {
                if (!param.isEmpty()) {
                    JSONObject jsonObject = new JSONObject(param);
                    Iterator<String> it = jsonObject.keys();

                    while (it.hasNext()) {
                        String key = it.next();
                        if (jsonObject.get(key) != null) {
                            extraInfo.put(key, jsonObject.get(key).toString());
                        }
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
                Utils.printTag(FILE_NAME, 0, Log.ERROR, TAG, t.toString());
            }

            Utils.printTag(FILE_NAME, 0, Log.INFO, TAG, "requestType:" + playType + " playID:" + requestID + " vid:" + vid + " format:" + format + " dltype:" + Integer.toString(dltype) + " isCharge:" + isCharge);

            String loginCookie = ProxyConfig.getInstance().getCookie();
            String sdtfrom = null;
            String fd = null;

            if (playType == 0) {
                sdtfrom = UserDataManager.getInstance().getOnlineSdtform();
                fd = UserDataManager.getInstance().getOnlineSdtform_2fd();
            } else {
                sdtfrom = UserDataManager.getInstance().getOfflineSdtform();
                fd = UserDataManager.getInstance().getOfflineSdtform_2fd();
            }

            // Unlike the vkey builders, this one always passes upc(isUpc), empty or not, together
            // with extraParamsMap.
            VideoRequestParas mParas = new VideoRequestParas.VInfoRequestParasBuilder(
                    vid).format(format).dlType(dltype
            ).isCharge(isCharge).requestType(playType).sdtFrom(sdtfrom
            ).drm(drm).fd(fd).loginCookie(loginCookie).requestID(requestID).upc(isUpc)
                    .extraParamsMap(extraInfo).build();


            VInfoRequestProcess vinfoProcess = new VInfoRequestProcess(
                    playType, mParas);


            CGIManager.getInstance().putVinfoRequest(requestID, vinfoProcess);

            vinfoProcess.executeRequest();
        } catch (Throwable t) {
            t.printStackTrace();
            Utils.printTag(FILE_NAME, 0, Log.ERROR, TAG, t.toString());
        }
    }

    public static void getLicense(byte[] requestID, byte[] url, byte[] images) {
    }

    /**
     * Resolves the target directory from requestID through getOfflineLogoPath. Any failure,
     * including a null byte array, is printed and swallowed.
     */
    public static void logoImageDownload(byte[] logo_url, byte[] logo_name, byte[] requestID) {
        try {
            String url = Utils.byteArrayToString(logo_url);
            String fileName = Utils.byteArrayToString(logo_name);
            String requestID_str = Utils.byteArrayToString(requestID);

            new DownloadFile(url, fileName, TencentDownloadProxy.getOfflineLogoPath(requestID_str)).execute();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * There is no try/catch here, so, unlike in logoImageDownload, any exception reaches the
     * caller.
     */
    public static void DownloadFile(byte[] fileUrl, byte[] filePath) {
        String strFileUrl = Utils.byteArrayToString(fileUrl);
        String strFilePath = Utils.byteArrayToString(filePath);
        new DownloadFile(strFileUrl, "", strFilePath).execute().execute();
    }


    /**
     * setUserData calls this for Integer values and narrowed Long values other than -1.
     */
    public native void setUserDataInt(String key, int value);

    public native void setUserDataString(String key, String value);


    /**
     * getVInfoEx's callback uses this to hand the built JSON result back under the original
     * requestID and request type.
     */
    public static native void setVInfoJson(String requestID, String jsonBody, int requestType);

    public static native void setVKeyXml(String requestID, String xmlBody, int requestType, int vkeyType);

    public static native void setVInfoXml(String requestID, String xmlBody, int requestType);

    /**
     * Reads the same "GetVInfo" payload as getVInfo but sends it through VinfoRequestJCE with a
     * callback instead of VInfoRequestProcess. formatId and linkVid are added to extraInfo as
     * strings ("" when absent). extraInfo's "flowId" entry, if present, is passed with each
     * request.
     */
    public static void getVInfoEx(byte[] params) {
        Map extraInfo = new HashMap<String, String>();
        try {
            String jsonString = Utils.byteArrayToString(params);
            JSONObject sourceObj = new JSONObject(jsonString);
            JSONObject vkeyObj = sourceObj.optJSONObject("GetVInfo");
            String requestID = vkeyObj.optString("requestId");

            String vid = vkeyObj.optString("vid");
            String format = vkeyObj.optString("format");
            int playType = vkeyObj.optInt("requestType");
            int dltype = vkeyObj.optInt("dlType");
            int isCharge = vkeyObj.optInt("isCharge");
            int drm = vkeyObj.optInt("drmType");
            String isUpc = vkeyObj.optString("isUpc");
            String param = vkeyObj.optString("extInfo");

            try {
                if (!param.isEmpty()) {
                    JSONObject jsonObject = new JSONObject(param);
                    Iterator<String> it = jsonObject.keys();

                    while (it.hasNext()) {
                        String key = it.next();
                        if (jsonObject.get(key) != null) {
                            extraInfo.put(key, jsonObject.get(key).toString());
                        }
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
                Utils.printTag(FILE_NAME, 0, Log.ERROR, TAG, t.toString());
            }
            // These two entries are written after the extInfo copy, so they overwrite any keys of
            // the same name that extInfo supplied.
            extraInfo.put("formatId", vkeyObj.optString("formatId"));
            extraInfo.put("linkVid", vkeyObj.optString("linkVid"));

            Utils.printTag(FILE_NAME, 0, Log.INFO, TAG, "requestType:" + playType + " playID:" + requestID + " vid:" + vid + " format:" + format + " dltype:" + Integer.toString(dltype) + " isCharge:" + isCharge);

            String loginCookie = ProxyConfig.getInstance().getCookie();
            String sdtfrom = null;
            String fd = null;

            // Final copies captured by the anonymous callback below, which also captures mParas,
            // extraInfo and client.
            final int finalRequestType = playType;
            final String strRequestID = requestID;
            final String strVid = vid;
            final String strFormat = format;
            final int isCharge2 = isCharge;
            if (finalRequestType == 0) {
                sdtfrom = UserDataManager.getInstance().getOnlineSdtform();
                fd = UserDataManager.getInstance().getOnlineSdtform_2fd();
            } else {
                sdtfrom = UserDataManager.getInstance().getOfflineSdtform();
                fd = UserDataManager.getInstance().getOfflineSdtform_2fd();
            }
            VideoRequestParas mParas = new VideoRequestParas.VInfoRequestParasBuilder(
                    strVid).format(strFormat).dlType(dltype
            ).isCharge(isCharge).requestType(playType).sdtFrom(sdtfrom
            ).drm(drm).fd(fd).loginCookie(loginCookie).requestID(requestID).upc(isUpc)
                    .extraParamsMap(extraInfo).build();

            // The callback reuses this same client for its retries.
            VinfoRequestJCE client = new VinfoRequestJCE();
            TVK_SDKMgr.NetworkResponseCallback mCallBack = new TVK_SDKMgr.NetworkResponseCallback() {
                // Decremented on every response, and a matching response retries while the count
                // is still 0 or above. Responses 1, 2 and 3 (count 2, 1, 0) retry and the fourth
                // (count -1) is reported, so there are at most three retries.
                private int tryCnt = 3;
                // Set when the callback is created, so the duration reported later covers every
                // retry round, not just the last request.
                private long start_request_time = System.currentTimeMillis();

                @Override
                public void onResponse(int reqId, Object rsp) {

                    if (rsp != null && rsp instanceof TVK_GetInfoResponse) {
                        Log.d("sampledev_test", "getVinfo response");

                        tryCnt--;

                        // retry while the server reports a time check failure
                        if (((TVK_GetInfoResponse)rsp).b.a == 0x55 && ((TVK_GetInfoResponse)rsp).b.b == -3
                                && tryCnt >= 0) {

                            // The values from the response are stored in CheckTime, together with
                            // the current elapsedRealtime, before the request is repeated.
                            CheckTime.mServerTime = ((TVK_GetInfoResponse)rsp).b.d;
                            CheckTime.mRandKey = ((TVK_GetInfoResponse)rsp).b.e;
                            CheckTime.mElapsedRealTime = SystemClock.elapsedRealtime();

                            // Passes this same callback, so tryCnt and start_request_time carry
                            // over into the retry.
                            client.request(mParas, "", (String) extraInfo.get("flowId"), new HashMap(), this);
                        }
                        else
                        {
                            // Any other response is reported with its elapsed time, then converted
                            // to JSON by VinfoResultJson and passed to setVInfoJson.
                            CGIReport.getInstance().Report(TencentDownloadProxy.getApplicationContext(), 1, 0, strVid, strFormat, isCharge2, (long)(System.currentTimeMillis() - start_request_time), 2, 0, ((TVK_GetInfoResponse)rsp).b.a, ((TVK_GetInfoResponse)rsp).b.b, 2, DownloadFacade.instance().getVersion());

                            DownloadFacade.setVInfoJson(strRequestID, (new VinfoResultJson((TVK_GetInfoResponse)rsp)).toString(), finalRequestType);
                        }


                    } else {

                        // A null or unexpected response is reported with reqId and then turned
                        // into a play error. For reqId 5, the listener receives code 1401005 and
                        // the text "101;1403000.5".
                        CGIReport.getInstance().Report(TencentDownloadProxy.getApplicationContext(), 1, 0, strVid, strFormat, isCharge2, (long)(System.currentTimeMillis() - start_request_time), 0, reqId, 0, 0, 2, DownloadFacade.instance().getVersion());

                        // The request id doubles as the playId for the listener lookup, parsed
                        // with 0 as the default.
                        IPlayListener playListener = DownloadFacade.instance().getPlaylistener(Utils.optInt(strRequestID, 0));
                        if (null == playListener) {
                            playListener = DownloadFacade.instance().mPlayListener;
                        }
                        if (playListener != null) {
                            playListener.onPlayError(Utils.optInt(strRequestID, 0), 1401000 + reqId, String.format("%d;%d.%d", 101, 1403000, reqId));
                        }
                    }


                }
            };

            client.request(mParas, "", (String) extraInfo.get("flowId"), new HashMap(), mCallBack);
            // The callback is registered under the request id after the request has been issued.
            VinfoRequestJCE.addResponseCallBack(strRequestID, mCallBack);

        } catch (Throwable t) {
            t.printStackTrace();
            Utils.printTag(FILE_NAME, 0, Log.ERROR, TAG, t.toString());
        }
    }

    /**
     * Maps a request id to an error code; setErrcode writes it and getErrcode reads it. Nothing
     * here removes entries, so a stored code stays in place.
     */
    private static ConcurrentHashMap<String, Integer> mCgiErrors = new ConcurrentHashMap<String, Integer>();

    /**
     * Returns -1 when no code is stored for the id. On a hit it first cancels every queued request
     * tagged with that id, then returns the stored code. The entry is kept, so repeated calls
     * return the same code and cancel again.
     */
    public static int getErrcode(byte[] requestID) {
        int errcode = -1;

        if (!mCgiErrors.isEmpty()) {
            String strReqId = Utils.byteArrayToString(requestID);

            if (!TextUtils.isEmpty(strReqId) && mCgiErrors.get(strReqId) != null) {
                VideoServiceUtil.getInstance().getRequestQueue().cancelAll(strReqId);
                errcode = mCgiErrors.get(strReqId);
            }
        }

        return errcode;
    }


    /**
     * An instance method that writes static state. ConcurrentHashMap rejects null keys, so a null
     * reqId throws NullPointerException.
     */
    public void setErrcode(String reqId, int errCode) {
        mCgiErrors.put(reqId, errCode);
    }

    public native void setAdvRemainTime(int timeMS);

    public static String getFd(byte[] guid) {
        return CKeyFacade.getfd(guid);
    }

    /**
     * Reads the global listener's remaining time in milliseconds through the static forwarder and
     * passes whole seconds on, truncating: 4500 becomes 4, and the -1 returned without a listener
     * becomes 0.
     */
    public void setCurAdvRemainTime() {

        long timeMS = getCurrentAdvRemainTime();
        setAdvRemainTime((int) (timeMS / 1000));
        Utils.printTag(FILE_NAME, 0, Log.INFO, TAG, "remainTime: " + timeMS);
    }


}
