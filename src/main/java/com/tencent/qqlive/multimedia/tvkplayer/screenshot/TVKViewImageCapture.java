/*
 * Captures the current frame of a TextureView or SurfaceView into a Bitmap and reports the result
 * to a listener on the main thread. CaptureImageWithPosition hands out a rising id. It then runs
 * the capture at once when already on the main thread, or posts it to a handler bound to the main
 * looper. doRealCaptureImage draws the frame and posts a success or failure message back to that
 * handler, whose handleMessage invokes the listener. The listener is therefore called
 * asynchronously, even when the capture itself ran synchronously.
 */
package com.tencent.qqlive.multimedia.tvkplayer.screenshot;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLogUtil;

public class TVKViewImageCapture implements ITVKImageCapture {
    private static final String TAG = "MediaPlayerMgr[TVKViewImageCapture.java]";
    /**
     * Single shared instance created lazily by GetImageCaptureInstance, so the id counter and
     * handler below serve every caller.
     */
    private static TVKViewImageCapture gInstance = null;

    private EventHandler mCapHandler = null;
    /**
     * Last id handed out; the first request gets 1, the next 2, and so on.
     */
    private int          mBaseID     = 0;

    public static TVKViewImageCapture GetImageCaptureInstance(Context ctx) {
        if (null == gInstance) {
            gInstance = new TVKViewImageCapture(ctx);
        }

        return gInstance;
    }

    private TVKViewImageCapture(Context ctx) {
        // Binding to the main looper makes queued captures and every listener callback run on the
        // main thread, whichever thread made the request.
        mCapHandler = new EventHandler(Looper.getMainLooper());
    }

