/*
 * Runs string decoding off the main thread: decodeAsync posts work to a dedicated HandlerThread,
 * where the input goes through ApkExtendReader.readValue and then Uri.decode. The result is posted
 * back to the main looper for the callback. Each instance starts its own thread in the
 * constructor, and that thread runs until quit is called.
 */
package com.tencent.qqlive.apkoperate;

import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.tencent.qqlive.apkextend.ApkExtendReader;

public class ApkExtendOperate {

    private Handler mainHandler;
    private final Object lock = new Object();
    private HandlerThread handlerThread;
    private Handler workHandler;

    public ApkExtendOperate() {
        mainHandler = new Handler(Looper.getMainLooper());
        handlerThread = new HandlerThread("ApkExtendOperate");
        handlerThread.start();
        workHandler = new Handler(handlerThread.getLooper());
    }

    public void decodeAsync(@NonNull final String encoded, final StringCallback callback) {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                // The worker thread already runs posted tasks one at a time; the lock also
                // serializes this block against anything else holding it.
                synchronized (lock) {
                    final String decoded = ApkExtendReader.readValue(encoded);

                    ApkExtendOperate.this.dispatchResult(Uri.decode(decoded),callback);
                }
            }
        });
    }

    /**
     * quitSafely, available from API 18, lets messages already due finish before stopping, while
     * quit drops pending ones. Once the looper has quit, later decodeAsync posts are not run and
     * their callbacks never fire.
     */
    public boolean quit() {
        if (handlerThread != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
                return handlerThread.quitSafely();
            return handlerThread.quit();
        }
        return false;
    }

    private void dispatchResult(final String result,final StringCallback callback){
        // A null callback skips delivery; the decode work still runs on the worker thread.
        if (callback!=null){
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(result);
                }
            });
        }
    }



}
