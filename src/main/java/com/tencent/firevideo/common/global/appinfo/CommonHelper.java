package com.tencent.firevideo.common.global.appinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.tencent.firevideo.R;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.imagelib.view.TXImageViewBuilder;
import com.tencent.firevideo.protocol.qqfire_jce.Poster;
import com.tencent.firevideo.protocol.qqfire_jce.TopicTag;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.login.LoginSource;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.CommentInfo;
import com.tencent.firevideo.protocol.qqfire_jce.PickInfo;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.qqlive.utils.AppNetworkUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 公共跳转与检查：需要登录的操作、网络检查、H5 页面打开。
 */
public class CommonHelper {

    /** H5 页面使用网页自身标题 */
    public static final String DEFAULT_TITLE = "";
    public static final String defaultTitle = DEFAULT_TITLE;

    private static final String HOME_RECOMMEND_URL = "firevideo://v.qq.com/HomeTab";
    private static final String FEEDBACK_INDEX_URL = "https://feedback.example/m/index.html";
    private static final String FEEDBACK_SUBMIT_URL = "https://feedback.example/m/submit.html";

    /**
     * 登录期间持有回调(LoginManager 只弱引用它)，登录页销毁时由 clearLoginListener 释放。
     */
    private static LoginManager.LoginCallback pendingLoginCallback;

    public static void requireLogin(Context context, LoginSource source, Runnable onLogin) {
        requireLogin(context, source, onLogin, null);
    }

    /**
     * 已登录时直接执行 onLogin；否则拉起登录，登录成功后执行 onLogin，失败或取消时执行 onFail。
     */
    public static void requireLogin(Context context, LoginSource source, Runnable onLogin, Runnable onFail) {
        if (LoginManager.getInstance().isLogined()) {
            if (onLogin != null) {
                onLogin.run();
            }
            return;
        }
        LoginManager.LoginCallback callback = new LoginManager.LoginCallback() {
            @Override
            public void onLoginFinish(boolean isMainUser, int loginType, int errorCode, String errorMsg) {
                pendingLoginCallback = null;
                Runnable next = errorCode == 0 ? onLogin : onFail;
                if (next != null) {
                    next.run();
                }
            }

            @Override
            public void onLogoutFinish(boolean isMainUser, int loginType, int errorCode) {
            }

            @Override
            public void onLoginCancel(boolean isMainUser, int loginType) {
                pendingLoginCallback = null;
                if (onFail != null) {
                    onFail.run();
                }
            }
        };
        pendingLoginCallback = callback;
        LoginManager.getInstance().doLogin(context, source, callback);
    }

    public static void requireLoginWithCallbacks(Context context, LoginSource source, Runnable onLogin, Runnable onFail) {
        requireLogin(context, source, onLogin, onFail);
    }

    public static void clearLoginListener() {
        pendingLoginCallback = null;
    }

    public static boolean hasActionUrl(Action action) {
        return action != null && !TextUtils.isEmpty(action.url);
    }

    /** 剧集板对应视频的 vid，缺失时为空串 */
    public static String getTelevisionVid(TelevisionBoard board) {
        return board == null || board.videoData == null || board.videoData.vid == null ? "" : board.videoData.vid;
    }

    public static Action getPosterAction(TelevisionBoard board) {
        return board == null || board.poster == null ? null : board.poster.action;
    }

    /**
     * The comment list a board's comment action opens: (dataKey, postDataKey) from its route URL,
     * or null when there is no action URL or it names no dataKey.
     */
    public static Pair<String, String> parseCommentJump(CommentInfo commentInfo) {
        if (commentInfo == null || !hasActionUrl(commentInfo.action)) {
            return null;
        }
        HashMap<String, String> params = ActionManager.parseQuery(commentInfo.action.url);
        if (params == null || TextUtils.isEmpty(params.get("dataKey"))) {
            return null;
        }
        return Pair.create(params.get("dataKey"), params.get("postDataKey"));
    }

    public static String getCommentDataKey(CommentInfo commentInfo) {
        Pair<String, String> jump = parseCommentJump(commentInfo);
        return jump == null ? null : jump.first;
    }

    public static String getPickKey(PickInfo pickInfo) {
        return pickInfo == null || pickInfo.pickKey == null ? "" : pickInfo.pickKey;
    }

    public static void showNetworkError() {
        ToastHelper.show(R.string.hj);
    }

    /** 无网络时提示并返回 false */
    public static boolean checkNetworkForPage() {
        if (AppNetworkUtils.isNetworkActive()) {
            return true;
        }
        showNetworkError();
        return false;
    }

    /** 互动操作(点赞等)需要网络 */
    public static boolean canOperate() {
        return checkNetworkForPage();
    }

