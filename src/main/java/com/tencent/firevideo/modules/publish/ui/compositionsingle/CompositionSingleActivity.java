/*
 * Hosts the single-video composition editor: it previews the current template in a player and lets
 * the user clip the video, add stickers, pick a filter and set background music before publishing.
 * The presenter pushes state in through the CompositionSingleView methods such as setTemplate,
 * updateTemplateItem, updateRatio and updateMusic, and user actions from the menus, seek bar and
 * title bar are passed back to it. Each time the preview is rebuilt, a new TextureView is created,
 * and its surface callback calls preparePlayer with the shared playbackState, so the saved
 * position and play flag carry over to the new player. Registered edit callbacks are told about
 * template changes, player readiness, progress and seeks, and each is released when the screen
 * closes. Opening and closing menus animates the player container, the control bar and the title
 * bar together, and the bottom menu stays unclickable until each 200 ms animation ends.
 */
package com.tencent.firevideo.modules.publish.ui.compositionsingle;

import com.tencent.firevideo.common.component.Toast.ToastHelper;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.DialogFragment;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.activity.CommonActivity;
import com.tencent.firevideo.common.component.dialog.DialogUtils;
import com.tencent.firevideo.common.utils.anim.SimpleAnimationListener;
import com.tencent.firevideo.common.utils.Logger;
import com.tencent.firevideo.common.utils.resource.ResourceUtils;
import com.tencent.firevideo.library.time.TimeUtils;
import com.tencent.firevideo.library.media.extractor.MediaInfoParser;
import com.tencent.firevideo.library.view.aspectratioframelayout.VideoAspectRadioFrameLayout;
import com.tencent.firevideo.modules.publish.PublishConstants;
import com.tencent.firevideo.common.global.eventbus.GlobalEventBus;
import com.tencent.firevideo.modules.publish.event.FinishEvent;
import com.tencent.firevideo.modules.publish.report.PublishReporter;
import com.tencent.firevideo.modules.publish.common.PublishContext;
import com.tencent.firevideo.modules.publish.util.TemplateUtils;
import com.tencent.firevideo.modules.publish.manager.PublishManager;
import com.tencent.firevideo.modules.publish.scene.draft.DraftShootClip;
import com.tencent.firevideo.modules.publish.scene.draft.api.IDraftItem;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplate;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplateItem;
import com.tencent.firevideo.modules.publish.scene.template.model.FreeTemplate;
import com.tencent.firevideo.modules.publish.scene.template.model.TemplateBGMAudio;
import com.tencent.firevideo.modules.publish.scene.template.model.TemplateMusicAudio;
import com.tencent.firevideo.modules.publish.scene.template.model.TemplateTimeRange;
import com.tencent.firevideo.modules.publish.scene.template.model.TemplateVideoFilter;
import com.tencent.firevideo.modules.publish.sticker.model.FontInfo;
import com.tencent.firevideo.modules.publish.sticker.model.Sticker;
import com.tencent.firevideo.modules.publish.sticker.model.StickerManager;
import com.tencent.firevideo.modules.publish.ui.DraftEditor;
import com.tencent.firevideo.modules.publish.ui.anim.ViewAnimator;
import com.tencent.firevideo.modules.publish.ui.clipsingle.ClipFragment;
import com.tencent.firevideo.modules.publish.ui.clipsingle.ClipModel;
import com.tencent.firevideo.modules.publish.ui.composition.FramePlaybackController;
import com.tencent.firevideo.modules.publish.ui.composition.PlaybackState;
import com.tencent.firevideo.modules.publish.ui.composition.CompositionContract;
import com.tencent.firevideo.modules.publish.ui.composition.menu.CompositionMenu;
import com.tencent.firevideo.modules.publish.ui.composition.menu.FilterMenu;
import com.tencent.firevideo.modules.publish.ui.composition.menu.StickerMenu;
import com.tencent.firevideo.modules.publish.ui.composition.CompositionPresenterImpl;
import com.tencent.firevideo.modules.publish.ui.compositionsingle.menu.VideosSingleMenu;
import com.tencent.firevideo.modules.publish.ui.music.MusicLibActivity;
import com.tencent.firevideo.modules.publish.ui.music.event.MusicChosenEvent;
import com.tencent.firevideo.modules.publish.ui.music.view.MusicClipView;
import com.tencent.firevideo.modules.publish.ui.player.CompositionPlayerControlView;
import com.tencent.firevideo.modules.publish.ui.player.PlayerHelper;
import com.tencent.firevideo.modules.publish.ui.view.ClickGuard;
import com.tencent.firevideo.modules.publish.ui.view.DebouncedClickListener;
import com.tencent.firevideo.protocol.qqfire_jce.MusicInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.fenvavex.videocore.TimeRange2;
import tv.fenvavex.videocore.data.TimeRange;
import tv.fenvavex.videocore.data.VideoSize;
import tv.fenvavex.videocore.filter.VideoFilter2;
import tv.fenvavex.videocore.play.IPlayer;
import tv.fenvavex.videocore.play.IPlayer.PlayerStatus;
import tv.fenvavex.videocore.play.VideoPlayer;

public class CompositionSingleActivity extends CommonActivity implements CompositionSingleView {
    @BindView(R.id.c3)
    ImageView mBackIv;
    @BindView(R.id.b_)
    TextView mPublishTv;
    @BindView(R.id.f2)
    FrameLayout mPlayerContainerFl;
    @BindView(R.id.mg)
    ViewStub mStubSticker;
    @BindView(R.id.mh)
    ViewStub mStubFilter;
    @BindView(R.id.mf)
    ViewStub mStubMusic;
    @BindView(R.id.br)
    CompositionPlayerControlView mPlayerControlV;
    @BindView(R.id.ex)
    VideosSingleMenu mVideosSingleMenu;
    @BindView(R.id.b7)
    ConstraintLayout mTitleBarCl;
    @BindView(R.id.ay)
    VideoAspectRadioFrameLayout mPlayerContentFl;
    @BindView(R.id.a2k)
    FrameLayout mStickerContainerFl;
    @BindView(R.id.a2l)
    FrameLayout mStickerContentFl;

    /**
     * Non-null only while the clip editor fragment is on screen; onBackPressed and the export
     * listener both use it to decide whether to remove the fragment first.
     */
    private ClipFragment clipFragment;

    // Sticker
    private StickerMenu stickerMenu;

    // Filter
    private FilterMenu filterMenu;
    /**
     * Last filter picked in the filter menu, recorded after the presenter has been told about it.
     */
    private TemplateVideoFilter selectedFilter;

    // Music
    private MusicChosenEvent musicChosenEvent;
    private MusicClipView musicClipView;

    /**
     * Whether the publish button acts; set from the template's item count in setTemplate and then
     * replaced by setPublishEnabled.
     */
    private boolean publishable = false;
    // Player
    private View playerView;
    private VideoPlayer player;
    /**
     * Ratio of the current player; updateRatio compares against it to choose between refreshing
     * the existing player and rebuilding the view and player.
     */
    private float currentRatio = 0f;
    /**
     * Factor applied to the player view's size when sizing the sticker container; it is below 1
     * only while a portrait preview is shrunk by animateStickerContainer.
     */
    private float stickerScale = 1.0f;

    // Playback
    private FramePlaybackController playbackController;

    /**
     * Listeners added by the presenter or menus through addEditCallback; each one is notified of
     * template, player and seek events and released in finish or onDestroy.
     */
    private List<CompositionContract.CompositionEditCallback> editCallbacks;

    /**
     * Non-main menu that is currently open or was last opened; the animation helpers pick their
     * offsets by its type.
     */
    private CompositionMenu currentMenu;
    private CompositionContract.CompositionPresenter presenter;

    private PlayerHelper playerHelper;
    private boolean autoPlay = false;

