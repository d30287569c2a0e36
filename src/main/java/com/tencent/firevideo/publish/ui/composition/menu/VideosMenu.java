/*
 * Shows a template's video items as a horizontal, reorderable strip above an animated bottom menu
 * bar in the composition editor. A host calls setPlaybackController to register playbackListener.
 * Player progress and template events (load, item update, removal, append) arrive through that
 * listener, which rebuilds the adapter on load, moves the strip's progress marker, refreshes the
 * count of clips still to add and drives the rotation of the music cover. Tapping an item picks
 * which panel slides in through switchMenu, and long-press drag reorders items and reports the new
 * order. Button presses go to a MenuActionListener and share one 200 ms debounce timestamp;
 * adapter and template are only set once onTemplateLoaded has run setTemplate.
 */
package com.tencent.firevideo.publish.ui.composition.menu;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.support.v7.widget.helper.RemoveItemTouchHelper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.firevideo.R;
import com.tencent.firevideo.library.util.TimeUtils;
import com.tencent.firevideo.publish.util.PublishTemplateUtils;
import com.tencent.firevideo.publish.template.api.ITemplate;
import com.tencent.firevideo.publish.template.api.ITemplateItem;
import com.tencent.firevideo.publish.template.model.TemplateItemCustomClip;
import com.tencent.firevideo.publish.ui.PublishJumper;
import com.tencent.firevideo.publish.ui.anim.AnimatorStateListener;
import com.tencent.firevideo.publish.ui.clipsingle.ClipItemWrapper;
import com.tencent.firevideo.publish.ui.composition.CompositionCallbacks;
import com.tencent.firevideo.publish.ui.composition.TemplateItemAdapter;
import com.tencent.firevideo.publish.ui.composition.TemplatesEditRecycleView;
import com.tencent.firevideo.publish.ui.music.view.AutoRotateTXImageView;
import com.tencent.firevideo.utils.Logger;
import com.tencent.firevideo.utils.StringUtils2;
import com.tencent.firevideo.utils.ViewUtils;
import com.tencent.firevideo.utils.toast.ToastUtils;
import com.tencent.firevideo.view.fontview.DINAlternateBoldTextView;

import java.util.List;

import tv.fenvavex.videocore.play.IPlayer;

/**
 * 编辑页视频List
 */

public class VideosMenu extends LinearLayout implements CompositionMenu {

    @BindView(R.id.fl_music_thumbnail)
    FrameLayout flMusicThumbnail;
    @BindView(R.id.music_thumbnail)
    AutoRotateTXImageView musicThumbnail;
    @BindView(R.id.rl_menu_music)
    RelativeLayout rlMenuMusic;
    @BindView(R.id.ll_menu_filter)
    LinearLayout llMenuFilter;
    @BindView(R.id.ll_menu_clip)
    LinearLayout llMenuClip;
    @BindView(R.id.ll_menu_delete)
    LinearLayout llMenuDelete;
    @BindView(R.id.ll_menu_play)
    LinearLayout llMenuPlay;
    @BindView(R.id.ll_menu_update)
    LinearLayout llMenuUpdate;
    @BindView(R.id.ll_menu_sticker)
    LinearLayout llMenuSticker;
    @BindView(R.id.ll_menu_record)
    LinearLayout llMenuRecord;
    @BindView(R.id.ll_menu_upload)
    LinearLayout llMenuUpload;
    @BindView(R.id.ll_menu)
    LinearLayout llMenu;
    @BindView(R.id.fl_menus)
    FrameLayout flMenus;
    /**
     * Panel chosen for the current selection: llMenuEditVideo after initView, then llMenuUpdate or
     * llMenuEditVideo after each item tap; switchMenu animates between it and llMenu.
     */
    LinearLayout currentMenu;
    @BindView(R.id.iv_music)
    ImageView ivMusic;
    @BindView(R.id.tv_menu_music)
    TextView tvMenuMusic;
    @BindView(R.id.tv_menu_play)
    TextView tvMenuPlay;
    @BindView(R.id.tv_menu_delete)
    TextView tvMenuDelete;
    @BindView(R.id.iv_filter_icon)
    ImageView ivFilterIcon;
    @BindView(R.id.tv_filter_text)
    TextView tvFilterText;
    @BindView(R.id.fl_menu_title)
    FrameLayout flMenuTitle;
    @BindView(R.id.ll_videos)
    LinearLayout llVideos;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    @BindView(R.id.ll_menu_edit_video)
    LinearLayout llMenuEditVideo;
    @BindView(R.id.v_thumbnail_dot)
    View vThumbnailDot;
    @BindView(R.id.rv_items)
    TemplatesEditRecycleView rvItems;
    @BindView(R.id.fl_templates)
    FrameLayout flTemplates;
    @BindView(R.id.tv_edit_status)
    TextView tvEditStatus;
    @BindView(R.id.tv_name)
    TextView tvTemplateName;
    @BindView(R.id.tv_item_update)
    TextView tvTemplateItemUpdate;
    @BindView(R.id.tv_item_upload)
    TextView tvTemplateItemUpload;
    @BindView(R.id.iv_item_update)
    ImageView ivTemplateItemUpdate;
    @BindView(R.id.iv_item_upload)
    ImageView ivTemplateItemUpload;
    @BindView(R.id.ll_status)
    LinearLayout llStatus;

