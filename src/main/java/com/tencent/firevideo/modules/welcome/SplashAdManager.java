package com.tencent.firevideo.modules.welcome;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 闪屏广告的替身(广告服务不在本工程内)：没有可展示的广告，show() 之后立即通知广告结束。
 */
public class SplashAdManager {

    public interface SplashAdListener {
        void onAdFinished();

        void onAdSkipped();

        void onAdTimeout();
    }

    private static SplashAdManager sInstance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private SplashAdListener listener;

    public static synchronized SplashAdManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SplashAdManager();
        }
        return sInstance;
    }

    public void prepare() {
    }

    public void setListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public void show() {
        handler.post(() -> {
            if (listener != null) {
                listener.onAdFinished();
            }
        });
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