    private boolean keepPlaying = false;
    /**
     * True when the screen was started with the "back" intent extra, which selects the alternate
     * transition in applyTransition.
     */
    private boolean fromBack = false;
    /**
     * Shared with the surface callbacks, which read playTime and needPlay when a surface appears
     * and write them when it is destroyed; initFields replaces this instance before any callback
     * is created, so they all hold the same one.
     */
    private PlaybackState playbackState          = new PlaybackState();
    // 当前模板
    private ITemplate     template                = null;
    /**
     * Ensures the draft confirm dialog in showDraftConfirm is shown at most once.
     */
    private boolean       publishEnabledFlag      = false;
    /**
     * Last progress time reported by the player, sent with status changes to the edit callbacks.
     */
    private long          playbackPosition        = 0L;
    /**
     * Set by finish so that onDestroy does not release the helpers and presenter a second time.
     */
    private boolean       finishRequested         = false;
    /**
     * Set when the user confirms leaving while shoot clips exist; after the activity finishes, the
     * draft editor is opened.
     */
    private boolean       openDraftEditor         = false;
    /**
     * Last known player status, used by onPlayProgress when the player is missing or reports no
     * status.
     */
    private PlayerStatus playerStatus           = PlayerStatus.IDLE;
    /**
     * Holds one of the LIFE_ constants below; updateMusicRange starts playback only while it
     * equals LIFE_RESUMED.
     */
    private int           lifecycleState          = 0;
    private static final int LIFE_STARTED = 0X01;
    private static final int LIFE_RESUMED = 0X02;
    private static final int LIFE_PAUSED  = 0X03;
    private static final int LIFE_STOPPED = 0X04;
    private static final int LIFE_FINISHED = 0X05;

    /**
     * Direction flags for the menu animations: TO_SMALL fades the title bar out and moves the
     * controls and preview one way, and TO_BIG undoes it.
     */
    private static final class AnimationMode {
        static final int TO_SMALL = 0;
        static final int TO_BIG = 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        lifecycleState = LIFE_STARTED;
        fromBack = getIntent().getBooleanExtra("back", false);
        // The full-screen window flag is set before super.onCreate and setContentView so the first
        // layout pass already uses the full screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        Logger.log("CompositionSingleActivity", " onCreate start " + System.currentTimeMillis());
        setContentView(R.layout.aj);
        // initFields must run before initViews, because initViews hands playbackController to the
        // control view; the presenter is created only after the views are bound.
        initFields();
        initViews();
        initPresenter();
        requestStoragePermission();
        GlobalEventBus.register(this);
        Logger.log("CompositionSingleActivity", " onCreate layout init finish " + System.currentTimeMillis());
        // Makes the hardware volume keys change the media stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    private void initFields() {
        playbackController = new FramePlaybackController();
        editCallbacks = new ArrayList<>();
        playbackState = new PlaybackState();
        playerHelper = new PlayerHelper();
    }

