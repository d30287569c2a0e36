/*
 * Builds a horizontal video trimming strip: a RecyclerView of thumbnail cells turns time into x,
 * one TimePickerChoose overlay marks a chosen range with two draggable handles, and an indicator
 * marks the current time. Conversions between time and pixels use getTimePerItem and
 * PickerDefaults.ITEM_WIDTH, measured from the first visible real cell, so they depend on the
 * current scroll. Strip scrolls, handle drags and player progress pass through
 * onRecyclerViewScrolled, onHandleMove and updateIndicatorTime, which keep the range model,
 * indicator, player seek and EditCallback in step. In lock mode a range that fits is centred and
 * the strip moves under it; otherwise the range moves with the strip and edge scrolling grows it
 * past the screen edge. All times are in microseconds.
 */
package com.tencent.firevideo.library.view.timepicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tencent.firevideo.common.utils.Logger;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.common.utils.resource.ResourceUtils;
import com.tencent.firevideo.library.R;
import com.tencent.firevideo.library.time.TimeFormat;
import com.tencent.firevideo.library.time.TimeUtils;
import com.tencent.firevideo.library.utils.ScreenUtils;
import com.tencent.firevideo.library.utils.ViewUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.presentation.module.edit.EditPicker;
import com.tencent.firevideo.presentation.module.edit.model.EditClipModel;

import java.util.ArrayList;
import java.util.List;

import tv.fenvavex.videocore.play.IPlayer;

/**
 * Implements the choose, handle-button and player listener interfaces so that the overlay, its
 * handles and the player all call back into this view, which owns every piece of shared state
 * below.
 */
