/*
 * Keeps a push channel open for the app and hands each new message to bound clients. Start
 * commands and a repeating wake alarm drive startPushing and refreshPushConnection, which pick a
 * transport from the current network: a HeartThread holding a non-blocking socket on Wi-Fi or
 * other non-mobile networks, or an HTTP polling task on mobile data. Both paths turn server data
 * into PushedResponse objects and pass them to handlePush. handlePush drops repeats by checking
 * recent sequence ids and content keys, persisted through PushConfig, then broadcasts to
 * registered IPushCallback clients. The binder stub lets clients register callbacks, push new
 * config or force a reconnect; the last two clear running and restart the whole cycle.
 */
package com.tencent.firevideo.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.qq.taf.jce.JceInputStream;
import com.tencent.firevideo.base.AppStatus;
import com.tencent.firevideo.base.FireApplication;
import com.tencent.firevideo.component.login.LoginManager;
import com.tencent.firevideo.device.DeviceCapability;
import com.tencent.firevideo.protocol.qqfire_jce.PushHeartResponse;
import com.tencent.firevideo.protocol.qqfire_jce.PushRegisterResponse;
import com.tencent.firevideo.protocol.qqfire_jce.ThirdPushResponse;
import com.tencent.firevideo.push.bean.BasePushMessage;
import com.tencent.firevideo.push.bean.HeartbeatRequest;
import com.tencent.firevideo.push.bean.HeartbeatResponse;
import com.tencent.firevideo.push.bean.MsgEntity;
import com.tencent.firevideo.push.bean.OtherAppPushedResponse;
import com.tencent.firevideo.push.bean.PushedRequest;
import com.tencent.firevideo.push.bean.PushedResponse;
import com.tencent.firevideo.push.bean.RegisterJceRequest;
import com.tencent.firevideo.push.bean.RegisterJceResponse;
import com.tencent.firevideo.push.bean.RegisterRequest;
import com.tencent.firevideo.push.bean.RegisterResponse;
import com.tencent.firevideo.report.ActivityTracker;
import com.tencent.firevideo.utils.AppUtils;
import com.tencent.firevideo.utils.DebugSettings;
import com.tencent.firevideo.utils.DeviceUtils;
import com.tencent.firevideo.utils.ExceptionUtils;
import com.tencent.firevideo.utils.JceUtils;
import com.tencent.firevideo.utils.Logger;
import com.tencent.qqlive.services.BaseService;
import com.tencent.qqlive.utils.NetworkMonitor;
import com.tencent.qqlive.utils.NetworkUtil;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONObject;

/**
 * State here is touched from binder threads, the start-command thread, ThreadManager workers and
 * the HeartThread. The methods that read or replace heartThread and the alarm objects are
 * synchronized on the service instance.
 */
public class PushService extends BaseService {

    /**
     * Transport chosen by getPushType. e_push means the persistent socket, and e_conn means one
     * HTTP poll per refresh. e_inavailable means no active network, and then refreshPushConnection
     * only stops the heartbeat thread.
     */
    public enum PushType {
        e_push, e_conn, e_inavailable
    }

    /**
     * Holds at most one live thread, because startHeartThread stops the old thread before creating
     * a new one. The field is read and replaced only inside methods synchronized on the service.
     */
    private HeartThread heartThread;

    /**
     * Both objects are built lazily by startAlarm. cancelAlarm clears only the manager reference,
     * so the next startAlarm fetches the manager again and reuses the same PendingIntent.
     */
    private AlarmManager alarmManager;
    private PendingIntent alarmIntent;

    /**
     * Created on the first registerCallback. onUnbind sets it back to null, which forgets every
     * registration at once.
     */
    private RemoteCallbackList<IPushCallback> callbacks;//broadcast method to all registers

    /**
     * Set once startPushing has armed the alarm and refreshed the connection. updateConfig and
     * reconnect clear it so that the next startPushing performs the full reset. HeartThread
     * declares its own running field, which shadows this one inside that class.
     */
    private volatile boolean running;

    /**
     * These are the recent-history windows that isFreshPush uses to drop repeats. seqIds holds up
     * to 10 sequence numbers as strings, and contents holds up to 10 title_body keys, oldest
     * first. Both are restored from PushConfig in onCreate and written back after every change.
     */
    private final List<String> seqIds = new ArrayList<String>();
    private final List<String> contents = new ArrayList<String>();

    //唤醒原因，随注册请求一起发送
    private String wakeReason = "";

    //持有一份启动时间
    private long startTime;

    /**
     * Binder returned by onBind, and its methods run on binder threads. The methods that restart
     * pushing go through the synchronized startPushing, so they cannot interleave with a reset
     * started by onStartCommand.
     */
    private IPushService.Stub serviceBinder = new IPushService.Stub() {
        @Override
        public void onAction(int action) {
        }

        // Clearing running before startPushing forces a full restart with the new config. The
        // alarm is cancelled, the heartbeat thread is stopped, and the connection is refreshed.
        // The alarm is then rescheduled with the interval read from the updated config.
        @Override
        public void updateConfig(Map config) {
            PushConfig.getInstance().updateConfig(config);
            running = false;
            startPushing();
        }

        // A null callback is ignored. Any exception thrown while creating the list or registering
        // is only logged, so the client never sees a failure.
        @Override
        public void registerCallback(IPushCallback callback) {
            if (callback != null) {
                try {
                    if (callbacks == null)
                        callbacks = new RemoteCallbackList<IPushCallback>();
                    callbacks.register(callback);

                } catch (Exception e) {
                    Logger.i("PushService", e.toString());
                }
            }
        }

        @Override
        public void unregisterCallback(IPushCallback callback) {
            if (callback != null && callbacks != null) {
                callbacks.unregister(callback);
            }
        }

        // startTime is assigned only here. The first call after the service is created fixes it to
        // the current clock, and every later call returns that same value.
        @Override
        public long getStartTime(int tabId) {

            if (startTime == 0) {
                startTime = System.currentTimeMillis();
            }

            return startTime;
        }

        @Override
        public void refresh() {
        }

        // Takes the same full restart path as updateConfig without touching the config, by
        // clearing running before calling startPushing.
        @Override
        public void reconnect(String message) {
            running = false;
            startPushing();
        }

        @Override
        public void clearMessages() throws RemoteException {
            PushMessageStore.getInstance().clearMessages();
        }
    };