    private TemplateItemAdapter adapter;

    /**
     * Ease-out curve with control points (0,0) and (0.58,1); switchMenu uses it only for
     * translation, while alpha follows the raw linear animator value.
     */
    private Interpolator interpolator = PathInterpolatorCompat.create(0, 0, 0.58f, 1);
    private ITemplate template;
    /**
     * Item index last passed to updateProgress.
     */
    private int playPosition = 0;
    private VisibilityChangedListener visibilityListener;
    private CompositionCallbacks.MenuHost playbackController;
    private MenuActionListener menuActionListener;
    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;
    /**
     * True while a finger is down on rvItems; the touch listener in setTemplate clears it on
     * ACTION_UP or ACTION_CANCEL.
     */
    private boolean touchActive = false;
    /**
     * Item last tapped or set through setSelectedVideo; the clip, delete, play, update and upload
     * handlers act on its itemId.
     */
    private ITemplateItem selectedItem;
    private int selectedIndex = -1;
    /**
     * Extra length, in pixels, that drawSeparators adds around each connector line so it reaches
     * slightly past the gap.
     */
    private int dotOffset = ViewUtils.dpToPx(2f);
    /**
     * Timestamp of the last accepted button press; because it starts at construction time, taps in
     * the first 200 ms after the view is created are also ignored by canClick.
     */
    private long lastClickTime = System.currentTimeMillis();

    /**
     * Keeps the last reported position, player status and whether the seek bar is being dragged,
     * so a drag can end by replaying the latest position.
     */
    private CompositionCallbacks.PlaybackListener playbackListener = new CompositionCallbacks.PlaybackListenerAdapter() {
        private long position = 0;
        private IPlayer.PlayerStatus playerStatus = IPlayer.PlayerStatus.PAUSED;
        private boolean seeking = false;

        @Override
        public void onProgressChanged(long position, IPlayer.PlayerStatus state) {
            // playerStatus still holds the previous state here, so the 6000 ms rotation starts
            // only on the transition into PLAYING and not on every progress tick; STOPPED resets
            // the rotation and every other state pauses it.
            switch (state) {
                case PLAYING:
                    if (playerStatus != IPlayer.PlayerStatus.PLAYING)
                        musicThumbnail.startRotation(6000);
                    break;
                case STOPPED:
                    musicThumbnail.stopRotation();
                    break;
                default:
                    musicThumbnail.pauseRotation();
                    break;
            }
            // Stored before the early return so onStopTrackingTouch can apply the most recent
            // position even if it arrived mid-drag.
            this.position = position;
            playerStatus = state;
            // Strip updates are held back until a template exists and while the user drags the
            // seek bar; the held position is applied when tracking stops.
            if (template == null || seeking) {
                return;
            }
            // Converts the absolute playback position into the item index and the offset inside
            // that item, which the adapter uses to place its marker.
            int index = PublishTemplateUtils.indexAtPosition(position, template);
            long time = PublishTemplateUtils.positionInItem(position, template);
            updateProgress(index, time, (state == IPlayer.PlayerStatus.PLAYING));
        }

        @Override
        public void onStartTrackingTouch(SeekBar sb) {
            seeking = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar sb) {
            // Replays the last position from onProgressChanged, using the stored status for the
            // playing flag, since no progress update was applied during the drag.
            seeking = false;
            if (template != null) {
                int index = PublishTemplateUtils.indexAtPosition(position, template);
                long time = PublishTemplateUtils.positionInItem(position, template);
                updateProgress(index, time, playerStatus == IPlayer.PlayerStatus.PLAYING);
            }
        }


        @Override
        public void onSurfaceCreated(Surface surface, IPlayer player, FrameLayout container) {
        }

        @Override
        public void onItemUpdated(int index, ITemplate template) {
            // Refreshes the changed row, then relabels the update and upload buttons: an item with
            // no clip video gets the shoot and choose labels, and one with a video gets the
            // reshoot and reselect labels.
            updateItem(index, template.obtainItem(index));

            if (new ClipItemWrapper(template.obtainItem(index)).getClipVideo() == null) {
                ivTemplateItemUpdate.setImageResource(R.drawable.kq);
                tvTemplateItemUpdate.setText("拍摄视频");
                ivTemplateItemUpload.setImageResource(R.drawable.kw);
                tvTemplateItemUpload.setText("选择视频");
            } else {
                ivTemplateItemUpdate.setImageResource(R.drawable.kh);
                tvTemplateItemUpdate.setText("重新拍摄");
                ivTemplateItemUpload.setImageResource(R.drawable.kg);
                tvTemplateItemUpload.setText("重新选择");
            }
            // Recounts missing clips, since an update may have filled or cleared one.
            refreshTemplateStatus(template);
        }


        @Override
        public void onItemRemoved(int index, int seconds, ITemplate template) {
            // removeItem also deselects and brings back the main menu.
            removeItem(index);
            refreshTemplateStatus(template);
        }

        @Override
        public void onItemsAppended(List<ITemplateItem> items, ITemplate template) {
            appendItems(items);
            refreshTemplateStatus(template);
        }

        @Override
        public void onTemplateLoaded(ITemplate template) {
            // Each load rebuilds the adapter through setTemplate; a fixed template then greys out
            // the music entry and hides the sticker button.
            setTemplate(template);
            refreshTemplateStatus(template);
            if (PublishTemplateUtils.isFixedTemplate(template)) {
                ivMusic.setImageResource(R.drawable.k4);
                tvMenuMusic.setTextColor(getResources().getColor(R.color.k));
                llMenuSticker.setVisibility(GONE);
            } else {
                ivMusic.setImageResource(R.drawable.k3);
                tvMenuMusic.setTextColor(getResources().getColor(R.color.fg));
                llMenuSticker.setVisibility(VISIBLE);
            }


            // Picks the cover image or the plain music icon for the template just loaded.
            updateMusicThumbnail();
        }
    };


