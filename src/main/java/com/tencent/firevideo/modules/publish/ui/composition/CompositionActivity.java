/*
 * Hosts the video composition editor: it shows a template of clips in a live preview and routes
 * every edit through a presenter that calls back into this class. Taps on menus, the seek bar, the
 * music panel and the clip and frame editors become presenter calls. Each presenter callback
 * (setTemplate, updateTemplate, updateRatio, updateMusic and others) swaps the template into the
 * player helper and fans the change out to the registered edit callbacks. The preview player lives
 * only while its TextureView surface exists, so a shared PlaybackState carries play time and play
 * intent across each surface loss and rebuild. finish and onDestroy share one release sequence,
 * and the isFinishing flag keeps it from running twice.
 */
package com.tencent.firevideo.modules.publish.ui.composition;

import com.tencent.firevideo.common.component.Toast.ToastHelper;
import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.activity.CommonActivity;
import com.tencent.firevideo.common.component.dialog.DialogUtils;
import com.tencent.firevideo.common.utils.Logger;
import com.tencent.firevideo.common.utils.resource.ResourceUtils;
import com.tencent.firevideo.library.time.TimeUtils;
import com.tencent.firevideo.library.media.extractor.MediaInfoParser;
import com.tencent.firevideo.library.view.aspectratioframelayout.VideoAspectRadioFrameLayout;
import com.tencent.firevideo.modules.publish.PublishConstants;
import com.tencent.firevideo.modules.publish.model.LocalVideo;
import com.tencent.firevideo.modules.publish.report.PublishReporter;
import com.tencent.firevideo.common.global.eventbus.GlobalEventBus;
import com.tencent.firevideo.modules.publish.event.FinishEvent;
import com.tencent.firevideo.modules.publish.manager.PublishManager;
import com.tencent.firevideo.modules.publish.scene.draft.api.IDraftItem;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplate;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplateItem;
import com.tencent.firevideo.modules.publish.scene.template.model.Template;
import com.tencent.firevideo.modules.publish.scene.template.model.TemplateBGMAudio;
import com.tencent.firevideo.modules.publish.scene.template.model.TemplateMusicAudio;
import com.tencent.firevideo.modules.publish.scene.template.model.TemplateTimeRange;
import com.tencent.firevideo.modules.publish.scene.template.model.TemplateVideoClip;
import com.tencent.firevideo.modules.publish.scene.template.model.TemplateVideoFilter;
import com.tencent.firevideo.modules.publish.sticker.model.FontInfo;
import com.tencent.firevideo.modules.publish.sticker.model.Sticker;
import com.tencent.firevideo.modules.publish.sticker.model.StickerManager;
import com.tencent.firevideo.modules.publish.ui.clipsingle.ClipFragment;
import com.tencent.firevideo.modules.publish.ui.clipsingle.ClipItem;
import com.tencent.firevideo.modules.publish.ui.clipsingle.ClipModel;
import com.tencent.firevideo.modules.publish.ui.composition.menu.AspectRatioMenu;
import com.tencent.firevideo.modules.publish.ui.composition.menu.CompositionMenu;
import com.tencent.firevideo.modules.publish.ui.composition.menu.FilterMenu;
import com.tencent.firevideo.modules.publish.ui.composition.menu.StickerMenu;
import com.tencent.firevideo.modules.publish.ui.composition.menu.VideosMenu;
import com.tencent.firevideo.modules.publish.ui.frame.VideoFrameFragment;
import com.tencent.firevideo.modules.publish.ui.music.MusicLibActivity;
import com.tencent.firevideo.modules.publish.ui.music.event.MusicChosenEvent;
import com.tencent.firevideo.modules.publish.ui.music.view.MusicClipView;
import com.tencent.firevideo.modules.publish.ui.player.CompositionPlayerControlView;
import com.tencent.firevideo.modules.publish.ui.player.PlayerHelper;
import com.tencent.firevideo.modules.publish.ui.videochoose.ChooseRule;
import com.tencent.firevideo.modules.publish.ui.videochoose.VideoChooseActivity;
import com.tencent.firevideo.modules.publish.ui.view.ClickGuard;
import com.tencent.firevideo.modules.publish.ui.view.DebouncedClickListener;
import com.tencent.firevideo.modules.publish.common.PublishContext;
import com.tencent.firevideo.modules.publish.util.TemplateUtils;
import com.tencent.firevideo.protocol.qqfire_jce.MusicInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.fenvavex.videocore.TimeRange2;
import tv.fenvavex.videocore.data.VideoSize;
import tv.fenvavex.videocore.filter.VideoFilter2;
import tv.fenvavex.videocore.play.IPlayer;
import tv.fenvavex.videocore.play.VideoPlayer;

public class CompositionActivity extends CommonActivity implements CompositionContract.PlayerBinding {
    private static final String TAG = "CompositionActivity";

    @BindView(R.id.ri)
    FrameLayout playerContainer;
    @BindView(R.id.a5s)
    protected VideosMenu videosMenu;
    @BindView(R.id.r2)
    ImageView ivPlayStatus;
    @BindView(R.id.qc)
    ImageView ivBack;
    @BindView(R.id.q5)
    TextView tvPublish;
    @BindView(R.id.a_3)
    public CompositionPlayerControlView playerControlView;
    @BindView(R.id.rk)
    DispatchTouchInterceptRelativeLayout rlRoot;
    @BindView(R.id.rj)
    protected VideoAspectRadioFrameLayout flPlayerContent;
    @BindView(R.id.q4)
    public RelativeLayout rlTitleBar;

    ViewStub stubStickerMenu;
    protected StickerMenu stickerMenu;
    ViewStub stubAspectRatioMenu;
    protected AspectRatioMenu aspectRatioMenu;

    @BindView(R.id.wo)
    public ViewStub stubFilterMenu;
    public FilterMenu filterMenu;

    @BindView(R.id.a_z)
    public ViewStub stubMusicClipView;
    public MusicClipView musicClipView;

    protected ClipFragment clipFragment;
    protected VideoFrameFragment frameFragment;

    /**
     * The overlay menu last opened through showMenu with anything but videosMenu;
     * showMenu(videosMenu) hides it again.
     */
    protected CompositionMenu currentMenu;

    /**
     * Wrapper handed to the control view and the edit callbacks in place of the raw player, so
     * they keep a stable object while player is rebuilt on every surface change.
     */
    protected FramePlaybackController playerWrapper;
    /**
     * Owns the template, filter, volume, music range and ratio settings, and builds each new
     * VideoPlayer from them in startPreviewPlayer.
     */
    protected PlayerHelper playerHelper;
    /**
     * Listeners registered by addEditCallback; every template, seek, music-cover and play-progress
     * change is pushed to each of them in list order.
     */
    protected List<CompositionContract.CompositionEditCallback> editCallbacks;

    private boolean dialogShown = false;

    /**
     * Ratio currently shown; updateRatio compares against it to choose between a plain refresh and
     * a full rebuild of the player view.
     */
    protected float aspectRatio = 0f;
    /**
     * Together with hasVideoClips, picks which exit confirmation onBackPressed shows.
     */
    protected boolean hasEditedContent = false;
    protected boolean hasVideoClips = false;
    /**
     * True when the launching intent carried the "back" extra; overrideExitAnimation then uses its
     * own pair of transition animations.
     */
    protected boolean fromBackIntent = false;

    /**
     * Non-null only between a surface becoming available and that surface (or the whole view)
     * being torn down; every use checks for null first.
     */
    protected VideoPlayer player;

    /**
     * Shared with the surface callbacks: holds the position and play flag to restore when the next
     * surface arrives and startPreviewPlayer creates a player.
     */
    protected PlaybackState playbackState = new PlaybackState();

    protected ITemplate template = null;
    protected CompositionContract.CompositionPresenter presenter;

    /**
     * Final value comes from setPublishAble; onTvPublishClicked reads it to either publish or
     * explain via toast why it cannot.
     */
    protected boolean canPublish = false;

    /**
     * Play offset captured when a long-press drag starts; onVideoDragEnd rewrites it and hands it
     * back to the presenter.
     */
    protected CompositionContract.PlayOffset dragState;
    private MusicChosenEvent lastMusicEvent;

    protected View playerView;

    /**
     * Last position reported by onPlayTimeChanged; onStatusChanged forwards it with the new status
     * because the status event carries no time.
     */
    protected long lastPlayTime = 0;

    /**
     * Set by finish so onDestroy skips the release sequence that finish has already started on a
     * background thread.
     */
    protected boolean isFinishing = false;
    protected TemplateVideoFilter selectedFilter;

    protected IPlayer.PlayerStatus playerStatus = IPlayer.PlayerStatus.IDLE;

    // 1 created, 2 resumed, 3 paused, 4 stopped, 5 destroyed
    private int lifecycleState = 0;


