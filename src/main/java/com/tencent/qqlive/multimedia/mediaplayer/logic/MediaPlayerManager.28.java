package com.tencent.qqlive.multimedia.mediaplayer.logic;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import com.tencent.qqlive.multimedia.common.utils.QLogUtil;
import com.tencent.qqlive.multimedia.common.utils.ThreadUtil;
import com.tencent.qqlive.multimedia.common.utils.VcSystemInfo;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_IMediaPlayer;

import java.lang.ref.WeakReference;

@SuppressLint("HandlerLeak")
public class MediaPlayerManager implements TVK_IMediaPlayer
{
    ///////////////////////////////////////////////////////////////////////////
    ///////////////////// <PlayerBroadcastReceiver> class implementation //////
    ///////////////////////////////////////////////////////////////////////////
    static class PlayerBroadcastReceiver extends BroadcastReceiver
    {
        /**
         * Held weakly so the registered receiver does not keep the manager alive. Once the manager
         * is collected, events are dropped.
         */
        private WeakReference<MediaPlayerManager> mMgrRef;

        public PlayerBroadcastReceiver(MediaPlayerManager mgr) {
            mMgrRef = new WeakReference<MediaPlayerManager>(mgr);
        }

        @Override
        public void onReceive(final Context context, Intent intent) {
            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                // An OutOfMemoryError from submitting the task is swallowed so the manager check
                // below still happens.
                try {
                    // The network update runs on a pool thread, not the receiving thread. A
                    // failure in updateNetworkIp is swallowed so onNetworkChange still runs.
                    ThreadUtil.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                        public void run() {
                            try {
                                VcSystemInfo.updateNetworkIp(context);
                            } catch (Exception e) {
                            }

                            QLogUtil.i("mediaplayermgr", "Network type change.");
                            VcSystemInfo.onNetworkChange(context);
                        }
                    });
                } catch (OutOfMemoryError memoryError) {
                }

                // This runs on the receiving thread right away, with no ordering against the
                // pooled network update above.
                MediaPlayerManager mgr = mMgrRef.get();
                if (mgr != null) {
                    mgr.checkNetWorkForOffline2Online(context);
                }
            }
            else if(AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction()))
            {
                QLogUtil.i("MediaPlayermgr", "耳机拔出");//耳机拔出
                MediaPlayerManager mgr = mMgrRef.get();
                if (mgr != null) {
                    mgr.setAudioPlugType(false);
                }
            }
            else if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
                if (intent.hasExtra("state")) {
                    // Unplugging is only logged here; the manager learns of it through
                    // ACTION_AUDIO_BECOMING_NOISY. An intent without a state extra is ignored.
                    if (intent.getIntExtra("state", 0) == 0) {//耳机拔出
                        QLogUtil.i("MediaPlayermgr", "耳机拔出");
                    }
                    else if (intent.getIntExtra("state", 0) == 1) {//耳机连接
                        QLogUtil.i("Mediaplayermgr", "耳机连接");
                        MediaPlayerManager mgr = mMgrRef.get();
                        if (mgr != null) {
                            mgr.setAudioPlugType(true);
                        }
                    }
                }

            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    //////////////////////////// <EventHandler> class implementation //////////
    ///////////////////////////////////////////////////////////////////////////
    @SuppressLint("HandlerLeak")
    private class EventHandler extends Handler
    {
        public EventHandler(Looper looper) {
            super(looper);
        }
    }
}
