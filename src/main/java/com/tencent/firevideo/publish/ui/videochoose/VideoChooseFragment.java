/*
 * Hosts a video picker that lists device videos in a gallery, previews the focused one in a player
 * and keeps the user's picks in a horizontal strip that can be reordered or swiped away. Gallery
 * callbacks (onItemSelected, onItemChecked, onVideosChanged, onVideosRestored) drive the player
 * and the ChooseAdapter, and strip gestures are pushed back into the gallery so both stay in step.
 * Loading only starts after the storage permission is granted, and a loading dialog covers it
 * until onLoadFinished picks the empty-state or player layout. A shot video comes back through
 * onActivityResult and is either returned to the caller, sent on to publishing, or selected once
 * the gallery reloads. The OK button hands the picked list to the ChooseListener.
 */
package com.tencent.firevideo.publish.ui.videochoose;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.RemoveItemTouchHelper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.tencent.firevideo.R;
import com.tencent.firevideo.dialog.CommonDialog;
import com.tencent.firevideo.dialog.ConfirmDialog;
import com.tencent.firevideo.fragment.BaseFragment;
import com.tencent.firevideo.guide.GuideEvent;
import com.tencent.firevideo.guide.GuideManager;
import com.tencent.firevideo.helper.permission.PermissionHelper;
import com.tencent.firevideo.library.utils.TimeUtils;
import com.tencent.firevideo.library.utils.media.MediaUtils;
import com.tencent.firevideo.library.view.player.CustomControlView;
import com.tencent.firevideo.library.view.player.CustomPlayerView;
import com.tencent.firevideo.presentation.module.edit.clip.TemplateClip;
import com.tencent.firevideo.publish.adapter.VideoChooseAdapter;
import com.tencent.firevideo.publish.event.EventBusHelper;
import com.tencent.firevideo.publish.model.VideoItem;
import com.tencent.firevideo.publish.model.filter.FilterManager;
import com.tencent.firevideo.publish.template.model.TemplateVideoFilter;
import com.tencent.firevideo.publish.ui.PublishJumper;
import com.tencent.firevideo.publish.ui.view.SingleClickListener;
import com.tencent.firevideo.publish.ui.view.VideoChooseRecycleView;
import com.tencent.firevideo.publish.ui.view.toast.PublishToast;
import com.tencent.firevideo.utils.DeviceUtils;
import com.tencent.firevideo.utils.Logger;
import com.tencent.firevideo.utils.PagUtils;
import com.tencent.firevideo.utils.StringUtils2;
import com.tencent.firevideo.utils.ViewUtils;
import com.tencent.firevideo.utils.toast.ToastUtils;
import com.tencent.firevideo.view.TxPAGView;
import com.tencent.firevideo.view.decoration.SpaceItemDecoration;
import com.tencent.firevideo.view.fontview.TypefaceHelper;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.libpag.PAGFile;

import tv.fenvavex.videocore.edit.AssetExtractor;
import tv.fenvavex.videocore.filter.LutFilter;
import tv.fenvavex.videocore.filter.VideoFilter;

/**
 * 视频选择器
 */
public class VideoChooseFragment extends BaseFragment implements VideoChooseRecycleView.VideoChooseListener {

    private static final String TAG = "VideoChooseFragment";
    @BindView(R.id.rvChoose)
    RecyclerView rvChoose;
    @BindView(R.id.v_dim_left)
    View v_dim_left;
    @BindView(R.id.vDim)
    View vDim;
    @BindView(R.id.viewVideoGallery)
    VideoChooseRecycleView viewVideoGallery;
    @BindView(R.id.ivClose)
    ImageView ivClose;
    @BindView(R.id.playerVideo)
    CustomPlayerView playerVideo;
    @BindView(R.id.playerControl)
    CustomControlView playerControl;
    @BindView(R.id.tvChoosedCount)
    TextView tvChoosedCount;
    @BindView(R.id.flMenu)
    FrameLayout flMenu;
    @BindView(R.id.ivVideoShoot)
    ImageView ivVideoShoot;
    @BindView(R.id.llPlayer)
    LinearLayout llPlayer;
    @BindView(R.id.llNoneVideo)
    LinearLayout llNoneVideo;
    @BindView(R.id.pvNoneVideo)
    TxPAGView pvNoneVideo;
    @BindView(R.id.layoutPlayer)
    FrameLayout layoutPlayer;
    @BindView(R.id.flControl)
    FrameLayout flControl;
    @BindView(R.id.tvOk)
    TextView tvOk;
    @BindView(R.id.rl_choose)
    RelativeLayout rl_choose;
    @BindView(R.id.llNonePermission)
    LinearLayout llNonePermission;
    @BindView(R.id.tvGoPermission)
    TextView tvGoPermission;
    @BindView(R.id.pvErrorIcon)
    TxPAGView pvErrorIcon;

