/*
 * Lets the user browse local videos in a gallery, preview one at a time in an embedded player, and
 * collect picks into a horizontal strip that can be reordered by dragging or cleared by swiping. A
 * ChooseRule from the arguments drives the duration limits, the pick count, the padding and
 * prompts, and which branch shooting and finishing take. The gallery calls back through
 * ItemSelectionListener to update the strip, the player and the count label, and the strip's
 * adapter pushes order and selection changes back into the gallery. A clip or recording returned
 * through onActivityResult becomes a single LocalVideo. That video is either handed back to the
 * calling activity or opened in the draft editor. Most handlers read chooseRule directly, so the
 * arguments are expected to carry it.
 */
package com.tencent.firevideo.modules.publish.ui.videochoose;

import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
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
import butterknife.Unbinder;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.component.dialog.DialogUtils;
import com.tencent.firevideo.common.component.fragment.CommonFragment;
import com.tencent.firevideo.common.component.guide.GuideEvent;
import com.tencent.firevideo.common.component.guide.GuideHelper;
import com.tencent.firevideo.common.utils.Logger;
import com.tencent.firevideo.common.utils.PagUtils;
import com.tencent.firevideo.common.utils.resource.ResourceUtils;
import com.tencent.firevideo.library.time.TimeUtils;
import com.tencent.firevideo.library.media.extractor.MediaInfoParser;
import com.tencent.firevideo.library.view.player.CustomControlView;
import com.tencent.firevideo.library.view.player.CustomPlayerView;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.publish.common.PublishContext;
import com.tencent.firevideo.modules.publish.util.TemplateUtils;
import com.tencent.firevideo.common.global.eventbus.GlobalEventBus;
import com.tencent.firevideo.modules.publish.model.LocalVideo;
import com.tencent.firevideo.modules.publish.scene.draft.DraftItem;
import com.tencent.firevideo.modules.publish.scene.draft.DraftManager;
import com.tencent.firevideo.modules.publish.scene.draft.api.IDraftItem;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplate;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplateItem;
import com.tencent.firevideo.modules.publish.scene.template.model.FreeTemplate;
import com.tencent.firevideo.modules.publish.ui.DraftEditor;
import com.tencent.firevideo.modules.publish.ui.clipsingle.ClipModel;
import com.tencent.firevideo.modules.publish.ui.view.ClickGuard;
import com.tencent.firevideo.modules.publish.ui.view.VideoChooseRecycleView;
import com.tencent.firevideo.modules.pag.view.TxPAGView;
import com.tencent.firevideo.modules.view.decoration.LinearSpacingDecoration;
import com.tencent.firevideo.modules.view.fontview.AssetsFontWrapper;
import com.tencent.firevideo.presentation.module.media.track.FrameTrack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import com.tencent.firevideo.plugin.pag.IPAGFile;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import tv.fenvavex.videocore.edit.AssetExtractor;
import tv.fenvavex.videocore.play.IPlayer;

/**
 * 本地视频选择Fragment
 */

public class VideoChooseFragment extends CommonFragment implements VideoChooseRecycleView.ItemSelectionListener {

    private static final String TAG = "VideoChooseFragment";
    /**
     * Request code for both the record and import flows started from startVideoRecord;
     * onActivityResult ignores results with any other code.
     */
    private static final int REQ_CHOOSE_VIDEO_CLIP = 12580;

    private VideoSelectionListener selectionListener;
    /**
     * Paths handed to the gallery through setSelectedHistory; onCreate replaces this list with the
     * rule's own history list.
     */
    private ArrayList<String> selectedHistory = new ArrayList<>();
    /**
     * Loading dialog currently on screen, or null; showLoading only creates one when this is null,
     * so repeated calls do not stack dialogs.
     */
    private DialogFragment loadingDialog;

    /**
     * Stays false until the first item click, so the first preview is loaded with active set to
     * false and later previews may start active.
     */
    private boolean firstItemPlayed = false;
    /**
     * Set only by pausePlayer and resumePlayer from the host; it stops onResume and restartPlayer
     * from starting playback while the host holds the player paused.
     */
    private boolean paused;

