/*
 * An Android activity that lets a user fill the slots of a video template and then preview, edit
 * and publish the result. A presenter is built on the first resume and talks back through the
 * TemplateContract.View callbacks: onTemplateLoaded stores the template, onItemIdChanged opens the
 * video chooser or recorder fragment for the selected slot, and onAllFilled builds the playback
 * chain. That chain runs from a TextureView surface through PlayerHelper to a VideoPlayer wrapped
 * by FramePlaybackController. Player progress and status fan out to the registered listeners, the
 * timeline and the sticker container. Overlay fragments handle template preview, sample playback
 * and clip cropping, and sticker editing uses a slide-in list. The shared fields template,
 * selectedItemId, edited/changed and playbackState tie these paths together. finish() releases
 * everything on an IO thread before the activity really closes.
 */
package com.tencent.firevideo.modules.publish.ui.composition.template;

import com.tencent.firevideo.common.utils.resource.ResourceUtils;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.PageReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.component.activity.CommonActivity;
import com.tencent.firevideo.common.component.dialog.DialogUtils;
import com.tencent.firevideo.common.utils.anim.SimpleAnimationListener;
import com.tencent.firevideo.common.utils.Logger;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.utils.file.ExternalStorageUtil;
import com.tencent.firevideo.common.utils.file.FileUtil;
import com.tencent.firevideo.library.time.TimeUtils;
import com.tencent.firevideo.library.view.aspectratioframelayout.VideoAspectRadioFrameLayout;
import com.tencent.firevideo.modules.publish.PublishConstants;
import com.tencent.firevideo.modules.publish.common.PublishContext;
import com.tencent.firevideo.modules.publish.common.TemplateClipHelper;
import com.tencent.firevideo.modules.publish.util.TemplateUtils;
import com.tencent.firevideo.modules.publish.manager.PublishManager;
import com.tencent.firevideo.modules.publish.report.PublishReporter;
import com.tencent.firevideo.modules.publish.scene.draft.api.IDraftItem;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplate;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplateItem;
import com.tencent.firevideo.modules.publish.scene.template.model.Template;
import com.tencent.firevideo.modules.publish.scene.template.model.TemplateVideoClip;
import com.tencent.firevideo.modules.publish.sticker.StickerHelper;
import com.tencent.firevideo.modules.publish.sticker.model.FontInfo;
import com.tencent.firevideo.modules.publish.sticker.model.Sticker;
import com.tencent.firevideo.modules.publish.sticker.model.StickerManager;
import com.tencent.firevideo.modules.publish.sticker.stickerlist.StickerListLayout;
import com.tencent.firevideo.modules.publish.sticker.view.StickerContainer;
import com.tencent.firevideo.modules.publish.ui.DraftEditor;
import com.tencent.firevideo.modules.publish.ui.clipsingle.ClipItem;
import com.tencent.firevideo.modules.publish.ui.clipsingle.ClipModel;
import com.tencent.firevideo.modules.publish.ui.composition.FramePlaybackController;
import com.tencent.firevideo.modules.publish.ui.composition.PlaybackState;
import com.tencent.firevideo.modules.publish.ui.player.CompositionPlayerControlView;
import com.tencent.firevideo.modules.publish.ui.player.PlayerHelper;
import com.tencent.firevideo.modules.publish.ui.videochoose.ChooseRule;
import com.tencent.firevideo.modules.publish.ui.videochoose.VideoChooseFragment;
import com.tencent.firevideo.modules.publish.ui.videorecord.RecordRule;
import com.tencent.firevideo.modules.publish.ui.videorecord.beautymenu.RecordBeautyRegulationMenu;
import com.tencent.firevideo.common.global.eventbus.GlobalEventBus;
import com.tencent.firevideo.modules.publish.ui.videorecord.event.RecordStateEvent;
import com.tencent.firevideo.modules.publish.ui.videorecord.record.VideoRecordFragment;
import com.tencent.firevideo.modules.publish.ui.view.AlphaTarget;
import com.tencent.firevideo.modules.publish.ui.view.ClickGuard;
import com.tencent.firevideo.presentation.module.media.track.FrameTrack;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.fenvavex.videocore.data.TimeRange;
import tv.fenvavex.videocore.data.VideoSize;
import tv.fenvavex.videocore.play.IPlayer;
import tv.fenvavex.videocore.play.VideoPlayer;

/**
 * 模板合成页
 */
public class TemplateCompositionActivity extends CommonActivity implements TemplateCompositionVideosMenu.MenuActionListener, TemplateContract.View {

    /**
     * Root of the playback page. Its visibility is read throughout as "the player is showing", it
     * carries page-visit reporting, and it is disabled while overlay fragments are up.
     */
    @BindView(R.id.io)
    TemplateReportFramLayout mPlayerContainerFl;

    /**
     * Holds the TextureView and is sized to the template's video ratio; the sticker container is
     * added to its parent with the same width and height.
     */
    @BindView(R.id.it)
    VideoAspectRadioFrameLayout mPlayerContentFl;

    @BindView(R.id.iu)
    CompositionPlayerControlView mPlayerControlView;

    @BindView(R.id.iw)
    TemplateCompositionVideosMenu mEditMenu;

    /**
     * Shown during drags; its touch listener returns true, so it swallows touches to everything
     * beneath it.
     */
    @BindView(R.id.iz)
    ImageView mGlobalCoverIv;

    @BindView(R.id.is)
    FrameLayout mPlayerFl;

    @BindView(R.id.iv)
    LinearLayout mStickerListEnterLayout;

    @BindView(R.id.ix)
    StickerListLayout mStickerListLayout;

    @BindView(R.id.ip)
    ConstraintLayout mTitleBarCl;

    /**
     * Host for the preview, sample-player and frame-crop fragments, which replace R.id.iy; made
     * visible when one is added and hidden again after the crop fragment is removed.
     */
    @BindView(R.id.iy)
    FrameLayout mOtherFrameLayout;

    @BindView(R.id.sk)
    RecordBeautyRegulationMenu clBeautyMenu;

    /**
     * Filled through addListener with duplicates skipped; notified of progress, seeks, surface
     * readiness, template and item changes, and release.
     */
    private List<TemplateContract.Listener> listeners;
    /**
     * Last known player status; onProgress keeps the previous value when there is no player or it
     * reports a null status.
     */
    private IPlayer.PlayerStatus playerStatus;
    private PublishContext.TemplateReportParams templateReportInfo;
    private VideoChooseFragment chooseFragment;
    private VideoRecordFragment recordFragment;
    /**
     * Creates the VideoPlayer for each surface. It is replaced in setupPlayer and set to null by
     * releasePlayer, so every use checks for null first.
     */
    private PlayerHelper playerManager;
    /**
     * Position (in microseconds) and autoplay flag to apply when the surface becomes available. It
     * is saved on surface destruction and cleared by releasePlayer.
     */
    private PlaybackState playbackState;
    /**
     * Created once on the first chooser open and reused; showVideoChoose rewrites its item id,
     * durations and speed ranges for each slot.
     */
    private ChooseRule chooseRule;
    private StickerContainer stickerMenu;
    /**
     * Page currently reported as entered or left. It switches between the player container, the
     * sticker list, the chooser and the recorder.
     */
    private PageReporter.IPageReporter pageReporter;
    /**
     * Drives the VideoPlayer over the template timeline with a play range, looping, seeking and
     * play/pause; created in setupPlayer and released in releasePlayer.
     */
    private FramePlaybackController timelinePlayer;

