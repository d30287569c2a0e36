/*
 * A card view that shows the publishing state of one video, keyed by videoPath. While attached, it
 * is registered with PublishInvokePluginHelper, which delivers progress through onProgress; status
 * changes arrive through the public onPublishStatusChanged. Each status picks which child views
 * are visible, loads a cover thumbnail and sets a click action. Some states schedule a fade-out
 * through removeAnimator that hides the card and removes it from publishStatusGroup. setVideoPath
 * and setPublishGroup need to be called first, because events for other paths are ignored and
 * dismissal and several click actions dereference the group.
 */
package com.tencent.firevideo.plugin.publish.helper;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvira.rogers.vplugin.VPlugin;
import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.share.data.ShareData;
import com.tencent.firevideo.common.component.dialog.CommonDialogFragment;
import com.tencent.firevideo.common.global.appinfo.CommonHelper;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.imagelib.imagecache.ImageCacheManager;
import com.tencent.firevideo.imagelib.imagecache.ImageCacheRequestListener;
import com.tencent.firevideo.imagelib.imagecache.RequestResult;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.login.LoginSource;
import com.tencent.firevideo.common.global.listener.AnimatorEndListener;
import com.tencent.firevideo.plugin.publish.proxy.IPublishStatusListener;
import com.tencent.firevideo.plugin.publish.proxy.PublishProgressEvent;
import com.tencent.firevideo.plugin.publish.proxy.PublishStatusChangedEvent;
import com.tencent.firevideo.protocol.qqfire_jce.ShareItem;
import com.tencent.qqlive.action.lifecycle.ActivityListManager;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

public class PublishStatusView extends LinearLayout implements IPublishStatusListener {

    /**
     * 唯一的标示符
     */
    private String videoPath = "";
    /**
     * Taken from status events; it keys the helper's dismissal delay, cover path and red-pack
     * lookup, and it names the product deleted when the card is closed.
     */
    private String productId = "";
    private PublishStatusGroup publishStatusGroup;
    /**
     * True when the latest event's auditStrategy is 1; verifyDoing then shows a share dialog
     * instead of the in-card verifying message.
     */
    private boolean isSharePopups;
    private ShareItem shareItem;
    private boolean isRedPackTemplate;
    /**
     * 最近一次收到的状态事件
     */
    private PublishStatusChangedEvent mStatusEvent;
    /**
     * 正在发布中的事件
     */
    private PublishProgressEvent mProgressEvent;
    /**
     * 控件
     */
    private TextView tv_publishing_msg;
    private TextView tv_publishing_error;
    private ImageView iv_video_cover;
    private ImageView iv_close;
    private LinearLayout ll_share;
    private ImageView iv_share_qq;
    private ImageView iv_share_qzone;
    private ImageView iv_share_wx;
    private ImageView iv_share_friends;
    private ImageView iv_video_bg;
    private LinearLayout root_layout;
    /**
     * 动画相关
     */
    private ObjectAnimator removeAnimator;
    /**
     * Last loaded cover; together with videoPath it lets loadCover skip reloading the same
     * thumbnail.
     */
    private Bitmap videoCoverBitmap = null;
    /**
     * Set while a thumbnail request is in flight and cleared in every listener callback, so only
     * one request runs at a time.
     */
    private boolean coverLoading = false;

