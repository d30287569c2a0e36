/*
 * Runs the composition editing screen: a fullscreen preview of a template's clips with a playback
 * bar, a strip of clip items and pop-up menus for filter, music, sticker and aspect ratio. The
 * host-interface overrides (setTemplate, add, delete and update item, filter, ratio, volume,
 * music) push each new template or setting into a PlayerManager, the player control view and every
 * registered PlaybackListener. The preview is a TextureView that is rebuilt when the template or
 * ratio changes. Its surface callbacks create the player from the shared PlaybackState when a
 * surface appears, and save the position and play flag back into it when the surface goes away.
 * The menus are inflated from ViewStubs in onBack2, which must run before setTemplate or any menu
 * use. Menu, fragment and seek-bar listeners turn user actions into presenter calls.
 */
package com.tencent.firevideo.publish.ui.composition;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.tencent.firevideo.R;
import com.tencent.firevideo.base.CommonActivity;
import com.tencent.firevideo.dialog.BaseDialog;
import com.tencent.firevideo.dialog.ConfirmDialog;
import com.tencent.firevideo.library.util.TimeUtils;
import com.tencent.firevideo.library.view.aspectratioframelayout.VideoAspectRadioFrameLayout;
import com.tencent.firevideo.protocol.qqfire_jce.MusicInfo;
import com.tencent.firevideo.publish.PublishConfig;
import com.tencent.firevideo.publish.event.EventBusHelper;
import com.tencent.firevideo.publish.event.PublishEvent;
import com.tencent.firevideo.publish.util.PublishTemplateUtils;
import com.tencent.firevideo.publish.data.Sticker;
import com.tencent.firevideo.publish.data.StickerMaterial;
import com.tencent.firevideo.publish.manager.FontManager;
import com.tencent.firevideo.publish.manager.StickerManager;
import com.tencent.firevideo.publish.template.api.ITemplate;
import com.tencent.firevideo.publish.template.api.ITemplateItem;
import com.tencent.firevideo.publish.template.draft.api.IDraftItem;
import com.tencent.firevideo.publish.template.model.TemplateAudio;
import com.tencent.firevideo.publish.template.model.TemplateItemClipVideo;
import com.tencent.firevideo.publish.template.model.TemplateItemCustomClip;
import com.tencent.firevideo.publish.template.model.TemplateVideoFilter;
import com.tencent.firevideo.publish.template.model.TimeRange;
import com.tencent.firevideo.publish.ui.clipsingle.ClipModel;
import com.tencent.firevideo.publish.ui.clipsingle.ClipSingleVideoFragment;
import com.tencent.firevideo.publish.ui.composition.record.AppendRecordHelper;
import com.tencent.firevideo.publish.ui.composition.record.RecordFragment;
import com.tencent.firevideo.publish.ui.composition.record.RecordItemHelper;
import com.tencent.firevideo.publish.ui.composition.record.ReplaceRecordHelper;
import com.tencent.firevideo.publish.ui.composition.menu.AspectRatioMenu;
import com.tencent.firevideo.publish.ui.composition.menu.CompositionMenu;
import com.tencent.firevideo.publish.ui.composition.menu.FilterMenu;
import com.tencent.firevideo.publish.ui.composition.menu.StickerMenu;
import com.tencent.firevideo.publish.ui.composition.menu.VideosMenu;
import com.tencent.firevideo.publish.ui.music.MusicLibActivity;
import com.tencent.firevideo.publish.ui.music.event.MusicChosenEvent;
import com.tencent.firevideo.publish.ui.music.view.MusicClipView;
import com.tencent.firevideo.publish.ui.player.CompositionPlayerControlView;
import com.tencent.firevideo.publish.ui.player.PlayerManager;
import com.tencent.firevideo.publish.ui.videochoose.ChooseRule;
import com.tencent.firevideo.publish.ui.videochoose.VideoChooseActivity;
import com.tencent.firevideo.publish.ui.view.ThrottleClickListener;
import com.tencent.firevideo.publish.ui.view.toast.ToastHelper;
import com.tencent.firevideo.utils.KeyboardUtils;
import com.tencent.firevideo.utils.LoginUtils;
import com.tencent.firevideo.utils.Logger;
import com.tencent.firevideo.utils.StringUtils2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.fenvavex.videocore.play.IPlayer;

public class CompositionActivity extends CommonActivity implements CompositionCallbacks.MenuHost {

    /**
     * Tag used by every log call in this activity. It is public, static and not final, so other
     * code can reassign it.
     */
    public static String TAG2 = "CompositionActivity";

    @BindView
    RelativeLayout rlTitleBar;
    @BindView
    ImageView ivPlayStatus;
    @BindView
    ImageView ivBack;
    @BindView
    TextView tvSave;
    @BindView
    TextView tvPublish;
    @BindView
    TextView tvVideoTitle;
    @BindView
    FrameLayout playerContainer;
    @BindView
    ViewStub stubMusicClipView;
    @BindView
    ViewStub stubFilterMenu;
    @BindView
    ViewStub stubStickerMenu;
    @BindView
    ViewStub stubRatioMenu;
    @BindView
    DispatchTouchInterceptRelativeLayout rlRoot;

    @BindView
    CompositionPlayerControlView playerControlView;
    @BindView
    VideoAspectRadioFrameLayout flPlayerContent;
    @BindView
    VideosMenu videosMenu;
    /**
     * These four menus stay null until onBack2 inflates their ViewStubs. setTemplate,
     * setFilterList, setTitleBarVisibility, the music paths and handleMusicChosenEvent use them
     * without a null check, so onBack2 has to run first.
     */
    MusicClipView musicClipView;
    FilterMenu filterMenu;
    StickerMenu stickerMenu;
    AspectRatioMenu aspectRatioMenu;

    /**
     * The current preview view, replaced on every setTemplate and on ratio rebuilds. The
     * onScreenStateChanged overrides read this field, so they toggle whichever view is current at
     * that moment.
     */
    View playerView;
    /**
     * Assigned only in preparePlayer. It is set back to null whenever it is released: before a
     * rebuild in setTemplate or updateRatio, and when the surface is destroyed. Null means no
     * surface-backed player exists yet, and each use here checks for that.
     */
    tv.fenvavex.videocore.play.b player;
    /**
     * Null until setTemplate or an item callback stores one. The rlRoot listener reports true
     * while it is null, and several listeners below dereference it directly.
     */
    ITemplate template = null;

    private ClipSingleVideoFragment clipFragment;
    /**
     * Starts at 0, so the first updateRatio call with a real ratio always takes the rebuild
     * branch.
     */
    private float ratio = 0;
    /**
     * Set to true by enableSave, and cleared by onTvSaveClicked just before it asks the presenter
     * to save a draft. onBackPressed picks its confirmation text from it.
     */
    private boolean saved = false;
    private PlayerManager compositionPlayer;
    /**
     * Gets the live player in preparePlayer, plus progress and status from playerStatusListener.
     * The control view and VideosMenu are handed it as their player or playback controller, and it
     * is released in onDestroy.
     */
    ClipPlayerHelper playbackListener = new ClipPlayerHelper();
    /**
     * Listeners added through addCallback. They are notified in insertion order for template,
     * item, surface, playback, seek and release events. Nothing here removes them, and a listener
     * added twice is notified twice.
     */
    private List<CompositionCallbacks.PlaybackListener> callbacks = new ArrayList<>();
    private CompositionCallbacks.Presenter presenter;