    /**
     * Bridges player events to the screen: progress goes through onPlayTimeChanged and each status
     * change updates the callbacks, the overlay play icon, the seek bar and the wrapper.
     */
    IPlayer.PlayerListener playerListener = new IPlayer.PlayerListener() {
        @Override
        public void onProgress(long l) {
            onPlayTimeChanged(l);
        }

        @Override
        public void onStatusChanged(IPlayer.PlayerStatus status) {
            Logger.debug(TAG, "PlayerListener onStatusChanged status = %s", status);

            // The assignment inside the call records the new status in playerStatus while passing
            // it on, so later progress events can fall back to it.
            for (CompositionContract.CompositionEditCallback compositionEditCallback : editCallbacks) {
                compositionEditCallback.onPlayProgress(lastPlayTime, playerStatus = status);
            }

            // Starting playback closes any open edit state in the videos menu and the seek bar;
            // any other status brings back the play icon so the user can resume.
            if (status == IPlayer.PlayerStatus.PLAYING) {
                videosMenu.resetMenu();
            }

            if (status != IPlayer.PlayerStatus.PLAYING) {
                ivPlayStatus.setVisibility(View.VISIBLE);
            }

            if (status == IPlayer.PlayerStatus.PLAYING) {
                playerControlView.resetSeekBar();
            }

            // Keeps the wrapper's status in step so the control view, which only knows the
            // wrapper, sees the same state.
            playerWrapper.updateStatus(status);
        }
    };

    /**
     * A ratio picked in the ratio menu goes to the presenter, which decides whether the preview
     * needs rebuilding.
     */
    private AspectRatioMenu.RatioListener ratioListener = ratio -> {
        Logger.debug(TAG, "AspectRatioMenu ratio = %s", ratio);
        presenter.updateRatio(ratio);
    };

    private AspectRatioMenu.OnExpandListener expandListener = expand -> {
        Logger.debug(TAG, "AspectRatioMenu expand ", new Object[0]);
        playerHelper.pause();
    };

    /**
     * Opening or closing the ratio menu pauses playback and clears the videos menu and seek bar
     * selection.
     */
    private AspectRatioMenu.OnExpandListener expandListener2 = new AspectRatioMenu.OnExpandListener() {
        @Override
        public void onExpandChanged(boolean expand) {
            Logger.debug(TAG, "AspectRatioMenu onExpandChange expand = %s ", expand);
            playerHelper.pause();
            videosMenu.resetMenu();
            playerControlView.resetSeekBar();
        }
    };

    /**
     * Shared by the sticker, filter and music panels: an open panel takes over the foot area and a
     * closed one gives it back.
     */
    private CompositionMenu.MenuVisibilityListener menuVisibilityListener = new CompositionMenu.MenuVisibilityListener() {
        @Override
        public void onVisibilityChanged(CompositionMenu menu, int visibility) {
            Logger.debug(TAG, "VisibilityChangedListener menu = %s , visibility = ", menu, visibility);
            // an open menu takes the place of the foot: the play controls and the videos menu
            videosMenu.setVisibility(visibility == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
            playerControlView.setVisibility(videosMenu.getVisibility());
            // Closing a panel restores the title bar (and with it the ratio menu) and pauses, so
            // the user comes back to a still frame.
            if (visibility == View.INVISIBLE || visibility == View.GONE) {
                setTitleBarVisibility(View.VISIBLE);
                playerHelper.pause();
            } else {
                // The sticker panel hides the title bar with GONE, which frees its layout space;
                // other panels use INVISIBLE, which keeps the space and the layout unchanged.
                if (menu == stickerMenu) {
                    setTitleBarVisibility(View.GONE);
                } else {
                    setTitleBarVisibility(View.INVISIBLE);
                    videosMenu.resetMenu();
                }
            }
        }

        @Override
        public void onVisibilityChanging(CompositionMenu menu, int visibility) {

        }
    };

    private FilterMenu.FilterSelectedListener filterListener = new FilterMenu.FilterSelectedListener() {
        @Override
        public void onFilterSelected(TemplateVideoFilter videoFilter) {
            Logger.debug(TAG, "FilterMenu onSelected videoFilter = %s ", videoFilter);
            presenter.selectFilter(videoFilter);
            selectedFilter = videoFilter;
        }
    };

    /**
     * Forwards every videos menu event to a protected method of this activity, so subclasses can
     * override the behaviour without replacing the listener.
     */
    private VideosMenu.VideosMenuListener videosMenuListener = new VideosMenu.VideosMenuListener() {
        @Override
        public void onItemSelected(int itemId) {
            onVideoItemSelected(itemId);
        }

        @Override
        public void onLongPressDrag() {
            onVideosDragStart();
        }

        @Override
        public void onItemMoved(int selectedId, int lastId) {
            onVideoDragged(selectedId, lastId);
        }

        @Override
        public void onItemsChanged(int selectedId, List<ITemplateItem> list) {
            onVideoDragEnd(selectedId, list);
        }

        @Override
        public void onCancelClicked() {
            onEditMenuCancelled();
        }

        @Override
        public void onStickerClicked() {
            onStickerMenuClicked();
        }

        @Override
        public void onFilterClicked() {
            onFilterMenuClicked();
        }

        @Override
        public void onMusicClicked() {
            onMusicMenuClicked();
        }

        @Override
        public void onConfirmClicked() {
            onAddVideoClicked();
        }

        @SuppressLint("CheckResult")
        @Override
        public void onItemClipClicked(int itemId) {
            onClipMenuClicked(itemId);
        }

        @Override
        public void onItemFrameClicked(int itemId) {
            onVideoFrameClicked(itemId);
        }

        @Override
        public void onItemDeleteClicked(int itemId) {
            onDeleteItem(itemId);
        }

    };

    /**
     * Receives the trimmed clip from ClipFragment; the fragment's resources are freed off the main
     * thread behind a loading dialog, and the fragment is then removed on the main thread.
     */
    protected ClipFragment.ExportListener clipCallback = new ClipFragment.ExportListener() {
        @SuppressLint("CheckResult")
        @Override
        public void onExportResult(ClipFragment fragment, ClipModel clipResult) {
            Logger.debug(TAG, "VideoClip clipResult - " + clipResult + "  : " + SystemClock.elapsedRealtime());
            DialogFragment dialog = DialogUtils.showLoading(CompositionActivity.this, "正在处理视频", false);
            // Observable.just runs the map on the io scheduler, so releaseResources never blocks
            // the UI, while the subscribe block touches views and fragments on the main thread.
            Observable.just(fragment)
                    .map(fragment2 -> {
                        fragment2.releaseResources();
                        return fragment2;
                    })
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            fragment22 -> {
                                DialogUtils.dismiss(dialog);
                                getSupportFragmentManager().beginTransaction().remove(fragment22).commit();
                                clipFragment = null;

                                // A null result means the editor closed without a new clip;
                                // otherwise the result is copied into the cached template item and
                                // the presenter is told which item changed.
                                if (clipResult != null) {
                                    ITemplateItem cachedItem = template.obtainItem(clipResult.getItemId());
                                    if (cachedItem != null && cachedItem.editable()) {
                                        TemplateUtils.applyClipResult(cachedItem, clipResult);
                                        presenter.updateItem(clipResult.getItemId(), cachedItem);
                                    }
                                }

                                // The title bar was hidden for the editor and returns here on
                                // success only; the error branch dismisses the dialog but leaves
                                // the fragment attached.
                                rlTitleBar.setVisibility(View.VISIBLE);
                                PublishReporter.reportTemplate(new PublishContext.TemplateReportParams(template.templateId(), "" + template.type(), template.categoryId()), 0);
                            },
                            throwable -> {
                                throwable.printStackTrace();
                                DialogUtils.dismiss(dialog);
                            });
        }
    };

    CompositionPlayerControlView.PlayControlListener playControlListener = new CompositionPlayerControlView.PlayControlListener() {
        @Override
        public void onPlayClick() {
            Logger.debug(TAG, "PlayControlView onPlayClick");
            onPlayActionClicked();
        }

        @Override
        public void onPauseClick() {
            Logger.debug(TAG, "PlayControlView onPauseClick");
            onPauseClicked();
        }
    };

    /**
     * Maps seek bar drags onto the player; seek bar progress is in milliseconds and player
     * positions are in microseconds, as the msToUs call before each seek shows.
     */
    SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        private int lastSeekTime = 0;
        private int startSeekTime = 0;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            Logger.debug(TAG, String.format("PlayControlView onProgressChanged progress = %s,fromUser = %s", progress, fromUser));

            // Seeks made by code rather than by the user's finger are ignored, so updating the bar
            // during playback never feeds back into the player.
            if (player == null) {
                return;
            }
            if (!fromUser) {
                return;
            }
            // Dragging pauses playback first so the preview shows the frame under the thumb
            // instead of running on.
            if (player.isPlaying()) {
                player.pause();
            }
            // Example: progress 2500 is converted by msToUs before the seek, so the player goes to
            // the 2.5 second point of the whole template.
            player.seekTo(TimeUtils.msToUs(progress));

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (template == null) {
                return;
            }