    @Override
    public int CaptureImageWithPosition(ITVKImageCapture.CaptureMediaImageListener lis, View dispView, String vurl,
            int videoId, long positionMs, int width, int height, int TimeoutMs) {
        TVKLogUtil.i(TAG, "CaptureImageWithPosition, position: " + positionMs + ", width: " + width + ", height: "
                + height);
        final int id;
        // Callers may come from any thread, so the increment is locked; without it two requests
        // could receive the same id.
        synchronized (this) {
            id = ++mBaseID;
        }

        ITVKImageCapture.CaptureMsg msg = new ITVKImageCapture.CaptureMsg();
        msg.id = id;
        msg.url = vurl;
        msg.positionMs = positionMs;
        msg.width = width;
        msg.height = height;
        msg.lis = lis;
        msg.dispView = dispView;

        // 向主线程发送消息,处理截图
        Message mMsg = new Message();
        mMsg.what = EV_CAP_IMAGE;
        mMsg.obj = msg;

        // Off the main thread the request is queued to the handler, while on it the capture runs
        // now. If queuing fails the request is only logged, and no listener callback follows.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            if (!mCapHandler.sendMessage(mMsg)) {
                TVKLogUtil.i(TAG, "CaptureImageWithPosition, send msg failed ");
            }
        } else {
            // 已经处于主线程,则直接触发截图
            doRealCaptureImage(msg);
        }
        return id;
    }

    @Override
    public int stopCaptureImage() {
        TVKLogUtil.i(TAG, "stopCaptureImage ");
        return 0;
    }

    private void doRealCaptureImage(ITVKImageCapture.CaptureMsg msg) {
        try {
            long currTsMs = System.currentTimeMillis();
            Bitmap bmp = null;
            // 1. 截图
            if (Build.VERSION.SDK_INT >= 14 && msg.dispView instanceof TextureView) {
                // The requested size is replaced by the view's measured size, e.g. a 640x360
                // request on a view measured 1280x720 yields a 1280x720 bitmap and reports
                // 1280x720.
                if (msg.dispView.getMeasuredWidth() != msg.width) {
                    msg.width = msg.dispView.getMeasuredWidth();
                }
                if (msg.dispView.getMeasuredHeight() != msg.height) {
                    msg.height = msg.dispView.getMeasuredHeight();
                }
                bmp = ((TextureView) (msg.dispView)).getBitmap(msg.width, msg.height);
                TVKLogUtil.i(TAG, "doRealCaptureImage, QQLiveTextureView ");
            } else if (msg.dispView instanceof SurfaceView) {
                // Size comes from the view's current layout size; a zero width or height makes
                // createBitmap throw, which ends in the Exception branch and a failure message.
                bmp = (Bitmap.createBitmap(((SurfaceView) (msg.dispView)).getWidth(),
                        ((SurfaceView) (msg.dispView)).getHeight(), Bitmap.Config.ARGB_8888));
                msg.width = bmp.getWidth();
                msg.height = bmp.getHeight();
                Canvas canvas = new Canvas(bmp);
                ((SurfaceView) (msg.dispView)).draw(canvas);
                TVKLogUtil.i(TAG, "doRealCaptureImage, QQLiveSurfaceView");
            }

            // currTsMs now holds the elapsed capture time, not a clock reading, and is what the
            // listener later receives as the timestamp.
            currTsMs = System.currentTimeMillis() - currTsMs;

            if (bmp != null) {
                TVKLogUtil.i(TAG, "doRealCaptureImage, sucess!");

                // 2. 通知截图结果到主线程
                Message mMsg = new Message();
                mMsg.what = EV_CAP_SUCCESS;

                msg.timestampMs = currTsMs;
                msg.captureBitmap = bmp;
                mMsg.obj = msg;

                mCapHandler.sendMessage(mMsg);
            } else {
                TVKLogUtil.e(TAG, "doRealCaptureImage, bitmap == null ");
                // 2. 通知截图结果到主线程
                Message mMsg = new Message();
                mMsg.what = EV_CAP_FAILED;
                mMsg.obj = msg;

                mCapHandler.sendMessage(mMsg);
            }
        } catch (Exception e) {
            TVKLogUtil.e(TAG, e);
            TVKLogUtil.e(TAG, "doRealCaptureImage, Exception: " + e.toString());
            // 2. 通知截图结果到主线程
            Message mMsg = new Message();
            mMsg.what = EV_CAP_FAILED;
            mMsg.obj = msg;

            mCapHandler.sendMessage(mMsg);
        } catch (OutOfMemoryError e) {
            TVKLogUtil.e(TAG, "doRealCaptureImage, Exception: " + e.toString());
            // 2. 通知截图结果到主线程
            Message mMsg = new Message();
            mMsg.what = EV_CAP_FAILED;
            mMsg.obj = msg;

            mCapHandler.sendMessage(mMsg);
        }
    }

    private static final int EV_CAP_IMAGE   = 1;
    private static final int EV_CAP_SUCCESS = 3;
    private static final int EV_CAP_FAILED  = 4;

    private class EventHandler extends Handler {
        public EventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case EV_CAP_IMAGE: {
                TVKLogUtil.i(TAG, "eventHandler EV_CAP_IMAGE");
                ITVKImageCapture.CaptureMsg _msg = (ITVKImageCapture.CaptureMsg) msg.obj;
                doRealCaptureImage(_msg);
            }
                break;
            case EV_CAP_SUCCESS: {
                TVKLogUtil.i(TAG, "eventHandler EV_CAP_SUCCESS");
                ITVKImageCapture.CaptureMsg _msg = (ITVKImageCapture.CaptureMsg) msg.obj;
                // msg.obj is the CaptureMsg filled in by doRealCaptureImage; lis must be non-null,
                // since it is dereferenced here on the main thread.
                _msg.lis.onCaptureSucceed(_msg.id, _msg.positionMs, _msg.width, _msg.height, _msg.captureBitmap,
                        _msg.timestampMs);
            }
                break;
            case EV_CAP_FAILED: {
                TVKLogUtil.i(TAG, "eventHandler EV_CAP_FAILED");
                ITVKImageCapture.CaptureMsg _msg = (ITVKImageCapture.CaptureMsg) msg.obj;
                // Every failure path reports the fixed code -1, so the actual cause shows only in
                // the log.
                _msg.lis.onCaptureFailed(_msg.id, -1);
            }
                break;
            default:
                TVKLogUtil.i(TAG, "eventHandler unKnow msg");
                return;
            }
        }
    }
}
