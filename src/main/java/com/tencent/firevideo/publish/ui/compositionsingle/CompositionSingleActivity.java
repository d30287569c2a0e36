/*
 * Runs the editing screen for a single template composition. onCreate binds the layout and asks
 * the presenter to load the template from the intent extras. The presenter answers through the
 * view callbacks. showTemplate and setAspectRatio each swap in a fresh SurfaceView, and that
 * surface's callback builds a VideoPlayer through PlayerManager, resuming at the saved position
 * and play state. The player field is shared by the lifecycle methods, the click handlers and the
 * surface callback. It is null whenever no surface is ready, so every use is guarded. The filter
 * and ratio menus also route through the presenter, which reports back via showVideoFrame and
 * setAspectRatio.
 */
package com.tencent.firevideo.publish.ui.compositionsingle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.firevideo.R;
import com.tencent.firevideo.base.CommonActivity;
import com.tencent.firevideo.dialog.ConfirmDialog;
import com.tencent.firevideo.library.view.aspectratioframelayout.VideoAspectRadioFrameLayout;
import com.tencent.firevideo.publish.template.api.ITemplateMutable;
import com.tencent.firevideo.publish.ui.composition.menu.AspectRatioMenu;
import com.tencent.firevideo.publish.ui.composition.menu.CompositionMenu;
import com.tencent.firevideo.publish.ui.composition.menu.FilterMenu;
import com.tencent.firevideo.publish.ui.player.PlayerManager;

import tv.fenvavex.videocore.play.IPlayer;
import tv.fenvavex.videocore.play.VideoPlayer;

public class CompositionSingleActivity extends CommonActivity implements CompositionSingleContract.CompositionSingleView {

    @BindView(R.id.fj)
    ImageView ivBack;
    @BindView(R.id.fk)
    TextView tvTitle;
    @BindView(R.id.gh)
    TextView tvSave;
    @BindView(R.id.gi)
    TextView tvPublish;
    @BindView(R.id.fm)
    LinearLayout llEditing;
    @BindView(R.id.gg)
    RelativeLayout rlTitleBar;
    @BindView(R.id.gl)
    VideoAspectRadioFrameLayout flPlayerContent;
    /**
     * This is not bound by ButterKnife. It is created in startPlayer and released and nulled on
     * every surface rebuild or destruction.
     */
    VideoPlayer player;
    @BindView(R.id.gm)
    ImageView ivPlayStatus;

    @BindView(R.id.gv)
    AspectRatioMenu menuRatio;
    @BindView(R.id.gw)
    FilterMenu menuFilter;
    @BindView(R.id.gz)
    ImageView ivMenuFilter;
    @BindView(R.id.h0)
    TextView tvMenuFilter;
    @BindView(R.id.gy)
    LinearLayout llMenuFilter;
    @BindView(R.id.h2)
    ImageView ivMenuMusic;
    @BindView(R.id.h3)
    TextView tvMenuMusic;
    @BindView(R.id.h1)
    LinearLayout llMenuMusic;
    @BindView(R.id.gx)
    LinearLayout llMenu;