    /**
     * Adapter behind the picked-video strip; its contents are the current selection that
     * checkDuration, onItemChecked and the OK button read.
     */
    private ChooseAdapter chooseAdapter;
    private boolean pendingStart = false;
    private ChooseRule chooseRule;
    /**
     * Paths picked in an earlier session, taken from the ChooseRule and handed to the gallery in
     * initGallery so they show as already selected.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();
    /**
     * Becomes true after the first selection, so the first preview loads without auto-play and
     * every later one plays at once.
     */
    private boolean hasPlayed = false;
    private int focusedIndex = -1;
    private TemplateClip[] players;
    private Dialog loadingDialog;

    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private HashMap<String, SoftReference<Bitmap>> bitmapCache = new HashMap<>();
    /**
     * Gates the reload in onResume; onLoadFinished sets it to the load's isEmpty flag, so a resume
     * reloads only while the gallery has come back empty.
     */
    private boolean playerReady = true;
    /**
     * Set by loadVideos and not cleared in this class, so once a load has started onResume no
     * longer starts another one.
     */
    private boolean requestingPermission = false;
    /**
     * Path now loaded in the player; playVideo compares against it to restart the same clip
     * instead of rebuilding extractors.
     */
    private String currentVideoPath = "";
    /**
     * Subscription of the newest background clip load; it is disposed before a new load starts and
     * in onDestroyView.
     */
    private Disposable disposable;
    private FilterManager filterHelper;
    private TemplateVideoFilter templateFilter;
    private ChooseListener chooseListener;

    private View shootView;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments chooseRule stays null and selectedPaths stays an empty list.
        if (getArguments() != null) {
            chooseRule = getArguments().getParcelable("chooseRule");
            // A bundle without a rule returns here, before filterHelper is created and before the
            // fragment registers with the event bus.
            if (chooseRule == null) {
                return;
            }
            selectedPaths = chooseRule.getSelectedPaths();
        }
        filterHelper = new FilterManager();

