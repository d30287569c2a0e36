package com.tencent.qqlive.share.sina;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.firevideo.imagelib.imagecache.ImageCacheManager;
import com.tencent.firevideo.imagelib.imagecache.ImageCacheRequestListener;
import com.tencent.firevideo.imagelib.imagecache.RequestResult;
import com.tencent.qqlive.log.Log;
import com.tencent.qqlive.share.BaseFragmentActivity;
import com.tencent.qqlive.share.ShareConfig;
import com.tencent.qqlive.share.ShareContent;
import com.tencent.qqlive.share.ShareResources;
import com.tencent.qqlive.share.ui.ShareDialog;
import com.tencent.qqlive.share.util.AppUtils2;

/**
 * Implements IWeiboHandler.Response so that onNewIntent can pass this activity to
 * handleWeiboResponse.
 */
public class SinaShareEntryActivity extends BaseFragmentActivity implements IWeiboHandler.Response {
    private IWeiboShareAPI weiboShareApi = null;
    private ShareDialog loadingDialog;
    /**
     * Set only after sendRequest returns true. onNewIntent clears it before handling the response,
     * leaving finishing to onResponse.
     */
    private boolean isSended = false;
    private Handler handler = new Handler(Looper.getMainLooper());
    private ShareContent shareContent;
    private ImageCacheRequestListener imageListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        try {
            shareContent = (ShareContent) intent.getParcelableExtra("key_share_data");
        }
        catch (Exception e) {
            finish();
        }

        weiboShareApi = WeiboShareSDK.createWeiboAPI(ShareConfig.getApplication(), ShareConfig.sinaAppKey);
        if (shareContent == null) {
            finish();
            return;
        }