    /**
     * Runs one HTTP poll and is used in two places: by refreshPushConnection in e_conn mode, and
     * by a HeartThread that exits without ever registering. It sends a single POST with the device
     * guid and login id, plus the newest stored seq when one exists. A network error or a non-200
     * status leaves responseStr null, so nothing is handled.
     */
    private Runnable pollingTask = () -> {
        String responseStr = null;
        PushedResponse pushedResponse = null;
        Logger.i("PushService", "start polling request");

        // The wake lock is taken before any network work and released at the end of the task.
        PushAlarmScheduler.acquireWakeLock(getApplicationContext());

        // The %d and %s placeholders are filled by String.format below. The seq parameter is
        // appended as plain text before formatting, so it is not one of the format arguments.
        String url = "http://" + PushConfig.getInstance().getPollingHost() + "/push/conn?bid=%d&did=%s&auth=%s&wxid=%s";
        Logger.i("PushService", "aaa75(url : " + url + ")");

        // saveSeqId keeps seqIds oldest first, so the last entry is the most recently handled
        // sequence number.
        if (!seqIds.isEmpty()) {
            String lastSeqId = seqIds.get(seqIds.size() - 1);
            url += "&seq=" + lastSeqId;
        }

        HttpClient httpClient = null;
        try {
            String guid = PushConfig.getInstance().getGuid();
            String wxid = LoginManager.getInstance().getWxId();

            BasicHttpParams params = new BasicHttpParams();
            // The connect and read timeouts are both 30 seconds, which bounds how long a single
            // poll keeps the wake lock held.
            HttpConnectionParams.setConnectionTimeout(params, 30 * 1000);
            HttpConnectionParams.setSoTimeout(params, 30 * 1000);
            httpClient = new DefaultHttpClient(params);

            // The short value is boxed as a Short, which %d accepts. The guid, the auth key and
            // the wx id then fill the three %s slots in that order.
            String formatUrl = String.format(url, (short) 10081, guid, "YOUR_PUSH_AUTH_KEY", wxid);

            Logger.i("PushService", "aaa85(formattedUrl : " + formatUrl + ")");

            HttpPost httpPost = new HttpPost(formatUrl);

            Logger.i("PushService", "httpPost : " + httpPost.getURI().toString());

            HttpResponse response = httpClient.execute(httpPost);

            Logger.i("PushService", "get response");

            // Only a 200 status produces a body. readStream appends a newline after every line,
            // which JSONObject later skips as whitespace.
            if (response.getStatusLine().getStatusCode() == 200) {
                InputStream in = response.getEntity().getContent();
                responseStr = in != null ? readStream(in, "UTF-8")
                        : null;
                Logger.i("PushService", "aaa86. responseStr : " + responseStr);
            }
        } catch (Exception e) {
            Logger.e("PushService", "startPollingRequest error : " + e + "\n" + Log.getStackTraceString(e));
        } finally {
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
        }

        // parsePollingResponse returns null unless code is 0 and seq is positive. The null-entity
        // check below then skips responses that carry no message.
        if (responseStr != null) {
            pushedResponse = parsePollingResponse(responseStr);
        }

        if (pushedResponse != null && pushedResponse.getMsgEntity() != null) {
            // The message-specific wake lock is taken only when there is something to handle. The
            // releaseWakeLock call further down runs whether or not a message arrived.
            PushAlarmScheduler.acquireWakeLockOnMessage(getApplicationContext());

            handlePush(pushedResponse);

            Logger.i("PushService", "PushConn: " + pushedResponse.toString());
        }

        PushAlarmScheduler.releaseWakeLock();
        Logger.i("PushService", "end polling request");
    };

    /**
     * A connect or a network switch only schedules a delayed forced refresh, and a disconnect is
     * just logged. The heartbeat thread notices a dead link on its own, through select timeouts
     * and read errors.
     */
    private NetworkMonitor.ConnectivityChangeListener connectivityListener = new NetworkMonitor.ConnectivityChangeListener() {
        @Override
        public void onConnected(NetworkUtil.NetState network) {
            Logger.i("PushService", "onConnected");

            scheduleHeartbeat();
        }

        @Override
        public void onDisconnected(NetworkUtil.NetState network) {
            Logger.i("PushService", "onDisconnected");
        }

        @Override
        public void onConnectivityChanged(NetworkUtil.NetState oldNet, NetworkUtil.NetState network) {
            Logger.i("PushService", "onConnectivityChanged");

            scheduleHeartbeat();
        }
    };

    /**
     * Reads the whole stream as text line by line and appends "\n" after each line, so a body
     * "a\r\nb" comes back as "a\nb\n". On a read error, the stack trace is printed and the text
     * gathered so far is returned. Closing the reader in finally also closes the wrapped stream.
     */
    public static String readStream(InputStream inputStream, String charset) {
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(inputStream, charset));