    private void initViews() {
        ButterKnife.bind(this);
        // Keeps the display on for as long as the preview is shown.
        getWindow().getDecorView().setKeepScreenOn(true);
        mPlayerControlV.setControlerClickListener(playControlListener);
        mPlayerControlV.addSeekBarListener(seekBarListener);
        mPlayerControlV.setPlayer(playbackController);
        // A tap on the preview area toggles play and pause through onPauseClicked;
        // DebouncedClickListener filters repeated taps.
        mPlayerContainerFl.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                onPauseClicked();
            }
        });
        // 初始化菜单
        mVideosSingleMenu.setMenuActionListener(menuActionListener);
        mVideosSingleMenu.bindPlayerCallbacks(this);
    }

    private void initPresenter() {
        presenter = new CompositionPresenterImpl(this, 1);
        // The presenter reads its start-up data from the intent extras that opened this screen.
        presenter.init(getIntent().getExtras());
    }

    private void requestStoragePermission() {
        requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                getString(R.string.ir),
                getString(R.string.rt)
        );

        // If the storage permission is refused, the whole process is killed rather than only this
        // activity being closed.
        setPermissionResultListener(isGranted -> {
            if (!isGranted) {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
    }

    @Subscribe
    public void onReceiveEvent(FinishEvent event) {
        finish();
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected void applyTransition() {
        // A normal launch uses the base class transition; a launch with the "back" extra overrides
        // the pending transition with this screen's own enter and exit animations.
        if (!fromBack) {
            super.applyTransition();
        } else {
            overridePendingTransition(R.anim.a2, R.anim.a3);
        }
    }

    @Override
    protected int getStatusBarColor() {
        // Opaque black in ARGB form.
        return 0xff000000;
    }

    @Override
    protected void onPause() {
        super.onPause();
        lifecycleState = LIFE_PAUSED;
        if (player != null) {
            player.pause();
            // Clearing needPlay means that a player rebuilt for a new surface later comes back
            // paused rather than playing.
            playbackState.needPlay = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleState = LIFE_RESUMED;
        if (presenter != null) {
            presenter.onResume();
        }
        if (playbackController != null){
            // Seeks the controller to the position it already holds, once the presenter has been
            // told the screen is resumed.
            playbackController.seekTo(playbackController.getPosition());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        lifecycleState = LIFE_STOPPED;
    }

    @Override
    @SuppressLint("CheckResult")
    public void finish() {
        // Cleanup happens here instead of in onDestroy: players, the publish manager, the event
        // bus subscription and every edit callback are released at once, and finishRequested tells
        // onDestroy to skip its own copy of this work.
        lifecycleState = LIFE_FINISHED;
        finishRequested = true;
        playerHelper.release();
        playbackController.release();
        PublishManager.getInstance().release();
        GlobalEventBus.unregister(this);
        for (CompositionContract.CompositionEditCallback editCallback : editCallbacks) {
            editCallback.release();
        }
        final DialogFragment progressDialog = DialogUtils.showLoading(CompositionSingleActivity.this, "", false);
        // No subscribeOn is used, so presenter.release runs on the thread that called finish; only
        // the result is delivered through the main-thread scheduler, which then closes the loading
        // dialog and calls the real Activity.finish.
        Observable.just(presenter).map(presenter1 -> {
            presenter1.release();
            return true;
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
            DialogUtils.dismiss(progressDialog);
            CompositionSingleActivity.super.finish();
            // The draft editor is opened only after a successful release; the error branch
            // finishes without opening it.
            if (openDraftEditor) {
                openDraft();
            }
        }, throwable -> {
            throwable.printStackTrace();
            DialogUtils.dismiss(progressDialog);
            CompositionSingleActivity.super.finish();
        });
    }

    private void openDraft() {
        // The editor is prepared first, and the open call runs in the completion callback with the
        // presenter's current draft item.
        DraftEditor.prepare(this, () -> DraftEditor.open(this, presenter.getDraftItem()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        lifecycleState = LIFE_FINISHED;
        // When finish already released everything, the activity is only marked finished here;
        // otherwise the system destroyed it directly and the same cleanup runs, with the presenter
        // released synchronously.
        if (finishRequested) {
            return;
        }
        playerHelper.release();
        playbackController.release();
        PublishManager.getInstance().release();
        GlobalEventBus.unregister(this);
        for (CompositionContract.CompositionEditCallback editCallback : editCallbacks) {
            editCallback.release();
        }
        presenter.release();
    }

    @Override
    public void inflateMenu() {
        Logger.log("CompositionSingleActivity", "inflateMenu", new Object[0]);
        // 初始化 贴纸芯片菜单
        inflateStickerMenu();

        // 初始化 滤镜菜单
        inflateFilterMenu();

        // 初始化 声音裁剪菜单
        inflateMusicMenu();
    }

    private void inflateStickerMenu() {
        mStubSticker.inflate();
        stickerMenu = findViewById(R.id.a7g);
        stickerMenu.setEditCallback(this);
        stickerMenu.setVisibilityChangedListener(menuVisibilityListener);
        // All three menus start hidden and are brought up later through showMenu.
        stickerMenu.setVisibility(View.GONE);
        stickerMenu.setPlayerWrapper(playerHelper);
    }

    private void inflateFilterMenu() {
        mStubFilter.inflate();
        filterMenu = findViewById(R.id.wp);
        filterMenu.setSelectedListener(filterSelectedListener);
        filterMenu.setVisibilityChangedListener(menuVisibilityListener);
        filterMenu.setVisibility(View.GONE);
    }

    private void inflateMusicMenu() {
        mStubMusic.inflate();
        musicClipView = findViewById(R.id.a00);
        musicClipView.bindPlayer(this);
        musicClipView.setOnMenuActionListener(musicClipListener);
        musicClipView.setVisibilityChangedListener(menuVisibilityListener);
        musicClipView.setVisibility(View.GONE);
    }

    @Override
    public void setTemplate(ITemplate template) {
        Logger.log("CompositionSingleActivity", "setTemplate template = " + template);
        this.template = template;
        // Stickers stored on the template are loaded into the shared StickerManager before
        // callbacks are told the template is loaded, first with the cover URL and then with the
        // template itself.
        StickerManager.getInstance().setStickers(this.template.getStickers());
        for(CompositionContract.CompositionEditCallback editCallback : editCallbacks) {
            Logger.log("CompositionSingleActivity", "onTemplateInited callback = " + editCallback);
            editCallback.onTemplateLoaded(presenter.getCoverUrl());
            editCallback.onTemplateLoaded(this.template);
        }

        playerHelper.setTemplate(this.template);
        // When the screen turns back on, the view is hidden and shown again so that it is laid out
        // and drawn afresh.
        playerView = new TextureView(this) {
            @Override
            public void onScreenStateChanged(int screenState) {
                super.onScreenStateChanged(screenState);
                if (screenState == View.SCREEN_STATE_ON) {
                    playerView.setVisibility(GONE);
                    playerView.setVisibility(VISIBLE);
                }
            }
        };

        // The old player's position is read before the player is released below; with no player
        // yet, the new one starts at 0, and needPlay makes it start playing as soon as its surface
        // is ready.
        playbackState.playTime = player == null ? 0L : player.getCurrentPosition();
        playbackState.needPlay = true;

        // The listener chosen for the view type receives the shared playbackState; preparePlayer
        // runs only once the new view's surface exists.
        if (playerView instanceof TextureView) {
            ((TextureView)playerView).setSurfaceTextureListener(new SurfaceTextureCallback(playbackState));
        } else if (playerView instanceof SurfaceView) {
            ((SurfaceView)playerView).getHolder().addCallback(new SurfaceHolderCallback(playbackState));
        }
        // The old player is released here; a new one is created only from the surface callback of
        // the view added below.
        if (player != null) {
            player.release();
            player = null;
        }
        mPlayerContentFl.setAspectRatio(this.template.videoRatio());
        mPlayerContentFl.removeAllViews();
        mPlayerContentFl.addView(playerView);
        // The selection state from the item count is set first and then overwritten by
        // setPublishEnabled with TemplateUtils' verdict.
        publishable = this.template.obtainItemsSize() > 0;
        mPublishTv.setSelected(publishable);
        setPublishEnabled(TemplateUtils.isPublishable(this.template));
        mVideosSingleMenu.setVisibility(View.VISIBLE);
        mPlayerControlV.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTemplateItemSelected(ITemplate template, int itemId, int position) {

    }

    @Override
    public void onTemplateItemsChanged(ITemplate template, List<ITemplateItem> items) {

    }

    @Override
    public void updateTemplateItem(ITemplate template, int itemId) {
        Logger.log("CompositionSingleActivity", "updateTemplate mTemplate = %s , itemId = %s ", new Object[]{template, itemId});
        // The presenter's item offset is in microseconds; it is converted to milliseconds for the
        // time label below.
        long playOffset = presenter.getItemOffset(itemId);
        for(CompositionContract.CompositionEditCallback editCallback : editCallbacks) {
            Logger.log("CompositionSingleActivity", " CompositionEditCallback.onTemplateItemUpdate start - " + editCallback);
            editCallback.onTemplateChanged(itemId, template);
            Logger.log("CompositionSingleActivity", " CompositionEditCallback.onTemplateItemUpdate finish - " + editCallback);
            // Each callback gets a seek-stop with no SeekBar after the change, so any seek state
            // it holds is ended.
            editCallback.onSeekStop(null);
        }
        playerHelper.setTemplate(template);
        playerHelper.setCurrentItem(template.obtainItem(itemId));
        mPlayerControlV.setSections(playerHelper.getSections());
        int itemVideoIndex = template.obtainItemVideoIndex(itemId);
        // The control view's seek position and time are moved only when the template reports a
        // video index for the item; -1 leaves them untouched.
        if (itemVideoIndex != -1) {
            mPlayerControlV.setSeekPosition(itemVideoIndex);
            mPlayerControlV.updateTime(TimeUtils.usToMs(playOffset), template.durationMs());
        }
    }

    @Override
    public void updateTemplateOffset(ITemplate template, CompositionContract.PlayOffset playOffset) {
        Logger.log("CompositionSingleActivity", "updateTemplate template = %s , playOffset = %s ", new Object[]{template, playOffset});
        for(CompositionContract.CompositionEditCallback editCallback : editCallbacks) {
            editCallback.onTemplateChanged(playOffset.itemId, template);
        }
        playerHelper.setTemplate(template);
        // The player helper is given the new template and offset, and the sections and time label
        // are redrawn from it, with the offset converted from microseconds to milliseconds.
        playerHelper.setPlayOffset(playOffset.offset);
        mPlayerControlV.setSections(playerHelper.getSections());
        mPlayerControlV.updateTime(TimeUtils.usToMs(playOffset.offset), template.durationMs());
    }
    @Override
    public void updateFilter(VideoFilter2 filter) {
        Logger.log("CompositionSingleActivity", "updateFilter filter = %s", new Object[]{filter});
        // The filter is stored and then applied, so the preview shows it without the player being
        // rebuilt.
        playerHelper.setFilter(filter);
        playerHelper.applyFilter();
    }

    @Override
    public void updateRatio(float ratio) {
        Logger.log("CompositionSingleActivity", "updateRatio ratio = %s", new Object[]{ratio});
        // Same ratio with a live player: only the data is refreshed. A new ratio, or no player at
        // all, goes on to rebuild the view and player.
        if (ratio == currentRatio && player != null) {
            // 只重刷数据话不需要重新新建
            player.refresh();
            return;
        }
        currentRatio = ratio;
        if (player != null) {
            // Position and playing state are saved before the release so the player created for
            // the new surface resumes from the same point.
            playbackState.playTime = player.getCurrentPosition();
            playbackState.needPlay = player.isPlaying();
            player.release();
            player = null;
        }
        playerHelper.setRatio(ratio);
        playerView = new TextureView(this) {
            @Override
            public void onScreenStateChanged(int screenState) {
                super.onScreenStateChanged(screenState);
                if (screenState == View.SCREEN_STATE_ON) {
                    playerView.setVisibility(GONE);
                    playerView.setVisibility(VISIBLE);
                }
            }
        };
        if (playerView instanceof TextureView) {
            ((TextureView)playerView).setSurfaceTextureListener(new SurfaceTextureCallback(playbackState));
        } else if (playerView instanceof SurfaceView) {
            ((SurfaceView)playerView).getHolder().addCallback(new SurfaceHolderCallback(playbackState));
        }
        mPlayerContentFl.removeAllViews();
        mPlayerContentFl.addView(playerView);
    }

    @Override
    public void setFilterList(String filterName, float intensity, Bitmap videoFrame) {
        // filterMenu must already be inflated by inflateMenu; the frame is set before the
        // selection so the menu's previews use this bitmap.
        Logger.log("CompositionSingleActivity", "setFilterList selectedName = %s , intensity = %s , source = %s", new Object[]{filterName, intensity, videoFrame});
        filterMenu.setVideoFrame(videoFrame);
        filterMenu.selectFilter(filterName, intensity);
        showMenu(filterMenu);
    }

    public void showStickerMenu() {
        showMenu(stickerMenu);
    }

    @Override
    public void setPublishEnabled(boolean enable) {
        // Besides the publish button, the enable flag is also passed to the control view to set
        // how the total time is shown.
        Logger.log("CompositionSingleActivity", "setPublishAble enable = %s ", new Object[]{enable});
        mPlayerControlV.setTotalTimeDimmed(enable);
        publishable = enable;
        mPublishTv.setSelected(enable);
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    @Override
    public void setKeepPlaying(boolean keepPlaying) {
        this.keepPlaying = keepPlaying;
    }

    @Override
    public void addEditCallback(CompositionContract.CompositionEditCallback editCallback) {
        editCallbacks.add(editCallback);
    }

    @Override
    public void seekToStart() {
        if (player != null) {
            player.seekTo(0L);
            player.play();
        }
    }

    @Override
    public void updateVolume(float musicVolume, float originVolume) {
        Logger.log("CompositionSingleActivity", "updateVolume musicVolume = %s , videoVolume = %s ", new Object[]{musicVolume, originVolume});
        playerHelper.setVolume(musicVolume, originVolume);
        playerHelper.applyVolume();
    }

    @Override
    public void updateMusic(ITemplate template) {
        Logger.log("CompositionSingleActivity", "updateMusic mTemplate = %s ", new Object[]{template});
        // Only the audio is re-applied to the current player; resetting playTime and needPlay
        // makes any player rebuilt afterwards start from 0 and play.
        this.template = template;
        playerHelper.setTemplate(this.template);
        playerHelper.applyMusic();
        playbackState.needPlay = true;
        playbackState.playTime = 0L;
    }

    @Override
    public void setMusicInfo(MusicInfo musicInfo, String localPath) {
        if (template != null) {
            // The video-to-music proportion comes from the first music audio of the template, or
            // 0.5 when the template has no audio; nothing happens before a template is set.
            musicClipView.setVideoAudioProportion(template.templateAudio() != null ? template.templateAudio().getTemplateMusicAudio(0).getVolume() : 0.5f);
            musicClipView.setMusicInfo(musicInfo, localPath, template.durationMs());
            for(CompositionContract.CompositionEditCallback editCallback : editCallbacks) {
                editCallback.onTemplateLoaded(presenter.getCoverUrl());
            }
        }
    }

    @Override
    public void setPlayerControlVisible(boolean visible) {
        if (mPlayerControlV != null) {
            if (visible) {
                mPlayerControlV.setVisibility(View.VISIBLE);
            } else {
                mPlayerControlV.setVisibility(View.GONE);
            }
        }
    }

    private CompositionMenu.MenuVisibilityListener menuVisibilityListener = new CompositionMenu.MenuVisibilityListener() {
        // Shared by the sticker, filter and music menus; when a menu becomes hidden, the player is
        // paused.
        @Override
        public void onVisibilityChanged(CompositionMenu menu, int visibility) {
            Logger.log("CompositionSingleActivity", "VisibilityChangedListener menu = %s , visibility = ", new Object[]{menu, visibility});
            if (visibility == View.GONE || visibility == View.INVISIBLE) {
                playerHelper.pause();
            } else if (menu == stickerMenu) {
            }
        }

        @Override
        public void onVisibilityChanging(CompositionMenu menu, int visibility) {
            // Visibility 0 is View.VISIBLE, which triggers the show animation. For any other value
            // the first menu seen becomes current, hiding the current menu collapses it, and a
            // different menu triggers switchMenu.
            playerHelper.pause();
            if (visibility == 0) {
                showCurrentMenu();
                return;
            }
            if (currentMenu == null) {
                currentMenu = menu;
            }
            if (currentMenu == menu) {
                hideCurrentMenu();
            } else {
                switchMenu(menu);
            }
        }
    };

    @Override
    public void onStickersChanged(List<Sticker> stickers) {
        // A null list is ignored; otherwise the controller's range is reset to the whole template
        // before the presenter gets the stickers.
        if (stickers == null) {
            return;
        }
        if (playbackController != null && template != null) {
            // Durations are in milliseconds while TimeRange is in microseconds, so a 15000 ms
            // template becomes the range 0 to 15,000,000.
            playbackController.setPlayRange(new TimeRange(0L, template.durationMs() * 1000L));
            playbackController.setActive(true);
        }
        presenter.updateStickers(stickers);
    }

    @Override
    public void showDraftConfirm(IDraftItem draftItem) {
        // The dialog is built on the UI thread and the guard flag is set there too, so later calls
        // before that runs can still pass the check.
        if (!publishEnabledFlag) {
            runOnUiThread(() -> {
                DialogUtils.showConfirmDialog(CompositionSingleActivity.this, getString(R.string.hj),
                        getString(R.string.gp), null, new DialogUtils.DialogCallback2() {
                            @Override
                            public void onConfirm() {
                                finish();
                            }
                        });
                publishEnabledFlag = true;
            });

        }
    }

    @Override
    public void onMessage(String message) {

    }

    @Override
    public void onLoaded() {

    }

    @Override
    public Context getContext() {
        return this;
    }

    private void showMenu(CompositionMenu menu) {
        // The main videos menu is shown and the open sub-menu hidden, leaving currentMenu as it
        // was; any other menu becomes currentMenu and is shown. In both cases playback is paused.
        if (menu == mVideosSingleMenu) {
            menu.show();
            if (currentMenu != null) {
                currentMenu.hide();
            }
        } else {
            currentMenu = menu;
            currentMenu.show();
        }
        playerHelper.pause();
    }

    private void hideCurrentMenu() {
        if (currentMenu == null) {
            return;
        }
        // Only the sticker menu also animates the preview container, because only that menu
        // resizes the area where stickers are edited.
        if (currentMenu instanceof StickerMenu) {
            animateStickerContainer(AnimationMode.TO_SMALL);
        }
        animateMenuSlide(AnimationMode.TO_SMALL, -1);
        animateTitleBar(AnimationMode.TO_SMALL);
    }

    private void showCurrentMenu() {
        if (currentMenu == null) {
            return;
        }
        if (currentMenu instanceof StickerMenu) {
            animateStickerContainer(AnimationMode.TO_BIG);
        }
        animateMenuSlide(AnimationMode.TO_BIG, -1);
        animateTitleBar(AnimationMode.TO_BIG);
    }

    private void switchMenu(CompositionMenu menu) {
        // The preview returns to its small state, the old menu fades out over 200 ms, and the
        // control bar moves by the difference between the two menu heights; currentMenu is updated
        // only after these animations are started, so they still see the old menu.
        animateStickerContainer(AnimationMode.TO_SMALL);
        ViewAnimator.hideView((View) currentMenu, 200L);
        animateMenuSlide(AnimationMode.TO_SMALL, ResourceUtils.getDimensionPixelSize(R.dimen.eq) - ResourceUtils.getDimensionPixelSize(R.dimen.e2));
        currentMenu = menu;
    }

    /**
     * The effect depends on the preview's shape: a wider-than-tall preview gets no animation, a
     * square one slides up or down by deltaY, and a taller-than-wide one scales around the top
     * centre of the container. Nothing runs before playerView exists.
     */
    private void animateStickerContainer(final int direction) {
        if (playerView == null) {
            return;
        }
        int deltaY = ResourceUtils.getDimensionPixelSize(R.dimen.eq) - ResourceUtils.getDimensionPixelSize(R.dimen.g3);
        int playerWidth = playerView.getWidth();
        int playerHeight = playerView.getHeight();
        Animation animationSet = null;
        // In the landscape case animationSet stays null, so the method returns below with
        // stickerScale reset to 1.
        if (playerWidth > playerHeight) {
            stickerScale = 1;
        } else if (playerWidth == playerHeight) {
            stickerScale = 1;
            if (direction == AnimationMode.TO_SMALL) {
                animationSet = new TranslateAnimation(0, 0, 0, -deltaY);
            } else if (direction == AnimationMode.TO_BIG) {
                animationSet = new TranslateAnimation(0, 0, -deltaY, 0);
            }
        } else {
            int parentHeight = mPlayerContainerFl.getHeight();
            // The scale leaves room for the menu: for a 1600 px tall container and a 400 px
            // R.dimen.eq, the scale is (1600 - 400) / 1600 = 0.75, and stickerScale keeps that
            // value until TO_BIG resets it to 1.
            float scale = 1.0f * (parentHeight - ResourceUtils.getDimensionPixelSize(R.dimen.eq)) / parentHeight;
            float pivotX = 1.0f * (mPlayerContainerFl.getRight() - mPlayerContainerFl.getLeft()) / 2.0f;
            if (direction == AnimationMode.TO_SMALL) {
                stickerScale = scale;
                animationSet = new ScaleAnimation(1, scale, 1, scale, pivotX, 0);
            } else if (direction == AnimationMode.TO_BIG) {
                stickerScale = 1;
                animationSet = new ScaleAnimation(scale, 1, scale, 1, pivotX, 0);
            }
        }
        if (animationSet == null) {
            return;
        }

        // Any running animation is cleared first so a quick second tap replaces it rather than
        // being stacked on it.
        mPlayerContainerFl.clearAnimation();
        mPlayerContainerFl.setAnimation(animationSet);
        animationSet.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                updateStickerLayout();
                mVideosSingleMenu.setClickable(true);
            }
        });
        animationSet.setDuration(200);
        // fillAfter keeps the final transform on screen; the real sticker container size is then
        // set in updateStickerLayout when the animation ends.
        animationSet.setFillAfter(true);
        animationSet.start();
        // The bottom menu is unclickable while the animation runs and is made clickable again in
        // onAnimationEnd.
        mVideosSingleMenu.setClickable(false);
    }

    /**
     * The sticker container and its content are resized to the player view's size times
     * stickerScale, so stickers follow the scaled preview, and every callback is attached to the
     * resized content.
     */
    private void updateStickerLayout() {
        ConstraintLayout.LayoutParams containerParams = (ConstraintLayout.LayoutParams) mStickerContainerFl.getLayoutParams();
        containerParams.width = (int) (playerView.getWidth() * stickerScale);
        containerParams.height = (int) (playerView.getHeight() * stickerScale);
        // The bottom constraint is cleared so the new height is honoured rather than stretched to
        // the parent's bottom.
        containerParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
        mStickerContainerFl.setLayoutParams(containerParams);
        FrameLayout.LayoutParams contentParams = (FrameLayout.LayoutParams) mStickerContentFl.getLayoutParams();
        contentParams.width = containerParams.width;
        contentParams.height = containerParams.height;
        mStickerContentFl.setLayoutParams(contentParams);
        for(CompositionContract.CompositionEditCallback editCallback : editCallbacks) {
            editCallback.onContainerAttached(mStickerContentFl);
        }
    }

    /**
     * The control bar is moved by a distance chosen by the type of currentMenu: the sticker menu
     * uses R.dimen.eq minus R.dimen.g3, and the filter and music menus use R.dimen.e2 minus
     * R.dimen.g3. Any delta other than -1 replaces that distance.
     */
    private void animateMenuSlide(final int direction, final int delta) {
        int deltaY = 0;
        if (currentMenu instanceof StickerMenu) {
            deltaY = ResourceUtils.getDimensionPixelSize(R.dimen.eq) - ResourceUtils.getDimensionPixelSize(R.dimen.g3);
        } else if (currentMenu instanceof FilterMenu || currentMenu instanceof MusicClipView) {
            deltaY = ResourceUtils.getDimensionPixelSize(R.dimen.e2) - ResourceUtils.getDimensionPixelSize(R.dimen.g3);
        }

        if (delta != -1) {
            deltaY = delta;
        }
        TranslateAnimation translateAnimation = null;
        // TO_SMALL translates upward by deltaY and TO_BIG downward; any other mode does nothing.
        if (direction == AnimationMode.TO_SMALL) {
            translateAnimation = new TranslateAnimation(0, 0, 0, -deltaY);
        } else if (direction == AnimationMode.TO_BIG) {
            translateAnimation = new TranslateAnimation(0, 0, 0, deltaY);
        }
        if (translateAnimation == null) {
            return;
        }

        mPlayerControlV.clearAnimation();
        mPlayerControlV.setAnimation(translateAnimation);
        translateAnimation.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                // A translate animation does not move the view's layout, so it is cleared and the
                // same shift is written into the bottom margin to keep the bar in place.
                mPlayerControlV.clearAnimation();
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mPlayerControlV.getLayoutParams();
                int correctDeltaY = 0;
                if (direction == AnimationMode.TO_SMALL) {
                    if (currentMenu instanceof StickerMenu) {
                        correctDeltaY = delta == -1 ? ResourceUtils.getDimensionPixelSize(R.dimen.eq) - ResourceUtils.getDimensionPixelSize(R.dimen.g3) : delta;
                    } else if (currentMenu instanceof FilterMenu || currentMenu instanceof MusicClipView) {
                        correctDeltaY = ResourceUtils.getDimensionPixelSize(R.dimen.e2) - ResourceUtils.getDimensionPixelSize(R.dimen.g3);
                    }
                } else {
                    if (currentMenu instanceof StickerMenu) {
                        correctDeltaY = (ResourceUtils.getDimensionPixelSize(R.dimen.g3) - ResourceUtils.getDimensionPixelSize(R.dimen.eq));
                    } else if (currentMenu instanceof FilterMenu || currentMenu instanceof MusicClipView) {
                        correctDeltaY = (ResourceUtils.getDimensionPixelSize(R.dimen.g3) - ResourceUtils.getDimensionPixelSize(R.dimen.e2));
                    }
                }
                // For TO_SMALL the margin grows by the menu's distance (or by the explicit delta,
                // for the sticker menu); for TO_BIG it shrinks by the same per-menu distance.
                params.bottomMargin += correctDeltaY;
                // A negative margin is replaced with the R.dimen.ga size, so the bar never ends
                // below its container.
                if (params.bottomMargin < 0) {
                    params.bottomMargin = ResourceUtils.getDimensionPixelSize(R.dimen.ga);
                }
                mPlayerControlV.setLayoutParams(params);
                mVideosSingleMenu.setClickable(true);
            }
        });
        translateAnimation.setDuration(200);
        translateAnimation.setFillAfter(true);
        translateAnimation.start();
        mVideosSingleMenu.setClickable(false);
    }

    private void animateTitleBar(final int mode) {
        AlphaAnimation alphaAnimation = null;
        if (mode == AnimationMode.TO_SMALL) {
            alphaAnimation = new AlphaAnimation(1, 0);
        } else if (mode == AnimationMode.TO_BIG) {
            alphaAnimation = new AlphaAnimation(0, 1);
        }
        if (alphaAnimation == null) {
            return;
        }

        alphaAnimation.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                // After fading out, the back and publish buttons are disabled so they cannot be
                // tapped while invisible; fading in enables them again.
                if (mode == AnimationMode.TO_SMALL) {
                    mBackIv.setEnabled(false);
                    mPublishTv.setEnabled(false);
                } else {
                    mBackIv.setEnabled(true);
                    mPublishTv.setEnabled(true);
                }
                mVideosSingleMenu.setClickable(true);
            }
        });
        mTitleBarCl.clearAnimation();
        mTitleBarCl.setAnimation(alphaAnimation);
        alphaAnimation.setDuration(200);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.start();
        mVideosSingleMenu.setClickable(false);
    }

    @Override
    public void updateMusicRange(long playbackPosition, TimeRange2 templateAudioRange, TimeRange2 musicAudioRange) {
        Logger.log("CompositionSingleActivity", "updateMusicRange start = %s ", new Object[]{playbackPosition});
        // The helper gets the new ranges; playback restarts at 0 on the next player and starts now
        // only if the activity is resumed, so a change that arrives while paused does not start
        // audio.
        playerHelper.setMusicRange(playbackPosition, templateAudioRange, musicAudioRange);
        playbackState.needPlay = true;
        playbackState.playTime = 0L;
        if (lifecycleState == LIFE_RESUMED) {
            playerHelper.play();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 102 is handled, and it is ignored if the sticker
        // menu was never inflated.
        if (resultCode == Activity.RESULT_OK && requestCode == 102) {
            if (stickerMenu == null) {
                return;
            }
            // The chosen text style comes back as a FontInfo parcelable under "key_sticker_text"
            // and is passed to the sticker menu.
            FontInfo fontInfo = data.getParcelableExtra("key_sticker_text");
            if (fontInfo != null) {
                stickerMenu.onStickerChanged(fontInfo);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // An open clip editor is closed first and the title bar is shown again; the activity stays
        // open.
        if (clipFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(clipFragment).commit();
            clipFragment = null;
            mTitleBarCl.setVisibility(View.VISIBLE);
        } else {
            // If the draft has shoot clips, a confirm dialog clears the effects and sets
            // openDraftEditor, so finish returns to the draft editor.
            if (presenter.getDraftItem().getShootInfo() != null && !ResourceUtils.isEmpty(presenter.getDraftItem().getShootInfo().getShootClips())) {
                playerHelper.pause();
                DialogUtils.showConfirmDialog(CompositionSingleActivity.this, "返回上级页面会清空所有特效，是否继续？", "", "", new DialogUtils.DialogCallback2() {
                    @Override
                    public void onConfirm() {
                        presenter.clearEffects();
                        openDraftEditor = true;
                        finish();
                        StickerManager.getInstance().clear();
                    }
                });
            } else {
                playerHelper.pause();
                // A draft not saved to the draft box is discarded on confirm; a saved draft is
                // kept and the screen simply closes. In both cases the shared stickers are
                // cleared.
                if (!presenter.getDraftItem().isSavedToDraftBox()) {
                    DialogUtils.showConfirmDialog(CompositionSingleActivity.this, "真的要退出吗？还没保存呢！", ResourceUtils.getString(2131296418), ResourceUtils.getString(R.string.dn), new DialogUtils.DialogCallback2() {
                        @Override
                        public void onConfirm() {
                            presenter.discardDraft();
                            finish();
                            StickerManager.getInstance().clear();
                        }
                    });
                } else {
                    DialogUtils.showConfirmDialog(CompositionSingleActivity.this, "真的要放弃本次编辑吗？", ResourceUtils.getString(2131296418), ResourceUtils.getString(R.string.dn), new DialogUtils.DialogCallback2() {
                        @Override
                        public void onConfirm() {
                            finish();
                            StickerManager.getInstance().clear();
                        }
                    });
                }
            }
        }
    }

    /**
     * Drives the player from a TextureView: a player is created when the texture becomes available
     * and released when it is destroyed, with position and play flag recorded in the shared state.
     */
    private class SurfaceTextureCallback implements TextureView.SurfaceTextureListener{

        PlaybackState state;
        SurfaceTextureCallback(PlaybackState state){
            this.state = state;
        }
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            Logger.log("CompositionSingleActivity", "onSurfaceTextureAvailable "+width+""+height);
            // Width and height of the new texture become the player's output size, and the stored
            // time and play flag decide where it starts and whether it plays.
            preparePlayer(new Surface(surface), new VideoSize(width, height), state.playTime, state.needPlay);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            Logger.log("CompositionSingleActivity", width+""+height+" surfaceChanged", new Object[0]);
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            if (player != null) {
                // needPlay is forced to false here, so a player rebuilt on the next texture starts
                // paused at the saved time.
                state.playTime = player.getCurrentPosition();
                state.needPlay = false;
                player.release();
                player = null;
            }
            Logger.log("CompositionSingleActivity",
                    "surfaceDestroyed playTime(%s),needPlay(%s)", new Object[]{state.playTime, state.needPlay});
            surface.release();
            // Returning false tells TextureView not to release the SurfaceTexture itself; it has
            // already been released above.
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    }

    /**
     * Same role as SurfaceTextureCallback for a SurfaceView, but on destruction it keeps the
     * player's actual playing state.
     */
    private class SurfaceHolderCallback implements SurfaceHolder.Callback2 {

        PlaybackState state;
        SurfaceHolderCallback(PlaybackState state){
            this.state = state;
        }
        @Override
        public void surfaceRedrawNeeded(SurfaceHolder holder) {

        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Logger.log("CompositionSingleActivity", "surfaceCreated ");
            // The holder's frame gives the output size; with no frame, no player is created.
            Rect frame = holder.getSurfaceFrame();
            if (frame == null) {
                return;
            }
            preparePlayer(holder.getSurface(), new VideoSize(frame.width(), frame.height()), state.playTime, state.needPlay);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            Logger.log("CompositionSingleActivity", width+""+height+" surfaceChanged", new Object[0]);
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (player != null) {
                state.playTime = player.getCurrentPosition();
                state.needPlay = player.isPlaying();
                player.release();
                player = null;
            }
            Logger.log("CompositionSingleActivity",
                    "surfaceDestroyed playTime(%s),needPlay(%s)", new Object[]{state.playTime, state.needPlay});
        }
    }

    @SuppressLint("CheckResult")
    protected void preparePlayer(Surface surface, VideoSize size, long playTime, boolean needPlay) {
        Logger.log("CompositionSingleActivity", "preRecordPlayer - playTime(%s) -  needPlay(%s)", new Object[]{playTime, needPlay});
        if (template != null) {
            player = playerHelper.createPlayer(surface, size, 1, playTime);
            if (player != null) {
                playbackController.setActive(true);
                // A range already set, for example by onStickersChanged, is kept; otherwise the
                // whole template, converted from milliseconds to microseconds, is used.
                if (playbackController.getPlayRange() == null && template != null) {
                    playbackController.setPlayRange(new TimeRange(0L, template.durationMs() * 1000L));
                }
                playbackController.setPlayer(player);
                player.seekTo(playTime);
                if (needPlay) {
                    player.play();
                }
                mPlayerControlV.setSections(playerHelper.getSections());
                // Both the start time and the player's duration are in microseconds and are
                // converted to milliseconds for the control view.
                mPlayerControlV.updateTime(TimeUtils.usToMs(playTime), TimeUtils.usToMs(player.getDuration()));
                player.setPlayerListener(playerListener);
            }

            // The sticker container is sized even when no player was created, using the current
            // stickerScale.
            ConstraintLayout.LayoutParams containerParams = (ConstraintLayout.LayoutParams) mStickerContainerFl.getLayoutParams();
            containerParams.width = (int) (playerView.getWidth() * stickerScale);
            containerParams.height = (int) (playerView.getHeight() * stickerScale);
            mStickerContainerFl.setLayoutParams(containerParams);
            FrameLayout.LayoutParams contentParams = (FrameLayout.LayoutParams) mStickerContentFl.getLayoutParams();
            contentParams.width = containerParams.width;
            contentParams.height = containerParams.height;
            mStickerContentFl.setLayoutParams(contentParams);

            for(CompositionContract.CompositionEditCallback editCallback : editCallbacks) {
                editCallback.onPlayerReady(surface, playbackController, mStickerContentFl);
                editCallback.onContainerAttached(mStickerContentFl);
            }
        }
    }

    IPlayer.PlayerListener playerListener = new IPlayer.PlayerListener() {
        // Progress goes through onPlayProgress; on status changes each callback gets the last
        // progress time with the new status, and the controller is informed last.
        @Override
        public void onProgress(long time) {
            onPlayProgress(time);
        }

        @Override
        public void onStatusChanged(PlayerStatus status) {
            Logger.log("CompositionSingleActivity", "PlayerListener onStatusChanged status = %s", new Object[]{status});

            for(CompositionContract.CompositionEditCallback editCallback : editCallbacks) {
                editCallback.onPlayProgress(playbackPosition, playerStatus = status);
            }

            if (status == PlayerStatus.PLAYING) {
            } else {
            }

            if (status == PlayerStatus.PLAYING) {
                // The seek bar is reset whenever playback starts.
                mPlayerControlV.resetSeekBar();
            }

            playbackController.onStatusChanged(status);
        }
    };

    protected void onPlayProgress(long percent) {
        // The status sent with each callback is the player's current one, or the last known one
        // when there is no player or it has no status; the time is stored afterwards and also
        // passed to the controller.
        for(CompositionContract.CompositionEditCallback editCallback : editCallbacks) {
            editCallback.onPlayProgress(percent, playerStatus = (player == null || player.getStatus() == null) ? playerStatus : player.getStatus());
        }
        playbackPosition = percent;
        playbackController.onProgress(percent);
    }

    CompositionPlayerControlView.PlayControlListener playControlListener = new CompositionPlayerControlView.PlayControlListener() {
        @Override
        public void onPlayClick() {
            Logger.log("CompositionSingleActivity", "PlayControlView onPlayClick");
            onPlayActionClicked();
        }

        @Override
        public void onPauseClick() {
            Logger.log("CompositionSingleActivity", "PlayControlView onPauseClick");
            onPauseClicked();
        }
    };

    SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        // Index that TemplateUtils.getItemIndexAt returned for the seek bar's position when the
        // drag began.
        private int trackStartPosition = 0;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            Logger.log("CompositionSingleActivity", String.format("PlayControlView onProgressChanged progress = %s,fromUser = %s", progress,fromUser));
            // Only drags by the user seek; playback is paused first, and the progress in
            // milliseconds is converted to the player's microseconds.
            if (player != null && fromUser) {
                if (player.isPlaying()) {
                    player.pause();
                }
                player.seekTo(TimeUtils.msToUs(progress));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (template == null) {
                return;
            }
            Logger.log("CompositionSingleActivity", "PlayControlView onStartTrackingTouch");
            // Progress is mapped to template time: with progress 500 of max 1000 on a 15000 ms
            // template this gives 7500 ms, which is then mapped to an item index.
            long videoIndex = ((long)(seekBar.getProgress() * 1.f / seekBar.getMax() * template.durationMs()));
            trackStartPosition = TemplateUtils.getItemIndexAt(videoIndex, template);
            for(CompositionContract.CompositionEditCallback editCallback : editCallbacks) {
                editCallback.onSeekStart(seekBar);
            }
            // If the player is paused when the drag starts, the seek bar is reset.
            if (player != null && !player.isPlaying()) {
                mPlayerControlV.resetSeekBar();
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (template == null) {
                return;
            }
            Logger.log("CompositionSingleActivity", "PlayControlView onStopTrackingTouch");
            for(CompositionContract.CompositionEditCallback editCallback : editCallbacks) {
                editCallback.onSeekStop(seekBar);
            }
            long videoIndex = ((long)(seekBar.getProgress() * 1.f / seekBar.getMax() * template.durationMs()));
            // The seek bar is reset only when the drag ended over a different item from the one it
            // started on.
            if (TemplateUtils.getItemIndexAt(videoIndex, template) != trackStartPosition) {
                mPlayerControlV.resetSeekBar();
            }
        }
    };

    @OnClick({R.id.c3})
    public void onViewClicked() {
        onBackPressed();
        PublishReporter.reportClick("", 100201);
    }

    public void onPlayActionClicked() {
        Logger.log("CompositionSingleActivity", "onPlayActionClicked mPlayer != null ? %s ", new Object[]{player != null});
        if (player != null) {
            // At the end of the video, playback is rewound to 0 before play. With no player, the
            // presenter is asked for one at the current ratio.
            if (player.getCurrentPosition() == player.getDuration()) {
                player.seekTo(0L);
            }
            player.play();
            PublishReporter.reportPlayAction(1);
        } else {
            presenter.requestPlayer(currentRatio);
        }
    }

    @OnClick({R.id.f2})
    public void onPauseClicked() {
        Logger.log("CompositionSingleActivity", "onPauseClicked", new Object[0]);
        // Toggles playback and reports 2 for a pause and 1 for a play; playing from the end
        // rewinds to 0 first.
        if (player !=  null) {
            int action = 1;
            if (player.isPlaying()) {
                action = 2;
                player.pause();
            } else {
                if (player.getCurrentPosition() == player.getDuration()) {
                    player.seekTo(0L);
                }
                player.play();
            }
            PublishReporter.reportPlayAction(action);
        } else {
            presenter.requestPlayer(currentRatio);
        }
    }

    @OnClick({R.id.b_})
    public void onTvPublishClicked() {
        if (template == null) {
            return;
        }

        // Taps closer together than 600 ms are dropped.
        if (!ClickGuard.canClick(600L)) {
            return;
        }
        Logger.log("CompositionSingleActivity", "onTvPublishClicked", new Object[0]);
        PublishReporter.reportClick("", 100201);
        if (publishable) {
            presenter.publish();
        } else {
            // When not publishable, one message is shown if the template is shorter than
            // PublishConstants.MIN_PUBLISH_DURATION_MS and another otherwise.
            if (template.durationMs() < PublishConstants.MIN_PUBLISH_DURATION_MS) {
                ToastHelper.show("当前上传的视频少于3秒，无法发布喔");
            } else {
                ToastHelper.show("请填充完所有视频内容再发布喔");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMusicChosenEvent(MusicChosenEvent event) {
        if (template == null) {
            return;
        }
        presenter.chooseMusic(event.musicInfo, event.localPath);
        musicChosenEvent = event;
        musicClipView.setVideoAudioProportion(template.templateAudio() != null ? template.templateAudio().getTemplateMusicAudio(0).getVolume() : .5f);
        musicClipView.setMusicInfo(event.musicInfo, event.localPath, template.durationMs());
        // This later call leaves the proportion at 0.5, whatever the template's volume was.
        musicClipView.setVideoAudioProportion(.5f);
        for(CompositionContract.CompositionEditCallback editCallback : editCallbacks) {
            editCallback.onTemplateLoaded(presenter.getCoverUrl());
        }
        if (musicClipView.getVisibility() != View.VISIBLE) {
            showMenu(musicClipView);
        }
    }

    protected void onStickerMenuClick() {
        Logger.log("CompositionSingleActivity", "VideosMenu onStickerMenuClick", new Object[0]);
        showStickerMenu();
    }

    protected void onFilterMenuClick() {
        Logger.log("CompositionSingleActivity", "VideosMenu onFilterMenuClick", new Object[0]);
        // Filters are loaded for the frame at the player's current position; with no player, the
        // tap does nothing.
        if (player != null) {
            long position = player.getCurrentPosition();
            presenter.loadFilters(position);
        }
    }

    protected void onMusicMenuClick() {
        if (template == null) {
            return;
        }
        TemplateBGMAudio audio = template.templateAudio();
        Logger.log("CompositionSingleActivity", "VideosMenu onMusicMenuClick audio(%s)", new Object[]{audio});
        // Without a first music audio that has a local file, the music library opens; otherwise
        // the music view is filled from that audio and opened for editing.
        if (audio == null || ResourceUtils.isEmpty(audio.getTemplateMusicAudios()) || ResourceUtils.isEmpty((CharSequence) audio.getTemplateMusicAudio(0).getLocalPath())) {
            startActivity(new Intent(this, MusicLibActivity.class));
        } else {
            TemplateMusicAudio musicAudio = template.templateAudio().getTemplateMusicAudio(0);
            MusicInfo music = new MusicInfo();
            // The music's duration is read from the file itself and converted from microseconds to
            // milliseconds.
            music.duration = TimeUtils.usToMs(MediaInfoParser.parse(audio.getTemplateMusicAudio(0).getLocalPath()).getDuration());
            music.musicId = musicAudio.getMusicID();
            music.start = musicAudio.getStartTimeMs();
            music.thumbnailUrl = presenter.getCoverUrl();
            Logger.log("CompositionSingleActivity", "music start = " + music.start, new Object[0]);
            musicClipView.setMusicInfo(music, musicAudio.getLocalPath(), template.durationMs());
            musicClipView.setVideoAudioProportion(musicAudio.getVolume());

            // The play position is in microseconds, from the player or from the saved state when
            // no player exists, and is divided by 1000 to give milliseconds.
            musicClipView.setPlayPosition((player == null ? playbackState.playTime : player.getCurrentPosition()) / 1000L,  musicAudio.getDurationMs());
            showMenu(musicClipView);
        }
    }

    @SuppressLint("CheckResult")
    protected void onClipMenuClick() {
        DialogFragment progressDialog = DialogUtils.showLoading(this, "", false);
        // presenter.prepareClip runs on an io thread behind a loading dialog; the clip editor is
        // opened on the main thread once it completes, and an error only closes the dialog.
        Observable.just("CompositionSingleActivity").map(s -> {
            presenter.prepareClip();
            return s;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
            DialogUtils.dismiss(progressDialog);
            IDraftItem item = presenter.getDraftItem();
            Logger.log("CompositionSingleActivity", "VideosMenu onClipMenuClick item(%s)", new Object[]{item});
            applyDraft(item);
        }, throwable -> {
            throwable.printStackTrace();
            DialogUtils.dismiss(progressDialog);
        });

    }

    /**
     * Builds the clip editor's input from the draft: the source paths come from the shoot clips if
     * there are any, otherwise from the template items, and the start time points at the first
     * template item's clip inside the concatenated sources. The template must have at least one
     * item.
     */
    protected void applyDraft(IDraftItem item) {
        playerHelper.pause();
        List<String> paths = new ArrayList<>();
        long duration = 0L;
        long position = 0;
        String curVideoPath = item.template().listAllItems().get(0).videoPath();
        TemplateTimeRange range = item.template().listAllItems().get(0).videoClip().getTimeRange();
        if (item.getShootInfo() != null) {
            for (DraftShootClip clip : item.getShootInfo().getShootClips()) {
                paths.add(clip.getLocalPath());
                if (clip.getLocalPath().equals(curVideoPath)) {
                    // The start is the running total of earlier source durations plus the clip's
                    // own start: with sources A (4000 ms) and B (6000 ms) and the first item on B
                    // with a start of 1000, the position is 5000 ms. A later matching path
                    // overwrites it, and with no match it stays 0.
                    position = range.start + duration;
                }
                duration += TimeUtils.usToMs(MediaInfoParser.parse(clip.getLocalPath()).getDuration());
            }
        } else {
            for (ITemplateItem templateItem : item.template().listAllItems()) {
                paths.add(templateItem.videoPath());
                if (templateItem.videoPath().equals(curVideoPath)) {
                    position = range.start + duration;
                }
                duration += TimeUtils.usToMs(MediaInfoParser.parse(templateItem.videoPath()).getDuration());
            }
        }

        ClipModel clipModel = new ClipModel(paths.toArray(new String[paths.size()]));
        // The editor is given the draft's total duration; the summed source durations above serve
        // only as running offsets.
        clipModel.setVideoDuration(TimeUtils.msToUs(item.durationMs()));
        clipModel.setStartTime(TimeUtils.msToUs(position));
        clipModel.setEditMode(true);
        if (template.videoFilter() != null) {
            clipModel.setFilterId(template.videoFilter().id());
        }
        clipModel.setMinDuration(TimeUtils.msToUs(PublishConstants.MIN_CLIP_DURATION_MS));
        clipModel.setMaxDuration(TimeUtils.msToUs(PublishConstants.MAX_CLIP_DURATION_MS));
        clipModel.setVideoRatio(template.videoRatio());
        clipModel.setClipType(0);
        Bundle args = new Bundle();
        args.putParcelable("clipModel", clipModel);
        args.putString("from", "composition");
        clipFragment = new ClipFragment();
        clipFragment.setArguments(args);
        // The fragment is added on top of the activity's content view with custom enter and exit
        // animations, and stays there until back or an export removes it.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.w, R.anim.x)
                .add(android.R.id.content, clipFragment)
                .commit();
        clipFragment.setExportListener(clipExportListener);
    }

    @Override
    public String getPageId() {
        return "";
    }

    @Override
    public boolean needReport() {
        return true;
    }

    private VideosSingleMenu.MenuActionListener menuActionListener = new VideosSingleMenu.MenuActionListener() {
        @Override
        public void onClipClicked() {
            onClipMenuClick();
        }

        @Override
        public void onStickerClicked() {
            onStickerMenuClick();
        }

        @Override
        public void onFilterClicked() {
            onFilterMenuClick();
        }

        @Override
        public void onMusicClicked() {
            onMusicMenuClick();
        }
    };

    protected ClipFragment.ExportListener clipExportListener = new ClipFragment.ExportListener() {
        // After an export, the fragment's resources are released on an io thread. Back on the main
        // thread the fragment is removed, the clipped result replaces the template's items, and
        // the presenter is asked to update the play offset.
        @Override
        @SuppressLint("CheckResult")
        public void onExportResult(ClipFragment fragment, ClipModel clipResult) {
            Logger.log("CompositionSingleActivity", "VideoClip clipResult - " + clipResult + "  : " + SystemClock.elapsedRealtime());

            final DialogFragment progressDialog = DialogUtils.showLoading(CompositionSingleActivity.this, "正在处理视频", false);
            Observable.just(fragment).map(s -> {
                s.releaseResources();
                return s;
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
                DialogUtils.dismiss(progressDialog);
                getSupportFragmentManager().beginTransaction().remove(s).commit();
                clipFragment = null;
                if (clipResult != null) {
                    ArrayList<ITemplateItem> tmp = TemplateUtils.toTemplateItems(clipResult);
                    // When no template items can be made from the result, the method returns
                    // before the title bar is shown again and before the report is sent.
                    if (tmp == null) {
                        return;
                    }
                    ((FreeTemplate) presenter.getDraftItem().template()).updateTemplateItems(tmp);
                    // A freshly built PlayOffset is passed with its default fields.
                    CompositionContract.PlayOffset offset = new CompositionContract.PlayOffset();
                    presenter.updatePlayOffset(offset);
                }
                mTitleBarCl.setVisibility(View.VISIBLE);
                PublishReporter.reportTemplate(new PublishContext.TemplateReportParams(template.templateId(),
                        "" + template.type(),
                        template.categoryId()), 0);
            }, throwable -> {
                throwable.printStackTrace();
                DialogUtils.dismiss(progressDialog);
            });
        }
    };

    private FilterMenu.FilterSelectedListener filterSelectedListener = new FilterMenu.FilterSelectedListener() {
        // The presenter applies the filter; the choice is also kept in selectedFilter.
        @Override
        public void onFilterSelected(TemplateVideoFilter templateVideoFilter) {
            Logger.log("CompositionSingleActivity", "FilterMenu onSelected mVideoFilter = %s ", new Object[]{templateVideoFilter});
            presenter.selectFilter(templateVideoFilter);
            selectedFilter = templateVideoFilter;
        }
    };

    private MusicClipView.MenuActionListener musicClipListener = new MusicClipView.MenuActionListener() {
        // Last range sent to the presenter, kept so that a release without any movement does not
        // send the same range again.
        private TemplateTimeRange timeRange = null;

        @Override
        public void onVoiceVolumeChanged(float originVolume, float videoVolume) {
            Logger.log("CompositionSingleActivity", String.format("MusicClipView updateVoice [ origin:%s,music:%s ]", originVolume, videoVolume));
            volume = videoVolume;
            // The second listener argument is passed to the presenter first and the first one
            // second.
            presenter.updateVolume(videoVolume, originVolume);
        }

        @Override
        public void onEditCancelled(View cancelIv) {
            Logger.log("CompositionSingleActivity", "MusicClipView onCancelClick");
            cancelMusicEdit();
        }

        private void cancelMusicEdit() {
            presenter.cancelMusicEdit();
            mPlayerControlV.resetSeekBar();
            showMenu(mVideosSingleMenu);
        }

        @Override
        public void onChangeMusicClick(View changeMusicTv) {
            Logger.log("CompositionSingleActivity", "MusicClipView onChangeMusicClick");
            startActivity(new Intent(CompositionSingleActivity.this, MusicLibActivity.class));
        }

        @Override
        public void onMusicDeleted(View deleteMusicIv) {
            Logger.log("CompositionSingleActivity", "MusicClipView onDeleteMusicClick");
            // delete logic
            presenter.deleteMusic();
            showMenu(mVideosSingleMenu);
        }

        @Override
        public void onMusicConfirmed(TemplateBGMAudio musicConfig) {
            Logger.log("CompositionSingleActivity", "MusicClipView onConfirmMusicClick - " + musicConfig);
            presenter.confirmMusic();
            showMenu(mVideosSingleMenu);
        }

        long startMs;
        long endMs;

        @Override
        public void onMusicMoved(long startMs, long endMs) {
            Logger.log("CompositionSingleActivity", String.format("MusicClipView onMusicMove -  [ origin:%s,music:%s ]", startMs, endMs));
            this.startMs = startMs;
            this.endMs = endMs;
        }

        float volume;

        @Override
        public void onStartMoveWave() {
            Logger.log("CompositionSingleActivity", "MusicClipView onStartMoveWave ");
        }

        @Override
        public void onRelease() {
            Logger.log("CompositionSingleActivity", "MusicClipView onRelease ");
            // When the finger is lifted, the last moved range is sent only if it is the first one
            // or its start differs from the previous range.
            if (timeRange == null || timeRange.start() != startMs) {
                timeRange = new TemplateTimeRange(startMs, endMs);
                presenter.updateMusicRange(timeRange);
            }
        }
    };
}
