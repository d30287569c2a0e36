/*
 * Shows a track detail page with a collapsing header (head, organizer and notice views), a tabbed
 * ViewPager of child fragments, and a bottom join bar showing the user's pick balance.
 * onActivityCreated parses the arguments, wires the app bar and both title bars, builds the detail
 * and join-check models, and starts a refresh. The detail model's callback lands in
 * handleLoadResult, which switches between content, upgrade and error states. On success it binds
 * the views, writes the track info into the arguments and builds the tabs from them. App bar
 * offsets drive the header fade and the title styling, and also trigger exposure reports when the
 * organizer and notice views come back into view. Listeners added to PickManager and
 * UserProfileManager are removed in onDestroyView.
 */
package com.tencent.firevideo.modules.yooaggre.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.MTAReport;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.base.share.ShareController;
import com.tencent.firevideo.common.base.share.ShareFallback;
import com.tencent.firevideo.common.base.share.data.ShareData;
import com.tencent.firevideo.common.base.share.ui.ShareDialogConfig;
import com.tencent.firevideo.common.component.dialog.CommonDialogFragment;
import com.tencent.firevideo.common.component.fragment.CommonFragment;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.global.appinfo.CommonHelper;
import com.tencent.firevideo.common.global.listener.ClickDispatcher;
import com.tencent.firevideo.common.global.listener.HandledClickListener;
import com.tencent.firevideo.common.global.manager.PickManager;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.ColorUtils2;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.common.utils.helper.StringUtils2;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.login.LoginSource;
import com.tencent.firevideo.modules.personal.binding.PersonalResIds;
import com.tencent.firevideo.modules.personal.model.UserProfileManager;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.view.BaseRecyclerTabWidget;
import com.tencent.firevideo.modules.view.CommonRecyclerTabWidget;
import com.tencent.firevideo.modules.view.tipsview.CommonTipsView;
import com.tencent.firevideo.modules.view.tipsview.UpgradeViewController;
import com.tencent.firevideo.modules.yooaggre.adapter.YooPageAdapter;
import com.tencent.firevideo.modules.yooaggre.perf.ServerTimeUtil;
import com.tencent.firevideo.modules.yooaggre.tab.TabManager;
import com.tencent.firevideo.modules.yooaggre.tab.TrackBundleUtils;
import com.tencent.firevideo.modules.yooaggre.trackdetail.TrackDetailModel;
import com.tencent.firevideo.modules.yooaggre.trackdetail.TrackJoinCheckModel;
import com.tencent.firevideo.modules.yooaggre.util.TrackUtils;
import com.tencent.firevideo.modules.yooaggre.view.YTDHeadView;
import com.tencent.firevideo.modules.yooaggre.view.YTDHorizontalScrollNav;
import com.tencent.firevideo.modules.yooaggre.view.YTDNoticeView;
import com.tencent.firevideo.modules.yooaggre.view.YTDOrganizerView;
import com.tencent.firevideo.modules.yooaggre.view.YTDTitleBar;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.ActionBarInfo;
import com.tencent.firevideo.protocol.qqfire_jce.GetUserProfileResponse;
import com.tencent.firevideo.protocol.qqfire_jce.ONATrackDetailNotice;
import com.tencent.firevideo.protocol.qqfire_jce.PickInfo;
import com.tencent.firevideo.protocol.qqfire_jce.ShareItem;
import com.tencent.firevideo.protocol.qqfire_jce.TimeDimInfo;
import com.tencent.firevideo.protocol.qqfire_jce.TimeDimOptionInfo;
import com.tencent.firevideo.protocol.qqfire_jce.TrackDetailInfo;
import com.tencent.firevideo.protocol.qqfire_jce.TrackJoinCheckResponse;
import com.tencent.firevideo.protocol.qqfire_jce.YooIds;
import com.tencent.firevideo.protocol.qqfire_jce.YooTrackDetailResponse;
import com.tencent.moka.statusbarcompat.StatusBarCompat;
import com.tencent.moka.statusbarcompat.StatusBarPlaceHolderView;
import com.tencent.qqlive.model.AbstractModel;
import com.tencent.qqlive.share.ui.ShareIcon;
import com.tencent.qqlive.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the share host for ShareController, as a listener for pick balance and profile changes
 * that update the join bar, and as the detail model's load listener.
 */