            String line;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line).append("\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return stringBuilder.toString();
    }

    //获得定时轮询的时间间隔
    private long getPollingInterval() {
        // The same interval is used as the alarm period in startAlarm and, doubled, as the select
        // timeout in HeartThread.run. Only e_conn uses the connection interval; e_push and
        // e_inavailable both get the push interval.
        PushType type = getPushType();
        return PushType.e_conn == type ? PushConfig.getInstance().getConnInterval() : PushConfig.getInstance().getPushInterval();
    }


    /**
     * Order matters here. The old alarm and thread are torn down first, then
     * refreshPushConnection(false) starts whichever transport the network allows, and only then is
     * the repeating alarm armed again. When running is already true the call does nothing.
     */
    private synchronized void startPushing() {

        if (!running) {//停掉定时器和可能存在的连接

            cancelAlarm();
            stopHeartThread();

            refreshPushConnection(false);

            startAlarm();

            running = true;
        }

    }

    //将收到的推送信息广播给所有注册的回调
    private void notifyReceivers(final PushMessageInfo para, final PushedResponse response) {
        if (response == null)
            return;

        if (callbacks != null) {
            // The local copy keeps the queued broadcast working on this list even if onUnbind sets
            // the field to null in the meantime.
            final RemoteCallbackList<IPushCallback> list = callbacks;
            // Callbacks run on a ThreadManager worker, so the caller, which may be the heartbeat
            // thread, is not held up by remote clients. Locking the list keeps two broadcasts from
            // overlapping, since RemoteCallbackList allows only one beginBroadcast at a time. A
            // RemoteException from one client is logged and the loop moves on to the next.
            ThreadManager.getInstance().execute(() -> {
                try {
                    synchronized (list) {
                        final int n = list.beginBroadcast();
                        try {
                            // Broadcast to all the clients
                            for (int i = 0; i < n; i++) {
                                try {
                                    list.getBroadcastItem(i).onPushReceived(para);
                                } catch (RemoteException e) {
                                    Logger.d("PushService", "RemoteException");
                                }
                            }
                        } finally {
                            list.finishBroadcast();
                        }
                    }
                } catch (Exception e) {
                    Logger.d("PushService", ExceptionUtils.getStackTrace(e));
                }
            });
        }

        // Separately from the broadcast, the message entity is stored only when push is enabled
        // and the app is not in the foreground. Deliveries that arrive while the app is in the
        // foreground are therefore not stored.
        if (PushConfig.getInstance().isPushEnabled() && !AppStatus.isForeground(getApplicationContext())) {
            PushMessageStore.getInstance().saveMessage(response.getMsgEntity());
        }
    }

    /**
     * Called from the socket thread, from the polling task, and from the heartbeat thread's exit
     * path. When push is disabled nothing happens, and no seq or content key is saved. The fresh
     * check and the save share one seqIds lock, so two concurrent deliveries of the same seq
     * cannot both pass isFreshPush.
     */
    private void handlePush(PushedResponse response) {
        if (response == null || response.getMsgEntity() == null)
            return;

        final MsgEntity msgs = response.getMsgEntity();

        PushMessageInfo para = new PushMessageInfo();

        Logger.i("PushService", "handle push:" + response.toString());

        if (PushConfig.getInstance().isPushEnabled()) {
            Logger.i("PushService", "handle push is allow");

            synchronized (seqIds) {
                if (isFreshPush(response)) { // fresh的包就通知所有的监听器

                    // Only the message type is copied into the PushMessageInfo sent to clients.
                    // The full entity reaches PushMessageStore inside notifyReceivers.
                    para.msgType = msgs.msgType;

                    Logger.i("PushService", "notifyReceiver :" + response.toString());

                    notifyReceivers(para, response);
                    saveResponse(response);//消息已经处理过了，就需要更新一下seqID
                } else {
                    Logger.i("PushService", "is not fresh push :" + response.toString());
                }
            }
        }
    }

    /**
     * Callers that lack the custom permission get a null binder and cannot call the stub.
     * checkCallingOrSelfPermission also passes when the service's own process holds the
     * permission.
     */
    @Override
    public IBinder onBind(Intent intent) {
        Logger.i("PushService", "onBind");
        if (checkCallingOrSelfPermission("com.tencent.firevideo.permission.ACCESS_PUSH_SERVICE")
                == PackageManager.PERMISSION_DENIED) {
            Logger.e("PushService", "onBind,Permission Denied!");
            return null;
        } else
            return serviceBinder;
    }

    /**
     * Dropping the list forgets every registered callback. Returning true asks the system to call
     * onRebind when clients bind again later.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        Logger.i("PushService", "onUnbind");
        callbacks = null;
        return true;

    }

    /**
     * Restores the duplicate-filter histories saved by saveSeqId and saveMessageContent, so
     * messages handled before a restart are still recognized. The network listener registered here
     * is removed in onDestroy.
     */
    @Override
    public void onCreate() {
        Logger.i("PushService", "onCreate");

        seqIds.addAll(PushConfig.getInstance().getList("id"));
        contents.addAll(PushConfig.getInstance().getList("content"));

        //监听网络变化
        NetworkMonitor.getInstance().register(connectivityListener);
    }

    /**
     * Runs after a delay of 30 * 60 in FireApplication.postDelayed's unit. Resetting the retry
     * counter first gives an existing heartbeat thread a full set of connect attempts.
     * refreshPushConnection(true) then wakes that thread, starts a new one, or runs a poll on
     * mobile data.
     */
    private void scheduleHeartbeat() {
        FireApplication.postDelayed(() -> {
            resetHeartRetry();

            refreshPushConnection(true);
        }, 30 * 60);
    }

    /**
     * Zeroing the counter restarts initSocket's limit of three connect attempts. With no thread
     * there is nothing to reset.
     */
    private synchronized void resetHeartRetry() {
        if (heartThread != null) {
            heartThread.retryCount = 0;
        }
    }


    /**
     * Only stops the heartbeat thread when no guid is stored yet or the network is unavailable. In
     * push mode an existing live thread is reused, and force only decides whether it is woken to
     * send a heartbeat now. In conn mode the poll runs on a worker and the heartbeat thread is
     * stopped, so moving to mobile data ends the socket.
     */
    private void refreshPushConnection(boolean force) {
        boolean push = false;

        if (!TextUtils.isEmpty(PushConfig.getInstance().getGuid())) {
            PushType type = getPushType();

            Logger.i("PushService", "PushType = " + type);

            if (type == PushType.e_push) {
                push = true;
                if (!isHeartThreadAlive()) {
                    Logger.d("PushService", "start heartbeat thread");
                    startHeartThread();
                } else if (force) {
                    Logger.d("PushService", "wake up heartbeat thread to send a heartbeat package");
                    wakeHeartThread();
                }
            } else if (type == PushType.e_conn) {
                ThreadManager.getInstance().execute(pollingTask);
            } else {
                Logger.d("PushService", "no available network");
            }
        }

        if (!push) {
            stopHeartThread();
        }
    }

    /**
     * The alarm start carries the boolean extra. That extra sets the wake reason sent in the next
     * Jce registration and forces a heartbeat on a service that is already running. Any other
     * start refreshes without forcing, or runs the full startPushing setup when the service is not
     * running yet.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startid) {

        Logger.i("PushService", "onStartCommand");
        boolean action = false;
        if (intent != null) {
            action = intent.getBooleanExtra("alarm.push.timer.action", false);
            if (action) {
                wakeReason = "alarm";
            }
        }

        if (running) {
            refreshPushConnection(action);
        } else {
            startPushing();
        }

        PushAlarmScheduler.onServiceStart();
        return super.onStartCommand(intent, START_STICKY, startid);
    }

    /**
     * Tears down in reverse order of setup: first the alarm, then the socket thread, then the
     * network listener registered in onCreate.
     */
    @Override
    public void onDestroy() {
        Logger.i("PushService", "onDestroy");

        Logger.d("PushService", "start onDestroy");

        cancelAlarm();
        stopHeartThread();

        NetworkMonitor.getInstance().unregister(connectivityListener);

        super.onDestroy();

        Logger.d("PushService", "end onDestroy");
    }


    /**
     * Returns false in five cases: a seq below 1, a seq already in seqIds, a seq string found
     * among the content keys, a message with no entity, or a title_body key seen before. For
     * example, once seq 42 is saved, a second delivery of seq 42 fails the seqIds check. A new seq
     * 43 with the same title and body fails the content-key check.
     */
    private boolean isFreshPush(PushedResponse data) {
        if (data.getSeq() < 1) {
            Logger.d("PushService", "aaa88");
            return false;
        }

        String seqId = String.valueOf(data.getSeq());
        if (seqIds.contains(seqId)) {
            Logger.d("PushService", "aaa89");
            return false;
        }

        if (contents.contains(seqId)) {
            Logger.d("PushService", "aaa90");
            return false;
        }

        if (data.getMsgEntity() == null) {
            Logger.d("PushService", "aaa91");
            return false;
        }

        if (contents.contains(buildContentKey(data))) {
            Logger.d("PushService", "aaa92");
            return false;
        }
        return true;
    }

    /**
     * Removing before adding moves a repeated id to the newest end. When the list passes 10
     * entries, the oldest one at index 0 is dropped, so with 1..10 stored, saving 11 leaves 2..11.
     * Ids below 1 are ignored, and the whole list is persisted after each change.
     */
    private void saveSeqId(final int seqId) {
        Logger.d("PushService", "aaa68(start saveSeqID, seq : " + seqId + ")");
        synchronized (seqIds) {
            if (seqId >= 1) {
                String seq = String.valueOf(seqId);

                seqIds.remove(seq);
                seqIds.add(seq);

                if (seqIds.size() > 10) {
                    seqIds.remove(0);
                }

                PushConfig.getInstance().saveList("id", seqIds);
            }
        }
    }

    /**
     * Joins the normalized title and the raw body with "_". A response with no entity yields the
     * empty string, which saveMessageContent skips.
     */
    private static String buildContentKey(PushedResponse data) {
        String ret = null;
        MsgEntity entity = data.getMsgEntity();
        if (entity != null) {
            ret = PushGuidValidator.normalize(entity.title) + "_" + entity.body;
        }
        return ret == null ? "" : ret;
    }

    //保存下这次信息，留着下一次判断是否是fresh的信息
    private void saveResponse(PushedResponse response) {
        // Runs only after a successful fresh check, so both histories record the message. The seq
        // catches repeated ids, and the content key catches the same text sent again under a new
        // seq.
        saveSeqId(response.getSeq());

        if (response.getMsgEntity() != null) {
            saveMessageContent(buildContentKey(response));
        }
    }

    /**
     * Applies the same move-to-newest, keep-ten rule as saveSeqId to content keys. Empty keys are
     * neither stored nor persisted.
     */
    private void saveMessageContent(final String content) {
        Logger.d("PushService", "aaa68(start saveMessageContent, content : " + content + ")");

        synchronized (contents) {
            if (!TextUtils.isEmpty(content)) {
                contents.remove(content);
                contents.add(content);

                if (contents.size() > 10) {
                    contents.remove(0);
                }

                PushConfig.getInstance().saveList("content", contents);
            }
        }
    }

    //定时唤醒
    public synchronized void startAlarm() {
        // FLAG_CANCEL_CURRENT replaces any earlier broadcast intent that used request code 1. If
        // the manager or the intent cannot be obtained, the method returns without setting an
        // alarm.
        if (alarmManager == null) {
            alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        }
        if (alarmIntent == null) {
            Intent intent = new Intent(this.getApplicationContext(), PushAlarmReceiver.class);
            intent.setAction("alarm.push.timer.action");

            try {
                alarmIntent = PendingIntent.getBroadcast(this.getApplicationContext(), 1, intent,
                        PendingIntent.FLAG_CANCEL_CURRENT);
            } catch (Exception e) {
                Logger.e("PushService", e);
            }
        }

        Logger.i("PushService", String.format("startAlarm() alarmManager=%s pendingIntent=%s",
                alarmManager, alarmIntent));
        if (alarmManager == null || alarmIntent == null) {
            return;
        }

        // Cancelling first ensures only one repeating schedule exists. RTC_WAKEUP wakes the device
        // for the first firing one second from now, and later firings come every
        // getPollingInterval. That interval is read only here, so a change of network type takes
        // effect on the next startAlarm.
        alarmManager.cancel(alarmIntent);

        try {
            alarmManager.setRepeating(
                    AlarmManager.RTC_WAKEUP,
                    1000 + System.currentTimeMillis(),
                    getPollingInterval(),
                    alarmIntent);
        } catch (Exception e) {
            Logger.e("PushService", e);
        }
    }


    /**
     * Does nothing unless startAlarm built both the manager and the intent.
     */
    private synchronized void cancelAlarm() {
        if (alarmManager != null && alarmIntent != null) {
            alarmManager.cancel(alarmIntent);
            alarmManager = null;
        }
    }

    //心跳线程有且只有一个
    private synchronized boolean isHeartThreadAlive() {
        // A thread that has left run() counts as dead, so refreshPushConnection starts a fresh one
        // even though the field still holds the old object.
        return heartThread != null && heartThread.isAlive();
    }

    /**
     * The new thread releases the wake lock taken here once its first initSocket returns, or when
     * it exits. Stopping any previous thread first keeps to the single-thread rule.
     */
    private synchronized void startHeartThread() {
        PushAlarmScheduler.acquireWakeLock(getApplicationContext());

        stopHeartThread();

        heartThread = new HeartThread(this);
        heartThread.start();
    }

    /**
     * stopThread clears the thread's loop flag and closes its selector and channel, which ends a
     * blocked select. The thread then leaves its loop on its own. The field is cleared
     * immediately, without waiting for that to happen.
     */
    private synchronized void stopHeartThread() {
        if (this.heartThread != null) {
            heartThread.stopThread();
            heartThread = null;
        }
    }

    /**
     * The wakeup makes select return 0, which run() treats like a timeout. A connected socket then
     * sends a heartbeat, and one that is not connected is rebuilt.
     */
    private synchronized void wakeHeartThread() {
        PushAlarmScheduler.acquireWakeLock(getApplicationContext());

        if (isHeartThreadAlive()) {
            heartThread.wakeUp();
        }
    }

    /**
     * Wi-Fi, and any active network that is not mobile, use the socket; mobile uses polling; no
     * active network gives e_inavailable. The type is checked on every call, so the mode follows
     * the current network.
     */
    private PushType getPushType() {
        return NetworkUtil.isNetworkActive() ? (NetworkUtil.isWifi() ? PushType.e_push
                : (NetworkUtil.isMobile() ? PushType.e_conn : PushType.e_push)) : PushType.e_inavailable;
    }

    /**
     * Owns one non-blocking socket and its selector. Each pass ensures a socket exists, waits up
     * to twice the polling interval, and then sends a heartbeat on timeout or handles connect and
     * read readiness. Any error closes the socket and tries to reconnect at once. initSocket stops
     * the thread when the network is gone or when a fourth connect attempt is needed with no data
     * read in between.
     */
    private class HeartThread extends Thread {
        private SocketChannel socketChannel;
        private Selector selector;
        /**
         * A 10 KB receive buffer that carries a trailing partial package over from one read to the
         * next. handleMessages rewrites its contents after each read.
         */
        private ByteBuffer byteBuffer = ByteBuffer.allocate(1024 * 10);
        /**
         * Cleared by stopThread, which may be called from the service's threads. It is volatile so
         * that run() sees the change at its next check.
         */
        private volatile boolean running = true;
        /**
         * Counts initSocket attempts since the last successful read. It is package-private so that
         * resetHeartRetry can zero it from outside the thread.
         */
        int retryCount = 0;
        /**
         * Counts heartbeats sent with no data read since. Because the check runs before sending,
         * the third timeout after two unanswered heartbeats drops the connection.
         */
        private int heartbeatMissCount;
        /**
         * Counts reads that ended with leftover bytes. run() resets the connection once it exceeds
         * 5.
         */
        private int partialPackageCount = 0;
        /**
         * Set when any registration reply reports success. A thread that ends without it falls
         * back to one HTTP poll on its exit path.
         */
        private boolean registered = false;

        private InetSocketAddress address = null;

        private Context context;

        HeartThread(Context context) {
            super("PushHeartThread");
            heartbeatMissCount = 0;
            this.context = context;
        }

        /**
         * Synchronized on the thread object. Closing the socket while run() is blocked in select
         * or read makes that call fail or return, so the loop can see the cleared flag.
         */
        synchronized void stopThread() {
            Logger.i("PushService", "stopThread()");
            running = false;
            try {
                closeSocket();
            } catch (Throwable e) {
                Logger.e("PushService", e);
            }
        }

        /**
         * Used only in the error report. It stays "Unknown" when no address was set or the lookup
         * of its host address fails.
         */
        private String getServerIp() {
            String serverIp = "Unknown";
            if (address != null) {
                try {
                    serverIp = address.getAddress().getHostAddress();
                } catch (Exception e) {
                }
            }

            return serverIp;
        }

        /**
         * Returns immediately while a channel exists. The call at the top of every loop therefore
         * connects only after closeSocket has cleared the channel.
         */
        private void initSocket() throws IOException, InterruptedException {
            if (socketChannel != null) return;

            Logger.i("PushService", "init socket start");
            retryCount++;

            PushType type = getPushType();
            if (type == PushType.e_inavailable) {
                Logger.i("PushService", "no network is available!, getConnectedType = " + type);
                stopThread();
                throw new SocketException("no network is available!");
            }

            // retryCount was already incremented above, so counts 1, 2 and 3 are allowed to
            // connect and a fourth attempt stops the thread.
            if (retryCount >= 4) {
                Logger.e("PushService", "will exit, mRetryCount=" + retryCount);

                if (getPushType() == PushType.e_push) {
                }
                stopThread();
                throw new SocketException("reach retry max limitation");
            }

            //从第2次重连开始
            if (retryCount >= 2) {
                // The back-off grows with the attempt number: 1200 ms before the second attempt
                // and 1800 ms before the third.
                Thread.sleep(retryCount * 600);//延迟再重连
            }

            Logger.i("PushService", "create a new socket, mRetryCount=" + retryCount);

            // These are process-wide system properties, not settings of this socket alone.
            System.setProperty("java.net.preferIPv4Stack", "true");
            System.setProperty("java.net.preferIPv6Addresses", "false");

            // A new connection starts with an empty buffer and a zero partial count, so bytes left
            // over from the old stream are never parsed together with the new one.
            byteBuffer.clear();
            partialPackageCount = 0;

            address = null;

            String realHost = PushConfig.getInstance().getPushHost();
            int realPort = PushConfig.getInstance().getPushPort();

            // Host and port are remapped only when the device check passes and the debug settings
            // select the test environment.
            if (DeviceCapability.isSupported() && DebugSettings.getInstance().isTestEnvironment()) {
                realHost = PushAddressMapper.mapHost(realHost);
                realPort = PushAddressMapper.mapPort(realPort);
            }

            Logger.e("PushService", "aaa111(conn realHost : " + realHost + ", realPort : " + realPort + ")");

            address = new InetSocketAddress(realHost, realPort);
            selector = Selector.open();
            // On a non-blocking channel, connect usually returns before the handshake ends. The
            // channel is therefore registered for OP_CONNECT, and run() completes the connection
            // with finishConnect once the selector reports it.
            socketChannel = SocketChannel.open();
            socketChannel.configureBlocking(false);//异步机制，configureBlocking
            socketChannel.socket().setTcpNoDelay(true);
            socketChannel.connect(address);
            socketChannel.register(selector, SelectionKey.OP_CONNECT);

            Logger.i("PushService", "init_socket_end");

        }

        /**
         * Each close is guarded on its own, so a failure on the selector still lets the channel
         * close. Clearing both fields lets the next initSocket build a new pair.
         */
        private void closeSocket() {
            if (selector != null) {
                try {
                    selector.close();
                } catch (Exception e) {
                    Logger.e("PushService", "close mSelector error : " + e);
                }
                selector = null;
            }
            if (socketChannel != null) {
                try {
                    socketChannel.close();
                } catch (Throwable e) {
                    Logger.e("PushService", "close mSocketChannel error : " + e);
                }
                socketChannel = null;
            }
            if (byteBuffer != null) {
                byteBuffer.clear();
            }

            Logger.d("PushService", "close socket");
        }

        /**
         * Decodes packages laid back to back from the start of data. Each package has a 15-byte
         * header: byte 2, then two-byte length, version and command, then an eight-byte seq. A
         * command-specific body follows, and the final byte must be 3. The length field counts
         * header and final byte, which is why Jce bodies are length - 16 bytes. An IOException
         * ends parsing and keeps the packages gathered so far.
         */
        List<BasePushMessage> parsePushMessages(byte[] data, int len) {
            DataInputStream dis = null;
            final List<BasePushMessage> list = new ArrayList<BasePushMessage>();

            try {
                ByteArrayInputStream bis = new ByteArrayInputStream(data);
                dis = new DataInputStream(bis);
                byte flag = 0;
                int offset = 0;
                // A first byte other than 2 ends parsing at once, leaving the list empty or
                // partial.
                while ((flag = dis.readByte()) == 2) {
                    short length = dis.readShort();
                    short version = dis.readShort();
                    short command = dis.readShort();
                    final long seq = dis.readLong();
                    BasePushMessage basepushResponse = null;
                    byte dataFlag = 0;
                    Logger.i("PushService", "parsePushResponse command: " + command);
                    switch (command) {
                        // Old-style registration reply: one result byte, which handleMessages
                        // treats as success only when it is 0, then the final byte.
                        case 257: {
                            RegisterResponse response = new RegisterResponse();
                            basepushResponse = response;

                            response.setHead(flag);
                            response.setLength(length);
                            response.setVersion(version);
                            response.setCommand(command);
                            response.setResult(dis.readByte());
                            dataFlag = dis.readByte();
                            break;
                        }
                        // Pushed message made of a flag byte, a four-byte seq, and a two-byte body
                        // length followed by UTF-8 text that PushGuidValidator turns into a
                        // MsgEntity. The response's seq comes from this int, not from the header's
                        // long. A zero body length leaves the entity null, so handlePush ignores
                        // the message.
                        case 515: {
                            PushedResponse response = new PushedResponse();
                            basepushResponse = response;

                            response.setHead(flag);
                            response.setLength(length);
                            response.setVersion(version);
                            response.setCommand(command);
                            response.setFlag(dis.readByte());//flag
                            response.setSeq(dis.readInt());
                            Logger.i("PushService", "aaa79 : " + String.valueOf(response.getSeq()));
                            short bodyLength = dis.readShort();
                            response.setBodyLength(bodyLength);
                            if (bodyLength != 0) {
                                byte[] body = new byte[bodyLength];
                                dis.read(body);

                                logBytes("aaa76 : ", body);

                                String s = new String(body, "UTF-8");

                                Logger.i("PushService", "aaa57 : " + Arrays.toString(body));
                                Logger.i("PushService", "aaa56 : " + s);
                                logBytes("aaa77 : ", s.getBytes());
                                logBytes("aaa78 : ", s.getBytes("UTF-8"));

                                response.setMsgEntity(PushGuidValidator.parseMsgEntity(s));
                            }

                            dataFlag = dis.readByte();

                            break;
                        }

                        case 1794: {

                            HeartbeatResponse response = new HeartbeatResponse();
                            basepushResponse = response;

                            response.setHead(flag);
                            response.setLength(length);
                            response.setVersion(version);
                            response.setCommand(command);

                            // length covers the 15-byte header and the final byte, so a package
                            // with length 40 carries a 24-byte Jce body.
                            int tlvLen = length - 16;
                            if (tlvLen > 0) {
                                byte[] tlvBuffer = new byte[tlvLen];
                                int bytesRead = dis.read(tlvBuffer);
                                if (bytesRead != -1) {
                                    PushHeartResponse jceDecoder = JceUtils.parseJce(tlvBuffer,
                                            PushHeartResponse.class);
                                    if (jceDecoder != null) {
                                        response.setResponse(jceDecoder);
                                    }
                                }
                            }

                            dataFlag = dis.readByte();//一堆参数后的校验码
                            break;
                        }

                        // Only the length is copied from the header here. That is all
                        // handleMessages needs to advance its position past this package.
                        case 1793: {
                            RegisterJceResponse response = new RegisterJceResponse();
                            basepushResponse = response;
                            response.setLength(length);

                            // TLV部分，需要去掉校验码
                            int tlvLen = length - 16;
                            if (tlvLen > 0) {
                                byte[] tlvBuffer = new byte[tlvLen];
                                int bytesRead = dis.read(tlvBuffer);
                                if (bytesRead != -1) {
                                    PushRegisterResponse rsp = JceUtils.parseJce(tlvBuffer,
                                            PushRegisterResponse.class);
                                    if (rsp != null) {
                                        response.setResponse(rsp);
                                    }
                                }
                            }

                            dataFlag = dis.readByte();  // 校验码
                            break;
                        }

                        // Package aimed at another app. The header's long seq is kept here. A
                        // failing Jce decode is only logged, and the package is still accepted if
                        // its final byte is 3.
                        case 2049: {
                            Logger.i("PushService", "OtherAppPushedResponse");

                            OtherAppPushedResponse response = new OtherAppPushedResponse();
                            basepushResponse = response;

                            response.setHead(flag);
                            response.setLength(length);
                            response.setVersion(version);
                            response.setCommand(command);
                            response.setSeq(seq);
                            // TLV部分，需要去掉校验码
                            int responseDataLenLen = length - 16;
                            response.setDataLength(responseDataLenLen);

                            Logger.i("PushService", "OtherAppPushedResponse length:" + length + " responseDataLenLen:" + responseDataLenLen + " seq:" + seq);

                            if (responseDataLenLen != 0) {
                                byte[] body = new byte[responseDataLenLen];
                                dis.read(body);

                                logBytes("aaa86 : ", body);
                                try {
                                    // 反序列化响应数据
                                    JceInputStream jceInputStream = new JceInputStream(
                                            body);
                                    jceInputStream.setServerEncoding("utf-8");
                                    ThirdPushResponse messageListResp = new ThirdPushResponse();
                                    messageListResp.readFrom(jceInputStream);

                                    response.setResponse(messageListResp);
                                } catch (Throwable e) {
                                    Logger.e("PushService", e);
                                }

                                Logger.i("PushService", "OtherAppPushedResponse data:" + response.toString());
                            }

                            dataFlag = dis.readByte();  // 校验码

                            break;
                        }
                        // Unknown commands leave dataFlag at 0, so the final-byte check below
                        // stops parsing at that package.
                        default: {
                            break;
                        }
                    }

                    // 以3结尾的包才是完整的包，否则停止解析
                    if (dataFlag == 3) {
                        // offset sums the length fields of accepted packages, and parsing
                        // continues only while it is below len. With len 70 holding whole packages
                        // of 30 and 40 bytes, both are returned and the loop then ends.
                        offset += length;
                        basepushResponse.setTail(dataFlag);
                        list.add(basepushResponse);
                        if (offset < len) {
                            continue;
                        }
                    }
                    break;
                }
            } catch (IOException ex) {
            } finally {
                try {
                    if (dis != null) {
                        dis.close();
                    }
                } catch (Exception e) {
                }
            }

            return list;
        }

        /**
         * Sorts parsed packages into actions and returns the acknowledgements to write back. Every
         * PushedResponse yields a PushedRequest with its seq, even when handlePush dropped it as a
         * repeat. A failed registration or a package of any unlisted type throws, and run() then
         * resets the connection.
         */
        private List<BasePushMessage> handleMessages(byte[] data, int len) throws SocketException {
            int pos = 0;

            List<BasePushMessage> messages = parsePushMessages(data, len);
            List<BasePushMessage> requests = new ArrayList<BasePushMessage>();

            Logger.d("PushService", "aaa54(解出的响应消息数量 : " + messages.size() + ")");

            for (int i = 0; i < messages.size(); i++) {
                BasePushMessage pushMessage = messages.get(i);
                if (pushMessage != null) {
                    // pos follows the same length fields that parsePushMessages used, so data from
                    // pos up to len holds exactly the bytes that did not form an accepted package.
                    pos += pushMessage.getLength();

                    if (pushMessage instanceof RegisterResponse) {
                        Logger.d("PushService", "stRegisterResponse");

                        if (((RegisterResponse) pushMessage).getResult() != 0) { //注意注册失败socket exception
                            Logger.e("PushService", "aaa34(注册失败)");
                            throw new SocketException("Register failed!");
                        } else {
                            Logger.i("PushService", "aaa35(注册成功)");
                        }

                        registered = true;
                    } else if (pushMessage instanceof RegisterJceResponse) {
                        Logger.d("PushService", "RegisterJceResponse");

                        if (((RegisterJceResponse) pushMessage).getResult() != 0) {
                            Logger.e("PushService", "aaa36(注册失败)");
                            throw new SocketException("Register failed!");
                        } else {
                            Logger.i("PushService", "aaa37(注册成功)");
                        }

                        registered = true;
                    } else if (pushMessage instanceof PushedResponse) { //主动推送消息
                        Logger.d("PushService", "aaa38(stPushedResponse)");

                        PushAlarmScheduler.acquireWakeLockOnMessage(PushService.this.getApplicationContext());

                        PushedResponse pushedResponse = (PushedResponse) pushMessage;

                        handlePush(pushedResponse);

                        Logger.d("PushService", "aaa55(准备一个回包，消息号 : " + pushedResponse.getSeq() + ")");

                        requests.add(
                                new PushedRequest(pushedResponse.getSeq()));
                    } else if (pushMessage instanceof HeartbeatResponse) {
                        Logger.i("PushService", "aaa39(心跳响应,stHeartbeatResponse: msg= " + pushMessage.toString() + ")");
                    } else {
                        Logger.e("PushService", "aaa40(未知消息类型)");
                        throw new SocketException("unknown package!");
                    }
                }
            }

            // The leftover bytes move to the front of byteBuffer with the position after them, so
            // the next socket read appends behind them. For example, len 70 with one 30-byte
            // package keeps 40 bytes at position 40. The copy into surplus comes first because
            // data is byteBuffer's own backing array, which clear and put then overwrite.
            if (pos < len) {
                byte[] surplus = new byte[len - pos];
                System.arraycopy(data, pos, surplus, 0, len - pos);

                byteBuffer.clear();
                byteBuffer.put(surplus);
            } else {
                byteBuffer.clear();
            }

            // The count returns to 0 when all bytes were parsed, becomes 1 when some packages
            // parsed but bytes remain, and grows by one for each read that parsed nothing while
            // bytes remain.
            if (messages.size() > 0) {
                if (byteBuffer.position() == 0) {
                    partialPackageCount = 0;
                } else {
                    partialPackageCount = 1;
                }
            } else {
                if (byteBuffer.position() != 0) {
                    // 如果没有解析到完整的协议包，而byteBuffer又存有数据，则partialPackageCount++，走到复位socket逻辑
                    partialPackageCount++;
                }
            }
            if (partialPackageCount != 0) {
                Logger.e("PushService", "mRecPartialPackageCount = " + partialPackageCount);
            }

            return requests;
        }

        /**
         * With no selector this does nothing. Any error from wakeup is logged and ignored.
         */
        void wakeUp() {
            if (selector != null) {
                Logger.d("PushService", "wakeup!");
                try {
                    selector.wakeup(); //唤醒这个心跳
                } catch (Throwable e) {
                    Logger.e("PushService", "aaa106, wakeup error : " + e);
                }
            }
        }

        /**
         * The outer loop runs until running is cleared. Errors inside a pass are caught, so one
         * bad connection does not end the thread.
         */
        @Override
        public void run() {
            int errCode = 0;

            while (running) {
                try {
                    Logger.d("PushService", "进入while循环");

                    initSocket();
                    // Releases the wake lock held from startHeartThread or from the previous pass
                    // once the socket exists, so the device may sleep while select waits. The lock
                    // is taken again as soon as select returns.
                    PushAlarmScheduler.releaseWakeLock();

                    if (running) {
                        Logger.d("PushService", "aaa33(即将select)");
                        // Waits up to twice the polling interval. A result of 0 means a timeout or
                        // a wakeUp call; otherwise the selected keys are handled below.
                        int nNum = selector.select(getPollingInterval() * 2);

                        PushAlarmScheduler.acquireWakeLock(context);

                        Logger.d("PushService", "aaa1(select通过) nNum:" + nNum);

                        // On timeout, a connected socket gets a heartbeat and read interest. A
                        // socket that is still not connected after the wait is treated as dead and
                        // rebuilt.
                        if (nNum == 0) {//超时进行心跳确认
                            if (socketChannel != null && socketChannel.isConnected()) {
                                Logger.d("PushService", "aaa2");

                                // Two heartbeats already sent with no data read since then means
                                // the link is lost.
                                if (heartbeatMissCount >= 2) {
                                    Logger.i("PushService", "aaa3(发心跳后接收超时,lost too many heartbeat package)");
                                    errCode = 910001;
                                    throw new SocketException("910001.lost too many heartbeat package!");
                                }

                                Logger.d("PushService", "aaa4(第一次接收超时，准备发心跳)");

                                HeartbeatRequest request = new HeartbeatRequest(AppUtils.getAppVersionCode(PushService.this));

                                socketChannel.write(ByteBuffer.wrap(request.encode()));
                                socketChannel.register(selector, SelectionKey.OP_READ);

                                heartbeatMissCount++;//记录心跳次数

                                Logger.d("PushService", "#####,sent a heartbeat " + request.toString());
                            } else {
                                Logger.e("PushService", "aaa6(server is not connectable, reconnect)");

                                errCode = 910002;
                                throw new SocketException("910002.server is not connectable, reconnect");
                            }
                            continue;
                        }
                        Logger.d("PushService", "aaa5(任务响应成功)");

                        Iterator<SelectionKey> it = selector.selectedKeys().iterator();

                        while (it.hasNext()) {
                            Logger.d("PushService", "aaa7(循环处理任务)");

                            SelectionKey selectionKey = it.next();
                            // Each key has to be removed from the selected set by hand. The
                            // selector does not clear that set, so a kept key would be handled
                            // again after the next select.
                            it.remove();

                            if (selectionKey.isConnectable()) {
                                Logger.i("PushService", "aaa8(连接成功的任务)");

                                final SocketChannel nextReady = (SocketChannel) selectionKey.channel();

                                boolean finish = false;
                                // finishConnect completes the pending non-blocking connect. If the
                                // connect is not pending or not finished yet, finish stays false
                                // and the socket is rebuilt.
                                if (nextReady.isConnectionPending()) {
                                    finish = nextReady.finishConnect();
                                }

                                // sent a regist request
                                if (finish) { //确认连接完成

                                    Logger.i("PushService", "aaa9(确认连接成功,即将发注册消息,finishConnect, will send a regist package)");
                                    byte[] registMsg = null;
                                    //使用新注册结构
                                    if (PushConfig.getInstance().isJceRegisterEnabled()) {

                                        Logger.i("PushService", "aaa80(使用新的注册协议)："
                                                + PushGuidValidator.formatVersion(AppUtils.getAppVersion(PushService.this.getApplicationContext())));

                                        // The Jce form sends the guid, the same numeric id used as
                                        // bid in the polling URL, the formatted app version and
                                        // wakeReason. The older form sends the auth key bytes,
                                        // that id and the guid.
                                        RegisterJceRequest request = new RegisterJceRequest(
                                                String.valueOf(PushGuidValidator.getGuid(PushService.this))
                                                , String.valueOf(10081)

                                                , PushGuidValidator.formatVersion(AppUtils.getAppVersion(PushService.this.getApplicationContext()))
                                                , wakeReason);

                                        registMsg = request.encode();

                                    } else {

                                        Logger.i("PushService", "aaa81(使用旧的注册协议)");

                                        RegisterRequest request = new RegisterRequest("YOUR_PUSH_AUTH_KEY".getBytes(),
                                                (short) 10081);

                                        request.setGuid(PushGuidValidator.getGuid(PushService.this));

                                        registMsg = request.encode();
                                    }
                                    // After the registration is written, the channel is switched
                                    // to read interest only. When no message could be encoded and
                                    // the stored guid fails validation, a user event with device
                                    // details is reported.
                                    if (registMsg != null) {
                                        nextReady.write(ByteBuffer.wrap(registMsg));
                                        nextReady.register(selector, SelectionKey.OP_READ);
                                    } else if (!PushGuidValidator.isValidGuid(PushConfig.getInstance().getGuid())) {
                                        ActivityTracker.reportUserEvent("push_guid_error", "guid", PushConfig.getInstance().getGuid(),
                                                "imsi", DeviceUtils.getImsi(), "imei", DeviceUtils.getImei(), "appver", AppUtils.getAppVersion(getApplicationContext()));
                                    }
                                    Logger.i("PushService", "sent regist package");

                                } else {
                                    Logger.e("PushService", "aaa10(连接失败)");
                                    errCode = 910003;
                                    throw new SocketException("910003.need to create a new socket!");
                                }

                            } else if (selectionKey.isReadable()) {

                                Logger.d("PushService", "aaa11(读取成功的任务)");

                                SelectableChannel readable = selectionKey.channel();

                                // Only the current socket is read. A key for any other channel
                                // forces a reset.
                                if (readable != socketChannel) {
                                    Logger.e("PushService", "aaa17(channel不对unknown package type： " + readable.getClass().getName()
                                            + "," + readable.toString() + ")");
                                    errCode = 910006;
                                    throw new SocketException("910006. unknown package type： " + readable.getClass().getName());
                                }

                                Logger.d("PushService", "aaa12(确认读取成功)");

                                // read appends after any leftover bytes, and flip sets the limit
                                // to the total, so handleMessages sees old and new bytes together.
                                // A return of 0, or -1 when the peer closed the connection, resets
                                // it.
                                int len = socketChannel.read(byteBuffer);
                                byteBuffer.flip();
                                if (len <= 0) { //读取长度过短,状态不对

                                    Logger.e("PushService", "aaa13(读取长度小于1)");
                                    errCode = 910004;
                                    throw new SocketException("910004. closed by server! " + len);
                                }

                                Logger.d("PushService", "aaa14(读取长度正常)" + "mByteBuffer.size = " + byteBuffer.limit());
                                //如果读到数据，重置重连和心跳计数器
                                retryCount = 0;
                                heartbeatMissCount = 0;

                                //直接在收包的线程就进行数据的解析和答包
                                List<BasePushMessage> requests = handleMessages(byteBuffer.array(), byteBuffer.limit());

                                // Resets the connection when too many reads in a row left only a
                                // fragment, or when more than 5 KB, half the buffer, stays
                                // unparsed, before the fragment can fill the buffer.
                                if (partialPackageCount > 5 || this.byteBuffer.position() > 1024 * 5) {

                                    Logger.e("PushService", "aaa15(取数据异常)");

                                    errCode = 910005;
                                    throw new SocketException("910005.unknown package, too long, reset connection");
                                }

                                // Acknowledgements go out only after the whole batch is handled.
                                // encode is called twice per request, once for the null check and
                                // once for the write.
                                for (BasePushMessage request : requests) {
                                    Logger.i("PushService", "aaa16(逐一写消息), msg : " + request);

                                    if (request != null && request.encode() != null) {
                                        socketChannel.write(ByteBuffer.wrap(request.encode()));
                                    }
                                }
                            }
                        }
                    } else {
                        Logger.i("PushService", "mIsRunning == false, break while loop");
                        stopThread();
                    }
                } catch (Throwable e) {

                    // Errors that set no specific code fall back to the generic one.
                    if (errCode == 0) {
                        errCode = 910007;
                    }
                    Logger.e("PushService", "aaa18, exception : " + e);

                    // While still running, the socket is closed and one reconnect is tried at
                    // once. If that fails too, the next loop pass calls initSocket again. Once
                    // stopThread has cleared running, the loop ends instead.
                    if (running) {
                        try {
                            String serverIp = getServerIp();
                            String reason = "HeartThread while loop() catch a exception, server ip(" + serverIp + "), " + e.toString();
                            StringWriter sw = new StringWriter();
                            PrintWriter pw = new PrintWriter(sw);
                            e.printStackTrace(pw);

                            Logger.e("PushService", reason + "\n====Stack:=====\n" + sw.toString());

                            closeSocket();
                            initSocket();
                        } catch (Exception e2) {
                            Logger.e("PushService", "aaa71. close socket error : " + e2);
                        }

                    } else {
                        Logger.e("PushService", "aaa18 mIsRunning == false, quit thread");
                        break;
                    }
                }
            }

            try {
                Logger.d("PushService", "aaa19");

                closeSocket();

                // A thread that never got a successful registration reply, while some network is
                // active, runs the HTTP poll once on its own thread. This way a message can still
                // be fetched after socket setup fails.
                if (!registered && PushService.this.getPushType() != PushType.e_inavailable) {
                    Logger.d("PushService", "aaa20");
                    PushAlarmScheduler.acquireWakeLockOnMessage(PushService.this.getApplicationContext());
                    pollingTask.run();
                }

                Logger.d("PushService", "aaa21");
                PushAlarmScheduler.releaseWakeLock();

                Logger.d("PushService", "thread exit : " + Thread.currentThread().getId());
            } catch (Exception e) {
                Logger.e("PushService", "3. Exception : " + e);
            }

            Logger.d("PushService", "aaa22 Thread end!");
        }
    }

    /**
     * Expects a JSON object with code 0, a positive seq and a msg string, which is parsed the same
     * way as a socket message body. Bad JSON or any other code returns null. A missing msg throws
     * after the response is built, so a response without an entity is returned and pollingTask
     * skips it. For example, {"code":0,"seq":7,"msg":"..."} gives seq 7 and flag 0.
     */
    private static PushedResponse parsePollingResponse(String responseStr) {
        PushedResponse response = null;

        try {
            JSONObject jsonObject = new JSONObject(responseStr);
            int errcode = jsonObject.optInt("code", -1);
            int seq = jsonObject.optInt("seq", 0);
            if (errcode == 0 && seq > 0) {
                response = new PushedResponse();
                response.setFlag((byte) jsonObject.optInt("flag", 0));
                response.setSeq(seq);
                response.setMsgEntity(PushGuidValidator.parseMsgEntity(jsonObject.getString("msg")));
            }
        } catch (Exception e) {
            Logger.e("PushService", "parsePollingResponse error : " + e);
        }

        return response;
    }

    /**
     * Logs each byte at error level using %2x. Values below 16 get a leading space instead of a
     * zero, and negative bytes print as their unsigned form, so 5 shows as " 5" and -1 as "ff".
     */
    private static void logBytes(String tag, byte[] array) {
        if (array == null || array.length < 1) {
            Logger.e("PushService", tag + " : invalid array!");
        } else {
            StringBuilder sbr = new StringBuilder();

            for (byte temp : array) {
                sbr.append(String.format("%2x ", temp));
            }

            Logger.e("PushService", tag + " : " + sbr.toString());
        }
    }
}