    private ChooseAdapter adapter;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.vg_video)
    VideoChooseRecycleView viewVideoGallery;
    @BindView(R.id.player_control)
    CustomControlView playerControl;
    @BindView(R.id.player_video)
    CustomPlayerView playerVideo;
    @BindView(R.id.ll_none_video)
    LinearLayout llNoneVideo;
    @BindView(R.id.ll_player)
    RelativeLayout llPlayer;
    @BindView(R.id.select_prompt_tv)
    TextView selectPrompTv;
    /**
     * Extra bottom margin for the empty-state layout; showNoneVideo applies it only for choose
     * type 3 and only when it is non-zero.
     */
    private int bottomMargin;
    @BindView(R.id.pv_none_video)
    TxPAGView pvNoneVideo;
    @BindView(R.id.rl_choose)
    RelativeLayout rl_choose;
    @BindView(R.id.iv_complete)
    TextView tvOk;
    @BindView(R.id.iv_choosed_count)
    TextView tvChoosedCount;
    @BindView(R.id.ll_menu)
    FrameLayout flMenu;
    @BindView(R.id.dim_view)
    View vDim;
    @BindView(R.id.rv_choose)
    RecyclerView rvChoose;
    @BindView(R.id.dim_view_left)
    View v_dim_left;

    private ChooseRule chooseRule;
    /**
     * Starts true so the first onFragmentVisible triggers a load; afterwards it mirrors the last
     * value reported to onSelectionChanged.
     */
    private boolean hasVideos = true;
    /**
     * Prevents onFragmentVisible from starting a second load while one is running;
     * onSelectionChanged clears it.
     */
    private boolean loading = false;
    Unbinder unbinder;
    /**
     * Kept across onCreateView calls so a recreated view hierarchy reuses the same inflated layout
     * instead of inflating again.
     */
    View contentView;
    /**
     * Subscription of the latest background track preparation in playVideo; it is disposed when
     * another path starts loading or the view is destroyed, and playBundles checks it before using
     * the result.
     */
    private Disposable disposable;
    /**
     * Path loaded in the player; playVideo compares against it to avoid reloading the same file,
     * and onVideosChanged checks whether it still exists on disk.
     */
    private String currentPath = "";
    /**
     * Filled in startVideoRecord from the draft found for the rule's draft id, then passed to the
     * record or import editor.
     */
    private ITemplate template;
    private String actionUrl;
    private ActionCallback actionCallback;
    private PublishContext.TemplateReportParams templateReportInfo;

    /**
     * Receives the strip's selected videos when the confirm button is tapped with at least one
     * pick.
     */
    public interface VideoSelectionListener {
        void onVideosChosen(ArrayList<LocalVideo> videos);
    }

    /**
     * Invoked once from onViewCreated after the views are bound and initialised, so a host can
     * safely call setters that touch bound views.
     */
    public interface ActionCallback {
        void onDone();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When arguments exist but carry no chooseRule, onCreate returns here and skips both the
        // event-bus registration and the permission request.
        if (getArguments() != null) {
            chooseRule = getArguments().getParcelable("chooseRule");
            actionUrl = getArguments().getString("actionUrl");
            templateReportInfo = getArguments().getParcelable("template_report_info");
            if (chooseRule == null) {
                return;
            }
            this.selectedHistory = chooseRule.getSelectedHistory();
        }
        // Needed so onShowNextGuideView receives GuideEvent posts; onDestroy unregisters.
        GlobalEventBus.register(this);

        String desc1 = getString(R.string.ir);
        String desc2 = getString(R.string.rt);
        // Asks for external-storage write permission, passing two description strings for the
        // permission prompt.
        requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, desc1, desc2);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates only once; later calls rebind ButterKnife to the existing view, so the bound
        // fields always point at the same widgets.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.d5, null);
        }
        unbinder = ButterKnife.bind(this, contentView);
        return contentView;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Warms up the media parser before the gallery starts listing and parsing local files.
        MediaInfoParser.preload();

        initView();

        // Runs after initView so the host's callback sees a fully wired view.
        if (actionCallback != null) {
            actionCallback.onDone();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any loading dialog still shown before the fragment goes away.
        dismissLoading();
        if (playerVideo != null) {
            playerVideo.pauseForSeek();
        }
        GlobalEventBus.unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses without touching the paused flag, so onResume restarts playback unless the host
        // paused it through pausePlayer.
        if (playerVideo != null && playerVideo.getPlayer() != null) {
            playerVideo.getPlayer().pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (playerVideo != null && !paused) {
            playerVideo.resume();
        }
    }

    /**
     * Marks a load in flight and starts the gallery query with an empty keyword; the result
     * arrives in onSelectionChanged, which clears loading and dismisses the dialog.
     */
    private void loadVideos() {
        loading = true;
        showLoading();

        viewVideoGallery.filterByKeyword("");
    }

    /**
     * The gallery layout, its options and the selection strip are set up first; the player is then
     * linked to its control view.
     */
    private void initView() {
        initGallery();
        initGalleryOptions();
        initRecyclerView();

        playerVideo.setControlView(playerControl);
        playerVideo.setOnPlayStatusListener(new CustomControlView.OnPlayStatusListener() {
            @Override
            public void onStatusChanged(IPlayer.PlayerStatus status) {
                // Loops playback: each time the player reports FINISHED it is started again,
                // unless the host has paused it.
                if (status == IPlayer.PlayerStatus.FINISHED) {
                    restartPlayer();
                }
            }
        });
        ivClose.setOnClickListener(v -> {
            if (getActivity() != null) {
                getActivity().finish();
            }
        });

        // With a single-pick rule the prompt stays disabled until updatePromptView enables it
        // after a pick; choose type 1 also shows the "choose one video" prompt right away.
        if (chooseRule.getMaxCount() == 1) {
            selectPrompTv.setEnabled(false);
            if (chooseRule.getChooseType() == 1) {
                showPrompt("请选择一个视频", getResources().getColor(R.color.go));
            }
        }
    }

    private void restartPlayer() {
        if (!paused) {
            playerVideo.play();
        }
    }

    /*******************************************************************
     * Lifecycle
     *******************************************************************/
    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();

        // Loads only when videos are expected, no load is running and the fragment is not being
        // removed; loadVideos shows the dialog again, but the null check in showLoading keeps that
        // to one dialog.
        if (hasVideos && !loading && !isRemoving()) {
            showLoading();
            loadVideos();
        }
    }

    private void initGallery() {
        if (chooseRule != null) {
            viewVideoGallery.setChooseType(chooseRule.getChooseType());
        }

        // Sizes the gallery from the screen width: width -1 is MATCH_PARENT and the height is
        // width*446/539 in integer maths, e.g. 1080 px wide gives 481680/539 = 893 px tall.
        RelativeLayout.LayoutParams galleryLayoutParams = (RelativeLayout.LayoutParams) viewVideoGallery.getLayoutParams();
        if (galleryLayoutParams != null) {
            galleryLayoutParams.width = -1;
            galleryLayoutParams.height = getResources().getDisplayMetrics().widthPixels * 446 / 539;
            viewVideoGallery.setLayoutParams(galleryLayoutParams);
        }
    }

    private void initRecyclerView() {
        // Selection strip: horizontal list with 6 dp spacing between thumbnails.
        rvChoose.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rvChoose.addItemDecoration(new LinearSpacingDecoration(DensityUtils.dipToPx(getContext(), 6.0F)));
        adapter = new ChooseAdapter(getContext());
        rvChoose.setAdapter(adapter);
        // A zero remove duration makes a removed thumbnail vanish at once instead of fading out.
        rvChoose.getItemAnimator().setRemoveDuration(0);
        rvChoose.setOverScrollMode(View.OVER_SCROLL_NEVER);

        RemoveItemTouchHelper.Callback swipeCallback = new RemoveItemTouchHelper.Callback() {

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // The same four directions are used for both dragging and swiping, so a thumbnail
                // can be flung off the strip in any direction.
                int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.START | ItemTouchHelper.END;
                return makeMovementFlags(dragFlags, dragFlags);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Reorders the strip first, then mirrors the swap in the gallery using the two
                // holders' videos so both views keep the same order.
                adapter.moveItem(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                ChooseAdapter.ChooseViewHolder fromHolder = (ChooseAdapter.ChooseViewHolder) viewHolder;
                ChooseAdapter.ChooseViewHolder targetHolder = (ChooseAdapter.ChooseViewHolder) target;
                viewVideoGallery.replaceVideo(fromHolder.video, targetHolder.video);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // Swipe only asks the gallery to remove the video; the strip itself is not changed
                // in this handler.
                ChooseAdapter.ChooseViewHolder holder = (ChooseAdapter.ChooseViewHolder) viewHolder;
                viewVideoGallery.removeVideo(holder.video);
            }

            @Override
            public long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
                // Only drag keeps the default animation; every other animation type returns 0 so a
                // swiped thumbnail disappears without a settle animation.
                if (animationType == ItemTouchHelper.ANIMATION_TYPE_DRAG) {
                    return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
                }
                return 0L;
            }

            @Override
            public boolean isLongPressDragEnabled() {
                // Long press does not start a drag, while swiping stays enabled below.
                return false;
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                return true;
            }
        };

        new RemoveItemTouchHelper(swipeCallback).attachToRecyclerView(rvChoose);

        adapter.setAdapterListener(new ChooseAdapter.AdapterListener() {
            @Override
            public void onItemClicked(int position, LocalVideo video) {
                // scrollToVideo yields -1 when the gallery does not hold the video, and then the
                // click is ignored.
                int index = viewVideoGallery.scrollToVideo(video);
                if (index != -1) {
                    viewVideoGallery.setFocusedItem(index);
                    // Sends the click through the fragment's own onItemClicked so the gallery
                    // focus, preview and reporting behave as for a gallery tap.
                    VideoChooseFragment.this.onItemClicked(index, video);
                }
            }

            @Override
            public void onSelectedListChanged(List<LocalVideo> videos) {
                // Pushes the strip's current list into the gallery; an empty list also hides the
                // bottom menu.
                viewVideoGallery.setSelectedList(videos);
                if (videos.size() == 0) {
                    flMenu.setVisibility(View.GONE);
                }
            }
        });

        rvChoose.addOnScrollListener(new RecyclerView.OnScrollListener() {
            /**
             * Callback method to be invoked when the RecyclerView has been scrolled. This will be
             * called after the scroll has completed.
             * <p>
             * This callback will also be called if visible item range changes after a layout
             * calculation. In that case, dx and dy will be 0.
             *
             * @param recyclerView The RecyclerView which scrolled.
             * @param dx           The amount of horizontal scroll.
             * @param dy           The amount of vertical scroll.
             */
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Fades the strip edges: the right dim shows while the last item is not fully
                // visible, and the left dim shows whenever position 0 is not the first fully
                // visible item.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                View endItemView = layoutManager.getChildAt(layoutManager.getChildCount() - 1);
                int firstPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                int lastPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                int itemCount = layoutManager.getItemCount();

                // Example: with 6 items and positions 2 to 5 fully visible, the right dim hides
                // and the left dim shows; findFirstCompletelyVisibleItemPosition returns -1 when
                // nothing fits fully, which also counts as not 0.
                if (lastPosition == itemCount - 1) {
                    vDim.setVisibility(View.INVISIBLE);
                } else {
                    vDim.setVisibility(View.VISIBLE);
                }

                View firstItemView = layoutManager.getChildAt(0);
                if (firstPosition != 0) {
                    v_dim_left.setVisibility(View.VISIBLE);
                } else {
                    v_dim_left.setVisibility(View.INVISIBLE);
                }
            }
        });

        tvOk.setOnClickListener(view -> {
            // 确定选择
            ArrayList<LocalVideo> chosenVideos = adapter.getSelectedVideos();
            int size = 0;
            // The listener gets the list only when it is set and the list is non-empty; otherwise
            // a log line is written and the report below sends a video count of 0.
            if (selectionListener != null && !ResourceUtils.isEmpty(chosenVideos)) {
                selectionListener.onVideosChosen(chosenVideos);
                size = chosenVideos.size();
            } else {
                Logger.i(TAG, "当前未选择任何视频");
            }
            // 行为上报
            ActionReporter.reportTemplateAction(templateReportInfo, UserActionParamBuilder.create()
                    .area("2")
                    .actionId(100201)
                    .type(16)
                    .typeExtra("video_num", String.valueOf(size))
            );
        });
    }

    /**
     * @param video
     * @return true if the total duration together with the selected videos stays within one hour
     */
    private boolean isWithinTotalDuration(LocalVideo video) {
        // Sums the candidate's duration with every video already in the strip, in milliseconds;
        // e.g. 20 min + 30 min selected (3,000,000 ms) plus a 15 min candidate gives 3,900,000 ms,
        // over the 3,600,000 ms limit.
        ArrayList<LocalVideo> currentSelectedVideos = adapter.getSelectedVideos();
        long totalDuration = video.duration;
        for (LocalVideo localVideo : currentSelectedVideos) {
            totalDuration += localVideo.duration;
        }
        // Strictly greater, so a total of exactly one hour is still accepted; above that a toast
        // is shown and the check fails.
        if (totalDuration > 3600000L) {
            // 总时长超过一小时时提示
            ToastHelper.showMessage(R.string.s6);
            return false;
        }
        return true;
    }

    /**
     * Registers this fragment as the gallery's item listener and copies the rule's duration limits
     * and max count into the gallery; the bottom padding dimension depends on whether the choose
     * type is 3.
     */
    private void initGalleryOptions() {
        playerControl.setTypeface(AssetsFontWrapper.getTypeface(AssetsFontWrapper.FONT_TYPE.enum_din_bold, 10));
        viewVideoGallery.setOnItemClickListener(this);
        viewVideoGallery.setMinDurationLimit(chooseRule.getMinDuration());
        viewVideoGallery.setMaxDurationLimit(chooseRule.getMaxDuration());
        viewVideoGallery.setMaxCount(chooseRule.getMaxCount());
        viewVideoGallery.setSelectable(true);
        viewVideoGallery.setSelectedHistory(selectedHistory);
        viewVideoGallery.setOverScrollMode(View.OVER_SCROLL_NEVER);
        if (chooseRule.getChooseType() == 3) {
            viewVideoGallery.setPadding(0, 0, 0, (int) getContext().getResources().getDimension(R.dimen.cz));
        } else {
            viewVideoGallery.setPadding(0, 0, 0, (int) getContext().getResources().getDimension(R.dimen.cm));
        }
        // Default shoot handler: guarded shooting through tryShoot, then a report whose fields
        // depend on the choose type; setOnVideoShootListener installs a different handler through
        // the same setter.
        viewVideoGallery.setOnVideoShootClickListener(() -> {
            // 拍摄视频
            tryShoot();
            // 行为上报
            if (chooseRule.getChooseType() == 3) {
                ActionReporter.reportTemplateAction(templateReportInfo, UserActionParamBuilder.create()
                        .area("0").bigPosition("0").actionId(100201).type(10));
            } else {
                ActionReporter.reportTemplateAction(templateReportInfo, UserActionParamBuilder.create()
                        .area("1").actionId(101202).type(1));
            }
        });
    }

    /**
     * Only the min and max durations of the new rule reach the gallery before it refreshes; the
     * stored chooseRule field is left as it is, so count, choose type and finish mode keep their
     * original values.
     */
    public void applyChooseRule(ChooseRule chooseRule) {
        viewVideoGallery.setMinDurationLimit(chooseRule.getMinDuration());
        viewVideoGallery.setMaxDurationLimit(chooseRule.getMaxDuration());
        viewVideoGallery.refresh();
    }

    /**
     * Wraps the caller's listener with a type 3 report and forwards the video; needs the bound
     * gallery, so it belongs after onViewCreated, for example inside ActionCallback.onDone.
     */
    public void setOnVideoSelectedListener(final VideoChooseAdapter.OnVideoSelectedListener listener) {
        viewVideoGallery.setOnVideoSelectedListener(video -> {
            // 行为上报
            if (chooseRule.getChooseType() == 3) {
                ActionReporter.reportTemplateAction(templateReportInfo, UserActionParamBuilder.create()
                        .area("1").bigPosition("1").smallPosition("1")
                        .actionId(100101).type(10));
            }
            if (listener != null) {
                listener.onVideoSelected(video);
            }
        });
    }

    /**
     * Replaces the close handler set in initView, which finished the activity.
     */
    public void setOnCloseClickListener(View.OnClickListener listener) {
        ivClose.setOnClickListener(listener);
    }

    /**
     * Unlike the default handler from initGalleryOptions, this one does not call tryShoot; it only
     * reports and forwards to the given listener.
     */
    public void setOnVideoShootListener(final VideoChooseAdapter.OnVideoShootClickListener listener) {
        viewVideoGallery.setOnVideoShootClickListener(() -> {
            // 拍摄视频
            // 行为上报
            if (chooseRule.getChooseType() == 3) {
                ActionReporter.reportTemplateAction(templateReportInfo, UserActionParamBuilder.create()
                        .area("1").bigPosition("0").actionId(100201).type(10));
            } else {
                ActionReporter.reportTemplateAction(templateReportInfo, UserActionParamBuilder.create()
                        .area("1").actionId(101202).type(1));
            }
            if (listener != null) {
                listener.onVideoShootClick();
            }
        });
    }

    public void setActionCallback(ActionCallback actionCallback) {
        this.actionCallback = actionCallback;
    }

    /**
     * Sets the flag before pausing so a later onResume or a FINISHED status does not restart
     * playback.
     */
    public void pausePlayer() {
        this.paused = true;
        if (playerVideo != null && playerVideo.getPlayer() != null) {
            playerVideo.getPlayer().pause();
        }
    }

    /**
     * Clears the flag and resumes the player if the view is bound.
     */
    public void resumePlayer() {
        this.paused = false;
        if (playerVideo != null) {
            playerVideo.resume();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results for the clip request are handled; a ClipModel extra takes
        // precedence, and the plain path extra is the fallback.
        if (resultCode == Activity.RESULT_OK && requestCode == REQ_CHOOSE_VIDEO_CLIP) {
            ClipModel clipModel = data.getParcelableExtra("videoModel");
            if (clipModel != null) {
                handleClipResult(clipModel);
            } else {
                String path = data.getStringExtra("video");
                if (path != null) {
                    finishWithVideo(path, null);
                }
            }
        }
    }

    /**
     * 剪裁视频结果
     *
     * @param clipModel
     */
    private void handleClipResult(final ClipModel clipModel) {
        Intent intent = new Intent();
        // Rule durations are compared in microseconds here: when the minimum is above one second
        // (e.g. 3 s = 3,000,000 µs), the clip duration is reset to the full video duration.
        if (chooseRule.getMinDuration() > TimeUtils.secondsToUs(1.0F)) {
            clipModel.setClipDuration(clipModel.getVideoDuration());
        }
        // For a clipped result the output file becomes the model's video path and is what gets
        // returned; otherwise the source path is used.
        if (clipModel.isClipped()) {
            clipModel.setVideoPath(clipModel.getOutputPath());
            intent.putExtra("videoModel", clipModel);
            finishWithVideo(clipModel.getOutputPath(), intent);
        } else {
            intent.putExtra("videoModel", clipModel);
            finishWithVideo(clipModel.getSourcePath(), intent);
        }
    }

    /**
     * Path of a video just returned by the record or clip flow; onSelectedListChanged looks for it
     * in the gallery list, then focuses and checks it before clearing it.
     */
    private String pendingPath;

    /**
     * Parses the file's duration from µs to ms, wraps it in a one-element list and sets RESULT_OK;
     * nothing happens when the fragment is detached.
     */
    private void finishWithVideo(String path, Intent intent) {
        if (getActivity() != null) {
            pendingPath = path;
            ArrayList<LocalVideo> result = new ArrayList<>();
            result.add(new LocalVideo(pendingPath, TimeUtils.usToMs(MediaInfoParser.parse(pendingPath).getDuration()), false, pendingPath));

            if (intent == null) {
                intent = new Intent();
            }

            getActivity().setResult(Activity.RESULT_OK, intent);
            // Finish mode 0 returns the list to the caller inside the result intent; any other
            // mode deletes the rule's draft when it has an id and opens the editor, finishing only
            // if the editor opened and refreshing the gallery otherwise.
            if (chooseRule.getFinishMode() == 0) {
                intent.putExtra("videos", result);
                getActivity().finish();
            } else {
                if (!TextUtils.isEmpty(chooseRule.getDraftId())) {
                    DraftManager.instance().deleteDraft(chooseRule.getDraftId());
                }
                if (DraftEditor.openEditor(getContext(), result, actionUrl, 2)) {
                    getActivity().finish();
                } else {
                    resetGallery();
                }
            }
        }
    }

    /**
     * Nulls the reference after dismissal so the next showLoading builds a fresh dialog.
     */
    private void dismissLoading() {
        DialogUtils.dismiss(loadingDialog);
        loadingDialog = null;
    }

    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = DialogUtils.showLoading(getActivity(), getString(R.string.rr), false);
        }
    }

    public void setBottomMargin(int bottonMargin) {
        this.bottomMargin = bottonMargin;
    }

    /**
     * Switches to the empty state: the message shows with the optional bottom margin, the gallery
     * background changes, player controls hide, the surface is removed and the empty-state PAG
     * animation plays.
     */
    private void showNoneVideo() {
        llNoneVideo.setVisibility(View.VISIBLE);
        if (chooseRule.getChooseType() == 3 && bottomMargin != 0) {
            ((RelativeLayout.LayoutParams) llNoneVideo.getLayoutParams()).bottomMargin = bottomMargin;
        }
        viewVideoGallery.setBackgroundColor(getResources().getColor(R.color.gc));
        playerVideo.setControlsHidden(true);
        playerVideo.removeSurface();
        IPAGFile noneVideoPAG = PagUtils.load("fabu_novideo.pag", true);
        PagUtils.play(pvNoneVideo, noneVideoPAG);
    }

    /**
     * Reverses showNoneVideo, making the player, controls and gallery visible again and stopping
     * the PAG animation.
     */
    private void hideNoneVideo() {
        llPlayer.setVisibility(View.VISIBLE);
        playerControl.setVisibility(View.VISIBLE);
        viewVideoGallery.setVisibility(View.VISIBLE);
        playerVideo.setControlsHidden(false);
        llNoneVideo.setVisibility(View.GONE);
        viewVideoGallery.setBackgroundColor(FireApplication.getInstance().getResources().getColor(R.color.j));
        pvNoneVideo.stop();
    }

    @SuppressLint("CheckResult")
    private void playVideo(LocalVideo video, boolean active) {
        if (TextUtils.isEmpty(video.path)) {
            return;
        }

        //不重复加载播放的视频
        if (TextUtils.equals(video.path, currentPath)) {
            playerVideo.seekTo(0L);
            restartPlayer();
        } else {
            // A new path is recorded right away, so a second click on it before loading ends takes
            // the rewind branch above.
            currentPath = video.path;
            playerControl.setFixedDuration(video.duration);
            // Disposing the previous subscription stops an older, slower preparation from
            // delivering its tracks after this one.
            if (disposable != null) {
                disposable.dispose();
            }
            Observable.just(currentPath)
                    .map(path -> {
                        // Two separate extractors are opened and parsed on the same path, and the
                        // FrameTrack is built from the pair; this work runs on the io scheduler.
                        AssetExtractor extractor = new AssetExtractor();
                        AssetExtractor extractor1 = new AssetExtractor();
                        FrameTrack frameTrack;
                        try {
                            extractor.setDataSource(path);
                            extractor1.setDataSource(path);
                            MediaInfoParser.parse(path, extractor);
                            MediaInfoParser.parse(path, extractor1);
                            frameTrack = new FrameTrack(extractor, extractor1);
                        } catch (Exception e) {
                            extractor.dispose();
                            extractor1.dispose();
                            throw e;
                        }
                        return new FrameTrack[]{frameTrack};
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<FrameTrack[]>() {
                        @Override
                        public void onNext(FrameTrack[] bundles) {
                            playBundles(bundles);
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            // The field always holds the newest subscription, and playBundles
                            // reads this field rather than its own subscription.
                            disposable = d;
                        }

                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.e(TAG, e);
                        }

                        public void playBundles(FrameTrack[] bundles) {
                            // If the subscription is still live, the old player is given a start
                            // position and released, and the new tracks are installed; otherwise
                            // the extractors inside the unused tracks are disposed here.
                            if (disposable != null && !disposable.isDisposed()) {
                                if (playerVideo.getPlayer() != null) {
                                    playerVideo.getPlayer().setStartPosition(1000L);
                                    playerVideo.getPlayer().release();
                                }
                                playPlayerItems(bundles, active, false);
                            } else {
                                // 已取消时释放解析器
                                for (FrameTrack bundle : bundles) {
                                    bundle.getAsset().videoExtractor.dispose();
                                    bundle.getAsset().audioExtractor.dispose();
                                }
                            }

                        }
                    });
        }
    }

    /**
     * Starts from the player's current position when showLoadingImmediately is true, else from 0;
     * playVideo always passes false.
     */
    public void playPlayerItems(FrameTrack[] bundles, boolean active, boolean showLoadingImmediately) {
        playerVideo.setSources(bundles, null, active, showLoadingImmediately ? playerVideo.getCurrentPosition2() : 0L, true);
    }

    // ======================================================================================
    // ItemSelectionListener
    // ======================================================================================
    @Override
    public void onSelectionChanged(int total, boolean hasLoadMore, boolean keywordEmpty, boolean hasVideos) {
        // Ends the load started by loadVideos, then switches between the empty and filled states
        // based on the reported hasVideos flag.
        loading = false;
        this.hasVideos = hasVideos;
        dismissLoading();
        if (hasVideos) {
            showNoneVideo();
        } else {
            hideNoneVideo();
        }

        if (hasVideos) {
            // Shows step 1 of the "video_choose" guide anchored to the gallery's first child view.
            GuideHelper.show(getContext(), "video_choose", 1, true, viewVideoGallery.getChildAt(0));
        }
    }

    @Override
    public boolean onItemClicked(int position, LocalVideo video) {
        // Plays actively only after the first click and while the host has not paused; the first
        // preview is always loaded inactive.
        playVideo(video, firstItemPlayed && !paused);
        firstItemPlayed = true;
        // 行为上报
        if (chooseRule.getChooseType() == 3) {
            ActionReporter.reportTemplateAction(templateReportInfo, UserActionParamBuilder.create()
                    .area("1").bigPosition("1").smallPosition("2")
                    .actionId(100101).type(10));
        }
        // Always returns false to the gallery after starting the preview.
        return false;
    }

    @Override
    public boolean onItemChecked(int position, LocalVideo video, boolean check) {
        // Veto hook for a pick: returning false rejects it. A check is refused when the strip
        // already holds 9 items or the total would pass one hour. Otherwise the video is added and
        // the strip scrolls to its end. Unchecking is always accepted.
        int count = adapter.getItemCount();
        if (check) {
            if (count == 9) {
                ToastHelper.showText("单次最多只能选择" + adapter.getItemCount() + "个视频");
                return false;
            } else if (!isWithinTotalDuration(video)) {
                return false;
            }
            adapter.addVideo(video);
            count = adapter.getItemCount();
            rvChoose.smoothScrollToPosition(count - 1);
        } else {
            adapter.removeVideo(video);
        }
        // Example: with 8 picks, checking a ninth within the hour adds it, count becomes 9 and the
        // label turns partly red.
        updateChosenCount(adapter.getItemCount(), position);
        return true;
    }

    @Override
    public void onVideosChanged(LocalVideo focusedVideo, final List<LocalVideo> videos) {
        // May be called off the main thread, so the work is posted to the UI thread; an empty list
        // shows the empty state and pauses the player.
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                adapter.setVideos(videos);
                if (videos.size() == 0) {
                    showNoneVideo();
                    playerVideo.pause();
                } else if (!new File(currentPath).exists()) {
                    playVideo(videos.get(0), false);
                    viewVideoGallery.setFocusedItem(0);
                }
            });
        }
    }

    @Override
    public void onSelectedListChanged(final List<LocalVideo> videos) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                // Any selection change hides the empty state before looking for a pending video.
                hideNoneVideo();

                // 新编辑的视频
                if ((pendingPath == null)) {
                    return;
                }

                // Finds the gallery entry for the pending path, previews it, and checks it if the
                // strip still has room under the rule's max count; the gallery adapter gets the
                // video only when onItemChecked accepts it.
                for (int i = 0; i < videos.size(); i++) {
                    final LocalVideo video = videos.get(i);
                    if (!video.path.equals(pendingPath)) {
                        continue;
                    }

                    onItemClicked(i, video);
                    // 加入选择队列中
                    if (adapter.getItemCount() < chooseRule.getMaxCount()) {
                        if (onItemChecked(i, video, true)) {
                            ((VideoChooseAdapter) viewVideoGallery.getAdapter()).addVideo(video);
                        }
                    }

                    // Cleared only when a match is found, so a later list update can still pick up
                    // the pending video.
                    pendingPath = null;
                    break;
                }
            });
        }
    }

    /**
     * Rebuilds the count label "已选择\n<n>个视频" from the strip size; zero hides the menu and clears
     * the label, and the single-pick prompt is shown again for choose type 1.
     */
    private void updateChosenCount(int count, int position) {
        SpannableString spanned = null;
        // Offset of the first character after the prefix, i.e. 4, so at 9 or more the first digit
        // of the count is coloured red.
        int index = "已选择\n".length();
        if (count == 0) {
            flMenu.setVisibility(View.GONE);
            if (chooseRule.getMaxCount() == 1 && chooseRule.getChooseType() == 1) {
                showPrompt("请选择一个视频", getResources().getColor(R.color.go));
            }
        } else if (count < 9) {
            spanned = new SpannableString("已选择\n" + count + "个视频");
            updatePromptView();
        } else {
            spanned = new SpannableString("已选择\n" + count + "个视频");
            spanned.setSpan(new ForegroundColorSpan(Color.RED), index, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            updatePromptView();
        }
        tvChoosedCount.setText(spanned);
        // After the first pick the gallery scrolls to the picked position.
        if (count == 1) {
            viewVideoGallery.smoothScrollToPosition(position);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops any track preparation still in flight before the view it would play into is gone.
        if (disposable != null) {
            disposable.dispose();
        }
        playerVideo.pauseForSeek();
    }

    private void tryShoot() {
        // Ignores taps that come within 600 ms of the previous allowed one, then runs
        // startVideoRecord after the editor check passes.
        if (ClickGuard.canClick(600L)) {
            DraftEditor.runAfterCheck(getActivity(),
                    this::startVideoRecord);
        }
    }

    private void startVideoRecord() {
        // When the rule's draft has a template item, the record or import editor opens for that
        // item and the method returns; an item of any other kind is logged and nothing else
        // happens.
        IDraftItem draftItem = DraftManager.instance().obtainDraft(chooseRule.getDraftId());
        if (null != draftItem) {
            template = draftItem.template();
            if (null != template) {
                ITemplateItem templateItem = template.obtainItem(chooseRule.getTemplateItemId());
                if (null != templateItem) {
                    if (TemplateUtils.isRecordItem(templateItem)) {
                        // 跳转去录制
                        DraftEditor.recordInTemplate(this, template, chooseRule.getTemplateItemId(), REQ_CHOOSE_VIDEO_CLIP);
                        return;
                    } else if (TemplateUtils.isImportItem(templateItem)) {
                        // 尝试去导入并剪辑
                        DraftEditor.importInTemplate(this, template, chooseRule.getTemplateItemId(), REQ_CHOOSE_VIDEO_CLIP);
                        return;
                    }
                    Logger.w(TAG, "startVideoRecord: templateItem 类型不对");
                    return;
                }
            }
        }

        // Falls through to here when there is no draft, template or item. Type 2 reuses the rule's
        // draft or creates a hidden free draft and stores its id in the rule. It then records with
        // the max duration divided by 1000 and the first gallery video's path.
        if (chooseRule.getChooseType() == 2) {
            IDraftItem item = DraftManager.instance().obtainDraft(chooseRule.getDraftId());
            if (item == null) {
                item = new DraftItem(new FreeTemplate(), 2);
                item.hideFlag(true);
                DraftManager.instance().addDraft(item);
                chooseRule.setDraftId(item.draftId());
            }
            LocalVideo localVideo = viewVideoGallery.getFirstVideo();
            final IDraftItem draft = item;
            DraftEditor.runAfterCheck(getActivity(),
                    () -> DraftEditor.recordFree(this, draft, chooseRule.getMaxDuration() / 1000L,
                            localVideo != null ? localVideo.path : null, REQ_CHOOSE_VIDEO_CLIP));
        } else if (chooseRule.getChooseType() == 1) {
            DraftItem item = new DraftItem(new FreeTemplate(), 1);
            DraftManager.instance().addDraft(item);
            DraftEditor.openDraft(getContext(), item);
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }


    /*******************************************************************
     * Actions
     *******************************************************************/
    public void setSelectionListener(VideoSelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * Null-safe so it can be called before the views are bound; the gallery reloads after a delay.
     */
    public void resetGallery() {
        if (viewVideoGallery != null) {
            viewVideoGallery.refreshDelayed();
        }
    }


    /**
     * Shows the prompt text in the given colour; tapping it performs the confirm button's click,
     * so it acts as a shortcut for confirming.
     */
    private void showPrompt(String prompt, int color) {
        selectPrompTv.setVisibility(View.VISIBLE);
        selectPrompTv.setText(prompt);
        selectPrompTv.setTextColor(color);
        selectPrompTv.setOnClickListener(view -> {
            tvOk.performClick();
        });
    }

    private void updatePromptView() {
        // Multi-pick shows the bottom menu and strip and hides the prompt; single pick hides the
        // menu and turns the prompt into an enabled "done" action.
        if (chooseRule.getMaxCount() > 1) {
            flMenu.setVisibility(View.VISIBLE);
            selectPrompTv.setVisibility(View.GONE);
            rl_choose.setVisibility(View.VISIBLE);
        } else {
            // 选完了
            flMenu.setVisibility(View.GONE);
            selectPrompTv.setEnabled(true);
            showPrompt("选好了 >", getResources().getColor(R.color.n));
        }
    }

    @Subscribe
    public void onShowNextGuideView(GuideEvent event) {
        // Replays guide step 1 on the gallery's first child when step 0 of the "video_choose"
        // guide reports.
        if ("video_choose".equals(event.getGuideKey()) && event.getStep() == 0) {
            GuideHelper.show(getContext(), "video_choose", 1, true, viewVideoGallery.getChildAt(0));
        }
    }

    @Override
    public boolean needReport() {
        return true;
    }

    @Override
    public String getPageId() {
        // Page id depends only on whether the choose type is 3.
        return chooseRule.getChooseType() == 3 ? "10003026" : "10003002";
    }
}