    private TemplateContract.Presenter presenter;
    /**
     * Back press asks for confirmation only when both changed and edited are true. Every local
     * edit sets both, and the presenter can set each one separately.
     */
    private boolean changed;
    private boolean edited;
    /**
     * Slot currently being filled, where -1 means none. Chooser and recorder callbacks read it
     * when they fire, so a late result lands in the current slot.
     */
    private int selectedItemId;
    /**
     * Keeps onDraftFound from stacking more than one draft dialog.
     */
    private boolean draftDialogShown;
    private VideoPlayer currentPlayer;
    private TemplateVideoFrameFragment frameFragment;
    /**
     * Taken from the intent's "back" extra. It picks the exit animation and, in the first
     * setupPlayer, the saved start position; setupPlayer then clears it.
     */
    private boolean backMode;
    /**
     * Makes the first selected slot open the chooser even if a record fragment exists, unless
     * entry mode is 4.
     */
    private boolean firstSelection = true;
    /**
     * Created once and kept across setupPlayer calls, which re-add it to mPlayerContentFl each
     * time.
     */
    private View textureView;
    private List<Sticker> stickers;
    /**
     * While true, back press shows the sticker discard dialog instead of leaving the page.
     */
    private boolean stickerListShown;

    /**
     * Links the TextureView's surface lifecycle to the player: a new surface builds a player at
     * the saved position, and a destroyed surface saves the position and releases the player.
     */
    private class SurfaceTextureHandler implements TextureView.SurfaceTextureListener {

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            Logger.info("TemplateCompositionActivity", "onSurfaceTextureAvailable width is " + width
                    + "height is + " + height);
            // playbackState is created in setupPlayer before this listener is set, so it is
            // present when the first surface arrives.
            preparePlayer(new Surface(surfaceTexture), new VideoSize(width, height), playbackState.playTime, playbackState.needPlay);
            setPlayerContainerEnabled(true);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            Logger.info("TemplateCompositionActivity", "onSurfaceTextureSizeChangedwidth is " + width
                    + "height is " + height, new Object[0]);
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // The position is saved and autoplay turned off, so a later surface resumes paused at
            // the same place.
            if (currentPlayer != null) {
                if (playbackState != null) {
                    playbackState.playTime = currentPlayer.getCurrentPosition();
                    playbackState.needPlay = false;
                }
                currentPlayer.release();
            }
            // Returning false tells TextureView not to release the SurfaceTexture itself, so it is
            // released explicitly here.
            surface.release();
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        }
    }

    /**
     * Fans player events out in a fixed order: contract listeners first, then the timeline
     * controller, then the sticker container.
     */
    IPlayer.PlayerListener playerListener = new IPlayer.PlayerListener() {
        @Override
        public void onProgress(long position) {
            for (TemplateContract.Listener listener : listeners) {
                // The assignment refreshes playerStatus from the live player before passing it on.
                // With no player or a null status, the previous value is reused.
                listener.onProgress(position, playerStatus = currentPlayer != null && currentPlayer.getStatus() != null
                        ? currentPlayer.getStatus() : playerStatus);
            }
            // Stored because onStatusChanged receives no position and re-sends this last one to
            // the listeners.
            currentPosition = position;

            if (timelinePlayer != null) {
                timelinePlayer.onProgress(position);
            }

            if (stickerMenu != null) {
                stickerMenu.onProgress(position, playerStatus);
            }
        }

        @Override
        public void onStatusChanged(IPlayer.PlayerStatus playerStatus) {
            Logger.info("TemplateCompositionActivity", "PlayerListener onStatusChanged status = %s", playerStatus);
            for (TemplateContract.Listener listener : listeners) {
                // Stores the new status in the outer field and re-sends the last known position
                // with it.
                listener.onProgress(currentPosition, TemplateCompositionActivity.this.playerStatus = playerStatus);
            }
            // The seek bar is reset each time playback enters PLAYING.
            if (playerStatus == IPlayer.PlayerStatus.PLAYING && mPlayerControlView != null) {
                mPlayerControlView.resetSeekBar();
            }

            if (timelinePlayer != null) {
                timelinePlayer.onStatusChanged(playerStatus);
            }
        }
    };

    private ITemplate template;
    /**
     * Receives the crop fragment's result. Both paths run previewPlay() on an IO thread, then
     * remove the fragment on the main thread and re-enter the page left in onItemCrop.
     */
    private TemplateVideoFrameFragment.Callback frameCallback =
            new TemplateVideoFrameFragment.Callback() {

                @SuppressLint("CheckResult")
                @Override
                public void onFinish(TemplateVideoFrameFragment frag, ClipModel clip) {
                    // Re-enabled at once, undoing the disable done in onItemCrop.
                    setPlayerContainerEnabled(true);
                    Logger.info("TemplateCompositionActivity", "onFrameCallback - " + clip + "  : " + SystemClock.elapsedRealtime());

                    final DialogFragment clipLoadingDialog = DialogUtils.showLoading(TemplateCompositionActivity.this, "正在处理视频", false);

                    // previewPlay() runs first. The fragment is removed only in the later
                    // consumer, after that step has finished.
                    Observable.just(frag).map(fragment -> {
                        fragment.previewPlay();
                        return fragment;
                    }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(fragment -> {
                        DialogUtils.dismiss(clipLoadingDialog);
                        getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                        mOtherFrameLayout.setVisibility(View.GONE);
                        frameFragment.setUserVisibleHint(false);
                        frameFragment = null;
                        // Pairs with PageReporter.pageLeave in onItemCrop.
                        PageReporter.pageEnterInto(pageReporter);

                        // A null clip just closes the crop page. A clip is applied only to a slot
                        // that exists and is editable, and it marks the work as edited and
                        // changed.
                        if (clip != null) {
                            final ITemplateItem item = template.obtainItem(clip.getItemId());
                            if (item != null && item.editable()) {
                                TemplateUtils.applyClipResult(item, clip);
                                edited = true;
                                changed = true;
                                presenter.updateItem(clip.getItemId(), item);
                            }
                        }
                    }, (Throwable t) -> {
                        t.printStackTrace();
                        DialogUtils.dismiss(clipLoadingDialog);
                    });

                }

                // Removes the crop fragment like onFinish but with no loading dialog, then empties
                // the slot. Clearing makes the template incomplete again, so the player page is
                // hidden and released as in onItemDelete.
                @SuppressLint("CheckResult")
                @Override
                public void onDelete(TemplateVideoFrameFragment frag, ClipModel clip) {
                    setPlayerContainerEnabled(true);
                    Logger.info("TemplateCompositionActivity", "onDeleteCallback - " + clip + "  : " + SystemClock.elapsedRealtime());
                    Observable.just(frag).map(fragment -> {
                        fragment.previewPlay();
                        return fragment;
                    }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(fragment -> {
                        getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                        mOtherFrameLayout.setVisibility(View.GONE);
                        frameFragment.setUserVisibleHint(false);
                        frameFragment = null;
                        PageReporter.pageEnterInto(pageReporter);

                        edited = true;
                        changed = true;
                        presenter.clearItem(clip.getItemId());

                        animateTitleBarOut();
                        // releasePlayer also stores the timeline position in
                        // TemplateContract.savedPosition.
                        releasePlayer();
                    }, (Consumer<Throwable>) Throwable::printStackTrace);
                }

            };
    /**
     * Last position from onProgress, in the same microsecond units the timeline seeks with.
     */
    private long currentPosition;

    /**
     * Window flags and the extras class loader are set before super.onCreate and setContentView so
     * they apply from the start.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Lets Template parcelables in the extras unmarshal with the app's class loader when
        // presenter.init reads them.
        getIntent().setExtrasClassLoader(Template.class.getClassLoader());
        // Read before super.onCreate() so backMode already holds the intent value for
        // overrideExitAnimation() and setupPlayer().
        backMode = getIntent().getBooleanExtra("back", false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.template_composition);
        // Keeps the screen awake for as long as this window is shown.
        getWindow().getDecorView().setKeepScreenOn(true);
        // Write access to external storage is required; the two strings are passed to the base
        // activity's permission request.
        addRequiredPermission("android.permission.WRITE_EXTERNAL_STORAGE", getString(R.string.ir),
                getString(R.string.rt));
        // Without storage permission the page cannot work, so the process is ended.
        setOnPermissionChangedListener(granted -> {
            if (!granted) {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        // Views are bound before the event bus registration, so onRecordStateChange never sees
        // unbound fields; the bus is unregistered in releaseResources.
        ButterKnife.bind(this);
        GlobalEventBus.register(this);
    }

    /**
     * The first resume with no template builds the views and presenter. Later resumes re-sync the
     * timeline and refresh the presenter. Nothing happens while the inherited forbid flag is set.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!forbid) {
            if (template == null) {
                setupViews();
            } else {
                if (timelinePlayer != null) {
                    // Seeks the timeline to the position it already holds, re-applying that point
                    // after onPause paused it.
                    timelinePlayer.seekTo(timelinePlayer.getCurrentPosition());
                }
                // The presenter refreshes only while the player is shown or an item is selected;
                // selectedItemId -1 means none is selected.
                if (mPlayerContainerFl.getVisibility() == View.VISIBLE || selectedItemId != -1) {
                    presenter.refresh();
                }
            }
        }
    }

    /**
     * In back mode the page leaves with the a2/a3 transition instead of the base activity's
     * default.
     */
    @Override
    protected void overrideExitAnimation() {
        if (!backMode) {
            super.overrideExitAnimation();
        } else {
            overridePendingTransition(R.anim.a2, R.anim.a3);
        }
    }

    /**
     * Turns off the base activity's slide-back, so leaving always goes through onBackPressed and
     * its confirmation.
     */
    @Override
    protected boolean canSlideBack() {
        return false;
    }

    /**
     * Pauses the timeline when the activity leaves the foreground; onResume re-seeks it but does
     * not restart play.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (timelinePlayer != null) {
            timelinePlayer.pause();
        }
    }

    /**
     * If finish() ran, releaseResources already ran on its IO task, so the finishing flag stops a
     * second release here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!finishing) {
            releaseResources();
        }
    }

    /**
     * Record states 102 and 103 add if_record=1 to the presenter's report parameters; any other
     * state is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecordStateChange(final RecordStateEvent recordStateEvent) {
        switch (recordStateEvent.getState()) {
            case 102:
            case 103:
                HashMap<String, String> params = new HashMap<>(1);
                params.put("if_record", "1");
                presenter.putReportParams(params);
                break;
            default:
                break;
        }

    }

    /**
     * Runs once, on the first resume with no template. presenter.init receives the intent extras,
     * and the menu, control view and fragment lifecycle hooks are wired here.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupViews() {
        stickerMenu = new StickerContainer(this.getHostContext());
        stickerMenu.setOnTouchAble(false);
        presenter = new TemplatePresenterImpl(this);
        presenter.init(getIntent().getExtras());
        mEditMenu.attachPresenter(this);
        mEditMenu.setMenuActionListener(this);
        mPlayerControlView.setControlerClickListener(controlClickListener);
        mPlayerControlView.addSeekBarListener(seekBarListener);
        // The cover swallows every touch while visible, so nothing below reacts during a drag.
        mGlobalCoverIv.setOnTouchListener((v, event) -> true);
        // The sample-player and crop fragments disable the player container while shown, and their
        // destruction re-enables it. The false argument leaves fragments of child managers out.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
                if (f instanceof TemplateSamplePlayerFragment || f instanceof TemplateVideoFrameFragment) {
                    setPlayerContainerEnabled(true);
                }
            }
        }, false);
    }

    /**
     * The entry is shown only when the template yields a non-empty sticker list. INVISIBLE rather
     * than GONE keeps its space in the layout.
     */
    private void refreshStickerEntry() {
        stickers = StickerHelper.toStickerList(template.getStickers());
        if (stickers != null && stickers.size() > 0) {
            mStickerListEnterLayout.setVisibility(View.VISIBLE);
            mStickerListEnterLayout.setOnClickListener(v -> showStickerList());
            bindStickerListListener();
        } else {
            mStickerListEnterLayout.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Selecting a sticker loops playback over its time range. Cancel restores the backup copies,
     * confirm pushes the template to the presenter, and both restore the full-template range.
     */
    private void bindStickerListListener() {
        mStickerListLayout.setStickerListListener(new StickerListLayout.StickerListCallback() {
            @Override
            public void onStickerSelected(Sticker sticker) {
                if (stickerMenu != null) {
                    stickerMenu.selectSticker(sticker, true);
                    if (timelinePlayer != null) {
                        // The range is built from the sticker's start and duration. A sticker
                        // starting at 2,000,000 us lasting 1,500,000 us loops 2.0 to 3.5 s.
                        timelinePlayer.setPlayRange(new TimeRange(sticker.startTimeUs, sticker.getDuration()));
                        timelinePlayer.seekTo(sticker.startTimeUs);
                        timelinePlayer.setLooping(true);
                    }
                    if (currentPlayer != null) {
                        currentPlayer.requestAudioFocus(TemplateCompositionActivity.this, true);
                    }
                    if (timelinePlayer != null) {
                        timelinePlayer.play();
                    }
                }
            }

            @Override
            public void onCancel(List<Sticker> backup) {
                updateStickers(backup);

                resetTimelineRange();
            }

            @Override
            public void onConfirm() {
                presenter.updateTemplate(template);

                hideStickerList();
                stickerMenu.clearSelection();

                resetTimelineRange();
            }
        });
    }

    /**
     * Hides the list and, when the backup is non-empty, puts a new list of sticker.copy() results
     * into both the template and the sticker container. A null or empty backup leaves the current
     * stickers as they are.
     */
    private void updateStickers(List<Sticker> backup) {
        hideStickerList();
        if (backup != null && backup.size() > 0) {
            List<Sticker> newList = new ArrayList<>();
            for (Sticker sticker : backup) {
                newList.add(sticker.copy());
            }
            template.updatedStickers(newList);
            stickerMenu.replaceStickers(newList);
        }
    }

    /**
     * The player page is left, and playback is paused before the list slides in. Data, visibility
     * and the reporter switch happen only once the animation ends.
     */
    private void showStickerList() {
        PublishReporter.reportStickerEntry(templateReportInfo);

        PageReporter.pageLeave(mPlayerContainerFl);
        stickerListShown = true;
        if (timelinePlayer != null && timelinePlayer.isPlaying()) {
            timelinePlayer.pause();
        }

        Animation slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.ac);
        mStickerListLayout.clearAnimation();
        mStickerListLayout.setAnimation(slideInAnimation);
        slideInAnimation.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                mStickerListLayout.setData(template.getStickers());
                mStickerListLayout.setTemplateReportInfo(templateReportInfo);
                mStickerListLayout.setVisibility(View.VISIBLE);
                mStickerListLayout.setPageVisit(true);
                // The sticker list becomes the page that is reported.
                pageReporter = mStickerListLayout;
                mStickerListEnterLayout.setVisibility(View.INVISIBLE);
                setTitleBarVisible(false);
                mPlayerControlView.setVisibility(View.INVISIBLE);
            }
        });
        slideInAnimation.start();
    }

    /**
     * Unlike showStickerList, the player UI is restored when the slide-out animation starts, and
     * page-visit reporting stops before it.
     */
    private void hideStickerList() {
        stickerListShown = false;
        if (timelinePlayer != null && timelinePlayer.isPlaying()) {
            timelinePlayer.pause();
        }

        Animation slideOutAnimation = AnimationUtils.loadAnimation(this, R.anim.ad);
        mStickerListLayout.clearAnimation();
        mStickerListLayout.setAnimation(slideOutAnimation);
        mStickerListLayout.setPageVisit(false);
        slideOutAnimation.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mStickerListLayout.setVisibility(View.GONE);
                mStickerListLayout.resetSelection(true);
                mStickerListEnterLayout.setVisibility(View.VISIBLE);
                setTitleBarVisible(true);
                mPlayerControlView.setVisibility(View.VISIBLE);
            }
        });
        slideOutAnimation.start();
        // Re-enters the player page, pairing with pageLeave in showStickerList.
        PageReporter.pageEnterInto(mPlayerContainerFl);
    }

    /**
     * Showing the title bar uses the cz bottom margin on the container and the fy top margin on
     * the player. Hiding it uses dw and a zero top margin, so the player moves up into the freed
     * space.
     */
    private void setTitleBarVisible(boolean visible) {
        ConstraintLayout.LayoutParams playerContainerParams = (ConstraintLayout.LayoutParams) mPlayerContainerFl.getLayoutParams();
        FrameLayout.LayoutParams playerParams = (FrameLayout.LayoutParams) mPlayerFl.getLayoutParams();

        if (visible) {
            mTitleBarCl.setVisibility(View.VISIBLE);
            playerContainerParams.bottomMargin = ResourceUtils.getDimensionPixelSize(R.dimen.cz);
            playerParams.topMargin = ResourceUtils.getDimensionPixelSize(R.dimen.fy);
        } else {
            mTitleBarCl.setVisibility(View.GONE);
            playerContainerParams.bottomMargin = ResourceUtils.getDimensionPixelSize(R.dimen.dw);
            playerParams.topMargin = 0;
        }

        // The edited params are set back on the views so the new margins take effect in layout.
        mPlayerContainerFl.setLayoutParams(playerContainerParams);
        mPlayerFl.setLayoutParams(playerParams);
    }

    /**
     * Shares the activity monitor with releasePlayer, so creation and teardown of currentPlayer do
     * not interleave. The player is attached, seeked, started and given sections only when both
     * currentPlayer and timelinePlayer exist. The listeners and sticker container are updated
     * either way.
     */
    private synchronized void preparePlayer(Surface surface, VideoSize videoSize, long position, boolean needPlay) {
        Logger.info("TemplateCompositionActivity", "preRecordPlayer - playTime(%s) -  needPlay(%s)",  position, needPlay);
        currentPlayer = playerManager.createPlayer(surface, videoSize, 1, position);
        if (currentPlayer != null && timelinePlayer != null) {
            attachPlayer(true);
            timelinePlayer.seekTo(position);
            if (needPlay) {
                currentPlayer.requestAudioFocus(this, true);
                timelinePlayer.play();
            }
            mPlayerControlView.setSections(playerManager.getSections());
            // The control view takes milliseconds, so a 1,500,000 us position shows as 1500 ms.
            mPlayerControlView.updateTime(TimeUtils.usToMs(position), TimeUtils.usToMs(currentPlayer.getDuration()));

            currentPlayer.addListener(playerListener);
        }
        // Listeners get the surface and timeline even when player creation returned null.
        for (TemplateContract.Listener listener : listeners) {
            listener.onSurfaceReady(surface, timelinePlayer, mPlayerContentFl);
        }

        addStickerContainer(mPlayerContentFl, timelinePlayer);
    }

    /**
     * Looping follows the flag. With false and no range set, the range becomes the whole template,
     * for example 15,000 ms giving 0 to 15,000,000 us; preparePlayer passes true, which skips that
     * branch.
     */
    private void attachPlayer(boolean boPlayFromStart) {
        timelinePlayer.setVideoPlayer(currentPlayer);
        timelinePlayer.setLooping(boPlayFromStart);
        if (!boPlayFromStart && timelinePlayer.getPlayRange() == null && template != null) {
            timelinePlayer.setPlayRange(new TimeRange(0, template.durationMs() * 1000L));
        }
    }
    /**
     * Brings back looping over the full template after a sticker narrowed the range; nothing
     * happens without a timeline or template.
     */
    private void resetTimelineRange() {
        if (timelinePlayer != null && template != null) {
            timelinePlayer.setLooping(true);
            timelinePlayer.setPlayRange(new TimeRange(0, template.durationMs() * 1000L));
        }
    }

    /**
     * Presses rejected by ClickGuard.canClick(600) are ignored. The sticker list gets its own
     * discard dialog, and otherwise playback is paused while leaving is decided.
     */
    @Override
    public void onBackPressed() {
        if (ClickGuard.canClick(600)) {
            if (stickerListShown) {
                DialogUtils.showDialog(this, ResourceUtils.getString(R.string.exit_edit_discard_title), ResourceUtils.getString(2131296418), ResourceUtils.getString(R.string.dn), new DialogUtils.DialogCallback2() {
                    @Override
                    public void onConfirm() {
                        updateStickers(mStickerListLayout.getBackupStickers());
                    }
                });
                return;
            }

            // Captured before pausing, so cancelling the dialog resumes only if playback was
            // running.
            boolean shouldResumePlay = playerManager != null && playerManager.getPlayer() != null && playerManager.getPlayer().isPlaying();
            if (playerManager != null) {
                playerManager.pause();
            }
            // Confirmation is needed only when both flags are set. In either branch the click is
            // reported as "4" from the player page or "3" from the slot page, then the activity
            // finishes and the StickerManager is cleared.
            if (edited && changed) {
                DialogUtils.showDialog(TemplateCompositionActivity.this, ResourceUtils.getString(R.string.exit_edit_discard_title),
                        ResourceUtils.getString(R.string.exit_edit_confirm), ResourceUtils.getString(R.string.dn), new DialogUtils.DialogCallback2() {
                            @Override
                            public void onConfirm() {
                                boolean visible = mPlayerContainerFl.getVisibility() == View.VISIBLE;
                                PublishReporter.reportClick(templateReportInfo, visible ? "4" : "3", mEditMenu.getShotSize());
                                if (visible) {
                                    mPlayerContainerFl.setPageVisit(false);
                                }
                                finish();
                                StickerManager.getInstance().clear();
                            }

                            @Override
                            public void onCancel() {
                                if (shouldResumePlay && playerManager != null) {
                                    playerManager.resume();
                                }
                            }
                        });
            } else {
                boolean visible = mPlayerContainerFl.getVisibility() == View.VISIBLE;
                PublishReporter.reportClick(templateReportInfo, visible ? "4" : "3", mEditMenu.getShotSize());
                if (visible) {
                    mPlayerContainerFl.setPageVisit(false);
                }
                finish();
                StickerManager.getInstance().clear();
            }

        }
    }

    /**
     * Delegates to onBackPressed, then reports "0" if the player page is still visible.
     */
    @OnClick
    public void close() {
        onBackPressed();
        if (mPlayerContainerFl.getVisibility() == View.VISIBLE) {
            PublishReporter.reportClick(templateReportInfo, "0");
        }
    }

    /**
     * Guarded by the template check and ClickGuard. A template shorter than
     * MIN_PUBLISH_DURATION_MS only shows a toast, and the "1" click is reported in both cases when
     * the player page is visible.
     */
    @OnClick
    public void publish() {
        if (template != null && ClickGuard.canClick(600)) {
            if (template.durationMs() < PublishConstants.MIN_PUBLISH_DURATION_MS) {
                ToastHelper.show(R.string.qx);
            } else {
                presenter.publish();
            }
            if (mPlayerContainerFl.getVisibility() == View.VISIBLE) {
                PublishReporter.reportClick(templateReportInfo, "1");
            }
        }

    }

    /**
     * A timeline parked exactly at its end rewinds to 0 first. Audio focus is requested before
     * play.
     */
    private void playFromStart() {
        if (timelinePlayer != null) {
            if (timelinePlayer.getCurrentPosition() == timelinePlayer.getEndPosition()) {
                timelinePlayer.seekTo(0);
            }
            if (currentPlayer != null) {
                currentPlayer.requestAudioFocus(this, true);
            }
            timelinePlayer.play();
        }
    }

    /**
     * Toggles playback; resuming uses the same rewind-at-end and audio-focus steps as
     * playFromStart.
     */
    @OnClick
    public void playerClick() {
        if (timelinePlayer != null) {
            if (timelinePlayer.isPlaying()) {
                timelinePlayer.pause();
            } else {
                if (timelinePlayer.getCurrentPosition() == timelinePlayer.getEndPosition()) {
                    timelinePlayer.seekTo(0);
                }
                if (currentPlayer != null) {
                    currentPlayer.requestAudioFocus(this, true);
                }
                timelinePlayer.play();
            }
        }
    }

    /**
     * Play goes to playFromStart. Pause goes to playerClick, which pauses when playing and
     * otherwise starts play.
     */
    CompositionPlayerControlView.PlayControlListener controlClickListener = new CompositionPlayerControlView.PlayControlListener() {
        @Override
        public void onPlayClick() {
            Logger.info("TemplateCompositionActivity", "PlayControlView onPlayClick");
            playFromStart();
        }

        @Override
        public void onPauseClick() {
            Logger.info("TemplateCompositionActivity", "PlayControlView onPauseClick");
            playerClick();
        }
    };

    /**
     * Seeks only on user drags, with progress in milliseconds: 2500 becomes 2,500,000 us. Touch
     * start and stop compare the slot under the thumb.
     */
    SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        private boolean wasPlaying;

        private int startIndex = 0;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            Logger.info("TemplateCompositionActivity", String.format("PlayControlView onProgressChanged "
                    + "progress = %s,fromUser = %s", progress, fromUser));
            if (timelinePlayer != null) {
                if (fromUser) {
                    timelinePlayer.seekTo(TimeUtils.msToUs(progress));
                }
            }

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (template != null) {
                Logger.info("TemplateCompositionActivity", "PlayControlView onStartTrackingTouch");
                // The thumb's fraction of max maps onto the template length. Progress 300 of max
                // 1000 on a 20,000 ms template gives 6000 ms, and the slot index at 6000 ms is
                // stored.
                startIndex = TemplateUtils.getItemIndexAt((long) ((seekBar.getProgress() * 1.0f / seekBar.getMax()) * template.durationMs()), template);
                for (TemplateContract.Listener listener : listeners) {
                    listener.onSeekStart(seekBar);
                }
                // A paused timeline gets a seek-bar reset when dragging begins.
                if (timelinePlayer != null && !timelinePlayer.isPlaying()) {
                    mPlayerControlView.resetSeekBar();
                }
                if (currentPlayer != null) {
                    // Remembers whether the player was running, then pauses it directly for the
                    // drag.
                    wasPlaying = currentPlayer.isPlaying();
                    currentPlayer.pause();
                }
            }

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (template != null) {
                Logger.info("TemplateCompositionActivity", "PlayControlView onStopTrackingTouch");
                for (TemplateContract.Listener listener : listeners) {
                    listener.onSeekEnd(seekBar);
                }

                // The same mapping as at touch start. If the thumb now sits in a different slot,
                // the seek bar is reset.
                int currentIndex = TemplateUtils.getItemIndexAt((long) ((seekBar.getProgress() * 1.0f / seekBar.getMax()) * template.durationMs()), template);

                if (currentIndex != startIndex) {
                    // 说明换了片段了, 回退复位
                    mPlayerControlView.resetSeekBar();
                }

                // Resumes through playerManager only when the player was running at touch start.
                if (wasPlaying && playerManager != null) {
                    playerManager.resume();
                }
            }
        }
    };

    @Override
    public Context getHostContext() {
        return this;
    }

    /**
     * The list is created on first use, and a listener equal to one already present is not added
     * again.
     */
    @Override
    public void addListener(TemplateContract.Listener listener) {
        if (listeners == null) {
            listeners = new ArrayList<TemplateContract.Listener>();
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Stores the template and builds report params from its id, its type as a string and its
     * category before notifying listeners.
     */
    @Override
    public void onTemplateLoaded(ITemplate template) {
        this.template = template;
        templateReportInfo = new PublishContext.TemplateReportParams(this.template.templateId(), "" + this.template.type() , template.categoryId());
        for (TemplateContract.Listener listener : listeners) {
            listener.onTemplateChanged(template);
        }
    }

    @Override
    public void setEdited(boolean edited) {
        this.edited = edited;
    }

    @Override
    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    /**
     * Only the first call shows the dialog, posted to the UI thread; confirming it finishes the
     * page.
     */
    @Override
    public void onDraftFound(IDraftItem item) {
        if (draftDialogShown) {
            return;
        }
        runOnUiThread(() -> {
            DialogUtils.showDialog(TemplateCompositionActivity.this, getString(R.string.hj),
                    getString(R.string.gp), null, new DialogUtils.DialogCallback2() {
                        @Override
                        public void onConfirm() {
                           finish();
                        }
                    });
            draftDialogShown = true;
        });
    }

    /**
     * Stores the updated template, rebuilds the report params and tells listeners which slot and
     * index changed.
     */
    @Override
    public void onTemplateChanged(int itemId, int index, ITemplate template) {
        this.template = template;
        this.templateReportInfo = new PublishContext.TemplateReportParams(this.template.templateId(), "" + this.template.type() , template.categoryId());
        for (TemplateContract.Listener listener : listeners) {
            listener.onItemUpdated(itemId, index, template);
        }
    }

    @Override
    public void onPositionUpdate(long position) {
        // Positions are recorded only while no item is selected (selectedItemId -1).
        if (selectedItemId == -1 && playbackState != null) {
            playbackState.playTime = position;
        }
    }

    /**
     * Resumes through playerManager; it is also the dismiss action of the preview and sample
     * fragments.
     */
    @Override
    public void resumePlayer() {
        if (playerManager != null) {
            playerManager.resume();
        }
    }

    /**
     * Set by finish() so onDestroy skips the release already done there.
     */
    private boolean finishing;
    @SuppressLint("CheckResult")
    @Override
    public void finish() {
        // The flag is set first, so an onDestroy that arrives later skips a second release.
        finishing = true;
        // A loading dialog covers the page while release runs. On error only the dialog is
        // dismissed and super.finish() is not called.
        final DialogFragment loadingDialog = DialogUtils.showLoading(this, ResourceUtils.getString(R.string.template_exit_loading), false);

        // Resources are released off the main thread before the page really closes.
        Observable.just(this).map(activity -> {
            releaseResources();
            return activity;
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(activity -> {
            DialogUtils.dismiss(loadingDialog);
            TemplateCompositionActivity.super.finish();
        }, t -> {
            t.printStackTrace();
            DialogUtils.dismiss(loadingDialog);
        });
    }

    /**
     * Opens the chooser for a slot that exists and gives the rule the slot's min and max length.
     * The fragment is created and added only once; later calls reuse it, and resumePlayer() runs
     * in both cases.
     */
    private void showVideoChoose(int itemId) {
        mEditMenu.setArea("2");

        // Entry mode 0 is set only after an edit; showVideoRecord2 sets 4 the same way.
        if (edited) {
            presenter.setEntryMode(0);
        }
        Logger.debug("TemplateCompositionActivity", "itemId is " + itemId);
        ITemplateItem item = template.obtainItem(itemId);
        if (item != null) {
            // The rule is built once from 1 and 3600 seconds in microseconds with choose type 3,
            // and later calls only update it.
            if (chooseRule == null) {
                chooseRule = new ChooseRule(1, TimeUtils.secondsToUs(3600.0F));
                chooseRule.setChooseType(3);
            }
            chooseRule.setTemplateItemId(itemId);
            // Slot lengths are in milliseconds, so 3000 ms becomes a 3,000,000 us minimum.
            chooseRule.setMinDuration(TemplateClipHelper.getItemDuration(item) * 1000L);
            chooseRule.setMaxDuration(TemplateClipHelper.getMaxDuration(item) * 1000L);
            chooseRule.setSpeedRanges(item.speedRanges());

            if (chooseFragment == null) {
                chooseFragment = new VideoChooseFragment();
                chooseFragment.setBottomMargin(mEditMenu.getVideoChooseMenuHeight());
                Intent intent = new Intent();
                intent.putExtra("chooseRule", chooseRule);
                intent.putExtra("template_report_info", templateReportInfo);
                chooseFragment.setArguments(intent.getExtras());
                chooseFragment.setUserVisibleHint(true);
                this.pageReporter = reporterOf(chooseFragment);
                getSupportFragmentManager().beginTransaction().add(R.id.in, chooseFragment)
                        .commitAllowingStateLoss();
                chooseFragment.setActionCallback(() -> {
                    // These callbacks read selectedItemId when they fire, not the itemId passed here,
                    // so a chosen or shot video goes to the currently selected item.
                    chooseFragment.setOnVideoSelectedListener(data -> {
                        edited = true;
                        changed = true;
                        presenter.applyChosenVideo(selectedItemId, data);
                    });

                    chooseFragment.setOnVideoShootListener(() -> showVideoRecord2(selectedItemId));
                    chooseFragment.setOnCloseClickListener(v -> onBackPressed());
                });
            } else {
                // Reusing the fragment only re-shows it, makes it the reported page, refreshes its
                // bottom margin and applies the updated rule.
                chooseFragment.setUserVisibleHint(true);
                this.pageReporter = reporterOf(chooseFragment);
                chooseFragment.setBottomMargin(mEditMenu.getVideoChooseMenuHeight());
                chooseFragment.applyChooseRule(chooseRule);
            }
            chooseFragment.resumePlayer();
        }
    }

    /**
     * Opens the recorder for a slot when DraftEditor returns a rule; a null rule does nothing. The
     * chooser is paused and hidden first, and an existing recorder just takes the new rule.
     */
    private void showVideoRecord2(int itemId) {
        mEditMenu.setArea("2");

        if (edited) {
            presenter.setEntryMode(4);
        }
        RecordRule rule = DraftEditor.createRecordRule(template, itemId);
        if (rule != null) {
            if (chooseFragment != null) {
                chooseFragment.pausePlayer();
                chooseFragment.setUserVisibleHint(false);
            }

            // The first recorder is added only inside DraftEditor.runAfterCheck's callback.
            if (recordFragment == null) {
                DraftEditor.runAfterCheck(this, () ->
                        addVideoRecordFragment(itemId, rule)
                );
            } else {
                recordFragment.setUserVisibleHint(true);
                this.pageReporter = reporterOf(recordFragment);
                recordFragment.updateRecordRule(rule);
            }
        }
    }

    /**
     * Builds the recorder with the rule and beauty menu and wires its three callbacks. The itemId
     * argument is only logged; results go to selectedItemId.
     */
    private void addVideoRecordFragment(int itemId, RecordRule rule) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        recordFragment = new VideoRecordFragment();
        Bundle args = new Bundle();
        args.putParcelable("recordRule", rule);
        recordFragment.setArguments(args);
        recordFragment.setUserVisibleHint(true);
        this.pageReporter = reporterOf(recordFragment);
        recordFragment.setBeautyMenu(clBeautyMenu);
        // Recorded clips go to the item at selectedItemId when confirmed. Only the first path is copied
        // to the gallery.
        recordFragment.setClipsConfirmListener((paths, duration1) -> {
            Logger.info("TemplateCompositionActivity", "showVideoRecord() called with: itemId = [" + itemId + "]");
            edited = true;
            changed = true;
            presenter.applyRecordedVideos(selectedItemId, paths);
            if (paths != null && paths.length > 0) {
                copyVideoToGallery(paths[0]);
            }
        });
        // Going back to the chooser reports action 100201 with small position "2", then removes
        // the recorder.
        recordFragment.setBackChooseListener(() -> {
            Logger.info("TemplateCompositionActivity", "showVideoRecord() called with: itemId = [" + itemId + "]");
            ActionReporter.reportTemplateAction(templateReportInfo, UserActionParamBuilder.create()
                    .smallPosition("2")
                    .actionId(100201));
            removeVideoRecord();
        });
        recordFragment.setPageCloseListener(() -> {
            Logger.info("TemplateCompositionActivity", "showVideoRecord() called with: itemId = [" + itemId + "]");
            onBackPressed();
        });

        // commitNow runs the transaction at once, so the fragment is added before this method
        // returns.
        transaction.add(R.id.in, recordFragment).commitNowAllowingStateLoss();
    }

    /**
     * Runs on the computation scheduler. The copy is named with a 14-digit local timestamp plus
     * ".mp4" in the camera folder, and failures are only logged.
     */
    private void copyVideoToGallery(String videoPath) {
        // 拷贝视频到相册
        Single.create((SingleOnSubscribe<Object>) emitter -> {
            // An empty result means the folder could not be made, and then nothing is copied.
            String outDir = getCameraDir();
            if (!TextUtils.isEmpty(outDir)){
                String filename = outDir + File.separator + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US)
                        .format(Calendar.getInstance().getTimeInMillis()) + ".mp4";
                FileUtil.copyFile(new File(videoPath), new File(filename));
                // 通知相册更新
                ExternalStorageUtil.scanMediaFile(filename);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .subscribe(result -> { }, (Consumer<Throwable>) error -> Logger.info("TemplateCompositionActivity", "copyVideoToGallery: 拷贝到相册失败", error));
    }

    /**
     * Builds the Camera folder under the public DCIM directory, creating it if absent. It returns
     * an empty string when mkdirs fails.
     */
    public String getCameraDir() {
        String directoryPath;
        String sdcardPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath();
        directoryPath = sdcardPath + File.separator + "Camera";
        File dir = new File(directoryPath);
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                return "";
            }
        }

        return directoryPath;
    }


    /**
     * Whether or not a record fragment existed, this always falls back to the video chooser for
     * the current selectedItemId.
     */
    private void removeVideoRecord() {
        // Hides and removes the recorder and drops the reference, so the next record request
        // builds a new one.
        if (recordFragment != null) {
            recordFragment.setUserVisibleHint(false);
            getSupportFragmentManager().beginTransaction().remove(recordFragment)
                    .commitAllowingStateLoss();
            recordFragment = null;
        }
        showVideoChoose(selectedItemId);
    }

    /**
     * Needs a template; otherwise only the entry mode may change. It builds a fresh playback state
     * and timeline, and replaces the PlayerHelper. Setting the surface listener at the end is what
     * later leads to preparePlayer.
     */
    private void setupPlayer() {
        if (edited) {
            presenter.setEntryMode(0);
        }
        if (template != null) {
            animateTitleBarIn();
            playbackState = new PlaybackState();
            playerStatus = IPlayer.PlayerStatus.IDLE;
            timelinePlayer = new FramePlaybackController();
            // An older helper is released before being replaced.
            if (playerManager != null) {
                playerManager.release();
            }
            playerManager = new PlayerHelper();
            playerManager.setTemplate(template);
            if (stickerMenu == null) {
                stickerMenu = new StickerContainer(this.getHostContext());
            }
            stickerMenu.setStickers(template.getStickers());
            playerManager.setStickerContainer(stickerMenu);

            refreshStickerEntry();
            mPlayerContentFl.removeAllViews();
            // The TextureView is created once. When the screen turns back on it is hidden and
            // shown again.
            if (textureView == null) {
                textureView = new TextureView(this) {
                    @Override
                    public void onScreenStateChanged(int screenState) {
                        super.onScreenStateChanged(screenState);
                        if (screenState == SCREEN_STATE_ON) {
                            textureView.setVisibility(View.GONE);
                            textureView.setVisibility(View.VISIBLE);
                        }
                    }
                };
            }
            // When opened with "back", playback resumes from the position saved by releasePlayer().
            if (backMode) {
                playbackState.playTime = TemplateContract.savedPosition;
                // Back mode applies to the first setup only, so later setups start from
                // currentPlayer's position.
                backMode = false;
            } else {
                // Starts at 0 with no player, or at the player's current position, and plays
                // automatically. The back-mode branch leaves needPlay as PlaybackState sets it.
                playbackState.playTime = currentPlayer == null ? 0 : currentPlayer.getCurrentPosition();
                playbackState.needPlay = true;
            }

            ((TextureView) textureView).setSurfaceTextureListener(new SurfaceTextureHandler());
            mPlayerContentFl.setAspectRatio(template.videoRatio());
            mPlayerContentFl.addView(textureView);
            mPlayerControlView.setPlayer(timelinePlayer);
        }

    }

    /**
     * Shares the activity monitor with preparePlayer. The timeline position is saved to the static
     * TemplateContract.savedPosition before release, and setupPlayer reads it back in back mode.
     */
    private synchronized void releasePlayer() {
        if (playerManager != null) {
            playerManager.release();
            playerManager = null;
        }
        if (timelinePlayer != null) {
            TemplateContract.savedPosition = timelinePlayer.getCurrentPosition();
            timelinePlayer.release();
            timelinePlayer = null;
        }
        if (playbackState != null) {
            playbackState = null;
        }
        if (currentPlayer != null) {
            currentPlayer.release();
            currentPlayer = null;
        }
    }



    /**
     * Marks the menu area "3" even when the page is already visible, then returns early. Otherwise
     * the title bar and player container fade in together over 500 ms.
     */
    private void animateTitleBarIn() {
        mEditMenu.setArea("3");

        if (mPlayerContainerFl.getVisibility() == View.VISIBLE) {
            return;
        }

        final Animation showAnimation = AnimationUtils.loadAnimation(this, R.anim.a4);
        showAnimation.setDuration(500);
        showAnimation.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mTitleBarCl.setVisibility(View.VISIBLE);
                mPlayerContainerFl.setVisibility(View.VISIBLE);
                mPlayerContainerFl.setPageVisit(true);
                pageReporter = mPlayerContainerFl;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mTitleBarCl.clearAnimation();
                mPlayerContainerFl.clearAnimation();
            }
        });

        mTitleBarCl.setAnimation(showAnimation);
        mPlayerContainerFl.setAnimation(showAnimation);
        // fillAfter keeps the final frame of the animation applied until onAnimationEnd clears it.
        showAnimation.setFillAfter(true);
        showAnimation.start();
    }

    /**
     * Skips when already GONE; both views become GONE only when the 500 ms animation ends.
     */
    private void animateTitleBarOut() {
        if (mPlayerContainerFl.getVisibility() == View.GONE) {
            return;
        }

        final Animation hideAnimation = AnimationUtils.loadAnimation(this, R.anim.a5);
        hideAnimation.setDuration(500);
        hideAnimation.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                mTitleBarCl.clearAnimation();
                mPlayerContainerFl.clearAnimation();
                mTitleBarCl.setVisibility(View.GONE);
                mPlayerContainerFl.setVisibility(View.GONE);
            }
        });

        mTitleBarCl.setAnimation(hideAnimation);
        mPlayerContainerFl.setAnimation(hideAnimation);
        hideAnimation.setFillAfter(true);
        hideAnimation.start();
    }

    /**
     * Runs from finish() on an IO thread or from onDestroy. The recorder is released first, then
     * the player, the PublishManager and the event bus, then the listeners, and the presenter
     * last.
     */
    private void releaseResources() {
        if (recordFragment != null) {
            recordFragment.release2();
        }
        releasePlayer();
        PublishManager.getInstance().clear();
        GlobalEventBus.unregister(TemplateCompositionActivity.this);
        if (listeners != null) {
            for (TemplateContract.Listener listener : listeners) {
                listener.onRelease();
            }
        }

        if (presenter != null) {
            presenter.release();
        }
    }

    /**
     * The slot id is always stored. For a real slot, entry mode 4 opens the recorder, the first
     * selection opens the chooser, and later selections reopen whichever of recorder or chooser is
     * active.
     */
    @Override
    public void onItemIdChanged(int itemId) {
        selectedItemId = itemId;
        if (selectedItemId != -1) {
            if (presenter.getEntryMode() == 4) {
                showVideoRecord2(itemId);
                firstSelection = false;
            } else if (firstSelection) {
                firstSelection = false;
                showVideoChoose(itemId);
            } else {
                if (recordFragment != null) {
                    showVideoRecord2(itemId);
                } else {
                    showVideoChoose(itemId);
                }
            }
        }

    }

    /**
     * Blocks the player container and shows the template preview in the overlay; dismissing it
     * resumes playback. The lifecycle hook in setupViews does not re-enable the container for this
     * fragment.
     */
    @Override
    public void onTemplatePreview(String vid) {
        setPlayerContainerEnabled(false);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.n, R.anim.p, R.anim.n, R.anim.p);

        TemplatePreviewFragment previewFragment =
                TemplatePreviewFragment.newInstance(vid, template.videoRatio());
        transaction.replace(R.id.iy, previewFragment);
        mOtherFrameLayout.setVisibility(View.VISIBLE);
        transaction.commit();
        previewFragment.setDismissListener(() -> resumePlayer());
    }

    /**
     * Blocks the player container, and returns before anything is shown when the slot has no
     * sample tracks. Otherwise it pauses playback and shows the sample player in the overlay,
     * resuming on dismiss.
     */
    @Override
    public void onItemSamplePlay(ITemplateItem item, AlphaTarget playTarget, float videoRatio) {
        setPlayerContainerEnabled(false);

        List<FrameTrack> tracks = TemplateUtils.getSampleTracks(item);

        if (tracks == null || tracks.size() == 0) {
            return;
        }

        if (playerManager != null) {
            playerManager.pause();
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.n, R.anim.p, R.anim.n, R.anim.p);

        TemplateSamplePlayerFragment previewFragment = TemplateSamplePlayerFragment.newInstance(item, playTarget, videoRatio);
        transaction.replace(R.id.iy, previewFragment);
        mOtherFrameLayout.setVisibility(View.VISIBLE);
        transaction.commit();
        previewFragment.setDismissListener(() -> resumePlayer());
    }

    /**
     * The chooser and the record page report their page under the editor's reporting.
     */
    private static PageReporter.IPageReporter reporterOf(com.tencent.qqlive.action.lifecycle.PageReporter.IPageReporter page) {
        return new PageReporter.IPageReporter() {
            @Override
            public boolean needReport() {
                return page.needReport();
            }

            @Override
            public String getPageId() {
                return page.getPageId();
            }
        };
    }

    /**
     * The container's enabled state is what overlay fragments toggle while they are shown.
     */
    private void setPlayerContainerEnabled(boolean enabled) {
        mPlayerContainerFl.setEnabled(enabled);
    }

    /**
     * Only editable slots can be cropped. The page is left and playback paused, then a ClipItem in
     * microseconds is built from the slot's clip and opened in the crop fragment.
     */
    @Override
    public void onItemCrop(ITemplateItem item, AlphaTarget clickTarget) {
        if (!item.editable()) {
            return;
        }

        PageReporter.pageLeave(pageReporter);
        setPlayerContainerEnabled(false);
        Logger.verbose("onVideoFrame", "onVideoFrame.");

        List<AlphaTarget> targets = new ArrayList<>();
        AlphaTarget target = clickTarget;
        // The tapped target stops taking touches while the crop page uses it.
        clickTarget.touchBlocked = true;
        targets.add(target);

        if (this.playerManager != null) {
            this.playerManager.pause();
        }
        TemplateVideoClip videoClip = item.videoClip();

        // The template is handed the current slot before its values are read for the clip.
        template.updateItem(item);

        ClipItem clipModel = new ClipItem(item.videoClip().localPath);
        clipModel.setItemId(item.itemId());
        clipModel.setStartTime(TimeUtils.msToUs(TemplateClipHelper.getClipStart(item, videoClip)));
        clipModel.setSourceStart(TimeUtils.msToUs(videoClip.timeRange.start()));
        // Duration type 0 marks a fixed-length slot, which picks the fixed rather than the
        // flexible length for the fragment.
        boolean isFixItem = item.getItemDurationType() == 0;
        clipModel.setFixedDuration(isFixItem);

        // The clip's own filter takes precedence, then the template's; with neither, no filter id
        // is set.
        if (item.videoClip() != null && item.videoClip().videoFilter() != null) {
            clipModel.setFilterId(item.videoClip().videoFilter().id());
        } else if (template.videoFilter() != null) {
            clipModel.setFilterId(template.videoFilter().id());
        }

        // Capped by both the slot maximum and the source length. A 10,000 ms maximum with a 6000
        // ms file gives 6,000,000 us.
        clipModel.setMaxDuration(TimeUtils.msToUs(Math.min(TemplateClipHelper.getMaxDuration(item), TemplateClipHelper.getVideoDuration(item.videoClip().localPath))));
        clipModel.setDuration(TimeUtils.msToUs(TemplateClipHelper.getItemDuration(item)));
        clipModel.setRotation(videoClip.rotation);
        clipModel.setVideoRatio(template.videoRatio());
        clipModel.setScale(videoClip.scale);
        clipModel.setOffset(videoClip.offset);

        Bundle argument = new Bundle();
        argument.putParcelable("clipModel", clipModel);
        argument.putString("from", "composition");

        frameFragment = new TemplateVideoFrameFragment(templateReportInfo, template.videoRatio(), targets,
                isFixItem ? clipModel.getFixedDuration() : clipModel.getFlexibleDuration());
        frameFragment.setArguments(argument);
        frameFragment.setUserVisibleHint(true);
        mOtherFrameLayout.setVisibility(View.VISIBLE);
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.n, R.anim.p)
                .replace(R.id.iy, frameFragment).commit();
        // commit() runs later on the main loop, so the callback is set before the fragment starts.
        frameFragment.setCallback(frameCallback);
    }

    /**
     * Empties the slot and marks the work edited and changed. The player page is hidden with
     * reporting stopped, and the player is released.
     */
    @Override
    public void onItemDelete(ITemplateItem item) {
        mPlayerContainerFl.setPageVisit(false);
        edited = true;
        changed = true;
        presenter.clearItem(item.itemId());
        animateTitleBarOut();
        releasePlayer();
    }

    /**
     * The cover blocks touches for the whole drag; onDragEnd removes it.
     */
    @Override
    public void onDragStart() {
        mGlobalCoverIv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDragEnd() {
        mGlobalCoverIv.setVisibility(View.GONE);
    }

    /**
     * No slot is selected any more. The chooser is hidden and paused and the recorder removed
     * before the player is built.
     */
    @Override
    public void onAllFilled() {
        selectedItemId = -1;
        if (chooseFragment != null) {
            chooseFragment.setUserVisibleHint(false);
            chooseFragment.pausePlayer();
        }
        // removeVideoRecord also calls showVideoChoose with the -1 just stored.
        removeVideoRecord();

        this.setupPlayer();
    }

    /**
     * Pauses playback before a menu action runs.
     */
    @Override
    public void onBeforeAction() {
        if (this.playerManager != null) {
            this.playerManager.pause();
        }
    }

    /**
     * The sticker container is given the player and the list as listener. It is placed as a
     * centered sibling of rootLayout, sized to it, and shown after a delay once the sizes match.
     */
    private void addStickerContainer(FrameLayout rootLayout, IPlayer player) {
        Logger.debug("StickerMenu", "addStickerContainer - " + player);
        stickerMenu.setPlayer(player);
        stickerMenu.setListener(mStickerListLayout);

        // Moving is needed only when the container's parent differs from rootLayout's parent; it
        // is detached from any old parent before being added.
        if (rootLayout != null && (stickerMenu.getParent() != rootLayout.getParent())) {
            if (stickerMenu.getParent() != null) {
                ((ViewGroup) stickerMenu.getParent()).removeView(stickerMenu);
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(rootLayout.getWidth(), rootLayout.getHeight());
            params.gravity = Gravity.CENTER;
            ((ViewGroup) rootLayout.getParent()).addView(stickerMenu, params);
            // Becomes visible 500 ms after being added.
            stickerMenu.postDelayed(() -> stickerMenu.setVisibility(View.VISIBLE), 500);
        } else {
            // Already in place but a different size: after 500 ms it takes rootLayout's size and
            // waits for the next layout pass.
            if (rootLayout != null && (rootLayout.getWidth() != stickerMenu.getWidth() || rootLayout.getHeight() != stickerMenu.getHeight())) {
                stickerMenu.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(rootLayout.getWidth(), rootLayout.getHeight());
                        params.gravity = Gravity.CENTER;
                        stickerMenu.setLayoutParams(params);
                        stickerMenu.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                            @Override
                            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                                // Shown 100 ms after a layout that matches rootLayout; the
                                // listener removes itself after the first layout change either
                                // way.
                                if (stickerMenu.getWidth() == rootLayout.getWidth() && stickerMenu.getHeight() == rootLayout.getHeight()) {
                                    stickerMenu.postDelayed(() -> stickerMenu.setVisibility(View.VISIBLE), 100);
                                }
                                stickerMenu.removeOnLayoutChangeListener(this);
                            }
                        });

                    }
                }, 500);
            }
        }
    }

    /**
     * A successful result for request 102 carries a FontInfo under "key_sticker_text", which
     * updates the sticker text; other results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK
                && requestCode == 102
                && stickerMenu != null) {
            FontInfo fontInfo = data.getParcelableExtra("key_sticker_text");
            if (fontInfo != null) {
                stickerMenu.updateText(fontInfo);
            }
        }
    }
}
