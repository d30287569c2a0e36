/*
 * Sends share requests to WeChat through its open SDK, either as emoji, image, mini-program,
 * webpage or file messages. share() records the content, target scene and callback in fields, then
 * obtains a thumbnail from a URL, resource or bitmap, asynchronously when it comes from the image
 * cache or a download. Every path ends in sendMediaMessage, which fills the title text and scene
 * and dispatches the request. Loading-dialog work and image-cache results are posted to the main
 * looper, so show and dismiss run in the order they were posted. The manager is a process-wide
 * singleton, so a new share() overwrites the state of any share still in flight.
 */
package com.tencent.qqlive.share.weixin;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.firevideo.imagelib.imagecache.ImageCacheManager;
import com.tencent.firevideo.imagelib.imagecache.ImageCacheRequestListener;
import com.tencent.firevideo.imagelib.imagecache.RequestResult;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXEmojiObject;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.qqlive.share.ShareConfig;
import com.tencent.qqlive.share.ShareContent;
import com.tencent.qqlive.share.ShareResources;
import com.tencent.qqlive.share.ui.ShareDialog;
import com.tencent.qqlive.share.util.AppUtils2;
import com.tencent.qqlive.share.util.BitmapUtil;
import com.tencent.qqlive.share.util.ShareFileUtil;

import java.io.File;
import java.lang.ref.WeakReference;

public class WeixinShareManager implements ImageCacheRequestListener {

    private static final String TAG = "WeixinShareManager";

    /**
     * Created on first use by getWxApi and registered with the configured app id before it is
     * returned.
     */
    private IWXAPI wxApi;
    /**
     * shareContent, shareType and shareCallback are written by share() and read later by the
     * asynchronous image-cache callbacks, so they describe the most recent share only.
     */
    private ShareContent shareContent;
    private int shareType;
    private ShareDialog loadingDialog;
    private com.tencent.qqlive.share.ShareCallback shareCallback;

    private WeixinShareManager() {
    }

    /**
     * Held weakly so this singleton does not keep the listener's owner alive; it is read only when
     * the loading dialog is dismissed.
     */
    private WeakReference<LoadingDismissListener> shareCallbackRef;