        // Without the Weibo app, -1 is reported with the not-installed message, and nothing is
        // registered or loaded.
        if (!weiboShareApi.isWeiboAppInstalled()) {
            finishWithError(-1, getResources().getString(ShareResources.strings.sina_wb_app_not_install));
            return;
        }
        weiboShareApi.registerApp();
        loadImageAndShare(shareContent);
    }

    private void finishWithError(int code, String msg) {
        // The hide is posted to the handler, so it runs after finish is requested. The manager is
        // notified last.
        hideLoading();
        finish();
        SinaShareManager.getInstance().onError(code, msg);
    }

    private void finishWithCancel() {
        finish();
        SinaShareManager.getInstance().onShareCancel();
    }

    private void finishWithSuccess() {
        finish();
        SinaShareManager.getInstance().onShareSuccess();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        isSended = false;
        weiboShareApi.handleWeiboResponse(intent, this);
        Log.i("SinaShareEntryActivity", "onNewIntent");
    }

    private void onImageLoaded(Bitmap bitmap) {
        // Called again after the loader's own showLoading; showLoading dismisses any earlier
        // dialog first.
        showLoading();
        // Image and Default shares need a bitmap, so a missing one fails with -1. Other types are
        // sent without an image.
        if (isImageShare(shareContent) && bitmap == null) {
            finishWithError(-1, null);
            return;
        }
        sendShareMessage(bitmap);
    }

    private boolean isImageShare(ShareContent content) {
        // Default counts as an image share, so it too needs a picture URL and a bitmap.
        return content.getShareType() == ShareContent.ShareContentType.Image ||
                content.getShareType() == ShareContent.ShareContentType.Default;
    }

    private void loadImageAndShare(ShareContent shareContent) {
        if (isImageShare(shareContent)) {
            // An image-type share without a picture URL fails early with -3, before any loading
            // starts.
            if (TextUtils.isEmpty(shareContent.getFirstPictureUrl())) {
                finishWithError(-3, null);
                return;
            }
        }
        if (!TextUtils.isEmpty(shareContent.getFirstPictureUrl())) {
            showLoading();
            String imageUrl = shareContent.getFirstPictureUrl();
            if (!AppUtils2.hasUriScheme(imageUrl)) {
                // 本地地址
                imageUrl = "file://" + imageUrl;
            }
            // Every outcome, including cancel and failure, ends in onImageLoaded. Cancel and
            // failure pass a null bitmap.
            imageListener = new ImageCacheRequestListener() {
                @Override
                public void requestCompleted(RequestResult result) {
                    Log.i("SinaShareEntryActivity", "download image requestCompleted");
                    onImageLoaded(result.getBitmap());
                }

                @Override
                public void requestCancelled(String type) {
                    Log.i("SinaShareEntryActivity", "download image requestCancelled");
                    onImageLoaded((Bitmap) null);
                }

                @Override
                public void requestFailed(String type) {
                    Log.i("SinaShareEntryActivity", "download image requestFailed");
                    onImageLoaded((Bitmap) null);
                }
            };
            Log.i("SinaShareEntryActivity", "download image : " + imageUrl);
            ImageCacheManager.getInstance().getThumbnail(imageUrl, imageListener);
        } else {
            // Only non-image types reach this branch, because image types without a URL returned
            // earlier, so they are sent as text only.
            onImageLoaded((Bitmap) null);
            Log.i("SinaShareEntryActivity", "onShareFailed imageUrl is null");
        }
    }

    private void sendShareMessage(Bitmap bitmap) {
        // 1. 初始化微博的分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

        TextObject textObject = new TextObject();
        // With a bitmap, LinkCard still sends only the title. Image sends the bitmap with the
        // title. Other types, such as Default, send the bitmap with title and extra joined by a
        // space: "Hi" with a null extra gives "Hi ".
        if (bitmap != null && shareContent.getShareType() != ShareContent.ShareContentType.LinkCard) {
            //图文或者纯图
            weiboMessage.mediaObject = createImageObject(bitmap);
            //如果是图文需要带上跳转链接
            if (shareContent.getShareType() == ShareContent.ShareContentType.Image) {
                textObject.text = shareContent.getTitle();
            } else {
                textObject.text = nonNullString(shareContent.getTitle()) + " " + nonNullString(shareContent.getExtra());
            }

        } else {
            // 无图或链接卡片时只发送标题
            textObject.text = shareContent.getTitle();
        }
        weiboMessage.textObject = textObject;
        sendWeiboRequest(weiboMessage);
    }

    private void sendWeiboRequest(WeiboMultiMessage weiboMessage) {
        // 2. 初始化从第三方到微博的消息请求
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;

        // 3. 发送请求消息到微博，唤起微博分享界面

        boolean ret = false;
        // A BadParcelableException leaves ret false, so the share is reported as error -1.
        try {
            ret = weiboShareApi.sendRequest(this, request);
        } catch (BadParcelableException ex) {
        }
        if (!ret) {
            finishWithError(-1, null);
        } else {
            isSended = true;
        }
        Log.i("SinaShareEntryActivity", "sendShareRequest ret:" + ret);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("SinaShareEntryActivity", "onResume:");
        // A resume after a successful send finishes the activity. Before sending, or after
        // onNewIntent has cleared the flag, it stays open.
        if (isSended) {
            finish();
        }
    }

    private ImageObject createImageObject(Bitmap bitmap) {
        ImageObject mediaObject = new ImageObject();
        mediaObject.setImageObject(bitmap);

        return mediaObject;
    }

    @Override
    public void onResponse(BaseResponse baseResp) {

        // Weibo codes 0, 1 and 2 map to success, cancel and error -2. Any other code changes
        // nothing.
        switch (baseResp.errCode) {
            case 0:
                finishWithSuccess();
                break;
            case 1:
                finishWithCancel();
                break;
            case 2:
                finishWithError(-2, null);
                break;
            default:
                break;
        }
    }

    private void showLoading() {
        handler.post(new Runnable() {

            @Override
            public void run() {
                // Skipped once finishing, since the dialog is attached to this activity.
                if (!isFinishing()) {
                    Log.i("SinaShareEntryActivity", "doShowLoading");
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    loadingDialog = ShareConfig.getShareUi(SinaShareEntryActivity.this);
                    loadingDialog.setCancelable(true);
                    loadingDialog.show();
                }
            }
        });
    }

    private void hideLoading() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Log.i("SinaShareEntryActivity", "dismiss");
                if (loadingDialog != null) {
                    Log.i("SinaShareEntryActivity", "doDismiss");
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }
        });
    }

    /**
     * 做容错处理，null 转为空字符串
     */
    private String nonNullString(String s) {
        return s == null ? "" : s;
    }
}
