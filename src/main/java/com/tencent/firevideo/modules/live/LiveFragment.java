/*
 * Entry fragment for a live room. It reads pid from its arguments, and in onViewCreated builds a
 * LiveCoordinator that loads the room and calls back with this fragment as its Host. The
 * coordinator creates the YooLivePlayer inside playerContainer through createPlayer and reports
 * load results through onVisibilityChanged, which toggles the tips view, the upgrade tips and the
 * loading/close view. Fragment visibility maps to the coordinator's onVisible and onHidden, and
 * onDestroyView releases it. The owning activity receives close clicks if it implements Listener.
 */
package com.tencent.firevideo.modules.live;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.helper.ViewUtils;
import com.tencent.firevideo.common.component.fragment.CommonFragment;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.modules.player.attachable.player.YooLivePlayer;
import com.tencent.firevideo.modules.player.mediaplayer.GlobalMediaPlayerOperator;
import com.tencent.firevideo.modules.player.mediaplayer.PureMediaPlayerHolder;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.view.tipsview.CommonTipsView;
import com.tencent.firevideo.modules.view.tipsview.UpgradeViewController;

/**
 * Desc : 直播间的入口Fragment。
 */
public class LiveFragment extends CommonFragment
        implements View.OnClickListener, LiveCoordinator.Host {

    /**
     * pid travels in the arguments so it survives fragment recreation; onCreate reads it back.
     */
    public static LiveFragment newInstance(String pid) {
        Bundle args = new Bundle(1);
        args.putString("pid", pid);
        LiveFragment fragment = new LiveFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public interface Listener {

        void onClose();
    }

    private Listener listener;

    private LiveCoordinator liveCoordinator;

    private String pid;

    // 控件
    private FrameLayout playerContainer;
    private CommonTipsView tipsView;
    private View loadingView;

    private UpgradeViewController tipsController;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A context that does not implement Listener leaves listener null, and close clicks then
        // do nothing.
        if (context instanceof Listener) {
            listener = (Listener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NullSafe.ifPresent(getArguments(), this::readArguments);
        LogUtils.logDebugFormat("M3U8Test", "%08x.LiveFragment.onCreate: pid = %s", hashCode(), pid);
    }

    private void readArguments(Bundle bundle) {
        pid = bundle.getString("pid", null);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.c_, container, false);
        com.tencent.qqlive.module.videoreport.inject.fragment.ReportBinder.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tipsView = (CommonTipsView) view.findViewById(R.id.k6);
        // With no pid only a message is shown: no click listeners, player container or coordinator
        // are set up, so the coordinator-driven callbacks never run.
        if (pid == null || pid.length() <= 0) {
            tipsView.showText("pid is empty(-800)");
        } else {
            tipsView.setLoading(true);
            tipsView.setOnClickListener(this);
            playerContainer = (FrameLayout) view.findViewById(R.id.k3);
            loadingView = view.findViewById(R.id.ko);
            loadingView.setOnClickListener(this);

            AppUiUtils.offsetByStatusBar(loadingView);

            tipsController = new UpgradeViewController((ViewStub) view.findViewById(R.id.kn));

            // The activity is passed as the coordinator's context, which it later uses to run the
            // end action.
            liveCoordinator = new LiveCoordinator(getActivity(), pid, this);
            liveCoordinator.start();
        }

        ReportUtil2.setPageId(view, "page_track_live");
        ReportUtil2.setPageParam(view, "live_id", pid);
    }

    @Override
    public void onDestroyView() {
        // The coordinator is null when the pid was empty.
        if (liveCoordinator != null) {
            liveCoordinator.release();
        }
        super.onDestroyView();
    }

    @Override
    public YooLivePlayer createPlayer(String posterUrl) {
        Activity context = getActivity();
        PureMediaPlayerHolder holder = null;
        // The poster URL doubles as the key for a shared player holder; with no poster the player
        // starts without a media player.
        if (posterUrl != null && posterUrl.length() > 0) {
            holder = GlobalMediaPlayerOperator.getInstance().acquirePlayerHolder(posterUrl, false);
        }
        YooLivePlayer playerFragment =
                new YooLivePlayer(null, (holder == null) ? null : holder.getMediaPlayer(), context, tag());
        playerFragment.attachViewTo(playerContainer, -1, -1);
        return playerFragment;
    }

    @Override
    public void onVisibilityChanged(boolean visible, int errorCode) {
        if (visible) {
            tipsView.setLoading(false);
            tipsController.hide();
            ViewUtils.setVisible(loadingView, false);
        } else if (errorCode == 1000000) {
            tipsView.setLoading(false);
            tipsController.show();
            ViewUtils.setVisible(loadingView, true);
        } else {
            tipsView.showErrorCode(errorCode);
            tipsController.hide();
            ViewUtils.setVisible(loadingView, true);
        }
    }

    public void onJumpAction(String actionType, String jumpData) {
        NullSafe.ifPresent(liveCoordinator, c -> c.onLiveAction(actionType, jumpData));
    }

    @Override
    public void onFragmentInVisible() {
        super.onFragmentInVisible();
        NullSafe.ifPresent(liveCoordinator, LiveCoordinator::onHidden);
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        NullSafe.ifPresent(liveCoordinator, LiveCoordinator::onVisible);
    }

    /**
     * Per-instance label passed to each player this fragment creates.
     */
    public String tag() {
        return getClass().getSimpleName() + " " + hashCode();
    }

    @Override
    public void onClick(View v) {
        // A click on the tips view retries the load; a click on the loading view asks the listener
        // to close.
        switch (v.getId()) {
            case R.id.k6:
                liveCoordinator.start();
                tipsView.setLoading(true);
                break;
            case R.id.ko:
                NullSafe.ifPresent(listener, Listener::onClose);
                break;
        }
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(v);
    }

    /**
     * These Host callbacks pass through to LiveHostHelper, whose shown bodies are empty.
     */
    @Override
    public void onPrepare() {
        LiveHostHelper.prepare(this);
    }

    @Override
    public void onRelease() {
        LiveHostHelper.release(this);
    }

    @Override
    public void setFullScreenModel(boolean fullScreen) {
        LiveHostHelper.setFullScreen(this, fullScreen);
    }
}