    public VideosMenu(Context context) {
        super(context);
        initView();
    }

    public VideosMenu(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VideosMenu(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View rootView = View.inflate(getContext(), R.layout.i_, this);
        ButterKnife.bind(this, rootView);
        currentMenu = llMenuEditVideo;
    }

    /**
     * Stores the template, creates a new horizontal layout manager and adapter for rvItems, and
     * wires item taps, the separator decoration and drag reordering; it then fills the template
     * name and the add button from the template.
     */
    private void setTemplate(ITemplate template) {
        this.template = template;
        rvItems.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new TemplateItemAdapter((FragmentActivity) getContext(), rvItems);
        rvItems.setAdapter(adapter);
        rvItems.addItemDecoration(new TemplateItemDecoration(ViewUtils.dipToPx(getContext(), 8)));
        // Zero remove duration makes a deleted item disappear at once rather than fading out.
        rvItems.getItemAnimator().setRemoveDuration(0);
        // Returning false leaves the event to the RecyclerView; the listener only records whether
        // a touch is in progress.
        rvItems.setOnTouchListener((v, ev) -> {
            touchActive = !(ev.getAction() == MotionEvent.ACTION_CANCEL || ev.getAction() == MotionEvent.ACTION_UP);
            return false;
        });

        adapter.setOnItemClickListener(new TemplateItemAdapter.ItemClickListener() {
            @Override
            public void onItemClick(ITemplateItem item, int index) {
                // Captured before currentMenu is reassigned, so the panel that is on screen now
                // can be animated away.
                LinearLayout previousMenu = currentMenu;
                // The listener receives -1 when the tap clears the selection.
                if (menuActionListener != null)
                    menuActionListener.onItemSelected(item != null ? item.itemId() : -1);

                // A null item means the selection was cleared, so the main menu slides back in and
                // no panel logic runs.
                if (item == null && currentMenu != null) {
                    cancelAnimations();
                    switchMenu(llMenu, currentMenu, 1);
                    return;
                }

                // Locked items open the update panel with both buttons disabled and tinted in the
                // greyed colour.
                if (PublishTemplateUtils.isLockedItem(item)) {
                    currentMenu = llMenuUpdate;
                    ivTemplateItemUpdate.setImageResource(R.drawable.kf);
                    tvTemplateItemUpdate.setText("拍摄视频");
                    ivTemplateItemUpload.setImageResource(R.drawable.ku);
                    tvTemplateItemUpload.setText("选择视频");
                    tvTemplateItemUpload.setTextColor(getResources().getColor(R.color.k));
                    tvTemplateItemUpdate.setTextColor(getResources().getColor(R.color.k));
                    ivTemplateItemUpdate.setColorFilter(getResources().getColor(R.color.k));
                    ivTemplateItemUpload.setColorFilter(getResources().getColor(R.color.k));
                    llMenuUpdate.setEnabled(false);
                    llMenuUpload.setEnabled(false);
                } else if (PublishTemplateUtils.isReplaceableItem(template, item) || PublishTemplateUtils.isCustomClipItem(item)) {
                    currentMenu = llMenuUpdate;
                    if (((TemplateItemCustomClip)item).clipVideo() == null) {
                        ivTemplateItemUpdate.setImageResource(R.drawable.kf);
                        tvTemplateItemUpdate.setText("拍摄视频");
                        ivTemplateItemUpload.setImageResource(R.drawable.ku);
                        tvTemplateItemUpload.setText("选择视频");
                    } else {
                        ivTemplateItemUpdate.setImageResource(R.drawable.ke);
                        tvTemplateItemUpdate.setText("重新拍摄");
                        ivTemplateItemUpload.setImageResource(R.drawable.kg);
                        tvTemplateItemUpload.setText("重新选择");
                    }
                    tvTemplateItemUpload.setTextColor(getResources().getColor(R.color.fg));
                    tvTemplateItemUpdate.setTextColor(getResources().getColor(R.color.fg));
                    ivTemplateItemUpdate.setColorFilter(getResources().getColor(R.color.fg));
                    ivTemplateItemUpload.setColorFilter(getResources().getColor(R.color.fg));
                    llMenuUpdate.setEnabled(true);
                    llMenuUpload.setEnabled(true);
                } else {
                    // Any other item opens the edit panel.
                    currentMenu = llMenuEditVideo;
                }
                selectedItem = item;

                // This local value hides the selectedIndex field; -1 means the item has no video
                // index in the template.
                int selectedIndex = selectedItem != null ? template.obtainItemVideoIndex(selectedItem.itemId()) : -1;
                // Items without a video index bring back the main menu, hiding whichever panel is
                // on screen (the previous one if visible, else the one just chosen).
                if (selectedIndex == -1) {
                    cancelAnimations();
                    switchMenu(llMenu, previousMenu.getVisibility() == View.VISIBLE ? previousMenu : currentMenu, 1);
                    return;
                }

                // When the chosen panel is already showing, for example a tap on a second
                // replaceable item while the update panel is up, only the labels change and
                // nothing animates.
                if (currentMenu.getVisibility() == View.VISIBLE) return;
                cancelAnimations();
                // Level 0 slides the chosen panel up from below while the outgoing view moves up
                // and fades.
                switchMenu(currentMenu, previousMenu.getVisibility() == View.VISIBLE ? previousMenu : llMenu, 0);
            }
        });

        adapter.setTemplate(template);
        // An empty template name hides the title rather than showing blank text.
        if (StringUtils2.isEmpty(template.templateName())) {
            tvTemplateName.setVisibility(GONE);
        } else {
            tvTemplateName.setText(template.templateName());
            tvTemplateName.setVisibility(VISIBLE);
        }
        // Fixed templates cannot take more items, so the add button is hidden.
        if (PublishTemplateUtils.isFixedTemplate(template)) {
            tvAdd.setVisibility(GONE);
        } else {
            tvAdd.setVisibility(VISIBLE);
        }
        // Duration is formatted as minutes and seconds, e.g. 83000 ms becomes "01:23".
        setDuration(TimeUtils.format(template.durationMs(), "mm:ss"));
        initDragHelper();
    }


    /**
     * Debounce check: with the last press at t=1000 ms, a press at 1150 ms is rejected (150 ≤ 200)
     * and one at 1201 ms is accepted.
     */
    private boolean canClick() {
        return System.currentTimeMillis() - lastClickTime > 200;
    }

    private void updateClickTime() {
        lastClickTime = System.currentTimeMillis();
    }

    /**
     * Spaces the strip's items and draws a connector line with a rounded marker in each gap, plus
     * a trailing mark after the last visible item whose shape depends on template.type().
     */
    public class TemplateItemDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        /**
         * Resolves colour, a 1 dp stroke and marker sizes once here, because onDraw runs on every
         * frame.
         */
        public TemplateItemDecoration(int spacing) {
            this.spacing = spacing;
            paint = new Paint();
            paint.setColor(getResources().getColor(R.color.d));
            paint.setStrokeWidth(ViewUtils.dipToPxF(getContext(), 1f));
            dotHeight = getResources().getDimensionPixelOffset(R.dimen.c9);
            dotWidth = getResources().getDimensionPixelOffset(R.dimen.c3);
            dotRadius = (int) ViewUtils.dipToPxF(getContext(), 1.5f);

            circleRadius = (int) ViewUtils.dipToPxF(getContext(), 6f);
        }

        Paint paint;
        private int dotHeight;
        private int dotWidth;
        private int dotRadius;
        private int circleRadius;

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                int itemPosition = parent.getChildAdapterPosition(view);
                if (itemPosition > 0) {
                    if (((LinearLayoutManager) layoutManager).getOrientation() == LinearLayoutManager.HORIZONTAL) {
                        outRect.left = spacing;
                    } else {
                        outRect.top = spacing;
                    }
                }
            }
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
            drawSeparators(c, parent);
        }

        /**
         * Draws in the gaps to the right of visible children, using their current positions on
         * screen.
         */
        private void drawSeparators(Canvas c, RecyclerView parent) {
            final int top = parent.getPaddingTop();
            final int bottom = parent.getHeight() - parent.getPaddingBottom();
            final int childSize = parent.getChildCount();

            // Stops one short of the last visible child, so each drawn connector sits between two
            // visible neighbours.
            for (int i = 0; i < childSize - 1; i++) {
                View child = parent.getChildAt(i);

                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The gap starts at the child's right edge plus its margin.
                final int left = child.getRight() + params.rightMargin;
                // Adding translationX keeps the connector attached to an item while it is being
                // dragged or animated.
                final int right = left + Math.round(child.getTranslationX());
                final int right2 = right + spacing;
                final int centerHeight = bottom - top;
                // Always equals spacing; the gap width is the dividing line for centring.
                final int length = right2 - right;
                // The line extends dotOffset into the left item and 2 × dotOffset past the gap,
                // e.g. with an 8 px gap and dotOffset 2 px it runs from right-2 to right+12.
                c.drawLine(right - dotOffset, centerHeight / 2, right + length + dotOffset * 2, centerHeight / 2, paint);

                // Centres the rounded marker in the gap: its left edge is right + (length -
                // dotWidth) / 2, and it is vertically centred between the paddings.
                final RectF oval = new RectF((length - dotWidth) / 2 + right, (centerHeight - dotHeight) / 2 + top, (dotWidth + length) / 2 + right, (dotHeight + centerHeight) / 2 + top);
                c.drawRoundRect(oval, dotRadius, dotRadius, paint);
            }
            // For template type -1 with a single visible item, a connector and marker are drawn
            // after it, the line reaching two gap widths past its edge.
            if (template.type() == -1 && childSize == 1) {
                View child = parent.getChildAt(0);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                final int left = child.getRight() + params.rightMargin;
                final int right = left + Math.round(child.getTranslationX());
                final int right2 = right + spacing;
                final int centerHeight = bottom - top;
                final int length = right2 - right;
                c.drawLine(right - dotOffset, centerHeight / 2, right + length * 2, centerHeight / 2, paint);
                final RectF oval = new RectF((length - dotWidth) / 2 + right, (centerHeight - dotHeight) / 2 + top, (dotWidth + length) / 2 + right, (dotHeight + centerHeight) / 2 + top);
                c.drawRoundRect(oval, dotRadius, dotRadius, paint);

            } else if (template.type() != -1 && childSize > 0) {
                View child = parent.getChildAt(childSize - 1);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                final int left = child.getRight() + params.rightMargin;
                final int right = left + Math.round(child.getTranslationX());
                final int right2 = right + spacing;
                final int centerHeight = bottom - top;
                final int length = right2 - right;
                c.drawLine(right - dotOffset, centerHeight / 2, right + length / 2 + dotOffset, centerHeight / 2, paint);
                c.drawCircle(right + length / 2 + circleRadius / 2, centerHeight / 2, circleRadius / 2, paint);
            }
        }
    }


    /**
     * Attaches long-press drag reordering to rvItems; the callback's fields describe one drag
     * gesture and are reset in clearView once it ends.
     */
    private void initDragHelper() {
        RemoveItemTouchHelper.Callback cb = new RemoveItemTouchHelper.Callback() {
            // Id of the item being dragged; -1 means no move has happened in the current gesture.
            int targetId = -1;
            int toItemId = -1;
            int fromPosition = -1;
            int toPosition = -1;

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // All four directions are granted for drag and for swipe, but swiping never starts
                // because isItemViewSwipeEnabled returns false.
                int flags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.START | ItemTouchHelper.END;
                return makeMovementFlags(flags, flags);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Only the first onMove of a gesture records the dragged item's id and starting
                // position; later steps of the same drag leave them unchanged.
                if (targetId == -1) {
                    targetId = template.listAllItems().get(viewHolder.getAdapterPosition()).itemId();
                    fromPosition = viewHolder.getAdapterPosition();
                }
                // The adapter reorders its own list at each step; the template is told of the new
                // order only in clearView.
                adapter.moveItem(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                // Overwritten on every step, so after the drag it holds the id read at the last
                // target position.
                toItemId = adapter.getItem(target.getAdapterPosition()).itemId();
                toPosition = target.getAdapterPosition();
                return true;

            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder holder, int direction) {

            }

            @Override
            public long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
                // Non-drag animations (swipe settle or return) take no time; only drag animations
                // use the default duration.
                if (animationType != ItemTouchHelper.ANIMATION_TYPE_DRAG) {
                    return 0;
                }
                return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
            }

            // Runs each time the helper asks whether long-press drag is allowed; for non-fixed
            // templates each call also prepares the adapter, closes any open panel and sends
            // onDragStarted.
            @Override
            public boolean isLongPressDragEnabled() {
                boolean manual = PublishTemplateUtils.isFixedTemplate(template);
                if (!manual) {
                    adapter.prepareDrag();
                    resetMenu();
                    if (menuActionListener != null) {
                        menuActionListener.onDragStarted();
                    }
                }
                // Fixed templates keep their item order, so dragging is off for them.
                return !manual;
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                return false;
            }

            // Runs when a dragged item is released; the listener hears about it only if onMove
            // actually moved something.
            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                Logger.log("DragMoveTag", "clearView - targetId = " + targetId);
                if (targetId != -1 && menuActionListener != null) {
                    menuActionListener.onItemMoved(targetId, toItemId);
                    // Sends the dragged item's id together with the adapter's list in its new
                    // order.
                    menuActionListener.onOrderChanged(targetId, adapter.getItems());
                }
                // Resets the trackers so the next gesture's first onMove records fresh values.
                fromPosition = -1;
                toPosition = -1;
                targetId = -1;
            }


        };
        RemoveItemTouchHelper helper = new RemoveItemTouchHelper(cb);
        helper.attachToRecyclerView(rvItems);
    }


    /**
     * Stops both panel animators so a new switch does not fight one still running.
     */
    private void cancelAnimations() {
        if (showAnimator != null) showAnimator.cancel();
        if (hideAnimator != null) hideAnimator.cancel();
    }

    /**
     * Replaces the row at index in the adapter.
     */
    public void updateItem(int index, ITemplateItem item) {
        adapter.updateItem(index, item);
        Logger.log("VideosMenu", "updateItem " + index);
    }

    private void setDuration(String duration) {
    }


    /**
     * Shows the count of clips still to add as text.
     */
    private void setNeedAdded(int needAdded) {
        tvCount.setText(needAdded + "");
    }

    /**
     * Bound in initView together with the other views, although declared here.
     */
    @BindView(R.id.tv_count)
    DINAlternateBoldTextView tvCount;

    /**
     * 刷新模版状态
     */
    private void refreshTemplateStatus(ITemplate template) {
        int needAdd = 0;
        for (ITemplateItem item : template.listAllItems()) {
            if (item instanceof TemplateItemCustomClip) {
                if (((TemplateItemCustomClip) item).clipVideo() == null) needAdd++;
            }
        }
        setNeedAdded(needAdd);
        boolean item = false;
        for (ITemplateItem item1 : template.listAllItems()) {
            if (item1 instanceof TemplateItemCustomClip) {
                if (((TemplateItemCustomClip) item1).sampleVideo() != null) {
                    item = true;
                    break;
                }
            }
        }
        if (item) {
            llStatus.setVisibility(View.VISIBLE);
            // Keeps only the right padding, clearing top, left and bottom so the strip sits flush
            // beside the status row.
            rvItems.setPadding(0, 0, rvItems.getPaddingRight(), 0);
        } else {
            llStatus.setVisibility(GONE);
        }

    }

    /**
     * Finds the item with the same itemId, scrolls to it and highlights it; the loop does not stop
     * at a match, so if ids repeat the last match wins.
     */
    public void setSelectedVideo(ITemplateItem item) {
        selectedItem = item;
        int size = template.obtainItemsSize();
        List<ITemplateItem> items = template.listAllItems();
        for (int i = 0; i < size; i++) {
            if (items.get(i).itemId() == item.itemId()) {
                rvItems.scrollToPosition(i);
                adapter.setSelectedPosition(i);
            }
        }
    }

    public int getVideoSize() {
        return adapter.getItemCount();
    }

    /**
     * Deleting also clears the selection and brings back the main menu, since the selected item
     * may be gone.
     */
    public void removeItem(int itemIndex) {
        adapter.removeItem(itemIndex);
        resetMenu();
    }

    /**
     * lastSize, taken before the append, is the adapter index of the first new item; the strip
     * then scrolls to it and the progress marker moves there.
     */
    public void appendItems(List<ITemplateItem> moreItems) {
        int lastSize = adapter.getItemCount();
        adapter.appendItems(moreItems);
        long duration = 0;
        for (ITemplateItem item : template.listAllItems()) {
            duration += item.durationMs();
        }
        setDuration(TimeUtils.format(duration, "mm:ss"));
        // Delayed 300 ms so the new rows are laid out before scrolling; e.g. 5 items after
        // appending 2 scrolls to position 3.
        rvItems.postDelayed(() -> {
            LinearLayoutManager layoutManager = (LinearLayoutManager) rvItems.getLayoutManager();
            layoutManager.scrollToPositionWithOffset(template.obtainItemsSize() - moreItems.size(), 0);
        }, 300);
        // Time -1 and not playing place the marker at the first appended item with no offset
        // inside it.
        updateProgress(lastSize, -1, false);
    }

    /**
     * Single path for moving the progress marker; also records the index in playPosition.
     */
    private void updateProgress(int index, long time, boolean playing) {
        adapter.updateProgress(index, time, playing);
        playPosition = index;
    }


    /**
     * INVISIBLE rather than GONE keeps the layout space, so the rest of the screen does not shift.
     */
    @Override
    public void hideMenus() {
        flMenus.setVisibility(INVISIBLE);
        flMenuTitle.setVisibility(INVISIBLE);
        llVideos.setVisibility(INVISIBLE);
    }

    /**
     * Also refreshes the music cover, which may have changed while the menus were hidden.
     */
    @Override
    public void showMenus() {
        flMenus.setVisibility(VISIBLE);
        flMenuTitle.setVisibility(VISIBLE);
        llVideos.setVisibility(VISIBLE);
        updateMusicThumbnail();
    }

    /**
     * Registers this menu's listener on the host, which is how playback and template events reach
     * the strip.
     */
    public void setPlaybackController(CompositionCallbacks.MenuHost playbackController) {
        this.playbackController = playbackController;
        playbackController.addPlaybackListener(playbackListener);
    }

    /**
     * Clears the highlighted item and, if a panel is showing, slides the main menu back in with
     * level 1.
     */
    public void resetMenu() {
        adapter.clearSelection();
        if (currentMenu.getVisibility() == View.VISIBLE) {
            cancelAnimations();
            switchMenu(llMenu, currentMenu, 1);
        }
    }

    /**
     * Level 0 shows a panel (new view rises from below, old one moves up); level 1 returns to the
     * main menu (new view drops from above, old one moves down). The hide and show run one after
     * the other: level 0 hides during 60–180 ms and shows during 180–300 ms, level 1 during 0–120
     * and 120–240 ms.
     */
    private void switchMenu(View preShowView, View preDismissView, int level) {
        int duration = 120;
        int preDismiss = 60;
        if (level == 1) {
            preDismiss = 0;
        }
        // A running animator is jumped to its end so its final visibility is applied before new
        // animators replace it; an idle one is just cancelled.
        if (hideAnimator != null && hideAnimator.isRunning()) {
            hideAnimator.end();
        } else if (hideAnimator != null) hideAnimator.cancel();

        if (showAnimator != null && showAnimator.isRunning()) {
            showAnimator.end();
        } else if (showAnimator != null) showAnimator.cancel();
        int showHeight = 0;
        int hideHeight = 0;

        // Heights are read now, so each view must already be laid out for the slide distance to be
        // non-zero.
        if (level == 1) {
            showHeight = -preShowView.getHeight();
            hideHeight = preDismissView.getHeight();
        } else {
            showHeight = preShowView.getHeight();
            hideHeight = -preDismissView.getHeight();
        }
        int finalHideHeight = hideHeight;
        hideAnimator = ObjectAnimator.ofFloat(0, 1);
        hideAnimator.setDuration(duration);
        hideAnimator.setStartDelay(preDismiss);
        hideAnimator.setInterpolator(null);
        // Fades the outgoing view linearly while its translation follows the eased curve.
        hideAnimator.addUpdateListener(anim -> {
            float value = (float) anim.getAnimatedValue();
            preDismissView.setAlpha(1 - value);
            preDismissView.setTranslationY(interpolator.getInterpolation(value) * finalHideHeight);
        });
        showAnimator = ObjectAnimator.ofFloat(0, 1);
        showAnimator.setInterpolator(null);
        int finalShowHeight = showHeight;
        // Starts the incoming view one full height away and eases it back to zero.
        showAnimator.addUpdateListener(anim -> {
            float value = (float) anim.getAnimatedValue();
            preShowView.setAlpha(value);
            preShowView.setTranslationY(finalShowHeight - interpolator.getInterpolation(value) * finalShowHeight);
        });
        // Visibility is changed only through this listener: the incoming view becomes visible when
        // it starts, and the outgoing one becomes invisible when the show ends or is cancelled.
        showAnimator.addListener(new AnimatorStateListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                preShowView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                preDismissView.setVisibility(View.INVISIBLE);
                preShowView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                preDismissView.setVisibility(View.INVISIBLE);
                preShowView.setVisibility(View.VISIBLE);
            }

        });
        // Any panel turns the add button into the R.string.br label and shows it; the main menu
        // restores the R.string.ho label, hidden for fixed templates. onTvAddClicked relies on
        // this text to choose its action.
        if (preShowView != llMenu) {
            tvAdd.setText(R.string.br);
            tvAdd.setVisibility(View.VISIBLE);
        } else {
            tvAdd.setVisibility(PublishTemplateUtils.isFixedTemplate(template) ? INVISIBLE : VISIBLE);
            tvAdd.setText(R.string.ho);
        }
        hideAnimator.start();
        // The show waits for the hide's delay plus its duration, so the two views never move at
        // the same time.
        showAnimator.setStartDelay(preDismiss + duration);
        showAnimator.setDuration(duration).start();
    }

    public void setVisibilityChangedListener(VisibilityChangedListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }

    @OnClick(R.id.tv_add)
    public void onTvAddClicked() {
        // The action is chosen by comparing the shown label with R.string.ho: that label means
        // finish, and any other means add.
        if (tvAdd.getText().equals(getResources().getString(R.string.ho))) {
            if (menuActionListener != null && canClick()) {
                menuActionListener.onFinishClicked();
                updateClickTime();
            }
        } else {
            if (menuActionListener != null && canClick()) {
                menuActionListener.onAddClicked();
                updateClickTime();
            }
        }
        // Runs even when the press is debounced, so the selection is always cleared.
        resetMenu();
    }


    @OnClick(R.id.ll_menu_sticker)
    public void onLlMenuStickerClicked() {
        // Ignored without a listener or within 200 ms of the last accepted press.
        if (menuActionListener == null || !canClick()) return;
        menuActionListener.onStickerClicked();
        updateClickTime();
    }


    @OnClick(R.id.ll_menu_filter)
    public void onLlMenuFilterClicked() {
        if (menuActionListener == null || !canClick()) return;
        menuActionListener.onFilterClicked();
        updateClickTime();
    }

    @OnClick(R.id.rl_menu_music)
    public void onRlMenuMusicClicked() {
        // Fixed templates show a toast saying music cannot be chosen, and that path bypasses the
        // debounce.
        if (PublishTemplateUtils.isFixedTemplate(template)) {
            ToastUtils.showToast("当前模板不支持选择音乐");
        } else {
            if (menuActionListener == null || !canClick()) return;
            menuActionListener.onMusicClicked();
            updateClickTime();
        }

    }


    @OnClick(R.id.ll_menu_clip)
    public void onLlMenuClipClicked() {
        // Sends the selected item's id so the host knows which clip to trim.
        if (menuActionListener == null || !canClick()) return;
        menuActionListener.onClipClicked(selectedItem.itemId());
        updateClickTime();
    }


    @OnClick(R.id.ll_menu_delete)
    public void onLlMenuDeleteClicked() {
        if (menuActionListener == null || !canClick()) return;
        menuActionListener.onDeleteClicked(selectedItem.itemId());
        updateClickTime();
    }


    @OnClick(R.id.ll_menu_play)
    public void onLlMenuPlayClicked() {
        // Opens the item preview directly, with no listener involved, and needs a selected item.
        if (selectedItem == null) {
            return;
        }
        if (!canClick()) return;
        PublishJumper.jumpToItemPreview(getContext(), template, selectedItem);
        updateClickTime();
    }

    @OnClick(R.id.ll_menu_update)
    public void onLlMenuUpdateClicked() {
        // Needs a listener and a selection; sends the selected item's id for reshooting.
        if (menuActionListener == null || selectedItem == null || !canClick()) return;
        menuActionListener.onUpdateClicked(selectedItem.itemId());
        updateClickTime();
    }

    @OnClick(R.id.ll_menu_upload)
    public void onLlMenuUploadClicked() {
        // Needs a listener and a selection; sends the selected item's id for choosing a different
        // video.
        if (menuActionListener == null || selectedItem == null || !canClick()) return;
        menuActionListener.onUploadClicked(selectedItem.itemId());
        updateClickTime();
    }


    /**
     * With no template, no template audio or an empty cover path, shows the plain music icon and
     * clears the cover; otherwise loads the cover and shows the dot beside it.
     */
    public void updateMusicThumbnail() {
        if (template == null || template.templateAudio() == null || TextUtils.isEmpty(template.templateAudio().coverPath())) {
            updateMusicIcon();
            musicThumbnail.setImageBitmap(null);
            ivMusic.setVisibility(View.VISIBLE);
            musicThumbnail.setVisibility(INVISIBLE);
            vThumbnailDot.setVisibility(View.GONE);
        } else {
            musicThumbnail.updateImageView(template.templateAudio().coverPath(), -1);
            musicThumbnail.setVisibility(View.VISIBLE);
            ivMusic.setVisibility(View.GONE);
            vThumbnailDot.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fixed and editable templates use different music icons, matching the choice made in
     * onTemplateLoaded.
     */
    private void updateMusicIcon() {
        if (PublishTemplateUtils.isFixedTemplate(template)) {
            ivMusic.setImageResource(R.drawable.k4);
        } else {
            ivMusic.setImageResource(R.drawable.k3);
        }
    }

    public void setMenuActionListener(MenuActionListener menuActionListener) {
        this.menuActionListener = menuActionListener;
    }


    /**
     * Callbacks for user actions in the menu; every int argument is an itemId, not an adapter
     * position.
     */
    public interface MenuActionListener {
        void onDragStarted();

        /**
         * Receives -1 when the tap clears the selection.
         */
        void onItemSelected(int itemId);

        /**
         * Called from clearView with the dragged item's id and the id read at its last target
         * position.
         */
        void onItemMoved(int from, int to);

        /**
         * Receives the dragged item's id and the adapter's item list after the drag.
         */
        void onOrderChanged(int from, List<ITemplateItem> itemList);

        void onAddClicked();

        /**
         * 裁剪
         */
        void onClipClicked(int itemId);

        /**
         * 点击贴纸按钮
         */
        void onStickerClicked();

        /**
         * 重新拍摄视频
         */
        void onUpdateClicked(int itemId);

        /**
         * 点击滤镜按钮
         */
        void onFilterClicked();

        /**
         * 重新选择视频
         */
        void onUploadClicked(int itemId);

        /**
         * 点击音乐按钮
         */
        void onMusicClicked();

        /**
         * 删除
         */
        void onDeleteClicked(int itemId);

        /**
         * Sent when the add button shows its R.string.ho label.
         */
        void onFinishClicked();
    }
}
