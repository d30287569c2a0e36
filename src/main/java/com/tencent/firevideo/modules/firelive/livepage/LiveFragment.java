/*
 * Hosts the live-detail page. It reads pid, tabId and style from its arguments, sizes a 16:9
 * player container and two decorative images from the cached screen size, embeds LiveTabFragment2,
 * and starts a FireLivePresenter only when pid is non-empty. The presenter drives the page through
 * the LiveCoordinator.Host callbacks: createPlayer attaches a player to the container, and
 * onVisibilityChanged either reveals share, tabs and parade images or shows an error code.
 * styleFlag chooses between a centered player with parade images and share, and a top-aligned
 * player with visible tabs. Full-screen changes, popup counts and share events from the EventBus
 * change what is visible and are forwarded to the presenter.
 */
package com.tencent.firevideo.modules.firelive.livepage;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.listener.FullScreenListener;
import com.tencent.firevideo.common.base.share.ShareController;
import com.tencent.firevideo.common.base.share.ShareFallback;
import com.tencent.firevideo.common.base.share.data.ShareData;
import com.tencent.firevideo.common.base.share.ui.ShareDialogConfig;
import com.tencent.firevideo.common.component.fragment.CommonFragment;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.collection.Collections2;
import com.tencent.firevideo.common.utils.device.DisplayUtils;
import com.tencent.firevideo.common.utils.device.OemUtils;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.ColorUtils2;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.imagelib.view.TXImageViewBuilder;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.firelive.FireLivePresenter;
import com.tencent.firevideo.modules.firelive.event.EventBusHelper;
import com.tencent.firevideo.modules.firelive.event.ShareConfigEvent;
import com.tencent.firevideo.modules.firelive.manager.LiveEasterEggManager;
import com.tencent.firevideo.modules.firelive.data.PanelState;
import com.tencent.firevideo.modules.live.LiveCoordinator;
import com.tencent.firevideo.modules.player.VideoPlayerHost;
import com.tencent.firevideo.modules.player.attachable.container.ReadyChecker;
import com.tencent.firevideo.modules.player.attachable.player.FireLivePlayer;
import com.tencent.firevideo.modules.player.attachable.player.YooLivePlayer;
import com.tencent.firevideo.modules.player.mediaplayer.GlobalMediaPlayerOperator;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.view.tipsview.CommonTipsView;
import com.tencent.firevideo.protocol.qqfire_jce.ShareItem;
import com.tencent.moka.statusbarcompat.StatusBarCompat;
import com.tencent.qqlive.action.lifecycle.PopupCallback;
import com.tencent.qqlive.share.ui.ShareIcon;
import com.tencent.qqlive.utils.BaseUtils;

import org.greenrobot.eventbus.Subscribe;

import java.util.List;
import java.util.Map;

/**
 * 说明： 直播详情页
 */
