/*
 * Keeps a push channel open for the app and hands each new message to bound clients. On most
 * networks a HeartThread holds a non-blocking TCP socket: it registers, sends heartbeats when a
 * select times out, parses framed binary messages and writes an acknowledgement for each pushed
 * message. On a non-WiFi WAP network (type 1) an HTTP poll replaces the socket. A repeating
 * RTC_WAKEUP alarm brings control back through onStartCommand, which starts everything once and
 * afterwards only refreshes the connection. Socket pushes and polled pushes both go through
 * handlePush, which checks them against the last ten seq ids and content keys persisted in
 * PushConfig before broadcasting to IPushCallback clients and maybe posting a notification.
 */
package com.tencent.firevideo.common.base.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.qq.taf.jce.JceInputStream;
import com.tencent.firevideo.common.base.logreport.MTAReport;
import com.tencent.firevideo.common.base.push.bean.BasePushMessage;
import com.tencent.firevideo.common.base.push.bean.HeartbeatRequest;
import com.tencent.firevideo.common.base.push.bean.HeartbeatResponse;
import com.tencent.firevideo.common.base.push.bean.MsgEntity;
import com.tencent.firevideo.common.base.push.bean.OtherAppPushedResponse;
import com.tencent.firevideo.common.base.push.bean.PushedRequest;
import com.tencent.firevideo.common.base.push.bean.PushedResponse;
import com.tencent.firevideo.common.base.push.bean.RegisterJceRequest;
import com.tencent.firevideo.common.base.push.bean.RegisterJceResponse;
import com.tencent.firevideo.common.base.push.bean.RegisterRequest;
import com.tencent.firevideo.common.base.push.bean.RegisterResponse;
import com.tencent.firevideo.common.global.manager.ServerSwitchManager;
import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.common.utils.device.AlarmHelper;
import com.tencent.firevideo.common.utils.device.AppUtils2;
import com.tencent.firevideo.common.utils.device.DeviceUtil;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.JceUtils;
import com.tencent.firevideo.common.utils.helper.Md5Utils;
import com.tencent.firevideo.common.utils.helper.StackTraceUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.protocol.qqfire_jce.PushHeartResponse;
import com.tencent.firevideo.protocol.qqfire_jce.PushRegisterResponse;
import com.tencent.firevideo.protocol.qqfire_jce.ThirdPushResponse;
import com.tencent.qqlive.services.BaseService;
import com.tencent.qqlive.utils.AppNetworkUtils;
import com.tencent.qqlive.utils.NetworkMonitor;
import com.tencent.qqlive.utils.ThreadManager;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

public class PushService extends BaseService {
    /**
     * Serves as the action of the alarm PendingIntent. The same string is the name of the boolean
     * extra that onStartCommand reads to tell alarm ticks apart from other starts.
     */
    private final static String ALARM_TIMER_ACTION = "alarm.push.timer.action";
    /**
     * Sent as the bid query parameter of the polling URL and as the business id in both
     * registration requests.
     */
    private static final short BUSINESS_ID = 10081;
    /**
     * Used as the auth value in the polling URL and as the key bytes of the old registration
     * request. Log lines replace it with "***".
     */
    private static final String AUTH_KEY = "YOUR_PUSH_AUTH_KEY";

    /**
     * Set to true only at the end of startPushing. setExtras and setToken clear it first, because
     * startPushing does nothing while it is true.
     */
    private volatile boolean running;
    private HeartThread heartThread;
    private long startTimeMillis;
    /**
     * Created lazily by registerCallback and set to null by onUnbind. notifyReceivers copies the
     * reference before it uses the list, so a null written later does not affect a broadcast
     * already queued.
     */
    private RemoteCallbackList<IPushCallback> callbacks;
    private AlarmManager alarmManager;
    private PendingIntent pendingIntent;

    /**
     * Holds decimal seq ids, oldest first, capped at 10 by saveSeqId and mirrored to the "id"
     * private list. The last entry becomes the seq parameter of the next poll. Code locks on this
     * list while it checks or records a push.
     */
    private final List<String> seqIds = new ArrayList<>();
    /**
     * Holds content keys built by buildContentKey, capped at 10 and mirrored to the "content"
     * private list. isFreshPush checks both seq-id strings and content keys against it.
     */
    private final List<String> contents = new ArrayList<>();

    /**
     * Sent as the reason field of RegisterJceRequest. It becomes "alarm" once an alarm tick has
     * started the service and is not set back afterwards.
     */
    private String startReason = "";

    /**
     * Returned by onBind only to callers that hold the access permission. Its methods run on
     * binder threads, not on the main thread.
     */
    private IPushService.Stub binder = new IPushService.Stub() {

        @Override
        public void setPriority(int level) {
        }

        @Override
        public void setMode(int mode) {
            PushNotifier.getInstance().setMode(mode);
        }

        @Override
        public void start() {
            PushNotifier.getInstance().start();

        }

        @Override
        public void stop() {
        }

        @Override
        public void setExtras(Map extras) {
            PushConfig.getInstance().updateConfig(extras);
            running = false;
            startPushing();
        }

        @Override
        public void registerCallback(IPushCallback callback) {
            // A null callback is ignored. After onUnbind has dropped the list, the next
            // registration creates a new empty one.
            if (callback != null) {
                try {
                    if (callbacks == null) {
                        callbacks = new RemoteCallbackList<>();
                    }
                    callbacks.register(callback);
                } catch (Exception e) {
                    LogUtils.logInfoFormat(TAg, e.toString());
                }
            }
        }

        @Override
        public void unregisterCallback(IPushCallback callback) {
            if (callback != null && callbacks != null) {
                callbacks.unregister(callback);
            }
        }

        @Override
        public long queryLong(int id) {
            if (startTimeMillis == 0) {
                startTimeMillis = System.currentTimeMillis();
            }
            return startTimeMillis;
        }

        @Override
        public void setToken(String token) {
            // The token argument is not used here. The call only forces startPushing to rebuild
            // the connection, just as setExtras does.
            running = false;
            startPushing();
        }

    };

