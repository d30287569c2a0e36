/*
 * Lets the user pick a race track from a list. The presenter loads tracks from the intent extras
 * and drives setTracks, showLoading and hideLoading. The finish button posts a RaceTrackEvent of
 * type 1 with the adapter's selected track on the default EventBus, then closes. A rules tip
 * dialog is shown the first time, tracked by a preference flag. The pull-to-refresh callbacks do
 * nothing.
 */
package com.tencent.firevideo.modules.publish.ui.racetrack;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.activity.CommonActivity;
import com.tencent.firevideo.common.component.dialog.DialogUtils;
import com.tencent.firevideo.common.global.prefs.AppPreferences;
import com.tencent.qqlive.pulltorefresh.BasePullToRefresh;
import com.tencent.qqlive.pulltorefresh.PullToRefreshRecyclerView;
import com.tencent.qqlive.pulltorefresh.recyclerview.ONARecyclerView;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 选择赛道
 */
public class YooRaceTrackActivity extends CommonActivity implements BasePullToRefresh.RefreshingListener {
    @BindView(R.id.le)
    protected ImageView racetrack_iv_back;
    @BindView(R.id.lf)
    protected TextView racetrack_tv_finish;
    @BindView(R.id.lh)
    protected PullToRefreshRecyclerView racetrack_recycle_view_layout;

    /**
     * Created in onCreate, so it posts to the main thread; it defers the tip dialog and is cleared
     * in onDestroy.
     */
    private Handler handler;

    private ONARecyclerView recyclerView;
    private RaceTrackAdapter adapter;
    private DialogFragment loadingDialog;

    private RaceTrackPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The order matters: initViews posts on the handler created in initFields, and the
        // presenter's results need the adapter that initViews creates.
        initFields();
        initViews();
        loadTracks();
    }

    private void initFields() {
        handler = new Handler();
        presenter = new RaceTrackPresenter(this);
    }

    private void initViews() {
        setContentView(R.layout.b3);
        // Binding must follow setContentView because it looks up the views by id in that content.
        ButterKnife.bind(this);

        racetrack_recycle_view_layout.setOnRefreshingListener(this);
        // 初始化recycleview
        recyclerView = racetrack_recycle_view_layout.getRefreshableView();
        recyclerView.setLinearLayoutManager(new LinearLayoutManager(getApplicationContext()));
        adapter = new RaceTrackAdapter();
        recyclerView.setAdapter(adapter);

        racetrack_iv_back.setOnClickListener(v -> finish());
        racetrack_tv_finish.setOnClickListener(v -> {
            RaceTrackInfo raceTrack = adapter.getSelectedTrack();
            // Type code 1 and the selected track are all a listener receives; the screen closes
            // right after posting.
            RaceTrackEvent<RaceTrackInfo> event = new RaceTrackEvent<>(1, raceTrack);
            EventBus.getDefault().post(event);
            finish();
        });

        // Posting defers the dialog until after onCreate has returned and the content view is set
        // up.
        handler.post(() -> showJoinTipOnce());
    }

    private void showJoinTipOnce() {
        boolean hasJoinedTrack = AppPreferences.getBoolean("HAS_JOINED_TRACK", false);
        if (!hasJoinedTrack) {
            // The flag is written before the dialog shows, so the tip appears at most once even if
            // the dialog is dismissed without a tap.
            AppPreferences.putBoolean("HAS_JOINED_TRACK", true);
            DialogUtils.showTipDialog(this, getString(R.string.tb),
                    getString(R.string.race_track_rules),
                    getString(R.string.gp),
                    null,
                    null);
        }
    }

    private void loadTracks() {
        presenter.load(getIntent().getExtras());
    }

    public void setTracks(List<RaceTrackInfo> tracks) {
        adapter.setData(tracks);
    }

    public void showLoading() {
        // The null check stops a second showLoading from stacking another dialog.
        if (this.loadingDialog == null) {
            this.loadingDialog = DialogUtils.showLoadingDialog(this, getString(R.string.td), false);
        }
    }

    public void hideLoading() {
        DialogUtils.dismissDialog(this.loadingDialog);
        // Cleared so that the next showLoading creates a fresh dialog.
        this.loadingDialog = null;
    }

    @Override
    public void onRefresh() {

    }

    public boolean canLoadMore() {
        return false;
    }

    public void onLoadMore() {

    }

    @Override
    public void onFooterRefreshing() {
    }

    @Override
    public boolean isRefreshReady() {
        // Refresh is never ready, and onRefresh above does nothing, so pull-to-refresh has no
        // effect.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a tip dialog post that has not run yet if the activity dies first.
        handler.removeCallbacksAndMessages(null);
        presenter.destroy();
    }
}