    /** 以 H5 页打开 url，title 为空时用网页标题 */
    public static void openActionWithTitle(Context context, String url, String clientData, String title) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String actionUrl = MiscUtils.buildH5PageUrl(url);
        if (!TextUtils.isEmpty(title)) {
            actionUrl += "&title=" + encode(title);
        }
        Action action = new Action();
        action.url = actionUrl;
        ActionManager.doActionWithClientData(action, context, clientData);
    }

    public static void openShareLink(Activity activity, int extraFlags, String url) {
        openActionWithTitle(activity, url, null, DEFAULT_TITLE);
    }

    public static void openHomeRecommendTab(Context context) {
        ActionManager.jump(HOME_RECOMMEND_URL, context);
    }

    /** 反馈首页，custom 为反馈场景(json) */
    public static void openIndexPage(Context context, String custom) {
        openFeedback(context, FEEDBACK_INDEX_URL, custom);
    }

    /** 直接进入反馈提交页 */
    public static void openSubmitPage(Context context, String custom) {
        openFeedback(context, FEEDBACK_SUBMIT_URL, custom);
    }

    private static void openFeedback(Context context, String page, String custom) {
        String url = TextUtils.isEmpty(custom) ? page : page + "?custom=" + encode(custom);
        ActionManager.jump(MiscUtils.buildH5PageUrl(url), context);
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * What a poster shows: the GIF when it has one, else the still image, with that image's own
     * width-to-height ratio (the display ratio when none is given) and the face centre to crop
     * around (null when the poster marks no face).
     */
    public static class PosterData {
        public String imageUrl = "";
        public float aspectRatio;
        public float displayRatio;
        public boolean animatedGif;
        public PointF faceCenter;
    }

    public static PosterData buildPosterData(Poster poster) {
        PosterData data = new PosterData();
        if (poster == null) {
            return data;
        }
        data.animatedGif = !TextUtils.isEmpty(poster.gifUrl);
        data.imageUrl = data.animatedGif ? poster.gifUrl : poster.imageUrl;
        float ratio = data.animatedGif ? poster.gifUrlRatio : poster.imageUrlRatio;
        data.displayRatio = poster.displayRatio;
        data.aspectRatio = ratio > 0 ? ratio : poster.displayRatio;
        if (poster.faceArea != null && poster.faceArea.xPoint >= 0 && poster.faceArea.yPoint >= 0) {
            data.faceCenter = new PointF(poster.faceArea.xPoint, poster.faceArea.yPoint);
        }
        return data;
    }

    public static PointF getFaceCenter(PosterData posterData) {
        return posterData == null ? null : posterData.faceCenter;
    }

    /** The picture shown while an icon loads or when it fails. */
    public static int placeholderDrawable() {
        return R.drawable.ep;
    }

    public static void loadTopicTagIcon(TXImageView iconView, TopicTag topicTag) {
        loadTopicTagIcon(iconView, topicTag, false);
    }

    /**
     * Loads the tag's icon; with clearIfEmpty a tag without an icon clears the view instead of
     * showing the placeholder.
     */
    public static void loadTopicTagIcon(TXImageView iconView, TopicTag topicTag, boolean clearIfEmpty) {
        if (iconView == null) {
            return;
        }
        String iconUrl = topicTag == null ? null : topicTag.iconUrl;
        if (TextUtils.isEmpty(iconUrl) && clearIfEmpty) {
            iconView.setImageDrawable(null);
            return;
        }
        new TXImageViewBuilder().url(iconUrl == null ? "" : iconUrl)
                .defaultDrawableId(placeholderDrawable()).build(iconView);
    }

    /**
     * Opens the friend picker for @-mentions; the friends already mentioned come pre-selected.
     */
    public static Intent buildAddFriendsIntent(Activity activity) {
        return new Intent().setClassName(activity, "com.tencent.firevideo.modules.comment.activity.AddFriendsActivity");
    }

    public static Intent buildAddFriendsIntent(Activity activity, ArrayList<String> friendIds, ArrayList<String> friendNames) {
        Intent intent = buildAddFriendsIntent(activity);
        intent.putStringArrayListExtra("friends_ids", friendIds);
        intent.putStringArrayListExtra("friends_names", friendNames);
        return intent;
    }

    /**
     * The g_tk hash (hash33) of the signed-in user's token that the publish plugin's web requests
     * carry; "" when nobody is signed in.
     */
    public static String getCurrentUserHash() {
        String token = LoginManager.getInstance().getInnerUserToken();
        if (TextUtils.isEmpty(token)) {
            return "";
        }
        int hash = 5381;
        for (int i = 0; i < token.length(); i++) {
            hash += (hash << 5) + token.charAt(i);
        }
        return String.valueOf(hash & 0x7fffffff);
    }

    /**
     * A meta-data value of the app's manifest; "" when it has none under that key.
     */
    public static String getMetaData(String key) {
        try {
            Context context = com.tencent.firevideo.modules.FireApplication.getAppContext();
            android.content.pm.ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), android.content.pm.PackageManager.GET_META_DATA);
            Object value = info.metaData != null ? info.metaData.get(key) : null;
            return value != null ? String.valueOf(value) : "";
        } catch (Exception e) {
            return "";
        }
    }
}
