/*
 * Hosts a paged video list for one track together with a tab popup and a background layer. After
 * the views are built, NavDataSourceManager loads navigation data for dataKey and reports to
 * onNavLoaded. On success, that callback adds a BottomTabPopupFragment and applies the first tab's
 * background. Item lists then arrive as event-bus events, filtered by the current tabId, and go
 * into TrackBottomAdapter. The list is then scrolled to the requested position, and
 * playingPosition tracks which item is current. BottomGestureAnimator reports expand and collapse,
 * which switch autoplay, player visibility, the back button and the background animation.
 * Registrations made in onCreate are undone in onDestroy.
 */
package com.tencent.firevideo.modules.bottompage.track.page;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.base.share.ShareManager;
import com.tencent.firevideo.common.base.share.ShareNoopHelper;
import com.tencent.firevideo.common.base.share.data.ShareData;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.component.popup.CommentPopupRouter;
import com.tencent.firevideo.common.global.appinfo.CommonHelper;
import com.tencent.firevideo.common.global.debug3.InteractionReporter;
import com.tencent.firevideo.common.global.debug3.PlayerOpReporter;
import com.tencent.firevideo.common.global.debug3.RealtimeReporter;
import com.tencent.firevideo.common.global.debug3.ReportablePage;
import com.tencent.firevideo.common.global.eventbus.GlobalEventBus;
import com.tencent.firevideo.common.global.manager.PickShareHelper;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.device.DeviceUtil;
import com.tencent.firevideo.common.utils.device.DisplayUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.imagelib.imagecache.ImageCacheRequestListener;
import com.tencent.firevideo.imagelib.imagecache.RequestResult;
import com.tencent.firevideo.imagelib.imagecache.SimpleImageCacheRequestListener;
import com.tencent.firevideo.imagelib.sharp.RequestOptionsWrapper;
import com.tencent.firevideo.imagelib.util.GlideUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.bottompage.snap.AbstractBottomPageSnapPlayerFragment;
import com.tencent.firevideo.modules.bottompage.normal.base.television.TelevisionBoardUtils;
import com.tencent.firevideo.modules.bottompage.track.TrackTouchHelper;
import com.tencent.firevideo.modules.bottompage.track.adapter.TrackBottomAdapter;
import com.tencent.firevideo.modules.bottompage.track.manager.BottomGestureAnimator;
import com.tencent.firevideo.modules.bottompage.track.manager.EventBusHelper;
import com.tencent.firevideo.modules.bottompage.track.manager.NavDataSourceManager;
import com.tencent.firevideo.modules.bottompage.track.model.TrackBottomData;
import com.tencent.firevideo.modules.bottompage.track.model.TrackEmptyEvent;
import com.tencent.firevideo.modules.bottompage.track.model.TrackListEvent;
import com.tencent.firevideo.modules.bottompage.track.model.TrackPositionInfo;
import com.tencent.firevideo.modules.bottompage.track.model.VideoScaleEvent;
import com.tencent.firevideo.modules.bottompage.track.popup.tab.BottomTabPopupFragment;
import com.tencent.firevideo.modules.bottompage.track.view.TrackBottomGestureView;
import com.tencent.firevideo.modules.bottompage.track.view.TrackBottomPullToRefreshView;
import com.tencent.firevideo.modules.bottompage.track.view.TrackBottomTitleBarView;
import com.tencent.firevideo.modules.comment.utils.CommentCountBinder;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.pag.PAGPluginHelper;
import com.tencent.firevideo.modules.pag.info.PAGFileInfo;
import com.tencent.firevideo.modules.pag.view.TxPAGView;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.event.pluginevent.PickBtnClickEvent;
import com.tencent.firevideo.modules.player.pagersnap.item.ReportInfo;
import com.tencent.firevideo.modules.player.pagersnap.player.PagePlayerApi;
import com.tencent.firevideo.modules.track.common.TrackPlaceholder;
import com.tencent.firevideo.modules.track.model.YooMorePickModel;
import com.tencent.firevideo.modules.view.ScaleTxPAGView;
import com.tencent.firevideo.modules.view.onaview.ItemHolder;
import com.tencent.firevideo.modules.view.tipsview.CommonTipsView;
import com.tencent.firevideo.modules.view.tipsview.UpgradeViewController;
import com.tencent.firevideo.modules.yooaggre.util.TrackUtils;
import com.tencent.firevideo.protocol.qqfire_jce.ActionBarInfo;
import com.tencent.firevideo.protocol.qqfire_jce.CommentInfo;
import com.tencent.firevideo.protocol.qqfire_jce.ONAYooTelevisionBoard;
import com.tencent.firevideo.protocol.qqfire_jce.PickScence;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.firevideo.protocol.qqfire_jce.TrackInfo;
import com.tencent.firevideo.protocol.qqfire_jce.YooGetMorePickResponse;
import com.tencent.firevideo.protocol.qqfire_jce.YooTabModuleInfo;
import com.tencent.qqlive.model.AbstractModel;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class TrackVideoBottomPageFragment extends AbstractBottomPageSnapPlayerFragment
        implements ShareManager.ShareListener,
        ReportablePage,
        NavDataSourceManager.NavCallback,
        BottomGestureAnimator.ExpandStateListener,
        BottomTabPopupFragment.TabChangeListener {

    private static final String TAG = "TrackVideoBottomPageFragment";
    /**
     * Returned by getPageId as this page's reporting id.
     */
    private static final String OP_AREA_VIDEO_ID = "10009002";

    /**
     * Created lazily by playBackgroundAnim, so it stays null until a background has been applied;
     * setAnimPlaying passes it through unchanged.
     */
    private PAGFileInfo bgPagAnimation;
    /**
     * Null until onNavLoaded succeeds with a non-empty module list, which is why most callers test
     * it first.
     */
    private BottomTabPopupFragment popupFragment;
    /**
     * 返回按钮,分享按钮
     */
    private TrackBottomTitleBarView titleBarView;
    private TxPAGView pagView;
    /**
     * Starts as "none" and is compared with the keys of incoming list, position and tab events to
     * drop those meant for another tab; it is replaced when onTabIdAndPositionChangeEvent loads
     * items.
     */
    private String tabId = "none";
    private TrackBottomGestureView gestureView;
    private CommonTipsView tipsView;
    private TrackBottomAdapter adapter;
    private NavDataSourceManager dataManager;
    /**
     * Read from the arguments, handed to NavDataSourceManager, and returned by getDataKey.
     */
    private String dataKey;
    /**
     * Starts true and is updated by onExpandStateChange; it gates popup visibility forwarding and
     * the animation choice in onItemExposed.
     */
    private boolean expanded = true;
    /**
     * Video id from the arguments; replaceReportParams uses it to find the entry video's board,
     * and it is passed to the popup and comment reporting.
     */
    private String vid;
    private PlayerOpReporter trackHelper;
    /**
     * Taken from the enter params; replaceReportParams writes it into the poster action of the
     * board whose vid matches.
     */
    private String reportParams;
    /**
     * The model and its listener are created on the first requestPickData call, and the listener
     * is registered only that once.
     */
    private YooMorePickModel pickModel;
    private AbstractModel.IModelListener<YooGetMorePickResponse> commentModelListener;
    private CommentCountBinder commentHelper;
    /**
     * Shown instead of the tips view when navigation loading fails with code 1000000.
     */
    private UpgradeViewController tipsStub;
    private BottomGestureAnimator manager;
    /**
     * Receives the result of the tab background image load started in applyTabBackground, and
     * applies only a result whose bitmap is non-null. onDestroy sets this field to null so that
     * late image callbacks are dropped.
     */
    private ImageCacheRequestListener imageRequestListener = new SimpleImageCacheRequestListener() {
        @Override
        public void requestCompleted(RequestResult result) {
            if (result == null) return;
            if (result.mBitmap != null) {
                // The bitmap is applied on the main thread because the view must be changed there.
                FireApplication.postToMainThread(() -> {
                    // A null context means the fragment is detached, and getResources would then
                    // throw, so the result is discarded.
                    if (getContext() == null) return;
                    gestureView.setBackground(new BitmapDrawable(getResources(), result.mBitmap));
                    playBackgroundAnim();
                });
            }
        }
    };

    /**
     * Stores dataKey and vid under the keys that readArguments reads back.
     */
    public static TrackVideoBottomPageFragment newInstance(String dataKey, String vid) {
        Bundle bundle = new Bundle(1);
        bundle.putString("dataKey", dataKey);
        bundle.putString("vid", vid);
        TrackVideoBottomPageFragment fragment = new TrackVideoBottomPageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When no arguments were set, vid, dataKey and reportParams keep their null defaults.
        NullSafe.ifPresent(getArguments(), this::readArguments);
        // These three registrations are paired with the unregistrations in onDestroy, so the event
        // handlers can run for the whole fragment lifetime, not just while a view exists.
        EventBusHelper.register(this);
        ShareManager.getInstance().addListener(this);
        GlobalEventBus.register(this);
        // Used by onPlayerUnfocused to report each player that loses focus.
        trackHelper = new PlayerOpReporter();
    }

    private void readArguments(Bundle arguments) {
        vid = arguments.getString("vid");
        dataKey = arguments.getString("dataKey");
        // Null when the fragment has no enter params.
        reportParams = NullSafe.mapNonNull(mEnterParams, enterParams -> enterParams.reportParams);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cc, container, false);
        // Binds the inflated view to the page reporting module before it is returned.
        com.tencent.qqlive.module.videoreport.inject.fragment.ReportBinder.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTipsView(view);
        initTitleBar(view);
        initRecyclerView(view, R.id.kv);
        initPagView(view);
        initGestureView(view);
        // initDataManager runs after the views, the gesture animator and the adapter exist,
        // because loading may end in onNavLoaded, which uses the tips views, title bar, gesture
        // view and adapter.
        initManager(view);
        // The adapter must exist before loading starts, because onNavLoaded calls
        // adapter.setTrackInfo.
        initAdapter();
        initDataManager();
        // Created last because its overrides read the adapter items through currentCommentInfo.
        initCommentHelper();
    }

    private void initTipsView(View view) {
        tipsView = view.findViewById(R.id.k6);
        // Tapping the tips view retries the load until showEmptyState replaces this listener with
        // one that opens the home tab.
        tipsView.setOnClickListener(this::retryLoad);
        tipsView.setLoading(true);
        tipsStub = new UpgradeViewController((ViewStub) view.findViewById(R.id.kn));
    }

    /**
     * Puts the tips view back into loading and reloads; the result arrives again in onNavLoaded.
     */
    final void retryLoad(View v) {
        tipsView.setLoading(true);
        dataManager.loadNavData();
    }

    private void initTitleBar(View view) {
        titleBarView = view.findViewById(R.id.kw);
        titleBarView.setClipChildren(false);
        // This default back action is replaced by updateBackButton on every expand or collapse
        // change.
        titleBarView.setBackPressedListener(() -> NullSafe.ifPresent(getActivity(), FragmentActivity::onBackPressed));
    }

    private void initPagView(View view) {
        ScaleTxPAGView scaleTxPAGView = view.findViewById(R.id.ku);
        // The PAG view is drawn at 0.3 scale and capped at 16 frames per second; demotion support
        // is turned on.
        scaleTxPAGView.setScale(0.3f);
        pagView = scaleTxPAGView.getPAGView();
        pagView.setSupportDemotion(true);
        pagView.setScaleMode(PAGPluginHelper.getZoomMode());
        pagView.setMaxFrameRate(16);
    }

    private void initGestureView(View view) {
        gestureView = view.findViewById(R.id.kt);
    }

    @Override
    protected void initRecyclerView(View view, int refreshViewResId) {
        super.initRecyclerView(view, refreshViewResId);
        TrackTouchHelper.attachTouchTracker(recyclerView2);
    }

    /**
     * Accepts only positions before the footer rows: with 12 rows and 1 footer the highest allowed
     * position is 10. An accepted position moves the popup to that item and refreshes the comment
     * count. Pulling is re-enabled and the top board refreshed even when the position is rejected.
     */
    @Override
    protected void onPlayingPositionChanged(int newPosition) {
        if (positionChanged) {
            positionChanged = false;
        }
        // A footer position would not match any item in the adapter, so playingPosition is left
        // unchanged.
        if (newPosition <= recyclerView2.getCount() - recyclerView2.getFooterViewsCount() - 1) {
            playingPosition = newPosition;
            if (popupFragment != null) {
                popupFragment.scrollToItem(playingPosition);
                commentHelper.refreshCount();
            }
        }
        setPullEnabled(true);
        updateTopBoard();
    }

    /**
     * The animator is reused if it already exists; it is rebound to the new view with this
     * fragment as its listener.
     */
    private void initManager(View view) {
        if (manager == null) {
            manager = new BottomGestureAnimator();
        }
        manager.bind(view, this);
    }

    /**
     * playingPosition is reset to INVALID_POSITION (-1), so every guard that tests playingPosition
     * < 0 skips work until a real position is reported.
     */
    private void initAdapter() {
        adapter = new TrackBottomAdapter(getActivity());
        adapter.setPageKey(getPageId2());
        refreshView.setAdapter(adapter);
        bindRecyclerView(recyclerView2, adapter);
        playingPosition = ListView.INVALID_POSITION;
    }

    /**
     * The manager is created once per fragment instance; each loadNavData call ends in
     * onNavLoaded.
     */
    private void initDataManager() {
        if (dataManager == null) {
            dataManager = new NavDataSourceManager(dataKey, this);
        }
        dataManager.loadNavData();
    }

    /**
     * Pushes comment counts into the popup when one exists. Both overrides read the comment info
     * of the board at playingPosition. The data key is null when there is no current comment info,
     * and the count falls back to 0.
     */
    private void initCommentHelper() {
        commentHelper = new CommentCountBinder(count -> {
            if (popupFragment != null) {
                popupFragment.setCommentCount(count);
            }
        }) {
            @Override
            protected String getDataKey() {
                return NullSafe.mapNonNull(currentCommentInfo(), CommonHelper::getCommentDataKey);
            }

            @Override
            protected long getCurrentCount() {
                Long count = NullSafe.mapNonNull(currentCommentInfo(), info -> info.commentCount);
                // The boxed count is null when there is no comment info, so it is unboxed only
                // after the check.
                return count == null ? 0 : count;
            }
        };
    }

    /**
     * Marks this page as current for realtime reporting and resumes the background animation. The
     * popup is told it is visible only while the page is expanded; in the collapsed state
     * onAnimationEnded controls it.
     */
    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        RealtimeReporter.getInstance().setCurrentPage(this);
        setAnimPlaying(true);
        if (expanded) {
            NullSafe.ifPresent(popupFragment, popupFragment -> popupFragment.onFragmentVisible());
        }
    }

    @Override
    public void onFragmentInVisible() {
        super.onFragmentInVisible();
        setAnimPlaying(false);
        if (expanded) {
            NullSafe.ifPresent(popupFragment, popupFragment -> popupFragment.onFragmentInVisible());
        }
    }


    //---------------------------------------------------------------

    @Override
    public void onNavLoaded(int errCode, NavDataSourceManager.NavData data) {
        // A code of 0 means success. A successful load with an empty module list shows the empty
        // state instead of the popup, but the track info is still handed to the adapter.
        if (errCode == 0) {
            ArrayList<YooTabModuleInfo> moduleList = data.moduleList;
            String title = data.title;
            ActionBarInfo actionBar = data.actionBar;
            TrackInfo trackInfo = data.trackInfo;
            if (!MiscUtils.isEmpty(moduleList)) {
                showPopup(moduleList, trackInfo);
                // Index 0 is used because the popup starts on its first tab; later tabs are
                // applied through onTabSelected.
                applyTabBackground(0);
                if (titleBarView != null) {
                    titleBarView.bindActionBar(title, actionBar);
                }
            } else {
                showEmptyState();
            }
            adapter.setTrackInfo(trackInfo);
            // The title bar animation is enabled only when neither the track nor its current topic
            // has ended.
            NullSafe.ifPresent(titleBarView, t -> t.setAnimEnabled(!TrackUtils.isTrackEnded(trackInfo) && !TrackUtils.isCurrentTopicEnded(trackInfo)));
        } else {
            // Code 1000000 turns off gestures and shows the stub view; any other non-zero code is
            // shown by the tips view.
            if (errCode == 1000000) {
                gestureView.setGestureEnable(false);
                tipsStub.show();
            } else {
                tipsView.showErrorCode(errCode);
            }
        }
    }

    private void showPopup(ArrayList<YooTabModuleInfo> moduleList, TrackInfo trackInfo) {
        popupFragment = BottomTabPopupFragment.newInstance(moduleList, vid, trackInfo);
        popupFragment.setListener(this);
        // replace swaps out any popup from an earlier load in the same container.
        // commitAllowingStateLoss avoids the IllegalStateException a plain commit throws when the
        // load finishes after the state has been saved.
        getChildFragmentManager().beginTransaction().replace(R.id.ky, popupFragment).commitAllowingStateLoss();
    }

    /**
     * Chooses the background for a tab. A parsable bgColor wins. An empty or unparsable color
     * falls through to the default color, and then to the optional image. An index out of range, a
     * null module or a null uiConfig leaves the current background as it is.
     */
    private void applyTabBackground(int selectedPosition) {
        ArrayList<YooTabModuleInfo> moduleList = dataManager.getModuleList();
        if (MiscUtils.isEmpty(moduleList)
                || selectedPosition < 0 || selectedPosition >= moduleList.size()) {
            return;
        }
        YooTabModuleInfo moduleInfo = moduleList.get(selectedPosition);
        if (moduleInfo == null) return;
        if (moduleInfo.uiConfig == null) return;
        if (!TextUtils.isEmpty(moduleInfo.uiConfig.bgColor)) {
            try {
                // The value is trimmed before parsing, so " #FF0000 " still parses.
                // Color.parseColor throws for text it does not accept, and the catch below logs
                // that and falls through.
                int color = Color.parseColor(moduleInfo.uiConfig.bgColor.trim());
                gestureView.setBackground(new ColorDrawable(color));
                playBackgroundAnim();
                return;
            } catch (Exception e) {
                LogUtils.logErrorWithThrowable(TAG, "parse color failed! bgColor:" + moduleInfo.uiConfig.bgColor, e);
            }
        }
        // The default color is set before the image loads so the previous tab's background does
        // not stay on screen; the image replaces it when it arrives.
        gestureView.setBackground(new ColorDrawable(getResources().getColor(R.color.n)));
        if (!MiscUtils.isEmpty(moduleInfo.uiConfig.bgImgUrl)) {
            String url = moduleInfo.uiConfig.bgImgUrl;
            GlideUtils.with(gestureView.getContext())
                    .load(url)
                    .apply(RequestOptionsWrapper.centerCropTransform().skipMemoryCache(true))
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable arg0, @Nullable Transition<? super Drawable> transition) {
                            // The listener field is null after onDestroy, so results arriving
                            // later are ignored.
                            if (imageRequestListener != null) {
                                RequestResult result = new RequestResult(arg0, url);
                                // A drawable that yields no bitmap is reported as a failure rather
                                // than applied.
                                if (result.mBitmap == null) {
                                    imageRequestListener.requestFailed(url);
                                } else {
                                    imageRequestListener.requestCompleted(result);
                                }
                            }
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                            if (imageRequestListener != null) {
                                imageRequestListener.requestCancelled(url);
                            }
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            if (imageRequestListener != null) {
                                imageRequestListener.requestFailed(url);
                            }
                        }
                    });
        }
    }

    /**
     * The animation info is built on the first call and reused; the animation restarts after every
     * background change.
     */
    private void playBackgroundAnim() {
        if (bgPagAnimation == null) {
            bgPagAnimation = new PAGFileInfo("yoo_bg_normal.pag", R.drawable.od);
        }
        if (null != pagView) pagView.playAnimCycle(bgPagAnimation);
    }

    /**
     * Binds the title bar to the item at playingPosition, but only when that item's data is a
     * TelevisionBoard. The toast-after-share flag is reset to false for each board and set true
     * only when allowShareForPick is 0. An empty list or an out-of-range position changes nothing.
     */
    private void updateTopBoard() {
        List<ReportInfo> infoList = adapter.getItems();
        if (MiscUtils.isEmpty(infoList)) return;
        if (infoList.size() <= playingPosition || playingPosition < 0) return;
        ReportInfo info = infoList.get(playingPosition);
        if (info == null) return;
        Object data = info.data;
        if (data instanceof TelevisionBoard) {
            TelevisionBoard board = (TelevisionBoard) data;
            titleBarView.bindBoard(board, 9, getPageId2());
            titleBarView.setNeedToastAfterShare(false);
            if (board.user != null && board.user.pickInfo != null && board.user.pickInfo.allowShareForPick == 0) {
                titleBarView.setNeedToastAfterShare(true);
            }
            // 同步给图集播放
            if (popupFragment != null) {
                popupFragment.setBoard(board);
            }
        }
    }

    @Override
    public void onNextPosition(int position) {
        scrollToPosition(position);
    }

    @Override
    public void onPlayerUnfocused(PagePlayerApi playerHolder) {
        // Each unfocused player is reported before the title bar loses focus; onItemExposed
        // restores focus.
        trackHelper.reportPagerSnap(getPageId2(), playerHolder);
        LogUtils.logDebug("dev000_", "onUnFocus");
        titleBarView.setFocus(false);
    }

    @Override
    public void setFullScreenModel(boolean fullScreen) {
        super.setFullScreenModel(fullScreen);
        if (fullScreen) {
            titleBarView.setVisibility(View.GONE);
        } else {
            titleBarView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 滑动到指定的位置
     *
     * @param position index
     */
    private void scrollToPosition(int position) {
        // Runs only when the header is set up. Headers are added to the position: target 3 with 1
        // header scrolls to row 4, and a row beyond itemCount is ignored. Below Lollipop the list
        // jumps there directly. Otherwise it smooth-scrolls by one screen width minus 2 pixels, so
        // 1078 px on a 1080 px screen, negated when the target lies before the playing item.
        if (null == refreshView || !((TrackBottomPullToRefreshView) refreshView).setupHeader()) return;
        final int scrollToPosition = position + recyclerView2.getHeaderViewsCount();
        if (scrollToPosition <= adapter.getItemCount()) {//判断下是否满足前置条件
            // Pull gestures stay off during the scroll; onPlayingPositionChanged turns them back
            // on.
            setPullEnabled(false);
            if (DeviceUtil.isBelowLollipop()) {
                // Marks the jump as a programmatic scroll for the base class.
                isScrollingToPosition = true;
                refreshView.scrollBy2(scrollToPosition, 0);
            } else {
                int width = DisplayUtils.getWidthPixels(getContext());
                int scroll = width - 2;
                if (playingPosition + recyclerView2.getHeaderViewsCount() > scrollToPosition) {
                    scroll = -scroll;
                }
                int scrollY = 0;
                scroll -= scrollY;
                // An ease-out curve: the scroll starts fast and settles slowly on the target page.
                Interpolator interpolator = PathInterpolatorCompat.create(0.25f, 0.75f, 0.18f, 1.00f);
                refreshView.smoothScrollBy2(scroll, 0, interpolator);
            }
        }
    }

    @Override
    public void onScaleChanged(boolean isScaled) {
        // Ignored while the list reports a scroll state other than 0, so a scale change during a
        // swipe does not collapse or expand the page.
        if (manager == null || recyclerView2.getScrollState() != 0) return;
        manager.setCollapsed(isScaled);
    }

    @Override
    protected void onItemExposed(int type, View view) {
        super.onItemExposed(type, view);
        // The animation stops only when the page is collapsed and the item is too tall to fit. In every
        // other case it plays.
        if (!expanded && adapter.isHeightUnknownAt(type)) {
            setAnimPlaying(false);
        } else {
            setAnimPlaying(true);
        }
        LogUtils.logDebug("dev000_", "onViewFocus");
        // Paired with setFocus(false) in onPlayerUnfocused.
        titleBarView.setFocus(true);
    }

    @Override
    public void onPlayerInfoChanged(int position, IFirePlayerInfo info) {
        super.onPlayerInfoChanged(position, info);
        // 1f forces float division: 30000 buffered of 60000 gives a progress of 0.5.
        titleBarView.setPlayerProgress(1f * info.getBufferedPosition() / info.getLastPosition());
    }

    /**
     * Expanded means the popup is shown, autoplay is off and the player hidden; collapsed reverses
     * all three. The VideoScaleEvent carries the collapsed state. The report uses action status 2
     * for expand and 1 for collapse, with the action of the playing item.
     */
    @Override
    public void onExpandStateChange(boolean isExpand) {
        expanded = isExpand;
        updateBackButton(isExpand);
        // The background animation is switched only while the current item is too tall to fit.
        if (adapter.isHeightUnknownAt(playingPosition)) {
            setAnimPlaying(isExpand);
        }
        adapter.setAutoPlay(!isExpand);
        setPlayerVisible(!isExpand);
        EventBusHelper.post(new VideoScaleEvent(!isExpand));

        UserActionParamBuilder builder = UserActionParamBuilder.create()
                .area("2")
                .bigPosition("1")
                .type(2)
                .actionId(100812);
        if (isExpand) {
            builder.actionStatus(2);
        } else {
            builder.actionStatus(1);
        }
        ActionReporter.reportUserAction(builder,
                adapter.getAction(playingPosition));
    }

    /**
     * When expanded, back leaves the activity. When collapsed, back only re-expands the page
     * through the animator and uses the other icon.
     */
    private void updateBackButton(boolean isExpand) {
        if (isExpand) {
            titleBarView.setBackIcon(R.drawable.it);
            titleBarView.setBackPressedListener(() -> {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            });
        } else {
            titleBarView.setBackIcon(R.drawable.iv);
            titleBarView.setBackPressedListener(() -> manager.setCollapsed(false));
        }
    }

    /**
     * @param isPlaying 播放或者暂停背景PAG
     */
    private void setAnimPlaying(boolean isPlaying) {
        if (pagView != null) {
            if (isPlaying) {
                pagView.playAnimCycle(bgPagAnimation);
            } else {
                pagView.stopAnimation();
            }
        }
    }


    /**
     * List scrolling stays off while the expand/collapse animation runs; onAnimationEnded turns it
     * back on.
     */
    @Override
    public void onAnimationStarted() {
        //禁掉RecyclerView滑动
        ((TrackBottomPullToRefreshView) refreshView).setCanScroll(false);
        setPullEnabled(true);
    }

    /**
     * The popup's visibility follows the direction the animation ended in.
     */
    @Override
    public void onAnimationEnded(boolean isShow) {
        //打开RecyclerView滑动
        ((TrackBottomPullToRefreshView) refreshView).setCanScroll(true);
        if (isShow) {
            NullSafe.ifPresent(popupFragment, popupFragment -> popupFragment.onFragmentVisible());
        } else {
            NullSafe.ifPresent(popupFragment, popupFragment -> popupFragment.onFragmentInVisible());
        }
    }

    /**
     * Applies the flag to the gesture animator and to the popup. Disabling also turns list
     * scrolling back on, undoing setCanScroll(false) from onAnimationStarted, so programmatic
     * scrolls can still move the list.
     */
    public void setPullEnabled(boolean isEnabled) {
        if (manager != null) manager.setGestureEnabled(isEnabled);
        if (!isEnabled) {
            ((TrackBottomPullToRefreshView) refreshView).setCanScroll(true);
        }
        if (popupFragment != null) {
            popupFragment.setEnabledState(isEnabled);
        }
    }

    /**
     * Only lists for the current tabId are accepted. Their report params are rewritten before the
     * items reach the adapter.
     */
    @Subscribe
    public void onDataListChangeEvent(TrackListEvent event) {
        if (!event.pageKey.equals(tabId)) return;
        if (adapter != null) {
            ArrayList<ItemHolder> items = event.items;
            replaceReportParams(items);
            adapter.loadTrackItems(0, items, event.refresh, false);
        }
    }

    /**
     * Copies the fields into locals and does nothing if either is empty. Only
     * ONAYooTelevisionBoard items whose board vid equals this.vid have their poster action's
     * reportParams overwritten. The items are changed in place.
     */
    private void replaceReportParams(ArrayList<ItemHolder> items) {
        String vid = this.vid;
        String replacementReportParams = this.reportParams;
        LogUtils.logDebugFormat("ReportParamsReplace", "mVid = %s, mReplacementReportParams = %s", vid, replacementReportParams);
        if (TextUtils.isEmpty(vid) || TextUtils.isEmpty(replacementReportParams)) return;
        for (ItemHolder item : items) {
            Object data = item.data;
            if (data instanceof ONAYooTelevisionBoard) {
                TelevisionBoard board = ((ONAYooTelevisionBoard) data).tvBoard;
                if (board != null) {
                    LogUtils.logDebugFormat("ReportParamsReplace", "vid = %s, mVid = %s", CommonHelper.getTelevisionVid(board), vid);
                }
                // 检查当前视频与 enterParams 指明的是不是同一个视频
                if (board == null || !vid.equals(CommonHelper.getTelevisionVid(board))) continue;
                if (board.poster != null && board.poster.action != null) {
                    board.poster.action.reportParams = replacementReportParams;
                }
            }
        }
    }

    /**
     * Ignores other tabs and the position already playing. A move of exactly one item, such as 4
     * to 5, uses the animated scrollToPosition. Larger moves reset the layout and jump directly,
     * including headers: from 2 to 7 with 1 header this calls scrollBy2(8, 0).
     */
    @Subscribe
    public void onPlayingPositionChangeEvent(TrackPositionInfo trackPositionInfo) {
        if (refreshView == null || !trackPositionInfo.tabId.equals(tabId)) {
            return;
        }
        if (playingPosition == trackPositionInfo.position) return;

        LogUtils.logInfoFormat(TAG, "onPlayingPositionChangeEvent,playingPosition=" + playingPosition + ",position=" + trackPositionInfo.position);
        if (Math.abs(playingPosition - trackPositionInfo.position) == 1) {
            scrollToPosition(trackPositionInfo.position);
        } else {
            // Pull gestures stay off during the jump; onPlayingPositionChanged turns them back on.
            setPullEnabled(false);
            isScrollingToPosition = true;
            resetRecyclerViewLayout();
            refreshView.scrollBy2(refreshView.getHeaderViewsCount() + trackPositionInfo.position, 0);
        }
    }

    /**
     * Handles a new tab's first items. The event is skipped when it is for the current tab and its
     * isFinished flag is false. A total of 0 means success and any other value is shown as an
     * error code. On success the tips view is hidden, items are loaded, tabId is updated, and the
     * list moves to the requested position.
     */
    @Subscribe
    public void onTabIdAndPositionChangeEvent(TrackBottomData trackBottomData) {
        if (adapter == null) return;
        if (tabId.equals(trackBottomData.title) && !trackBottomData.isFinished) return;
        if (trackBottomData.total == 0) {
            ArrayList<ItemHolder> items = trackBottomData.items;
            if (!MiscUtils.isEmpty(items)) {
                tipsView.setLoading(false);
                tipsView.setVisibility(View.GONE);
                refreshView.setVisibility(View.VISIBLE);
                manager.show();
                replaceReportParams(items);
                resetRecyclerViewLayout();
                adapter.loadTrackItems(0, items, trackBottomData.hasMore, true);
                tabId = trackBottomData.title;
                boolean isNeededScroll = true;
                // With 1 header, requested position 2 becomes row 3.
                final int scrollToPosition = trackBottomData.position + refreshView.getHeaderViewsCount();
                // When the target already equals playingPosition, the base class is told the
                // position is unchanged. At row 0 no scroll would happen to report completion, so
                // it finishes at once.
                if (scrollToPosition == playingPosition) {
                    playingPositionUnchanged = true;
                    if (playingPosition == 0) {
                        onScrollToPositionFinished();
                        isNeededScroll = false;
                    }
                }
                if (isNeededScroll) {
                    setPullEnabled(false);
                    isScrollingToPosition = true;
                    refreshView.scrollBy2(scrollToPosition, 0);
                    // Tells the snap helper the row being jumped to, so its next snap starts from
                    // there.
                    snapHelper.setLastPosition(scrollToPosition);
                }
                if (popupFragment != null) {
                    popupFragment.setVideoId(tabId);
                }
            } else {
                showEmptyState();
            }
        } else {
            tipsView.showErrorCode(trackBottomData.total);
        }
    }

    @Subscribe
    public void onYooSharePickClickEvent(TrackPlaceholder trackPlaceholder) {
        // A TrackPlaceholder event makes the title bar report its exposure again.
        titleBarView.reportExposure();
    }

    /**
     * 展示空数据提示
     */
    private void showEmptyState() {
        refreshView.setVisibility(View.VISIBLE);
        tipsView.showMessageWithAction(R.string.ou, R.string.ow);
        tipsView.setOnClickListener(this::openHomeRecommendTab);
    }

    final void openHomeRecommendTab(View view) {
        CommonHelper.openHomeRecommendTab(getContext());
    }
    //----------------- 点赞和评论相关 -----------------//

    @Override
    public void onNavClick() {
        if (MiscUtils.isEmpty(adapter.getItems())
                || playingPosition < 0
                || playingPosition >= adapter.getItems().size()) {
            return;
        }
        ReportInfo info = (ReportInfo) adapter.getItems().get(playingPosition);
        if (info == null || !(info.data instanceof TelevisionBoard)) return;
        TelevisionBoard board = ((TelevisionBoard) info.data);
        if (board.poster != null && board.poster.action != null) {
            ActionReporter.reportUserAction(UserActionParamBuilder.create()
                    .area("3")
                    .bigPosition("0")
                    .actionId(100400)
                    .type(6), board.poster.action);
        }
        CommentInfo commentInfo = board.commentInfo;
        if (commentInfo == null || commentInfo.action == null || TextUtils.isEmpty(commentInfo.action.url)) {
            return;
        }
        // Boards with comments banned show a toast instead of opening comments. The comment report
        // below is still sent in both cases.
        if (TelevisionBoardUtils.isCommentBanned(board)) {
            ToastHelper.show(R.string.e5);
        } else {
            CommentPopupRouter.getInstance().open(getActivity(), commentInfo.action.url, null);
        }
        InteractionReporter.reportComment(getPageId2(), vid);
    }

    @Override
    public void onTabSelected(int position) {
        applyTabBackground(position);
    }

    /**
     * Applies the same bounds checks as onNavClick; returns null for an invalid position or a
     * non-board item.
     */
    private CommentInfo currentCommentInfo() {
        if (MiscUtils.isEmpty(adapter.getItems())
                || playingPosition < 0
                || playingPosition >= adapter.getItems().size()) {
            return null;
        }
        ReportInfo info = (ReportInfo) adapter.getItems().get(playingPosition);
        if (info == null || !(info.data instanceof TelevisionBoard)) return null;
        return ((TelevisionBoard) info.data).commentInfo;
    }

    //  ---------------------------------- Share Callback start ---------------------------------------
    @Override
    public void onShareSuccess(int channelId, ShareData shareData) {
        // Source type 9 is the value updateTopBoard passes to bindBoard, so only shares from the
        // title bar's board start a pick request.
        if (shareData.getSourceType() == 9) {
            requestPickData();
        }
    }

    /**
     * Uses the item at playingPosition. A board with allowShareForPick 0 stops the request. A
     * non-board item still sends the request, with an empty vid and a null scene. The result goes
     * to PickShareHelper through the listener registered once.
     */
    private void requestPickData() {
        // Shadows the vid field: the request uses the playing board's vid, not the entry video's.
        String vid = "";
        PickScence pickSecnce = null;
        if (MiscUtils.isEmpty(adapter.getItems())
                || playingPosition < 0
                || playingPosition >= adapter.getItems().size()) {
            return;
        }
        ReportInfo info = (ReportInfo) adapter.getItems().get(playingPosition);
        if (info != null && info.data instanceof TelevisionBoard) {
            TelevisionBoard board = (TelevisionBoard) info.data;
            if (board.user != null && board.user.pickInfo != null) {
                if (board.user.pickInfo.allowShareForPick == 0) {
                    return;
                }
                pickSecnce = board.user.pickInfo.pickScence;
            }
            vid = board.videoData != null ? board.videoData.vid : "";
        }
        if (pickModel == null) {
            pickModel = new YooMorePickModel();
        }
        if (commentModelListener == null) {
            commentModelListener = (model, errCode, isCache, data) ->
                    PickShareHelper.handleShareResult(errCode, data);
            pickModel.register(commentModelListener);
        }
        pickModel.setParams(vid, pickSecnce);
        pickModel.loadData();
    }

    @Override
    public void onShareFailed(int channelId, int errCode) {
        ToastHelper.show(MiscUtils.getStringSafe(R.string.l8));
    }

    @Override
    public void onShareCanceled(int channelId) {
        ToastHelper.show(MiscUtils.getStringSafe(R.string.l5));
    }

    @Override
    public void onShareClosed() {
        // Closing the share panel needs no action here.
        ShareNoopHelper.ignore(this);
    }
    //  ---------------------------------- Share Callback end ---------------------------------------

    @Override
    public void onDestroy() {
        // Tears down in the reverse order of setup before super.onDestroy. The image listener is
        // set to null so late image callbacks do nothing, and all three registrations from
        // onCreate are removed.
        RealtimeReporter.getInstance().releasePage(this);
        if (null != dataManager) {
            dataManager.release();
        }
        if (imageRequestListener != null) {
            imageRequestListener = null;
        }
        EventBusHelper.unregister(this);
        ShareManager.getInstance().removeListener(this);
        GlobalEventBus.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The PAG view belongs to the destroyed view hierarchy, so its animation is stopped here.
        if (pagView != null) {
            pagView.stopAnimation();
        }
    }

    @Subscribe
    public void onPickBtnClickEvent(PickBtnClickEvent event) {
        // Reacts only for a logged-in user; the title bar animation is moved to progress 3000.
        if (titleBarView != null && LoginManager.getInstance().isLogined()) {
            LogUtils.logDebug("dev000_", "接收到pick点击事件，触发pop动画");
            titleBarView.setAnimProgress(3000);
        }
    }

    /**
     * Adds two copies of one drawable to the window's decor view, one on the start edge and one on
     * the end edge rotated 180 degrees to mirror it. After 400 ms a single 500 ms linear fade from
     * opaque to clear runs on both, and they are removed from the decor view when it ends.
     */
    @Subscribe
    public void onPickOutEvent(TrackEmptyEvent event) {
        if (getActivity() == null) {
            return;
        }
        ImageView leftImageView = new ImageView(getActivity());
        ImageView rightImageView = new ImageView(getActivity());
        leftImageView.setBackgroundResource(R.drawable.l6);
        rightImageView.setBackgroundResource(R.drawable.l6);
        FrameLayout.LayoutParams leftLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        leftLayoutParams.gravity = Gravity.START;
        rightImageView.setRotation(180);
        FrameLayout.LayoutParams rightLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        rightLayoutParams.gravity = Gravity.END;
        ViewGroup decorView = (ViewGroup) getActivity().getWindow().getDecorView();
        decorView.addView(leftImageView, leftLayoutParams);
        decorView.addView(rightImageView, rightLayoutParams);
        decorView.postDelayed(() -> {
            AlphaAnimation animation = new AlphaAnimation(1, 0);
            animation.setDuration(500);
            animation.setInterpolator(new LinearInterpolator());
            // fillAfter keeps both images transparent after the fade until they are removed.
            animation.setFillAfter(true);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    decorView.removeView(leftImageView);
                    decorView.removeView(rightImageView);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            leftImageView.startAnimation(animation);
            rightImageView.startAnimation(animation);
        }, 400);
    }

    @NonNull
    @Override
    public String getPageId2() {
        return super.getPageId2();
    }

    @Override
    public String getDataKey() {
        return dataKey;
    }

    @Override
    public String getPageId() {
        return OP_AREA_VIDEO_ID;
    }

    @Override
    public int getOpScene() {
        // Fixed scene value for this page's player reporting.
        return 2;
    }
}
