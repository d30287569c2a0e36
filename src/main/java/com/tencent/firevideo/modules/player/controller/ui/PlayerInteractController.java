/*
 * Hosts an interactive-video web page inside the player and bridges it to the native player
 * through the page's JS API. onReset destroys the old web view and builds a new one.
 * onVideoInfoReady then loads the video's interact URL, sets the message key and loads the
 * backdrop poster. Whether the page is visible is tracked in pageVisible, which focus and page
 * pause or resume update and which is pushed to the page only when it changes. Callbacks from the
 * page, such as node changes, popups, native widget visibility, rotation and full screen, become
 * player events through postEvent, and safe-area events are passed on to the page. The handlers
 * that touch jsApi or webView rely on onReset having run first.
 */
package com.tencent.firevideo.modules.player.controller.ui;

import android.graphics.Rect;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.share.data.ShareData;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.global.appinfo.CommonHelper;
import com.tencent.firevideo.common.global.debug.DebugConfig;
import com.tencent.firevideo.common.utils.Consumer;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.ColorUtils2;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.imagelib.view.TXImageViewBuilder;
import com.tencent.firevideo.modules.jsapi.api.InteractJSApi;
import com.tencent.firevideo.modules.jsapi.titlebar.TitleBarUtils;
import com.tencent.firevideo.modules.jsapi.view.H5BaseView;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.PlayerInfo;
import com.tencent.firevideo.modules.player.PlayerUtils;
import com.tencent.firevideo.modules.player.controller.base.ViewBoundController;
import com.tencent.firevideo.modules.player.event.pageevent.OrientationChangeEvent;
import com.tencent.firevideo.modules.player.event.pageevent.PagePauseEvent;
import com.tencent.firevideo.modules.player.event.pageevent.PageResumeEvent;
import com.tencent.firevideo.modules.player.event.pageevent.RequestFullScreenEvent;
import com.tencent.firevideo.modules.player.event.playerevent.ReleaseEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.GetInteractVideoDataEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.InteractOptionsAppearEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.SafeAreaChangeEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.SetRotationEnableEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.SwitchPopupVisibilityEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.UpdateAttentItemEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.UpdateCommentInfoEvent;
import com.tencent.firevideo.modules.player.interact.InteractVideoData;
import com.tencent.firevideo.modules.player.interact.InteractiveConstants;
import com.tencent.firevideo.modules.player.interact.InteractiveVideoJsApi;
import com.tencent.firevideo.modules.player.interact.InteractiveVideoWebView;
import com.tencent.firevideo.modules.player.interact.OnInteractiveVideoJsApiListener;
import com.tencent.firevideo.modules.setting.debug.DebugSettingsFragment;
import com.tencent.firevideo.plugin.IH5Plugin;
import com.tencent.firevideo.protocol.qqfire_jce.AttentItem;
import com.tencent.firevideo.protocol.qqfire_jce.CommentInfo;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;

