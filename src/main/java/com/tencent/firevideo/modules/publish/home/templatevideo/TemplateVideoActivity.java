/*
 * Shows one template's page: a banner, a two-column staggered grid of boards, a share button and a
 * button that uses the template. onCreate runs setupPage, and onNewIntent runs it again unless
 * ActivityTranslucency.isActionUrlMatch matches the new intent to the stored action URL. setupPage
 * reads the template id from the intent's action URL, wires the views and creates a presenter that
 * starts the first load. The presenter reports back through onLoadFinish into updateContent, which
 * replaces content on a refresh and appends it for later pages, while footer pulls ask the
 * presenter for the next page. The stored share item feeds the share host callbacks.
 */
package com.tencent.firevideo.modules.publish.home.templatevideo;

import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.device.DisplayUtils;
import com.tencent.firevideo.common.utils.helper.ColorUtils2;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.share.ShareController;
import com.tencent.firevideo.common.base.share.ShareFallback;
import com.tencent.firevideo.common.base.share.data.ShareData;
import com.tencent.firevideo.common.base.share.ui.ShareDialogConfig;
import com.tencent.firevideo.common.component.activity.CommonActivity;
import com.tencent.firevideo.common.component.dialog.DialogUtils;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.utils.resource.ResourceUtils;
import com.tencent.firevideo.common.utils.device.ActivityTranslucency;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.login.LoginSource;
import com.tencent.firevideo.modules.publish.home.template.TemplateBannerView;
import com.tencent.firevideo.modules.publish.home.template.TemplateButton;
import com.tencent.firevideo.modules.publish.report.TemplateActionReport;
import com.tencent.qqlive.share.ui.decoration.GridSpacingDecoration;
import com.tencent.firevideo.modules.view.tipsview.CommonTipsView;
import com.tencent.firevideo.protocol.qqfire_jce.ShareItem;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.firevideo.protocol.qqfire_jce.TemplateBanner;
import com.tencent.firevideo.protocol.qqfire_jce.TemplateInfo;
import com.tencent.moka.statusbarcompat.StatusBarCompat;
import com.tencent.qqlive.model.AbstractModel;
import com.tencent.qqlive.pulltorefresh.BasePullToRefresh;
import com.tencent.qqlive.pulltorefresh.PullToRefreshRecyclerView;
import com.tencent.qqlive.pulltorefresh.recyclerview.ONARecyclerView;
import com.tencent.qqlive.share.ui.ShareIcon;
import com.tencent.qqlive.utils.AndroidUtils;
import com.tencent.qqlive.pulltorefresh.utils.RecyclerViewUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class TemplateVideoActivity extends CommonActivity implements ShareController.ShareHost, AbstractModel.IModelListener, BasePullToRefresh.RefreshingListener {

    /**
     * Top margin for the back and share buttons; the status bar height is added to it when the
     * immersive status bar is supported.
     */
    private static final int BUTTON_TOP_MARGIN = ResourceUtils.getDimen(R.dimen.cr);
    /**
     * Serves as the grid decoration gap and the list's left and right padding; ITEM_WIDTH
     * subtracts six of these from the screen width and halves the rest, so a 1080 px screen with a
     * 20 px spacing gives (1080 - 120) / 2 = 480 px.
     */
    private static final int ITEM_SPACING = ResourceUtils.getDimen(R.dimen.c8);
    // width of one column in the two-column grid
    private static final int ITEM_WIDTH = (DisplayUtils.getWidthPixels(FireApplication.getAppContext()) - ITEM_SPACING * 6) / 2;

    /**
     * Filled by isTemplateIdMissing from the action URL query and handed to the presenter, so
     * parsing must finish before initPresenterAndAdapter runs.
     */
    private String templateId;

    private ImageView shareButton;

    private TemplateBannerView bannerView;

    private CommonTipsView tipsView;
    private PullToRefreshRecyclerView pullToRefreshView;
    private ONARecyclerView recyclerView;
    private TemplateButton templateButton;

    private TemplateVideoPresenter presenter;
    private TemplateVideoAdapter adapter;
    /**
     * Main-thread handler for deferred exposure reports; onDestroy drops all its pending callbacks
     * so none runs after the activity is destroyed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set only by applyShareItem when the banner carries a non-empty share URL; while it is null,
     * getShareData returns null.
     */
    private ShareItem shareItem;
    private String actionUrl;

    @Override
    public void onLoadFinish(AbstractModel loader, int errCode, boolean isFirstPage, Object result) {
        // A result of any type other than PageResult or null throws ClassCastException here.
        updateContent(loader, errCode, isFirstPage, (TemplateVideoPresenter.PageResult) result);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ax);
        setupPage();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first, because isTemplateIdMissing reads getIntent and must parse
        // the new intent, not the old one.
        setIntent(intent);
        // actionUrl still holds the previous value here; a different URL reruns setupPage, which
        // builds a new presenter and adapter.
        if (!ActivityTranslucency.isActionUrlMatch(intent, actionUrl)) {
            setupPage();
        }
    }

    private void setupPage() {
        StatusBarCompat.setStatusBarColor(this, 0);
        // Parsing happens before any view setup; when the id is missing the activity finishes with
        // no views initialized.
        if (isTemplateIdMissing()) {
            ToastHelper.show(ResourceUtils.getString(R.string.template_invalid));
            finish();
            return;
        }
        // Order matters: initRecyclerView sets recyclerView before initPresenterAndAdapter
        // attaches the adapter to it.
        initBackButton();
        initShareButton();
        initTipsView();
        initRecyclerView();
        initTemplateButton();
        initPresenterAndAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only when the list already has children, as on return from another screen. Clearing the
        // recorded items lets visible ones be reported again, and posting defers the report until
        // after onResume returns.
        if (pullToRefreshView != null && pullToRefreshView.getRefreshableView().getChildCount() > 0) {
            handler.post(() -> {
                pullToRefreshView.clearReportedRecord();
                pullToRefreshView.triggerExposureReport();
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public boolean isRefreshReady() {
        // The footer may load only once the last adapter item is visible, which leads to
        // onFooterRefreshing and then to presenter.loadNextPage.
        return RecyclerViewUtils.isLastItemVisible(pullToRefreshView.getRefreshableView(), adapter);
    }

    @Override
    public void onFooterRefreshing() {
        presenter.loadNextPage();
    }

    /**
     * A null result counts as a refresh with more pages. On a successful refresh, the list,
     * banner, share item, dialog and template button are all replaced. Later pages are appended.
     * A failure or a null result while the list is empty hides the banner and list and shows the
     * error tips.
     */
    public void updateContent(AbstractModel loader, int errCode, boolean isFirstPage, TemplateVideoPresenter.PageResult result) {
        boolean isSucceed = errCode == 0;
        boolean isRefresh = true;
        boolean hasNextPage = true;
        if (result != null) {
            isRefresh = result.isRefresh();
            hasNextPage = result.hasMore();
        }

        // Only a refresh ends the header's refreshing state; next-page results are finished by
        // onFooterRefreshDone below.
        if (isRefresh) {
            pullToRefreshView.onHeaderRefreshDone(hasNextPage, errCode);
            pullToRefreshView.setPullToRefreshEnabled(true);
        }

        if (isSucceed && result != null) {
            tipsView.setLoading(false);

            // Unchecked cast: if getBoards returns a list that is not an ArrayList, this throws
            // ClassCastException.
            ArrayList<TelevisionBoard> boards = (ArrayList<TelevisionBoard>) result.getBoards();
            if (isRefresh) {
                showBoardList(boards);
                showBanner(result.getBanner());
                applyShareItem(result.getBanner());

                // The same code goes to both calls; code 0 shows no dialog and keeps the template
                // button usable when the template info is valid.
                showConfirmDialog(result.getCode(), result.getMessage());
                showTemplateButton(result.getBanner(), result.getCode());
            } else {
                // The second argument is true here and false in showBoardList, matching append
                // versus replace.
                adapter.setBoards(boards, true);
            }
        } else if (adapter.getInnerItemCount() == 0) {
            bannerView.setVisibility(View.GONE);
            pullToRefreshView.setVisibility(View.GONE);
            tipsView.showErrorCode(errCode);
        }

        // Runs for every outcome, so the footer reflects errors, the absence of more pages, and an
        // empty list.
        pullToRefreshView.onFooterRefreshDone(isRefresh, hasNextPage, errCode);
        pullToRefreshView.updateFooterMode(hasNextPage, adapter.getInnerItemCount() == 0, errCode);
    }

    public PullToRefreshRecyclerView getPullToRefreshView() {
        return pullToRefreshView;
    }

    @Override
    public Activity getShareContext() {
        return this;
    }

    @Override
    public ShareData getShareData(ShareIcon shareIcon) {
        ShareData shareData = null;
        // The ShareIcon argument does not affect the result; the data comes only from the stored
        // shareItem.
        if (shareItem != null) {
            shareData = new ShareData(shareItem);
            shareData.setSourceInfo(12, shareItem.shareDataKey);
        }
        return shareData;
    }

    @Override
    public String getPageId() {
        return "10003007";
    }

    @Override
    public boolean needReport() {
        return true;
    }

    @Override
    public boolean isHideVideoPhotoModule() {
        return ShareFallback.shouldInterceptShare(this);
    }

    /**
     * Side effects: this stores actionUrl and clears templateId, setting it only for a "TemplateVideo"
     * action that carries a "templateId" parameter. A null intent counts as missing.
     */
    private boolean isTemplateIdMissing() {
        boolean isTemplateIdMissing = true;
        if (getIntent() == null) {
            // Returns early without touching templateId or actionUrl.
            return isTemplateIdMissing;
        }
        // Cleared first so that a rerun from onNewIntent cannot keep the previous template's id.
        templateId = null;
        actionUrl = getIntent().getStringExtra("actionUrl");
        String actionType = ActionManager.getRoutePath(actionUrl);
        // Any other route, or a query without templateId, leaves templateId null, which counts as
        // missing.
        if ("TemplateVideo".equals(actionType)) {
            HashMap<String, String> map = ActionManager.parseQuery(actionUrl);
            if (map != null) {
                templateId = map.get("templateId");
            }
        }
        isTemplateIdMissing = TextUtils.isEmpty(templateId);
        return isTemplateIdMissing;
    }

    private void initBackButton() {
        ImageView backButton = (ImageView) findViewById(R.id.k3);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
        // With an immersive status bar, the status bar height is added so the button sits below
        // it.
        if (AndroidUtils.supportsImmersiveStatusBar()) {
            lp.topMargin = BUTTON_TOP_MARGIN + AppUiUtils.getStatusBarHeight();
        } else {
            lp.topMargin = BUTTON_TOP_MARGIN;
        }
        backButton.setOnClickListener((v) -> onBackPressed());
    }

    private void initShareButton() {
        shareButton = (ImageView) findViewById(R.id.k4);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) shareButton.getLayoutParams();
        if (AndroidUtils.supportsImmersiveStatusBar()) {
            lp.topMargin = BUTTON_TOP_MARGIN + AppUiUtils.getStatusBarHeight();
        } else {
            lp.topMargin = BUTTON_TOP_MARGIN;
        }
        shareButton.setOnClickListener(new ShareClickListener(this));
        // Stays hidden until applyShareItem finds a banner with a share URL.
        shareButton.setVisibility(View.GONE);
    }

    /**
     * Enables copy-link, adds one custom icon, then hands the stored shareItem to ShareController
     * with this activity as host, which can call back into getShareData.
     */
    final void onShareClick(View v) {
        ShareDialogConfig config = new ShareDialogConfig();
        config.showCopyLink = true;
        config.addCustomItem(new ShareIcon(202, R.drawable.ix, ResourceUtils.getString(R.string.os)));
        new ShareController().share(config, this, null, shareItem);
    }

    private void initTipsView() {
        tipsView = (CommonTipsView) findViewById(R.id.k5);
        // Retry on tap: the banner and list are hidden while the presenter reloads, and a
        // successful refresh in updateContent makes them visible again.
        tipsView.setOnClickListener((view)->{
            tipsView.setLoading(true);
            bannerView.setVisibility(View.GONE);
            pullToRefreshView.setVisibility(View.GONE);
            presenter.reload();
        });
        // The page starts in the loading state until the first result arrives.
        tipsView.setLoading(true);
    }

    private void initRecyclerView() {
        bannerView = (TemplateBannerView) findViewById(R.id.k2);
        pullToRefreshView = (PullToRefreshRecyclerView) findViewById(R.id.k6);
        pullToRefreshView.setOnRefreshingListener(this);
        pullToRefreshView.setAutoExposureReportEnable(true);
        pullToRefreshView.setReportScrollDirection(true);
        // Hidden until showBoardList makes it visible after a successful refresh.
        pullToRefreshView.setVisibility(View.GONE);
        pullToRefreshView.clearReportedRecord();
        pullToRefreshView.setFooterMode(34);

        recyclerView = pullToRefreshView.getRefreshableView();
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Two columns, matching the halving in ITEM_WIDTH.
        StaggeredGridLayoutManager lm = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setStaggeredGridLayoutManager(lm);
        recyclerView.addItemDecoration(new GridSpacingDecoration(ITEM_SPACING, ITEM_SPACING));
        recyclerView.setPadding(ITEM_SPACING, 0, ITEM_SPACING, 0);
    }

    private void initTemplateButton() {
        templateButton = (TemplateButton) findViewById(R.id.k7);
        templateButton.setOnClickListener((v)->{
            TemplateActionReport report = new TemplateActionReport("1", "0", "", 100201);
            templateButton.useTemplate(report);
        });
    }

    private void initPresenterAndAdapter() {
        // Registering before loadFirstPage puts onLoadFinish in place before the first load
        // starts.
        presenter = new TemplateVideoPresenter(templateId);
        presenter.register(this);
        presenter.loadFirstPage();

        adapter = new TemplateVideoAdapter();
        adapter.setPresenter(presenter);
        // Lets the adapter size each cell to one column of the grid.
        adapter.setItemWidth(ITEM_WIDTH);
        recyclerView.setAdapter(adapter);
    }

    private void showBoardList(ArrayList<TelevisionBoard> boards) {
        pullToRefreshView.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) pullToRefreshView.getLayoutParams();
        // Keeps the list laid out below the banner view instead of overlapping it.
        lp.addRule(RelativeLayout.BELOW, R.id.k2);
        pullToRefreshView.setLayoutParams(lp);
        adapter.setBoards(boards, false);
    }

    private void showBanner(TemplateBanner banner) {
        bannerView.setVisibility(View.VISIBLE);
        // A null banner still leaves the banner view visible, with its earlier content unchanged.
        if (banner != null) {
            bannerView.setBanner(banner);
            ((TXImageView) findViewById(R.id.k1)).updateImageView(banner.imgUrl, -1);
        }
    }

    private boolean isTemplateValid(TemplateInfo templateInfo) {
        // Both the id and the version must be non-empty, or showTemplateButton disables the
        // button.
        return templateInfo != null && !TextUtils.isEmpty(templateInfo.templateId)
                && !TextUtils.isEmpty(templateInfo.templateVersion);
    }

    private void applyShareItem(TemplateBanner banner) {
        // A banner without a share URL leaves any earlier shareItem and the button's visibility as
        // they were.
        if (banner == null || banner.shareItem == null || ResourceUtils.isEmpty(banner.shareItem.shareUrl)) {
            return;
        }
        shareItem = banner.shareItem;
        shareButton.setVisibility(View.VISIBLE);
    }

    private void showConfirmDialog(int code, String msg) {
        // Code 0 shows nothing. Code 1 uses an empty title with one cancel label; any other code
        // adds a title and uses a different cancel label.
        if (code == 0) {
            return;
        }

        String title = "";
        String cancel;
        if (code == 1) {
            cancel = ResourceUtils.getString(R.string.iy);
        } else {
            title = ResourceUtils.getString(R.string.r4);
            cancel = ResourceUtils.getString(R.string.f3);
        }
        DialogUtils.showConfirm(this, msg, title, cancel, new DialogUtils.DialogCallback2()  {
            @Override
            public void onConfirm() {
                // Confirming starts login with the video-publish source, with this activity as the
                // context.
                LoginManager.getInstance().doLoginWithCallback(TemplateVideoActivity.this, LoginSource.VIDEO_PUBLISH);
            }
        });
    }

    private void showTemplateButton(TemplateBanner banner, int code) {
        // Shown after every successful refresh, even when the next check disables it.
        templateButton.setVisibility(View.VISIBLE);
        if (banner != null) {
            templateButton.setTemplateInfo(banner.templateInfo);
        }
        // A nonzero code, a missing banner or incomplete template info sets a fixed background
        // color and removes the click listener, so taps no longer call useTemplate.
        if (code != 0 || banner == null || !isTemplateValid(banner.templateInfo)) {
            templateButton.setBgColor(ColorUtils2.parseColor("#738400"));
            templateButton.setOnClickListener(null);
        }
    }
}
