/*
 * Shows a template's shots as a horizontal strip of cards, counts the editable shots still lacking
 * a local clip, and hands user actions to a MenuActionListener. The presenter drives it through
 * onTemplateChanged, which builds the layout manager and adapter and must come before any
 * scrolling, and through onItemUpdated, which swaps in one item and recounts. Player progress and
 * seek callbacks map the play time to an item index that is highlighted and scrolled into view.
 * Actions are gated by the record state from the event bus and by the strip's scroll state. A long
 * press lifts a floating copy of a card that is dropped either on the delete area or back in
 * place.
 */
package com.tencent.firevideo.modules.publish.ui.composition.template;

import com.tencent.firevideo.common.utils.resource.ResourceUtils;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.anim.SimpleAnimationListener;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.library.time.TimeUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.publish.report.PublishReporter;
import com.tencent.firevideo.modules.publish.common.PublishContext;
import com.tencent.firevideo.modules.publish.util.TemplateUtils;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplate;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplateItem;
import com.tencent.firevideo.common.global.eventbus.GlobalEventBus;
import com.tencent.firevideo.modules.publish.ui.videorecord.event.RecordStateEvent;
import com.tencent.firevideo.modules.publish.ui.view.AlphaTarget;
import com.tencent.firevideo.modules.publish.ui.view.TemplateAlphaView;
import com.tencent.firevideo.modules.view.fontview.DINAlternateBoldTextView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.fenvavex.videocore.play.IPlayer;

/**
 * Acts as both the presenter's view and the adapter's item listener, so clicks, focus and long
 * presses from the cards all arrive here.
 */