import java.lang.reflect.Modifier;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class PlayerInteractController extends ViewBoundController<View> implements H5BaseView.NetworkRequestListener,
        InteractiveVideoJsApi.InteractiveVideoJsApiCallback, OnInteractiveVideoJsApiListener {
    /**
     * The last safe area received, starting as an empty rect. It is compared with each new one to
     * skip repeats and is returned to the page by getSafeArea.
     */
    private Rect safeArea = new Rect(0, 0, 0, 0);
    /**
     * Created in setupWebView and set back to null in releaseWebView, together with webView.
     */
    private InteractiveVideoJsApi jsApi;
    private InteractiveVideoWebView webView;
    private FrameLayout containerLayout;
    private View topWidget;
    private View bottomWidget;
    private View bottomMask;
    private View sideMask;
    private TXImageView posterImage;
    /**
     * Changed only by updatePageVisible; starting at false makes the first onFocus send a
     * notification.
     */
    private boolean pageVisible = false;
    /**
     * Set when the page hides the native bottom widget; refreshBottomMask reads it.
     */
    private boolean hideNativeBottomWidget = false;
    /**
     * Skips transient, private and static fields. This Gson both serializes the video item for the
     * page and parses AttentItem and CommentInfo out of node info.
     */
    private Gson gson = new GsonBuilder()
            .excludeFieldsWithModifiers(Modifier.TRANSIENT, Modifier.PRIVATE, Modifier.STATIC)
            .create();

    public PlayerInteractController(IFirePlayerInfo playerInfo, @IdRes int layoutId) {
        super(playerInfo, layoutId);
        LogUtils.logDebugFormat("PlayerInterController", "%08x.<init>: mOnPagePause = %b", hashCode(),
                getPlayerInfo().isPagePaused());
    }

    @Override
    protected void onViewBound() {
        // Looks up the child views once; the later methods work only through these fields.
        containerLayout = getView().findViewById(R.id.a9r);
        topWidget = getView().findViewById(R.id.a9t);
        bottomWidget = getView().findViewById(R.id.a9u);
        bottomMask = getView().findViewById(R.id.a0);
        posterImage = getView().findViewById(R.id.a9q);
        sideMask = getView().findViewById(R.id.a9x);
    }

    /**
     * Wires this controller in as the switch-state listener and as the JS API callback and
     * listener. It then adds the web view to the container, filling it, since -1 is MATCH_PARENT
     * for width and height.
     */
    private void setupWebView(InteractiveVideoWebView webView) {
        this.webView = webView;

        webView.setNeedAutoPlay(DebugConfig.isInteractAutoPlay());
        webView.setIsUserCache(true);
        webView.setPageNeedOverScroll(false);
        webView.setSwitchStateChangeListener(this);
        webView.setWebViewBackgroundColor(ColorUtils2.getColor(R.color.n));

        jsApi = webView.getInteractiveVideoJsApi();
        jsApi.setCallback(this);
        jsApi.registerListeners(this);

        containerLayout.addView(webView, -1, -1);
    }

    private void releaseWebView() {
        // Views are removed first, then this controller is detached from the JS API so page
        // callbacks stop arriving, then the web view is destroyed. The null checks let the first
        // reset run before anything exists.
        containerLayout.removeAllViews();
        if (jsApi != null) {
            jsApi.setCallback(null);
            jsApi.unregisterListeners(this);
            jsApi = null;
        }
        if (webView != null) {
            webView.onDestroy();
            webView = null;
        }
    }

    @Override
    protected void onReset() {
        // Each reset starts a fresh page, so no page state carries over. Both native widgets are
        // made visible again because the previous page may have hidden them.
        releaseWebView();
        setupWebView(new InteractiveVideoWebView(getContext()));
        topWidget.setVisibility(View.VISIBLE);
        bottomWidget.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onFocus() {
        LogUtils.logDebugFormat("PlayerInterController", "%08x.%s.onFocus: ", hashCode(), getTitleTag());
        // Focus changes pass reason 1; page pause and resume pass reason 0.
        updatePageVisible(true, 1);
    }

    private String getTitleTag() {
        // Returns the first line of the board poster, cut to four characters for log lines, or
        // null when there is no board. For example, "ABCDEFG" becomes "ABCD" and "ABC" is kept as
        // is.
        String tag = NullSafe.mapNonNull(
                PlayerUtils.getTelevisionBoard(getVideoInfo()), b -> b.poster.firstLine);
        return tag != null && tag.length() > 4 ? tag.substring(0, 4) : tag;
    }

    @Override
    protected void onUnFocus() {
        LogUtils.logDebugFormat("PlayerInterController", "%08x.%s.onUnFocus: ", hashCode(), getTitleTag());
        updatePageVisible(false, 1);
    }

    @Override
    protected void onVideoInfoReady() {
        // 限播或者不支持的剧集不加载互动内容
        if (PlayerUtils.isPlayStatusBlocked(getVideoInfo()) || !isSupportedType(getVideoInfo())) {
            // Blocked or unsupported videos get a hidden web view and no load.
            webView.setVisibility(View.GONE);
        } else {
            // loadUrl runs only when a non-empty URL exists, but the web view is made visible
            // either way.
            getInteractUrl(webView::loadUrl);
            webView.setVisibility(View.VISIBLE);
        }

        TelevisionBoard board = PlayerUtils.getTelevisionBoard(getVideoInfo());
        // The message key is set only when the JS API is an InteractJSApi, and it is set before
        // the null-board check, so it also runs without a board.
        NullSafe.ifInstanceOf(jsApi, InteractJSApi.class, api -> {
            api.setMessageKey(InteractiveConstants.getMessageKey(CommonHelper.getTelevisionVid(board)));
        });
        // With no board, the key logs and the poster load are skipped.
        if (board == null) {
            LogUtils.logDebugFormat("PlayerInterController", "%08x.%s.<registerOEMToken>: null board", hashCode(), getTitleTag());
            return;
        }
        logAttentInfo("registerOEMToken", board.attentInfo);
        logCommentInfo("registerOEMToken", board.commentInfo);

        // 背景海报
        new TXImageViewBuilder()
                .url(PlayerUtils.getPosterUrl(getVideoInfo()))
                .defaultDrawableId(R.drawable.ep)
                .scaleType(ImageView.ScaleType.FIT_CENTER)
                .build(posterImage);
    }

    /**
     * When the item is null, both keys are logged with the same placeholder text.
     */
    private void logAttentInfo(String method, AttentItem attentInfo) {
        String attentKey, sourceKey;
        if (attentInfo == null) {
            attentKey = sourceKey = "null attentInfo";
        } else {
            attentKey = attentInfo.attentKey;
            sourceKey = attentInfo.sourceKey;
        }
        LogUtils.logDebugFormat("PlayerInterController", "%08x.%s." + method + ": attentKey = %s, sourceKey = %s",
                hashCode(), getTitleTag(), attentKey, sourceKey);
    }

    /**
     * Checks the comment info one level at a time and parses the query only when the action URL is
     * non-empty. dataKey or postDataKey can still log as null if the query lacks them.
     */
    private void logCommentInfo(String method, CommentInfo cmt) {
        String dataKey, postDataKey;
        if (cmt == null) {
            dataKey = postDataKey = "null commentInfo";
        } else if (cmt.action == null) {
            dataKey = postDataKey = "null commentInfo.action";
        } else if (TextUtils.isEmpty(cmt.action.url)) {
            dataKey = postDataKey = "empty commentInfo.action.url";
        } else {
            HashMap<String, String> query = ActionManager.parseQuery(cmt.action.url);
            if (query != null) {
                dataKey = query.get("dataKey");
                postDataKey = query.get("postDataKey");
            } else {
                dataKey = postDataKey = "null params";
            }
        }
        LogUtils.logDebugFormat("PlayerInterController", "%08x.%s." + method + ": dataKey = %s, postDataKey = %s",
                hashCode(), getTitleTag(), dataKey, postDataKey);
    }

    @Override
    public void sendNetworkRequest(IH5Plugin.IWebViewManager manager) {
        manager.reload();
    }

    @Override
    public void sendNetworkRequest(IH5Plugin.IWebViewManager manager, String url) {
        manager.loadUrl(url);
    }

    /**
     * The URL comes from videoItem.interactInfo.videoUrl. With debug and debug settings enabled, a
     * fixed test URL is used instead, but only when interactInfo exists. The consumer is never
     * called with a null or empty URL.
     */
    private void getInteractUrl(Consumer<String> consumer) {
        PlayerInfo.PlayerExtra extra = NullSafe.mapNonNull(getVideoInfo(), PlayerInfo::getExtra);
        String url = null;
        if (extra != null && extra.videoItem != null && extra.videoItem.interactInfo != null) {
            if (DebugConfig.isDebugEnabled() && DebugSettingsFragment.isEnabled()) {
                url = "http://interact.example/?vid=w0826ozcodc";
            } else {
                url = extra.videoItem.interactInfo.videoUrl;
            }
        }
        if (!TextUtils.isEmpty(url)) {
            consumer.accept(url);
        }
    }

    @Subscribe
    public void onSafeAreaChangeEvent(SafeAreaChangeEvent event) {
        // The new rect is stored before the comparison, so an equal rect still replaces the
        // reference. The page is notified only when the coordinates differ.
        Rect area = safeArea;
        safeArea = event.getRect();
        if (safeArea.equals(area)) {
            return;
        }
        LogUtils.logDebugFormat("PlayerInterController", "%08x.%s.onSafeAreaChangeEvent: area = %s",
                hashCode(), getTitleTag(), safeArea.toString());
        jsApi.notifySafeAreaChange(safeArea);
    }

    @Subscribe
    public void onPagePauseEvent(PagePauseEvent event) {
        LogUtils.logDebugFormat("PlayerInterController", "%08x.%s.onPagePauseEvent: mPageVisible = %b",
                hashCode(), getTitleTag(), pageVisible);
        updatePageVisible(false, 0);
    }

    @Subscribe
    public void onPageResumeEvent(PageResumeEvent event) {
        LogUtils.logDebugFormat("PlayerInterController", "%08x.%s.onPageResumeEvent: mPageVisible = %b",
                hashCode(), getTitleTag(), pageVisible);
        updatePageVisible(true, 0);
    }

    @Subscribe
    public void onReleaseEvent(ReleaseEvent event) {
        LogUtils.logDebugFormat("PlayerInterController", "%08x.%s.onReleaseEvent: ", hashCode(), getTitleTag());
        // Destroys the web view but keeps both references; the next onReset releases them.
        webView.onDestroy();
    }

    @Subscribe
    public void onOrientationChangeEvent(OrientationChangeEvent event) {
        // The side mask shows only in portrait; the bottom mask is recomputed because it also
        // depends on orientation.
        AppUiUtils.setViewsVisible(!event.isHorizontalScreen(), sideMask);
        refreshBottomMask();
    }

    /**
     * Does nothing when the state is unchanged, so onFocus followed by onPageResume sends a single
     * notification. A change sends the visibility with its reason, then page state 2 for visible
     * or 1 for hidden.
     */
    private void updatePageVisible(boolean visible, @InteractiveVideoJsApi.Reason int reason) {
        if (pageVisible == visible) {
            return;
        }
        pageVisible = visible;
        LogUtils.logDebugFormat("PlayerInterController",
                "%08x.%s.onWebViewVisibilityChanged: new mPageVisible = %b, reason = %d",
                hashCode(), getTitleTag(), pageVisible, reason);
        jsApi.notifyWebViewVisibilityChange(visible, reason);
        jsApi.notifyPageState(visible ? 2 : 1);
    }

    @Override
    public String getInteractiveInfo() {
        LogUtils.logDebugFormat("PlayerInterController", "getInteractiveInfo: ");
        PlayerInfo.PlayerExtra extra = NullSafe.mapNonNull(getVideoInfo(), PlayerInfo::getExtra);
        String json = null;
        if (extra != null && extra.videoItem != null) {
            // Serializes the whole video item; returns null when there is no extra or no item.
            json = gson.toJson(extra.videoItem);
        }
        return json;
    }

    @Override
    public Rect getSafeArea() {
        LogUtils.logDebugFormat("PlayerInterController", "getSafeArea: ");
        // Returns the stored Rect object itself.
        return safeArea;
    }

    @Override
    public boolean getWebViewVisibilityState() {
        return pageVisible;
    }

    @Override
    public void onCurrentNodeChange(String info) {
        LogUtils.logDebugFormat("PlayerInterController", "onCurrentNodeChange: nodeInfo = %s", info);
        // Empty info is ignored. A JSON or Gson failure in either handler is caught and logged,
        // and a failure in the attent step skips the comment step.
        if (TextUtils.isEmpty(info)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(info);
            handleAttentChange(json, gson);
            handleCommentChange(json, gson);
        } catch (Exception e) {
            LogUtils.logErrorWithThrowable("PlayerInterController", "onCurrentNodeChange: ", e);
        }
    }

    private void handleAttentChange(JSONObject json, Gson gson) {
        // optJSONObject gives null when the key is missing or its value is not an object.
        JSONObject jsonObject = json.optJSONObject("attentItem");
        String aljson;
        if (jsonObject == null) {
            aljson = null;
        } else {
            aljson = jsonObject.toString();
        }
        if (TextUtils.isEmpty(aljson)) {
            LogUtils.logDebugFormat("PlayerInterController", "changeAttent: null json");
        }
        // Gson returns null for null input, so a missing attentItem logs a placeholder and posts
        // nothing.
        AttentItem attentItem = gson.fromJson(aljson, AttentItem.class);
        logAttentInfo("changeAttent", attentItem);
        if (attentItem != null) {
            postEvent(new UpdateAttentItemEvent(attentItem));
        }
    }

    private void handleCommentChange(JSONObject json, Gson gson) {
        JSONObject jsonObject = json.optJSONObject("commentInfo");
        String json2;
        if (jsonObject == null) {
            json2 = null;
        } else {
            json2 = jsonObject.toString();
        }
        if (TextUtils.isEmpty(json2)) {
            LogUtils.logDebugFormat("PlayerInterController", "changeComment: null json");
        }
        CommentInfo commentInfo = gson.fromJson(json2, CommentInfo.class);
        logCommentInfo("changeComment", commentInfo);
        // The comment update is posted only when its action has a URL.
        if (commentInfo != null && CommonHelper.hasActionUrl(commentInfo.action)) {
            postEvent(new UpdateCommentInfoEvent(commentInfo));
        }
    }

    @Override
    public void onSwitchPopupVisibility(boolean visible) {
        LogUtils.logDebugFormat("PlayerInterController", "onSwitchPopupVisibility: visible = %b", visible);
        postEvent(new SwitchPopupVisibilityEvent(visible, 1003));
    }

    @Override
    public void onSwitchNativeWidgetVisibility(int widget, boolean visible) {
        LogUtils.logDebugFormat("PlayerInterController", "onSwitchNativeWidgetVisibility: type = %d, visible = %b",
                widget, visible);
        // widget is a bit mask: bit 1 is the top widget and bit 2 the bottom one. For example,
        // widget 3 with visible false hides both widgets and sets hideNativeBottomWidget.
        setWidgetVisibility(widget, visible, 1, topWidget);
        setWidgetVisibility(widget, visible, 2, bottomWidget);
        // Only a change that includes the bottom bit touches the mask flag; a top-only change
        // leaves it as it is.
        if ((widget & 2) != 0) {
            hideNativeBottomWidget = !visible;
            refreshBottomMask();
        }
    }

    /**
     * @see #onSwitchNativeWidgetVisibility(int, boolean)
     */
    private void setWidgetVisibility(int allWidgets, boolean visible, int widget, View... views) {
        // Changes the views only when the given bit is set in allWidgets.
        if ((allWidgets & widget) != 0) {
            AppUiUtils.setViewsVisible(visible, views);
        }
    }

    /**
     * The mask is visible only when isHorizontalScreen() is false and the page has not hidden the bottom
     * widget.
     */
    private void refreshBottomMask() {
        // For example, portrait with the widget not hidden shows the mask, while landscape hides
        // it whatever the flag says.
        boolean horizontalScreen = getPlayerInfo().isHorizontalScreen();
        LogUtils.logDebugFormat("PlayerInterController",
                "refreshBottomMaskVisibility: horizontalScreen = %b, mHideNativeBottomWidget = %b, result = %b",
                horizontalScreen, hideNativeBottomWidget,
                !horizontalScreen && !hideNativeBottomWidget);
        AppUiUtils.setVisible(bottomMask, !horizontalScreen && !hideNativeBottomWidget);
    }

    @Override
    public void onSwitchScreenRotationEnabled(boolean enabled) {
        LogUtils.logDebugFormat("PlayerInterController", "onSwitchScreenRotationEnabled: enabled = %b", enabled);
        postEvent(new SetRotationEnableEvent(enabled));
    }

    @Override
    public void onShareImage() {
        // Does nothing unless the player info reports horizontal screen.
        if (getPlayerInfo().isHorizontalScreen()) {
            // The request carries the arguments 1 and false.
            postEvent(new RequestFullScreenEvent(1, false));
        }
    }

    @Override
    public void onInteractInfoLoaded(InteractVideoData data) {
        LogUtils.logDebugFormat("PlayerInterController", "onInteractInfoLoaded: ");
        postEvent(new GetInteractVideoDataEvent(data));
    }

    @Override
    public void onInteractOptionsAppear() {
        postEvent(new InteractOptionsAppearEvent());
    }

    @Override
    public void onShowWebViewDialog() {
        // Same full-screen request as onShareImage, also only in landscape.
        if (getPlayerInfo().isHorizontalScreen()) {
            postEvent(new RequestFullScreenEvent(1, false));
        }
    }

    @Override
    public boolean isViewVisible() {
        // The title-bar methods from here on pass this controller to TitleBarUtils.
        return TitleBarUtils.isViewVisible(this);
    }

    @Override
    public boolean onHandleClose() {
        return TitleBarUtils.onHandleClose(this);
    }

    @Override
    public void onShare(ShareData shareData) {
    }

    @Override
    public void setBackTextVisible(boolean isVisible) {
        TitleBarUtils.setBackTextVisible(this, isVisible);
    }

    @Override
    public void setBackVisible(boolean isVisible) {
        TitleBarUtils.setBackVisible(this, isVisible);
    }

    @Override
    public void setTitle(String title) {
        TitleBarUtils.setTitle(this, title);
    }

    @Override
    public void setTitleBarVisible(boolean isVisible) {
        TitleBarUtils.setTitleBarVisible(this, isVisible);
    }
}