public class LiveFragment extends CommonFragment implements View.OnClickListener,
        FullScreenListener,
        ShareController.ShareHost,
        LiveCoordinator.Host,
        ReadyChecker,
        PopupCallback {

    /**
     * Height of a 16:9 player at full screen width. A width of 1080 gives 1080*9/16 = 607 after
     * integer division.
     */
    private static final int videoHeight = DisplayUtils.getCachedWidth(FireApplication.getInstance()) * 9 / 16;

    /**
     * Upper bound for the top image, 182/360 of the width, which is 546 for a width of 1080.
     */
    private static final int coverHeight = DisplayUtils.getCachedWidth(FireApplication.getInstance()) * 182 / 360;

    /**
     * Upper bound for the bottom image, 115/360 of the width, which is 345 for a width of 1080.
     */
    private static final int coverSmallHeight = DisplayUtils.getCachedWidth(FireApplication.getInstance()) * 115 / 360;

    private String livePid;

    private String tabId;

    /**
     * True selects the formal style. It defaults to true, but readArguments overwrites it, with
     * false when the key is absent.
     */
    private boolean styleFlag = true;

    private boolean fullScreen;

    private boolean shareEnabled;

    /**
     * Set once showParadeImages loads the images, so setFullScreenModel can show them again after
     * leaving full screen.
     */
    private boolean paradeImagesShown;

    /**
     * Count of open popups. onPopupShow increments it and onPopupClose decrements it.
     */
    private int popupCount = 0;

    private View rootView;

    private BackListener backListener;

    private FrameLayout playerContainer;

    private CommonTipsView tipsView;

    private ImageView backButton;

    private ImageView shareButton;

    private FrameLayout tabContainer;

    private LiveTabFragment2 tabFragment;

    private TXImageView coverImage;

    private TXImageView bottomImage;

    private FireLivePresenter controller;

    private ShareItem shareItem;

    public static LiveFragment newInstance(PanelState state) {
        // With a null state the bundle stays empty, so pid stays null and onViewCreated shows the
        // empty-pid text.
        Bundle bundle = new Bundle(1);
        if (state != null) {
            bundle.putString("pid", state.getPid());
            bundle.putString("tabId", state.getTabId());
            bundle.putBoolean("style", state.isFormalStyle());
        }
        LiveFragment fragment = new LiveFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set only when the host Activity implements BackListener; otherwise onPrepare does
        // nothing.
        if (context instanceof BackListener) {
            this.backListener = (BackListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NullSafe.ifPresent(getArguments(), this::readArguments);
        // %08x prints hashCode as eight hex digits, which tells fragment instances apart in the
        // log.
        LogUtils.logDebugFormat("M3U8Test", "%08x.LiveFragment.onCreate: pid = %s", hashCode(), livePid);
    }

    private void readArguments(Bundle bundle) {
        this.livePid = bundle.getString("pid", null);
        // A missing tabId becomes an empty string, which is passed on to LiveTabFragment2.
        this.tabId = bundle.getString("tabId", "");
        this.styleFlag = bundle.getBoolean("style");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.c4, container, false);
        com.tencent.qqlive.module.videoreport.inject.fragment.ReportBinder.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.rootView = view;
        initButtons();
        tipsView = (CommonTipsView) rootView.findViewById(R.id.k6);
        // Only a non-empty pid builds tabs, sizes the layouts and starts the presenter. Otherwise
        // controller stays null, and the later controller calls check for that.
        if (livePid != null && livePid.length() > 0) {
            tipsView.setLoading(true);
            tipsView.setOnClickListener(this);
            initTabFragment();
            // playerContainer is assigned here, before the presenter starts, because createPlayer
            // attaches the player to it.
            adjustPlayerLayout();
            adjustVideoLayout();
            controller = new FireLivePresenter(getActivity(), livePid, this, styleFlag);
            controller.start();
        } else {
            tipsView.showText("pid is empty(-800)");
        }
        ReportUtil2.setPageId(rootView, "page_live");
        ReportUtil2.setPageParam(getView(), "live_id", livePid);
        // Needed for onLiveShareClickEvent. It is undone in onDestroyView.
        EventBusHelper.registerIfNeeded(this);
    }

    private void initButtons() {
        backButton = (ImageView) rootView.findViewById(R.id.k8);
        backButton.setOnClickListener(this);
        shareButton = (ImageView) rootView.findViewById(R.id.k9);
        shareButton.setOnClickListener(this);
        AppUiUtils.setVisible(shareButton, false);
        ReportUtil2.reportElementId(shareButton, "share");
        // The status-bar margin is always added in formal style. In the other style it is skipped
        // only on notch or cutout devices.
        if (!OemUtils.hasNotchOrCutout(getContext()) || styleFlag) {
            AppUiUtils.setTopMargin(backButton, AppUiUtils.getStatusBarHeight());
            AppUiUtils.setTopMargin(shareButton, AppUiUtils.getStatusBarHeight());
        }
    }

    private void adjustVideoLayout() {
        coverImage = (TXImageView) rootView.findViewById(R.id.k4);
        RelativeLayout.LayoutParams coverLp = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();
        int statusBarHeight = AppUiUtils.getStatusBarHeight();
        // The top image is capped at coverHeight and at the space above the centered player, minus
        // the status bar. For 1080x1920 with a 72 px status bar: 960 - 303 - 72 = 585, and
        // min(546, 585) = 546.
        coverLp.height = Math.min(coverHeight, DisplayUtils.getCachedHeight(FireApplication.getInstance()) / 2 - videoHeight / 2 - statusBarHeight);
        coverImage.setLayoutParams(coverLp);
        bottomImage = (TXImageView) rootView.findViewById(R.id.k5);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bottomImage.getLayoutParams();
        // The same bound, without the status bar, applies to the bottom image. On the same screen,
        // min(345, 960 - 303) = 345.
        lp.height = Math.min(coverSmallHeight, DisplayUtils.getCachedHeight(FireApplication.getInstance()) / 2 - videoHeight / 2);
        bottomImage.setLayoutParams(lp);
    }

    private void adjustPlayerLayout() {
        playerContainer = (FrameLayout) rootView.findViewById(R.id.k3);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) playerContainer.getLayoutParams();
        lp.height = videoHeight;
        // The player is centered in formal style and aligned to the top otherwise.
        lp.addRule(styleFlag ? RelativeLayout.CENTER_IN_PARENT : RelativeLayout.ALIGN_PARENT_TOP);
        playerContainer.setLayoutParams(lp);
    }

    private void initTabFragment() {
        this.tabContainer = (FrameLayout) rootView.findViewById(R.id.k7);
        this.tabFragment = LiveTabFragment2.newInstance(livePid, tabId);
        // commitAllowingStateLoss lets the transaction go through even after state is saved, at
        // the cost of not restoring it. Tabs are visible only in the non-formal style.
        getChildFragmentManager().beginTransaction().replace(R.id.k7, tabFragment).commitAllowingStateLoss();
        AppUiUtils.setVisible(tabContainer, !styleFlag);
    }

    public String describe() {
        // Class name plus hash code, passed to FireLivePlayer in createPlayer.
        return getClass().getSimpleName() + " " + hashCode();
    }

    @Override
    public void onFragmentInVisible() {
        super.onFragmentInVisible();
        NullSafe.ifPresent(this.controller, FireLivePresenter::onHidden);
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        NullSafe.ifPresent(this.controller, FireLivePresenter::onVisible);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        NullSafe.ifPresent(this.controller, FireLivePresenter::release);
        EventBusHelper.unregister(this);
    }

    @Subscribe
    public void onLiveShareClickEvent(ShareConfigEvent event) {
        // With a presenter, shareItem is replaced by its current item, even a null one. Without a
        // presenter it keeps its old value. The dialog opens only when both the event and an item
        // exist.
        NullSafe.ifPresent(this.controller, it -> this.shareItem = it.getShareItem());

        if (event != null && shareItem != null) {
            ShareDialogConfig shareDialogConfig = new ShareDialogConfig(event.getShareType());
            shareDialogConfig.showCopyLink = true;
            // Each item in the event becomes a custom entry in the dialog; ShareConfigConsumer
            // casts every element to ShareIcon.
            Collections2.forEach(event.getShareItems(), ShareConfigConsumer.create(shareDialogConfig));
            ShareController shareController = new ShareController();
            // This fragment acts as the ShareHost, supplying the share context, share data and the
            // interception hooks below.
            shareController.share(shareDialogConfig, this, null, shareItem);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the tips view restarts the presenter as a retry.
            case R.id.k6:
                tipsView.setLoading(true);
                NullSafe.ifPresent(controller, LiveCoordinator::start);
                break;
            case R.id.k8:
                onPrepare();
                break;
            case R.id.k9:
                // The share button reuses the EventBus handler with a link-type event and no
                // custom items.
                onLiveShareClickEvent(new ShareConfigEvent(ShareDialogConfig.ShareType.TYPE_LINK, null));
                break;
            default:
                break;
        }
        // Every click is reported, including ids with no case.
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(v);
    }

    @Override
    public void setFullScreenModel(boolean isFull) {
        fullScreen = isFull;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.playerContainer.getLayoutParams();
        // -1 is MATCH_PARENT, so full screen fills the parent. Leaving full screen goes back to
        // videoHeight.
        layoutParams.height = isFull ? -1 : videoHeight;
        AppUiUtils.setVisible(tipsView, !fullScreen);
        // On leaving full screen, each view comes back only if its own flag allows it. For
        // example, share returns only if onVisibilityChanged set shareEnabled.
        AppUiUtils.setVisible(tabContainer, !fullScreen && !styleFlag);
        AppUiUtils.setVisible(shareButton, !fullScreen && shareEnabled);
        AppUiUtils.setVisible(backButton, !fullScreen);
        AppUiUtils.setVisible(coverImage, !fullScreen && paradeImagesShown);
        AppUiUtils.setVisible(bottomImage, !fullScreen && paradeImagesShown);
    }

    @Override
    public boolean onBackPressed() {
        // Without a presenter it is never ready.
        return controller != null && controller.isPlayerPrepared();
    }

    @Override
    public void onPrepare() {
        // Without a BackListener host, the back button does nothing.
        NullSafe.ifPresent(this.backListener, BackListener::onBack);
    }

    @Override
    public YooLivePlayer createPlayer(String flvUrl) {
        // A null or empty URL acquires no player holder and passes no media player.
        VideoPlayerHost playerHost = flvUrl != null && flvUrl.length() > 0 ?
                GlobalMediaPlayerOperator.getInstance().acquirePlayerHolder(flvUrl, false).getMediaPlayer() :
                null;
        // The player fills playerContainer, so the container resizing in setFullScreenModel also
        // resizes the video.
        YooLivePlayer player = new FireLivePlayer(null, playerHost, getActivity(), describe());
        player.attachViewTo(playerContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return player;
    }

    @Override
    public void onVisibilityChanged(boolean visible, int reportCode) {
        // Tints the back button with one color when visible and another otherwise.
        backButton.setColorFilter(getResources().getColor(visible ? R.color.n : R.color.am));
        if (visible) {
            tipsView.setLoading(false);
            // Share is offered only in style mode and when the presenter supplies a share item.
            shareEnabled = styleFlag && controller != null && controller.getShareItem() != null;
            AppUiUtils.setVisible(shareButton, shareEnabled);
            tabFragment.updateTabs(controller == null ? null : controller.getTabModuleList());
            showParadeImages();
            // Adds the easter-egg manager as a lifecycle observer on each visible callback.
            getLifecycle().addObserver(LiveEasterEggManager.getInstance());
            StatusBarCompat.setLightStatusBar(getActivity(), false);
        } else if (reportCode == 1000000) {
            tipsView.setLoading(false);
        } else {
            tipsView.showErrorCode(reportCode);
        }
    }

    private void showParadeImages() {
        // Parade images exist only in formal style and need the presenter's extra data. Empty data
        // leaves them hidden and paradeImagesShown false.
        if (!styleFlag || controller == null) {
            return;
        }
        Map<String, String> map = controller.getProcessExtraData();
        if (BaseUtils.isEmpty(map)) {
            return;
        }
        paradeImagesShown = true;
        // Missing keys fall back to an empty URL, and the background falls back to #f80029.
        String topUrl = MiscUtils.getStringOrDefault(map.get("ParadeTopImgUrl"), "");
        new TXImageViewBuilder()
                .scaleType(ImageView.ScaleType.FIT_CENTER)
                .url(topUrl)
                .build(coverImage);
        coverImage.setVisibility(View.VISIBLE);
        String bottomUrl = MiscUtils.getStringOrDefault(map.get("ParadeBottomImgUrl"), "");
        new TXImageViewBuilder()
                .scaleType(ImageView.ScaleType.FIT_CENTER)
                .url(bottomUrl)
                .build(bottomImage);
        bottomImage.setVisibility(View.VISIBLE);
        rootView.setBackgroundColor(ColorUtils2.parseColor(MiscUtils.getStringOrDefault(
                map.get("LiveDetailBgColor"),
                "#f80029")));
    }

    @Override
    public void onRelease() {
    }

    @Override
    public Activity getShareContext() {
        return getActivity();
    }

    @Override
    public ShareData getShareData(ShareIcon icon) {
        if (shareItem != null) {
            ShareData shareData = new ShareData(shareItem);
            // Tags the share with source 4 and the item's shareDataKey. The method returns null
            // while no item is loaded.
            shareData.setSourceInfo(4, shareItem.shareDataKey);
            return shareData;
        }
        return null;
    }

    @Override
    public boolean isHideVideoPhotoModule() {
        // Both share hooks defer to ShareFallback, with this fragment as the host.
        return ShareFallback.shouldInterceptShare(this);
    }

    @Override
    public boolean reportShare(int errCode, ShareIcon icon, String jsonMsg, String action, List target) {
        return ShareFallback.shouldInterceptShare(this, errCode, icon, jsonMsg, action, target);
    }

    @Override
    public void onPopupShow(Fragment fragment) {
        // Every show is forwarded, but a close is forwarded only when the count returns to zero.
        // Two opens followed by one close forward nothing.
        popupCount++;
        if (controller != null) {
            controller.onPopupShow(fragment);
        }
    }

    @Override
    public void onPopupClose(Fragment fragment) {
        popupCount--;
        if (popupCount == 0 && controller != null) {
            controller.onPopupClose(fragment);
        }
    }

    /**
     * Implemented by the host activity to handle the back button. onAttach picks it up.
     */
    public interface BackListener {
        void onBack();
    }
}