public class TemplateCompositionVideosMenu extends ConstraintLayout implements
        TemplateCompositionContract.TemplateCompositionView,
        TemplateEditAdapter.ItemActionListener {

    @BindView(R.id.age)
    ImageView mLookBackIv;
    @BindView(R.id.agf)
    TextView mLookBackTv;
    @BindView(R.id.agi)
    ImageView mToBeAddedIv;
    @BindView(R.id.agj)
    TextView mToBeAddedTv;
    @BindView(R.id.agk)
    DINAlternateBoldTextView mCountTv;
    @BindView(R.id.agl)
    RecyclerView mEditRv;
    @BindView(R.id.agb)
    ImageView mBottomBgIv;
    @BindView(R.id.agg)
    ImageView mTipsIv;
    @BindView(R.id.agh)
    TextView mTipsTv;
    @BindView(R.id.agm)
    ImageView mDimLeftIv;
    @BindView(R.id.agn)
    ImageView mDimRightIv;
    @BindView(R.id.aga)
    ImageView mDeleteBgIv;
    @BindView(R.id.agc)
    ImageView mDeleteIv;
    @BindView(R.id.agd)
    TextView mDeleteTv;

    /**
     * Read once when the class loads and passed as the last argument of every AlphaTarget built in
     * handleItemClick.
     */
    private static final int ITEM_SPACING = ResourceUtils.getDimensionPixelSize(R.dimen.cc);

    /**
     * Built in setTemplate; scrolling and item callbacks assume setTemplate has already run.
     */
    private TemplateEditAdapter adapter;

    private TemplateCenterLayoutManager layoutManager;
    /**
     * Created only once, so repeated template changes do not stack a second divider drawing on the
     * strip.
     */
    private DotDividerDecoration decoration;
    private MenuActionListener menuActionListener;

    private TemplateCompositionTouchView touchView;

    /**
     * Reused across clicks; only its rect is replaced with the clicked card's on-screen bounds.
     */
    private AlphaTarget alphaTarget;

    private ITemplate template;

    /**
     * Rebuilt whenever the template object is replaced, and passed to every report call.
     */
    private PublishContext.TemplateReportParams reportParams;

    private String area;

    /**
     * True between onSeekStart and onSeekEnd; while set, progress updates do not move the
     * highlight.
     */
    private boolean seeking = false;
    /**
     * Last progress in milliseconds, kept so onSeekEnd can re-map it after the seek.
     */
    private long playTime = 0L;
    private int shotSize;
    /**
     * Starts at -1 so the first progress callback always highlights an item.
     */
    private int lastPlayingIndex = -1;
    /**
     * -1 means no card has been focused yet; used after the to-be-added count fades in.
     */
    private int focusedPosition = -1;
    /**
     * Updated from RecordStateEvent; while false, isActionEnabled refuses every action.
     */
    private boolean recordIdle = true;
    /**
     * Mirrors whether the strip is mid-scroll, so item clicks can be ignored during a fling.
     */
    private boolean scrolling = false;

    public TemplateCompositionVideosMenu(Context context) {
        super(context);
        init();
    }

    public TemplateCompositionVideosMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TemplateCompositionVideosMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init() {
        // Inflating with this view as root attaches the layout's children here, which must happen
        // before ButterKnife binds the fields.
        inflate(getContext(), R.layout.lg, this);
        ButterKnife.bind(this);
        // Consumes every touch on the bottom background so it does not fall through to views
        // beneath the menu.
        mBottomBgIv.setOnTouchListener((view1, motionEvent) -> true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        GlobalEventBus.register(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        GlobalEventBus.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering on detach stops record events from reaching a view that is off screen.
        GlobalEventBus.unregister(this);
    }

    public void attachPresenter(TemplateCompositionContract.TemplateCompositionPresenter presenter) {
        presenter.attachView(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecordStateChange(RecordStateEvent event) {
        switch (event.getState()) {
            case 102:
            case 103:
                recordIdle = false;
                break;
            default:
                recordIdle = true;
                break;
        }
    }

    private void setTemplate(ITemplate template) {
        this.template = template;
        // The template type is turned into a string by concatenation for the report parameters.
        reportParams = new PublishContext.TemplateReportParams(this.template.templateId(), this.template.type() +
                "", this.template.categoryId());
        layoutManager = new TemplateCenterLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        mEditRv.setLayoutManager(layoutManager);
        adapter = new TemplateEditAdapter(getContext());
        mEditRv.setAdapter(adapter);
        adapter.setItemActionListener(this);
        if (decoration == null) {
            decoration = new DotDividerDecoration(DensityUtils.dipToPx(getContext(), 14));
            mEditRv.addItemDecoration(decoration);
        }
        // A zero change duration makes per-item refreshes, such as moving the playing highlight,
        // redraw at once instead of cross-fading.
        mEditRv.getItemAnimator().setChangeDuration(0);

        // With no vid there is nothing to preview, so the look-back button and label are dimmed to
        // half alpha and disabled.
        if (ResourceUtils.isEmpty(this.template.getVid())) {
            mLookBackIv.setAlpha(0.5f);
            mLookBackIv.setEnabled(false);
            mLookBackTv.setAlpha(0.5f);
            mLookBackTv.setEnabled(false);
        }

        adapter.setTemplate(this.template);
        mEditRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Both positions come from fully visible cards; a card only partly on screen does
                // not count as reached.
                int firstVisiblePos = layoutManager.findFirstCompletelyVisibleItemPosition();
                int lastVisiblePos = layoutManager.findLastCompletelyVisibleItemPosition();
                // 判断是否已经滑到最后
                if (lastVisiblePos == layoutManager.getItemCount() - 1) {
                    mDimRightIv.setVisibility(INVISIBLE);
                } else {
                    mDimRightIv.setVisibility(VISIBLE);
                }

                if (firstVisiblePos != 0) {
                    mDimLeftIv.setVisibility(VISIBLE);
                } else {
                    mDimLeftIv.setVisibility(INVISIBLE);
                }

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Read from the strip itself rather than newState, so any non-idle state counts as
                // scrolling.
                scrolling = mEditRv.getScrollState() != RecyclerView.SCROLL_STATE_IDLE;
            }
        });
    }

    public void setArea(String area) {
        this.area = area;
    }

    public int getShotSize() {
        return shotSize;
    }

    /**
     * Walks every item once, computing shotSize and the remaining count; for editable items A (no
     * clip), B (clip with empty localPath) and C (edited), the count is 2 and shotSize is 1.
     */
    private void refreshState() {
        if (template == null) {
            return;
        }
        shotSize = 0;
        int remainCount = 0;
        for (ITemplateItem templateItem : template.listAllItems()) {
            // An item still needs a clip only if it is editable and either has no clip or has a
            // clip whose local path is empty.
            boolean inNeed = templateItem.editable() && ((templateItem.videoClip() != null && TextUtils.isEmpty
                    (templateItem.
                            videoClip().localPath)) || templateItem.videoClip() == null);
            if (inNeed) {
                remainCount++;
            }

            boolean isEdited = templateItem.editable() && templateItem.edited();
            if (isEdited) {
                shotSize++;
            }
        }
        // onAllFilled fires on every refresh that finds nothing left, not only on the first one.
        if (remainCount == 0) {
            if (menuActionListener != null) {
                menuActionListener.onAllFilled();
            }
            updateToBeAdded(false, remainCount);
        } else {
            updateToBeAdded(true, remainCount);
        }
    }

    /**
     * Uses the text's visibility as the current state; if it already matches, only the count is
     * updated, otherwise the text and count fade over 500 ms.
     */
    private void updateToBeAdded(boolean show, int remainCount) {
        Animation anim;
        if (show) {
            if (mToBeAddedTv.getVisibility() == VISIBLE) {
                applyToBeAddedState(true, remainCount);
                return;
            } else {
                anim = new AlphaAnimation(0, 1);
            }
        } else {
            if (mToBeAddedTv.getVisibility() == GONE) {
                applyToBeAddedState(false, remainCount);
                return;
            } else {
                // The icon is hidden at once because the fade is attached only to the text and the
                // count.
                mToBeAddedIv.setVisibility(GONE);
                anim = new AlphaAnimation(1, 0);
            }
        }
        anim.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                applyToBeAddedState(show, remainCount);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // After hiding, the strip returns to the first card; after showing, it moves to
                // the focused card if there is one.
                if (!show) {
                    mEditRv.scrollToPosition(0);
                } else if (focusedPosition != -1) {
                    mEditRv.smoothScrollToPosition(focusedPosition);
                }
            }
        });
        mToBeAddedTv.setAnimation(anim);
        mCountTv.setAnimation(anim);
        anim.setDuration(500);
        // Keeps the final alpha after the fade instead of snapping back to the start value.
        anim.setFillAfter(true);
        anim.start();
    }

    /**
     * Hiding also clears the tips, since they share the bar whose background colour changes here.
     */
    private void applyToBeAddedState(boolean show, int remainCount) {
        if (show) {
            mBottomBgIv.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.g0));
            mToBeAddedIv.setVisibility(VISIBLE);
            mToBeAddedTv.setVisibility(VISIBLE);
            mCountTv.setVisibility(VISIBLE);
            mCountTv.setText(String.valueOf(remainCount));
        } else {
            mBottomBgIv.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.fz));
            mToBeAddedIv.setVisibility(GONE);
            mToBeAddedTv.setVisibility(GONE);
            mCountTv.setVisibility(GONE);
            mTipsIv.setVisibility(GONE);
            mTipsTv.setVisibility(GONE);
        }
    }

    /**
     * The delete area starts with its normal background; onMove switches it while a dragged card
     * hovers over it.
     */
    private void setDeleteVisible(boolean visible) {
        if (visible) {
            mDeleteBgIv.setVisibility(VISIBLE);
            mDeleteBgIv.setBackgroundResource(R.drawable.bm);
            mDeleteIv.setVisibility(VISIBLE);
            mDeleteTv.setVisibility(VISIBLE);
        } else {
            mDeleteBgIv.setVisibility(GONE);
            mDeleteIv.setVisibility(GONE);
            mDeleteTv.setVisibility(GONE);
        }
    }

    /**
     * Stopping any fling first keeps a user scroll from fighting the scroll toward the playing
     * card.
     */
    private void setPlayingTo(int position) {
        adapter.setPlayingPosition(position);
        if (mEditRv != null) {
            mEditRv.stopScroll();
            scrollToIfNeeded(position, true);
        }
    }

    /**
     * Scrolls only when the card is not fully visible: with cards 2 to 5 fully shown, position 7
     * scrolls and position 4 does nothing. Both callers pass true for force.
     */
    private void scrollToIfNeeded(int position, boolean force) {
        int firstVisiblePos = layoutManager.findFirstCompletelyVisibleItemPosition();
        int lastVisiblePos = layoutManager.findLastCompletelyVisibleItemPosition();
        if (position < firstVisiblePos || position > lastVisiblePos) {
            layoutManager.setSmoothCenterEnabled(force);
            mEditRv.smoothScrollToPosition(position);
        }
    }

    public void setMenuActionListener(MenuActionListener menuActionListener) {
        this.menuActionListener = menuActionListener;
    }

    /**
     * Needs a listener and an idle recorder; unless ignoreScroll is set, the strip must also be at
     * rest. lookBack ignores scrolling, item clicks do not.
     */
    private boolean isActionEnabled(boolean ignoreScroll) {
        boolean result = false;
        if (ignoreScroll) {
            if (menuActionListener != null && recordIdle) {
                result = true;
            }
        } else {
            if (menuActionListener != null && recordIdle && !scrolling) {
                result = true;
            }
        }
        return result;
    }

    @OnClick
    public void lookBack() {
        if (isActionEnabled(true)) {
            menuActionListener.onBeforeAction();
            menuActionListener.onTemplatePreview(template.getVid());
            PublishReporter.report(reportParams, area, "", 100201, -1);
        }
    }

    @Override
    public void onItemClick(ITemplateItem templateItem, int state, int position) {
        if (isActionEnabled(false)) {
            menuActionListener.onBeforeAction();
            int firstVisiblePos = layoutManager.findFirstCompletelyVisibleItemPosition();
            int lastVisiblePos = layoutManager.findLastCompletelyVisibleItemPosition();
            if (position < firstVisiblePos || position > lastVisiblePos) {
                layoutManager.setSmoothCenterEnabled(false);
                mEditRv.smoothScrollToPosition(position);
                mEditRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            // The listener removes itself on the first idle state, so it handles
                            // exactly one click.
                            mEditRv.removeOnScrollListener(this);
                            // Both edge fades are hidden before the card is used as an animation
                            // target.
                            mDimLeftIv.setVisibility(INVISIBLE);
                            mDimRightIv.setVisibility(INVISIBLE);
                            handleItemClick(templateItem, state, position);
                        }
                    }
                });
            } else {
                handleItemClick(templateItem, state, position);
            }
        }
    }

    @SuppressLint("SwitchIntDef")
    private void handleItemClick(ITemplateItem templateItem, int state, int position) {
        // A card that is not laid out has no holder, so the click is dropped.
        RecyclerView.ViewHolder holder = mEditRv.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            return;
        }
        TemplateCompositionItemView view = (TemplateCompositionItemView) holder.itemView;
        if (view != null) {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            if (alphaTarget == null) {
                alphaTarget = new AlphaTarget(null, rect, TemplateAlphaView.Shape.RECTANGULAR, ITEM_SPACING);
            } else {
                alphaTarget.rect = rect;
            }
            // State 2 crops and state 4 plays the sample, each with its own report; state 5 crops
            // editable items and plays the sample otherwise, without a report; other states do
            // nothing.
            switch (state) {
                case 2:
                    PublishReporter.report(reportParams, area, "", 101002, 1);
                    menuActionListener.onItemCrop(templateItem, alphaTarget);
                    break;
                case 4:
                    PublishReporter.report(reportParams, area, "", 101002, 2);
                    menuActionListener.onItemSamplePlay(templateItem, alphaTarget, template.videoRatio());
                    break;
                case 5:
                    if (templateItem.editable()) {
                        menuActionListener.onItemCrop(templateItem, alphaTarget);
                    } else {
                        menuActionListener.onItemSamplePlay(templateItem, alphaTarget, template.videoRatio());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onItemLongPress(ITemplateItem templateItem, TemplateCompositionItemView itemView) {
        PublishReporter.report(reportParams, area, "", 101003, -1);
        int state = itemView.getState();
        if (menuActionListener != null) {
            menuActionListener.onDragStart();
        }
        setDeleteVisible(true);
        // Disabling the menu and stopping the scroll holds the strip still while the copy is
        // dragged.
        setEnabled(false);
        mEditRv.stopScroll();
        // 设置drop view初始位置
        Rect viewRect = new Rect();
        itemView.getGlobalVisibleRect(viewRect);
        Rect root = new Rect();
        getGlobalVisibleRect(root);

        if (touchView == null) {
            touchView = new TemplateCompositionTouchView(getContext());
        }
        ViewGroup parent = (ViewGroup) getParent();
        parent.addView(touchView);
        // The copy shows the item's video path as its cover.
        touchView.setCover(templateItem.videoPath());
        LayoutParams layoutParams = new LayoutParams(itemView.getWidth(), itemView.getHeight());
        layoutParams.leftToLeft = getId();
        layoutParams.topToTop = getId();
        layoutParams.leftMargin = viewRect.left - root.left;
        layoutParams.topMargin = viewRect.top - root.top;
        touchView.setLayoutParams(layoutParams);
        touchView.setListener(new TemplateCompositionTouchView.TouchCallback() {
            @Override
            public void onMove() {
                if (isOverDelete()) {
                    mDeleteBgIv.setBackgroundResource(R.drawable.bn);
                } else {
                    mDeleteBgIv.setBackgroundResource(R.drawable.bm);
                }
            }

            // Dropping deletes the item or restores the saved state; either way the copy is
            // removed, the delete area hidden, the menu re-enabled and the cards refreshed.
            @Override
            public void onUp() {
                if (isOverDelete()) {
                    if (menuActionListener != null) {
                        menuActionListener.onItemDelete(templateItem);
                    }
                } else {
                    itemView.setState(state);
                }
                if (menuActionListener != null) {
                    menuActionListener.onDragEnd();
                }
                ((ViewGroup) getParent()).removeView(touchView);
                touchView.clearListener();
                // Cleared so the next long press builds a fresh touch view.
                touchView = null;
                setDeleteVisible(false);
                setEnabled(true);
                adapter.refreshItems();
            }
        });
    }

    /**
     * The menu's height without the delete area.
     */
    public int getVideoChooseMenuHeight() {
        return getHeight() - mDeleteBgIv.getHeight();
    }

    /**
     * Only the copy's vertical centre is checked against the bottom edge of the delete background:
     * a copy spanning 400 to 600 has centre 500, which counts as over a delete area ending at 520.
     */
    private boolean isOverDelete() {
        Rect rect = new Rect();
        touchView.getGlobalVisibleRect(rect);
        int centerY = (rect.top + rect.bottom) / 2;
        Rect rect2 = new Rect();
        mDeleteBgIv.getGlobalVisibleRect(rect2);
        if (centerY < rect2.bottom) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onItemFocus(ITemplateItem templateItem, int position) {
        focusedPosition = position;
        if (menuActionListener != null) {
            menuActionListener.onItemIdChanged(templateItem.itemId());
        }
        String tips = templateItem.getTips();
        if (ResourceUtils.isEmpty(tips)) {
            mTipsTv.setVisibility(GONE);
            mTipsIv.setVisibility(GONE);
        } else {
            mTipsTv.setText(tips);
            mTipsTv.setVisibility(VISIBLE);
            mTipsIv.setVisibility(VISIBLE);
        }

        mEditRv.stopScroll();
        scrollToIfNeeded(position, true);
    }

    @Override
    public void onSurfaceReady(Surface surface, IPlayer mediaPlayer, FrameLayout playerCover) {

    }

    @Override
    public void onProgress(long progress, IPlayer.PlayerStatus status) {
        playTime = TimeUtils.usToMs(progress);
        if (template != null && !seeking) {
            int position = TemplateUtils.getItemIndexAt(playTime, template);
            if (lastPlayingIndex != position) {
                setPlayingTo(position);
                lastPlayingIndex = position;
            }
        }
    }

    @Override
    public void onSeekStart(SeekBar seekBar) {
        seeking = true;
    }

    @Override
    public void onSeekEnd(SeekBar seekBar) {
        seeking = false;
        if (template != null) {
            setPlayingTo(TemplateUtils.getItemIndexAt(playTime, template));
        }
    }

    @Override
    public void onTemplateChanged(ITemplate template) {
        setTemplate(template);
        refreshState();
    }

    @Override
    public void onItemUpdated(int itemId, int index, ITemplate template) {
        if (template != null) {
            this.template = template;
            reportParams = new PublishContext.TemplateReportParams(this.template.templateId(), this.template.type()
                    + "", this.template.categoryId());
            adapter.updateItem(this.template.obtainItem(itemId), index);
            refreshState();
        }
    }

    @Override
    public void onDataChanged() {

    }

    /**
     * Callbacks for this menu's actions; in the shown click paths onBeforeAction always runs
     * before a preview, crop or sample-play request.
     */
    public interface MenuActionListener {
        void onAllFilled();

        void onBeforeAction();

        void onItemDelete(ITemplateItem item);

        void onTemplatePreview(String vid);

        void onItemIdChanged(int itemId);

        void onItemCrop(ITemplateItem templateItem, AlphaTarget target);

        void onItemSamplePlay(ITemplateItem templateItem, AlphaTarget target, float ratio);

        /**
         * onDragStart and onDragEnd bracket each long-press drag, with any deletion reported in
         * between.
         */
        void onDragStart();

        void onDragEnd();
    }

    /**
     * Draws a line with a centred dot in each gap between cards, and a shorter line ending in a
     * larger dot after the last card.
     */
    public class DotDividerDecoration extends RecyclerView.ItemDecoration {
        private Paint paint;
        private int dotRadius;
        private int spacing;
        private int lineInset;
        private int lastDotSize;

        /**
         * spacing is in pixels; the dot radius, stroke, line inset and last-dot size are 2, 1, 2
         * and 6 dp.
         */
        private DotDividerDecoration(int spacing) {
            this.spacing = spacing;
            this.dotRadius = DensityUtils.dipToPx(getContext(), 2);
            paint = new Paint();
            paint.setColor(ContextCompat.getColor(getContext(), R.color.d));
            paint.setStrokeWidth(DensityUtils.dipToPx(getContext(), 1));
            paint.setAntiAlias(true);
            lineInset = DensityUtils.dipToPx(FireApplication.getAppContext(), 2);
            lastDotSize = DensityUtils.dipToPx(getContext(), 6);
        }


        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                int orientation = ((LinearLayoutManager) layoutManager).getOrientation();
                if (parent.getChildAdapterPosition(view) > 0) {
                    if (orientation == LinearLayoutManager.HORIZONTAL) {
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
            drawDividers(c, parent);
        }

        /**
         * The line sits at half the padded height and starts at the card's right edge plus margin
         * and translation: a card ending at 200 with 40 px spacing gives a line from 200 to 240
         * and a dot at 220.
         */
        private void drawDividers(Canvas c, RecyclerView parent) {
            final int top = parent.getPaddingTop();
            final int bottom = parent.getHeight() - parent.getPaddingBottom();
            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount - 1; i++) {
                final View child = parent.getChildAt(i);
                if (child != null) {
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                    final int start = child.getRight() + params.rightMargin +
                            Math.round(child.getTranslationX());
                    final int end = start + spacing;

                    final int height = bottom - top;
                    c.drawLine(start, height / 2, end, height / 2, paint);
                    c.drawCircle(start + spacing / 2, height / 2, dotRadius, paint);
                }
            }

            // The tail line spans a quarter of the spacing plus the inset on both sides; with
            // start 200, spacing 40, inset 4 and a last-dot size of 12, it runs from 196 to 214
            // and a circle of radius 3 is drawn at 216.
            if (childCount > 0) {
                final View child = parent.getChildAt(childCount - 1);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                final int start = child.getRight() + params.rightMargin +
                        Math.round(child.getTranslationX());
                final int end = start + spacing;

                final int height = bottom - top;
                final int width = end - start;
                c.drawLine(start - lineInset, height / 2, start + width / 4f + lineInset, height / 2, paint);
                c.drawCircle(start + width / 4f + lastDotSize / 2f, height / 2f, lastDotSize / 4f, paint);
            }
        }
    }


}