        // Paired with the unregister in onDestroy; needed for onShowNextGuideView to receive
        // GuideEvent posts.
        EventBusHelper.register(this);
    }

    View rootView;
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept across view recreation, so the layout is inflated only once while
        // ButterKnife rebinds the fields each time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.ca, null);
        }

        unbinder = ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        initViews();
        if (pendingStart) {
            ivClose.setImageResource(R.drawable.ia);
        } else {
            ivClose.setImageResource(R.drawable.ia);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // All three conditions must hold: playerReady, no load already started, and storage
        // permission now granted, for example after returning from the settings screen.
        if (playerReady && !requestingPermission
                && PermissionHelper.getInstance().hasPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            hideNonePermission();

            showLoading();
            loadVideos();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissLoading();
        if (playerVideo != null) {
            playerVideo.release();
        }
        EventBusHelper.unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (playerVideo != null) {
            playerVideo.pause();
        }
    }

    private void loadVideos() {
        // Marks that a load has begun so onResume will not trigger a second one.
        requestingPermission = true;
        showLoading();
        hideNonePermission();
        viewVideoGallery.loadVideos("");
    }

    private void initViews() {
        // initGallery must run before checkPermission, because checkPermission can call loadVideos
        // at once and the gallery needs its listener, time range and max count set first.
        adjustGalleryLayout();
        initGallery();
        initRecyclerView();
        checkPermission();
        playerVideo.setControlView(playerControl);

        // A null rule counts as shooting allowed; only an explicit canShoot of false hides the
        // button, and then shootView stays null.
        if (chooseRule != null && !chooseRule.canShoot()) {
            ivVideoShoot.setVisibility(View.INVISIBLE);
        } else {
            ivVideoShoot.setVisibility(View.VISIBLE);
            ivVideoShoot.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    shootVideo();
                }
            });

            // Kept as the anchor view for the guide shown by showNoneVideo and
            // onShowNextGuideView.
            shootView = ivVideoShoot;
        }
    }


    private void adjustGalleryLayout() {
        RelativeLayout.LayoutParams originalLayoutParam = (RelativeLayout.LayoutParams) viewVideoGallery.getLayoutParams();
        originalLayoutParam.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Height follows screen width at a 446:539 ratio with integer division; a 1080 px wide
        // screen gives 1080 * 446 / 539 = 893 px.
        originalLayoutParam.height = getResources().getDisplayMetrics().widthPixels * 446 / 539;
        viewVideoGallery.setLayoutParams(originalLayoutParam);
    }

    private void initRecyclerView() {
        rvChoose.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rvChoose.addItemDecoration(new SpaceItemDecoration(ViewUtils.dp2px(getContext(), 4)));
        rvChoose.setAdapter(chooseAdapter = new ChooseAdapter(getContext()));
        // Zero remove duration makes swiped items vanish immediately instead of animating out.
        rvChoose.getItemAnimator().setRemoveDuration(0);
        rvChoose.setOverScrollMode(View.OVER_SCROLL_NEVER);
        //侧滑删除
        RemoveItemTouchHelper.Callback callback = new RemoveItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                return makeMovementFlags(51, 51);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // The adapter reorders first, then the two swapped items are mirrored in the
                // gallery so its selection order matches the strip.
                chooseAdapter.moveItem(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                ChooseAdapter.ChooseViewHolder from = (ChooseAdapter.ChooseViewHolder) viewHolder;
                ChooseAdapter.ChooseViewHolder to = (ChooseAdapter.ChooseViewHolder) target;
                viewVideoGallery.replaceVideo(from.videoItem, to.videoItem);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
                ChooseAdapter.ChooseViewHolder holder = (ChooseAdapter.ChooseViewHolder) viewHolder;
                // Only the gallery is told here; the strip contents are updated later through the
                // adapter and gallery callbacks.
                viewVideoGallery.removeVideo(holder.videoItem);
            }

            @Override
            public long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
                if (animationType != 8) {
                    return 0;
                } else {
                    return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
                }
            }

            @Override
            public boolean isLongPressDragEnabled() {
                // Drag must be started by other means, since a long press alone does not start it.
                return false;
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                return true;
            }
        };
        RemoveItemTouchHelper mItemTouchHelper = new RemoveItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(rvChoose);

        chooseAdapter.setOnChooseListener(new ChooseAdapter.OnChooseListener() {
            @Override
            public void onItemClick(int position, VideoItem videoItem) {
                // scrollToVideo returns the gallery data position of the item, or -1 when it is
                // not in the list, in which case nothing is focused or played.
                int dataPos = viewVideoGallery.scrollToVideo(videoItem);
                if (dataPos != -1) {
                    viewVideoGallery.setFocusedItem(dataPos);
                    onItemSelected(dataPos, videoItem);
                }
            }

            @Override
            public void onItemsChanged(List<VideoItem> videoItems) {
                // Keeps the gallery's checked marks in step with the strip after any add, remove
                // or move.
                viewVideoGallery.setSelectedList(videoItems);
                if (videoItems.size() == 0) {
                    flMenu.setVisibility(View.GONE);
                }
            }
        });
        rvChoose.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                linearLayoutManager.getChildAt(linearLayoutManager.getChildCount() - 1);
                int firstPos = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                int lastCompletePos = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                // The right-edge fade is hidden only when the last item is fully visible; with 5
                // items and item 4 fully shown it disappears.
                if (lastCompletePos == linearLayoutManager.getItemCount() - 1) {
                    vDim.setVisibility(View.INVISIBLE);
                } else {
                    vDim.setVisibility(View.VISIBLE);
                }
                linearLayoutManager.getChildAt(0);
                // The left-edge fade appears as soon as the first fully visible item is no longer
                // position 0.
                if (firstPos != 0) {
                    v_dim_left.setVisibility(View.VISIBLE);
                } else {
                    v_dim_left.setVisibility(View.INVISIBLE);
                }

            }
        });
        tvOk.setOnClickListener(v -> {
            ArrayList<VideoItem> videos = chooseAdapter.getItems();
            // Nothing is reported when no listener is set or the selection is empty; that case is
            // only logged.
            if (chooseListener != null && !StringUtils2.isEmpty(videos)) {
                chooseListener.onVideosChosen(videos);
            } else {
                Logger.info(TAG, "当前未选择任何视频", new Object[0]);
            }

        });
    }

    private boolean checkDuration(VideoItem videoItem) {
        // Adds the candidate's duration to the already chosen ones and rejects once the running
        // total passes 60 * 60 * 1000 = 3,600,000, for example a 40-minute candidate plus a
        // 25-minute chosen clip. With nothing chosen the loop never runs, so a lone candidate
        // always passes.
        long totalDuration = videoItem.duration;
        List<VideoItem> chosenVideos = chooseAdapter.getItems();
        for (VideoItem item : chosenVideos) {
            totalDuration += item.duration;
            if (totalDuration > 60 * 60 * 1000) {
                ToastUtils.show(R.string.nd);
                return false;
            }
        }

        return true;
    }

    private void initGallery() {
        playerControl.setTypeface(TypefaceHelper.getTypeface("font/DINAlternateBold.ttf", getContext()));
        viewVideoGallery.setOnItemClickListener(this);
        // Duration limits and max count come from the ChooseRule, so this method needs a non-null
        // rule.
        viewVideoGallery.setTimeRange(chooseRule.getMinDuration(), chooseRule.getMaxDuration());
        viewVideoGallery.setMaxCount(chooseRule.getMaxCount());
        viewVideoGallery.setSelectable(true);
        viewVideoGallery.setBottomPadding(ViewUtils.dp2px(getContext(), 100));
        viewVideoGallery.setSelectedHistory(selectedPaths);
    }

    //录制结果
    private String shotVideoPath;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 12580 is the same request code passed to jumpToShoot in startShoot, so only results from
        // that shoot screen are handled.
        if (requestCode == 12580 && resultCode == Activity.RESULT_OK) {
            // Remembered so onVideosRestored can focus and check this clip once the gallery
            // reloads after clearGallery.
            shotVideoPath = data.getStringExtra("video");
            ArrayList<VideoItem> videoItems = new ArrayList<>();
            VideoItem newShotVideo = new VideoItem(shotVideoPath,
                    TimeUtils.convertDuration(MediaUtils.getMediaInfo(shotVideoPath).getDuration()), false, shotVideoPath);
            videoItems.add(newShotVideo);
            // Choose type 0 returns the shot clip straight to the calling activity under the
            // "videos" extra; any other type opens publishing.
            if (chooseRule.getChooseType() == 0) {
                Intent intent = new Intent();
                intent.putExtra("videos", videoItems);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            } else {

                if (PublishJumper.jumpToPublish(getContext(), videoItems)) {
                    getActivity().finish();
                } else {
                    // When publishing could not be opened the gallery is refreshed so the new
                    // recording shows up in it.
                    clearGallery();
                }
            }
        }
    }


    private void cancelPending(String path) {
        // Clears every pending callback on the main handler; the path argument does not narrow
        // what is removed.
        mainHandler.removeCallbacksAndMessages(null);
    }

    private void hideNonePermission() {
        llNonePermission.setVisibility(View.GONE);
    }

    private void showNonePermission() {
        llNonePermission.setVisibility(View.VISIBLE);
        llPlayer.setVisibility(View.GONE);
        flControl.setVisibility(View.GONE);
        viewVideoGallery.setVisibility(View.GONE);
        llNoneVideo.setVisibility(View.GONE);

        // Loads the permission animation and shows it in pvErrorIcon; showPlayer stops it again.
        final PAGFile pagFile = PagUtils.loadPagFile("fabu_quanxian.pag", true);
        PagUtils.showPag(pvErrorIcon, pagFile);
    }

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void showLoading() {
        // The dialog is created once on the first call and the same instance is re-shown on later
        // calls.
        if (loadingDialog == null) {
            loadingDialog = ConfirmDialog.createLoadingDialog(getActivity(), getString(R.string.n1), false);
        } else {
            loadingDialog.show();
        }
    }

    /**
     * Switches to the empty layout: hides the gallery, stops the player and starts the no-video
     * animation, then shows guide step 1 anchored on the shoot button.
     */
    private void showNoneVideo() {
        llNoneVideo.setVisibility(View.VISIBLE);
        viewVideoGallery.setVisibility(View.INVISIBLE);
        playerVideo.setEmptyState(true);
        playerVideo.stop();
        llNonePermission.setVisibility(View.GONE);

        final PAGFile pagFile = PagUtils.loadPagFile("fabu_novideo.pag", true);
        PagUtils.startPag(pvNoneVideo, pagFile);

        GuideManager.showGuide(getContext(), "video_choose", 1, true, shootView);
    }

    /**
     * Reverses both placeholder layouts and stops their animations so they do not keep running
     * behind the player.
     */
    private void showPlayer() {
        llPlayer.setVisibility(View.VISIBLE);
        flControl.setVisibility(View.VISIBLE);
        viewVideoGallery.setVisibility(View.VISIBLE);
        playerVideo.setEmptyState(false);
        llNoneVideo.setVisibility(View.GONE);
        llNonePermission.setVisibility(View.GONE);
        pvNoneVideo.stop();
        pvErrorIcon.stop();
    }

    private void checkPermission() {
        // Without storage permission the placeholder is shown first and the request is recorded
        // before asking, so the user sees why the list is empty while the prompt is up.
        if (!PermissionHelper.getInstance().hasPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            showNonePermission();
            PermissionHelper.getInstance().recordRequest(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            PermissionHelper.getInstance().requestPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionHelper.PermissionCallback() {
                @Override
                public void onPermissionResult(String permission, boolean isGranted, boolean callbackOnce) {
                    if (isGranted) {
                        loadVideos();
                    } else {
                        showNonePermission();
                    }
                }

                @Override
                public void onPermissionRefused(String permission) {
                    // A refusal also opens a dialog whose positive button leads to the app's
                    // system settings, from which onResume can pick up a later grant.
                    showNonePermission();
                    new CommonDialog.Builder(getActivity())
                            .setTitle(getString(R.string.g9)).setMessage(getString(R.string.n3))
                            .setButton(DialogInterface.BUTTON_POSITIVE, "", (dialog, which) -> {
                                dialog.dismiss();
                                PermissionHelper.openSettings(getActivity());
                            })
                            .setButton(DialogInterface.BUTTON_NEGATIVE, "", (dialog, which) -> dialog.dismiss())
                            .setCancelable(true).show();

                }
            });
        } else {
            loadVideos();
        }
    }

    @SuppressLint("CheckResult")
    private void playVideo(final VideoItem videoItem, final boolean autoPlay) {
        if (TextUtils.isEmpty(videoItem.path)) {
            return;
        }
        // Choosing the clip that is already loaded just rewinds to 0 and plays, skipping the
        // extractor rebuild.
        if (TextUtils.equals(videoItem.path, currentVideoPath)) {
            playerVideo.seekTo(0L);
            playerVideo.start();
        } else {
            currentVideoPath = videoItem.path;
            playerControl.setDuration(videoItem.duration);

            // Cancels a clip load still running for an earlier selection so only the newest one
            // can reach the player.
            if (disposable != null) {
                disposable.dispose();
            }
            Observable.just(currentVideoPath)
                    .map(path -> {
                        AssetExtractor videoAssetExtractor = new AssetExtractor();
                        AssetExtractor audioAssetExtractor = new AssetExtractor();
                        videoAssetExtractor.setDataSource(path);
                        audioAssetExtractor.setDataSource(path);
                        MediaUtils.setupExtractor(path, videoAssetExtractor);
                        MediaUtils.setupExtractor(path, audioAssetExtractor);
                        TemplateClip player = new TemplateClip(videoAssetExtractor, audioAssetExtractor);
                        if (playerVideo.getPlayer() != null) {
                            playerVideo.getPlayer().stop();
                            // The previous playback is stopped and waited on for up to 1000 ms
                            // before the new clip is handed over.
                            playerVideo.getPlayer().waitForStop(1000L);
                        }
                        return new TemplateClip[]{player};
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<TemplateClip[]>() {
                @Override
                public void onNext(TemplateClip[] templateClips) {
                    setSources(templateClips);
                }


                @Override
                public void onSubscribe(Disposable d) {
                    disposable = d;
                }

                @Override
                public void onError(Throwable e) {
                    Logger.error(TAG, e);
                }

                @Override
                public void onComplete() {

                }

                // Runs on the main thread; when the fragment's current disposable is null or
                // already disposed, the freshly opened extractors are released instead of being
                // given to the player.
                public void setSources(TemplateClip[] sources) {
                    if (disposable == null || disposable.isDisposed()) {
                        for (TemplateClip clip : sources) {
                            clip.getSource().videoExtractor.release();
                            clip.getSource().audioExtractor.release();
                        }
                        return;
                    }
                    setPlayerSources(sources, autoPlay, false);
                }
            });


        }
    }


    /**
     * With checkCurrentPos true playback resumes at the player's current position; otherwise it
     * starts at 0.
     */
    public void setPlayerSources(TemplateClip[] sources, boolean autoPlay, boolean checkCurrentPos) {
        playerVideo.setSources(sources, null, autoPlay, checkCurrentPos ? playerVideo.getCurrentPosition() : 0L, true);
    }


    /**
     * Releases both extractors of each clip, skipping null clips and clips without a source; a
     * null array is ignored.
     */
    private void releasePlayers(TemplateClip[] players) {
        if (players != null) {
            for (TemplateClip player : players) {
                if (player != null && player.getSource() != null) {
                    player.getSource().getVideoExtractor().release();
                    player.getSource().getAudioExtractor().release();
                }
            }
        }
    }

    @Override
    public void onLoadFinished(int videoCount, boolean hideTextInfo, boolean resetSelection, boolean isEmpty) {
        pendingStart = false;
        // playerReady takes the empty flag, which decides whether onResume will reload later.
        playerReady = isEmpty;
        dismissLoading();
        if (isEmpty) {
            showNoneVideo();
        } else {
            showPlayer();
        }
    }

    @Override
    public boolean onItemSelected(int position, VideoItem videoItem) {
        // Passing hasPlayed before setting it means only the very first selection loads paused.
        playVideo(videoItem, hasPlayed);
        focusedIndex = position;
        hasPlayed = true;
        // Always returns false after starting playback and recording the focused index.
        return false;
    }

    @Override
    public boolean onItemChecked(int position, VideoItem videoItem, boolean checked) {
        int oldCount = chooseAdapter.getItemCount();
        if (checked) {
            // The strip holds at most 9 items; a tenth check is refused with a toast quoting the
            // current count.
            if (oldCount == 9) {
                PublishToast.show(getContext(), "单次最多只能选择" + chooseAdapter.getItemCount() + "");
                return false;
            } else if (!checkDuration(videoItem)) {
                return false;
            }
            chooseAdapter.addItem(videoItem);
            int newCount = chooseAdapter.getItemCount();
            // Scrolls the strip to the item just appended at the end.
            rvChoose.smoothScrollToPosition(newCount - 1);

        } else {

            chooseAdapter.removeItem(videoItem);
        }
        // Runs for both checking and unchecking, so the counter and menu always reflect the strip
        // size.
        updateCount(chooseAdapter.getItemCount(), position);
        return true;
    }

    @Override
    public void onVideosChanged(VideoItem videoItem, List<VideoItem> list) {
        // Gallery changes may arrive off the main thread, so all view and adapter work is posted
        // to the UI thread.
        Objects.requireNonNull(getActivity()).runOnUiThread(() -> {
            chooseAdapter.setItems(list);
            if (list.size() == 0) {
                showNoneVideo();
                playerVideo.clear();
            } else if (!new File(currentVideoPath).exists()) {
                playVideo(list.get(0), false);
                viewVideoGallery.setFocusedItem(0);
            }
        });
    }

    @Override
    public void onVideosRestored(List<VideoItem> videos) {
        Objects.requireNonNull(getActivity()).runOnUiThread(() -> {
            showPlayer();
            // Only acts after a shot that was not returned or published; the matching clip is
            // focused and, if the strip has room under the rule's max count, checked in both strip
            // and gallery.
            if (shotVideoPath != null) {
                for (int i = 0; i < videos.size(); i++) {
                    VideoItem item = videos.get(i);
                    if (item.path.equals(shotVideoPath)) {
                        onItemSelected(i, item);
                        if (chooseAdapter.getItemCount() < chooseRule.getMaxCount()) {
                            onItemChecked(i, item, true);
                            ((VideoChooseAdapter) viewVideoGallery.getAdapter()).addSelectedItem(item);
                        }
                        // Cleared on a match so later restores do not select the shot clip again.
                        shotVideoPath = null;
                        return;
                    }
                }
            }
        });

    }

    private void updateCount(int count, int position) {
        SpannableString countText = null;
        int start = "".length();
        // Zero hides the menu and leaves countText null, so the counter text is cleared.
        if (count == 0) {
            flMenu.setVisibility(View.GONE);
        } else if (count < 9) {
            countText = new SpannableString("" + count + "");
            flMenu.setVisibility(View.VISIBLE);
        } else {
            // At 9 or more the first digit is colored; count 9 gives text "9" with a red span over
            // characters 0 to 1.
            countText = new SpannableString("" + count + "");
            // 达到上限时数字标红
            countText.setSpan(new ForegroundColorSpan(Color.RED), start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            flMenu.setVisibility(View.VISIBLE);
        }
        tvChoosedCount.setText(countText);
        // When the first clip is picked the gallery scrolls back to that clip's position.
        if (count == 1) {
            viewVideoGallery.smoothScrollToPosition(position);
        }
    }

    // 滤镜映射
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int i) {
            // Page 0 means no filter, so both the recorded template filter and the player's filter
            // are cleared.
            if (i == 0) {
                templateFilter = null;
                playerVideo.setFilter((VideoFilter) null);
            } else {
                // Page i maps to asset "filters/1000" followed by i - 1, so page 3 loads
                // "filters/10002.jpg".
                String path = String.format("filters/1000%s.jpg", i - 1);
                Bitmap bitmap = null;
                SoftReference<Bitmap> reference = bitmapCache.get(path);
                // Bitmaps are cached behind soft references, so a decoded image is reused until
                // the garbage collector reclaims it and then decoded again.
                if (reference == null || reference.get() == null) {
                    // If the asset cannot be opened the error is printed and the bitmap stays
                    // null.
                    try {
                        bitmap = BitmapFactory.decodeStream(getContext().getAssets().open(path));
                        bitmapCache.put(path, new SoftReference<>(bitmap));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    bitmap = reference.get();
                }
                // The template filter records the intensity and image path alongside the lookup
                // filter applied to the player.
                templateFilter = new TemplateVideoFilter();
                templateFilter.paramIntensity(2, 100.0F);
                templateFilter.paramBmpLocalPath(2, path);
                LutFilter videoFilter = new LutFilter(bitmap);
                cancelPending(FilterManager.FILTER_NAMES[i]);
                playerVideo.setFilter(videoFilter);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the players array's extractors, disposes any clip load still in flight and
        // releases the player along with the view.
        releasePlayers(players);
        if (disposable != null) {
            disposable.dispose();
        }
        playerVideo.release();
    }

    @OnClick(R.id.ivClose)
    public void onViewClicked() {
        getActivity().finish();
    }

    private void shootVideo() {
        // Devices that cannot shoot get a message dialog instead of the camera.
        if (DeviceUtils.isShootSupported()) {
            startShoot();
        } else {
            ConfirmDialog.showMessage(getActivity(), getString(R.string.g4), "", null, null);
        }
    }

    private void startShoot() {
        // Source type 3 does not open the camera; it returns RESULT_OK with "deviceNoVideos" set
        // and lets the caller handle it.
        if (chooseRule.getSourceType() == 3) {
            Intent intent = new Intent();
            intent.putExtra("deviceNoVideos", true);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        } else {
            // The rule's max duration is divided by 1000 for the shoot screen, so 60000 becomes
            // 60; the result comes back to onActivityResult with code 12580.
            PublishJumper.jumpToShoot(this, 0L,
                    chooseRule.getMaxDuration() / 1000L, 12580);
        }
    }

    @OnClick(R.id.tvGoPermission)
    public void onTvGoPermissionClicked() {
        checkPermission();
    }

    @OnClick(R.id.tvGoShoot)
    public void onTvGoShootClicked() {
        shootVideo();
    }

    public void setChooseListener(ChooseListener chooseListener) {
        this.chooseListener = chooseListener;
    }

    public void clearGallery() {
        if (viewVideoGallery != null) {
            // The view may already be gone when this is called from outside, hence the null check.
            viewVideoGallery.refreshDelayed();
        }
    }

    @Subscribe
    public void onShowNextGuideView(GuideEvent event) {
        // Advances the guide from step 0 to step 1 of the "video_choose" scene, anchored on
        // shootView, which is null when shooting is disabled.
        if ("video_choose".equals(event.getScene()) && event.getStep() == 0) {
            GuideManager.showGuide(getContext(), "video_choose", 1, true, shootView);
        }
    }

    /**
     * Receives the picked videos, in strip order, when the OK button is tapped with a non-empty
     * selection.
     */
    public interface ChooseListener {
        void onVideosChosen(ArrayList<VideoItem> videos);
    }
}