    private IWXAPI getWxApi() {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(ShareConfig.getApplication(), ShareConfig.appId);
            wxApi.registerApp(ShareConfig.appId);
        }
        return wxApi;
    }

    /**
     * volatile is required for the double-checked locking in getInstance, so another thread never
     * sees a partly constructed instance.
     */
    private static volatile WeixinShareManager instance;

    public static WeixinShareManager getInstance() {
        if (instance == null) {
            synchronized (WeixinShareManager.class) {
                if (instance == null) {
                    instance = new WeixinShareManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns false when the app is not installed, otherwise compares the app's reported API level
     * with a fixed minimum; any Throwable from that query counts as unsupported.
     */
    public boolean isWxAppSupported() {
        if (!getWxApi().isWXAppInstalled()) {
            return false;
        }
        boolean bSupport = false;
        try {
            bSupport = (getWxApi().getWXAppSupportAPI() >= 0x21020001);
        } catch (Throwable e) {
            bSupport = false;
        }
        return bSupport;
    }

    /**
     * id selects the scene later: 101 sends to a chat session, 102 to the timeline. Emoji content
     * goes its own way; other content picks a thumbnail source in priority order.
     */
    public void share(final Activity activity, int id, ShareContent data,
            com.tencent.qqlive.share.ShareCallback callback) {
        this.shareType = id;
        shareContent = data;
        shareCallback = callback;
        Log.i(TAG, "share shareType:" + shareType + "shareData:" + shareContent.toString());
        if (shareContent.getShareType() == ShareContent.ShareContentType.Emoji) {
            shareEmoji(activity);
        } else {
            // 如果pic url存在则使用ShareImage，如果pic为空时，则走Web
            if (!AppUtils2.isCollectionEmpty(shareContent.getPictures())
                    && !TextUtils.isEmpty(shareContent.getPictures().get(0).getUrl())) {
                // Posted to the main looper before the cache request, so the dialog is shown
                // before any dismiss that the cache result posts.
                showLoading(activity);
                String imageUrl = shareContent.getFirstPictureUrl();
                if (!AppUtils2.hasUriScheme(imageUrl)) {
                    imageUrl = "file://" + imageUrl;
                }
                // The result arrives through requestCompleted, requestCancelled or requestFailed
                // on this object.
                ImageCacheManager.getInstance().getThumbnail(imageUrl, this);
            } else {
                // Fallback order: explicit resource id, then the content's thumbnail unless
                // recycled, then the default icon; an OutOfMemoryError while decoding reports 1003
                // or 1004 to the callback.
                if (shareContent.getImageResId() > 0) {
                    try {
                        Bitmap bitmap = BitmapFactory.decodeResource(ShareConfig.getApplication().getResources(), shareContent.getImageResId());
                        doShare(bitmap);
                    } catch (OutOfMemoryError e) {
                        Log.i(TAG, Log.getStackTraceString(e));
                        onShareFailed(1003);
                    }
                } else if (shareContent.getThumbnail() != null && !shareContent.getThumbnail().isRecycled()) {
                    doShare(shareContent.getThumbnail());
                } else {
                    try {
                        Bitmap bitmap = BitmapFactory.decodeResource(ShareConfig.getApplication().getResources(), ShareResources.drawable.icon);
                        doShare(bitmap);
                    } catch (OutOfMemoryError e) {
                        Log.i(TAG, Log.getStackTraceString(e));
                        onShareFailed(1004);
                    }
                }
            }
        }
    }

    /**
     * Kept in a field because emojiListener's callbacks receive only a cache key, not the path.
     */
    private String emojiPath = null;

    /**
     * A URL with a scheme is downloaded first and the dialog dismissed on either outcome; a local
     * path is used only if the file exists; otherwise the share fails with 1001.
     */
    private void shareEmoji(Activity activity) {
        Log.i(TAG, "shareEmoji");
        final String url = shareContent.getFirstPictureUrl();
        if (AppUtils2.hasUriScheme(url)) {
            showLoading(activity);
            ShareFileUtil.downloadInBackground(url, null, new ShareFileUtil.DownloadCallback() {
                @Override
                public void onSuccess(File file) {
                    dismissLoading();
                    shareEmojiFromPath(file.getPath());
                }

                @Override
                public void onError(int code, String msg) {
                    dismissLoading();
                    onShareFailed(1002);
                }
            });
        } else if (ShareFileUtil.fileExists(url)) {
            shareEmojiFromPath(url);
        } else {
            onShareFailed(1001);
        }

    }

    private void shareEmojiFromPath(String emojiPath) {
        this.emojiPath = emojiPath;
        String thumbUrl = emojiPath;
        if (!AppUtils2.hasUriScheme(thumbUrl)) {
            thumbUrl = "file://" + thumbUrl;
        }
        Log.i(TAG, "shareEmojiWithdrawThumb");
        ImageCacheManager.getInstance().getThumbnail(thumbUrl, emojiListener);
    }

    /**
     * Each outcome still sends the emoji; on failure or cancel the thumbnail is null and
     * sendMediaMessage substitutes the default icon.
     */
    private ImageCacheRequestListener emojiListener = new ImageCacheRequestListener() {

        @Override
        public void requestCompleted(RequestResult result) {
            Log.i(TAG, "emoji requestCompleted");
            if (result != null) {
                doShareEmoji(result.mBitmap, emojiPath);
            } else {
                doShareEmoji(null, emojiPath);
            }
        }

        @Override
        public void requestCancelled(String key) {
            Log.i(TAG, "emoji requestCancelled");
            doShareEmoji(null, emojiPath);
        }

        @Override
        public void requestFailed(String key) {
            Log.i(TAG, "emoji requestFailed");
            doShareEmoji(null, emojiPath);
        }
    };

    private void doShareEmoji(Bitmap bitmap, String path) {
        Log.i(TAG, "doShareEmoji");
        WXEmojiObject obj = new WXEmojiObject();
        obj.emojiPath = path;
        String transaction = buildTransaction("emoji");
        if (bitmap != null) {
            // The thumbnail is capped at 32768 bytes; emoji uses compressToLimit while other paths
            // use compressSquareToSize.
            byte[] thumbData = BitmapUtil.compressToLimit(bitmap, 32768L);
            sendMediaMessage(obj, thumbData, transaction);
        } else {
            sendMediaMessage(obj, null, transaction);
        }
    }

    /**
     * Used for silent content: imagePath comes from getExtra and the bitmap only supplies the
     * thumbnail.
     */
    private void doShareImage(Bitmap bitmap) {
        Log.i(TAG, "doShareImage");
        WXImageObject obj = new WXImageObject();
        obj.imagePath = shareContent.getExtra();
        byte[] thumbData = null;
        if (bitmap != null) {
            thumbData = BitmapUtil.compressSquareToSize(bitmap, 32768);
        }
        sendMediaMessage(obj, thumbData, null);
        dismissLoading();
    }

    /**
     * Public so callers can share a bitmap they already hold; it relies on share() having set
     * shareContent and shareType first.
     */
    public void doShare(final Bitmap bitmap) {
        Log.i(TAG, "doShare bitmap:" + bitmap);
        WXMediaMessage.IMediaObject mediaObject;

        // 32768 bytes for most types; raised to 131072 only for the mini-program case.
        int imageLimit = 32768;
        if (shareContent.getShareType() == ShareContent.ShareContentType.Image) {
            mediaObject = new WXImageObject(bitmap);
        } else {
            // A mini program is sent only to a chat session (101); for the timeline the same
            // content falls through to a webpage object.
            if (shareContent.isMiniProgram() && shareType == 101) {
                WXMiniProgramObject miniProgramObject = new WXMiniProgramObject();
                // The mini-program fields are filled from getters whose names differ: userName
                // from getWxUrl, path from getQqUrl, and the fallback webpage from getExtra.
                miniProgramObject.userName = shareContent.getWxUrl();
                miniProgramObject.path = shareContent.getQqUrl();
                miniProgramObject.webpageUrl = shareContent.getExtra();
                mediaObject = miniProgramObject;
                imageLimit = 131072;
            } else if (shareContent.isForceWeb()) {
                WXWebpageObject webObject = new WXWebpageObject();
                webObject.webpageUrl = shareContent.getExtra();
                mediaObject = webObject;
            } else {
                WXWebpageObject blog;
                blog = new WXWebpageObject();
                blog.webpageUrl = shareContent.getExtra();
                mediaObject = blog;
            }
        }

        // Image type embeds the full bitmap and still attaches a compressed thumbnail.
        byte[] thumbData = BitmapUtil.compressSquareToSize(bitmap, imageLimit);
        sendMediaMessage(mediaObject, thumbData, null);
        dismissLoading();
    }

    /**
     * An empty or null transaction becomes "Tencent_Video" followed by the current milliseconds.
     */
    private void sendMediaMessage(WXMediaMessage.IMediaObject mediaObject, byte[] thumbData, String transaction) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        if (!TextUtils.isEmpty(transaction)) {
            req.transaction = transaction;
        } else {
            req.transaction = buildTransaction("Tencent_Video");
        }
        WXMediaMessage msg = new WXMediaMessage(mediaObject);
        fillMessageText(msg);
        // Without a thumbnail the scaled default icon is compressed; if that also yields null,
        // thumbData stays unset on the message.
        if (thumbData == null) {
            Bitmap bmp = BitmapUtil.decodeResourceScaled(ShareResources.drawable.icon);
            thumbData = BitmapUtil.compressSquareToSize(bmp, 32768);
        }
        if (thumbData != null) {
            msg.thumbData = thumbData;
        }
        // Any shareType other than 101 or 102 leaves the SDK's default scene.
        if (shareType == 102) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else if (shareType == 101) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }
        req.message = msg;
        // The send result is only logged; none of the success, failure or cancel callbacks is
        // fired here.
        boolean ret = getWxApi().sendReq(req);
        Log.i(TAG, "sendReq ret:" + ret + "  title:" + msg.title + "description:" + msg.description);
    }

    /**
     * Timeline messages get only a title, preferring the target URL over the title; session
     * messages get title and description. Titles are cut to 120 characters, so a 150-character
     * title keeps its first 120.
     */
    private void fillMessageText(WXMediaMessage msg) {
        if (shareType == 102) {
            String title = shareContent.getTitle();
            if (!TextUtils.isEmpty(shareContent.getTargetUrl())) {
                title = shareContent.getTargetUrl();
            }
            msg.title = (title != null && title.length() > 120) ? title.substring(0, 120) : title;
        } else if (shareType == 101) {
            if (!TextUtils.isEmpty(shareContent.getTitle())) {
                String title = shareContent.getTitle();
                msg.title = (title != null && title.length() > 120) ? title.substring(0, 120) : title;
            }
            if (!TextUtils.isEmpty(shareContent.getText())) {
                msg.description = shareContent.getText();
            }
        }
    }

    /**
     * A null type yields only the millisecond timestamp, e.g. "emoji" plus the time otherwise.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Each of the three outcome methods clears shareCallback after calling it, so a share reports
     * at most one outcome.
     */
    public void onShareSuccess() {
        Log.i(TAG, "onShareSuccess");
        if (shareCallback != null) {
            shareCallback.onSuccess();
            shareCallback = null;
        }
    }

    public void onShareFailed(int errorCode) {
        Log.i(TAG, "onShareFailed errorCode:" + errorCode);
        if (shareCallback != null) {
            shareCallback.onError(errorCode, null);
            shareCallback = null;
        }
    }

    public void onShareCanceled() {
        Log.i(TAG, "onShareCanceled");
        if (shareCallback != null) {
            shareCallback.onCancel();
            shareCallback = null;
        }
    }

    /**
     * Scales src so its width is 400, centres it vertically on a black 400x400 canvas and overlays
     * the mask centred. For an 800x600 source the scale is 0.5, giving 400x300 drawn at
     * y=(400-300)/2=50; a 400x800 source is drawn at y=-200, so top and bottom are cropped. src
     * and the scaled copy are recycled, so the caller's bitmap is unusable afterwards.
     */
    private Bitmap composeThumbnail(Bitmap src, int resId) {
        int height = src.getHeight();
        int width = src.getWidth();
        int dst = 400;

        float scale = dst / (float) width;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        Bitmap scaledSrc = Bitmap.createBitmap(src, 0, 0, width, height, matrix, true);

        Bitmap target = Bitmap.createBitmap(dst, dst, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(target);
        canvas.drawColor(0xff000000);
        canvas.drawBitmap(scaledSrc, 0, (int) ((dst - height * scale) / 2), null);

        Bitmap mask = BitmapUtil.decodeResourceScaled(resId);
        if (mask != null) {
            canvas.drawBitmap(mask, (400 - mask.getWidth()) / 2, (400 - mask.getHeight()) / 2, null);
        }

        src.recycle();
        scaledSrc.recycle();
        return target;
    }

    /**
     * Posted to the main looper because the cache may call back on another thread and the share
     * touches the dialog. If composeThumbnail throws, bm keeps the original bitmap and is shared
     * uncomposed.
     */
    @Override
    public void requestCompleted(final RequestResult result) {
        Log.i(TAG, "requestCompleted");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (shareContent.isSilent()) {
                    Bitmap bm = result.mBitmap;
                    try {
                        // Reached only when share() found a picture URL, so shareContent is the
                        // content of the latest share.
                        bm = composeThumbnail(bm, ShareResources.drawable.play_icon_weixin_share_3);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    doShareImage(bm);
                } else {
                    doShare(result.mBitmap);
                }
            }
        });
    }

    /**
     * Falls back to the content's resource id, or the default icon when it is 0; any Throwable
     * reports -10 and closes the dialog.
     */
    @Override
    public void requestCancelled(String key) {
        Log.i(TAG, "requestCancelled");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    int res = shareContent.getImageResId();
                    Bitmap b = BitmapFactory.decodeResource(ShareConfig.getApplication().getResources(), res == 0 ? ShareResources.drawable.icon : res);
                    doShare(b);
                } catch (Throwable e) {
                    Log.e(TAG, "requestCancelled:" + e.toString());
                    onShareFailed(-10);
                    dismissLoading();
                }
            }
        });
    }

    /**
     * Same fallback as requestCancelled, with its own log tag.
     */
    @Override
    public void requestFailed(String key) {
        Log.i(TAG, "requestFailed");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    int res = shareContent.getImageResId();
                    Bitmap b = BitmapFactory.decodeResource(ShareConfig.getApplication().getResources(), res == 0 ? ShareResources.drawable.icon : res);
                    doShare(b);
                } catch (Throwable e) {
                    Log.e(TAG, "requestFailed:" + e.toString());
                    onShareFailed(-10);
                    dismissLoading();
                }
            }
        });
    }

    /**
     * All UI work goes through this single main-looper handler, so posted show and dismiss
     * runnables execute in posting order.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Skips a null or finishing activity; a dialog left from an earlier share is dismissed before
     * the new one replaces it.
     */
    private void showLoading(final Activity activity) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                Log.i(TAG, "doShowLoading");
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                loadingDialog = ShareConfig.getShareUi(activity);
                loadingDialog.setCancelable(true);
                loadingDialog.show();
            }
        });
    }

    /**
     * Clears loadingDialog so a later showLoading does not dismiss it twice, then notifies the
     * weakly held listener if it is still reachable.
     */
    private void dismissLoading() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "dismiss");
                if (loadingDialog != null) {
                    Log.i(TAG, "doDismiss");
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                if (shareCallbackRef != null) {
                    LoadingDismissListener callback = shareCallbackRef.get();
                    if (callback != null) {
                        callback.onDismiss();
                    }
                }
            }
        });
    }

    public interface LoadingDismissListener {
        void onDismiss();
    }

    /**
     * fileData takes precedence over path; if both are null the file object carries neither.
     * Always sent to a chat session with the default icon as thumbnail, and independent of
     * share(): it neither reads shareContent nor fires shareCallback.
     */
    public void shareFile(byte[] fileData, String path, String fileName) {
        WXFileObject fileObj = new WXFileObject();
        // Raises the SDK's content length limit to the largest int so the file object is not held
        // to a smaller limit.
        fileObj.setContentLengthLimit(Integer.MAX_VALUE);
        if (fileData != null) {
            fileObj.fileData = fileData;
        } else if (path != null) {
            fileObj.filePath = path;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("Tencent_Video");
        WXMediaMessage msg = new WXMediaMessage(fileObj);
        msg.title = fileName;
        Bitmap bmp = BitmapUtil.decodeResourceScaled(ShareResources.drawable.icon);
        byte[] thumbData = BitmapUtil.compressSquareToSize(bmp, 32768);
        if (thumbData != null) {
            msg.thumbData = thumbData;
        }
        req.scene = SendMessageToWX.Req.WXSceneSession;
        req.message = msg;
        boolean ret = getWxApi().sendReq(req);
        Log.i(TAG, "shareFile ret:" + ret + "  title:" + msg.title);
    }
}