    /**
     * Events whose videoPath differs from this value are ignored, so it must be set before events
     * are expected; the status handlers also overwrite it from the event.
     */
    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public PublishStatusView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initChild();
    }

    public PublishStatusView(Context context) {
        super(context);
        initChild();
    }

    /**
     * Status code of the last matching status event, copied before the switch; unknown codes are
     * still recorded here.
     */
    public int publish_status = 0;

    /**
     * 设置这个卡片所在的发布状态组
     *
     * @param publishStatusGroup 发布状态组
     */
    public void setPublishGroup(PublishStatusGroup publishStatusGroup) {
        this.publishStatusGroup = publishStatusGroup;
    }

    /**
     * Restyles the card only when the flag is true; passing false leaves any earlier background
     * and text colour in place.
     */
    public void setRedPackTemplate(boolean isRedPackTemplate) {
        this.isRedPackTemplate = isRedPackTemplate;
        if (isRedPackTemplate) {
            root_layout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.mb));
            tv_publishing_msg.setTextColor(Color.WHITE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration with the helper is tied to window attachment and is undone in
        // onDetachedFromWindow, so a detached card gets no callbacks.
        PublishInvokePluginHelper.getInstance().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        PublishInvokePluginHelper.getInstance().unregister(this);
    }

    /**
     * Inflates the layout into this view and caches the children used by the state methods; the
     * close button gets the confirm-and-delete listener here.
     */
    private void initChild() {
        inflate(getContext(), R.layout.mg, this);
        root_layout = findViewById(R.id.vm);
        tv_publishing_error = findViewById(R.id.ack);
        iv_video_cover = findViewById(R.id.aci);
        iv_close = findViewById(R.id.ly);
        tv_publishing_msg = findViewById(R.id.acj);
        ll_share = findViewById(R.id.acl);
        iv_share_qq = findViewById(R.id.acm);
        iv_share_qzone = findViewById(R.id.acn);
        iv_share_wx = findViewById(R.id.aco);
        iv_share_friends = findViewById(R.id.acp);

        iv_close.setOnClickListener(closeActionClickListener);
        iv_video_bg = findViewById(R.id.ach);

        setVisibility(VISIBLE);
    }

    /**
     * Cancels a pending fade so a new status can take over the card; the helper's stored time for
     * the product is cleared only when an animator existed.
     */
    private void clearDismiss() {
        if (removeAnimator != null) {
            removeAnimator.cancel();
            removeAnimator = null;
            PublishInvokePluginHelper.getInstance().clearTime(productId);
        }
    }

    /**
     * The start delay comes from the helper, per productId.
     */
    private void dismiss() {
        dismiss(PublishInvokePluginHelper.getInstance().getTime(productId));
    }

    /**
     * Only one fade exists at a time: while removeAnimator is non-null, further calls do nothing,
     * even dismiss(0), until clearDismiss resets it. The fade runs from the current alpha to 0
     * over 100 ms after the delay.
     */
    private void dismiss(long delay) {
        if (removeAnimator == null) {
            removeAnimator = ObjectAnimator.ofFloat(this, "alpha", getAlpha(), 0f);
            removeAnimator.setStartDelay(delay);
            removeAnimator.setDuration(100);
            removeAnimator.addListener(new AnimatorEndListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Alpha is restored to 1 after hiding so that a later status making the card
                    // VISIBLE shows it opaque; the card and its status event are then dropped from
                    // the group and the helper.
                    setVisibility(GONE);
                    setAlpha(1);
                    publishStatusGroup.remove(videoPath);
                    if (mStatusEvent != null) {
                        PublishInvokePluginHelper.getInstance().remove(mStatusEvent);
                    }
                }
            });
            removeAnimator.start();
        }
    }

    public void onPublishStatusChanged(PublishStatusChangedEvent event) {
        // Events for other videos are ignored; for a match the event's fields replace the stored
        // ones before the state is handled.
        if (!videoPath.equals(event.videoPath)) {
            return;
        }
        mStatusEvent = event;
        productId = event.productId;
        isSharePopups = event.auditStrategy == 1;//审核中时是否弹出分享弹窗
        shareItem = event.shareItem;
        // Any pending fade is cancelled first, so each state handler decides again whether and
        // when to dismiss.
        clearDismiss();
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
        publish_status = event.status;

        // Example: status 30 goes to verifySuccess, which shows the share row and schedules a
        // fade; a code not listed only updates the fields and visibility above.
        switch (event.status) {
            case -100:
                sourceFileBreak(event);
                break;
            case 0:
                finish();
                break;
            case 20: // 等待审核中
                verifyDoing(event);
                break;
            case 30: //完成
                verifySuccess(event);
                break;
            case -20: //审核失败
                verifyError(event);
                break;
            case -10: //上传失败
                uploadError(event);
                break;
            case 10: // 草稿相关事件
                // The helper reports a result for the draft box; only when it is 0 is a dialog
                // shown whose positive button opens the drafts list activity in the plugin_publish
                // plugin through VPlugin.
                PublishInvokePluginHelper.getInstance().handleDraftEvent(result -> {
                    if (result == 0) {
                        // Requires the view to have been created with an Activity context; any
                        // other context makes this cast throw.
                        Activity activity = (Activity) getContext();
                        CommonDialogFragment.createBuilder(activity)
                                .setMessage("\u5f53\u524d\u8349\u7a3f\u7bb1\u592a\u62e5\u6324\u5566~\u4e3a\u4e86\u4e0d\u5f71\u54cd\u4f7f\u7528\uff0c\u8bb0\u5f97\u53ca\u65f6\u6e05\u7406")
                                .setPositiveButton("\u53bb\u5904\u7406", (dialog, which) -> {
                                    Intent privacySettingActivity = new Intent();
                                    privacySettingActivity.setComponent(new ComponentName(
                                            "plugin_publish",
                                            "com.tencent.firevideo.modules.publish.ui.drafts.DraftsListActivity"));
                                    VPlugin.startActivity(activity, privacySettingActivity);
                                })
                                .setNegativeButton("\u6682\u4e0d\u5904\u7406", null).show();
                    }
                });
                break;
        }
    }

    /**
     * Shows the R.string.in message with a close button, hides sharing and replaces the cover with
     * a fixed drawable, clearing its bitmap.
     */
    private void sourceFileBreak(PublishStatusChangedEvent event) {
        tv_publishing_msg.setVisibility(VISIBLE);
        tv_publishing_error.setVisibility(INVISIBLE);
        iv_close.setVisibility(VISIBLE);
        ll_share.setVisibility(GONE);

        tv_publishing_msg.setText(R.string.in);
        iv_video_cover.setBackgroundResource(R.drawable.ep);
        iv_video_cover.setImageBitmap(null);
    }

    /**
     * productId is updated before the red-pack lookup because that lookup is keyed by it. The card
     * then shows only the share row, opens the video detail on click, and fades after the helper's
     * delay.
     */
    protected void verifySuccess(PublishStatusChangedEvent event) {
        productId = event.productId;
        setRedPackTemplate(PublishInvokePluginHelper.getInstance().isRedPacketTemplate(productId));
        videoPath = event.videoPath;
        ll_share.setVisibility(VISIBLE);
        tv_publishing_msg.setVisibility(GONE);
        tv_publishing_error.setVisibility(GONE);
        iv_close.setVisibility(GONE);
        loadCover(event.videoPath);
        setOnClickListener(verifySuccessClickListener);
        dismiss();
    }

    private void verifyDoing(PublishStatusChangedEvent event) {
        // The share dialog is built from the shareItem of this event; the extra message is set
        // only for non red-pack templates.
        if (isSharePopups) { //弹出分享弹窗
            if (mProgressEvent != null) {
                PublishInvokePluginHelper.getInstance().remove(mProgressEvent);
            }
            PublishShareDialogFragment dialog = new PublishShareDialogFragment();
            dialog.setShareData(new ShareData(shareItem));
            dialog.setVid(event.vid);
            dialog.setCancelDismiss(false);
            if (!isRedPackTemplate) {
                dialog.setShowMessage("\u89c6\u9891\u53d1\u5e03\u6210\u529f\u8fdb\u5165\u5ba1\u6838\u5566\uff01\u5feb\u8f6c\u53d1\u7ed9\u4f60\u7684\u597d\u53cb\uff0c\u7ea2\u5305\u8ba8\u8d77\u6765\uff5e");
            }
            // The dialog is shown only when a top activity exists, but the card is faded with no
            // delay in either case.
            FragmentActivity activity = ActivityListManager.getTopActivity();
            if (activity != null) {
                dialog.show(activity.getSupportFragmentManager(), PublishShareDialogFragment.class.getSimpleName());
            }
            dismiss(0);
        } else {
            // Without the popup, the card shows the verifying message; tapping it fades the card
            // at once, otherwise it fades after the helper's delay.
            tv_publishing_msg.setVisibility(VISIBLE);
            tv_publishing_error.setVisibility(GONE);
            iv_close.setVisibility(GONE);
            ll_share.setVisibility(GONE);
            loadCover(event.videoPath);

            tv_publishing_msg.setText(R.string.publish_verifying);
            setOnClickListener(uploadSuccessClickListener);

            if (mProgressEvent != null) {
                PublishInvokePluginHelper.getInstance().remove(mProgressEvent);
            }
            dismiss();
        }
    }

    /**
     * Hides the card without removing it from the group or the helper.
     */
    private void finish() {
        setVisibility(GONE);
    }

    /**
     * Shows the failure text with a link that opens the message center, plus the close button; no
     * fade is scheduled, so the card stays until the user acts.
     */
    protected void verifyError(PublishStatusChangedEvent event) {
        productId = event.productId;
        videoPath = event.videoPath;
        tv_publishing_msg.setVisibility(VISIBLE);
        tv_publishing_error.setVisibility(VISIBLE);
        iv_close.setVisibility(VISIBLE);
        ll_share.setVisibility(GONE);

        loadCover(event.videoPath);

        tv_publishing_msg.setText(R.string.iq);
        tv_publishing_error.setText(R.string.ip);
        tv_publishing_error.setOnClickListener(msgDetailActionClickListener);
    }

    /**
     * Shows the event's statusMsg with an upload-failed suffix and a retry link; as with
     * verifyError, the card stays until the user acts.
     */
    protected void uploadError(PublishStatusChangedEvent event) {
        productId = event.productId;
        videoPath = event.videoPath;
        tv_publishing_msg.setVisibility(VISIBLE);
        tv_publishing_error.setVisibility(VISIBLE);
        iv_close.setVisibility(VISIBLE);
        ll_share.setVisibility(GONE);
        loadCover(event.videoPath);

        tv_publishing_msg.setText(event.statusMsg + ",\u4e0a\u4f20\u5931\u8d25...");

        tv_publishing_error.setText(R.string.io);
        tv_publishing_error.setOnClickListener(uploadAgainActionClickListener);

        if (mProgressEvent != null) {
            PublishInvokePluginHelper.getInstance().remove(mProgressEvent);
        }
    }


    @SuppressLint("CheckResult")
    public void onReceivePublishProgressEvent(PublishProgressEvent event) {
        mProgressEvent = event;
        if (!videoPath.equals(event.videoPath)) {
            return;
        }
        setVisibility(VISIBLE);
        tv_publishing_msg.setVisibility(VISIBLE);
        tv_publishing_error.setVisibility(GONE);
        iv_close.setVisibility(GONE);
        ll_share.setVisibility(GONE);
        // Progress is multiplied by 100 before dividing by max, so the text shows a percentage
        // rather than a fraction.
        tv_publishing_msg.setText("\u52aa\u529b\u4e0a\u4f20\u4e2d\uff0c\u8bf7\u52ff\u5173\u95ed\u5e94\u7528...(" + event.progress * 100 / event.max + "%)");
        loadCover(event.videoPath);
    }

    @SuppressLint("CheckResult")
    private synchronized void loadCover(String videoPath) {
        if (this.videoPath.equals(videoPath) && videoCoverBitmap != null) {
            //同样的封面，不再重复设置
            return;
        }
        if (coverLoading) {
            //正在加载中
            return;
        }
        this.videoPath = videoPath;
        // The helper's cover image for the product is preferred; when it has none, a thumbnail is
        // taken from the video file itself.
        String coverPath = PublishInvokePluginHelper.getInstance().coverPath(productId);
        if (TextUtils.isEmpty(coverPath)) {
            coverPath = videoPath;
        }
        coverLoading = true;
        ImageCacheManager.getInstance().getThumbnail(coverPath, new ImageCacheRequestListener() {
            @Override
            public void requestCompleted(RequestResult result) {
                // The result is applied on the main thread, where the ImageView is touched;
                // coverLoading is cleared there even if no bitmap came back.
                FireApplication.postToMainThread(() -> {
                    if (result != null && result.getBitmap() != null) {
                        videoCoverBitmap = result.getBitmap();
                        iv_video_cover.setImageBitmap(videoCoverBitmap);
                    }
                    coverLoading = false;
                });
            }

            @Override
            public void requestCancelled(String url) {
                // Cancellation and failure only clear the flag, leaving any previous cover, so a
                // later call can retry.
                coverLoading = false;
            }

            @Override
            public void requestFailed(String url) {
                coverLoading = false;
            }
        });
    }

    /**
     * 点击去处理审核失败的视频
     */
    private View.OnClickListener msgDetailActionClickListener = v -> {
        onVerifyFailedDetailClick();
        VideoReportAgent.getInstance().onViewClicked(v);
    };

    /**
     * The card and its status event are removed before the message center is opened.
     */
    protected void onVerifyFailedDetailClick() {
        publishStatusGroup.remove(videoPath);
        if (mStatusEvent != null) {
            PublishInvokePluginHelper.getInstance().remove(mStatusEvent);
        }
        Publisher.openMsgCenter(getContext());
    }

    /**
     * 上传失败后的点击事件,再次上传
     */
    private View.OnClickListener uploadAgainActionClickListener = v -> {
        // The retry runs only after login succeeds.
        CommonHelper.requireLogin(getContext(), LoginSource.VIDEO_PUBLISH, () -> {
            // If the product can no longer be published, the draft is marked with a source error
            // and a status -100 event is fed back through onPublishStatusChanged, so
            // sourceFileBreak shows the broken-file state.
            if (!PublishInvokePluginHelper.getInstance().checkProductAvailable()) {
                PublishInvokePluginHelper.getInstance().updateLastDraftSourceError();
                onPublishStatusChanged(new PublishStatusChangedEvent(-100,
                        MiscUtils.getStringSafe(R.string.in), videoPath, productId));
                return;
            }
            // When checkCanUpload returns true, upload starts at once; otherwise the listener
            // passed in starts the same upload and type "4" report when its dialog button is
            // pressed.
            if (Publisher.checkCanUpload((Activity) getContext(), true, (dialog, which) -> {
                PublishInvokePluginHelper.getInstance().startPublish();
                PublishInvokePluginHelper.getInstance().reportUploadWithType("4");
            })) {
                PublishInvokePluginHelper.getInstance().startPublish();
                PublishInvokePluginHelper.getInstance().reportUploadWithType("4");
            }
        });
        VideoReportAgent.getInstance().onViewClicked(v);
    };
    /**
     * 关闭卡片
     */
    private View.OnClickListener closeActionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // Asks for confirmation first; only the positive button removes the card, deletes the
            // product and drops the status event.
            CommonDialogFragment
                    .createBuilder(getContext())
                    .setMessage("\u662f\u5426\u786e\u5b9a\u5220\u9664\u672c\u6761\u8bb0\u5f55\uff1f\u786e\u5b9a\u5c06\u540c\u65f6\u5220\u9664\u4e0a\u4f20\u5931\u8d25\u7684\u89c6\u9891\u3002")
                    .setPositiveButton("\u786e\u5b9a", (dialog, which) -> {
                        publishStatusGroup.remove(videoPath); //点击关闭，视频卡片
                        PublishInvokePluginHelper.getInstance().deleteProduct(productId);
                        if (mStatusEvent != null) {
                            PublishInvokePluginHelper.getInstance().remove(mStatusEvent);
                        }
                    })
                    .setNegativeButton("\u53d6\u6d88", null).show();
            VideoReportAgent.getInstance().onViewClicked(v);
        }
    };
    /**
     * 点击审核成功，跳转到详情页面
     */
    private View.OnClickListener verifySuccessClickListener = v -> {
        // Opens the detail page for the product on the card.
        Publisher.openVideoDetail(getContext(), productId, true);
        VideoReportAgent.getInstance().onViewClicked(v);
    };
    /**
     * 上传成功后，点击消失
     */
    private View.OnClickListener uploadSuccessClickListener = v -> {
        // Fades the card at once; if a fade is already pending, that one keeps its delay.
        dismiss(0);
        VideoReportAgent.getInstance().onViewClicked(v);
    };

    /**
     * 接收到发布事件
     */
    @Override
    public void onStatus(PublishStatusChangedEvent event) {
    }

    @Override
    public void onProgress(PublishProgressEvent event) {
        // Progress is handled on the main thread, where the view updates happen.
        FireApplication.postToMainThread(() -> onReceivePublishProgressEvent(event));
    }

    @Override
    public void onRemove(PublishStatusChangedEvent event) {

    }
}