    /**
     * Runs on an IO thread when updateConnection picks the WAP path. It also runs directly on the
     * heart thread when that thread exits without ever registering. AlarmHelper.acquire here is
     * paired with AlarmHelper.release at the end whether or not a push arrives.
     */
    private Runnable pollingTask = () -> {
        LogUtils.logInfoFormat(TAg, "start polling request");
        AlarmHelper.acquire(this.getApplicationContext());

        String url = "http://" + PushConfig.getInstance().getPollHost() + "/push/conn?bid=%d&did=%s&auth=%s&wxid=%s";
        LogUtils.logInfoFormat(TAg, "aaa75(url : " + url + ")");
        // The seq is appended before String.format runs. Stored seq ids are decimal digits, so
        // they add no format specifiers, and the four placeholders still line up with the format
        // arguments.
        if (!seqIds.isEmpty()) {
            url += "&seq=" + seqIds.get(seqIds.size() - 1);
        }

        String xml = null;
        HttpClient client = null;
        try {
            final String guid = PushConfig.getInstance().getOmgId();
            final String uid = LoginManager.getInstance().getWXOpenId();
            HttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, 30 * 1000);
            HttpConnectionParams.setSoTimeout(params, 30 * 1000);
            client = new DefaultHttpClient(params);
            // Fills the placeholders in order: bid with BUSINESS_ID through %d, then did with the
            // omg id, auth with AUTH_KEY and wxid with the open id from LoginManager.
            String formedUrl = String.format(url, BUSINESS_ID, guid,
                    AUTH_KEY, uid);
            // 日志中不输出鉴权串
            LogUtils.logInfoFormat(TAg, "aaa85(formattedUrl : " + formedUrl.replace(AUTH_KEY, "***") + ")");
            HttpPost httpPost = new HttpPost(formedUrl);
            LogUtils.logInfoFormat(TAg, "httpPost : " + httpPost.getURI().toString().replace(AUTH_KEY, "***"));
            HttpResponse response = client.execute(httpPost);
            LogUtils.logInfoFormat(TAg, "get response");
            // A status other than 200 leaves xml null. Exceptions also leave it null, so the
            // response is neither parsed nor handled.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                InputStream is = response.getEntity().getContent();
                xml = is != null ? readStream(is, "UTF-8") : null;
                LogUtils.logInfoFormat(TAg, "aaa86. responseStr : " + xml);
            }
        } catch (Exception e) {
            LogUtils.logError(TAg, "startPollingRequest error : " + e + "\n" + Log.getStackTraceString(e));
        } finally {
            if (client != null) {
                // A new DefaultHttpClient is built for each poll. Shutting down its connection
                // manager releases the pooled connection once the poll ends.
                client.getConnectionManager().shutdown();
            }
        }
        PushedResponse pushedResponse = xml != null ? parsePollingResponse(xml) : null;

        // Only a response that carries a message entity reaches handlePush. Duplicate checks still
        // happen inside handlePush.
        if (pushedResponse != null && pushedResponse.getMsgEntity() != null) {
            AlarmHelper.acquireExtended(this.getApplicationContext());
            handlePush(pushedResponse);
            LogUtils.logInfoFormat(TAg, "PushConn: " + pushedResponse.toString());
        }

        AlarmHelper.release();

        LogUtils.logInfoFormat(TAg, "end polling request");
    };

    /**
     * Type 1 (WAP) uses the poll interval. Every other type, including no network, uses the push
     * interval. The same value sets the alarm period and half of the heart thread's select
     * timeout.
     */
    private long getAlarmInterval() {
        if (1 == getPushType()) {
            // wap 环境
            return PushConfig.getInstance().getPollAlarmInterval();
        }
        return PushConfig.getInstance().getPushAlarmInterval();
    }

    /**
     * Decodes the stream with the given charset and joins its lines with "\n". A newline follows
     * every line, including the last, so "a\r\nb" becomes "a\nb\n". A read error mid-stream
     * returns the text read so far.
     */
    public static String readStream(InputStream is, String encoding) {
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = null;
        String line;
        try {
            try {
                reader = new BufferedReader(new InputStreamReader(is, encoding));
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                    builder.append("\n");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return builder.toString();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Synchronized, and does nothing while running is true. The old alarm and heart thread go
     * first, then updateConnection(false) opens a fresh channel, and only then is the alarm
     * rescheduled with the interval that fits the current network.
     */
    private synchronized void startPushing() {
        if (!running) {
            cancelAlarm();
            stopHeartThread();
            // stopHeartThread has just set heartThread to null, so on network type 0 this call
            // always starts a new thread. The runByAlarmMgr flag only matters when a thread is
            // already alive.
            updateConnection(false);
            startAlarm();
            running = true;
        }

    }

    /**
     * Runs with the seqIds lock held, called from handlePush. The IPC broadcast is moved to an IO
     * thread, so the socket or polling thread does not block on remote clients.
     */
    private void notifyReceivers(PushData pushData, PushedResponse pushedResponse) {
        if (pushedResponse != null) {
            // Only a positive mode in the message changes the notifier mode. A zero or negative
            // mode leaves the current mode in place.
            if (pushedResponse.getMsgEntity() != null && pushedResponse.getMsgEntity().mode > 0) {
                PushNotifier.getInstance().setMode(pushedResponse.getMsgEntity().mode);
            }

            final RemoteCallbackList<IPushCallback> list = callbacks;
            if (list != null) {
                ThreadManager.getInstance().execIo(() -> {
                    try {
                        // RemoteCallbackList does not allow beginBroadcast while another broadcast
                        // on the same list is still open. Locking on the list makes queued
                        // broadcasts run one after another.
                        synchronized (list) {
                            int N = list.beginBroadcast();
                            try {
                                for (int i = 0; i < N; i++) {
                                    try {
                                        list.getBroadcastItem(i).onPushReceived(pushData);
                                    } catch (RemoteException e) {
                                        LogUtils.logDebug(TAg, "RemoteException");
                                    }
                                }
                            } finally {
                                list.finishBroadcast();
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.logDebug(TAg, StackTraceUtils.getStackTraceString(e));
                    }
                });
            }

            // Apart from the client broadcast, a notification is posted only when pushes are
            // allowed in config and the app is not in the foreground.
            if (PushConfig.getInstance().isAllowPush() && !AppUtils2.isAppOnTop(getApplicationContext())) {
                PushNotifier.getInstance().showNotification(pushedResponse.getMsgEntity());
            }

        }
    }

    /**
     * Shared by the socket path and the polling path. A message is delivered only if pushes are
     * allowed, the entity is present and isFreshPush accepts it. After delivery, recordPushed
     * stores its seq id and content key, so later copies are dropped.
     */
    private void handlePush(PushedResponse pushedResponse) {
        if (pushedResponse != null && pushedResponse.getMsgEntity() != null) {
            MsgEntity msg = pushedResponse.getMsgEntity();
            PushData pushData = new PushData();

            LogUtils.logInfoFormat(TAg, "handle push:" + pushedResponse.toString());

            if (PushConfig.getInstance().isAllowPush()) {
                LogUtils.logInfoFormat(TAg, "handle push is allow");
                // Holding the seqIds lock makes check, notify and record one step. Two threads
                // cannot both judge the same seq as fresh.
                synchronized (seqIds) {
                    if (!isFreshPush(pushedResponse)) {
                        LogUtils.logInfoFormat(TAg, "is not fresh push :" + pushedResponse.toString());
                    } else {
                        pushData.msgType = msg.msgType;
                        pushData.actionJump = msg.actionJump;
                        LogUtils.logInfoFormat(TAg, "notifyReceiver :" + pushedResponse.toString());
                        notifyReceivers(pushData, pushedResponse);
                        recordPushed(pushedResponse);
                    }
                }

            }
        }

    }

    @Override
    public IBinder onBind(Intent arg0) {
        LogUtils.logInfoFormat(TAg, "onBind");
        if (checkCallingOrSelfPermission("com.tencent.firevideo.permission.ACCESS_PUSH_SERVICE") == PackageManager.PERMISSION_DENIED) {
            LogUtils.logError(TAg, "onBind,Permission Denied!");
            return null;
        }
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtils.logInfoFormat(TAg, "onUnbind");
        // All remote callbacks are dropped when clients unbind. Returning true tells Android to
        // call onRebind for later binds, not onBind.
        callbacks = null;
        return true;
    }

    @Override
    public void onCreate() {
        LogUtils.logInfoFormat(TAg, "onCreate");
        // Loads the persisted dedup history, so a restarted service still rejects pushes it
        // delivered before.
        seqIds.addAll(PushConfig.getInstance().getPrivateList("id"));
        contents.addAll(PushConfig.getInstance().getPrivateList("content"));
        NetworkMonitor.getInstance().register(connectivityListener);
    }

    /**
     * Connection and connectivity changes both schedule a reconnect. Only a plain disconnect is
     * logged and nothing else.
     */
    private NetworkMonitor.ConnectivityChangeListener connectivityListener = new NetworkMonitor.ConnectivityChangeListener() {

        @Override
        public void onDisconnected(AppNetworkUtils.NetInfo oldNetInfo) {
            LogUtils.logInfoFormat(TAg, "onDisconnected");
        }

        @Override
        public void onConnectivityChanged(AppNetworkUtils.NetInfo oldNetInfo, AppNetworkUtils.NetInfo newNetInfo) {
            LogUtils.logInfoFormat(TAg, "onConnectivityChanged");
            scheduleReconnect();
        }

        @Override
        public void onConnected(AppNetworkUtils.NetInfo netInfo) {
            LogUtils.logInfoFormat(TAg, "onConnected");
            scheduleReconnect();
        }
    };

    private void scheduleReconnect() {
        // The 1800 ms delay lets the new network settle. The task runs on the main thread: it
        // resets the retry budget that createSocket caps at four attempts, then wakes the live
        // heart thread or starts a new one.
        FireApplication.postToMainThreadDelayed(() -> {
            resetRetryCount();
            updateConnection(true);
        }, 1800L);
    }

    private synchronized void resetRetryCount() {
        if (heartThread != null) {
            heartThread.retryCount = 0;
        }
    }

    /**
     * Picks the channel from getPushType. Type 0 keeps or starts the heart thread. Type 1 queues
     * one poll per call. Type 2 only logs. Any path other than type 0, including an empty omg id,
     * stops the heart thread.
     */
    private void updateConnection(boolean runByAlarmMgr) {
        boolean needHeartThread = false;
        if (!TextUtils.isEmpty(PushConfig.getInstance().getOmgId())) {
            int connectedType = getPushType();
            LogUtils.logInfoFormat(TAg, "PushType = " + connectedType);
            if (connectedType == 0) {
                if (!isHeartThreadAlive()) {
                    LogUtils.logDebug(TAg, "start heartbeat thread");
                    startHeartThread();
                } else if (runByAlarmMgr) {
                    LogUtils.logDebug(TAg, "wake up heartbeat thread to send a heartbeat package");
                    wakeHeartThread();
                }
                needHeartThread = true;
            } else if (connectedType == 1) {
                // On WAP each alarm tick or connectivity event leads to one HTTP poll. No socket
                // is kept open.
                ThreadManager.getInstance().execIo(pollingTask);
            } else {
                LogUtils.logDebug(TAg, "no available network");
            }
        }

        if (!needHeartThread) {
            stopHeartThread();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.logInfoFormat(TAg, "onStartCommand");
        try {
            boolean runByAlarmMgr = false;
            if (null != intent) {
                // An intent carrying this boolean extra set to true counts as an alarm tick. It
                // also marks startReason for the next registration.
                runByAlarmMgr = intent.getBooleanExtra(ALARM_TIMER_ACTION, false);
                if (runByAlarmMgr) {
                    startReason = "alarm";
                }
            }
            // The first start builds everything through startPushing. Later starts only refresh
            // the connection, and an alarm tick makes a live heart thread send a heartbeat.
            if (running) {
                updateConnection(runByAlarmMgr);
            } else {
                startPushing();
            }
            AlarmHelper.refresh();
            flags = Service.START_STICKY;
        } catch (Exception e) {
            LogUtils.logErrorThrowable(TAg, e);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        LogUtils.logInfoFormat(TAg, "onDestroy");
        LogUtils.logDebug(TAg, "start onDestroy");
        NetworkMonitor.getInstance().unregister(connectivityListener);
        cancelAlarm();
        stopHeartThread();
        super.onDestroy();
        LogUtils.logDebug(TAg, "end onDestroy");
    }

    /**
     * Owns the socket, the selector and readBuffer. Only this thread reads or writes them, except
     * for stopThread and wakeUp. Each instance is started once and discarded after stopThread.
     */
    private class HeartThread extends Thread {
        private Selector mSelector;
        private SocketChannel mSocketChannel;
        /**
         * Written by stopThread from other threads and checked by the loop, which leaves after the
         * current iteration once it is false.
         */
        private volatile boolean mIsRunning = true;
        private Context mContext;

        /**
         * Counts createSocket attempts since data last arrived from the server. A successful read
         * sets it back to 0, and so does resetRetryCount from the main thread.
         */
        int retryCount = 0;
        /**
         * Counts heartbeats sent since the last successful read. A third silent select window
         * closes the connection.
         */
        private int heartbeatMissCount = 0;
        /**
         * Counts reads that left an unfinished frame in readBuffer. run resets the connection once
         * it exceeds 5.
         */
        private int mRecPartialPackageCount = 0;
        /**
         * Set after a successful registration response. If it is still false when the thread
         * exits, the exit path falls back to one HTTP poll.
         */
        private boolean mIsRegistered = false;
        private InetSocketAddress mRemoteAddress = null;

        HeartThread(Context context) {
            super("PushHeartThread");
            mContext = context;
        }

        /**
         * Called from service threads. Closing the selector wakes a select that is blocked.
         * Because the socket is now null, the loop throws, sees mIsRunning false in the catch and
         * breaks.
         */
        synchronized void stopThread() {
            LogUtils.logInfoFormat(TAg, "stopThread()");
            mIsRunning = false;
            try {
                closeSocket();
            } catch (Throwable e) {
                LogUtils.logErrorThrowable(TAg, e);
            }
        }

        /**
         * Used only to add the server address to error logs. It falls back to "Unknown" if the
         * address never resolved.
         */
        private String getServerIp() {
            String serverip = "Unknown";
            if (mRemoteAddress != null) {
                try {
                    serverip = mRemoteAddress.getAddress().getHostAddress();
                } catch (Exception e) {
                }
            }
            return serverip;
        }

        /**
         * Does nothing while a channel exists, so a reconnect needs closeSocket first. Each call
         * uses one attempt. The thread stops with no network or on the fourth attempt. The second
         * and third attempts sleep 600 ms times the count: 1200 ms, then 1800 ms.
         */
        private void createSocket() throws IOException, InterruptedException {
            if (mSocketChannel != null) {
                return;
            }
            LogUtils.logInfoFormat(TAg, "registerOEMToken socket start");

            retryCount++;
            if (getPushType() == TYPE_NETWORK_NONE) {
                LogUtils.logInfoFormat(TAg, "no network is available!, getConnectedType = " + TYPE_NETWORK_NONE);
                stopThread();
                throw new SocketException("no network is available!");
            }

            if (retryCount >= 4) {
                LogUtils.logError(TAg, "will exit, mRetryCount=" + retryCount);
                getPushType();
                stopThread();
                throw new SocketException("reach retry max limitation");
            }

            if (retryCount >= 2) {
                Thread.sleep(600 * retryCount);
            }
            LogUtils.logInfoFormat(TAg, "create a new socket, mRetryCount=" + retryCount);

            // These system properties apply to the whole process. They make later address lookups
            // and sockets prefer IPv4.
            System.setProperty("java.net.preferIPv4Stack", "true");
            System.setProperty("java.net.preferIPv6Addresses", "false");

            // 清空缓存区
            readBuffer.clear();
            mRecPartialPackageCount = 0;
            mRemoteAddress = null;
            String realHost = PushConfig.getInstance().getPushHost();
            int realPort = PushConfig.getInstance().getPushPort();
            // Host and port are swapped only when debugging is enabled and the debug server is
            // selected.
            if (DebugConfig.isDebugEnabled() && ServerSwitchManager.getInstance().isDebugServer()) {
                realHost = PushServerConfig.resolveHost(realHost);
                realPort = PushServerConfig.resolvePort(realPort);
            }
            LogUtils.logError(TAg, "aaa111(conn realHost : " + realHost + ", realPort : " + realPort + ")");
            mRemoteAddress = new InetSocketAddress(realHost, realPort);
            mSelector = Selector.open();
            mSocketChannel = SocketChannel.open();
            // The channel is non-blocking, so connect returns at once. run finishes the connection
            // when the selector reports OP_CONNECT.
            mSocketChannel.configureBlocking(false);
            mSocketChannel.socket().setTcpNoDelay(true);
            mSocketChannel.connect(mRemoteAddress);
            mSocketChannel.register(mSelector, SelectionKey.OP_CONNECT);
            LogUtils.logInfoFormat(TAg, "init_socket_end");
        }

        /**
         * Fields are set to null after closing so createSocket will build a new selector and
         * channel. Close errors are logged and then ignored.
         */
        private void closeSocket() {
            if (mSelector != null) {
                try {
                    mSelector.close();
                } catch (Exception e) {
                    LogUtils.logError(TAg, "close mSelector error : " + e);
                }
                mSelector = null;
            }
            if (mSocketChannel != null) {
                try {
                    mSocketChannel.close();
                } catch (Throwable e) {
                    LogUtils.logError(TAg, "close mSocketChannel error : " + e);
                }
                mSocketChannel = null;
            }
            if (readBuffer != null) {
                readBuffer.clear();
            }
            LogUtils.logDebug(TAg, "close socket");
        }

        /**
         * Reads frames one after another. Each frame has a 1-byte start marker 2, then length,
         * version and command as shorts, and an 8-byte seq, which makes a 15-byte header. After
         * the body comes a 1-byte end marker 3. length counts the whole frame, so the body is
         * length minus 16.
         */
        List<BasePushMessage> parsePushMessages(byte[] data, int dataLen) {
            ByteArrayInputStream byteArrayInputStream = null;
            DataInputStream dataInputStream = null;
            List<BasePushMessage> messages = new ArrayList<>();

            try {
                byteArrayInputStream = new ByteArrayInputStream(data);
                dataInputStream = new DataInputStream(byteArrayInputStream);

                int parsed = 0;
                byte identifer, crc;
                BasePushMessage baseMessage;
                short length, version, command;
                RegisterResponse registerResponse;
                PushedResponse pushedResponse;
                HeartbeatResponse heartbeatResponse;
                RegisterJceResponse registerJceResponse;
                long seq;
                OtherAppPushedResponse otherAppPushedResponse;
                // Stops when parsed reaches dataLen, or earlier at a wrong start marker, an
                // unknown command, a wrong end marker or an IOException. The caller works out how
                // many bytes were consumed from the messages returned.
                do {
                    identifer = dataInputStream.readByte();
                    if (identifer != 2) {
                        break;
                    }

                    length = dataInputStream.readShort();
                    version = dataInputStream.readShort();
                    command = dataInputStream.readShort();
                    seq = dataInputStream.readLong();
                    byte[] responseData;
                    int responseDataLen;
                    LogUtils.logInfoFormat(TAg, "parsePushResponse command: " + command);
                    switch (command) {
                        case 257:
                            registerResponse = new RegisterResponse();
                            baseMessage = registerResponse;
                            registerResponse.setIdentifier(identifer);
                            registerResponse.setLength(length);
                            registerResponse.setVersion(version);
                            registerResponse.setExtLen(command);

                            // The register response body is read as one result byte.
                            // dispatchMessages treats any nonzero result as a failure.
                            registerResponse.setResult(dataInputStream.readByte());
                            break;
                        case 1794:
                            heartbeatResponse = new HeartbeatResponse();
                            baseMessage = heartbeatResponse;
                            baseMessage.setIdentifier(identifer);
                            baseMessage.setLength(length);
                            baseMessage.setVersion(version);
                            baseMessage.setExtLen(command);

                            // Example: a heartbeat frame with length 40 carries 24 body bytes,
                            // which are parsed as PushHeartResponse. A frame with length 16 has no
                            // body, and nothing more is read.
                            responseDataLen = length - 16;
                            if (responseDataLen > 0) {
                                responseData = new byte[responseDataLen];
                                if (dataInputStream.read(responseData) != -1) {
                                    PushHeartResponse heartResponse = JceUtils
                                            .parseStruct(responseData, PushHeartResponse.class);
                                    if (null != heartResponse) {
                                        heartbeatResponse.setHeartResponse(heartResponse);
                                    }
                                }
                            }
                            break;
                        case 515:
                            pushedResponse = new PushedResponse();
                            baseMessage = pushedResponse;
                            baseMessage.setIdentifier(identifer);
                            baseMessage.setLength(length);
                            baseMessage.setVersion(version);
                            baseMessage.setExtLen(command);
                            // A push body is laid out as a flag byte, a 4-byte seq id, a 2-byte
                            // message length and that many UTF-8 bytes of JSON.
                            // PushUtils.parseJsonMsg turns the JSON into a MsgEntity.
                            pushedResponse.setFlag(dataInputStream.readByte());
                            int seqId = dataInputStream.readInt();
                            pushedResponse.setSeqId(seqId);
                            LogUtils.logInfoFormat(TAg, "aaa79 : " + String.valueOf(pushedResponse.getSeqId()));

                            short msgLen = dataInputStream.readShort();
                            pushedResponse.setMsgLength(msgLen);
                            // A zero message length leaves the entity null. handlePush then
                            // ignores the push, but dispatchMessages still acknowledges it.
                            if (msgLen != 0) {
                                byte[] contentBuf = new byte[msgLen];
                                dataInputStream.read(contentBuf);
                                logBytes("aaa76 : ", contentBuf);

                                String msg = new String(contentBuf, StandardCharsets.UTF_8);
                                LogUtils.logInfoFormat(TAg, "aaa57 : " + Arrays.toString(contentBuf));
                                LogUtils.logInfoFormat(TAg, "aaa56 : " + msg);
                                logBytes("aaa77 : ", msg.getBytes());
                                logBytes("aaa78 : ", msg.getBytes(StandardCharsets.UTF_8));
                                MsgEntity entity = PushUtils.parseJsonMsg(msg);
                                pushedResponse.setMsgEntity(entity);
                            }

                            break;
                        case 1793:
                            registerJceResponse = new RegisterJceResponse();
                            baseMessage = registerJceResponse;
                            baseMessage.setLength(length);
                            responseDataLen = length - 16;
                            if (responseDataLen > 0) {
                                responseData = new byte[responseDataLen];
                                if (dataInputStream.read(responseData) != -1) {
                                    PushRegisterResponse registerResponseStruct = JceUtils
                                            .parseStruct(responseData, PushRegisterResponse.class);
                                    if (null != registerResponseStruct) {
                                        registerJceResponse.setRegisterResponse(registerResponseStruct);
                                    }
                                }
                            }
                            break;
                        case 2049:
                            LogUtils.logInfoFormat(TAg, "OtherAppPushedResponse");

                            otherAppPushedResponse = new OtherAppPushedResponse();
                            baseMessage = otherAppPushedResponse;
                            baseMessage.setIdentifier(identifer);
                            baseMessage.setLength(length);
                            baseMessage.setVersion(version);
                            baseMessage.setExtLen(command);
                            // For this command the header seq is stored as the news seq. The body
                            // is decoded as ThirdPushResponse with UTF-8 strings. A decode failure
                            // is logged and the message is still kept.
                            otherAppPushedResponse.setNewsSeq(seq);

                            responseDataLen = length - 16;
                            otherAppPushedResponse.setMessageLength(responseDataLen);

                            LogUtils.logInfoFormat(TAg, "OtherAppPushedResponse length:"
                                    + length + " responseDataLenLen:" + responseDataLen + " seq:" + seq);

                            if (responseDataLen != 0) {
                                responseData = new byte[responseDataLen];
                                dataInputStream.read(responseData);
                                logBytes("aaa86 : ", responseData);

                                try {
                                    JceInputStream onPushResInputStream = new JceInputStream(responseData);
                                    onPushResInputStream.setServerEncoding("utf-8");
                                    ThirdPushResponse thirdPushResponse = new ThirdPushResponse();
                                    thirdPushResponse.readFrom(onPushResInputStream);
                                    otherAppPushedResponse.setThirdPushResponse(thirdPushResponse);
                                } catch (Throwable e) {
                                    LogUtils.logErrorThrowable(TAg, e);
                                }
                                LogUtils.logInfoFormat(TAg, "OtherAppPushedResponse data:"
                                        + otherAppPushedResponse.toString());
                            }

                            break;
                        default:
                            baseMessage = null;
                            break;
                    }

                    // 未知命令：不读结束符，直接停止解析
                    if (baseMessage == null) {
                        break;
                    }
                    // The message counts only if the end marker is 3. Otherwise parsing stops, and
                    // the frame's bytes stay unconsumed for dispatchMessages.
                    crc = dataInputStream.readByte();
                    if (crc == 3) {
                        // Example: dataLen 56 holding frames of 40 and 16 bytes. parsed becomes
                        // 40, which is less than 56, so the loop continues. It becomes 56 after
                        // the second frame and the loop ends.
                        parsed += length;
                        baseMessage.setEndIdentifier(crc);
                        messages.add(baseMessage);
                    } else {
                        break;
                    }
                } while (parsed < dataLen);
            } catch (IOException e) {
            } finally {
                try {
                    if (dataInputStream != null) {
                        dataInputStream.close();
                    }
                } catch (Exception e) {
                }
            }

            return messages;
        }

        /**
         * Handles the parsed messages, keeps any unconsumed tail for the next read, and returns
         * the acknowledgements that run must write. A SocketException thrown here makes run
         * reconnect.
         */
        private List<BasePushMessage> dispatchMessages(byte[] data, int dataLen)
                throws SocketException {
            List<BasePushMessage> messages = parsePushMessages(data, dataLen);
            List<BasePushMessage> heartbeatRequests = new ArrayList<>();

            LogUtils.logDebug(TAg, "aaa54(解出的响应消息数量 : " + messages.size() + ")");

            int consumedLength = 0;
            for (int i = 0; i < messages.size(); ++i) {
                BasePushMessage msg = messages.get(i);
                if (msg == null) {
                    continue;
                }

                // Each message's frame length is added up, so consumedLength marks where the
                // unparsed bytes begin.
                consumedLength += msg.getLength();
                if (msg instanceof RegisterResponse) {
                    LogUtils.logDebug(TAg, "stRegisterResponse");
                    if (((RegisterResponse) msg).getResult() != 0) {
                        LogUtils.logError(TAg, "aaa34(注册失败)");
                        throw new SocketException("Register failed!");
                    }

                    LogUtils.logInfoFormat(TAg, "aaa35(注册成功)");
                    mIsRegistered = true;
                } else if (msg instanceof RegisterJceResponse) {
                    LogUtils.logDebug(TAg, "RegisterJceResponse");
                    if (((RegisterJceResponse) msg).getStatus() != 0) {
                        LogUtils.logError(TAg, "aaa36(注册失败)");
                        throw new SocketException("Register failed!");
                    }

                    LogUtils.logInfoFormat(TAg, "aaa37(注册成功)");
                    mIsRegistered = true;
                } else if (msg instanceof PushedResponse) {
                    LogUtils.logDebug(TAg, "aaa38(stPushedResponse)");
                    AlarmHelper.acquireExtended(getApplicationContext());

                    PushedResponse pushedResponse = (PushedResponse) msg;
                    handlePush(pushedResponse);
                    // Every pushed message is acknowledged with its seq id, even one that
                    // handlePush dropped as a duplicate or because pushes are disabled.
                    BasePushMessage reponse = new PushedRequest(pushedResponse.getSeqId());
                    LogUtils.logDebug(TAg, "aaa55(准备一个回包，消息号 : " + pushedResponse.getSeqId() + ")");
                    heartbeatRequests.add(reponse);
                } else if (msg instanceof HeartbeatResponse) {
                    LogUtils.logInfoFormat(TAg, "aaa39(心跳响应,stHeartbeatResponse: msg= " + msg.toString() + ")");
                } else {
                    LogUtils.logError(TAg, "aaa40(未知消息类型)");
                    throw new SocketException("unknown package!");
                }

            }

            // Example: dataLen 100 of which frames take up 70. The remaining 30 bytes move to the
            // front of readBuffer with position 30, so the next channel read appends after them.
            if (consumedLength < dataLen) {
                // 把上个包多余未读的数据保存下来，等待下次数据的到来，再一起处理
                byte[] buf = new byte[dataLen - consumedLength];
                System.arraycopy(data, consumedLength, buf, 0, buf.length);
                readBuffer.clear();
                readBuffer.put(buf);
            } else {
                readBuffer.clear();
            }

            // One message parsed and bytes left over sets the count to 1. A read that parsed
            // nothing but left bytes adds one. A read that used every byte resets it to 0.
            if (messages.size() > 0) {
                if (readBuffer.position() == 0) {
                    // 若当前byte buffer是空的，说明读取的数据正好是等于消息数据的一个或多个包
                    mRecPartialPackageCount = 0;
                } else {
                    mRecPartialPackageCount = 1;
                }
            } else if (readBuffer.position() != 0) {
                mRecPartialPackageCount++;
            }

            if (mRecPartialPackageCount != 0) {
                LogUtils.logError(TAg, "mRecPartialPackageCount = " + mRecPartialPackageCount);
            }
            return heartbeatRequests;
        }

        /**
         * A 10 KB buffer that persists across reads and holds partial frames. run resets the
         * connection once more than 5 KB sit unparsed.
         */
        private ByteBuffer readBuffer = ByteBuffer.allocate(10 * 1024);

        /**
         * Makes a blocked select return 0. The loop then treats this as a quiet window: on a
         * connected channel it sends a heartbeat, which is how alarm ticks produce heartbeats.
         */
        void wakeUp() {
            if (null == mSelector) {
                return;
            }

            LogUtils.logDebug(TAg, "wakeup!");
            try {
                mSelector.wakeup();
            } catch (Throwable e) {
                LogUtils.logError(TAg, "aaa106, wakeup error : " + e);
            }
        }

        @Override
        public void run() {
            int connectionErrorCode = 0;
            while (mIsRunning) {
                try {
                    LogUtils.logDebug(TAg, "进入while循环");
                    createSocket();
                    // Releases the AlarmHelper hold taken by startHeartThread, wakeHeartThread or
                    // the previous pass, before the thread blocks in select.
                    AlarmHelper.release();
                    if (!mIsRunning) {
                        LogUtils.logInfoFormat(TAg, "mIsRunning == false, break while loop");
                        stopThread();
                        break;
                    }
                    LogUtils.logDebug(TAg, "aaa33(即将select)");
                    // The timeout is twice the alarm interval. With an interval of 60000 ms,
                    // select waits up to 120 seconds unless data, a connect event or wakeUp
                    // arrives first.
                    int nNum = mSelector.select(getAlarmInterval() * 2);
                    AlarmHelper.acquire(mContext);
                    LogUtils.logDebug(TAg, "aaa1(select通过) nNum:" + nNum);
                    if (nNum == 0) {
                        // 服务器无法连接
                        if (mSocketChannel == null || !mSocketChannel.isConnected()) {
                            connectionErrorCode = 910002;
                            LogUtils.logError(TAg, "aaa6(server is not connectable, reconnect)");
                            throw new SocketException(connectionErrorCode + ".server is not connectable, reconnect");
                        } else {
                            LogUtils.logDebug(TAg, "aaa2");
                            // The third timeout with no reply in between closes the connection.
                            // The first two timeouts each send a heartbeat and raise the count to
                            // 1 and then 2.
                            if (heartbeatMissCount >= 2) {
                                connectionErrorCode = 910001;
                                LogUtils.logInfoFormat(TAg, "aaa3(发心跳后接收超时,lost too many heartbeat package)");
                                throw new SocketException(connectionErrorCode + ".lost too many heartbeat package!");
                            } else {
                                LogUtils.logDebug(TAg, "aaa4(第一次接收超时，准备发心跳)");
                                BasePushMessage heatPkg = new HeartbeatRequest(AppUtils2.isLauncherForeground(PushService.this));
                                mSocketChannel.write(ByteBuffer.wrap(heatPkg.encode()));
                                // Registering again replaces the interest set with OP_READ, so the
                                // channel is watched for the heartbeat reply.
                                mSocketChannel.register(mSelector, SelectionKey.OP_READ);
                                heartbeatMissCount++;
                                LogUtils.logDebug(TAg, "#####,sent a heartbeat " + heatPkg.toString());
                            }
                        }
                    } else {
                        LogUtils.logDebug(TAg, "aaa5(任务响应成功)");
                        if (mSelector.selectedKeys() == null) {
                            LogUtils.logError(TAg, "aaa5(任务响应成功, however mSelector.selectedKeys() == null !!!)");
                            return;
                        }
                        Iterator<SelectionKey> iterator = mSelector.selectedKeys().iterator();
                        while (iterator.hasNext()) {
                            LogUtils.logDebug(TAg, "aaa7(循环处理任务)");
                            SelectionKey key = iterator.next();
                            // Keys must be removed by hand. A selector never empties its
                            // selected-key set, so a key left in it would be handled again on the
                            // next pass.
                            iterator.remove();
                            if (key.isConnectable()) {
                                LogUtils.logInfoFormat(TAg, "aaa8(连接成功的任务)");
                                boolean finished = false;
                                SocketChannel channel = (SocketChannel) key.channel();
                                // finishConnect completes the non-blocking connect started in
                                // createSocket. It returns false, or throws, when the connection
                                // is not established.
                                if (channel != null && channel.isConnectionPending()) {
                                    finished = channel.finishConnect();
                                }

                                if (!finished) {
                                    connectionErrorCode = 910003;
                                    LogUtils.logError(TAg, "aaa10(连接失败)");
                                    throw new SocketException(connectionErrorCode + ".need to create a new socket!");
                                }

                                LogUtils.logInfoFormat(TAg, "aaa9(确认连接成功,即将发注册消息,finishConnect, will send a regist package)");

                                // 连接成功，开始注册
                                byte[] requestBuf = null;
                                // A PushConfig switch selects the registration format. The Jce
                                // request carries network type, business id, formatted app version
                                // and startReason. The older request carries AUTH_KEY and the
                                // network type.
                                if (PushConfig.getInstance().isRegisterJceEnabled()) {
                                    LogUtils.logInfoFormat(TAg, "aaa80(使用新的注册协议)：" + PushUtils.formatVersion(AppUtils2.getBuildVersion()));
                                    RegisterJceRequest request = new RegisterJceRequest(
                                            String.valueOf(PushUtils.toPushNetworkType(PushService.this)), String.valueOf(BUSINESS_ID),
                                            PushUtils.formatVersion(AppUtils2.getBuildVersion()), startReason);
                                    requestBuf = request.encode();
                                } else {
                                    LogUtils.logInfoFormat(TAg, "aaa81(使用旧的注册协议)");
                                    RegisterRequest request = new RegisterRequest(AUTH_KEY.getBytes(), BUSINESS_ID);
                                    request.setNetworkType(PushUtils.toPushNetworkType(PushService.this));
                                    requestBuf = request.encode();
                                }

                                if (requestBuf != null) {
                                    channel.write(ByteBuffer.wrap(requestBuf));
                                    channel.register(mSelector, SelectionKey.OP_READ);//写完就注册读取的消息
                                } else {
                                    // If no request bytes could be built, nothing is sent. When
                                    // the omg id also fails validation, a guid error event is
                                    // reported with device identifiers.
                                    if (!PushUtils.isValidGuid(PushConfig.getInstance().getOmgId())) {
                                        MTAReport.reportUserEvent("push_guid_error",
                                                new String[]{"guid", PushConfig.getInstance().getOmgId(),
                                                "imsi", DeviceUtil.getSubscriberId(PushService.this.getApplicationContext()),
                                                "imei", DeviceUtil.getDeviceId(PushService.this.getApplicationContext()),
                                                "appver", AppUtils2.getBuildVersion()});
                                    }
                                }
                                LogUtils.logInfoFormat(TAg, "sent regist package");
                            } else if (key.isReadable()) {
                                LogUtils.logDebug(TAg, "aaa11(读取成功的任务)");
                                SelectableChannel channel = key.channel();
                                if (channel == mSocketChannel) {
                                    LogUtils.logDebug(TAg, "aaa12(确认读取成功)");

                                    // Reads after any leftover bytes from earlier. flip then sets
                                    // limit to the total buffered and position to 0, and
                                    // dispatchMessages relies on that.
                                    int len = mSocketChannel.read(readBuffer);
                                    readBuffer.flip();
                                    // A return of -1 means the server closed the stream. Together
                                    // with 0, it makes the loop reconnect.
                                    if (len <= 0) {
                                        connectionErrorCode = 910004;
                                        LogUtils.logError(TAg, "aaa13(读取长度小于1)");
                                        throw new SocketException(connectionErrorCode + ". closed by server! " + len);
                                    }
                                    LogUtils.logDebug(TAg, "aaa14(读取长度正常)mByteBuffer.size = " + readBuffer.limit());
                                    // 收到server发来的数据，表示连接是正常的，可以将连接失败的次数清零
                                    retryCount = 0;
                                    heartbeatMissCount = 0;
                                    List<BasePushMessage> resps = dispatchMessages(readBuffer.array(), readBuffer.limit());
                                    // Too many partial reads in a row, or more than 5 KB of
                                    // unparsed bytes, count as a corrupted stream, and the
                                    // connection is rebuilt.
                                    if (mRecPartialPackageCount > 5 || readBuffer.position() > 5 * 1024) {
                                        connectionErrorCode = 910005;
                                        LogUtils.logError(TAg, "aaa15(取数据异常)");
                                        throw new SocketException(connectionErrorCode + ".unknown package, too long, reset connection");
                                    }
                                    for (BasePushMessage resp : resps) {
                                        LogUtils.logInfoFormat(TAg, "aaa16(逐一写消息), msg : " + resp);
                                        // encode is called twice for each message: once to check
                                        // for null and once to write. Messages that encode to null
                                        // are skipped.
                                        if (null == resp || null == resp.encode()) {
                                            continue;
                                        }
                                        mSocketChannel.write(ByteBuffer.wrap(resp.encode()));
                                    }
                                } else {
                                    if (channel != null) {
                                        LogUtils.logError(TAg, "aaa17(channel不对unknown package type： " + channel.getClass().getName() + "," + channel.toString() + ")");
                                        throw new SocketException("910006. unknown package type： " + channel.getClass().getName());
                                    }
                                    connectionErrorCode = 910006;
                                }
                            }
                        }
                    }
                } catch (Throwable e) {
                    // Errors that set no specific code are recorded as 910007.
                    if (connectionErrorCode == 0) {
                        connectionErrorCode = 910007;
                    }
                    LogUtils.logError(TAg, "aaa18, exception : " + e);
                    if (mIsRunning) {
                        try {
                            String errMsg = "HeartThread while loop() catch a exception, server ip("
                                    + getServerIp() + "), " + e.toString();
                            StringWriter sw = new StringWriter();
                            PrintWriter pw = new PrintWriter(sw);
                            e.printStackTrace(pw);
                            errMsg += "\n====Stack:=====\n" + sw.toString();
                            LogUtils.logError(TAg, errMsg);
                            // While still running, the loop reconnects at once, within the retry
                            // limit in createSocket. An exception thrown here is logged, and the
                            // next pass tries createSocket again.
                            closeSocket();
                            createSocket();
                        } catch (Throwable e1) {
                            LogUtils.logError(TAg, "aaa71. close socket error : " + e1);
                        }
                    } else {
                        LogUtils.logError(TAg, "aaa18 mIsRunning == false, quit thread");
                        break;
                    }

                }

            }

            // release resources
            try {
                LogUtils.logDebug(TAg, "aaa19");
                // Runs after the loop ends for any reason, including stopThread and reaching the
                // retry limit.
                closeSocket();
                // Polls once over HTTP only if the socket never registered and some network
                // exists. A thread that registered at least once exits without polling.
                if (!mIsRegistered && getPushType() != TYPE_NETWORK_NONE) {
                    // 未注册成功且有网络时，改用 http 轮询
                    LogUtils.logDebug(TAg, "aaa20");
                    AlarmHelper.acquireExtended(getApplicationContext());
                    pollingTask.run();
                }
                LogUtils.logDebug(TAg, "aaa21");
                AlarmHelper.release();
                LogUtils.logDebug(TAg, "thread exit : " + Thread.currentThread().getId());
            } catch (Exception e) {
                LogUtils.logError(TAg, "3. Exception : " + e);
            }
            LogUtils.logDebug(TAg, "aaa22 Thread end!");
        }
    }


    /**
     * Moves the id to the end, so a repeat refreshes its place. Example: ids 1 to 10 are held and
     * 11 arrives, so "1" is dropped. If 5 arrives again instead, it is moved to the end and the
     * size stays 10. Ids below 1 are ignored.
     */
    private void saveSeqId(int seqId) {
        LogUtils.logDebug(TAg, "aaa68(start saveSeqID, seq : " + seqId + ")");
        synchronized (seqIds) {
            if (seqId < 1) {
                return;
            }
            String seqIdStr = String.valueOf(seqId);
            seqIds.remove(seqIdStr);
            seqIds.add(seqIdStr);
            if (seqIds.size() > 10) {
                seqIds.remove(0);
            }
            PushConfig.getInstance().setPrivateList("id", seqIds);
        }
    }

    /**
     * Builds the key from the MD5 of the title, "_" and the body. A null entity gives "", which
     * saveMessageContent skips.
     */
    private static String buildContentKey(PushedResponse pushedResponse) {
        MsgEntity msgEntity = pushedResponse.getMsgEntity();
        String key = msgEntity != null ? Md5Utils.md5String(msgEntity.title) + "_" + msgEntity.body : null;
        return key != null ? key : "";
    }

    /**
     * Called only after delivery, so a push that was rejected leaves no record and its next copy
     * is checked again.
     */
    private void recordPushed(PushedResponse response) {
        saveSeqId(response.getSeqId());
        if (response.getMsgEntity() != null) {
            saveMessageContent(buildContentKey(response));
        }
    }

    /**
     * Uses the same move-to-end rule and cap of 10 as saveSeqId, and persists the list under
     * "content".
     */
    private void saveMessageContent(String content) {
        LogUtils.logDebug(TAg, "aaa68(start saveMessageContent, content : " + content + ")");
        synchronized (contents) {
            if (TextUtils.isEmpty(content)) {
                return;
            }
            contents.remove(content);
            contents.add(content);
            if (contents.size() > 10) {
                contents.remove(0);
            }
            PushConfig.getInstance().setPrivateList("content", contents);
        }
    }

    /**
     * A push counts as fresh only if its seq is at least 1, the seq string appears in neither
     * list, it has an entity, and its content key is not already in contents. The content check
     * drops the same title and body arriving under a different seq.
     */
    private boolean isFreshPush(PushedResponse pushedResponse) {
        boolean fresh = true;
        if (pushedResponse.getSeqId() < 1) {
            LogUtils.logDebug(TAg, "aaa88");
            fresh = false;
        } else {
            String id = String.valueOf(pushedResponse.getSeqId());
            if (seqIds.contains(id)) {
                fresh = false;
                LogUtils.logDebug(TAg, "aaa89");
            } else if (contents.contains(id)) {
                fresh = false;
                LogUtils.logDebug(TAg, "aaa90");
            }
            if (fresh) {
                if (pushedResponse.getMsgEntity() == null) {
                    fresh = false;
                    LogUtils.logDebug(TAg, "aaa91");
                } else {
                    String key = buildContentKey(pushedResponse);
                    if (contents.contains(key)) {
                        fresh = false;
                        LogUtils.logDebug(TAg, "aaa92");
                    }
                }
            }
        }

        return fresh;
    }


    /**
     * Public and synchronized. Lazily gets the AlarmManager and builds the broadcast
     * PendingIntent, then replaces any existing schedule.
     */
    public synchronized void startAlarm() {
        if (alarmManager == null) {
            alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        }

        if (pendingIntent == null) {
            Intent intent = new Intent(getApplicationContext(), PushAlarmReceiver.class);
            intent.setAction(ALARM_TIMER_ACTION);
            try {
                // Uses request code 1 with FLAG_CANCEL_CURRENT, so any existing PendingIntent for
                // the same receiver intent is cancelled and replaced.
                pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 1,
                        intent, PendingIntent.FLAG_CANCEL_CURRENT);
            } catch (Exception e) {
                LogUtils.logErrorThrowable(TAg, e);
            }
        }
        LogUtils.logInfoFormat(TAg,
                String.format("startAlarm() alarmManager=%s pendingIntent=%s",
                        alarmManager, pendingIntent));
        if (alarmManager != null && pendingIntent != null) {
            alarmManager.cancel(pendingIntent);
            try {
                // The first tick is 1 second from now. The period is read once here, so after a
                // network type change the old period stays until startPushing runs again.
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                        System.currentTimeMillis() + 1 * 1000,
                        getAlarmInterval(), pendingIntent);
            } catch (Exception e) {
                LogUtils.logErrorThrowable(TAg, e);
            }
        }

    }

    /**
     * Setting alarmManager to null makes startAlarm fetch the service again. The PendingIntent is
     * kept for reuse.
     */
    private synchronized void cancelAlarm() {
        if (alarmManager != null && pendingIntent != null) {
            alarmManager.cancel(pendingIntent);
            alarmManager = null;
        }
    }

    private static final String TAg = "PushService";

    /**
     * A thread that has ended on its own, for example at the retry limit, counts as dead, so
     * updateConnection starts a new one.
     */
    private synchronized boolean isHeartThreadAlive() {
        return heartThread != null && heartThread.isAlive();
    }

    /**
     * AlarmHelper.acquire here is released by the new thread after createSocket. Any previous
     * thread is stopped first, so only one heart thread is tracked.
     */
    private synchronized void startHeartThread() {
        AlarmHelper.acquire(getApplicationContext());

        stopHeartThread();
        heartThread = new HeartThread(this);
        heartThread.start();
    }

    /**
     * Asks the thread to stop and forgets it without waiting. The old thread may still run its
     * exit steps, including the polling fallback.
     */
    private synchronized void stopHeartThread() {
        if (heartThread != null) {
            heartThread.stopThread();
            heartThread = null;
        }
    }


    /**
     * Takes the AlarmHelper hold before waking the thread, so the thread releases it on its next
     * pass after createSocket.
     */
    private synchronized void wakeHeartThread() {
        AlarmHelper.acquire(getApplicationContext());
        if (isHeartThreadAlive()) {
            heartThread.wakeUp();
        }
    }

    /**
     * Results of getPushType. The socket path uses the unnamed value 0.
     */
    private static final int TYPE_NETWORK_WAP_3G = 1;
    private static final int TYPE_NETWORK_NONE = 2;

    /**
     * Returns 2 without an active network, 1 for an active network that is WAP and not WiFi, and 0
     * otherwise. The socket is used on WiFi even when the WAP check is also true.
     */
    private int getPushType() {
        int type = 0;
        if (!AppNetworkUtils.isNetworkActive()) {
            type = TYPE_NETWORK_NONE;
        } else if (!AppNetworkUtils.isWifi() && AppNetworkUtils.isWap()) {
            type = TYPE_NETWORK_WAP_3G;
        }

        return type;
    }

    /**
     * Returns a response only when code is 0 and seq is positive. A missing code counts as -1 and
     * a missing seq as 0. A missing "msg" string throws inside the try and leads to null.
     */
    private static PushedResponse parsePollingResponse(String responseStr) {
        PushedResponse response = null;
        try {
            JSONObject object = new JSONObject(responseStr);
            int code = object.optInt("code", -1);
            int seq = object.optInt("seq", 0);
            if (code == 0 && seq > 0) {
                response = new PushedResponse();
                response.setFlag((byte) object.optInt("flag", 0));
                response.setSeqId(seq);
                response.setMsgEntity(PushUtils.parseJsonMsg(object.getString("msg")));
            }
        } catch (Exception e) {
            LogUtils.logError(TAg, "parsePollingResponse error : " + e);
        }

        return response;
    }

    /**
     * Prints each byte as at least two hex digits, padded with spaces, and writes the result at
     * error level. Negative bytes print unsigned, so -1 becomes "ff" and 5 becomes " 5".
     */
    private static void logBytes(String prefix, byte[] buf) {
        if (buf == null || buf.length < 1) {
            LogUtils.logError(TAg, prefix + " : invalid array!");
            return;
        }

        StringBuilder builder = new StringBuilder();
        for (byte b : buf) {
            builder.append(String.format("%2x ", b));
        }
        LogUtils.logError(TAg, prefix + " : " + builder.toString());
    }
}
