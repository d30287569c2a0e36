/*
 * Shows a two-column staggered grid of boards for one template, with a banner above it, and opens
 * only from an intent whose actionUrl names the TemplateVideo action and carries a templateId.
 * onCreate reads that id and builds the views, then creates TemplateVideoModel, registers this
 * activity as its listener and starts loading. Each result comes back through onLoadFinish, which
 * fills the banner and adapter or shows an error in the tips view. Pulling up at the bottom asks
 * the model for the next page, and tapping the tips view reloads from the start.
 */
package com.tencent.firevideo.publish.home.templateVideo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.base.CommonActivity;
import com.tencent.firevideo.manager.ActionManager;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.firevideo.publish.home.template.TemplateBannerView;
import com.tencent.firevideo.utils.StringUtils2;
import com.tencent.firevideo.utils.ViewUtils;
import com.tencent.firevideo.utils.toast.ToastUtils;
import com.tencent.firevideo.view.decoration.SpacingItemDecoration;
import com.tencent.firevideo.view.tipsview.CommonTipsView;
import com.tencent.qqlive.model.DataLoader;
import com.tencent.qqlive.pulltorefresh.BasePullToRefresh;
import com.tencent.qqlive.pulltorefresh.PullToRefreshRecyclerView;
import com.tencent.qqlive.recyclerview.ONARecyclerView;
import com.tencent.qqlive.utils.DeviceUtils;
import com.tencent.qqlive.utils.RecyclerViewUtils;
import com.tencent.ui.immersive.ImmersiveHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class TemplateVideoActivity extends CommonActivity implements DataLoader.DataLoaderListener<TemplateVideoModel.Result>,
        BasePullToRefresh.OnRefreshingListener {

    private final static int backButtonTopMargin = ViewUtils.getDimensionPixelSize(R.dimen.ee);
    private final static int itemSpacing = ViewUtils.getDimensionPixelSize(R.dimen.c3);
    /**
     * Width of one grid column is the screen width minus the one gap between the two columns and
     * twice the cq margin, halved. For example, a 1080 px screen with 12 px spacing and 24 px
     * margins gives (1080 - 12 - 48) / 2 = 510 px. All three static sizes are computed once, when
     * the class first loads.
     */
    private final static int columnWidth = (ViewUtils.getScreenWidth() - itemSpacing -
            2 * ViewUtils.getDimensionPixelSize(R.dimen.cq)) / 2;

    /**
     * Bound to the main looper so posted exposure work runs on the UI thread; onDestroy removes
     * anything still queued.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PullToRefreshRecyclerView refreshView;
    private ONARecyclerView recyclerView;
    private CommonTipsView tipsView;
    private TemplateBannerView bannerView;
    private TemplateVideoAdapter adapter;
    /**
     * Holds the TemplateVideoModel that loads pages; the adapter is given the same instance.
     */
    private TemplateVideoModel presenter;
    private String templateId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersiveHelper.setImmersive(this, 0);
        // Without a templateId the page cannot load, so it shows a toast and closes before any
        // layout is set.
        if (onClear()) {
            ToastUtils.showToast(StringUtils2.getString(R.string.gl));
            finish();
            return;
        }
        setContentView(R.layout.an);
        initBackButton();
        initTipsView();
        initRecyclerView();
        // Must run after initRecyclerView, because it sets the adapter on the recyclerView found
        // there.
        initPresenterAndAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs only when the list already has children. Posting defers the exposure reset and
        // recheck until the current main-thread work is done, so items visible on return are
        // reported again.
        if (refreshView != null && ((ONARecyclerView) refreshView.getRefreshableView()).getChildCount() > 0) {
            handler.post(() -> {
                refreshView.resetExposure();
                refreshView.checkExposure();
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean isPageReportEnabled() {
        return true;
    }

    @Override
    public void onHeaderRefreshing() {

    }

    @Override
    public boolean isReachBottom() {
        // Tells the pull-to-refresh view whether the last adapter item is on screen, which gates
        // footer loading.
        return RecyclerViewUtils.isLastItemVisible(((ONARecyclerView)refreshView.getRefreshableView()), adapter);
    }

    @Override
    public void onFooterRefreshing() {
        // The next page arrives in onLoadFinish, and when it is not the first page it takes the
        // append branch there.
        presenter.getNextPage();
    }

    @Override
    public void onLoadFinish(DataLoader dataLoader, int errorCode, boolean byUser, TemplateVideoModel.Result result) {
        // isSuccess is true when the result is null or is the first page. It decides whether
        // header completion runs and whether the banner and list are reset or only appended to.
        boolean isSuccess = true;
        boolean hasNextPage = true;
        if (result != null) {
            isSuccess = result.isFirstPage();
            hasNextPage = result.hasNextPage();
        }
        if (isSuccess) {
            refreshView.onHeaderRefreshComplete(hasNextPage, errorCode);
            refreshView.setPullUpEnabled(true);
        }
        // Data is shown only when errorCode is 0 and a result exists. A failure while no data is
        // loaded hides the banner and the list and shows the error in the tips view.
        if (errorCode == 0 && result != null) {
            tipsView.showLoading(false);
            ArrayList<TelevisionBoard> boards = (ArrayList<TelevisionBoard>) result.getBoardList();
            if (isSuccess) {
                bannerView.setVisibility(View.VISIBLE);
                bannerView.setData(result.getBannerData(), true);
                refreshView.setVisibility(View.VISIBLE);
                // Anchors the list below the banner, whose view id is hv. The negative top margin
                // makes the list overlap the bottom edge of the banner by the cg dimension.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) refreshView.getLayoutParams();
                params.addRule(RelativeLayout.BELOW, R.id.hv);
                params.topMargin = - ViewUtils.getDimensionPixelSize(R.dimen.cg);
                refreshView.setLayoutParams(params);
                adapter.updateData(boards, false);
            } else {
                // Later pages leave the banner and layout untouched and only hand their boards to
                // the adapter with the flag set.
                adapter.updateData(boards, true);
            }
        } else if (adapter.isEmpty()) {
            bannerView.setVisibility(View.GONE);
            refreshView.setVisibility(View.GONE);
            tipsView.showError(errorCode);
        }
        // Runs for every outcome, so the loading and footer states finish even after an error; the
        // footer state also depends on whether the adapter is still empty.
        refreshView.onLoadComplete(isSuccess, hasNextPage, errorCode);
        refreshView.updateFooterState(hasNextPage, adapter.isEmpty(), errorCode);
    }

    @Override
    public PullToRefreshRecyclerView getPullToRefreshView() {
        return refreshView;
    }

    @Override
    public String getPageId() {
        // Fixed id used for page reporting, which isPageReportEnabled turns on.
        return "10003007";
    }

    /**
     * Returns true when the page cannot open: there is no intent, or no non-empty templateId.
     * templateId is read only when the actionUrl's action name is TemplateVideo, and any other
     * action leaves it null, which TextUtils.isEmpty counts as empty.
     */
    private boolean onClear() {
        if (getIntent() == null) {
            return true;
        }
        String actionUrl = getIntent().getStringExtra("actionUrl");
        String templateAction = ActionManager.getActionName(actionUrl);
        if ("TemplateVideo".equals(templateAction)) {
            HashMap<String, String> paramsMap = ActionManager.getActionParams(actionUrl);
            if (paramsMap != null) {
                templateId = paramsMap.get("templateId");
            }
        }
        return TextUtils.isEmpty(templateId);
    }

    private void initBackButton() {
        ImageView backButton = ((ImageView) findViewById(R.id.hw));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
        if (DeviceUtils.isImmersiveSupported()) {
            params.topMargin = backButtonTopMargin;
        } else {
            // When immersive mode is unavailable the layout starts below the status bar, so its
            // height is taken off. This keeps the button the same distance from the top of the
            // screen in both cases.
            params.topMargin = backButtonTopMargin - ViewUtils.getStatusBarHeight();
        }
        backButton.setOnClickListener(v -> onBackPressed());
    }

    private void initTipsView() {
        tipsView = (CommonTipsView) findViewById(R.id.hx);
        // Tapping retries from scratch: the banner and list are hidden and loading shows until
        // onLoadFinish reveals them again. presenter is read only at tap time, after
        // initPresenterAndAdapter has set it.
        tipsView.setOnClickListener(v -> {
            tipsView.showLoading(true);
            bannerView.setVisibility(View.GONE);
            refreshView.setVisibility(View.GONE);
            presenter.refresh();
        });
        // Loading shows from creation until the first result arrives.
        tipsView.showLoading(true);
    }

    private void initRecyclerView() {
        bannerView = ((TemplateBannerView) findViewById(R.id.hv));
        refreshView = ((PullToRefreshRecyclerView) findViewById(R.id.hy));
        refreshView.setOnRefreshingListener(this);
        refreshView.setAutoExposureReportEnable(true);
        refreshView.setReportScrollDirection(true);
        // Stays hidden until the first first-page result makes it visible in onLoadFinish.
        refreshView.setVisibility(View.GONE);
        refreshView.resetExposure();
        refreshView.setPullDownEnabled(true);

        recyclerView = (ONARecyclerView) refreshView.getRefreshableView();
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Two vertical columns, which matches the two-column split assumed in columnWidth. The
        // decoration puts itemSpacing between items in both directions.
        recyclerView.setStaggeredGridLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.addItemDecoration(new SpacingItemDecoration(itemSpacing, itemSpacing));
    }

    private void initPresenterAndAdapter() {
        presenter = new TemplateVideoModel(templateId);
        presenter.register(this);
        presenter.loadData();
        adapter = new TemplateVideoAdapter();
        // The adapter reads from the same model as this activity and sizes its cells by
        // columnWidth.
        adapter.setModel(presenter);
        adapter.setColumnWidth(columnWidth);
        recyclerView.setAdapter(adapter);
    }
}