public class TimePicker extends FrameLayout implements View.OnClickListener, TimePickerChoose.ChooseListener, TimePickerHandleButton.OnActiveChangeListener,
        EditPicker, IPlayer.PlayerListener {

    /**
     * A gap of 0.1 s, given in microseconds like every other time in this class.
     */
    private static final long minChooseGap = TimeUtils.secondsToUs(0.1f);
    /**
     * The indicator's left x that puts its centre on the screen centre; goBackToCenter moves the
     * indicator back to this x.
     */
    protected static final int indicatorCenterX = (int) (ScreenUtils.getScreenWidth() / 2 - ResourceUtils.getDimensionPixelSize(R.dimen.picker_indicator_width) / 2.0f);
    /**
     * Size of a thumbnail; onHandleDragged uses it as the distance from the screen edge at which
     * edge scrolling starts.
     */
    private static final int thumbSize = ResourceUtils.getDimensionPixelSize(R.dimen.picker_item_thumb_size);

    /**
     * Pixels moved per edge-scroll tick. getEdgeScrollSpeed picks the fast, medium or slow step by
     * how close the dragged handle is to the edge.
     */
    private static final int fastScrollStep = ResourceUtils.getDimensionPixelSize(R.dimen.size_8dp);
    private static final int mediumScrollStep = ResourceUtils.getDimensionPixelSize(R.dimen.size_4dp);
    private static final int slowScrollStep = ResourceUtils.getDimensionPixelSize(R.dimen.size_2dp);

    static {
        // Registers a Glide loader that turns an EditClipModel into a Bitmap through
        // ClipModelLoader's factory. Doing it once in a static block means the registry has it
        // before any cell asks Glide for a frame.
        Glide.get(FireApplication.getAppContext()).getRegistry()
                .append(EditClipModel.class, Bitmap.class, new ClipModelLoader.ClipModelFactory());
    }

    protected View timeContainer;
    protected ScrollListenerRecycleView clipsRecycler;
    protected ClipsAdapter adapter;
    protected ImageView playButton;
    protected View playContainer;
    protected TimePickerIndicator indicator;
    protected TextView chosenTimeText;
    protected TextView indicatorTimeText;
    protected TextView totalTimeText;
    protected TextView currentTimeText;
    protected TimePickerChoose chooseView;
    /**
     * Clips shown in the strip; their durations add up to totalDuration. The list is replaced, not
     * copied, by the reset methods.
     */
    protected List<EditClipModel> clipModels = new ArrayList<>();
    protected IPlayer player;
    protected io.reactivex.disposables.Disposable disposable;
    /**
     * Last player status accepted by onProgress; together with sameStatusCount it ignores the
     * first progress ticks after a switch to PLAYING.
     */
    protected IPlayer.PlayerStatus playerStatus = IPlayer.PlayerStatus.IDLE;
    protected int sameStatusCount = 0;
    protected long totalDuration = 0;
    /**
     * -1 means not set, and getTimePerItem then picks a default from totalDuration.
     */
    protected long perItemTime = -1;
    /**
     * Set by release; onProgress stops doing anything after that.
     */
    private boolean released = false;
    protected boolean isPlaying;
    protected boolean pauseRequested;
    /**
     * True while the choose is pinned on screen and the strip scrolls under it. In this mode
     * onRecyclerViewScrolled recomputes the range start instead of moving the choose, and
     * updateIndicatorTime moves the indicator instead of the strip.
     */
    protected boolean lockMode = false;
    protected boolean lockModeEnabled = true;
    /**
     * Width left for a range once the play button's width is taken twice from the parent width;
     * set in onMeasure and used by isFitInView.
     */
    protected int validWidth = 0;
    /**
     * True while the edge-scroll handler is stepping; a boxed Boolean, but only ever set to true
     * or false here.
     */
    protected Boolean edgeScrolling = false;
    protected boolean ready = true;
    protected EditCallback chosenTimeListener;
    protected boolean shouldShowIndicatorTime;
    protected boolean shouldShowCurrentTime;
    protected FrameLayout clipContainer;
    /**
     * Handle the user last pressed; updateChosenTimeText centres the chosen-duration label over it
     * and shows nothing until one is set.
     */
    protected TimePickerHandleButton activeHandleButton;

    public TimePicker(Context context) {
        this(context, null);
    }

    public TimePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Views are looked up once here, so every other method expects the layout to be inflated.
        initViews();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // When the window loses focus an up event may never come, so any edge scroll is stopped
        // here rather than left ticking.
        super.onWindowFocusChanged(hasWindowFocus);
        if (!hasWindowFocus) {
            stopEdgeScroll(true);
        }
    }

    private void initViews() {
        // In the layout editor preview nothing is inflated and every view field stays null.
        if (isInEditMode()) {
            return;
        }

        View root = LayoutInflater.from(getContext()).inflate(R.layout.view_time_picker, this, true);
        clipContainer = (FrameLayout) root.findViewById(R.id.picker_clip_container);
        timeContainer = root.findViewById(R.id.picker_time_container);
        clipsRecycler = (ScrollListenerRecycleView) root.findViewById(R.id.picker_clips);
        // No item animator, so notifyDataSetChanged after a rebind or layer change redraws the
        // cells at once instead of animating them.
        clipsRecycler.setItemAnimator(null);
        playButton = (ImageView) root.findViewById(R.id.picker_play);
        playContainer = root.findViewById(R.id.picker_play_container);
        indicator = (TimePickerIndicator) root.findViewById(R.id.picker_indicator);
        chosenTimeText = (TextView) root.findViewById(R.id.picker_chosen_time);
        indicatorTimeText = (TextView) root.findViewById(R.id.picker_indicator_time);
        totalTimeText = (TextView) root.findViewById(R.id.picker_total_time);
        currentTimeText = (TextView) root.findViewById(R.id.picker_current_time);
        currentTimeText.setText("00:00");

        clipsRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new ClipsAdapter(null);
        clipsRecycler.setAdapter(adapter);
        // Main scroll listener: turns each scroll into range, indicator and seek updates through
        // onRecyclerViewScrolled.
        clipsRecycler.addOnScrollListener(new TimePicker.ChosenScrollListener());
        playContainer.setOnClickListener(this);

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) clipsRecycler.getLayoutParams();
        clipsRecycler.setLayoutParams(lp);

        // Second listener that only tells the callback a scroll has ended once the strip comes to
        // rest.
        clipsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (chosenTimeListener != null) {
                        chosenTimeListener.onScrollingChanged(false);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    public ScrollListenerRecycleView getClipsRecyclerView() {
        return clipsRecycler;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Parent width minus the play button's width on both sides; measured size is used so the
        // value is ready before layout.
        validWidth = getParentWidth() - playContainer.getMeasuredWidth() * 2;
    }

    public void showClip(final PickerRange info) {
        showClipWithIcons(info, R.drawable.publish_corpicon_left, R.drawable.publish_corpicon_right);
    }

    /**
     * Replaces any existing range overlay with a new one for info, clamps the range to the clip
     * length and puts it either centred in lock mode or at its start time with the strip scrolled
     * to it. A null info does nothing.
     */
    public void showClipWithIcons(final PickerRange info, int leftIcon, int rightIcon) {
        if (info == null) {
            return;
        }

        // Only one choose is kept; older overlays would otherwise keep receiving scroll updates.
        removeChoosesFromContainer();

        final TimePickerChoose choose = createChoose(info);
        choose.setHandlerResources(leftIcon, rightIcon);
        // The overlay is unlocked first and locked again once it has been added and stored, which
        // also brings it, the indicator and the play button to the front in that order.
        setChooseSelected(choose, false);
        // Width covers the range plus both handles, so the content part matches
        // timeToDistance(duration).
        addViewBeforeIndicator(choose, (int) (timeToDistance(info.duration) + TimePickerChoose.doubleHandleWidth));

        chooseView = choose;
        setChooseSelected(chooseView, true);
        PickerRange model = chooseView.getData();

        // Keep the range within the total duration
        if (model.start >= totalDuration) {
            model.start = totalDuration - model.duration;
        }
        if (model.duration > totalDuration) {
            model.duration = totalDuration;
        }

        // Range fits on screen: centre it, give the strip the same leading offset, then scroll so
        // the range's midpoint lands under the overlay's midpoint.
        if (isChooseCentered()) {
            lockMode = true;
            // Offset that centres the range; with a parent of 1080 px and a range of 600 px it is
            // 240 px.
            int offset = (int) ((getParentWidth() - timeToDistance(model.duration)) / 2f);
            chooseView.updateFromPosition(offset);
            adapter.setOffset(offset);

            int pos = Math.round(timeToDistance(model.start + model.duration / 2));
            clipsRecycler.scrollBy(pos - getWidth() / 2 + offset, 0);
            indicator.setIndicatorPos(offset);
            indicator.setVisibility(VISIBLE);
        } else {
            // Range too wide: its left edge sits at the screen centre and the strip scrolls by the
            // start's distance so the start time is under that edge.
            int offset = getParentWidth() / 2;
            int pos = Math.round(timeToDistance(model.start));
            adapter.setOffset(offset);
            chooseView.updateFromPosition(offset + pos);
            clipsRecycler.scrollBy(pos, 0);
        }
    }

    public void showClipWithIcon(final PickerRange info, int drawableId) {
        showClipWithIcons(info, drawableId, drawableId);
    }

    /**
     * Applies a new range to the existing overlay; does nothing until showClip has created one
     * with a model.
     */
    public void setClipModels(final PickerRange info) {
        if (chooseView == null || chooseView.getData() == null) {
            return;
        }

        if (isFitInView(info)) {
            // Leading offset is set first so that the adapter lays out its spacer before the
            // delayed refreshClip measures positions.
            adapter.setOffset((int) ((getParentWidth() - timeToDistance(info.duration)) / 2f));
        } else {
            adapter.setOffset(getParentWidth() / 2);
        }
        // Posted with a 1 ms delay so the offset change is laid out before applyClip reads item
        // positions.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshClip(info);
            }
        }, 1);
        // Callback hears the new range at once, before the overlay is moved.
        onChosenRangeChanged(chooseView, info.start, info.duration, true);
    }

    private void refreshClip(PickerRange info) {
        applyClip(info, true);
    }

    /**
     * Copies every field of info into the overlay's live model, resizes the overlay, then scrolls
     * the strip so the target time moves to where the overlay now sits. onLeft picks which edge
     * the indicator marks in lock mode.
     */
    private void applyClip(PickerRange info, boolean onLeft) {
        PickerRange model = chooseView.getData();
        model.start = info.start;
        model.index = info.index;
        model.duration = info.duration;
        model.minDuration = info.minDuration;
        model.maxDuration = info.maxDuration;
        chooseView.setChosenTime(model.duration);
        chooseView.updateTimeText(model.duration, onLeft);

        // Time now under the screen centre; the scroll below is the distance from it to the
        // target.
        float curTime = getCenterPointTime();
        // Target is the range midpoint when it fits (centred overlay) and the start when it does
        // not (overlay's left edge at the centre).
        long time = isFitInView(model) ? model.start + model.duration / 2 : model.start;
        float offset = timeToDistance((long) (time - curTime));
        if (isFitInView(model)) {
            // lockMode is true during this scroll so that onRecyclerViewScrolled recomputes the
            // range start from the overlay instead of moving the overlay.
            lockMode = true;
            int pos = (int) ((getParentWidth() - timeToDistance(model.duration)) / 2f);
            chooseView.setContentLeftPos(pos);
            if (onLeft) {
                indicator.setIndicatorPos(pos);
            } else {
                indicator.setIndicatorPos(pos + chooseView.getContentChooseWith());
            }
            clipsRecycler.scrollBy((int) offset, 0);
        } else {
            // Locked just for the scroll below, then unlocked about a frame later so later scrolls
            // carry the overlay with the strip again.
            lockMode = true;
            int pos = getParentWidth() / 2;
            chooseView.setContentLeftPos(pos);
            indicator.setIndicatorPos(pos);
            clipsRecycler.scrollBy((int) offset, 0);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    lockMode = false;
                }
            }, 16);
        }
    }

    public void setPlayVisible(boolean visible) {
        playContainer.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setTimeVisible(boolean visible) {
        timeContainer.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Whether the strip shows the frames of the clips (else its cells stay blank).
     */
    public void setThumbnailEnabled(boolean enabled) {
        adapter.setThumbnailEnabled(enabled);
    }

    public void setPerItemTime(long itemTime) {
        perItemTime = itemTime;
    }

    /**
     * Rebinds the strip to a new clip list and recomputes totalDuration, skipping null entries. An
     * existing range is then forced to be at least 0.5 s long and to lie within the new total, and
     * the overlay is moved to its start's x.
     */
    public void resetClipModels(List<EditClipModel> clipModels) {
        this.clipModels = clipModels;
        adapter.bind(this, this.clipModels);
        adapter.notifyDataSetChanged();
        totalDuration = 0;
        for (EditClipModel wrapper : this.clipModels) {
            if (wrapper != null) {
                totalDuration += wrapper.getDuration();
            }
        }
        if (chooseView != null) {
            PickerRange model = chooseView.getData();
            if (model.start > totalDuration) {
                // A start past the end becomes the last half second; with 10 s total and start 11
                // s the range becomes 9.5 s to 10 s.
                model.start = totalDuration - TimeUtils.secondsToUs(0.5f);
                model.duration = TimeUtils.secondsToUs(0.5f);
            }
            if (model.duration < TimeUtils.secondsToUs(0.5f)) {
                model.duration = TimeUtils.secondsToUs(0.5f);
            }
            if(model.duration > totalDuration) {
                model.duration = totalDuration;
            }
            // Applied after the duration cap so the end never passes the total; 10 s total, start
            // 8 s and 3 s long gives start 7 s.
            if (model.start + model.duration > totalDuration) {
                model.start = totalDuration - model.duration;
            }
            chooseView.updateFromPosition(computeCurrentX(model.start));
        }
    }

    /**
     * Unlike resetClipModels, this releases the old clips' resources first and leaves the range
     * overlay as it is.
     */
    public void setClipModelsReset(List<EditClipModel> clipModels) {
        releaseClips();
        this.clipModels = clipModels;
        adapter.bind(this, this.clipModels);
        adapter.notifyDataSetChanged();
        long duration = 0;
        for (EditClipModel wrapper : this.clipModels) {
            if (wrapper != null) {
                duration += wrapper.getDuration();
            }
        }
        totalDuration = duration;
    }

    /**
     * Either way the scroll runs after pending layout: after 100 ms when delay is set, else on the
     * next message-queue turn.
     */
    public void scrollToStart(boolean delay) {
        if (delay) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    clipsRecycler.scrollToPosition(0);
                }
            }, 100);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    clipsRecycler.scrollToPosition(0);
                }
            });
        }
    }

    /**
     * Registers this view for progress and status callbacks; a null player is stored but nothing
     * is registered.
     */
    public void setPlayer(IPlayer player) {
        this.player = player;
        if (this.player != null) {
            this.player.addListener(this);
        }
    }

    public IPlayer getPlayer() {
        return player;
    }

    public void setShouldShowIndicatorTime(boolean shouldShowIndicatorTime) {
        this.shouldShowIndicatorTime = shouldShowIndicatorTime;
    }

    public void setShouldShowCurrentTime(boolean shouldShowCurrentTime) {
        this.shouldShowCurrentTime = shouldShowCurrentTime;
        // Showing the current time also makes the whole time row visible.
        if (shouldShowCurrentTime) {
            setTimeVisible(true);
        }
    }

    private void removeChoosesFromContainer() {
        for (int i = 0; i < clipContainer.getChildCount(); i++) {
            View child = clipContainer.getChildAt(i);
            if (child instanceof TimePickerChoose) {
                clipContainer.removeView(child);
                // Removing a child shifts the later ones down, so the index is stepped back to
                // check the child that moved into this slot.
                i--;
            }
        }
    }

    /**
     * Inserts view at the indicator's index so the indicator stays drawn above it. With no
     * indicator the fallback uses wrap-content width and inserts before the last child, or at the
     * end when the container is empty, since index -1 appends.
     */
    protected void addViewBeforeIndicator(View view, int width) {
        int count = clipContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = clipContainer.getChildAt(i);
            if (child instanceof TimePickerIndicator) {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                lp.gravity = Gravity.CENTER_VERTICAL;
                lp.width = width;
                clipContainer.addView(view, i, lp);
                return;
            }
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        clipContainer.addView(view, clipContainer.getChildCount() - 1, lp);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            // The indicator is laid out and redrawn again when this view is shown, as its position
            // may have changed while it was hidden.
            indicator.requestLayout();
            indicator.invalidate();
        }
    }

    public void setOnChosenTimeChangedListener(EditCallback listener) {
        chosenTimeListener = listener;
    }

    public List<EditClipModel> getChosenClipWrappers() {
        return null;
    }

    public long getChosenStart() {
        // Reads the start from the overlay's on-screen left edge through computeTimeAtX, not from
        // the stored model; 0 when there is no overlay.
        return getStartTimeOf(chooseView);
    }

    public long getChosenEnd() {
        // Needs an overlay: getEndTimeOf reads its chosen time directly.
        TimePickerChoose choose = chooseView;
        return getEndTimeOf(choose);
    }

    /**
     * Sets the layer on every non-null clip and redraws all cells; an empty or null list does
     * nothing.
     */
    public void applyToClips(int layer) {
        if (!MiscUtils.isEmpty(clipModels)) {
            for (EditClipModel wrapper : clipModels) {
                if (wrapper != null) {
                    wrapper.setLayer(layer);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    public long getChosenDuration() {
        if (chooseView != null) {
            TimePickerChoose choose = chooseView;
            return getDurationOf(choose);
        }
        return 0;
    }

    /**
     * Wires this view as the overlay's choose and handle listener before binding the model, so the
     * first callbacks already reach this class.
     */
    protected TimePickerChoose createChoose(PickerRange model) {
        TimePickerChoose choose = new TimePickerChoose(getContext());
        choose.setChooseListener(this);
        choose.setHandleButtonActiveListener(this);
        choose.bind(this, model);
        return choose;
    }

    /**
     * Clamps the duration to the model's bounds, checking the maximum first, then reapplies the
     * range; with min 1 s and max 15 s, 20 s becomes 15 s. Nothing happens without an overlay.
     */
    public void setChosenTime(long chosenTime) {
        PickerRange model = getChoosedModel();
        if (model != null) {
            if (chosenTime > model.maxDuration) {
                model.duration = model.maxDuration;
            } else if (chosenTime < model.minDuration) {
                model.duration = model.minDuration;
            } else {
                model.duration = chosenTime;
            }
            setClipModels(model);
        }
    }

    /**
     * Brings the strip or the indicator to a time. Before the strip is measured positions are
     * unknown, so a smooth scroll by the full distance of time is posted instead.
     */
    public void updateIndicatorTime(final long time) {
        if (clipsRecycler.getMeasuredWidth() <= 0) {
            final float distance = timeToDistance(time);
            post(new Runnable() {
                @Override
                public void run() {
                    clipsRecycler.smoothScrollBy((int) distance, 0);
                }
            });
        } else {
            // Screen distance between the time's x and the indicator; positive when that time is
            // still to the right of the indicator.
            float gapLength = computeCurrentX(time) - indicator.getAbsLeft();
            Logger.log("TimePicker", "updateDistanceIndicatorTime - " + time + " lastTouched - "
                    + lastTouched + "  gapLength = " + gapLength + " mVIndicator.getAbsLeft() = "
                    + indicator.getAbsLeft() + "  computeCurrentX(time) = " + computeCurrentX(time)
                    + "; time: " + time);
            // Locked: the strip stays still and the indicator walks to the time. The callback is
            // only told while a finger is down.
            if (lockMode) {
                indicator.setIndicatorPos(computeCurrentX(time));
                long start = getCurrentTime();
                if (chosenTimeListener != null && lastTouched) {
                    chosenTimeListener.onTimeChanged(start);
                }
            } else {
                // Smooth scroll only when moving forward past the first 0.05 s. A backward jump,
                // such as a loop to the start, snaps at once.
                if (time > 50000 && !(gapLength < 0)) {
                    clipsRecycler.smoothScrollBy((int) gapLength, 0);
                } else {
                    clipsRecycler.scrollBy((int) gapLength, 0);
                }
            }
        }
    }

    /**
     * Maps a time to a screen x. The anchor is the first visible real cell: position 0 and the
     * last position are spacer cells and are skipped by taking the next position. Cell i starts at
     * time (i - 1) × getTimePerItem. With cell 2 at x = 50 and 1 s per cell, time 1.5 s maps to 50
     * plus half a cell width.
     */
    public float computeCurrentX(long time) {
        int itemIndex = ((LinearLayoutManager) clipsRecycler.getLayoutManager()).findFirstVisibleItemPosition();
        View itemView = clipsRecycler.getLayoutManager().findViewByPosition(itemIndex);
        if (itemIndex == -1 || itemIndex == 0 || itemIndex == clipsRecycler.getAdapter().getItemCount() - 1) {
            itemView = clipsRecycler.getLayoutManager().findViewByPosition(++itemIndex);
        }
        final float itemPos;
        final long itemTime;
        // No anchor laid out yet: time 0 is taken to be at the screen centre.
        if (itemView == null) {
            itemPos = ScreenUtils.getScreenWidth() / 2;
            itemTime = 0;
        } else {
            itemPos = itemView.getX();
            itemTime = (itemIndex - 1) * getTimePerItem();
        }
        return itemPos + timeToDistance(time - itemTime);
    }

    /**
     * Time under the centre of this view, worked out from the same anchor cell; returns 0 when no
     * anchor cell is laid out.
     */
    int getCenterPointTime() {
        int itemIndex = ((LinearLayoutManager) clipsRecycler.getLayoutManager()).findFirstVisibleItemPosition();
        View itemView = clipsRecycler.getLayoutManager().findViewByPosition(itemIndex);
        if (itemIndex == -1 || itemIndex == 0 || itemIndex == clipsRecycler.getAdapter().getItemCount() - 1) {
            itemView = clipsRecycler.getLayoutManager().findViewByPosition(++itemIndex);
        }
        // Despite its name, this holds microseconds per pixel: time per cell divided by cell
        // width.
        float pxPerSecond = getTimePerItem() * 1.0f / PickerDefaults.ITEM_WIDTH;
        int computeTime = 0;
        if (itemView != null) {
            float itemPos = itemView.getX();
            long itemTime = (itemIndex - 1) * getTimePerItem();
            float screenHalf = getWidth() / 2;
            float gapPx = screenHalf - itemPos;
            computeTime = (int) (itemTime + gapPx * pxPerSecond);
        }
        return computeTime;
    }

    protected long getTimePerItem() {
        // An explicit perItemTime wins; otherwise clips longer than PickerDefaults.LONG_THRESHOLD
        // get the long per-cell time so the strip stays shorter.
        return perItemTime == -1 ? (totalDuration > PickerDefaults.LONG_THRESHOLD ? PickerDefaults.LONG_ITEM_TIME : PickerDefaults.SHORT_ITEM_TIME) : perItemTime;
    }

    public PickerRange getChoosedModel() {
        return chooseView != null ? chooseView.getData() : null;
    }

    public long getStartTimeOf(TimePickerChoose choose) {
        return choose == null ? 0 : computeTimeAtX(choose.getContentLeftPos());
    }

    /**
     * Maps a screen x back to a time using the same anchor item as computeCurrentX. With item 3
     * at x = 200 and 2 s per item, x = 200 gives 4 s, and x < 200 gives an earlier time.
     */
    public long computeTimeAtX(float toX) {
        int itemIndex = ((LinearLayoutManager) clipsRecycler.getLayoutManager()).findFirstVisibleItemPosition();
        View itemView = clipsRecycler.getLayoutManager().findViewByPosition(itemIndex);
        if (itemIndex == -1 || itemIndex == 0 || itemIndex == clipsRecycler.getAdapter().getItemCount() - 1) {
            itemView = clipsRecycler.getLayoutManager().findViewByPosition(++itemIndex);
        }
        final float itemPos;
        final float itemTime;
        if (itemView == null) {
            itemPos = ScreenUtils.getScreenWidth() / 2;
            itemTime = 0;
        } else {
            itemPos = itemView.getX();
            itemTime = (itemIndex - 1) * getTimePerItem();
        }
        // Positive when toX lies left of the anchor, which makes the result earlier than the
        // anchor's time.
        float gapMicro = (itemPos - toX) * getTimePerItem() / PickerDefaults.ITEM_WIDTH;
        final float computeTime = itemTime - gapMicro;
        Logger.log("TimePicker", "computeTime-itemIndex: " + itemIndex
                + ", itemPos: " + itemPos + ", toX: " + toX
                + ", itemTime: " + itemTime + ", gapTime: " + gapMicro
                + ", computeTime: " + computeTime);
        return (long) (itemTime - gapMicro);
    }

    public long getEndTimeOf(TimePickerChoose choose) {
        return getStartTimeOf(choose) + choose.getChosenTime();
    }

    public long getDurationOf(TimePickerChoose choose) {
        return choose.getChosenTime();
    }

    /**
     * Linear mapping, so one cell width equals getTimePerItem of time.
     */
    public float timeToDistance(long time) {
        return time * PickerDefaults.ITEM_WIDTH / getTimePerItem();
    }

    public long distanceToTime(float distance) {
        // A distance exactly equal to the summed clip width maps to totalDuration, so the full
        // width gives the whole length instead of a truncated value.
        return distance == getTotalValidWidth() ? totalDuration : (long) (distance * getTimePerItem() / PickerDefaults.ITEM_WIDTH);
    }

    /**
     * Adds each non-null clip's width. The compound assignment into an int truncates after each
     * clip, so the sum can fall slightly under the exact width.
     */
    private float getTotalValidWidth() {
        int totalWidth = 0;
        if (clipModels != null) {
            for (int i = 0; i < clipModels.size(); i++) {
                EditClipModel clipWrapper = clipModels.get(i);
                if (clipWrapper != null) {
                    totalWidth += (clipWrapper.getDuration() * 1.0f / getTimePerItem()) * PickerDefaults.ITEM_WIDTH;
                }
            }
        }
        return totalWidth;
    }

    /**
     * Only sets the flag and button and asks the player to prepare; onStatusChanged sets isPlaying
     * again once PLAYING is reported.
     */
    public void play() {
        if (player != null) {
            isPlaying = true;
            updatePlayButton(true);
            player.prepare();
        }
    }

    /**
     * Disposes the stored subscription before pausing the player. The button is updated here at
     * once rather than waiting for the status callback.
     */
    public void pause() {
        isPlaying = false;
        pauseRequested = true;
        if (disposable != null) {
            disposable.dispose();
        }
        if (player != null) {
            player.pause();
        }
        updatePlayButton(false);
    }

    protected void updatePlayButton(boolean isPlaying) {
        playButton.setImageResource(isPlaying ? R.drawable.publish_pausebig : R.drawable.publish_playbig);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.picker_play_container) {
            togglePlay(v);
        }
    }

    public void togglePlay(View view) {
        if (isPlaying) {
            pause();
        } else {
            play();
        }
    }

    /**
     * Updates the time text on every tick. A change of status to PLAYING is accepted only on the
     * second tick that shows it, and the indicator moves only on ticks where the status matches.
     * After a pause, the first two PLAYING ticks update the text, the third moves the indicator.
     */
    @Override
    public void onProgress(final long position) {
        if (released) {
            return;
        }
        setCurrentTimeText(position);
        // The player must be set here; progress only arrives from a player registered through
        // setPlayer.
        if (playerStatus != player.getStatus() && player.getStatus() == IPlayer.PlayerStatus.PLAYING) {
            if (sameStatusCount < 1) {
                sameStatusCount++;
            } else {
                playerStatus = player.getStatus();
            }
        } else {
            sameStatusCount = 0;
            playerStatus = player.getStatus();
            Logger.log("TimePicker", "onPositionChanged-position: " + position + ", realPosition: " + position + ", isPlaying: " + isPlaying);
            if (isPlaying) {
                // Posted because the callback may come off the main thread, and
                // updateIndicatorTime scrolls views.
                FireApplication.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        updateIndicatorTime(position);
                    }
                });
            }
        }
    }

    protected void setCurrentTimeText(long position) {
        currentTimeText.setText(TimeFormat.format(TimeUtils.usToMs(position)));
    }

    @Override
    public void onStatusChanged(IPlayer.PlayerStatus status) {
        switch (status) {
            case PLAYING:
                // Button changes are posted to the main thread; the flag is set at once so the
                // next onProgress already sees it.
                FireApplication.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        updatePlayButton(true);
                    }
                });
                // Stops any fling so a scroll left from the user does not fight the indicator
                // updates during playback.
                clipsRecycler.stopScroll();
                isPlaying = true;
                Logger.log("TimePicker", "onStatusChanged-isPlaying: " + isPlaying);
                break;
            case PAUSED:
            case STOPPED:
            case FINISHED:
                FireApplication.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        updatePlayButton(false);
                    }
                });
                isPlaying = false;
                Logger.log("TimePicker", "onStatusChanged-isPlaying: " + isPlaying);
                break;
            default:
                break;
        }
    }

    /**
     * Turns the overlay off for input. dispatchTouchEvent checks isEnabled, so handle presses are
     * no longer routed to the buttons either.
     */
    public void lockChoose() {
        chooseView.setEnabled(false);
        chooseView.setClickable(false);
        chooseView.setFocusable(false);
        chooseView.setFocusableInTouchMode(false);
        chooseView.setTouchIntercept(true);
        chooseView.setHandleButtonStyle(true);
    }

    public void hideIndicator() {
        indicator.setVisibility(INVISIBLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes pending edge-scroll messages so the handler does not keep stepping a detached
        // view.
        stopEdgeScroll(true);
    }

    @Override
    public void onActiveChanged(TimePickerHandleButton button, boolean active) {
    }

    /**
     * Forwards the overlay's active state, which onHandleMove raises on reaching the shortest or
     * longest allowed range.
     */
    public void onChooseActiveChanged(TimePickerChoose choose, boolean active) {
        if (chosenTimeListener != null) {
            chosenTimeListener.onChooseActiveChanged(choose, active);
        }
    }

    @Override
    public void onHandleStateChanged(TimePickerChoose choose, TimePickerHandleButton button, boolean onLeft, final boolean active) {
        if (isPlaying) {
            pause();
        }
        if (active) {
            activeHandleButton = button;
            setChooseSelected(choose, true);
        } else {
            stopEdgeScroll(true);
            checkLockMode(onLeft);
        }

        if (chosenTimeListener != null) {
            // Scrolling state is told 50 ms later, and the listener is checked again because it
            // may be cleared in the meantime.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (chosenTimeListener != null)
                        chosenTimeListener.onScrollingChanged(active);
                }
            }, 50);
        }
    }

    /**
     * Lock mode off: only re-centre the indicator. A range that fits locks, anchored on the handle
     * just released. One that does not fit unlocks if it was locked, else is just re-centred.
     */
    protected void checkLockMode(boolean onLeft) {
        Logger.log("TimePicker", "checkLockMode - " + onLeft);
        if (!lockModeEnabled) {
            goBackToCenter();
        } else if (isChooseCentered()) {
            lockWithAnchor(onLeft);
        } else {
            if (lockMode) {
                unlockWithAnchor(onLeft);
            } else {
                goBackToCenter();
            }
        }
    }

    @Override
    public void onChosenRangeChanged(final TimePickerChoose choose, long chosen, long duration, boolean isProgress) {
        if (isProgress) {
            updateChosenTimeText(duration);
        }

        if (chosenTimeListener != null && !MiscUtils.isEmpty(clipModels)) {
            long chosenPoint = 0;
            EditClipModel chosenEdited = null;
            List<EditClipModel> edited = new ArrayList<>();
            if (null != chooseView) {
                EditClipModel clipWrapper = clipModels.get(0).copy();
                chosenPoint += duration;
                clipWrapper.setDuration(duration);
                clipWrapper.setStart(Math.min(Math.max(0, chosen), totalDuration - duration));
                if (choose == chooseView) {
                    chosenEdited = clipWrapper;
                }
                edited.add(clipWrapper);
            }
            // Reported only for the current overlay and a positive duration; without an overlay
            // chosenEdited stays null and nothing is sent.
            if ((chosenPoint > 0 || chooseView == null) && chosenEdited != null) {
                chosenTimeListener.onClipsChanged(edited, chosenEdited, isProgress);
            }
        }
    }

    @Override
    public void onHandleDragged(TimePickerChoose choose, boolean onLeft, float distance) {
        boolean front = true;
        //更新指示器
        updateChooseIndicator(choose, onLeft, true);
        if (chooseView != null) {
            float position = chooseView.getContentLeftPos();
            int center = getParentWidth() / 2;
            if (!onLeft) {
                position = chooseView.getContentRightPos();
            }
            // Past the centre the distance is taken from the right side and front turns false,
            // which tells the handler which way to step.
            if (position > center) {
                position = getParentWidth() - position;
                front = false;
            }
            Logger.log("TimePicker", "onHandleMoved：" + position + "," + chooseView.getContentLeftPos() + "," + chooseView.getContentRightPos());
            // The left handle starts edge scrolling a quarter thumb further out than the right
            // one.
            final float threshold = onLeft ? thumbSize * 1.25f : thumbSize;
            if (position > threshold) {
                stopEdgeScroll(false);
            } else {
                startEdgeScroll(getEdgeScrollSpeed(position, threshold), onLeft, front);
            }
        }
    }

    /**
     * Bands of the threshold: under 30% fast, under 70% medium, else slow. With a threshold of 100
     * px, an edge 20 px from the side gets the fast step.
     */
    private int getEdgeScrollSpeed(float position, float threshold) {
        if (position < 0.3f * threshold) {
            return fastScrollStep;
        } else if (position < 0.7f * threshold) {
            return mediumScrollStep;
        } else {
            return slowScrollStep;
        }
    }

    @SuppressLint("HandlerLeak")
    protected final Handler edgeScrollHandler = new Handler() {

        private boolean fromStart;
        private boolean forward;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!edgeScrolling || chooseView == null) {
                return;
            }
            if (msg.what == 1) {
                fromStart = msg.arg1 == 1;
                forward = msg.arg2 == 1;
                sendEmptyMessageDelayed(2, 3);
            } else if (msg.what == 2) {
                // Step sign follows forward, then clampEdgeDistance cuts it at the clip ends or
                // the shortest range; a step cut to 0 ends edge scrolling.
                int distance = forward ? -edgeScrollDistance : edgeScrollDistance;
                final float distance2 = clampEdgeDistance(distance, chooseView, fromStart, forward);
                if (distance2 != 0) {
                    float wannaDragged = fromStart ? -distance2 : distance2;
                    // The clamped step goes through the same onHandleMove limits as a drag, the
                    // overlay applies what it accepts, and the strip scrolls by that amount so the
                    // handle stays under the finger while the range grows.
                    float consumed = onHandleMove(chooseView, wannaDragged, fromStart);
                    float moved = chooseView.applyDistance(consumed);
                    float movedOfScreen = -moved;
                    if (!fromStart) {//非左滑更新位置
                        // When the end handle is stepped, the overlay itself also shifts by the
                        // moved amount.
                        chooseView.setX(chooseView.getX() - moved);
                        movedOfScreen = moved;
                    }
                    updateChooseIndicator(chooseView, fromStart, true);
                    clipsRecycler.scrollBy((int) movedOfScreen, 0);
                    sendEmptyMessageDelayed(2, 3);
                } else {
                    stopEdgeScroll(true);
                }
            } else if (msg.what == 3) {
                removeCallbacksAndMessages(null);
            }
        }
    };
    /**
     * Current step in pixels; 0 when edge scrolling is stopped.
     */
    protected int edgeScrollDistance;

    private void startEdgeScroll(int speed, boolean fromStart, boolean forward) {
        Logger.log("TimePicker", "exitEdgeScroll：" + speed + "," + fromStart + "," + forward);
        // Restarts only when the speed changes or nothing is running, so repeated drag events do
        // not re-queue the start message. A change of direction alone at the same speed keeps the
        // old direction.
        if (edgeScrollDistance != speed || !edgeScrolling) {
            // Drops pending steps so that the old and new loops never tick at the same time.
            edgeScrollHandler.removeMessages(2);
            edgeScrolling = true;
            edgeScrollDistance = speed;
            Message message = Message.obtain(edgeScrollHandler, 1, fromStart ? 1 : 0, forward ? 1 : 0);
            edgeScrollHandler.sendMessageDelayed(message, 0);
        }
    }

    /**
     * clearAll drops every message and queues a 3; otherwise only pending start and step messages
     * are removed. Both reset the flag and step.
     */
    public void stopEdgeScroll(boolean clearAll) {
        Logger.log("TimePicker", "exitEdgeScroll：" + clearAll);
        if (clearAll) {
            edgeScrollHandler.removeCallbacksAndMessages(null);
            edgeScrollHandler.sendEmptyMessage(3);
        } else if (edgeScrolling) {
            edgeScrollHandler.removeMessages(1);
            edgeScrollHandler.removeMessages(2);
        }
        edgeScrolling = false;
        edgeScrollDistance = 0;
    }

    @Override
    public void onLockChanged(TimePickerChoose choose, boolean lock) {
        if (lock) {
            // A locked overlay is drawn above its siblings.
            bringChildToFront(choose);
        }
    }

    private boolean isChooseCentered() {
        return chooseView != null && isFitInView(chooseView.getData());
    }

    private boolean isFitInView(PickerRange model) {
        // A range fits when lock mode is allowed and its duration is no longer than the time
        // covered by validWidth minus both handles.
        return lockModeEnabled && model != null && model.duration <= distanceToTime(validWidth - TimePickerChoose.doubleHandleWidth);
    }

    private void lockWithAnchor(final boolean anchor) {
        // An overlay not yet measured has no content width, so locking waits one message-queue
        // turn.
        boolean isNew = chooseView.getContentChooseWith() <= 0;
        if (isNew) {
            post(new Runnable() {
                @Override
                public void run() {
                    applyLockMode(true, anchor);
                }
            });
        } else {
            applyLockMode(true, anchor);
        }
    }

    private void unlockWithAnchor(boolean anchor) {
        applyLockMode(false, anchor);
    }

    /**
     * Sets lock state on the overlay and here, then moves the strip's leading offset. Locking
     * posts applyClip with a copy of the range taken now, so the posted call restores these
     * values; unlocking moves the overlay by the offset change and re-centres the indicator.
     */
    protected void applyLockMode(final boolean lock, final boolean anchor) {//anchor true则以开始边为定位点
        if (chooseView != null) {
            chooseView.setLockMode(lock);
            lockMode = lock;
            int offset = computeLockOffset(lock);
            final PickerRange model = chooseView.getData().copy();
            if (lock) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        applyClip(model, anchor);
                    }
                });
            } else {
                // The overlay is only moved when the leading spacer cell is laid out, as only then
                // does the offset change move the content under it.
                if (clipsRecycler.getLayoutManager().findViewByPosition(0) != null && chooseView != null) {
                    chooseView.setX(offset + chooseView.getX());
                }
                goBackToCenter();
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A new size changes every centred position, so the current lock state is applied again,
        // anchored on the start edge.
        if (changed) {
            applyLockMode(lockMode, true);
        }
    }

    private int getParentWidth() {
        // Before the first layout the width is 0, so the screen width stands in for the parent
        // width.
        return getWidth() > 0 ? getWidth() : ScreenUtils.getScreenWidth();
    }

    /**
     * Sets the adapter's leading offset for the lock state and returns how far it moved, using the
     * value the adapter reports. With a 1080 px parent, a 600 px range and an old offset of 540,
     * locking gives 240 and returns -300.
     */
    protected int computeLockOffset(boolean lock) {
        int offset = lock ? (int) ((getParentWidth() - chooseView.getContentChooseWith()) / 2f) : getParentWidth() / 2;
        int oldOffset = adapter.getOffset();
        adapter.setOffset(offset);
        offset = adapter.getOffset() - oldOffset;
        return offset;
    }

    protected float getContentRight() {
        // x of the last, spacer cell, which marks the end of the content; Float.MAX_VALUE when
        // that cell is not laid out.
        final View view = clipsRecycler.getLayoutManager().findViewByPosition(clipsRecycler.getAdapter().getItemCount() - 1);
        final float right;
        if (view != null) {
            right = view.getX();
        } else {
            long currentTime = getCurrentTime();
            int indicatorPos = indicator.getIndicatorPos();
            right = Float.MAX_VALUE;
        }
        return right;
    }

    public long getCurrentTime() {
        // Time under the indicator's position.
        return computeTimeAtX(indicator.getIndicatorPos());
    }

    protected void setChooseSelected(TimePickerChoose choose, boolean selected) {
        // Locks or unlocks the overlay; a selected one is raised, then the indicator and play
        // button above it.
        choose.setLocked(selected);
        if (selected) {
            choose.bringToFront();
            indicator.bringToFront();
            playContainer.bringToFront();
        }
    }

    private void onProgressSeek(long time, boolean isProgress) {
        // Negative times become 0. The player seeks only for user-driven changes while stopped,
        // but the callback always hears the time.
        long currentTime = time >= 0 ? time : 0;
        Logger.log("TimePicker", "currentTime = " + currentTime + " needSeek = " + isProgress
                + " isPlaying: " + isPlaying);
        if (!isPlaying && player != null && isProgress) {
            player.seekTo(currentTime);
            Logger.log("TimePicker", "mPlayer.seekTo(currentTime) " + currentTime);
        }
        if (chosenTimeListener != null) {
            chosenTimeListener.onTimeChanged(currentTime);
        }
    }

    /**
     * dx = 0 is ignored. Free mode moves the overlay opposite to the scroll so it stays on the
     * same time. Locked or edge scrolling keeps it on screen and reads the new start from its left
     * edge. The duration label follows the content and the indicator time is reported.
     */
    protected void onRecyclerViewScrolled(int dx, boolean isProgress) {
        Logger.log("TimePicker", "onRecyclerViewScrolled - " + dx + " - " + isProgress);
        if (dx == 0) {
            return;
        }

        if (chooseView != null) {
            if (!edgeScrolling && !lockMode) {
                chooseView.setX(chooseView.getX() - dx);
            } else {
                PickerRange range = chooseView.getData();
                float leftPos = chooseView.getContentLeftPos();
                range.start = computeTimeAtX(leftPos);
                onChosenRangeChanged(chooseView, chooseView.getStart(), chooseView.getChosenTime(), true);
            }
        }

        chosenTimeText.setX(chosenTimeText.getX() - dx);
        long currentTime = getCurrentTime();
        updateIndicatorTimeText(currentTime);

        onProgressSeek(currentTime, isProgress);
    }

    private void updateIndicatorTimeText(long time) {
        if (shouldShowIndicatorTime) {
            // Seconds with one decimal and a trailing double quote, using the default locale;
            // 1,500,000 µs shows 1.5".
            indicatorTimeText.setText(String.format("%.1f\"", time * 1.0f / 1E06F));
        }
    }

    private void updateChosenTimeText(long time) {
        // Only after a handle has been pressed and when current time is enabled; the label is
        // centred on that handle.
        if (activeHandleButton != null && shouldShowCurrentTime) {
            chosenTimeText.setText(String.format("%.1f\"", time * 1.0f / 1E06F));
            float x = ViewUtils.getCenterX(activeHandleButton) - chosenTimeText.getMeasuredWidth() / 2f;
            chosenTimeText.setX(x);
            if (chosenTimeText.getVisibility() != VISIBLE) {
                chosenTimeText.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Moves the indicator back to the screen centre and scrolls the strip by the same gap, so the
     * time under the indicator is kept. With the indicator at 600 and centre at 520, the strip
     * scrolls 80 px. Does nothing before measure.
     */
    public void goBackToCenter() {
        if (getMeasuredWidth() > 0) {
            int gap = indicator.getAbsLeft() - indicatorCenterX;
            Logger.log("TimePicker", "goBackCenter - " + gap + " " + indicator.getAbsLeft());
            indicator.setAbsLeft(indicatorCenterX);
            clipsRecycler.scrollBy(gap, 0);
        }
    }

    /**
     * True when the leading spacer cell is the first visible one.
     */
    private boolean getFirstSpaceVisibility() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) clipsRecycler.getLayoutManager();
        return layoutManager.findFirstVisibleItemPosition() == 0;
    }

    /**
     * True when the trailing spacer cell is visible.
     */
    private boolean getLastSpaceVisibility() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) clipsRecycler.getLayoutManager();
        return layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1;
    }

    private class ChosenScrollListener extends RecyclerView.OnScrollListener {
        private int scrollState = RecyclerView.SCROLL_STATE_IDLE;
        /**
         * True from a drag start until the strip comes to rest, so a fling after a drag still
         * counts as user-driven and seeks the player.
         */
        private boolean wasDragging = false;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Runs before any external listener, so that one sees the updated range and indicator.
            onRecyclerViewScrolled(dx, wasDragging);
            if (externalScrollListener != null) {
                externalScrollListener.onScrolled(recyclerView, dx, dy);
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            scrollState = newState;
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                wasDragging = true;
                // Pauses the player directly; isPlaying follows through onStatusChanged.
                if (player != null && player.isPlaying()) {
                    player.pause();
                }
                if (!lockMode || chooseView == null) {
                    return;
                }
                float contentLeftPos = chooseView.getContentLeftPos();
                // In lock mode, an indicator more than half its width away from the range's left
                // edge snaps to that edge and the player seeks there before the drag moves
                // anything.
                if (indicator.getAbsLeft() > contentLeftPos + indicator.getMeasuredWidth() / 2 || indicator.getAbsLeft() < contentLeftPos - indicator.getMeasuredWidth() / 2) {
                    indicator.setAbsLeft(contentLeftPos);
                    long time = computeTimeAtX(contentLeftPos);
                    Logger.log("TimePicker", "onScrollStateChanged - state: " + newState + ", indicator left: " + time);
                    if (player != null) {
                        player.seekTo(time);
                    }
                    if (chosenTimeListener != null) {
                        chosenTimeListener.onTimeChanged(time);
                    }
                }
            } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                wasDragging = false;
            }
        }
    }

    @Override
    public float onHandleMove(TimePickerChoose choose, float distance, boolean onLeft) {
        if (onLeft) {
            if (distance >= 0) {
                float selectedWidth = timeToDistance(choose.getChosenTime());
                // Left edge moving right shrinks the range; with 300 px chosen and a 100 px
                // minimum, a 250 px move becomes 200 px.
                if (selectedWidth - distance < choose.getMinDistance()) {//剩余长度小于阈值时制止并且收缩
                    distance = selectedWidth - choose.getMinDistance();
                    onChooseActiveChanged(choose, true);
                }
            } else {
                //时间止步于视频头
                float leftX = choose.getContentLeftPos();
                final View startView = clipsRecycler.getLayoutManager().findViewByPosition(1);
                float allowed = distance;
                if (startView != null) {
                    float maxDragLeft = startView.getX();
                    if (leftX + distance < maxDragLeft) {
                        allowed = Math.max(distance, maxDragLeft - leftX);
                    }
                }
                // The max-duration limit is negative here: with 14 s chosen, a 15 s maximum and 2
                // s worth asked, only 1 s worth is allowed.
                if (choose.getChosenTime() + distanceToTime(-distance) > choose.getData().maxDuration) {
                    float maxDistance = timeToDistance(choose.getChosenTime() - choose.getData().maxDuration);
                    if (maxDistance > allowed) {//开始active scroll
                        onChooseActiveChanged(choose, false);
                    }
                    allowed = Math.max(allowed, maxDistance);
                }
                distance = allowed;
            }
        } else {
            if (distance >= 0) {//向右移动右边界到最大值
                float rightX = choose.getContentRightPos();
                final View endView = clipsRecycler.getLayoutManager().findViewByPosition(clipsRecycler.getAdapter().getItemCount() - 1);
                float allowed = distance;
                if (endView != null) {
                    float maxDragRight = endView.getX();
                    if (rightX + distance > maxDragRight) {
                        allowed = Math.min(distance, maxDragRight - rightX);
                    }
                }
                // Mirrors the left case; maxDistance is 0 once the range is already at its
                // maximum, which also reports not active.
                if (choose.getChosenTime() + distanceToTime(distance) > choose.getData().maxDuration) {
                    float maxDistance = timeToDistance(choose.getData().maxDuration - choose.getChosenTime());
                    if (maxDistance == 0 || maxDistance <= allowed) {
                        onChooseActiveChanged(choose, false);
                    }
                    allowed = Math.min(allowed, maxDistance);
                }
                distance = allowed;
            } else {//向左移动右边界
                float selectedWidth = timeToDistance(choose.getChosenTime());
                // Right edge moving left shrinks the range, limited to the minimum width as on the
                // left.
                if (selectedWidth + distance < choose.getMinDistance()) {//剩余长度小于阈值时制止并且收缩
                    onChooseActiveChanged(choose, true);
                    distance = choose.getMinDistance() - selectedWidth;
                }
            }
        }
        return distance;
    }

    /**
     * Writes the overlay's on-screen start and duration into its model, moves the indicator onto
     * the dragged edge when updateOnly is set, and seeks to that edge's time as user input.
     */
    private void updateChooseIndicator(TimePickerChoose choose, boolean onLeft, boolean updateOnly) {
        //更新指示器
        PickerRange choosedModel = choose.getData();
        if (choosedModel != null) {
            choosedModel.start = getStartTimeOf(choose);
            choosedModel.duration = getDurationOf(choose);
            long indicatorTime;
            if (onLeft) {
                if (updateOnly) {
                    indicator.setAbsLeft(choose.getContentLeftPos());
                }
                indicatorTime = choosedModel.start;
            } else {
                if (updateOnly) {
                    indicator.setAbsRight(choose.getContentRightPos());
                }
                indicatorTime = choosedModel.start + choosedModel.duration;
            }
            Logger.log("TimePicker", "setIndicatorTimeChange: -->" + indicatorTime + " - " + indicator.getAbsLeft() + " getRight = " + chooseView.getContentRightPos());
            onProgressSeek(indicatorTime, true);
        }
    }

    /**
     * Edge-scroll version of onHandleMove's limits, applied to a signed step: the start handle
     * stops at the first real cell or the shortest range, the end handle at the trailing spacer or
     * the shortest range.
     */
    private float clampEdgeDistance(float position, TimePickerChoose choose, boolean fromStart, boolean forward) {
        if (fromStart) {
            if (forward) {
                float leftX = choose.getContentLeftPos();
                final float maxDragLeft;
                final View startView = clipsRecycler.getLayoutManager().findViewByPosition(1);
                if (startView != null) {
                    maxDragLeft = startView.getX();
                    if (leftX + position < maxDragLeft) {
                        position = maxDragLeft - leftX;
                    }
                }
            } else {
                float chosenWidth = choose.getContentChooseWith();
                if (chosenWidth - position < choose.getMinDistance()) {//剩余长度小于阈值时制止滚动，允许收缩
                    position = chosenWidth - choose.getMinDistance();
                }
            }
        } else {
            if (forward) {
                float chosenWidth = choose.getContentChooseWith();
                if (chosenWidth + position < choose.getMinDistance()) {//剩余长度小于阈值时制止滚动，允许收缩
                    position = choose.getMinDistance() - chosenWidth;
                }
            } else {
                float rightX = choose.getContentRightPos();
                final float maxDragRight;
                final View endView = clipsRecycler.getLayoutManager().findViewByPosition(clipsRecycler.getAdapter().getItemCount() - 1);
                if (endView != null) {
                    maxDragRight = endView.getX();
                    if (rightX + position > maxDragRight) {
                        position = maxDragRight - rightX;
                    }
                }
            }
        }
        return position;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The touch state, a handle's drag included, is reported only when it changes. lastTouched
        // also gates onTimeChanged in updateIndicatorTime.
        boolean touched = ev.getAction() != MotionEvent.ACTION_UP
                && ev.getAction() != MotionEvent.ACTION_CANCEL;
        if (touched != lastTouched) {
            if (chosenTimeListener != null) {
                chosenTimeListener.onTouchStateChanged(touched);
            }
        }
        lastTouched = touched;
        if (chooseView != null && chooseView.isEnabled()) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                Rect rectLeft = new Rect();
                Rect rectRight = new Rect();
                chooseView.getLeftButton().getGlobalVisibleRect(rectLeft);
                chooseView.getRightButton().getGlobalVisibleRect(rectRight);
                rectLeft.left = rectLeft.left - TimePickerChoose.contentOffset;
                rectLeft.right = rectLeft.right + TimePickerChoose.contentOffset;
                rectRight.left = rectRight.left - TimePickerChoose.contentOffset;
                rectRight.right = rectRight.right + TimePickerChoose.contentOffset;

                if (ViewUtils.contains(rectLeft, ev.getRawX(), ev.getRawY())) {
                    chooseView.getLeftButton().dispatchTouchEvent(ev);
                    touchedButtonIndex = 1;
                    return true;
                }
                if (ViewUtils.contains(rectRight, ev.getRawX(), ev.getRawY())) {
                    chooseView.getRightButton().dispatchTouchEvent(ev);
                    touchedButtonIndex = 2;
                    return true;
                }
            } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                if (touchedButtonIndex == 1) {
                    chooseView.getLeftButton().dispatchTouchEvent(ev);
                    return true;
                }
                if (touchedButtonIndex == 2) {
                    chooseView.getRightButton().dispatchTouchEvent(ev);
                    return true;
                }
            } else {
                if (touchedButtonIndex == 1) {
                    chooseView.getLeftButton().dispatchTouchEvent(ev);
                } else if (touchedButtonIndex == 2) {
                    chooseView.getRightButton().dispatchTouchEvent(ev);
                }
                touchedButtonIndex = 0;
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Captured handle: 0 none, 1 left, 2 right.
     */
    private int touchedButtonIndex = 0;
    /**
     * Whether a finger was down at the last event; set by dispatchTouchEvent.
     */
    private boolean lastTouched = false;
    /**
     * Extra listener that ChosenScrollListener forwards onScrolled to, when one is set.
     */
    private RecyclerView.OnScrollListener externalScrollListener;

    public void setLockModeEnabled(boolean enabled, boolean apply) {
        lockModeEnabled = enabled;
        if (apply) {
            // Locks when enabled and either not yet measured, since the fit test needs a width, or
            // the range fits; otherwise unlocks. Both anchor on the start edge.
            if (enabled && (getMeasuredWidth() <= 0 || isChooseCentered())) {
                lockWithAnchor(true);
            } else {
                unlockWithAnchor(true);
            }
        }
    }

    public boolean isEdgeScrolling() {
        return edgeScrolling;
    }

    public Handler getEdgeScrollHandler() {
        return edgeScrollHandler;
    }

    /**
     * Releases each clip's resources; the list itself is kept.
     */
    private void releaseClips() {
        if (clipModels != null) {
            for (EditClipModel clipWrapper : clipModels) {
                if (clipWrapper != null && clipWrapper.clip != null) {
                    clipWrapper.clip.release();
                }
            }
        }
    }

    public void release() {
        // Set before the clips are freed so a progress callback arriving now stops at once.
        released = true;
        releaseClips();
    }
}