public class TrackDetailFragment extends CommonFragment implements ShareController.ShareHost,
        PickManager.PickListener, UserProfileManager.ProfileListener, AbstractModel.IModelListener<TrackDetailModel.TrackDetailResponseInfo> {

    /**
     * Shown together with the tips view while a load has failed, and hidden once a load succeeds.
     */
    private LinearLayout loadingLayout;

    private CoordinatorLayout coordinatorLayout;

    /**
     * Drives the upgrade view inflated from tipsStub, shown only when a load ends with errType
     * 1000000.
     */
    private UpgradeViewController tipsController;
    private CommonTipsView tipsView;

    private AppBarLayout appBarLayout;

    private CollapsingToolbarLayout collapsingToolbar;

    /**
     * Root view.
     */
    private View rootView;
    private YTDHeadView headView;

    private ViewGroup headerContainer;
    private YTDOrganizerView organizerView;
    private YTDNoticeView noticeView;
    private YTDTitleBar titleBar;
    private YTDTitleBar stickyTitleBar;
    private RelativeLayout joinLayout;
    private TXImageView avatarView;
    private ImageView pickIcon;
    private TextView joinText;
    private TextView templateText;

    private ViewStub tipsStub;
    private YooPageAdapter pagerAdapter;
    private ViewPager viewPager;

    /**
     * Set from selectedTabId when the tabs are built, then kept in step with page selections and
     * tab reselects.
     */
    private int currentTabIndex;
    /**
     * Status bar height.
     */
    private static final int statusBarHeight = AppUiUtils.getStatusBarHeight();

    private StatusBarPlaceHolderView statusBarPlaceholder;


    private YTDHorizontalScrollNav scrollNav;
    private CommonRecyclerTabWidget tabWidget;
    /**
     * Replaced by the "selectedTabId" query value in parseArguments, which is null when the key is
     * absent.
     */
    private String selectedTabId = "";

    /*detail model*/
    private TrackDetailModel trackModel;
    /**
     * Checks whether the user may join; its result is handled by joinCheckListener.
     */
    private TrackJoinCheckModel joinModel;
    private ShareController shareController;

    /**
     * Kept in a field so the same listener instance can be unregistered in onDestroyView.
     */
    private AbstractModel.IModelListener<TrackJoinCheckResponse> joinCheckListener;

    /**
     * True unless the action URL carries scrollToTop=1; when false, the app bar collapses 400 ms
     * after the data is bound.
     */
    private boolean autoCollapse = true;
    /**
     * Remembers whether the organizer view was last seen on screen, so track and pick exposure
     * fire only on the transition back into view.
     */
    private boolean organizerVisible = true;
    /**
     * True while the header container was last seen visible; it flips to false when
     * updateScrollState makes the header invisible, and back to true, reporting notice exposures,
     * when the header reappears.
     */
    private boolean headerHidden = true;

    /**
     * Index 0 is used when the header is fully collapsed (state 2), and index 1 in every other
     * state; see applyTitleStyle.
     */
    private int[] backResIds  = new int[]{R.drawable.it, R.drawable.iu};
    private int[] shareResIds = new int[]{R.drawable.hu, R.drawable.jo};

    /**
     * Header state from the previous updateScrollState call: 0 expanded, 1 partly scrolled, 2
     * collapsed. It starts at 0 as an int field default.
     */
    private int lastHeaderState;

    /**
     * Cleared when a refresh starts and set at the end of handleLoadResult; onFragmentVisible
     * reports notice exposure only while it is true.
     */
    private boolean dataLoaded;

    /**
     * True after a successful or upgrade result, false after an error; it gates applyTitleStyle in
     * updateScrollState.
     */
    private boolean dataReady = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching; the same view is kept in rootView so findViews and
        // onDestroyView can use it.
        rootView = inflater.inflate(R.layout.d3, container, false);
        // Binds this fragment to its root view for the video report module.
        com.tencent.qqlive.module.videoreport.inject.fragment.ReportBinder.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views must be looked up here, because every init step in onActivityCreated
        // dereferences these fields.
        findViews(view);
        reportPageView(view);
    }

    private void findViews(View view) {
        loadingLayout = (LinearLayout) view.findViewById(R.id.ns);
        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.nu);
        headerContainer = (ViewGroup) view.findViewById(R.id.nw);
        headView = (YTDHeadView) view.findViewById(R.id.nx);
        organizerView = (YTDOrganizerView) view.findViewById(R.id.ny);
        noticeView = (YTDNoticeView) view.findViewById(R.id.nz);
        appBarLayout = (AppBarLayout) view.findViewById(R.id.nv);
        collapsingToolbar = (CollapsingToolbarLayout) view.findViewById(R.id.mf);
        titleBar = (YTDTitleBar) view.findViewById(R.id.o0);
        stickyTitleBar = (YTDTitleBar) view.findViewById(R.id.nt);
        tipsView = (CommonTipsView) view.findViewById(R.id.kq);
        joinLayout = (RelativeLayout) view.findViewById(R.id.o3);
        templateText = (TextView) view.findViewById(R.id.o4);
        avatarView = (TXImageView) view.findViewById(R.id.mr);
        joinText = (TextView) view.findViewById(R.id.o5);
        pickIcon = (ImageView) view.findViewById(R.id.o6);
        scrollNav = (YTDHorizontalScrollNav) view.findViewById(R.id.o1);
        viewPager = (ViewPager) view.findViewById(R.id.o2);
        tipsStub = (ViewStub) view.findViewById(R.id.kn);
        // Looked up through rootView, which is the same view passed in, since onCreateView returns
        // rootView.
        statusBarPlaceholder = (StatusBarPlaceHolderView) rootView.findViewById(R.id.mh);
    }

    private void reportPageView(View view) {
        // Tags the root view with the page id used by ReportUtil2 exposure reporting.
        ReportUtil2.setPageId(view, "page_track_union");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters here. parseArguments sets autoCollapse and selectedTabId before any data
        // is bound. initTipsView creates tipsController before handleLoadResult can use it.
        // initModels registers the listeners before refreshData starts the first load.
        parseArguments();
        initAppBar();
        initTitleBar();
        initStickyTitleBar();
        initRetry();
        initTipsView();
        initModels();
        refreshData();
    }

    /**
     * State 2 (fully collapsed) switches the title bar to the first back/share icons, passes true
     * to StatusBarCompat and fits the placeholder for KitKat-to-M immersion. Any other state uses
     * the second icons, passes false and hides the placeholder.
     */
    private void applyTitleStyle(int state) {
        if (state == 2) {
            titleBar.setBackResId(backResIds[0]);
            titleBar.setShareResId(shareResIds[0]);
            StatusBarCompat.setStatusBarColor(getActivity(), Color.TRANSPARENT, true);
            statusBarPlaceholder.fitKitKat2MImmersion();
        } else {
            titleBar.setBackResId(backResIds[1]);
            titleBar.setShareResId(shareResIds[1]);
            StatusBarCompat.setStatusBarColor(getActivity(), Color.TRANSPARENT, false);
            statusBarPlaceholder.setVisibility(View.GONE);
        }
    }

    private void parseArguments() {
        // When the action URL yields no query map, the defaults stay: an empty selectedTabId and
        // autoCollapse true.
        HashMap<String, String> queryParams = ActionManager.parseQuery(TrackBundleUtils.getActionUrl(getArguments()));
        if (queryParams != null) {
            selectedTabId = queryParams.get("selectedTabId");
            String scrollToTop = queryParams.get("scrollToTop");
            // Example: scrollToTop=1 gives autoCollapse false. A missing key gives
            // TextUtils.equals(null, "1"), which is false, so autoCollapse stays true.
            autoCollapse = !TextUtils.equals(scrollToTop, "1");
        }
    }

    private void initAppBar() {
        //app bar
        appBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            // Total scroll range, passed on as maxScroll so updateScrollState can compute fade
            // fractions.
            int maxScroll = appBarLayout.getTotalScrollRange();
            // Ignores offsets delivered before layout or while the app bar is gone, so visibility
            // flags and header state are not updated from meaningless positions.
            if (appBarLayout.getHeight() <= 0 || appBarLayout.getVisibility() == View.GONE) {
                return;
            }
            // The organizer is off screen once its screen top plus its measured height is at or
            // above 0. Example: top at -120 with height 100 gives -20, so it counts as scrolled
            // away.
            int[] location = new int[2];
            organizerView.getLocationOnScreen(location);
            if (location[1] + organizerView.getMeasuredHeight() <= 0 && organizerVisible == true) {
                organizerVisible = false;
            } else if ((location[1] + organizerView.getMeasuredHeight()) > 0 && organizerVisible == false) {
                organizerVisible = true;
                reportTrackExposure();
                reportPickExposure();
            }

            // The header's visibility is set by updateScrollState (INVISIBLE only when fully
            // collapsed). When it becomes visible again, each visible notice view is reported with
            // its 1-based position.
            if (headerContainer.getVisibility() == View.INVISIBLE && headerHidden == true) {
                headerHidden = false;
            } else if (headerContainer.getVisibility() == View.VISIBLE && headerHidden == false) {
                headerHidden = true;
                for (int i = 0; i < noticeView.getNoticeViews().length; ++i) {
                    View v = noticeView.getNoticeViews()[i];
                    if (v != null && v.getVisibility() == View.VISIBLE) {
                        reportNoticeExposure(String.valueOf(i + 1), i);
                    }
                }
            }

            // verticalOffset is 0 when expanded and negative as content scrolls up, so it is
            // negated into a positive scroll distance.
            updateScrollState(-verticalOffset, maxScroll);
        });

        // From KitKat on, content draws under the status bar, so the collapsed minimum height adds
        // the status bar height to keep the title bar below it.
        if (AndroidUtils.hasKitKat()) {
            collapsingToolbar.setMinimumHeight(statusBarHeight + PersonalResIds.TITLE_BAR_HEIGHT);
        } else {
            collapsingToolbar.setMinimumHeight(PersonalResIds.TITLE_BAR_HEIGHT);
        }
    }

    private void initTitleBar() {
        // The title starts fully transparent; updateScrollState fades it in during the last third
        // of the scroll range.
        titleBar.setTitleAlpha(0);
        CollapsingToolbarLayout.LayoutParams params = (CollapsingToolbarLayout.LayoutParams) titleBar.getLayoutParams();
        // On KitKat and later the bar is pushed down by the status bar height to sit below the
        // translucent status bar.
        if (AndroidUtils.hasKitKat()) {
            params.topMargin = statusBarHeight;
        } else {
            params.topMargin = 0;
        }
        titleBar.setListener(new YTDTitleBar.TitleBarClickListener() {
            @Override
            public void onBackClick(View v) {
                // Closes the activity, then reports user action 100201 with bigPosition "3" and
                // type 1.
                finishActivity();
                ActionReporter.reportUserAction(buildUserActionParam(100201, "3", 1));
            }

            @Override
            public void onShareClick(View v) {
                // Builds a link-share dialog that offers copy-link plus one custom icon with id
                // 202.
                ShareDialogConfig shareDialogConfig = new ShareDialogConfig(ShareDialogConfig.ShareType.TYPE_LINK);
                shareDialogConfig.showCopyLink = true;
                shareDialogConfig.addCustomItem(new ShareIcon(202, R.drawable.gy, MiscUtils.getStringSafe(R.string.l6)));
                // The controller is created lazily on the first share tap and reused after that.
                if (shareController == null) {
                    shareController = new ShareController();
                }
                // Passing this fragment as the ShareHost lets the controller call back into
                // getShareContext, getShareData and reportShare.
                shareController.share(shareDialogConfig, TrackDetailFragment.this, null, trackModel == null ? null : trackModel.getShareItem());
                // The encoded data key is parsed so its topicId and trackId can be reported as
                // subject_id and rank_cate_id.
                HashMap<String, String> params = ActionManager.parseQueryParams(trackModel.getEncodedDataKey());
                ActionReporter.reportUserAction(buildUserActionParam(100600, "2", 14)
                                .typeExtra("subject_id", params.get("topicId"))
                                .typeExtra("rank_cate_id", params.get("trackId")));
            }

            @Override
            public void onTrackRuleClick(View v) {
                // The rule button's alpha follows headerAlpha through setTrackRuleAlpha, so taps
                // are ignored once the header has mostly faded. Example: scroll 80 of a 100 range
                // gives alpha 0.2, so the tap is ignored.
                float alpha = v.getAlpha();
                if (0f <= alpha && alpha <= 0.3f) {
                    return;
                }
                // Runs the action-bar action from the last loaded detail; nothing happens when
                // there is none.
                ActionBarInfo actionBarInfo = trackModel.getActionBarInfo();
                if (actionBarInfo != null) {
                    ActionManager.doAction2(actionBarInfo.action, getActivity());
                }
            }

        });
    }

    private void initStickyTitleBar() {
        stickyTitleBar.setTitleAlpha(0);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) stickyTitleBar.getLayoutParams();

        // API 23+ pushes the bar below the status bar and hides the placeholder. KitKat through 22
        // also shows the placeholder. Older versions use no margin and no placeholder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//android 6.0 全透明沉浸
            params.topMargin = statusBarHeight;
            statusBarPlaceholder.setVisibility(View.GONE);
        } else if (AndroidUtils.hasKitKat()) { //kitkat 透明沉浸
            params.topMargin = statusBarHeight;
            statusBarPlaceholder.setVisibility(View.VISIBLE);
        } else {
            params.topMargin = 0;
            statusBarPlaceholder.setVisibility(View.GONE);
        }

        // The sticky bar only handles back, and unlike the main title bar it sends no user-action
        // report.
        stickyTitleBar.setListener(new YTDTitleBar.TitleBarClickListener() {
            @Override
            public void onBackClick(View v) {
                finishActivity();
            }

            @Override
            public void onShareClick(View v) {
            }

            @Override
            public void onTrackRuleClick(View v) {
            }
        });
    }


    private void initRetry() {
        // The tips view starts in the loading state; taps on it go to a RetryClickListener that
        // holds this fragment.
        tipsView.setLoading(true);
        tipsView.setOnClickListener(new RetryClickListener(this));
    }

    /**
     * Returns the tips view to loading and fetches the detail again. It is package-private and
     * final so a listener in this package can call it.
     */
    final void onRetryClick(View v) {
        tipsView.setLoading(true);
        refreshData();
    }

    /**
     * Builds YooIds from the last detail response and starts the join check; its result arrives in
     * joinCheckListener. It returns silently when the model, the last response info or the
     * response is missing, so a tap before the first load does nothing.
     */
    private void requestJoinTrack() {
        if (trackModel == null) {
            return;
        }
        TrackDetailModel.TrackDetailResponseInfo responseInfo = trackModel.getLastResponseInfo();
        if (responseInfo == null) {
            return;
        }
        YooTrackDetailResponse response = responseInfo.getResponse();
        if (response == null) {
            return;
        }

        YooIds ids = new YooIds();
        if (response.trackInfo != null) {
            ids.activityId = response.trackInfo.activityId;
            if (response.trackInfo.trackInfo != null) {
                ids.trackId = response.trackInfo.trackInfo.trackId;
                ArrayList<TimeDimInfo> timeDimInfos = response.trackInfo.trackInfo.timeDimInfos;
                // Only the first time dimension is read. Its first option with a non-empty
                // optionId wins. Example: option ids "", "b", "c" give optionId "b".
                if (timeDimInfos != null && timeDimInfos.size() > 0) {
                    if (timeDimInfos.get(0) != null) {
                        ids.timeDimId = timeDimInfos.get(0).timeDimId;
                        ArrayList<TimeDimOptionInfo> timeDimOptionInfos = timeDimInfos.get(0).timeDimOptionInfos;
                        if (timeDimOptionInfos != null && timeDimOptionInfos.size() > 0) {
                            for (int i = 0; i < timeDimOptionInfos.size(); i++) {
                                if (!TextUtils.isEmpty(timeDimOptionInfos.get(i).optionId)) {
                                    ids.optionId = timeDimOptionInfos.get(i).optionId;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }

        // The ids must be set before loadData, because the load uses them.
        joinModel.setYooIds(ids);
        joinModel.loadData();

    }


    private void initTipsView() {
        // The upgrade view is inflated from the stub on demand, and its callback closes the
        // activity.
        tipsController = new UpgradeViewController(tipsStub, v -> finishActivity());
    }

    private void initModels() {
        // activityId and trackId come from the argument data key. When the parsed map is empty,
        // both stay "", and the model is still built from empty ids.
        HashMap<String, String> dataKeyMap = ActionManager.parseQueryParams(TrackBundleUtils.getDataKey(getArguments()));
        String activityId = "";
        String trackId = "";
        if (!MiscUtils.isEmpty(dataKeyMap)) {
            activityId = dataKeyMap.get("activityId");
            trackId = dataKeyMap.get("trackId");
        }
        String dataKey = TrackDetailModel.buildQueryString(activityId, trackId, "", "");
        trackModel = new TrackDetailModel(dataKey , 0);
        // Registering here routes every detail load result through onLoadFinish into
        // handleLoadResult.
        trackModel.register(this);

        joinModel = new TrackJoinCheckModel();
        // errType 0 with a non-zero errCode and dialog info shows the server's dialog and action.
        // Any other errType 0 result, including a non-zero errCode without dialog info, opens the
        // join action. A non-zero errType shows a generic dialog with no action.
        joinCheckListener = ((model, errType, isSuccess, d) -> {
            if (errType == 0) {
                if (d.errCode != 0 && d.dialogInfo != null) {
                    showErrorDialog(getContext(), d.dialogInfo.title, d.dialogInfo.content,
                            d.dialogInfo.left, d.dialogInfo.leftAction);
                } else {
                    openTrackAction();
                }
            } else {
                showErrorDialog(getContext(), "", MiscUtils.getStringSafe(R.string.fi), MiscUtils.getStringSafe(R.string.f6), null);
            }
        });
        joinModel.register(joinCheckListener);
    }

    private void refreshData() {
        // Creates the models if they are missing, then clears dataLoaded so notice exposure waits
        // for the new result.
        if (trackModel == null) {
            initModels();
        }
        dataLoaded = false;
        trackModel.refresh();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        //report exposure
        int[] location = new int[2];
        organizerView.getLocationOnScreen(location);
        if (location[1] + organizerView.getMeasuredHeight() > 0) {
            organizerVisible = true;
            reportTrackExposure();
            reportPickExposure();
        }
        if (dataLoaded) {
            for (int i = 0; i < noticeView.getNoticeViews().length; ++i) {
                View v = noticeView.getNoticeViews()[i];
                if (v != null && v.getVisibility() == View.VISIBLE) {
                    reportNoticeExposure(String.valueOf(i + 1), i);
                }
            }
        }
    }


    /**
     * Always returns false, leaving back handling to the caller.
     */
    public boolean onBackPressed() {
        return false;
    }

    private void finishActivity() {
        // getActivity can be null once the fragment is detached, so finishing is skipped then.
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /*share*/
    @Override
    public Activity getShareContext() {
        return getActivity();
    }

    @Override
    public ShareData getShareData(ShareIcon shareIcon) {
        if (trackModel != null) {
            ShareItem item = trackModel.getShareItem();
            if (item != null) {
                ShareData data = new ShareData(item);
                data.setSourceInfo(6, item.shareDataKey);
                return data;
            }
        }
        return null;
    }

    @Override
    public boolean reportShare(int module_id, ShareIcon icon, String bussiness_name, String event_name, List params) {
        return ShareFallback.shouldInterceptShare(TrackDetailFragment.this, module_id, icon, bussiness_name, event_name, params);
    }

    @Override
    public void onLoadFinish(AbstractModel model, int errType, boolean isSuccess, TrackDetailModel.TrackDetailResponseInfo trackDetailResponseInfo) {
        handleLoadResult(model, errType, isSuccess, trackDetailResponseInfo);

    }

    @Override
    public String getPageId() {
        return "10009007";
    }

    @Override
    public boolean isHideVideoPhotoModule() {
        return false;
    }

    @Override
    public boolean needReport() {
        return true;
    }

    /**
     * A load succeeds only with errType 0 and a non-empty track name; errType 0 without a name
     * falls into the error branch and shows code 0. errType 1000000 hides the content and shows
     * the upgrade view with back enabled. Any other code shows the error tips inside the loading
     * layout.
     */
    public void handleLoadResult(AbstractModel model, int errType, boolean isSuccess, TrackDetailModel.TrackDetailResponseInfo responseInfo) {
        if (errType == 0 && hasTrackName(responseInfo)) {
            dataReady = true;
            // The server time from the response is stored through ServerTimeUtil before the views
            // are bound.
            ServerTimeUtil.setServerTime(responseInfo.getResponse().trackInfo.trackInfo.serverTime);
            tipsView.setLoading(false);
            tipsController.hide();
            coordinatorLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            stickyTitleBar.setVisibility(View.VISIBLE);
            updateTrackInfo(responseInfo);
        } else if (errType == 1000000) {
            dataReady = true;
            tipsView.setLoading(false);
            tipsView.setVisibility(View.GONE);
            stickyTitleBar.setVisibility(View.GONE);
            tipsController.showWithBackVisible(true);
            coordinatorLayout.setVisibility(View.GONE);

        } else {
            dataReady = false;
            tipsController.hide();
            coordinatorLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            stickyTitleBar.setVisibility(View.VISIBLE);
            tipsView.showErrorCode(errType);
        }

        // Exposure is reported after every result, whatever the branch, and dataLoaded is set last
        // so onFragmentVisible can then report notices.
        int[] location = new int[2];
        organizerView.getLocationOnScreen(location);
        if (location[1] + organizerView.getMeasuredHeight() > 0) {
            organizerVisible = true;
            reportTrackExposure();
            reportPickExposure();
        }
        for (int i = 0; i < noticeView.getNoticeViews().length; ++i) {
            View v = noticeView.getNoticeViews()[i];
            if (v != null && v.getVisibility() == View.VISIBLE) {
                reportNoticeExposure(String.valueOf(i + 1), i);
            }
        }
        dataLoaded = true;
    }

    /**
     * 检查服务器返回的数据里是否含有赛道名称，没有则判定为无返回
     */
    private boolean hasTrackName(TrackDetailModel.TrackDetailResponseInfo info) {
        // Every link is null-checked, so the success branch and updateTrackInfo can dereference
        // response.trackInfo.trackInfo directly.
        return info != null &&
                info.getResponse() != null &&
                info.getResponse().trackInfo != null &&
                info.getResponse().trackInfo.trackInfo != null &&
                !MiscUtils.isEmpty(info.getResponse().trackInfo.trackInfo.name);
    }

    @SuppressLint("CheckResult")
    private void updateTrackInfo(TrackDetailModel.TrackDetailResponseInfo info) {
        // Binds the head, title bar, organizer and notices. It then updates the join bar and saves
        // the track info, which also builds the tabs.
        YooTrackDetailResponse response = info.getResponse();
        headView.bindTrackInfo(response.trackInfo);
        titleBar.bindInfo(response.trackInfo);
        organizerView.bind(info.getOrganizer());
        noticeView.bindNotices(info.getNotices());
        titleBar.setTitle(TrackUtils.getTrackName(response.trackInfo));

        updateJoinTrackView(response);
        saveTrackInfo(response.trackInfo);

        // Posted to the main thread 400 ms later and animated; when autoCollapse is true the
        // header stays expanded.
        FireApplication.postToMainThreadDelayed(() -> {
            if (!autoCollapse) {
                appBarLayout.setExpanded(false, true);
            }
        }, 400L);
    }


    @SuppressLint("ClickableViewAccessibility")
    private void updateJoinTrackView(YooTrackDetailResponse response) {
        boolean isEndState = TrackUtils.isTrackEnded(response.trackInfo != null ? response.trackInfo.trackInfo : null);
        LogUtils.logInfoFormat("YTDMainFragment", "updateJoinTrackView: isEndState=" + isEndState);
        if (isEndState) {
            //赛道结束
            joinLayout.setVisibility(View.GONE);
        } else {
            joinLayout.setVisibility(View.VISIBLE);
            PickManager.getInstance().addListener(this);
            UserProfileManager.getInstance().addListener(this);
            PickManager.getInstance().addListener(this);

            // Returning true consumes touches that land on empty parts of the bar, so they don't
            // reach the content behind it; children with click listeners are still dispatched
            // first.
            joinLayout.setOnTouchListener((v, event) -> true);
            pickIcon.setOnClickListener(new JoinClickListener(ACTION_REQUEST_JOIN_TRACK));
            joinText.setOnClickListener(new JoinClickListener(ACTION_REFRESH_BALANCE));
            avatarView.setOnClickListener(new JoinClickListener(ACTION_NONE));

            // When joining is not allowed, the pick icon and the template text are hidden, but the
            // bar and the balance text stay.
            boolean isShowJoin = TrackUtils.isJoinAllowed(response.trackInfo);
            LogUtils.logInfoFormat("YTDMainFragment", "updateJoinTrackView: isShowJoin=" + isShowJoin);
            if (isShowJoin) {
                pickIcon.setVisibility(View.VISIBLE);
                updateTemplateText(response);
            } else {
                pickIcon.setVisibility(View.GONE);
                templateText.setVisibility(View.GONE);
            }

            //刷新基础信息
            UserProfileManager.getInstance().refreshProfile();
            //update pick count
            PickInfo info = new PickInfo();
            info.pickAccountTypes = response.pickAccountTypes;
            LogUtils.logDebug("PickManager", "赛道聚合页刷新底部bar上的余票数");
            updateJoinCount(PickManager.getInstance().queryBalance(info));
        }
    }

    private void updateTemplateText(YooTrackDetailResponse response) {
        if (response.trackInfo == null || response.trackInfo.trackInfo == null) {
            return;
        }
        // The template text is shown only when the item "Track_show_template" equals "1"; its
        // content comes from "Track_template_content".
        if ("1".equals(TrackUtils.getItemValue(response.trackInfo.trackInfo, "Track_show_template"))) {
            templateText.setVisibility(View.VISIBLE);
            templateText.setText(TrackUtils.getItemValue(response.trackInfo.trackInfo, "Track_template_content"));
        } else {
            templateText.setVisibility(View.GONE);
        }
    }

    @SuppressLint("SetTextI18n")
    private void updateJoinCount(int count) {
        // When logged out, characters 1-2 of the prompt string are colored, since span ends are
        // exclusive. A logged-out joinText keeps the clickable state set by its listener.
        if (!LoginManager.getInstance().isLogined()) {
            SpannableString ss = new SpannableString(MiscUtils.getStringSafe(R.string.n6));
            ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(Color.parseColor("#ff3d8e"));
            ss.setSpan(foregroundSpan, 1, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            joinText.setText(ss);
        } else {
            // A count of -1 makes the text clickable to trigger a balance refresh, with characters
            // 2-3 colored. Any other count disables clicks and shows the number, e.g. 3 gives "剩余
            // 3 Pick可用".
            if (count == -1) {
                joinText.setClickable(true);
                SpannableString ss = new SpannableString(MiscUtils.getStringSafe(R.string.fh));
                ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(Color.parseColor("#ff3d8e"));
                ss.setSpan(foregroundSpan, 2, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                joinText.setText(ss);
            } else {
                joinText.setClickable(false);
                joinText.setText("剩余 " + count + " Pick可用");
            }
        }
    }

    @Override
    public void onProfileChanged(int errorCode, String errMsg, boolean isCache, GetUserProfileResponse response) {
        String logInId = LoginManager.getInstance().getFireVideoId();
        // The avatar is loaded only for an error-free response whose account id matches the
        // logged-in id; cached and other-user profiles are skipped the same way.
        if (errorCode != 0 || !hasUserAccount(response) || !logInId.equals(response.acInfo.userInfo.account.id)) {
            return;
        }
        loadAvatar(response.acInfo.userInfo.faceImageUrl);
    }


    private boolean hasUserAccount(GetUserProfileResponse info) {
        return info != null &&
                info.acInfo != null &&
                info.acInfo.userInfo != null &&
                info.acInfo.userInfo.account != null;
    }

    private void loadAvatar(String imageUrl) {
        // The circle shape is set before the image request, which passes a drawable resource along
        // with the URL.
        avatarView.setImageShape(TXImageView.TXImageShape.Circle);
        avatarView.updateImageView(imageUrl, R.drawable.js);
    }

    /**
     * 由赛道聚合页持有一个所需要的场景, 用于其底部bar的显示
     */
    private void refreshPickScene() {
        // Asks PickManager to refresh the balance for the last response's own pick scene with
        // constant 8. It does nothing before a response exists.
        if (trackModel.getLastResponseInfo() != null && trackModel.getLastResponseInfo().getResponse() != null) {
            PickManager.getInstance().refreshBalance(trackModel.getLastResponseInfo().getResponse().getOwnPickScence, 8);
        }
    }

    private void saveTrackInfo(TrackDetailInfo trackInfo) {
        // The track info and activity_id (empty when the info is null) are written into the
        // fragment's own arguments, and that same bundle is handed to initTabs.
        Bundle bundle = getArguments();
        TrackBundleUtils.putTrackDetailInfo(bundle, trackInfo);
        TrackBundleUtils.putSerializableValue(bundle, "activity_id",
                trackInfo != null ? StringUtils2.nullToEmpty(trackInfo.activityId) : "");
        initTabs(bundle);
    }

    private void initTabs(Bundle bundle) {
        // TabManager is a shared singleton loaded from the bundle. The initial tab index comes
        // from selectedTabId.
        TabManager.getInstance().loadTabs(bundle);
        currentTabIndex = TabManager.getInstance().findTabIndex(selectedTabId);

        tabWidget = scrollNav.getMyTabRecyclerView();

        scrollNav.setFocusColor(getResources().getColor(R.color.h));
        scrollNav.setNormalColor(getResources().getColor(R.color.j));

        scrollNav.setTabs(TabManager.getInstance().getNavItems());
        scrollNav.selectTab(currentTabIndex, false);
        // Selecting a tab pages the ViewPager with a smooth scroll. Reselecting the current tab
        // reloads its page when the child fragment is Reloadable.
        tabWidget.setOnTabWidgetListener(new BaseRecyclerTabWidget.OnTabWidgetListener() {
            @Override
            public void onTabSelected(int tabIndex, boolean byUser) {
                viewPager.setCurrentItem(tabIndex, true);
            }

            @Override
            public void onTabReselected(int index) {
                currentTabIndex = index;
                if (pagerAdapter != null) {
                    Fragment fragment = pagerAdapter.getFragment(currentTabIndex);
                    if (fragment instanceof Reloadable) {
                        ((Reloadable) fragment).reload();
                    }
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                scrollNav.setTabOffset(i, v);

                // A settled page (offset 0) marks only page i as visible, while mid-swipe marks i
                // and i+1. Example: swiping from 1 toward 2 at offset 0.4 gives range 1 to 2.
                pagerAdapter.setVisibleRange(i, v == 0.f ? i : i + 1);
            }

            @Override
            public void onPageSelected(int i) {
                // Keeps currentTabIndex, the tab widget and the nav scroll position in step with
                // swipes.
                currentTabIndex = i;
                tabWidget.setCurrentTabByScroll(i);
                tabWidget.postInvalidate();

                scrollNav.scrollToCurrentTab(true);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                if (i == ViewPager.SCROLL_STATE_IDLE) {
                    // Once scrolling settles, the current page is refreshed in a posted runnable,
                    // so the refresh runs after the pager's pending work.
                    viewPager.post(() -> {
                        pagerAdapter.refreshCurrentPage();
                    });
                }
            }
        });
        // Created after the listeners are attached; pagerAdapter is set before any page callback
        // can run, because setAdapter comes after it.
        pagerAdapter = new YooPageAdapter(getChildFragmentManager(), TabManager.getInstance().getTabItems());
        // Passes this fragment's visibility hint on to the adapter.
        pagerAdapter.setUserVisible(getUserVisibleHint());
        viewPager.setAdapter(pagerAdapter);

        // Must follow setAdapter, since the pager needs its pages to select one; the jump is not
        // animated.
        viewPager.setCurrentItem(currentTabIndex);
    }


    private void updateScrollState(int scroll, int maxScroll) {
        float headerAlpha = 1.0f;
        float titleAlpha = 0.0f;
        int toolBarColor;
        int headerState;

        // Three states: at or below 0 the header is fully opaque, at or past maxScroll it is
        // hidden, and in between the alphas and toolbar color interpolate.
        if (scroll <= 0) { //not scroll
            toolBarColor = PersonalResIds.TITLE_BG_COLOR_EXPANDED;
            headerState = 0;
            headerAlpha = 1.0f;
            titleAlpha = 0.0f;
            headerContainer.setVisibility(View.VISIBLE);
        } else if (scroll >= maxScroll) { //scroll to end
            headerAlpha = 0.0f;
            titleAlpha = 1.0f;
            toolBarColor = PersonalResIds.TITLE_BG_COLOR_COLLAPSED;
            headerState = 2;
            headerContainer.setVisibility(View.INVISIBLE);
        } else {
            // Header alpha falls linearly with scroll, and title alpha rises from 0 at two thirds
            // of the range to 1 at its end. Example: maxScroll 300, scroll 250 gives headerAlpha
            // 0.167, titleAlpha 0.5, and a color interpolated at fraction 0.833.
            headerAlpha = 1.0f - scroll * 1.0f / maxScroll;
            if (scroll >= maxScroll * 2.0f / 3) {
                titleAlpha = 3.0f * scroll / maxScroll - 2.0f;
            }
            toolBarColor = (Integer) ColorUtils2.interpolateColor(1.0f - headerAlpha,
                    Integer.valueOf(PersonalResIds.TITLE_BG_COLOR_EXPANDED), Integer.valueOf(PersonalResIds.TITLE_BG_COLOR_COLLAPSED));
            headerState = 1;
            headerContainer.setVisibility(View.VISIBLE);
        }

        // Title icons and status bar styling are applied on every offset change, but only after
        // data has arrived.
        if (dataReady) {
            applyTitleStyle(headerState);
        }

        // Repeated calls in state 0 or 2 change nothing and return early. State 1 always updates
        // because its alphas change with every offset.
        if (headerState == lastHeaderState && headerState != 1) {
            return;
        }

        headerContainer.setAlpha(headerAlpha);
        collapsingToolbar.setBackgroundColor(toolBarColor);

        titleBar.setTitleVisibility(View.VISIBLE);



        titleBar.setTitleAlpha(titleAlpha);
        titleBar.setTrackRuleAlpha(headerAlpha);

        // Stored last so the early-return check compares against the state just drawn.
        lastHeaderState = headerState;

    }

    /**
     * A single positive button closes the dialog and runs the given action, if any. Touching
     * outside does not cancel it.
     */
    private void showErrorDialog(Context context, String title, String message, String leftText, Action leftAction) {
        SpannableString errorMsg = new SpannableString(message);
        // The positive button runs the optional action against the current activity; with no
        // action it only closes the dialog.
        DialogInterface.OnClickListener l = (dialog, which) -> {
            if (leftAction != null) {
                ActionManager.doAction2(leftAction, getActivity());
            }
        };
        CommonDialogFragment.createBuilder(context).setTitle(title).setMessage(errorMsg).setPositiveButton(leftText, l).setCanceledOnTouchOutside(false).show();

    }

    private void openTrackAction() {
        // Called only after the join check passes; it runs the model's join action and returns
        // when the model or activity is missing.
        if (trackModel == null || getActivity() == null) {
            return;
        }
        ActionManager.doAction2(trackModel.getActionJoin(), getActivity());
    }



    /**
     * Action codes for JoinClickListener: the pick icon starts the join check, the balance text
     * refreshes the pick scene, and the avatar does nothing beyond the login gate.
     */
    private static final int ACTION_NONE = 0;

    private static final int ACTION_REQUEST_JOIN_TRACK = 1;

    private static final int ACTION_REFRESH_BALANCE = 2;

    @Override
    public void onPickChanged(PickInfo info) {
        LogUtils.logDebug("PickManager", "赛道聚合页受到余票变化的通知，主动拉取余票");
        PickInfo pickInfo = new PickInfo();
        if (trackModel != null) {
            if (trackModel.getLastResponseInfo() != null) {
                if (trackModel.getLastResponseInfo().getResponse() != null) {
                    pickInfo.pickAccountTypes = trackModel.getLastResponseInfo().getResponse().pickAccountTypes;
                }
            }
        }
        LogUtils.logDebug("PickManager", "更新底部bar上的余票数");
        updateJoinCount(PickManager.getInstance().queryBalance(pickInfo));
    }

    /**
     * Gates every join-bar tap on login. After a successful login it refreshes the profile and the
     * pick scene, then runs the tapped view's action.
     */
    private class JoinClickListener implements HandledClickListener {

        private int actionType;

        JoinClickListener(int actionType) {
            this.actionType = actionType;
        }

        @Override
        public void handleClick(View v) {
            if (!LoginManager.getInstance().isLogined()) {
                CommonHelper.requireLogin(getContext(), LoginSource.YTD, () -> {
                    //刷新基础信息
                    UserProfileManager.getInstance().refreshProfile();
                    LogUtils.logDebug("PickManager", "赛道聚合页刷新该场景下的余票数");
                    refreshPickScene();
                    dispatchAction();
                });
                return;
            }
            dispatchAction();
        }

        private void dispatchAction() {
            // ACTION_NONE matches no case and does nothing. The balance refresh runs only when
            // CommonHelper.checkNetworkForPage passes.
            switch (actionType) {
                case ACTION_REQUEST_JOIN_TRACK:
                    requestJoinTrack();
                    break;
                case ACTION_REFRESH_BALANCE:
                    if (!CommonHelper.checkNetworkForPage()) {
                        break;
                    }
                    refreshPickScene();
                    break;
            }
        }

        @Override
        public void onClick(View view) {
            ClickDispatcher.dispatch(this, view);
            com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(view);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (trackModel != null) {
            trackModel.unregister(this);
        }
        PickManager.getInstance().removeListener(this);
        UserProfileManager.getInstance().removeListener(this);
        PickManager.getInstance().removeListener(this);
        if (joinModel != null) {
            joinModel.unregister(joinCheckListener);
            joinCheckListener = null;
        }

        // Detaches the retained rootView from its parent container, when it has one.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
    }

    /**
     * Builds a user-action report with area fixed to "0"; callers chain extra fields such as
     * typeExtra.
     */
    private UserActionParamBuilder buildUserActionParam(int actionId, String bigPosition, int type) {
        return UserActionParamBuilder.create()
                .area("0")
                .bigPosition(bigPosition)
                .actionId(actionId)
                .type(type);
    }

    private void reportTrackExposure() {
        // reportParams come from the organizer's actor action, or "" when any link in that chain
        // is missing.
        String reportParam = trackModel != null && trackModel.getLastResponseInfo() != null
                && trackModel.getLastResponseInfo().getOrganizer() != null
                && trackModel.getLastResponseInfo().getOrganizer().organizer != null
                && trackModel.getLastResponseInfo().getOrganizer().organizer.actorInfo != null
                && trackModel.getLastResponseInfo().getOrganizer().organizer.actorInfo.action != null
                ? trackModel.getLastResponseInfo().getOrganizer().organizer.actorInfo.action.reportParams
                : "";
        // Reported as area "1", bigPosition "1", action 100201, type 14.
        MTAReport.reportUserEvent(
                "user_exposure",
                new String[]{"client_data",
                UserActionParamBuilder.create()
                        .area("1")
                        .bigPosition("1")
                        .actionId(100201)
                        .type(14)
                        .buildClientData(), "reportParams", reportParam}
        );
    }

    private void reportPickExposure() {
        HashMap<String, String> p = new HashMap<>();
        // The organizer action's reportParams are parsed into a map; when they are missing or
        // blank, the map stays empty.
        if (trackModel != null && trackModel.getLastResponseInfo() != null
                && trackModel.getLastResponseInfo().getOrganizer() != null
                && trackModel.getLastResponseInfo().getOrganizer().organizer != null
                && trackModel.getLastResponseInfo().getOrganizer().organizer.actorInfo != null
                && trackModel.getLastResponseInfo().getOrganizer().organizer.actorInfo.action != null) {
            String reportParam = trackModel.getLastResponseInfo().getOrganizer().organizer.actorInfo.action.reportParams;
            if (!StringUtils2.isNullString(reportParam)) {
                p = ActionManager.parseQueryParams(reportParam);
            }
        }

        // Reported as area "1", bigPosition "2". actionStatus is 1 when the organizer's follow
        // status is 1 and 2 otherwise. The four typeExtra values are read from the parsed map,
        // guarded against a null map.
        MTAReport.reportUserEvent(
                "user_exposure",
                new String[]{"client_data",
                UserActionParamBuilder.create()
                        .area("1")
                        .bigPosition("2")
                        .actionId(100201)
                        .actionStatus(organizerView.getFollowStatus() == 1 ? 1 : 2)
                        .type(14)
                        .typeExtra("activity_id", p != null ? p.get("activity_id") : "")
                        .typeExtra("rank_cate_id", p != null ? p.get("rank_cate_id") : "")
                        .typeExtra("subject_id", p != null ? p.get("subject_id") : "")
                        .typeExtra("owner_id", p != null ? p.get("owner_id") : "")
                        .buildClientData()});
    }

    /**
     * index is the 0-based position in the notice list, and bigPosition is its 1-based string. An
     * index past the end of the list reports nothing, while a missing notice list still reports
     * with empty params.
     */
    private void reportNoticeExposure(String bigPosition, int index) {
        String reportParam = "";
        if (trackModel != null && trackModel.getLastResponseInfo() != null
                && trackModel.getLastResponseInfo().getNotices() != null) {
            if (trackModel.getLastResponseInfo().getNotices().size() <= index) {
                return;
            }

            ONATrackDetailNotice notice = (ONATrackDetailNotice) trackModel.getLastResponseInfo().getNotices().get(index);
            if (notice != null && notice.trackDetailNotice != null && notice.trackDetailNotice.action != null) {
                reportParam = notice.trackDetailNotice.action.reportParams;
            }
        }

        // Reported as area "2" with the notice position as bigPosition, action 100201, type 14.
        MTAReport.reportUserEvent(
                "user_exposure",
                new String[]{"client_data",
                UserActionParamBuilder.create()
                        .area("2")
                        .bigPosition(bigPosition)
                        .actionId(100201)
                        .type(14)
                        .buildClientData(), "reportParams", reportParam}
        );
    }
}
