/*
 * Drives a Sina Weibo binding row made of three views: a text, an avatar and an icon. A call to
 * registerOemToken or a successful bind stores the Sina uid and avatar URL. updateBindView then
 * puts the row into one of three states. In the bound state, clicks open a dialog leading to the
 * Weibo profile. In the unbound state, clicks start binding through SinaBindManager. Otherwise the
 * row is hidden. The two click listeners call back into showOpenWeiboDialog and startBind, and
 * bindCallback stays registered with the manager only for one bind attempt.
 */
package com.tencent.firevideo.modules.personal.binding;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.component.dialog.CommonDialogFragment;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.imagelib.util.GlideUtils;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.imagelib.view.TXImageViewBuilder;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.personal.model.UserProfileManager;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.UserBindInfo;
import com.tencent.qqlive.share.ShareManager;

/**
 * sina绑定帮助类
 */

public class SinaBindHelper2 {

    /**
     * Sina account id used to build the Weibo app link or web URL; when it is empty, openSinaHome
     * does nothing.
     */
    private String sinaUid;
    private String avatarUrl;
    private String oemToken;

    /**
     * startBind adds this callback, and it removes itself on success and on failure, so it only
     * hears the result of the attempt it was added for.
     */
    private SinaBindManager.SinaBindListener bindCallback = new SinaBindManager.SinaBindListenerAdapter() {
        @Override
        public void onSuccess(int authType, UserBindInfo bindInfo) {
            super.onSuccess(authType, bindInfo);
            LogUtils.logError("jdoe_SinaHomeHelper", "onSuccess ..." + bindInfo.accountName + " " + bindInfo.accountInfo.id);
            sinaUid = bindInfo.accountInfo.id;
            avatarUrl = SinaBindManager.getBindImgUrl(bindInfo);
            // Switches the row to the bound state using the uid and avatar just stored, before the
            // toast is shown.
            updateBindView(true);
            ToastHelper.showToast("绑定成功");
            SinaBindManager.getInstance().removeListener(bindCallback);

            UserProfileManager.getInstance().updateBindInfo(bindInfo, 55);
        }

        @Override
        public void onFailed(int authType, String errMsg) {
            super.onFailed(authType, errMsg);
            LogUtils.logError("jdoe_SinaHomeHelper", "onFailed ...");
            // Falls back to a generic failure text when no error message is given.
            ToastHelper.showToast(TextUtils.isEmpty(errMsg) ? "绑定失败" : errMsg);
            SinaBindManager.getInstance().removeListener(bindCallback);
        }
    };

    private TextView bindTextView;
    private TXImageView avatarImage;
    private ImageView iconImage;

    /**
     * Both listeners hold a reference back to this helper; updateBindView swaps which one the
     * views use rather than creating new ones.
     */
    private View.OnClickListener bindClickListener = new BindClickListener(this);
    private View.OnClickListener oemClickListener = new OemClickListener(this);

    public SinaBindHelper2(TextView textView, TXImageView txImageView, ImageView imageView) {
        bindTextView = textView;
        avatarImage = txImageView;
        iconImage = imageView;
    }

    /**
     * Reached from a click in the bound state; the profile opens only if the user confirms with
     * the positive button.
     */
    final void showOpenWeiboDialog(View v) {

        CommonDialogFragment.createBuilder(GlideUtils.getBaseActivity(v.getContext()))
                .setMessage("“火锅视频”想要打开“微博”")
                .setPositiveButton("打开", (dialog, which) -> {
                    openSinaHome();
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void openSinaHome() {
        try {
            // With no uid there is no profile to open, so the tap only logs.
            if (TextUtils.isEmpty(sinaUid)) {
                LogUtils.logError("jdoe_SinaHomeHelper", "mSinaUid isEmpty");
                return;
            }

            // Prefers the installed Weibo app through its sinaweibo scheme; otherwise it opens the
            // mobile web profile as an in-app H5 page through an Action.
            if (ShareManager.isSinaReady()) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("sinaweibo://userinfo?luicode=10000360&lfid=OP_YOUR_APP_KEY&uid=" + sinaUid + "&finish=true"));
                // Started from the activity behind the text view's context, not from the
                // application context.
                GlideUtils.getBaseActivity(bindTextView.getContext()).startActivity(intent);
            } else {
                Action action = new Action();
                action.url = MiscUtils.buildH5PageUrl("https://m.weibo.cn/u/" + sinaUid + "?jumpfrom=weibocom");
                LogUtils.logDebug("jdoe_SinaHomeHelper", action.url);
                ActionManager.doAction2(action, FireApplication.getInstance());
            }

        } catch (Exception e) {
            // Any exception, such as no activity being able to handle the intent, is only printed,
            // and the tap has no visible effect.
            e.printStackTrace();
        }
    }

    final void startBind(View v) {
        // The callback is added before bind() so that it is in place when the result arrives.
        SinaBindManager.getInstance().addListener(bindCallback);
        SinaBindManager.getInstance().bind();
    }

    /**
     * Takes account data from outside. The second argument is stored as the avatar URL. An empty
     * uid sends updateBindView to the unbound or hidden branch.
     */
    public void registerOemToken(String uid, String name, String authToken) {
        LogUtils.logError("jdoe_SinaHomeHelper", "registerOEMToken ..." + uid + "  " + name + "  " + authToken);
        sinaUid = uid;
        avatarUrl = name;
        oemToken = authToken;
        updateBindView(!TextUtils.isEmpty(sinaUid));
    }

    /**
     * The bound state is checked first. Otherwise the bind prompt is shown only when
     * isCurrentUser(oemToken) holds, meaning the stored token equals the logged-in FireVideo id.
     * In every other case the row is hidden.
     */
    private void updateBindView(boolean bindState) {
        if (bindState) {
            bindTextView.setVisibility(View.VISIBLE);
            avatarImage.setVisibility(View.VISIBLE);
            iconImage.setVisibility(View.VISIBLE);
            bindTextView.setText(R.string.lp);
            bindTextView.setOnClickListener(bindClickListener);
            iconImage.setOnClickListener(bindClickListener);
            // Loads avatarUrl into the avatar view, with a default drawable configured.
            new TXImageViewBuilder().url(avatarUrl).skipWarningBitmapConfig(true).defaultDrawableId(R.drawable.m0).build(avatarImage);
        } else if (UserProfileUtils.isCurrentUser(oemToken)) {
            bindTextView.setVisibility(View.VISIBLE);
            avatarImage.setVisibility(View.VISIBLE);
            iconImage.setVisibility(View.VISIBLE);
            bindTextView.setText(R.string.b6);
            bindTextView.setOnClickListener(oemClickListener);
            iconImage.setOnClickListener(oemClickListener);
            new TXImageViewBuilder().url(avatarUrl).skipWarningBitmapConfig(true).defaultDrawableId(R.drawable.m0).build(avatarImage);
        } else {
            // Only visibility changes here; the previous text and listeners stay set, but views
            // that are GONE cannot be clicked.
            bindTextView.setVisibility(View.GONE);
            avatarImage.setVisibility(View.GONE);
            iconImage.setVisibility(View.GONE);
        }
    }


}