    /**
     * Taken from the intent extra "back" (default false). It only decides which enter transition
     * applyEnterAnimation uses.
     */
    private boolean backExtra = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        backExtra = getIntent().getBooleanExtra("back", false);
        super.onCreate(savedInstanceState);
        Log.d(TAG2, " onCreate start " + System.currentTimeMillis());
        // Fullscreen is set on the window before setContentView inflates the layout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ac);
        initView();
        EventBusHelper.register(this);
        Log.d(TAG2, " onCreate layout init finish " + System.currentTimeMillis());
        // The presenter is created last, after the views are bound and the EventBus subscriber is
        // registered. onResume and finish call it without a null check.
        presenter = new CompositionPresenterImpl(this);
        presenter.init(getIntent().getExtras());
    }

    private void initView() {
        ButterKnife.bind(this);
        // A single PlayerManager serves the whole activity. It receives every template, filter,
        // ratio, volume and music change, and it builds each new player in preparePlayer.
        compositionPlayer = new PlayerManager();
        getWindow().getDecorView().setKeepScreenOn(true);
        videosMenu.setMenuActionListener(videosMenuListener);
        videosMenu.setPlaybackController(this);
        // 播放控制
        playerControlView.setControlerClickListener(controlClickListener);
        playerControlView.addSeekBarListener(seekBarListener);
        playerControlView.setPlayer(playbackListener);

        // The listener returns true only while template is null, that is, until a template has
        // been stored.
        rlRoot.setDispatchTouchEventListener(ev -> template == null);

        // The preview frame is as wide as the screen and as tall as the screen minus 228 dp. For
        // example, if dp2px turns 228 into 684 px on a 1920 px tall screen, the frame is 1236 px
        // tall. It is centred in its parent.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels - KeyboardUtils.dp2px(228.0F));
        params.gravity = Gravity.CENTER;
        flPlayerContent.setLayoutParams(params);

        // A tap on the preview runs the same toggle as the pause button in the control bar.
        playerContainer.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                pausePlayback();
            }
        });
    }

    /**
     * Any PublishEvent closes this screen through finish, which also releases the presenter. No
     * thread mode is given, so EventBus delivers it on the posting thread.
     */
    @Subscribe
    public void onReceiveEvent(PublishEvent event) {
        finish();
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected void applyEnterAnimation() {
        // With the "back" extra, the R.anim.w / R.anim.x pair replaces the base class enter
        // animation.
        if (!backExtra) {
            super.applyEnterAnimation();
        } else {
            overridePendingTransition(R.anim.w, R.anim.x);
        }
    }

    @Override
    protected int getStatusBarColor() {
        return Color.BLACK;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The live player gets the same e() call that pausePlayback makes when c() is true. The
        // player object itself is kept; it is released only when its surface goes away.
        if (player != null) {
            player.e();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.resume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (player != null) {

        }
    }

    @Override
    public void finish() {
        // The presenter is released before super.finish on every path that calls finish here:
        // dialogs, draft deletion and PublishEvent. onDestroy releases the rest.
        presenter.release();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown order: player manager, playback helper, EventBus subscription, font cache, then
        // onRelease on each callback.
        compositionPlayer.release();
        playbackListener.release();
        EventBusHelper.unregister(this);
        FontManager.getInstance().release();
        for (CompositionCallbacks.PlaybackListener callback : callbacks) {
            callback.onRelease();
        }
    }

    @Override
    public void onBack2() {

        Logger.debug(TAG2, "inflateMenu", new Object[0]);

        stubFilterMenu.inflate();
        filterMenu = (FilterMenu) findViewById(R.id.gw);
        filterMenu.setSelectedListener(filterSelectListener);
        filterMenu.setVisibilityChangedListener(menuVisibilityListener);

        stubMusicClipView.inflate();
        musicClipView = (MusicClipView) findViewById(R.id.so);
        musicClipView.bindPlayerCallback(this);
        musicClipView.setOnMenuActionListener(musicClipListener);
        musicClipView.setVisibilityChangedListener(menuVisibilityListener);

        stubStickerMenu.inflate();
        stickerMenu = (StickerMenu) findViewById(R.id.wt);
        stickerMenu.setCompositionMenu(this);
        stickerMenu.setVisibilityChangedListener(menuVisibilityListener);

        stubRatioMenu.inflate();
        aspectRatioMenu = (AspectRatioMenu) findViewById(R.id.wi);
        aspectRatioMenu.setMenuActionListener(ratioChangeListener);
        // Two expand listeners are set on the ratio menu in a row: one only refreshes the layout,
        // the other also resets the videos menu and the seek bar.
        aspectRatioMenu.setOnExpandListener(expandListener);
        aspectRatioMenu.bindTemplateListener(this);
        aspectRatioMenu.setOnExpandListener(expandChangeListener);

        filterMenu.setVisibility(View.INVISIBLE);
        musicClipView.setVisibility(View.INVISIBLE);
        aspectRatioMenu.setVisibility(View.INVISIBLE);
        stickerMenu.setVisibility(View.GONE);
    }

    @Override
    public void setTemplate(final ITemplate template) {

        Logger.debug(TAG2, "setTemplate template = " + template);

        StickerManager.getInstance().setStickers(template.getStickers());
        this.template = template;
        for (CompositionCallbacks.PlaybackListener callback : callbacks) {
            Logger.debug(TAG2, "onTemplateInited callback = " + callback);
            callback.onTemplateInited(template);
        }
        compositionPlayer.setTemplate(template);

        // A fresh TextureView is made on every call. Its surface callback, not this method,
        // creates the player.
        playerView = new TextureView(this) {
            @Override
            public void onScreenStateChanged(int screenState) {
                super.onScreenStateChanged(screenState);
                if (screenState == SCREEN_STATE_ON) {
                    // 亮屏时先隐藏再显示预览视图
                    playerView.setVisibility(View.GONE);
                    playerView.setVisibility(View.VISIBLE);
                }
            }
        };

        // Position and play flag are taken from the old player before it is released, so the next
        // player resumes from the same point. With no old player, playback starts at 0 and stays
        // paused.
        playState.playTime = player == null ? 0 : player.b();
        playState.needPlay = player != null && player.c();

        if (playerView instanceof TextureView) {
            ((TextureView) playerView).setSurfaceTextureListener(new SurfaceTextureCallback(playState));
        } else if (playerView instanceof SurfaceView) {
            ((SurfaceView) playerView).getHolder().addCallback(new SurfaceHolderCallback(playState));
        }
        // The old player is released only after its state has been captured and the new listener
        // attached. From here until the new surface arrives, player is null.
        if (player != null) {
            player.k();
            player = null;
        }

        flPlayerContent.setAspectRatio(template.videoRatio());
        flPlayerContent.removeAllViews();
        flPlayerContent.addView(playerView);

        // This value is overwritten two lines later by setPublishable, so the final publishable
        // state comes from PublishTemplateUtils.isPublishable, not from the item count.
        publishable = template.obtainItemsSize() > 0;
        tvPublish.setSelected(publishable);

        setPublishable(PublishTemplateUtils.isPublishable(template));
        // Needs aspectRatioMenu from onBack2. The videos strip and control bar are only made
        // visible once a template exists.
        aspectRatioMenu.snapToRatio(template.videoRatio());
        videosMenu.setVisibility(View.VISIBLE);

        playerControlView.setVisibility(View.VISIBLE);

    }

    @Override
    public void deleteTemplateItem(ITemplate template, int deleteId, int selectedId) {

        Logger.debug(TAG2, "deleteTemplateItem template = %s , deleteId = %s , selectedId = %s", template, deleteId, selectedId);

        this.template = template;

        for (CompositionCallbacks.PlaybackListener callback : callbacks) {
            callback.onItemDeleted(deleteId, selectedId, template);
        }

        compositionPlayer.setTemplate(template);
        playerControlView.setSections(compositionPlayer.getSections());
        publishable = template.obtainItemsSize() > 0;
        tvPublish.setSelected(publishable);

        long duration = presenter.getItemDuration(selectedId);

        compositionPlayer.setPlayTime(duration);
        playerControlView.updateTime(TimeUtils.usToMs(duration), template.durationMs());

    }

    @Override
    public void addTemplateItem(ITemplate template, List<ITemplateItem> list) {

        Logger.debug(TAG2, "addTemplateItem template = %s , list = %s ", template, list);

        this.template = template;

        for (CompositionCallbacks.PlaybackListener callback : callbacks) {
            callback.onItemAdded(list, template);
        }

        compositionPlayer.setTemplate(template);
        playerControlView.setSections(compositionPlayer.getSections());
        publishable = template.obtainItemsSize() > 0;

        tvPublish.setSelected(publishable);

        long duration = presenter.getItemDuration(list.get(0).itemId());

        compositionPlayer.setPlayTime(duration);
        playState.playTime = duration;

        playerControlView.updateTime(TimeUtils.usToMs(duration), template.durationMs());

    }

    @Override
    public void updateTemplateItem(ITemplate template, int itemId) {

        Logger.debug(TAG2, "updateTemplate template = %s , itemId = %s ", template, itemId);

        for (CompositionCallbacks.PlaybackListener callback : callbacks) {
            callback.onItemUpdated(itemId, template);
        }

        long duration = presenter.getItemDuration(itemId);

        compositionPlayer.setTemplate(template);
        compositionPlayer.setTemplateItem(template.obtainItem(itemId));
        playerControlView.setSections(compositionPlayer.getSections());

        final int index = template.obtainItemVideoIndex(itemId);
        if (index != -1) {
            playerControlView.setSeekBarProgress(index);
            playerControlView.updateTime(TimeUtils.usToMs(duration), template.durationMs());
        }
    }

    /**
     * 更新模板
     *
     * @param template
     * @param offset
     */
    @Override
    public void updateTemplate(ITemplate template, CompositionCallbacks.PlayOffset offset) {

        // The position comes straight from offset.playTime (microseconds), and callbacks are told
        // about offset.itemId only. playState is left unchanged.
        Logger.debug(TAG2, "updateTemplate template = %s , playOffset = %s ", template, offset);

        for (CompositionCallbacks.PlaybackListener callback : callbacks) {
            callback.onItemUpdated(offset.itemId, template);
        }

        compositionPlayer.setTemplate(template);
        compositionPlayer.setPlayTime(offset.playTime);
        playerControlView.setSections(compositionPlayer.getSections());

        playerControlView.updateTime(TimeUtils.usToMs(offset.playTime), template.durationMs());

    }

    @Override
    public void updateFilter(tv.fenvavex.videocore.a.c_2 filter) {
        Logger.debug(TAG2, "updateFilter filter = %s", filter);
        // refresh follows the setter here and in updateVolume, so the change is pushed to the
        // current player without rebuilding it.
        compositionPlayer.setFilter(filter);
        compositionPlayer.refresh();
    }

    @Override
    public void updateRatio(float newRatio) {

        Logger.debug(TAG2, "updateRatio ratio = %s", newRatio);

        if (newRatio != ratio || player == null) {

            ratio = newRatio;

            if (player != null) {
                // Same capture-then-release order as setTemplate, so the rebuilt player resumes at
                // the saved time and play flag.
                playState.playTime = player.b();
                playState.needPlay = player.c();
                player.k();
                player = null;
            }

            compositionPlayer.setRatio(ratio);
            playerView = new TextureView(this) {
                @Override
                public void onScreenStateChanged(int screenState) {
                    super.onScreenStateChanged(screenState);
                    if (screenState == SCREEN_STATE_ON) {
                        // 亮屏时先隐藏再显示预览视图
                        playerView.setVisibility(View.GONE);
                        playerView.setVisibility(View.VISIBLE);
                    }
                }
            };

            // Here the TextureView is wrapped in a MATCH_PARENT LinearLayout before being added to
            // the frame, while setTemplate adds the view directly.
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            linearLayout.addView(playerView);

            if (playerView instanceof TextureView) {
                ((TextureView) playerView).setSurfaceTextureListener(new SurfaceTextureCallback(playState));
            } else if (playerView instanceof SurfaceView) {
                ((SurfaceView) playerView).getHolder().addCallback(new SurfaceHolderCallback(playState));
            }

            flPlayerContent.setAspectRatio(ratio);
            flPlayerContent.removeAllViews();
            flPlayerContent.addView(linearLayout);

        } else if (player != null) {
            player.h();
        }
    }

    @Override
    public void setFilterList(String selectedId, float ratio, Bitmap bitmap) {

        Logger.debug(TAG2, "setFilterList selectedName = %s , intensity = %s , source = %s", selectedId, ratio, bitmap);

        filterMenu.setVideoFrame(bitmap);
        filterMenu.selectFilter(selectedId, ratio);
        showMenu(filterMenu);
    }

    /**
     * The videos menu is never stored as currentMenu: showing it hides the last other menu, but
     * currentMenu keeps pointing at that menu. Any other menu becomes currentMenu and is shown
     * without hiding the previous one. The player layout is refreshed in both cases.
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
        compositionPlayer.refreshLayout();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 is the one onFinishClicked uses for VideoChooseActivity. Code 102
        // carries a sticker material, which is ignored while stickerMenu is not yet inflated or
        // the extra is missing.
        if (resultCode == RESULT_OK && requestCode == 100) {
            // The "videos" extra is cast to a raw ArrayList and handed to the presenter unchecked.
            ArrayList values = (ArrayList) data.getSerializableExtra("videos");
            presenter.onVideosChosen(values);
        } else if (resultCode == RESULT_OK && requestCode == 102) {
            if (stickerMenu != null) {
                StickerMaterial material = data.getParcelableExtra("key_sticker_text");
                if (material != null) {
                    stickerMenu.addSticker(material);
                }
            }
        }
    }


    /**
     * Opens the sticker menu. The videos menu's sticker action routes here.
     */
    public void onClear() {
        showMenu(stickerMenu);
    }

    /**
     * 返回键
     */
    @Override
    public void onBackPressed() {
        // An open clip fragment takes priority: it is removed, the title bar is restored and the
        // press goes no further. Otherwise a confirmation dialog is shown. Both variants discard
        // the edit and finish on confirm, and only the text depends on saved.
        if (clipFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(clipFragment).commit();
            clipFragment = null;
            rlTitleBar.setVisibility(View.VISIBLE);
            return;
        }
        if (saved) {
            ConfirmDialog.show(this, "当前未保存，是否退出？", "退出", "取消", new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    presenter.discardEdit();
                    CompositionActivity.this.finish();
                }
            });
        } else {
            ConfirmDialog.show(this, "确定要放弃本次编辑？", "确定", "取消", new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    presenter.discardEdit();
                    CompositionActivity.this.finish();
                }
            });
        }
    }

    @OnClick
    public void onViewClicked() {
        onBackPressed();
    }

    @OnTouch
    public boolean onContentTouch(MotionEvent event) {
        // Collapses an expanded ratio menu on ACTION_DOWN anywhere in the content. Returning false
        // leaves the touch to continue to other handlers.
        if (aspectRatioMenu != null && aspectRatioMenu.isExpanded() && event.getAction() == MotionEvent.ACTION_DOWN) {
            aspectRatioMenu.collapse();
        }
        return false;
    }

    /**
     * 显示针对render预览的播放器
     *
     * @param surface
     */
    @SuppressLint("CheckResult")
    private void preparePlayer(Surface surface, long playTime, boolean shouldPlay) {
        // Builds a player for a newly available surface and seeks it to playTime (microseconds).
        // d() is called only when shouldPlay is set. The control bar shows playTime against the
        // player's a() value as the end, both converted to milliseconds.
        Logger.debug(TAG2, "preRecordPlayer - playTime(%s) -  needPlay(%s)", playTime, shouldPlay);
        // createPlayer can return null. In that case player stays null, but the callbacks below
        // still receive the surface and a READY status.
        player = compositionPlayer.createPlayer(surface, 1, playTime);
        if (player != null) {
            playbackListener.setPlayer(player);
            player.b(playTime);
            if (shouldPlay) {
                player.d();
            }
            playerControlView.setSections(compositionPlayer.getSections());
            playerControlView.updateTime(TimeUtils.usToMs(playTime), TimeUtils.usToMs(player.a()));
            // The status listener is attached last, after the seek and the optional d() call.
            player.a(playerStatusListener);
        }
        for (CompositionCallbacks.PlaybackListener callback : callbacks) {
            callback.onSurfaceReady(surface, playbackListener, flPlayerContent);
            callback.onPlaybackUpdate(TimeUtils.usToMs(playTime), IPlayer.PlayerStatus.READY);
        }
        // The title label is refreshed for the starting position even when no player was created.
        updateVideoTitle(playTime);
    }

    private void updateVideoTitle(long played) {
        // Returns quietly when the presenter has no offset for this time or the template has no
        // items. The offset's index picks the item from listAllItems.
        if (presenter.getOffsetAt(played) == null) {
            return;
        }
        if (StringUtils2.isEmpty(template.listAllItems())) {
            return;
        }
        int index = presenter.getOffsetAt(played).index;
        ITemplateItem currentItem = template.listAllItems().get(index);
        // A custom clip item with no clip video, or with an empty local path, shows the fixed
        // title text. Every other item hides the label.
        if (currentItem instanceof TemplateItemCustomClip
                && (((TemplateItemCustomClip) currentItem).clipVideo() == null ||
                TextUtils.isEmpty(((TemplateItemCustomClip) currentItem).clipVideo().localPath()))) {
            tvVideoTitle.setText("示例");
            tvVideoTitle.setVisibility(View.VISIBLE);
        } else {
            tvVideoTitle.setVisibility(View.GONE);
        }
    }

    /**
     * One PlaybackState instance is shared by every surface callback and by setTemplate,
     * updateRatio, item additions, music changes and record results. Writing to it sets where and
     * whether the next player starts, not the current one.
     */
    private PlaybackState playState = new PlaybackState();

    /**
     * 播放和暂停按钮点击时
     */
    @OnClick
    public void onPlayActionClicked() {
        // The value read through b() is the one saved elsewhere as playState.playTime, and a() is
        // what preparePlayer shows as the end time. When they are equal, b(0) is applied before
        // d(), which moves the position to 0 first.
        Logger.debug(TAG2, "onPlayActionClicked mPlayer != null ? %s ", player != null);
        if (player != null) {
            if (player.b() == player.a()) {
                player.b(0);
            }
            player.d();
            ivPlayStatus.setVisibility(View.GONE);
        } else {
            // With no player, the request is sent to the presenter with the stored ratio.
            presenter.setRatio(ratio);
        }
    }

    /**
     * 当暂停时
     */
    public void pausePlayback() {
        // Toggles on c(), the same flag saved as needPlay. When c() is true, e() is called and the
        // play icon is shown. Otherwise the end-of-timeline rewind from onPlayActionClicked is
        // repeated, d() is called and the icon is hidden.
        Logger.debug(TAG2, "onPauseClicked", new Object[0]);
        if (player != null) {
            if (player.c()) {
                player.e();
                ivPlayStatus.setVisibility(View.VISIBLE);
            } else {
                if (player.b() == player.a()) {
                    player.b(0);
                }
                player.d();
                ivPlayStatus.setVisibility(View.GONE);
            }
        } else {
            presenter.setRatio(ratio);
        }

    }

    @OnClick
    public void onTvSaveClicked() {
        Logger.debug(TAG2, "onTvSaveClicked", new Object[0]);
        // Saving needs a logged-in user. Otherwise only an info dialog is shown.
        if (!LoginUtils.isLogin()) {
            ConfirmDialog.show((Activity) getContext(), getString(R.string.g4), "知道了", null, null);
            return;
        }
        // A draft is saved only when enableSave has set the flag since the last save. A second tap
        // before enableSave runs again just shows the already-saved toast.
        if (saved) {
            saved = false;
            presenter.saveDraft();
        } else {
            ToastHelper.show("已存入草稿箱啦");
        }
    }

    @OnClick
    public void onTvPublishClicked() {

        Logger.debug(TAG2, "onTvPublishClicked", new Object[0]);

        // publishable decides. A template shorter than PublishConfig.minDuration gets the
        // too-short toast; any other unpublishable template gets the fill-all-items toast.
        if (publishable) {
            presenter.publish();
        } else if (template.durationMs() < PublishConfig.minDuration) {
            ToastHelper.show("当前上传的视频少于3秒，无法发布喔");
        } else {
            ToastHelper.show("请填充完所有视频内容再发布喔");
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public String getPageId() {
        return "10003003";
    }

    @Override
    public boolean isReportable() {
        return true;
    }

    /**
     * publishable mirrors tvPublish's selected state. currentMenu is the last non-videos menu
     * passed to showMenu.
     */
    private boolean publishable = false;
    private CompositionMenu currentMenu;

    @Override
    public void hideLoading() {
    }

    @Override
    public void showError(String msg) {
    }

    /**
     * Holds the shared PlaybackState. A player is created when the texture becomes available, and
     * its position and play flag are saved back when the texture is destroyed.
     */
    private class SurfaceTextureCallback implements TextureView.SurfaceTextureListener {

        PlaybackState state;

        SurfaceTextureCallback(PlaybackState state) {
            this.state = state;
        }

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
            Logger.debug(TAG2, "onSurfaceTextureAvailable " + width + "x" + height);
            // A new Surface wraps the texture each time it becomes available, and the player
            // starts from whatever the shared state holds at that moment.
            preparePlayer(new Surface(texture), state.playTime, state.needPlay);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            Logger.debug(TAG2, width + "x" + height + " surfaceChanged", new Object[0]);
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
            // Saving before release lets the next available surface resume at the same point.
            // Returning true tells TextureView to release the SurfaceTexture itself.
            if (player != null) {
                state.playTime = player.b();
                state.needPlay = player.c();
                player.k();
                player = null;
            }
            Logger.debug(TAG2, "surfaceDestroyed playTime(%s),needPlay(%s)", state.playTime, state.needPlay);
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }

    }


    /**
     * Same save-and-restore contract as SurfaceTextureCallback, for a SurfaceView holder.
     */
    private class SurfaceHolderCallback implements SurfaceHolder.Callback2 {

        PlaybackState state;

        SurfaceHolderCallback(PlaybackState state) {
            this.state = state;
        }

        @Override
        public void surfaceRedrawNeeded(SurfaceHolder holder) {

        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Logger.debug(TAG2, "surfaceCreated ");
            preparePlayer(holder.getSurface(), state.playTime, state.needPlay);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            Logger.debug(TAG2, width + "x" + height + " surfaceChanged", new Object[0]);
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (player != null) {
                state.playTime = player.b();
                state.needPlay = player.c();
                player.k();
                player = null;
            }
            Logger.debug(TAG2, "surfaceDestroyed playTime(%s),needPlay(%s)", state.playTime, state.needPlay);
        }
    }

    /**
     * Forwards the player's progress and status to the callbacks, the title label and
     * playbackListener.
     */
    IPlayer.a_2 playerStatusListener = new IPlayer.a_2() {

        // Caches the last progress value and status, for use when the player is null or g()
        // returns null.
        private long playTime = 0;
        private IPlayer.PlayerStatus playerStatus = IPlayer.PlayerStatus.IDLE;

        @Override
        public void a(long ms) {
            for (CompositionCallbacks.PlaybackListener callback : callbacks) {
                // Each callback gets the player's g() status when it is available, else the cached
                // one, and the cache is updated as a side effect. The progress value is treated as
                // microseconds by usToMs despite its name.
                callback.onPlaybackUpdate(TimeUtils.usToMs(ms), playerStatus =
                        player != null && player.g() != null ? player.g() : playerStatus);
            }
            playTime = ms;
            updateVideoTitle(playTime);
            playbackListener.onPlayProgress(ms);
        }

        @Override
        public void a(IPlayer.PlayerStatus status) {
            Logger.debug(TAG2, "PlayerListener onStatusChanged status = %s", status);
            for (CompositionCallbacks.PlaybackListener callback : callbacks) {
                // When there is no player, the last progress value from the other callback stands
                // in for b().
                callback.onPlaybackUpdate(TimeUtils.usToMs(player == null ? playTime : player.b()), playerStatus = status);
            }
            // PLAYING resets the videos menu and the seek bar. Any other status shows the play
            // icon. This callback never hides the icon.
            if (status == IPlayer.PlayerStatus.PLAYING) {
                videosMenu.resetMenu();
            }
            if (status != IPlayer.PlayerStatus.PLAYING) {
                ivPlayStatus.setVisibility(View.VISIBLE);
            }
            if (status == IPlayer.PlayerStatus.PLAYING) {
                playerControlView.resetSeekBar();
            }
            playbackListener.onPlayerStatus(status);
        }
    };

    /**
     * Ratio picks go to the presenter, not straight to updateRatio.
     */
    private AspectRatioMenu.ChangeListener ratioChangeListener = new AspectRatioMenu.ChangeListener() {
        @Override
        public void onRatioChanged(float ratio) {
            Logger.debug(TAG2, "AspectRatioMenu ratio = %s", ratio);
            presenter.setRatio(ratio);
        }
    };
    private AspectRatioMenu.ExpandListener expandListener = new AspectRatioMenu.ExpandListener() {
        @Override
        public void onExpandChanged(boolean expand) {
            Logger.debug(TAG2, "AspectRatioMenu expand ", new Object[0]);
            compositionPlayer.refreshLayout();
        }
    };
    private AspectRatioMenu.ExpandListener expandChangeListener = new AspectRatioMenu.ExpandListener() {
        @Override
        public void onExpandChanged(boolean expand) {
            Logger.debug(TAG2, "AspectRatioMenu onExpandChange expand = %s ", expand);
            compositionPlayer.refreshLayout();
            videosMenu.resetMenu();
            playerControlView.resetSeekBar();
        }
    };

    /**
     * Hiding any menu brings back the title bar (and with it the ratio menu) and refreshes the
     * player layout. Showing the sticker menu removes the title bar entirely with GONE. Showing
     * any other menu makes it INVISIBLE and also hides the ratio menu and resets the videos menu.
     */
    private CompositionMenu.VisibilityChangedListener menuVisibilityListener = new CompositionMenu.VisibilityChangedListener() {
        @Override
        public void onVisibilityChanged(CompositionMenu menu, int visibility) {
            Logger.debug(TAG2, "VisibilityChangedListener menu = %s , visibility = %s", menu, visibility);
            if (visibility == View.GONE || visibility == View.INVISIBLE) {
                setTitleBarVisibility(View.VISIBLE);
                compositionPlayer.refreshLayout();
            } else {
                if (menu == stickerMenu) {
                    setTitleBarVisibility(View.GONE);
                } else {
                    setTitleBarVisibility(View.INVISIBLE);
                    aspectRatioMenu.hide();
                    videosMenu.resetMenu();
                }
            }
        }
    };

    public void setTitleBarVisibility(int visibility) {
        // The ratio menu is shown only while the title bar is VISIBLE. Both INVISIBLE and GONE
        // hide it, so this needs aspectRatioMenu from onBack2.
        rlTitleBar.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            aspectRatioMenu.show();
        } else {
            aspectRatioMenu.hide();
        }
    }

    @Override
    public void setPublishable(boolean publishable) {
        // Keeps the field, the publish button's selected state and the dimmed end time in step.
        Logger.debug(TAG2, "setPublishAble enable = %s ", publishable);
        playerControlView.setEndTimeDimmed(publishable);
        this.publishable = publishable;
        tvPublish.setSelected(publishable);
    }

    @Override
    public void enableSave() {
        // The flag is written on the calling thread, while the button update is posted with
        // runOnUiThread so this can be called from off the main thread.
        saved = true;
        runOnUiThread(() -> {
            tvSave.setEnabled(true);
        });
    }

    @Override
    public void addCallback(CompositionCallbacks.PlaybackListener listener) {
        callbacks.add(listener);
    }

    @Override
    public void resetPlayer() {
        // Does nothing when no player exists yet. playState is not touched.
        if (player != null) {
            player.b(0);
            player.d();
        }
    }

    @Override
    public void updateVolume(float musicVolume, float videoVolume) {
        Logger.debug(TAG2, "updateVolume musicVolume = %s , videoVolume = %s ", musicVolume, videoVolume);
        compositionPlayer.setVolume(musicVolume, videoVolume);
        compositionPlayer.refresh();
    }

    @Override
    public void updateMusic(ITemplate template) {
        Logger.debug(TAG2, "updateMusic template = %s ", template);
        // Affects only the next player built from playState: it will start at 0 and call d(). The
        // current player is left as it is.
        compositionPlayer.setTemplate(template);
        compositionPlayer.reloadMusic();
        playState.needPlay = true;
        playState.playTime = 0;
    }

    @Override
    public void updateMusicRange(long start) {
        Logger.debug(TAG2, "updateMusicRange start = %s ", start);
        // As with updateMusic, only the state for the next player is changed.
        compositionPlayer.setMusicStart(start);
        playState.needPlay = true;
        playState.playTime = 0;
    }

    @Override
    public void setControlVisibility(boolean visible) {
        if (playerControlView != null) {
            if (visible) {
                playerControlView.setVisibility(View.VISIBLE);
            } else {
                playerControlView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setStickers(List<Sticker> stickers) {
        // A null list is ignored instead of being passed to the presenter.
        if (stickers != null) {
            presenter.setStickers(stickers);
        }
    }

    /**
     * Kept so the draft dialog is created at most once: later calls see a non-null dialog and do
     * nothing. Cancelling it finishes the activity.
     */
    private BaseDialog loadingDialog;

    @Override
    public void showDraftDialog(IDraftItem draft) {
        if (loadingDialog == null) {
            loadingDialog = ConfirmDialog.show(this, getString(R.string.ff), getString(R.string.ew), null, new
                    ConfirmDialog.ConfirmListener() {
                @Override
                public void onCancel() {
                    CompositionActivity.this.finish();
                }
            });
        }
    }

    /**
     * Forwards the chosen filter to the presenter and keeps the last one in videoFilter.
     */
    private FilterMenu.FilterSelectedListener filterSelectListener = new FilterMenu.FilterSelectedListener() {

        @Override
        public void onFilterSelected(TemplateVideoFilter videoFilter) {
            Logger.debug(TAG2, "FilterMenu onSelected videoFilter = %s ", videoFilter);
            presenter.applyFilter(videoFilter);
            CompositionActivity.this.videoFilter = videoFilter;
        }
    };

    private TemplateVideoFilter videoFilter;

    private VideosMenu.MenuActionListener videosMenuListener = new VideosMenu.MenuActionListener() {

        // Captured in onDragStarted and reused by onOrderChanged. If the presenter returns null
        // here, or no drag was started first, onOrderChanged fails when it writes to it.
        CompositionCallbacks.PlayOffset dragOffset;

        @Override
        public void onItemSelected(int itemId) {
            Logger.debug(TAG2, "VideosMenu onItemSelected itemId = %s ", itemId);
            // Only positive ids select an item. For those, playback stops (e() when c() is true),
            // the play icon is shown and the player seeks to the item's position only if b()
            // differs. Any other id resets the seek bar.
            if (itemId > 0) {
                playerControlView.setSeekBarProgress(template.obtainItemVideoIndex(itemId));
                long duration = presenter.getItemDuration(itemId);
                if (player != null) {
                    playerControlView.updateTime(TimeUtils.usToMs(duration), TimeUtils.usToMs(player.a()));
                }
                ivPlayStatus.setVisibility(View.VISIBLE);
                if (player != null) {
                    if (player.c())
                        player.e();
                    if (player.b() != duration) {
                        player.b(duration);
                    }
                }
            } else {
                playerControlView.resetSeekBar();
            }

        }

        @Override
        public void onDragStarted() {
            Logger.debug(TAG2, "VideosMenu onDragStart", new Object[0]);
            playerControlView.resetSeekBar();
            playbackListener.pause();
            // Uses the live position, or the saved one when no player exists.
            dragOffset = presenter.getOffsetAt(player == null ? playState.playTime : player.b());
        }

        @Override
        public void onItemMoved(final int fromId, final int toId) {
            Logger.debug(TAG2, "VideosMenu onDragEnd fromId = %s , toId = %s ", fromId, toId);
            presenter.moveItem(fromId, toId);
        }

        @Override
        public void onOrderChanged(int toId, List<ITemplateItem> list) {

            Logger.debug(TAG2, "VideosMenu onDragEnd itemId = %s", toId);

            // After the new order is stored, the offset is pointed at the new first item at time
            // 0, so applyDrag restarts from the beginning. This needs a non-empty list.
            template.updateItemSort(list);
            dragOffset.itemId = template.listAllItems().get(0).itemId();
            dragOffset.offsetInItem = 0;
            dragOffset.playTime = 0;
            dragOffset.index = 0;
            presenter.applyDrag(dragOffset);

        }


        @Override
        public void onAddClicked() {
            Logger.debug(TAG2, "VideosMenu onCancelEditMenu", new Object[0]);
            playerControlView.resetSeekBar();
        }

        @Override
        public void onStickerClicked() {
            Logger.debug(TAG2, "VideosMenu onStickerMenuClick", new Object[0]);
            onClear();
        }

        @Override
        public void onFilterClicked() {
            Logger.debug(TAG2, "VideosMenu onFilterMenuClick", new Object[0]);
            if (player != null) {
                long position = player.b();
                presenter.selectFilterAt(position);
            }
        }

        @Override
        public void onMusicClicked() {
            // Without audio, or with an empty local path, the music library opens. Otherwise the
            // clip view is filled from the template audio and shown.
            TemplateAudio audio = template.templateAudio();
            Logger.debug(TAG2, "VideosMenu onMusicMenuClick audio(%s)", audio);
            if (audio == null || "".equals(audio.localPath())) {
                startActivity(new Intent(CompositionActivity.this, MusicLibActivity.class));
            } else {
                MusicInfo info = new MusicInfo();
                info.duration = audio.durationMs();
                info.thumbnailUrl = audio.coverPath();
                info.musicId = audio.remoteId();
                info.start = audio.startTimeMs();
                Log.i(TAG2, "music start = " + info.start);
                musicClipView.initMusic(info, audio.localPath(), template.durationMs());
                musicClipView.setVideoAudioProportion(audio.volume());
                // The position, live or saved, is divided by 1000 before being passed with the
                // audio length in milliseconds.
                musicClipView.onPlayProgress((player == null ? playState.playTime : player.b()) / 1000L, audio.durationMs());
                showMenu(musicClipView);
            }

        }

        @Override
        public void onFinishClicked() {

            Intent intent = new Intent(CompositionActivity.this, VideoChooseActivity.class);
            // Allows up to 9 more videos, fewer as the item count nears 100, and the time left
            // below 3599000 ms. For example, 95 items gives min(5, 9) = 5; 3 items and a 60000 ms
            // template give 9 videos and 3539000 ms converted to microseconds.
            ChooseRule chooseRule = new ChooseRule(Math.min(100 - template.obtainItemsSize(), 9),
                    TimeUtils.msToUs(3599000L - template.durationMs()));
            List<ITemplateItem> items = template.listAllItems();
            ArrayList<String> selected = new ArrayList<>();
            for (ITemplateItem item : items) {
                // Paths already in the template are passed as selected paths.
                selected.add(item.videoPath());
            }
            chooseRule.setSelectedPaths(selected);
            chooseRule.setMode(0);
            chooseRule.setCanRecord(true);
            Logger.debug(TAG2, "VideosMenu onAddMenuClick chooseRule(%s)", chooseRule);
            intent.putExtra("chooseRule", chooseRule);
            intent.putExtra("from", "composition");
            startActivityForResult(intent, 100);
        }

        @Override
        public void onClipClicked(int itemId) {
            // Only item type 1 is opened for clipping, and it is cast to TemplateItemCustomClip.
            // getItem must not return null.
            ITemplateItem item = presenter.getItem(itemId);
            Logger.debug(TAG2, "VideosMenu onClipMenuClick item(%s)", item);
            if (item.itemType() == 1) {
                TemplateItemCustomClip customClip = (TemplateItemCustomClip) item;
                TemplateItemClipVideo clipVideo = customClip.clipVideo();
                template.updateItem(customClip);
                ClipModel clipModel = new ClipModel(customClip.clipVideo().localPath());
                clipModel.setItemId(customClip.itemId());
                // The clip length is capped at PublishConfig.maxClipDuration. A longer clip starts
                // with the cap as its duration, converted to microseconds.
                clipModel.setDuration(TimeUtils.msToUs(clipVideo.durationMs() > PublishConfig.maxClipDuration ? PublishConfig.maxClipDuration : clipVideo.durationMs()));
                clipModel.setStartTime(TimeUtils.msToUs(clipVideo.startTimeMs()));
                clipModel.setAllowCrop(true);
                if (template.videoFilter() != null) {
                    clipModel.setFilterId(template.videoFilter().id());
                }
                // Spans run from 0.5 s to 100 s. The template filter id is passed only when a
                // filter is set.
                clipModel.setMaxSpan(TimeUtils.secondsToUs(100.0F));
                clipModel.setMinSpan(TimeUtils.secondsToUs(0.5F));
                clipModel.setRatio(template.videoRatio());
                clipModel.setRotation(clipVideo.rotation());
                Bundle bundle = new Bundle();
                bundle.putParcelable("clipModel", clipModel);
                bundle.putString("from", "composition");
                // Stored so onBackPressed and onClipConfirmed can remove the fragment later.
                // commit only schedules the transaction, so the listener set right after is in
                // place before the fragment runs.
                clipFragment = new ClipSingleVideoFragment();
                clipFragment.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().
                        setCustomAnimations(R.anim.u, R.anim.v).
                        add(android.R.id.content, clipFragment).commit();
                clipFragment.setClipListener(clipResultListener);
            }
        }

        @Override
        public void onUpdateClicked(int itemId) {

            // Recording needs a logged-in user.
            if (!LoginUtils.isLogin()) {
                ConfirmDialog.show((Activity) getContext(), getString(R.string.g4), "知道了", null, null);
                return;
            }
            RecordFragment recordFragment = new RecordFragment();
            RecordFragment.RecordHelper helper;
            final ITemplateItem item = template.obtainItem(itemId);
            Logger.debug(TAG2, "onItemRecordClick templateItem(%s)", item);
            // A replace helper is used when the template says to replace the item, an append
            // helper when the item is recordable. Otherwise the method returns without adding a
            // fragment.
            if (PublishTemplateUtils.shouldReplace(template, item)) {
                helper = new ReplaceRecordHelper(CompositionActivity.this, recordFragment);
                ((ReplaceRecordHelper) helper).init(template, itemId);
                ((ReplaceRecordHelper) helper).setOnResult(data -> {
                    if (data != null) {
                        // The item's position goes into playState before replaceItem, so the
                        // player rebuilt afterwards starts at the recorded item.
                        long play = presenter.getItemDuration(data.itemId());
                        playState.playTime = play;
                        Logger.debug(TAG2, "onActivityResult data(%s),itemDuration(%s)", data.itemId(), play);
                        presenter.replaceItem(data.itemId(), data);
                    }
                });
            } else if (PublishTemplateUtils.isRecordable(item)) {
                helper = new AppendRecordHelper(CompositionActivity.this, recordFragment);
                ((AppendRecordHelper) helper).init(template, itemId);
                ((AppendRecordHelper) helper).setOnResult(data -> {
                    if (data != null) {
                        long play = presenter.getItemDuration(data.itemId());
                        playState.playTime = play;
                        Logger.debug(TAG2, "onActivityResult data(%s),itemDuration(%s)", data.itemId(), play);
                        presenter.replaceItem(data.itemId(), data);
                    }
                });
            } else {
                return;
            }
            recordFragment.setHelper(helper);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, recordFragment).commit();

        }

        @Override
        public void onUploadClicked(final int itemId) {
            // The record flow is opened directly, with no login check.
            Logger.debug(TAG2, "onItemRecordClick itemId(%s)", itemId);
            RecordFragment recordFragment = new RecordFragment();
            RecordItemHelper helper = new RecordItemHelper(CompositionActivity.this, recordFragment);
            helper.init(template, itemId);
            helper.setOnResult(new RecordItemHelper.OnResult() {

                @Override
                public void onComplete(ITemplateItem data, boolean isReTake) {
                    // A retake reroutes to onUpdateClicked for the same item, which opens a second
                    // record fragment. A normal result replaces the item, the same way as in
                    // onUpdateClicked.
                    if (isReTake) {
                        onUpdateClicked(itemId);
                    } else if (data != null) {
                        long play = presenter.getItemDuration(data.itemId());
                        playState.playTime = play;
                        Logger.debug(TAG2, "onActivityResult data(%s),itemDuration(%s)", data.itemId(), play);
                        presenter.replaceItem(data.itemId(), data);
                    }

                }
            });
            recordFragment.setHelper(helper);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, recordFragment).commit();

        }

        @Override
        public void onDeleteClicked(final int itemId) {
            // Clip items are deleted alone after confirmation. Otherwise the whole draft is
            // deleted and the screen finishes. The draft and non-draft branches run the same code
            // and differ only in dialog text.
            if (presenter.isClipItem(itemId)) {
                ConfirmDialog.show(CompositionActivity.this, "是否要删除该段视频？", "确定", "取消", new
                        ConfirmDialog.ConfirmListener() {

                    @Override
                    public void onConfirm() {
                        presenter.deleteItem(itemId);
                        Logger.debug(TAG2, "deleteTemplateItem - " + itemId);
                        playerControlView.resetSeekBar();
                    }
                });
            } else if (presenter.isDraft()) {
                ConfirmDialog.show(CompositionActivity.this, "是否确认删除此条草稿？", "确定", "取消", new
                        ConfirmDialog.ConfirmListener() {

                    @Override
                    public void onConfirm() {
                        presenter.deleteDraft();
                        Logger.debug(TAG2, "deleteDraft");
                        CompositionActivity.this.finish();
                    }
                });
            } else {
                ConfirmDialog.show(CompositionActivity.this, "是否要放弃本次编辑？", "确定", "取消", new
                        ConfirmDialog.ConfirmListener() {

                    @Override
                    public void onConfirm() {
                        presenter.deleteDraft();
                        Logger.debug(TAG2, "deleteDraft");
                        CompositionActivity.this.finish();
                    }
                });
            }
        }

    };

    /**
     * The clip fragment is always removed and the title bar restored. The result is applied only
     * to an existing TemplateItemCustomClip and then replaced through the presenter; a null result
     * or another item type changes nothing.
     */
    ClipSingleVideoFragment.ClipListener clipResultListener = new ClipSingleVideoFragment.ClipListener() {

        @Override
        public void onClipConfirmed(ClipSingleVideoFragment caller, ClipModel clipResult) {
            Logger.debug(TAG2, "VideoClip clipResult - " + clipResult);
            //移除裁剪Fragment
            getSupportFragmentManager().beginTransaction().remove(caller).commit();
            clipFragment = null;
            if (clipResult != null) {
                ITemplateItem item = template.obtainItem(clipResult.getItemId());
                if (item != null && item instanceof TemplateItemCustomClip) {
                    PublishTemplateUtils.applyClipResult((TemplateItemCustomClip) item, clipResult);
                    presenter.replaceItem(clipResult.getItemId(), item);
                }
            }
            rlTitleBar.setVisibility(View.VISIBLE);
        }

    };

    /**
     * Forwards the control bar's buttons to the same methods the on-screen play and pause actions
     * use.
     */
    CompositionPlayerControlView.PlayerControlListener controlClickListener =
            new CompositionPlayerControlView.PlayerControlListener() {

        @Override
        public void onPlay() {
            Logger.debug(TAG2, "PlayControlView onPlayClick");
            onPlayActionClicked();
        }

        @Override
        public void onPause() {
            Logger.debug(TAG2, "PlayControlView onPauseClick");
            pausePlayback();
        }
    };

    /**
     * The seek-bar listener seeks only on user drags, and checks that a drag starting and ending
     * in different items resets the bar.
     */
    SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        private int progressBase = 0;
        private int seekIndex = 0;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            Logger.debug(TAG2, String.format("PlayControlView onProgressChanged " +
                    "progress = %s,fromUser = %s", progress, fromUser));
            // Progress is treated as milliseconds and converted to microseconds. Playback stops
            // (e() when c() is true) before each seek while dragging.
            if (player != null && fromUser) {
                if (player.c())
                    player.e();
                player.b(TimeUtils.msToUs(progress));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            Logger.debug(TAG2, "PlayControlView onStartTrackingTouch");
            // The progress fraction is mapped onto the template length to find the item. For
            // example, progress 500 of max 1000 on a 20000 ms template gives 10000 ms, which is
            // passed to getSeekIndex. This needs template to be set.
            seekIndex = PublishTemplateUtils.getSeekIndex((long) (seekBar.getProgress() * 1.0f / seekBar.getMax()
                    * template.durationMs()), template);
            for (CompositionCallbacks.PlaybackListener callback : callbacks) {
                callback.onSeekStart(seekBar);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            Logger.debug(TAG2, "PlayControlView onStopTrackingTouch");
            for (CompositionCallbacks.PlaybackListener callback : callbacks) {
                callback.onSeekStop(seekBar);
            }
            int stopIndex = PublishTemplateUtils.getSeekIndex((long) (seekBar.getProgress() * 1.0f / seekBar
                    .getMax() * template.durationMs()), template);
            // Crossing into another item during one drag resets the seek bar on release.
            if (stopIndex != seekIndex) {
                playerControlView.resetSeekBar();
            }
        }
    };


    /**
     * musicClipView 的音乐改变监听
     */
    private MusicClipView.OnMenuActionListener musicClipListener = new MusicClipView.OnMenuActionListener() {

        // Last music volume from the clip view; nothing here reads it.
        float volume;

        long moveStart;
        long moveEnd;

        // Last range sent to the presenter, null until the first release.
        private TimeRange musicRange = null;

        @Override
        public void onVoiceChanged(float originVideo, float music) {
            Logger.debug(TAG2, String.format("MusicClipView updateVoice [ origin:%s,music:%s ]", originVideo, music));
            volume = music;
            presenter.updateVolume(music, originVideo);
        }

        @Override
        public void onCancelClick(View view) {
            Logger.debug(TAG2, "MusicClipView onCancelClick");
            // Cancel reverts the music through the presenter and returns to the videos menu with
            // the seek bar and menu reset.
            presenter.cancelMusic();
            playerControlView.resetSeekBar();
            videosMenu.resetMenu();
            showMenu(videosMenu);
        }

        @Override
        public void onChangeMusicClick(View view) {
            Logger.debug(TAG2, "MusicClipView onChangeMusicClick");
            startActivity(new Intent(CompositionActivity.this, MusicLibActivity.class));
            // The library activity is started and this edit is cancelled at once, without waiting
            // for a music choice.
            onCancelClick(view);
        }

        @Override
        public void onDeleteMusicClick(View view) {
            Logger.debug(TAG2, "MusicClipView onDeleteMusicClick");
            presenter.deleteMusic();
            showMenu(videosMenu);
        }

        @Override
        public void onConfirmMusicClick(TemplateAudio audio) {

            Logger.debug(TAG2, "MusicClipView onConfirmMusicClick - " + audio);

            presenter.confirmMusic();
            showMenu(videosMenu);
        }

        @Override
        public void onMusicMove(long moveStart, long moveEnd) {
            Logger.debug(TAG2, String.format("MusicClipView onMusicMove -  [ origin:%s,music:%s ]", moveStart, moveEnd));
            this.moveStart = moveStart;
            this.moveEnd = moveEnd;
        }

        @Override
        public void onStartMoveWave() {
            Logger.debug(TAG2, "MusicClipView onStartMoveWave ");
        }

        @Override
        public void onRelease() {
            Logger.debug(TAG2, "MusicClipView onRelease ");
            // A range is sent only on the first release or when the start moved. For example, a
            // second release with the same moveStart but a new moveEnd sends nothing.
            if (musicRange == null || musicRange.start() != moveStart) {
                musicRange = new TimeRange(moveStart, moveEnd);
                presenter.setMusicRange(musicRange);
            }
        }

    };

    private MusicChosenEvent musicChosenEvent;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMusicChosenEvent(MusicChosenEvent event) {

        presenter.setMusic(event.musicInfo, event.localPath);
        musicChosenEvent = event;
        musicClipView.setVideoAudioProportion(template.templateAudio() != null ? template.templateAudio().volume() :
                0.5F);
        musicClipView.initMusic(event.musicInfo, event.localPath, template.durationMs());
        // This last call sets the proportion to 0.5, replacing the value set from the template
        // audio two lines above.
        musicClipView.setVideoAudioProportion(0.5F);
        showMenu(musicClipView);

    }

}