    private CompositionSingleContract.CompositionSinglePresenter presenter;
    /**
     * This is set by onTemplateModified and cleared by a save, alongside the save button's enabled
     * state.
     */
    private boolean modified = false;
    private PlayerManager playerManager;
    SurfaceView surfaceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // playerManager and both menu listeners are set before loadTemplate. That way they are
        // ready if the presenter calls showTemplate or setAspectRatio during the load.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad);
        ButterKnife.bind(this);
        playerManager = new PlayerManager();
        menuFilter.setVisibilityChangedListener(visibilityListener);
        menuRatio.setMenuActionListener(ratioListener);
        presenter = new CompositionSinglePresenterImpl(this);
        presenter.loadTemplate(getIntent().getExtras());
    }

    /**
     * The lifecycle steps escalate: pause here, stop in onStop, and release in onDestroy. Each is
     * skipped when no player exists.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            player.pause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (player != null) {
            player.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
        }
    }

    @Override
    public void showTemplate(ITemplateMutable template) {
        playerManager.setTemplate(template);
        surfaceView = new SurfaceView(this);
        long pos = player == null ? 0 : player.getCurrentPosition();
        surfaceView.getHolder().addCallback(new PlayerSurfaceCallback(pos, player != null && player.isPlaying()));
        if (player != null) {
            player.release();
            player = null;
        }
        flPlayerContent.setAspectRatio(template.videoRatio());
        flPlayerContent.removeAllViews();
        flPlayerContent.addView(surfaceView);
        // Publishing is enabled only when the template has at least one item. For example,
        // obtainItemsSize() of 0 leaves it disabled.
        tvPublish.setEnabled(template.obtainItemsSize() > 0);
    }

    @Override
    public void showError(String err) {
    }

    @Override
    public void onPreviewReset() {
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showVideoFrame(Bitmap frame) {
        menuFilter.setVideoFrame(frame);
        menuFilter.show();
        llMenu.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        ConfirmDialog.show(this, "确定要放弃本次编辑吗？", "确定", "取消", new ConfirmDialog.ConfirmDialogListener() {

            @Override
            public void onConfirm() {
                finish();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onDismiss() {
            }

        });
    }

    @OnClick(R.id.fj)
    public void onViewClicked() {
        onBackPressed();
    }

    @OnClick(R.id.gy)
    public void onLlMenuFilterClicked() {
        if (player != null) {
            presenter.requestVideoFrame(player.getCurrentPosition());
        }
    }

    @OnClick(R.id.h1)
    public void onLlMenuMusicClicked() {

    }


    @Override
    public void onTemplateModified() {
        modified = true;
        tvSave.setEnabled(true);
    }

    @OnClick(R.id.gh)
    public void onTvSaveClicked() {
        modified = false;
        tvSave.setEnabled(false);
    }

    @OnClick(R.id.gi)
    public void onTvPublishClicked() {
        presenter.publish();
    }

    @SuppressLint("CheckResult")
    private void startPlayer(Surface surface, final long start, boolean wasPlaying) {
        player = playerManager.createPlayer(surface, 1, start);
        if (player != null) {
            player.setPlayerListener(new IPlayer.PlayerListener() {
                @Override
                public void onPositionChanged(long position) {
                    Log.d("CompositionActivity", position + " position");
                }

                @Override
                public void onStatusChanged(IPlayer.PlayerStatus status) {
                    Log.d("CompositionActivity", status + " status");
                    if (status != IPlayer.PlayerStatus.PLAYING) {
                        ivPlayStatus.setVisibility(View.VISIBLE);
                    }
                }
            });
            // Step back a little when resuming from the very end of the video
            long seek = start == player.getDuration() ? start - 100000 : start;
            player.seekTo(seek);
            if (wasPlaying) {
                player.play();
            }
        }
    }

    @OnClick(R.id.gm)
    public void onPlayActionClicked() {
        if (player != null) {
            if (player.getCurrentPosition() >= player.getDuration() - 10000) {
                player.seekTo(0);
            }
            player.play();
            ivPlayStatus.setVisibility(View.GONE);
        } else {
            presenter.loadTemplate(getIntent().getExtras());
        }
    }

    @OnClick(R.id.gl)
    public void onPauseClicked() {
        if (player != null) {
            player.pause();
        }
        ivPlayStatus.setVisibility(View.VISIBLE);
    }

    /**
     * This callback holds a snapshot of position and play state. Each surfaceChanged, which
     * follows surfaceCreated and repeats on every size change, saves the live player's state,
     * releases it and starts a new one on this surface. surfaceDestroyed saves the state and tears
     * the player down, so a later surfaceChanged resumes from the same point.
     */
    private class PlayerSurfaceCallback implements SurfaceHolder.Callback2 {
        long position;
        boolean wasPlaying;

        PlayerSurfaceCallback(long position, boolean wasPlaying) {
            this.position = position;
            this.wasPlaying = wasPlaying;
        }

        @Override
        public void surfaceRedrawNeeded(SurfaceHolder holder) {
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Log.d("CompositionActivity", holder + " surfaceCreated");
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            Log.d("CompositionActivity", width + "x" + height + " surfaceChanged");
            if (player != null) {
                position = player.getCurrentPosition();
                wasPlaying = player.isPlaying();
                player.release();
                player = null;
            }
            startPlayer(holder.getSurface(), position, wasPlaying);

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (player != null) {
                position = player.getCurrentPosition();
                wasPlaying = player.isPlaying();
                player.stop();
                player.release();
                player = null;
            }
        }
    }

    /**
     * The starting value of 0 makes the first setAspectRatio rebuild the surface for any nonzero
     * ratio.
     */
    private float currentRatio = 0f;

    /**
     * presenter is read when the ratio changes rather than when this field is created. That works
     * because the field initializer runs before onCreate assigns presenter.
     */
    private AspectRatioMenu.RatioChangeListener ratioListener = new AspectRatioMenu.RatioChangeListener() {
        @Override
        public void onRatioChanged(float newRatio) {
            presenter.changeAspectRatio(newRatio);
        }
    };

    @Override
    public void setAspectRatio(float ratio) {
        if (ratio == currentRatio && player != null) {
            player.refresh();
        } else {
            currentRatio = ratio;
            playerManager.setAspectRatio(ratio);
            surfaceView = new SurfaceView(this);
            long pos = player == null ? 0 : player.getCurrentPosition();
            surfaceView.getHolder().addCallback(new PlayerSurfaceCallback(pos, player != null && player.isPlaying()));
            if (player != null) {
                player.release();
                player = null;
            }
            flPlayerContent.setAspectRatio(ratio);
            flPlayerContent.removeAllViews();
            flPlayerContent.addView(surfaceView);
        }
    }

    private CompositionMenu.VisibilityChangedListener visibilityListener = new CompositionMenu.VisibilityChangedListener() {
        @Override
        public void onVisibilityChanged(CompositionMenu menu, int visibility) {
            // The main menu is the inverse of the filter menu. It shows only when the filter menu
            // is GONE, and is hidden for both VISIBLE and INVISIBLE.
            llMenu.setVisibility(visibility == View.GONE ? View.VISIBLE : View.GONE);
        }
    };
}
