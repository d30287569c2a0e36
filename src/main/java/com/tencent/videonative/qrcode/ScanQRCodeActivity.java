/*
 * Scans QR codes from the camera preview and reports the outcome through a static
 * ScanResultCallback set before launch. onCreate builds the preview surface and scan frame and
 * requests camera permission if it is missing. Then surfaceChanged, or a granted permission, opens
 * the camera, picks a preview size, starts the preview and starts two timers. One timer posts
 * auto-focus requests to the handler. The other, every 200 ms, passes the latest preview frame to
 * the QRCodeDecoder on a worker thread while the decoding flag is clear. The handler turns each
 * decode result into a retry, a success or an error, and surfaceDestroyed releases the camera and
 * cancels the timers.
 */
package com.tencent.videonative.qrcode;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.videonative.PageManager;
import com.tencent.videonative.QRCodeDecoder;
import com.tencent.videonative.R;
import com.tencent.videonative.utils.DisplayUtil;
import com.tencent.videonative.utils.ThreadDispatcher;
import com.tencent.videonative.vnutil.tool.LogUtil;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ScanQRCodeActivity extends Activity implements Camera.AutoFocusCallback, Camera.PreviewCallback, SurfaceHolder.Callback {
    /**
     * Static, so a caller can set it before the activity starts; each deliver method clears it
     * after use, so one callback fires at most once.
     */
    private static ScanResultCallback resultCallback;
    private Camera camera;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    /**
     * Always this activity; it is used for one-shot frame requests and to clear previewFrame on
     * teardown.
     */
    private Camera.PreviewCallback previewCallback;
    private Camera.Parameters cameraParams;
    private ScanFrameView scanFrameView;
    private Timer autoFocusTimer;
    private TimerTask autoFocusTask;
    private Timer decodeTimer;
    private TimerTask decodeTask;
    private QRCodeDecoder qrDecoder;

    private int viewWidth;
    private int viewHeight;
    /**
     * Chosen in openCamera and passed to the decoder with each frame.
     */
    private int previewWidth;
    private int previewHeight;

    /**
     * Set by the decode task before it dispatches a decode, and cleared by a null result or by
     * onActivityResult with request code 1, so at most one decode is in flight.
     */
    private boolean decoding = false;

    private int permissionRequestCode = 1;

    private AlertDialog errorDialog;

    @RequiresApi(Build.VERSION_CODES.M)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.camerascan);

        initViews();
        initTitleBar();

        previewCallback = this;

        // Without permission, a 3-second check is armed first, and if no permission result arrives
        // in time the error dialog is shown.
        if (!hasCameraPermission()) {
            scheduleCameraCheck();
            requestPermissions(new String[]{Manifest.permission.CAMERA}, permissionRequestCode);
        }

        // Registered even while permission is pending; an open attempted then fails and re-arms
        // the check.
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
    }

    private void scheduleCameraCheck() {
        // Removing any earlier message first keeps a single pending check and restarts its
        // 3-second window.
        handler.removeMessages(MSG_CAMERA_UNINIT);
        handler.sendEmptyMessageDelayed(MSG_CAMERA_UNINIT, 3000);
    }

    private void initTitleBar() {
        TextView title = (TextView) findViewById(R.id.titlebar_name);
        title.setText(R.string.scan_code);
        Button back = (Button) findViewById(R.id.titlebar_return);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void initViews() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        viewWidth = dm.widthPixels;
        // The usable height is the full screen height less 60 dp; the width is the full screen
        // width.
        viewHeight = dm.heightPixels - DisplayUtil.dpToPx(60);

        surfaceView = (SurfaceView) findViewById(R.id.surfaceview_preview);
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.camera_layout);
        scanFrameView = new ScanFrameView(this, viewWidth, viewHeight);
        scanFrameView.invalidate();
        scanFrameView.setId(R.id.screen_shot_img);
        layout.addView(scanFrameView);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Places the tip text 30 dp below the scan frame's bottom edge.
        layoutParams.topMargin = scanFrameView.getFrameBottom() + DisplayUtil.dpToPx(30);

        TextView textView = new TextView(this);
        textView.setText(R.string.scan_code_tips);
        textView.setTextColor(Color.WHITE);

        layout.addView(textView, layoutParams);

        cameraId = CameraUtil.getCameraId(2);
        displayRotation = 0;

        lastFrame = null;
        decodeBuffer = null;
    }

    public byte[] previewFrame;
    public byte[] lastFrame;
    public byte[] decodeBuffer;
    private int cameraId;
    private int displayRotation;

    @Override
    public void onAutoFocus(boolean success, Camera camera) {

    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Keeps only the newest frame; the decode task reads this field from a worker thread.
        previewFrame = data;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Each teardown step catches its own Throwable, so a failing stopPreview still lets
        // release run.
        if (camera != null) {
            try {
                camera.setPreviewCallback(null);
                camera.stopPreview();
            } catch (Throwable e) {
            }
            try {
                camera.release();
            } catch (Throwable e) {
            }
        }
        camera = null;

        // Drops any pending focus, permission-check and decode-result messages.
        handler.removeCallbacksAndMessages(null);

        if (previewCallback != null) {
            // Calls this activity's own onPreviewFrame with null, which clears previewFrame.
            previewCallback.onPreviewFrame(null, null);
        }
        previewFrame = null;

        if (autoFocusTimer != null) {
            autoFocusTimer.cancel();
        }
        autoFocusTimer = null;
        if (autoFocusTask != null) {
            autoFocusTask.cancel();
        }
        autoFocusTask = null;

        if (decodeTask != null) {
            decodeTimer.cancel();
        }
        decodeTimer = null;
        if (decodeTask != null) {
            decodeTask.cancel();
        }
        decodeTask = null;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Runs on every surface size or format change; openCamera reuses an open camera and
        // configures it again.
        openCamera(false);
    }

    /**
     * fromPermissionResult decides what a failed open does: right after a grant it shows the error
     * at once, otherwise it re-arms the 3-second check.
     */
    private void openCamera(boolean fromPermissionResult) {
        if (camera == null) {
            try {
                camera = Camera.open();
                camera.setPreviewDisplay(surfaceHolder);
            } catch (Throwable throwable) {
                if (fromPermissionResult) {
                    showCameraPermissionError();
                } else {
                    scheduleCameraCheck();
                }
            }
        }

        // A failed open leaves camera null, which skips all configuration below.
        Camera camera = this.camera;
        try {
            if (camera != null) {
                displayRotation = CameraUtil.getDisplayOrientation(this, cameraId, this.camera);
                this.camera.setDisplayOrientation(displayRotation);

                cameraParams = this.camera.getParameters();

                List<Camera.Size> previewSizeList = cameraParams.getSupportedPreviewSizes();
                if (previewSizeList != null && previewSizeList.size() > 0) {
                    previewWidth = previewSizeList.get(0).width;
                    previewHeight = previewSizeList.get(0).height;
                    for (int index = 1; index < previewSizeList.size(); index++) {
                        // Keeps the size whose width/height ratio is closest to
                        // viewHeight/viewWidth, and on a tie the later entry wins because of >=.
                        // For a 1080x1860 view the target is about 1.722: 1920x1080 and 1280x720
                        // both give 1.778 (diff 0.056), so whichever comes later is kept, while
                        // 640x480 (1.333, diff 0.389) loses.
                        if (Math.abs((double) previewWidth / previewHeight - (double) viewHeight / viewWidth)
                                >= Math.abs((double) previewSizeList.get(index).width / previewSizeList.get(index).height - (double) viewHeight / viewWidth)) {
                            previewWidth = previewSizeList.get(index).width;
                            previewHeight = previewSizeList.get(index).height;
                        }
                    }

                    cameraParams.setPreviewSize(previewWidth, previewHeight);
                    // The decoder is handed these NV21 preview bytes as they are.
                    cameraParams.setPreviewFormat(ImageFormat.NV21);
                    if (CameraUtil.isAutoFocusSupported(cameraParams)) {
                        cameraParams.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                    }


                    // Fetched and initialised once, then kept across reopenings until onDestroy
                    // releases it.
                    if (qrDecoder == null) {
                        qrDecoder = PageManager.getInstance().getQRCodeDecoder();
                        if (qrDecoder != null) {
                            qrDecoder.init();
                        }
                    }

                    this.camera.setParameters(cameraParams);
                    // Each request delivers one frame; a null decode result asks for the next one
                    // from the handler.
                    this.camera.setOneShotPreviewCallback(previewCallback);

                    try {
                        this.camera.setPreviewDisplay(surfaceHolder);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    this.camera.startPreview();

                    // Both start methods cancel any earlier timer before making a new one.
                    startAutoFocusTimer();
                    startDecodeTimer();
                }
            }
        } catch (Throwable throwable) {
            LogUtil.error("ScanQRCodeActivity", throwable.toString(), throwable);
        }
    }

    @Override
    protected void onDestroy() {
        // Locking on the activity waits for a decode running inside its synchronized block, so the
        // decoder is not released mid-decode.
        synchronized (this) {
            if (qrDecoder != null) {
                try {
                    qrDecoder.release();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                qrDecoder = null;
            }
        }
        super.onDestroy();
    }

    /**
     * 自动对焦
     */
    private void autoFocus() {
        try {
            if (camera != null) {
                // onAutoFocus ignores the outcome; the focus timer simply asks again.
                camera.autoFocus(this);
            }
        } catch (Throwable e) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 resumes decoding by clearing the flag.
        if (requestCode == 1) {
            decoding = false;
        }
    }

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Messages that arrive after finishing has begun are ignored.
            if (!isFinishing()) {
                switch (msg.what) {
                    case MSG_AUTO_FOCUS:
                        autoFocus();
                        break;
                    case MSG_CAMERA_UNINIT:
                        showCameraPermissionError();
                        break;
                    case MSG_FIND_QRCODE:
                        // As read here, index 0 holds the data info and index 1 the content.
                        String[] qrResult = (String[]) msg.obj;

                        // Null means nothing was found: the frame turns red, the flag clears so a
                        // later tick can decode again, and another frame is requested.
                        if (qrResult == null) {
                            decoding = false;
                            scanFrameView.getPen().setColor(Color.RED);
                            scanFrameView.invalidate();

                            if (camera != null) {
                                try {
                                    camera.setOneShotPreviewCallback(previewCallback);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            scanFrameView.getPen().setColor(Color.YELLOW);
                            scanFrameView.invalidate();

                            // Fewer than two entries is reported as error -1 and empty data info
                            // as -2; in every non-null case the activity then finishes.
                            if (qrResult.length > 1) {
                                String dataInfo = qrResult[0];
                                String content = qrResult[1];
                                if (!TextUtils.isEmpty(dataInfo)) {
                                    deliverResult(content, dataInfo);
                                } else {
                                    deliverError(-2, "scan dataInfo empty");
                                }
                            } else {
                                deliverError(-1, "scan result empty");
                            }
                            finish();
                        }
                        break;
                }
            }

            // Returning false lets the Handler's own handleMessage run too.
            return false;
        }
    });

    private void startAutoFocusTimer() {
        // Non-daemon timers run until surfaceDestroyed or a restart cancels them.
        if (autoFocusTimer != null) {
            autoFocusTimer.cancel();
        }
        autoFocusTimer = new Timer(false);
        autoFocusTask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = MSG_AUTO_FOCUS;
                handler.sendMessage(message);
            }
        };
        // First focus after 100 ms, then every 2.5 s.
        autoFocusTimer.schedule(autoFocusTask, 100, 2500);
    }

    private void startDecodeTimer() {
        if (decodeTimer != null) {
            decodeTimer.cancel();
        }
        decodeTimer = new Timer(false);
        decodeTask = new TimerTask() {
            @Override
            public void run() {
                // The flag is checked and set on the timer thread, while the decode itself runs on
                // a ThreadDispatcher thread.
                if (qrDecoder != null && !decoding) {
                    decoding = true;
                    ThreadDispatcher.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            String[] result = null;
                            synchronized (ScanQRCodeActivity.this) {
                                if (qrDecoder != null) {
                                    // Decodes whatever frame was stored last, which may be null.
                                    result = qrDecoder.decode(previewFrame, previewWidth, previewHeight);
                                }
                            }
                            // Posts a message even with a null result, such as after the decoder
                            // was released, so the handler always clears the flag.
                            handler.obtainMessage(MSG_FIND_QRCODE, result).sendToTarget();
                        }
                    });
                }
            }
        };
        // Decoding starts 800 ms after the timer does and is tried every 200 ms.
        decodeTimer.schedule(decodeTask, 800, 200);

    }

    private boolean hasCameraPermission() {
        // When runtime permissions don't apply, permission counts as granted.
        if (!DisplayUtil.hasRuntimePermissions()) {
            return true;
        }
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }

    private void showErrorDialog(String message) {
        // Only one dialog exists at a time, and later messages are dropped while it does; its OK
        // button finishes the activity.
        if (errorDialog == null) {
            errorDialog = new AlertDialog.Builder(ScanQRCodeActivity.this)
                    .setMessage(message)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .create();
            errorDialog.show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == permissionRequestCode) {
            // Any permission result cancels the pending 3-second check.
            handler.removeMessages(MSG_CAMERA_UNINIT);
            // 请求被中断时结果为空，按拒绝处理
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Clears a dialog shown by the timed check so that a later error can show a fresh
                // one.
                if (errorDialog != null) {
                    if (errorDialog.isShowing()) {
                        errorDialog.dismiss();
                    }
                    errorDialog = null;
                }
                openCamera(true);
            } else {
                showCameraPermissionError();
            }
        }
    }

    private void showCameraPermissionError() {
        showErrorDialog(getString(R.string.camera_permission_type1_tips));
        // Only the first call reports -3; later calls find the callback already cleared.
        deliverError(-3, "camera permission denied");
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity, and the cancel callback fires after that.
        super.onBackPressed();

        finishWithCancel();
    }

    /**
     * 设置扫码结果回调
     *
     * @param callback 扫码结果回调
     */
    public static void setResultCallback(ScanResultCallback callback) {
        // A null argument is ignored, leaving any earlier callback in place.
        if (callback != null) {
            resultCallback = callback;
        }
    }

    private void deliverResult(String content, String dataInfo) {
        if (resultCallback != null) {
            resultCallback.onSuccess(content, dataInfo);
        }
        resultCallback = null;
    }

    private void deliverError(int errorCode, String errorMsg) {
        if (resultCallback != null) {
            resultCallback.onError(errorCode, errorMsg);
        }
        resultCallback = null;
    }

    private void finishWithCancel() {
        if (resultCallback != null) {
            resultCallback.onCancel(-1);
        }
        resultCallback = null;
    }

    /**
     * Focus messages come from the focus timer, decode results from worker threads, and the
     * permission check from scheduleCameraCheck.
     */
    private static final int MSG_AUTO_FOCUS = 2;
    private static final int MSG_FIND_QRCODE = 1;
    private static final int MSG_CAMERA_UNINIT = 3;

    /**
     * 获取二维码扫码结果后，通知异步调用方法
     */
    public interface ScanResultCallback {
        /**
         * 回调成功。
         *
         * @param content  二维码内容
         * @param datainfo 扫码数据信息
         */
        public void onSuccess(String content, String datainfo);

        /**
         * 用户取消二维码识别时回调
         *
         * @param errorCode 错误码，目前只有一个操作取消的code
         */
        public void onCancel(int errorCode);

        /**
         * 调用失败时回调
         *
         * @param errorCode 错误码
         * @param message   错误详情
         */
        public void onError(int errorCode, String message);
    }
}