            Logger.debug(TAG, "PlayControlView onStartTrackingTouch");
            // Records which template item the drag starts in: progress/max times the template
            // length gives a time, e.g. 500 of 1000 on a 20000 ms template gives 10000 ms, and
            // getItemIndexAt turns that into an item index.
            startSeekTime = TemplateUtils.getItemIndexAt((long) (1f * seekBar.getProgress() / seekBar.getMax() * template.durationMs()), template);


            for (CompositionContract.CompositionEditCallback compositionEditCallback : editCallbacks) {
                compositionEditCallback.onSeekStart(seekBar);
            }

            // Only when the player is idle are the seek bar and videos menu reset at drag start; a
            // playing player has already done so in onStatusChanged.
            if (player != null && !player.isPlaying()) {
                playerControlView.resetSeekBar();
                videosMenu.resetMenu();
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (template == null) {
                return;
            }
            Logger.debug(TAG, "PlayControlView onStopTrackingTouch");

            for (CompositionContract.CompositionEditCallback compositionEditCallback : editCallbacks) {
                compositionEditCallback.onSeekEnd(seekBar);
            }

            // If the drag ended in a different item than it started in, the seek bar selection is
            // reset; staying inside one item keeps it.
            if (TemplateUtils.getItemIndexAt((long) (1f * seekBar.getProgress() / seekBar.getMax() * template.durationMs()), template) != startSeekTime) {
                playerControlView.resetSeekBar();
            }


        }
    };

    /**
     * Handles the music clip panel; rangeStart and rangeEnd follow every onMove, but the presenter
     * only hears about a new range when the drag ends.
     */
    private MusicClipView.MenuActionListener musicClipListener = new MusicClipView.MenuActionListener() {
        long rangeStart;
        long rangeEnd;
        float musicVolume;
        private TemplateTimeRange range = null;

        // origin is the video's own sound and music the background track; both go to the
        // presenter, which calls updateVolume to apply them.
        @Override
        public void onProportionChanged(float origin, float music) {
            Logger.debug(TAG, String.format("MusicClipView updateVoice [ origin:%s,music:%s ]", origin, music));
            musicVolume = music;
            presenter.updateVolume(music, origin);
        }

        @Override
        public void onEditCancelled(View btn) {
            Logger.debug(TAG, "MusicClipView onCancelClick");
            finishEditing();
        }

        // Cancelling undoes the music edit in the presenter, refreshes every callback's music
        // cover, and returns to the videos menu with the seek bar cleared.
        private void finishEditing() {
            presenter.cancelMusicEdit();
            for (CompositionContract.CompositionEditCallback editCallback : editCallbacks) {
                editCallback.onMusicCoverChanged(presenter.getMusicCoverUrl());
            }
            playerControlView.resetSeekBar();
            videosMenu.resetMenu();
            showMenu(videosMenu);
        }

        // Opens the music library; a chosen track comes back as a MusicChosenEvent handled in
        // handleMusicChosenEvent.
        @Override
        public void onChangeMusicClick(View btn) {
            Logger.debug(TAG, "MusicClipView onChangeMusicClick");
            startActivity(new Intent(CompositionActivity.this, MusicLibActivity.class));
        }

        @Override
        public void onMusicDeleted(View btn) {
            Logger.debug(TAG, "MusicClipView onDeleteMusicClick");
            presenter.deleteMusic();
            showMenu(videosMenu);
        }

        @Override
        public void onMusicConfirmed(TemplateBGMAudio bgmAudio) {
            Logger.debug(TAG, "MusicClipView onConfirmMusicClick - " + bgmAudio);
            presenter.confirmMusic();
            showMenu(videosMenu);
        }

        @Override
        public void onMove(long start, long end) {
            Logger.debug(TAG, String.format("MusicClipView onMusicMove -  [ origin:%s,music:%s ]", start, end));
            rangeStart = start;
            rangeEnd = end;
        }

        @Override
        public void onMoveStart() {
            Logger.debug(TAG, "MusicClipView onStartMoveWave ");
        }

        // The range is rebuilt as (start, end - start); e.g. a drag ending at 2000..17000 gives
        // start 2000 and length 15000.
        @Override
        public void onMoveEnd() {
            Logger.debug(TAG, "MusicClipView onRelease ");
            // A new range is sent only on the first release or when the start point moved since
            // the last one; the same start does not trigger another presenter update.
            if (range == null || range.start() != rangeStart) {
                range = new TemplateTimeRange(rangeStart, rangeEnd - rangeStart);
                presenter.updateMusicRange(range);
            }
        }
    };

    /**
     * Mirror of clipCallback for the frame editor: delayPlayerUpdate runs on the io thread, then
     * the fragment is removed and the framed clip applied on the main thread.
     */
    protected VideoFrameFragment.FrameSelectListener frameCallback = new VideoFrameFragment.FrameSelectListener() {
        @Override
        public void onSelected(VideoFrameFragment fragment, ClipModel clipResult) {
            Logger.debug(TAG, "onFrameCallback - " + clipResult + "  : " + SystemClock.elapsedRealtime());
            DialogFragment dialog = DialogUtils.showLoading(CompositionActivity.this, "正在处理视频", false);
            // As in clipCallback, a failure only dismisses the dialog; the fragment stays attached
            // and the title bar stays hidden.
            Observable.just(fragment)
                    .map(fragment2 -> {
                        fragment2.delayPlayerUpdate();
                        return fragment2;
                    })
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(fragment2 -> {
                                DialogUtils.dismiss(dialog);
                                getSupportFragmentManager().beginTransaction().remove(fragment2).commit();
                                frameFragment = null;

                                if (clipResult != null) {
                                    ITemplateItem cachedItem = template.obtainItem(clipResult.getItemId());
                                    if (cachedItem != null && cachedItem.editable()) {
                                        TemplateUtils.applyClipResult(cachedItem, clipResult);
                                        presenter.updateItem(clipResult.getItemId(), cachedItem);
                                    }
                                }

                                rlTitleBar.setVisibility(View.VISIBLE);
                                PublishReporter.reportTemplate(new PublishContext.TemplateReportParams(template.templateId(), "" + template.type(), template.categoryId()), 0);
                            },
                            throwable -> {
                                throwable.printStackTrace();
                                DialogUtils.dismiss(dialog);
                            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        lifecycleState = 1;
        // The extras hold the module's parcelable types, so the class loader must be set before
        // getBooleanExtra or any later read unparcels them.
        getIntent().setExtrasClassLoader(CompositionContract.class.getClassLoader());

        fromBackIntent = getIntent().getBooleanExtra("back", false);
        // Window flags are set before super.onCreate and setContentView so the first layout is
        // already full screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        Log.d(TAG, " onCreate start " + System.currentTimeMillis());
        setContentView(R.layout.composition);
        // Order matters: initFields creates playerWrapper and playerHelper, which initViews hands
        // to the control view, and initPresenter comes last because it gives the presenter this
        // fully bound view.
        initFields();
        initViews();
        initPresenter();
        GlobalEventBus.register(this);
        Log.d(TAG, " onCreate layout init finish " + System.currentTimeMillis());

        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Storage write access is required; if the user refuses it, the listener below kills the
        // whole process instead of running without it.
        addRequiredPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                getString(R.string.ir),
                getString(R.string.rt));
        setOnPermissionChangedListener(result -> {
            if (!result) {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
    }

    /**
     * Replaces the field initialiser's PlaybackState before any surface callback can capture it,
     * so all callbacks created later share this one instance.
     */
    private void initFields() {
        playerWrapper = new FramePlaybackController();
        editCallbacks = new ArrayList<>();
        playbackState = new PlaybackState();
        playerHelper = new PlayerHelper();
    }

    protected void initViews() {
        ButterKnife.bind(this);
        findStubViews();
        // 配置画面常亮
        getWindow().getDecorView().setKeepScreenOn(true);
        playerControlView.setControlerClickListener(playControlListener);
        playerControlView.addSeekBarListener(seekBarListener);
        playerControlView.setPlayer(playerWrapper);
        // The listener returns true only while no template has been set; once setTemplate has run
        // it returns false.
        rlRoot.setDispatchTouchEventListener(ev -> template == null);

        // A tap on the preview goes through onPauseClicked, which toggles between play and pause.
        playerContainer.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                onPauseClicked();
            }
        });

        videosMenu.setMenuActionListener(videosMenuListener);
        videosMenu.bindPlayer(this);

    }

    protected void findStubViews() {
        stubAspectRatioMenu = (ViewStub) findViewById(R.id.i7);
        stubStickerMenu = (ViewStub) findViewById(R.id.i4);
    }

    /**
     * The presenter receives this activity and the intent extras; its template arrives later
     * through setTemplate.
     */
    protected void initPresenter() {
        presenter = new CompositionPresenterImpl(this, 2);
        presenter.init(getIntent().getExtras());
    }

    /**
     * Any FinishEvent on the global bus closes the editor through the same finish path as the back
     * button.
     */
    @Subscribe
    public void onReceiveEvent(FinishEvent event) {
        finish();
    }

    @Override
    protected boolean canSlideBack() {
        return false;
    }

    /**
     * Without the "back" extra the default exit animation runs; with it, this screen uses its own
     * pair.
     */
    @Override
    protected void overrideExitAnimation() {
        if (!fromBackIntent) {
            super.overrideExitAnimation();
            return;
        }
        overridePendingTransition(R.anim.a2, R.anim.a3);
    }

    @Override
    protected int getStatusBarColor() {
        return Color.BLACK;
    }

    /**
     * Playback pauses when the activity pauses, but the player and its surface are left in place.
     */
    @Override
    protected void onPause() {
        super.onPause();
        lifecycleState = 3;

        if (player != null) {
            player.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleState = 2;

        presenter.onResume();

        // Seeking the wrapper to its own play time on resume makes the player show the current
        // frame again.
        if (playerWrapper != null) {
            playerWrapper.seekTo(playerWrapper.getPlayTime());
        }

        if (videosMenu != null) {
            videosMenu.onShown();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        lifecycleState = 4;

        if (player != null) {
        }
    }

    /**
     * Shows a loading dialog, runs the release sequence on the io thread, then calls the real
     * finish on the main thread whether the release succeeded or threw.
     */
    @SuppressLint("CheckResult")
    @Override
    public void finish() {
        lifecycleState = 5;
        isFinishing = true;
        DialogFragment dialog = DialogUtils.showLoading(this, "", false);
        // The unregister and every callback release happen inside this map, so they run off the
        // main thread before super.finish().
        Observable.just(this)
                .map(compositionActivity -> {
                    playerHelper.release();
                    playerWrapper.release();
                    PublishManager.getInstance().clear();
                    GlobalEventBus.unregister(this);
                    for (CompositionContract.CompositionEditCallback editCallback : editCallbacks) {
                        editCallback.release();
                    }
                    presenter.release();
                    return compositionActivity;
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                compositionActivity -> {
                    DialogUtils.dismiss(dialog);
                    super.finish();
                },
                throwable -> {
                    DialogUtils.dismiss(dialog);
                    super.finish();
                });
    }

    /**
     * Covers destruction that did not go through finish, such as the system tearing the activity
     * down; it runs the same release steps synchronously.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        lifecycleState = 5;
        if (!isFinishing) {
            playerHelper.release();
            playerWrapper.release();
            PublishManager.getInstance().clear();
            GlobalEventBus.unregister(this);
            for (CompositionContract.CompositionEditCallback editCallback : editCallbacks) {
                editCallback.release();
            }
            presenter.release();
        }
    }

    /**
     * Called by the presenter once setup allows it; each inflate method checks its own field, so a
     * second call does nothing.
     */
    @Override
    public void inflateMenu() {
        Logger.debug(TAG, "inflateMenu", new Object[0]);
        inflateAspectRatioMenu();
        inflateStickerMenu();
        inflateFilterMenu();
        inflateMusicClipView();
    }

    /**
     * ViewStub.inflate may only run once, which the null check on stickerMenu guarantees; the new
     * menu starts GONE and shares playerHelper with the preview.
     */
    protected void inflateStickerMenu() {
        if (stickerMenu == null) {
            stubStickerMenu.inflate();
            stickerMenu = (StickerMenu) findViewById(R.id.a7g);
            stickerMenu.setEditCallback(this);
            stickerMenu.setVisibilityChangedListener(menuVisibilityListener);
            stickerMenu.setVisibility(View.GONE);
            stickerMenu.setPlayerWrapper(playerHelper);
        }
    }

    protected void inflateFilterMenu() {
        if (filterMenu == null) {
            stubFilterMenu.inflate();
            filterMenu = (FilterMenu) findViewById(R.id.wp);
            filterMenu.setSelectedListener(filterListener);
            filterMenu.setVisibilityChangedListener(menuVisibilityListener);
        }
    }

    protected void inflateMusicClipView() {
        if (musicClipView == null) {
            stubMusicClipView.inflate();
            musicClipView = (MusicClipView) findViewById(R.id.a00);
            musicClipView.bindPlayer(this);
            musicClipView.setOnMenuActionListener(musicClipListener);
            musicClipView.setVisibilityChangedListener(menuVisibilityListener);
        }
    }

    /**
     * Both expand listeners are passed to setOnExpandListener, expandListener2 last.
     */
    protected void inflateAspectRatioMenu() {
        if (aspectRatioMenu == null) {
            stubAspectRatioMenu.inflate();
            aspectRatioMenu = (AspectRatioMenu) findViewById(R.id.a6n);
            aspectRatioMenu.setMenuActionListener(ratioListener);
            aspectRatioMenu.setOnExpandListener(expandListener);
            aspectRatioMenu.bindTemplateSource(this);
            aspectRatioMenu.setOnExpandListener(expandListener2);
        }
    }

    /**
     * Installs a template from the presenter: stickers, callbacks and the helper get it first,
     * then a new TextureView replaces the old preview and its surface starts a new player.
     */
    @Override
    public void setTemplate(ITemplate template) {
        Logger.debug(TAG, "setTemplate template = " + template);
        // The global sticker store is loaded before the callbacks run, so they see this template's
        // stickers.
        StickerManager.getInstance().setStickers(template.getStickers());
        this.template = template;

        for (CompositionContract.CompositionEditCallback editCallback : editCallbacks) {
            Logger.debug(TAG, "onTemplateInited callback = " + editCallback);
            editCallback.onMusicCoverChanged(presenter.getMusicCoverUrl());
            editCallback.onTemplateInited(template);
        }
        playerHelper.setTemplate(template);
        // When the screen turns back on, toggling GONE then VISIBLE forces the texture view to be
        // laid out and drawn again.
        playerView = new TextureView(this) {
            @Override
            public void onScreenStateChanged(int screenState) {
                super.onScreenStateChanged(screenState);
                if (screenState == SCREEN_STATE_ON) {
                    playerView.setVisibility(View.GONE);
                    playerView.setVisibility(View.VISIBLE);
                }
            }
        };
        // Position and play flag are read from the old player before it is released, so the new
        // surface resumes at the same time; with no player it starts at 0, paused.
        playbackState.playTime = player == null ? 0 : player.getCurrentPosition();
        playbackState.needPlay = player != null && player.isPlaying();
        if (playerView instanceof TextureView) {
            TextureView textureView = (TextureView) playerView;
            textureView.setSurfaceTextureListener(new SurfaceTextureCallback(playbackState));
        } else if (playerView instanceof SurfaceView) {
            SurfaceView surfaceView = (SurfaceView) playerView;
            surfaceView.getHolder().addCallback(new SurfaceHolderCallback(playbackState));
        }
        // The old player is released before the new view is attached, so its surface is gone
        // before onSurfaceTextureAvailable creates the next player.
        if (player != null) {
            player.release();
            player = null;
        }
        flPlayerContent.setAspectRatio(template.videoRatio());
        flPlayerContent.removeAllViews();
        flPlayerContent.addView(playerView);

        // The items check only seeds canPublish; setPublishAble right after overwrites it with
        // TemplateUtils.isPublishable.
        canPublish = template.obtainItemsSize() <= 0 ? false : true;
        tvPublish.setSelected(canPublish);
        setPublishAble(TemplateUtils.isPublishable(template));
        updateAspectRatio(template.videoRatio());

        videosMenu.setVisibility(View.VISIBLE);
        playerControlView.setVisibility(View.VISIBLE);
    }

    /**
     * Must run after inflateMenu, since aspectRatioMenu is only created there.
     */
    protected void updateAspectRatio(float aspectRatio) {
        aspectRatioMenu.setRatio(aspectRatio);
        this.aspectRatio = aspectRatio;
    }

    /**
     * After a delete the callbacks update first, then the helper and seek bar sections, and
     * playback jumps to the start of the item the presenter selected.
     */
    @Override
    public void deleteTemplateItem(ITemplate template, int deletedId, int selectedId) {
        Logger.debug(TAG, "deleteTemplateItem template = %s , deleteId = %s , selectedId = %s", template, deletedId, selectedId);
        this.template = template;

        for (CompositionContract.CompositionEditCallback editCallback : editCallbacks) {
            editCallback.onTemplateItemDeleted(deletedId, selectedId, template);
        }
        playerHelper.setTemplate(template);
        playerControlView.setSections(playerHelper.getSections());
        canPublish = template.obtainItemsSize() > 0 ? true : false;

        tvPublish.setSelected(canPublish);
        // getItemStartTime returns microseconds; the control view gets milliseconds via usToMs
        // while the helper seeks with the raw value.
        long seekTime = presenter.getItemStartTime(selectedId);
        playerHelper.seekTo(seekTime);
        playerControlView.updateTime(TimeUtils.usToMs(seekTime), template.durationMs());
    }


    /**
     * Newly added items are announced to the callbacks, then the preview seeks to the first new
     * item.
     */
    @Override
    public void addTemplateItem(ITemplate template, List<ITemplateItem> list) {
        Logger.debug(TAG, "addTemplateItem template = %s , list = %s ", template, list);
        this.template = template;
        for (CompositionContract.CompositionEditCallback editCallback : editCallbacks) {
            editCallback.onTemplateItemsAdded(list, template);
        }
        playerHelper.setTemplate(template);
        playerControlView.setSections(playerHelper.getSections());
        canPublish = template.obtainItemsSize() > 0 ? true : false;
        tvPublish.setSelected(canPublish);
        // list.get(0) is read without a size check, so the presenter must pass at least one item.
        long seekTime = presenter.getItemStartTime(list.get(0).itemId());
        playerHelper.seekTo(seekTime);
        // Saving the time also covers the case where no surface exists yet, so the next player
        // starts at the new item.
        playbackState.playTime = seekTime;
        playerControlView.updateTime(TimeUtils.usToMs(seekTime), template.durationMs());
    }

    /**
     * Refreshes one changed item: callbacks first, then the helper template and item, then the
     * seek bar sections.
     */
    @Override
    public void updateTemplate(ITemplate template, int itemId) {
        Logger.debug(TAG, "updateTemplate template = %s , itemId = %s ", template, itemId);
        // The start time is read before the callbacks run, so it refers to the item's position in
        // the template as given here.
        long seekTime = presenter.getItemStartTime(itemId);
        for (CompositionContract.CompositionEditCallback editCallback : editCallbacks) {
            Logger.debug(TAG, " CompositionEditCallback.onTemplateItemUpdate start - " + editCallback);
            editCallback.onTemplateItemUpdate(itemId, template);
            Logger.debug(TAG, " CompositionEditCallback.onTemplateItemUpdate finish - " + editCallback);
            // Each callback also gets onSeekEnd with a null seek bar, so it must accept null
            // there.
            editCallback.onSeekEnd(null);
        }
        playerHelper.setTemplate(template);
        playerHelper.updateItem(template.obtainItem(itemId));
        playerControlView.setSections(playerHelper.getSections());
        // obtainItemVideoIndex returns -1 when the item has no video position; the seek bar is
        // then left where it was.
        int index = template.obtainItemVideoIndex(itemId);
        if (index != -1) {
            playerControlView.setSeekPosition(index);
            playerControlView.updateTime(TimeUtils.usToMs(seekTime), template.durationMs());
        }
    }

    /**
     * Used after a reorder: onVideoDragEnd hands the presenter a play offset, and this applies it
     * by seeking to its templateTime.
     */
    @Override
    public void updateTemplate(ITemplate template, CompositionContract.PlayOffset playOffset) {
        Logger.debug(TAG, "updateTemplate template = %s , playOffset = %s ", template, playOffset);
        for (CompositionContract.CompositionEditCallback editCallback : editCallbacks) {
            editCallback.onTemplateItemUpdate(playOffset.itemId, template);
        }
        playerHelper.setTemplate(template);
        playerHelper.seekTo(playOffset.templateTime);
        playerControlView.setSections(playerHelper.getSections());
        playerControlView.updateTime(TimeUtils.usToMs(playOffset.templateTime), template.durationMs());
    }

    @Override
    public void updateFilter(VideoFilter2 filter) {
        Logger.debug(TAG, "updateFilter filter = %s", filter);
        playerHelper.setFilter(filter);
        playerHelper.applyFilter();
    }

    /**
     * The same ratio with a live player only needs a refresh; any other case, including no player
     * at all, releases the player and builds a new view at the new ratio.
     */
    @Override
    public void updateRatio(float aspectRatio) {
        Logger.debug(TAG, "updateRatio ratio = %s", aspectRatio);
        if (aspectRatio == this.aspectRatio && player != null) {
            player.refresh();
        } else {
            this.aspectRatio = aspectRatio;
            if (player != null) {
                // The state is saved before release so the new surface continues from the same
                // position and play state.
                playbackState.playTime = player.getCurrentPosition();
                playbackState.needPlay = player.isPlaying();
                player.release();
                player = null;
            }
            playerHelper.setRatio(aspectRatio);
            playerView = new TextureView(this) {
                @Override
                public void onScreenStateChanged(int screenState) {
                    super.onScreenStateChanged(screenState);
                    if (screenState == SCREEN_STATE_ON) {
                        playerView.setVisibility(View.GONE);
                        playerView.setVisibility(View.VISIBLE);
                    }
                }
            };
            if (playerView instanceof TextureView) {
                TextureView textureView = (TextureView) playerView;
                textureView.setSurfaceTextureListener(new SurfaceTextureCallback(playbackState));
            } else if (playerView instanceof SurfaceView) {
                SurfaceView surfaceView = (SurfaceView) playerView;
                surfaceView.getHolder().addCallback(new SurfaceHolderCallback(playbackState));
            }
            flPlayerContent.setAspectRatio(aspectRatio);
            flPlayerContent.removeAllViews();
            flPlayerContent.addView(playerView);

            // Thumbnails in the videos menu depend on the ratio, so they are refreshed after the
            // new view is attached.
            refreshVideosMenu();

        }
    }

    private void refreshVideosMenu() {
        videosMenu.refreshItems();
    }

    /**
     * Primes the filter panel with a preview frame and the current selection, then opens it.
     */
    @Override
    public void setFilterList(String selectedName, float intensity, Bitmap source) {
        Logger.debug(TAG, "setFilterList selectedName = %s , intensity = %s , source = %s", selectedName, intensity, source);
        filterMenu.setVideoFrame(source);
        filterMenu.selectFilter(selectedName, intensity);
        showMenu(filterMenu);
    }

    public void showStickerMenu() {
        showMenu(stickerMenu);
    }

    /**
     * The ratio menu sits in the title bar, so it is shown only when the bar is fully visible and
     * hidden for both GONE and INVISIBLE.
     */
    public void setTitleBarVisibility(int visibility) {
        rlTitleBar.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            aspectRatioMenu.show();
        } else {
            aspectRatioMenu.hide();
        }
    }

    /**
     * Highlights the total time and selects the publish button to show whether publishing is
     * allowed.
     */
    @Override
    public void setPublishAble(boolean canPublish) {
        Logger.debug(TAG, "setPublishAble enable = %s ", canPublish);
        playerControlView.setTotalTimeHighlighted(canPublish);
        this.canPublish = canPublish;
        tvPublish.setSelected(canPublish);
    }

    @Override
    public void setHasEditedContent(boolean hasEditedContent) {
        this.hasEditedContent = hasEditedContent;
    }

    @Override
    public void setHasVideoClips(boolean hasVideoClips) {
        this.hasVideoClips = hasVideoClips;
    }

    @Override
    public void addEditCallback(CompositionContract.CompositionEditCallback callback) {
        editCallbacks.add(callback);
    }

    /**
     * Restarts from the beginning only if a player exists; without one the call does nothing.
     */
    @Override
    public void replay() {
        if (player != null) {
            player.seekTo(0L);
            player.start();
        }
    }

    @Override
    public void updateVolume(float musicVolume, float videoVolume) {
        Logger.debug(TAG, "updateVolume musicVolume = %s , videoVolume = %s ", musicVolume, videoVolume);

        playerHelper.setVolume(musicVolume, videoVolume);
        playerHelper.applyVolume();
    }

    /**
     * Resets playbackState to play from 0, so a player created on the next surface starts the new
     * music from the top.
     */
    @Override
    public void updateMusic(ITemplate template) {
        Logger.debug(TAG, "updateMusic template = %s ", template);
        this.template = template;
        playerHelper.setTemplate(template);
        playerHelper.applyMusic();
        playbackState.needPlay = true;
        playbackState.playTime = 0;
    }

    /**
     * The first music track's volume seeds the video/music balance; a template without audio uses
     * 0.5.
     */
    @Override
    public void showMusicInfo(MusicInfo musicInfo, String path) {
        if (template == null) {
            return;
        }
        float volume = template.templateAudio() != null ? template.templateAudio().getTemplateMusicAudio(0).getVolume() : 0.5f;
        musicClipView.setVideoAudioProportion(volume);
        musicClipView.setMusicInfo(musicInfo, path, template.durationMs());
        for (CompositionContract.CompositionEditCallback editCallback : editCallbacks) {
            editCallback.onMusicCoverChanged(presenter.getMusicCoverUrl());
        }
    }

    /**
     * playbackState is reset to play from 0, but an immediate replay only happens while the
     * activity is resumed (lifecycleState 2); otherwise the next player picks up the saved state.
     */
    @Override
    public void updateMusicRange(long seekTimeMs, TimeRange2 subRange, TimeRange2 musicRange) {
        Logger.debug(TAG, "updateMusicRange start = %s ", seekTimeMs);
        playerHelper.setMusicRange(seekTimeMs, subRange, musicRange);
        playbackState.needPlay = true;
        playbackState.playTime = 0;
        if (lifecycleState == 2) {
            playerHelper.replay();
        }
    }

    @Override
    public void setPlayerControlVisible(boolean visibility) {
        if (playerControlView != null) {
            if (visibility) {
                playerControlView.setVisibility(View.VISIBLE);
            } else {
                playerControlView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void updateStickers(List<Sticker> stickers) {
        if (stickers != null) {
            presenter.updateStickers(stickers);
        }
    }

    /**
     * dialogShown is set inside the posted runnable once the dialog has been shown, and later
     * calls then do nothing; confirming closes the editor.
     */
    @Override
    public void showDraftDialog(IDraftItem draft) {
        if (!dialogShown) {
            runOnUiThread(() -> {
                DialogUtils.showConfirm(this, getString(R.string.hj), getString(R.string.gp), null, new DialogUtils.DialogCallback2() {
                    @Override
                    public void onConfirm() {
                        finish();
                    }
                });
                dialogShown = true;
            });
        }
    }

    @Override
    public void showTip(String result) {
    }

    @Override
    public void refresh() {
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * The videos menu is the base layer: showing it hides whatever overlay is current, while any
     * other menu is remembered as current and shown over it. Playback always pauses.
     */
    private void showMenu(CompositionMenu menu) {
        if (menu == videosMenu) {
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

    /**
     * presenter.onActivityReturn runs for every returning activity, including cancelled ones,
     * before the result code is checked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityReturn();
        if (resultCode != RESULT_OK) {
            return;
        }
        // Request 100 is the one started by onAddVideoClicked.
        if (requestCode == 100) {  // 添加视频
            List<LocalVideo> videos = (List<LocalVideo>) data.getSerializableExtra("videos");
            ClipModel clipResult = (ClipModel) data.getParcelableExtra("videoModel");

            // A list of videos takes priority; otherwise a single clip's source path is added,
            // with the parsed duration divided by 1000 to get milliseconds.
            if (videos != null) {
                presenter.addVideos(videos);
            } else if (clipResult != null) {
                List<LocalVideo> videoList = new ArrayList<>();
                videoList.add(new LocalVideo(clipResult.getSourcePath(), MediaInfoParser.parse(clipResult.getSourcePath()).getDuration() / 1000L, false, ""));
                presenter.addVideos(videoList);
            }
        } else if (requestCode == 102) {
            if (stickerMenu != null) {
                FontInfo fontInfo = (FontInfo) data.getParcelableExtra("key_sticker_text");
                if (fontInfo != null) {
                    stickerMenu.onStickerChanged(fontInfo);
                }
            }
        } else if (requestCode == 12580) {
            // For this request the clip's output path is used when a ClipModel came back, else the
            // plain "video" string extra; the same path is also passed as the last LocalVideo
            // argument.
            String videoPath = null;
            ClipModel clipResult = (ClipModel) data.getParcelableExtra("videoModel");
            if (clipResult != null) {
                videoPath = clipResult.getOutputPath();
            } else {
                videoPath = data.getStringExtra("video");
            }
            List<LocalVideo> videoList = new ArrayList<>();
            videoList.add(new LocalVideo(videoPath, TimeUtils.usToMs(MediaInfoParser.parse(videoPath).getDuration()), false, videoPath));
            presenter.addVideos(videoList);
        }
    }


    /**
     * An open clip editor is closed first, without any dialog; otherwise playback pauses and one
     * of two exit confirmations is shown.
     */
    @Override
    public void onBackPressed() {
        if (clipFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(clipFragment).commit();
            clipFragment = null;
            rlTitleBar.setVisibility(View.VISIBLE);
            return;
        }
        // Both confirmations finish the editor and then clear the global sticker store; they
        // differ only in their text.
        if (hasEditedContent && hasVideoClips) {
            playerHelper.pause();
            DialogUtils.showConfirm(this, "确定退出编辑器吗", ResourceUtils.getString(R.string.exit_edit_confirm), ResourceUtils.getString(R.string.dn), new DialogUtils.DialogCallback2() {
                @Override
                public void onConfirm() {
                    finish();
                    StickerManager.getInstance().clear();
                }
            });
        } else {
            playerHelper.pause();
            DialogUtils.showConfirm(this, "真的要放弃本次编辑吗?", ResourceUtils.getString(R.string.dd), ResourceUtils.getString(R.string.dn), new DialogUtils.DialogCallback2() {
                @Override
                public void onConfirm() {
                    finish();
                    StickerManager.getInstance().clear();
                }
            });
        }
    }

    @OnClick(R.id.qc)
    public void onViewClicked() {
        onBackPressed();
    }

    /**
     * A touch that starts while the ratio menu is expanded collapses it; returning false in both
     * cases lets the touch still reach the container's click listener.
     */
    @OnTouch(R.id.ri)
    public boolean onContentTouch(MotionEvent event) {
        if (aspectRatioMenu != null && aspectRatioMenu.isExpanded() && event.getAction() == MotionEvent.ACTION_DOWN) {
            aspectRatioMenu.collapse();
            return false;
        }
        return false;
    }

    /**
     * Builds a player for a fresh surface at templateTime (microseconds), binds it to the wrapper
     * and the control view, and then tells every callback the player is ready.
     */
    @SuppressLint("CheckResult")
    protected void startPreviewPlayer(Surface surface, VideoSize videoSize, long templateTime, boolean needPlay) {
        Logger.debug(TAG, "preRecordPlayer - playTime(%s) -  needPlay(%s)", templateTime, needPlay);
        player = playerHelper.createPlayer(surface, videoSize, 1, templateTime);

        // createPlayer can return null; the callbacks still receive onPlayerReady with the wrapper
        // in that case.
        if (player != null) {
            playerWrapper.setPlayer(player);
            player.seekTo(templateTime);
            if (needPlay) {
                player.start();
            }
            playerControlView.setSections(playerHelper.getSections());
            playerControlView.updateTime(TimeUtils.usToMs(templateTime), TimeUtils.usToMs(player.getDuration()));
            // The listener is attached after the optional start, so the callbacks learn the
            // playing state from later status events.
            player.addListener(playerListener);
        }

        for (CompositionContract.CompositionEditCallback editCallback : editCallbacks) {
            editCallback.onPlayerReady(surface, playerWrapper, flPlayerContent);
        }
    }

    /**
     * At the end of the template (position equals duration) playback restarts from 0; with no
     * player the presenter is asked to reapply the current ratio.
     */
    @OnClick(R.id.r2)
    public void onPlayActionClicked() {
        Logger.debug(TAG, "onPlayActionClicked mPlayer != null ? %s ", player != null);
        if (player != null) {
            if (player.getCurrentPosition() == player.getDuration()) {
                player.seekTo(0L);
            }
            player.start();
            ivPlayStatus.setVisibility(View.GONE);
            PublishReporter.reportPlayAction(1);
        } else {
            // updateRatio, when player is null, always takes the rebuild branch, which creates a
            // new view and so a new player.
            presenter.updateRatio(aspectRatio);
        }
    }

    /**
     * Toggles playback; the report carries 2 for a pause and 1 for a start, matching
     * onPlayActionClicked's 1.
     */
    @OnClick(R.id.re)
    public void onPauseClicked() {
        Logger.debug(TAG, "onPauseClicked", new Object[0]);
        if (player != null) {
            int playType = 1;
            if (player.isPlaying()) {
                playType = 2;
                player.pause();
                ivPlayStatus.setVisibility(View.VISIBLE);
            } else {
                if (player.getCurrentPosition() == player.getDuration()) {
                    player.seekTo(0L);
                }
                player.start();
                ivPlayStatus.setVisibility(View.GONE);
            }
            PublishReporter.reportPlayAction(playType);
        } else {
            presenter.updateRatio(aspectRatio);
        }
    }

    /**
     * Ignored until a template exists and throttled by ClickGuard to one click per 600 ms.
     */
    @OnClick(R.id.q5)
    public void onTvPublishClicked() {
        if (template == null) {
            return;
        }
        if (!ClickGuard.canClick(600L)) {
            return;
        }
        Logger.debug(TAG, "onTvPublishClicked", new Object[0]);
        PublishReporter.reportClick("", 100101);
        // When publishing is blocked, a template shorter than MIN_PUBLISH_DURATION_MS gets the
        // short-video toast and any other case gets the fill-all-items toast.
        if (canPublish) {
            presenter.publish();
        } else {
            if (template.durationMs() < PublishConstants.MIN_PUBLISH_DURATION_MS) {
                ToastHelper.show("当前上传的视频少于3秒，无法发布喔");
            } else {
                ToastHelper.show("请填充完所有视频内容再发布喔");
            }
        }
    }

    /**
     * Delivered on the main thread from the music library; the chosen track goes to the presenter
     * and the music panel opens with it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMusicChosenEvent(MusicChosenEvent event) {
        if (template == null) {
            return;
        }
        presenter.selectMusic(event.musicInfo, event.musicPath);
        lastMusicEvent = event;
        // The initial balance is read from the template, but the proportion is set again to 0.5
        // after setMusicInfo, so the panel ends at 0.5.
        float volume = template.templateAudio() != null ? template.templateAudio().getTemplateMusicAudio(0).getVolume() : 0.5f;

        musicClipView.setVideoAudioProportion(volume);
        musicClipView.setMusicInfo(event.musicInfo, event.musicPath, template.durationMs());

        musicClipView.setVideoAudioProportion(0.5f);
        for (CompositionContract.CompositionEditCallback editCallback : editCallbacks) {
            editCallback.onMusicCoverChanged(presenter.getMusicCoverUrl());
        }
        showMenu(musicClipView);
    }


    /**
     * playerStatus is refreshed from the live player when it reports a status, otherwise the last
     * known value is kept.
     */
    protected void onPlayTimeChanged(long playTime) {
        for (CompositionContract.CompositionEditCallback editCallback : editCallbacks) {
            playerStatus = (player == null || player.getStatus() == null) ? playerStatus : player.getStatus();
            editCallback.onPlayProgress(playTime, playerStatus);
        }
        lastPlayTime = playTime;
        playerWrapper.updateProgress(playTime);
    }

    /**
     * Item ids above 0 select a real item: the seek bar marks its index and the paused player
     * moves to its start. Any other id just clears the seek bar.
     */
    protected void onVideoItemSelected(final int selectedId) {
        Logger.debug(TAG, "VideosMenu onItemSelected itemId = %s ", selectedId);
        if (template == null)
            return;
        if (selectedId > 0) {

            playerControlView.setSeekPosition(template.obtainItemVideoIndex(selectedId));
            long seekTime = presenter.getItemStartTime(selectedId);
            ivPlayStatus.setVisibility(View.VISIBLE);

            if (player != null) {
                playerControlView.updateTime(TimeUtils.usToMs(seekTime), TimeUtils.usToMs(player.getDuration()));
                if (player.isPlaying()) {
                    player.pause();
                }
                // The seek is skipped when the player already sits at the item's start, avoiding a
                // needless reload of the same frame.
                if (player.getCurrentPosition() != seekTime) {
                    player.seekTo(seekTime);
                }
            }

        } else {
            playerControlView.resetSeekBar();
        }
    }

    /**
     * Playback stops and the current position becomes a play offset, taken from the live player
     * or, without one, from the saved playbackState.
     */
    protected void onVideosDragStart() {
        Logger.debug(TAG, "VideosMenu onDragStart", new Object[0]);
        playerControlView.resetSeekBar();
        playerWrapper.pause();
        dragState = presenter.obtainPlayOffset(player == null ? playbackState.playTime : player.getCurrentPosition());
    }

    protected void onVideoDragged(final int itemId, final int position) {
        Logger.debug(TAG, "VideosMenu onDragEnd fromId = %s , toId = %s ", position);
    }

    /**
     * The new order is written straight into the template; this cast requires the template to be a
     * Template instance.
     */
    protected void onVideoDragEnd(final int itemId, final List<ITemplateItem> items) {
        Logger.debug(TAG, "VideosMenu onDragEnd itemId = %s", itemId);
        ((Template) template).updateItemSort(items);

        // After any reorder playback goes to time 0 of the first item: ids, offsets and the video
        // index are overwritten before the offset goes to the presenter.
        dragState.itemId = template.listAllItems().get(0).itemId();
        dragState.itemOffset = dragState.templateTime = dragState.videoIndex = 0;
        presenter.applyPlayOffset(dragState);
    }

    protected void onEditMenuCancelled() {
        Logger.debug(TAG, "VideosMenu onCancelEditMenu", new Object[0]);
        playerControlView.resetSeekBar();
    }

    protected void onStickerMenuClicked() {
        Logger.debug(TAG, "VideosMenu onStickerMenuClick", new Object[0]);
        showStickerMenu();
    }

    /**
     * Only with a live player: the frame at the current position is requested from the presenter
     * to preview the filters.
     */
    protected void onFilterMenuClicked() {
        Logger.debug(TAG, "VideosMenu onFilterMenuClick", new Object[0]);
        if (player != null) {
            long playTime = player.getCurrentPosition();
            presenter.loadFilterFrame(playTime);
        }
    }

    /**
     * With an existing local music file the clip panel opens on it; otherwise the music library
     * opens so one can be chosen.
     */
    protected void onMusicMenuClicked() {
        if (template == null) {
            return;
        }
        TemplateBGMAudio musicAudio = template.templateAudio();
        Logger.debug(TAG, "VideosMenu onMusicMenuClick audio(%s)", musicAudio);
        // All three checks are needed: audio present, at least one music track, and a non-empty
        // local path for the first track.
        boolean isChosenMusicExist = musicAudio != null && !ResourceUtils.isEmpty(musicAudio.getTemplateMusicAudios()) &&
                !ResourceUtils.isEmpty((CharSequence) musicAudio.getTemplateMusicAudio(0).getLocalPath());
        if (isChosenMusicExist) {
            TemplateMusicAudio audio = template.templateAudio().getTemplateMusicAudio(0);
            MusicInfo musicInfo = new MusicInfo();
            // The duration is taken from the file itself and converted from microseconds to
            // milliseconds, not from the track's stored duration.
            musicInfo.duration = TimeUtils.usToMs(MediaInfoParser.parse(musicAudio.getTemplateMusicAudio(0).getLocalPath()).getDuration());
            musicInfo.musicId = audio.getMusicID();
            musicInfo.start = audio.getStartTimeMs();
            musicInfo.thumbnailUrl = presenter.getMusicCoverUrl();
            Log.i(TAG, "music start = " + musicInfo.start);
            musicClipView.setMusicInfo(musicInfo, audio.getLocalPath(), template.durationMs());
            musicClipView.setVideoAudioProportion(audio.getVolume());
            // The current position is divided by 1000 to convert microseconds to milliseconds
            // before it goes to the panel.
            musicClipView.updateProgress((player == null ? playbackState.playTime : player.getCurrentPosition()) / 1000L, audio.getDurationMs());
            showMenu(musicClipView);
        } else {
            startActivity(new Intent(this, MusicLibActivity.class));
        }
    }


    /**
     * Opens the video picker for at most 9 more clips, never passing 100 items in total, and only
     * for the time left under MAX_DURATION.
     */
    public void onAddVideoClicked() {
        if (template == null)
            return;

        Intent intent = new Intent(this, VideoChooseActivity.class);
        // Example: with 95 items the rule allows min(100 - 95, 9) = 5 picks, and the remaining
        // time is MAX_DURATION minus the template's length, in microseconds.
        ChooseRule chooseRule = new ChooseRule(Math.min(100 - template.obtainItemsSize(), 9), TimeUtils.msToUs(PublishConstants.MAX_DURATION - template.durationMs()));
        List<ITemplateItem> itemList = template.listAllItems();
        List<String> choosedVideoList = new ArrayList<String>();
        for (ITemplateItem templateItem : itemList) {
            choosedVideoList.add(templateItem.videoPath());
        }
        // At exactly 100 items nothing opens; with 92 to 99 items the toast states how many can
        // still be picked, but the picker still opens.
        if (choosedVideoList.size() == 100) {
            ToastHelper.show("最多同时编辑100个视频，不能再添加了哦");
            return;
        } else if ((100 - choosedVideoList.size()) < 9) {
            ToastHelper.show("最多同时编辑100个视频，本次还能选" + (100 - choosedVideoList.size()) + "");
        }
        // Paths already in the template are passed as history so the picker can mark them.
        chooseRule.setSelectedHistory(choosedVideoList);
        chooseRule.setMinCount(0);
        chooseRule.setMultiSelect(true);
        chooseRule.setScene(presenter.getChooseScene());
        chooseRule.setChooseType(2);
        Logger.debug(TAG, "VideosMenu onAddMenuClick chooseRule(%s)", chooseRule);
        intent.putExtra("chooseRule", chooseRule);
        intent.putExtra("from", "composition");

        startActivityForResult(intent, 100);
    }

    /**
     * The presenter's template is synced on the io thread behind a loading dialog, and the item is
     * fetched afterwards on the main thread so the editor sees the synced state.
     */
    protected void onClipMenuClicked(final int itemId) {
        DialogFragment dialog = DialogUtils.showLoading(CompositionActivity.this, "", false);
        Observable.just(itemId)
                .map(templateItemId -> {
                    presenter.syncTemplate();
                    return templateItemId;
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Integer>) templateItemId -> {
                    DialogUtils.dismiss(dialog);

                    ITemplateItem item = presenter.obtainItem(itemId);
                    Logger.debug(TAG, "VideosMenu onClipMenuClick item(%s)", item);
                    openClipEditor(item);
                });

    }

    /**
     * Same flow as onClipMenuClicked, ending in the frame editor.
     */
    protected void onVideoFrameClicked(final int itemId) {
        DialogFragment dialog = DialogUtils.showLoading(CompositionActivity.this, "", false);
        Observable.just(itemId)
                .map(templateItemId -> {
                    presenter.syncTemplate();
                    return templateItemId;
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Integer>) templateItemId -> {
                    DialogUtils.dismiss(dialog);

                    ITemplateItem item = presenter.obtainItem(itemId);
                    Logger.debug(TAG, "VideosMenu videoFrameClick item(%s)", item);
                    openFrameEditor(item);
                });
    }

    /**
     * Only editable items open the trim editor; playback pauses and the item's clip settings are
     * copied into a ClipModel passed to a new ClipFragment.
     */
    protected void openClipEditor(ITemplateItem item) {
        if (item.editable()) {
            playerHelper.pause();
            TemplateVideoClip clip = item.videoClip();
            template.updateItem(item);
            ClipModel clipModel = new ClipModel(item.videoClip().localPath);
            clipModel.setItemId(item.itemId());
            // The starting duration is capped at MAX_CLIP_DURATION_MS, and the values are
            // converted to microseconds for the model.
            clipModel.setDuration(TimeUtils.msToUs(clip.timeRange.duration > PublishConstants.MAX_CLIP_DURATION_MS ? PublishConstants.MAX_CLIP_DURATION_MS : clip.timeRange.duration()));
            clipModel.setStartTime(TimeUtils.msToUs(clip.timeRange.start()));
            clipModel.setDurationEditable(true);
            // The item's own filter wins; the template-wide filter is the fallback, and with
            // neither no filter id is set.
            if (item.videoClip() != null && item.videoClip().videoFilter() != null) {
                clipModel.setFilterId(item.videoClip().videoFilter().id());
            } else {
                if (template.videoFilter() != null) {
                    clipModel.setFilterId(template.videoFilter().id());
                }
            }

            clipModel.setMaxDuration(TimeUtils.msToUs(PublishConstants.MAX_CLIP_DURATION_MS));
            // 0.5 seconds is the shortest trim allowed; MAX_CLIP_DURATION_MS is the longest.
            clipModel.setMinDuration(TimeUtils.secondsToUs((float) 0.5));
            clipModel.setVideoRatio(template.videoRatio());
            clipModel.setRotation(clip.rotation);
            Bundle bundle = new Bundle();
            bundle.putParcelable("clipModel", clipModel);
            bundle.putString("from", "composition");

            clipFragment = new ClipFragment();
            clipFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.w, R.anim.x).add(android.R.id.content, clipFragment).commit();
            clipFragment.setExportListener(clipCallback);
        }
    }

    /**
     * Like openClipEditor, but it builds a ClipItem that also carries scale and offset and uses
     * the activity's current aspect ratio, for framing rather than trimming.
     */
    protected void openFrameEditor(ITemplateItem item) {
        if (item.editable()) {
            playerHelper.pause();
            TemplateVideoClip clip = item.videoClip();
            template.updateItem(item);
            ClipItem clipModel = new ClipItem(item.videoClip().localPath);
            clipModel.setItemId(item.itemId());
            clipModel.setDuration(TimeUtils.msToUs(clip.timeRange.duration > PublishConstants.MAX_CLIP_DURATION_MS ? PublishConstants.MAX_CLIP_DURATION_MS : clip.timeRange.duration()));
            clipModel.setStartTime(TimeUtils.msToUs(clip.timeRange.start()));
            clipModel.setDurationEditable(true);
            if (item.videoClip() != null && item.videoClip().videoFilter() != null) {
                clipModel.setFilterId(item.videoClip().videoFilter().id());
            } else {
                if (template.videoFilter() != null) {
                    clipModel.setFilterId(template.videoFilter().id());
                }
            }

            clipModel.setMaxDuration(TimeUtils.msToUs(PublishConstants.MAX_CLIP_DURATION_MS));
            clipModel.setMinDuration(TimeUtils.secondsToUs((float) 0.5));
            clipModel.setRotation(clip.rotation);
            clipModel.setVideoRatio(aspectRatio);
            clipModel.setScale(clip.scale);
            clipModel.setOffset(clip.offset);
            Bundle bundle = new Bundle();
            bundle.putParcelable("clipModel", clipModel);
            bundle.putString("from", "composition");

            // The fragment reuses the videos menu's report params and the same ratio as the
            // preview.
            frameFragment = new VideoFrameFragment(videosMenu.reportParams, aspectRatio);
            frameFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.w, R.anim.x).add(android.R.id.content, frameFragment).commit();
            frameFragment.setSelectListener(frameCallback);
        }
    }

    /**
     * The presenter decides: a deletable item gets a delete confirmation; otherwise confirming
     * discards the draft and closes the editor, with different dialog text depending on
     * isFromDraft.
     */
    protected void onDeleteItem(int itemId) {
        if (presenter.canDeleteItem(itemId)) {
            DialogUtils.showConfirm(this, "是否要删除该段视频？", "", "", new DialogUtils.DialogCallback2() {
                @Override
                public void onConfirm() {
                    presenter.deleteItem(itemId);
                    Logger.debug(TAG, "deleteTemplateItem - " + itemId);
                    playerControlView.resetSeekBar();
                }
            });
        } else if (presenter.isFromDraft()) {
            DialogUtils.showConfirm(this, "", "", "", new DialogUtils.DialogCallback2() {
                @Override
                public void onConfirm() {
                    presenter.deleteDraft();
                    Logger.debug(TAG, "deleteDraft");
                    finish();
                }
            });
        } else {
            DialogUtils.showConfirm(this, "是否要放弃本次编辑？", "", "", new DialogUtils.DialogCallback2() {
                @Override
                public void onConfirm() {
                    presenter.deleteDraft();
                    Logger.debug(TAG, "deleteDraft");
                    finish();
                }
            });
        }
    }

    /**
     * Surface callbacks for a SurfaceView preview; they feed the shared PlaybackState the same way
     * as SurfaceTextureCallback.
     */
    private class SurfaceHolderCallback implements SurfaceHolder.Callback2 {
        PlaybackState playbackState;

        SurfaceHolderCallback(PlaybackState playbackState) {
            this.playbackState = playbackState;
        }

        @Override
        public void surfaceRedrawNeeded(SurfaceHolder holder) {
        }

        /**
         * getSurfaceFrame may be null, in which case no player is created for this surface.
         */
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Logger.debug(TAG, "surfaceCreated ");
            Rect surfaceFrame = holder.getSurfaceFrame();
            if (surfaceFrame != null) {
                startPreviewPlayer(holder.getSurface(), new VideoSize(surfaceFrame.width(), surfaceFrame.height()),
                        playbackState.playTime, playbackState.needPlay);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            Logger.debug(TAG, width + "" + height + " surfaceChanged", new Object[0]);
        }

        /**
         * Unlike the texture callback, this one keeps the player's playing flag, so playback
         * resumes on the next surface.
         */
        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (player != null) {
                playbackState.playTime = player.getCurrentPosition();
                playbackState.needPlay = player.isPlaying();
                player.release();
                player = null;
            }
            Logger.debug(TAG, "surfaceDestroyed playTime(%s),needPlay(%s)", playbackState.playTime, playbackState.needPlay);
        }
    }

    /**
     * Ties the player's life to the TextureView's surface: a player is created when the texture
     * appears and released when it goes away.
     */
    private class SurfaceTextureCallback implements TextureView.SurfaceTextureListener {
        PlaybackState playbackState;

        SurfaceTextureCallback(PlaybackState playbackState) {
            this.playbackState = playbackState;
        }

        /**
         * The texture is wrapped in a new Surface and playback restarts from the state saved in
         * playbackState.
         */
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            Logger.debug(TAG, "onSurfaceTextureAvailable " + width + "" + height);
            startPreviewPlayer(new Surface(surface), new VideoSize(width, height), playbackState.playTime, playbackState.needPlay);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            Logger.debug(TAG, width + "" + height + " surfaceChanged", new Object[0]);
        }

        /**
         * The position is kept but needPlay is forced to false, so a rebuilt preview comes back
         * paused.
         */
        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            if (player != null) {
                playbackState.playTime = player.getCurrentPosition();
                playbackState.needPlay = false;
                player.release();
                player = null;
            }
            Logger.debug(TAG, "surfaceDestroyed playTime(%s),needPlay(%s)", playbackState.playTime, playbackState.needPlay);
            surface.release();
            // Returning false means TextureView leaves the SurfaceTexture to this code, which is
            // why surface.release() is called first.
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    }

    /**
     * An empty page id is returned while needReport still asks for reporting.
     */
    @Override
    public String getPageId() {
        return "";
    }

    @Override
    public boolean needReport() {
        return true;
    }
}
