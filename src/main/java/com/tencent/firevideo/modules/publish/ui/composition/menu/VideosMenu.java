/*
 * A horizontal template-editing strip: it inflates its layout into itself, shows the template's
 * items in a horizontal RecyclerView joined by drawn connectors, and lets the user select items or
 * long-press and drag to reorder them. Selecting an item slides the per-item edit menu in over the
 * initial menu, and going back reverses it, using a paired out/in ValueAnimator that is rebuilt on
 * each switch. User actions go to a VideosMenuListener, guarded by a 200 ms click debounce. After
 * bindPlayer, player progress and seek events arrive through editCallback; they move the selection
 * highlight and spin the music icon. setTemplate must run before most other methods, because it
 * creates the adapter and sets the template and report params they read.
 */
package com.tencent.firevideo.modules.publish.ui.composition.menu;

import com.tencent.firevideo.common.utils.helper.DensityUtils;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.support.v7.widget.helper.RemoveItemTouchHelper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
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
import com.tencent.firevideo.common.base.model.music.request.MusicInfoRequest;
import com.tencent.firevideo.common.component.span.CustomTypefaceSpan;
import com.tencent.firevideo.common.utils.Logger;
import com.tencent.firevideo.common.utils.resource.ResourceUtils;
import com.tencent.firevideo.library.time.TimeUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.publish.PublishConstants;
import com.tencent.firevideo.modules.publish.report.PublishReporter;
import com.tencent.firevideo.modules.publish.common.PublishContext;
import com.tencent.firevideo.modules.publish.util.TemplateUtils;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplate;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplateItem;
import android.animation.AnimatorListenerAdapter;
import com.tencent.firevideo.modules.publish.ui.composition.CompositionContract;
import com.tencent.firevideo.modules.publish.ui.composition.TemplateItemAdapter;
import com.tencent.firevideo.modules.publish.ui.composition.TemplatesEditRecycleView;
import com.tencent.firevideo.modules.publish.ui.music.view.AutoRotateTXImageView;
import com.tencent.firevideo.modules.view.fontview.AssetsFontWrapper;
import com.tencent.firevideo.protocol.qqfire_jce.GetMusicInfoResponse;
import com.tencent.qqlive.model.AbstractModel;

import java.util.List;

import tv.fenvavex.videocore.play.IPlayer;

/**
 * Implements AbstractModel.IModelListener so that a MusicInfoRequest started in updateMusic
 * delivers its result to onLoadFinish.
 */
public class VideosMenu extends LinearLayout implements View.OnClickListener, CompositionMenu, AbstractModel.IModelListener {
    /**
     * Assigned only in initDurationView, so it stays null until bindPlayer runs, and also when the
     * layout has no view with that id.
     */
    protected TextView durationView;
    @BindView(R.id.afe)
    FrameLayout flMenuTitle;
    @BindView(R.id.afl)
    FrameLayout flMenus;
    @BindView(R.id.aft)
    protected LinearLayout llMenuEditVideo;
    @BindView(R.id.aff)
    protected TextView tvTemplateName;
    @BindView(R.id.afg)
    protected TextView tvAdd;
    @BindView(R.id.afi)
    LinearLayout llVideos;
    /**
     * Built in setTemplate from the template's id, type and category, and passed to every
     * PublishReporter call in this class.
     */
    public PublishContext.TemplateReportParams reportParams;
    protected TemplateItemAdapter adapter;
    @BindView(R.id.afk)
    protected TemplatesEditRecycleView rvItems;
    /**
     * A cubic Bezier with control points (0,0) and (0.58,1), which gives an ease-out curve. It
     * shapes only the translation; alpha follows the raw linear value.
     */
    protected Interpolator interpolator = PathInterpolatorCompat.create(0.0f, 0.0f, 0.58f, 1.0f);
    /**
     * outAnimator fades and slides the menu being left, and inAnimator does the same for the menu
     * being shown. switchMenu ends or cancels both before it replaces them.
     */
    protected ValueAnimator outAnimator, inAnimator;
    protected ITemplate template;
    protected ITemplateItem selectedItem; // 选择的Item
    protected MenuVisibilityListener visibilityListener;
    @BindView(R.id.aex)
    protected LinearLayout llMenu;// 初始状态菜单
    /**
     * The menu whose visibility resetMenu and the item-click handler check to decide whether to
     * animate back to llMenu. initViews and showItem set it to llMenuEditVideo.
     */
    protected LinearLayout currentMenu;
    ImageView musicPlaceholder;
    private Drawable menuIcon;
    AutoRotateTXImageView musicImage;
    TextView tvSecondAction;
    TextView tvFirstAction;
    RelativeLayout layoutThirdAction;
    /**
     * Created once and kept, so repeated setTemplate calls on the same RecyclerView do not stack
     * extra decorations.
     */
    private ConnectorDecoration connectorDecoration;
    /**
     * The last adapter position passed to updateSelection. Receiving the same index again, with no
     * change in selecting state, skips the scroll and re-mark work.
     */
    private int selectedIndex = 0;
    /**
     * Set by the touch listener in setTemplate: true while a gesture is in progress on rvItems,
     * false after ACTION_UP or ACTION_CANCEL.
     */
    private boolean touching = false;
    protected TextView tvTitle;
    protected VideosMenuListener menuListener;
    View musicView;

    /**
     * Two dp in pixels. The tail connector after the last item is extended by this amount at both
     * ends.
     */
    private int lineOffset = DensityUtils.dipToPx(FireApplication.getInstance(), 2.0f);
    /**
     * True when the latest switchMenu target was the edit menu, so onShown can repeat that
     * exposure report.
     */
    private boolean shouldReport;

    /**
     * Starts at construction time, so isClickAllowed returns false for the first 200 ms after the
     * view is created.
     */
    private long lastClickTime = System.currentTimeMillis();
    /**
     * Last playback position and status seen by onPlayProgress. onSeekEnd reuses them to recompute
     * the selection once seeking stops.
     */
    private long currentPosition = 0;
    private IPlayer.PlayerStatus playerStatus = IPlayer.PlayerStatus.PAUSED;
    /**
     * While true, progress updates still record the position and status but do not move the
     * selection.
     */
    private boolean seeking = false;
    /**
     * Set by the player callback. When it is non-empty, updateMusic shows it directly instead of
     * requesting music info.
     */
    private String thumbUrl;
    private RemoveItemTouchHelper itemTouchHelper;

    protected CompositionContract.PlayerBinding playerBinding;

    /**
     * Registered on the player binding in bindPlayer. Each callback only forwards to a protected
     * method of this class, so a subclass can change the reaction by overriding that method. The
     * progress position is converted with TimeUtils.usToMs before it reaches onPlayProgress.
     */
    private CompositionContract.CompositionEditCallback editCallback = new CompositionContract.EditorPlayerListenerAdapter() {
        @Override
        public void onProgress(long currentPosition, IPlayer.PlayerStatus code) {
            VideosMenu.this.onPlayProgress(TimeUtils.usToMs(currentPosition), code);
        }

        @Override
        public void onSeekStart(SeekBar seekBar) {
            VideosMenu.this.onSeekStart();
        }

        @Override
        public void onSeekEnd(SeekBar seekBar) {
            VideosMenu.this.onSeekEnd();
        }

        @Override
        public void onItemChanged(int position, ITemplate template) {
            VideosMenu.this.onItemChanged(position, template);
        }

        @Override
        public void onItemRemoved(int position, int realPosition, ITemplate template) {
            VideosMenu.this.onItemRemoved(position, realPosition, template);
        }

        @Override
        public void onItemsAdded(List<ITemplateItem> templateItems, ITemplate template) {
            VideosMenu.this.onItemsAdded(templateItems, template);
        }

        @Override
        public void onTemplateChanged(ITemplate template) {
            VideosMenu.this.onTemplateChanged(template);
        }

        @Override
        public void onThumbUrlChanged(String thumbUrl) {
            VideosMenu.this.thumbUrl = thumbUrl;
        }
    };

    /**
     * Response callback for the MusicInfoRequest registered in updateMusic. The response object is
     * cast to GetMusicInfoResponse.
     */
    @Override
    public void onLoadFinish(AbstractModel aLoader, int errCode, boolean isExpired, Object rspObj) {
        onMusicInfoLoaded(aLoader, errCode, isExpired, (GetMusicInfoResponse) rspObj);
    }

    /**
     * Receives the user's intents. Methods take template item ids, not adapter positions, and
     * onItemSelected receives -1 when the empty slot (a null item) was clicked.
     */
    public interface VideosMenuListener {

        void onLongPressDrag();

        void onItemSelected(int itemId);

        void onItemMoved(int srcItemId, int desItemId);

        void onItemsChanged(int currentSelectedId, List<ITemplateItem> items);

        void onCancelClicked();

        void onItemClipClicked(int itemId);

        void onStickerClicked();

        void onItemFrameClicked(int itemId);

        void onFilterClicked();

        void onItemDeleteClicked(int itemId);

        void onMusicClicked();

        void onConfirmClicked();

    }

    /**
     * Every constructor calls initViews, so the layout is inflated and bound before any other
     * method of this view can run.
     */
    public VideosMenu(Context context) {
        super(context);
        initViews();
    }

    public VideosMenu(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public VideosMenu(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * The layout must be inflated and bound before findViews looks up children. The edit menu is
     * the starting currentMenu.
     */
    private void initViews() {
        ButterKnife.bind(this, getView());
        findViews();
        currentMenu = llMenuEditVideo;
    }

    /**
     * The three action views all use this view as their click listener, and onClick routes them by
     * id. The drawable is loaded here for use as tvAdd's icon when the initial menu is shown.
     */
    protected void findViews() {
        llMenu = (LinearLayout) findViewById(R.id.aex);
        menuIcon = getResources().getDrawable(R.drawable.m4);

        tvFirstAction = (TextView) findViewById(R.id.afm);
        tvFirstAction.setOnClickListener(this);
        tvSecondAction = (TextView) findViewById(R.id.afn);
        tvSecondAction.setOnClickListener(this);
        layoutThirdAction = (RelativeLayout) findViewById(R.id.afo);
        layoutThirdAction.setOnClickListener(this);
        musicImage = (AutoRotateTXImageView) findViewById(R.id.zw);
        musicPlaceholder = (ImageView) findViewById(R.id.afr);
        musicView =  findViewById(R.id.afq);
        tvTitle = (TextView) findViewById(R.id.afs);
    }

    /**
     * Inflates with this view as the root, so the layout's children attach directly to it.
     */
    protected View getView() {
        return View.inflate(getContext(), R.layout.le, this);
    }


    /**
     * Rebuilds the layout manager, adapter and drag helper on every call; onTemplateChanged calls
     * it again for a new template. The context must be a FragmentActivity, because the adapter
     * constructor receives it through a cast.
     */
    protected void setTemplate(ITemplate template) {
        this.template = template;
        reportParams = new PublishContext.TemplateReportParams(template.templateId(), template.type() + "", template.categoryId());
        rvItems.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new TemplateItemAdapter((FragmentActivity) getContext(), rvItems);
        rvItems.setAdapter(adapter);
        if (connectorDecoration == null) {
            connectorDecoration = new ConnectorDecoration(DensityUtils.dipToPx(getContext(), 14.0f));
            rvItems.addItemDecoration(connectorDecoration);
        }
        // Setting the remove duration to zero makes a removed item vanish at once instead of
        // fading.
        rvItems.getItemAnimator().setRemoveDuration(0);
        rvItems.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // True for down and move events, false for up or cancel. Returning false leaves
                // the event to the RecyclerView, so scrolling and clicks still work.
                touching = !(event.getAction() == MotionEvent.ACTION_CANCEL
                        || event.getAction() == MotionEvent.ACTION_UP);
                return false;
            }
        });
        // The listener is told about the click only for the null item (sent as -1) or for an item
        // whose video clip has a non-empty local path. Separately, the null item returns to the
        // initial menu, while any other item goes through showItem.
        adapter.setItemClickListener((item, position) -> {
            if (menuListener != null) {
                if (item == null || (item.videoClip() != null && !TextUtils.isEmpty(item.videoClip().localPath))) {
                    menuListener.onItemSelected(item != null ? item.itemId() : -1);
                }
            }
            if (item == null && currentMenu != null) {
                cancelAnimations();
                switchMenu(llMenu, currentMenu, 1);
            } else {
                showItem(item);
            }
        });
        adapter.setTemplate(template);
        setTemplateName(template);
        showAddButton();
        setDuration(TimeUtils.toTimeString(template.durationMs()));
        initDragHelper();
    }

    /**
     * The index comes from obtainItemVideoIndex. A null item or a result of -1 slides back to the
     * initial menu; otherwise the edit menu is animated in only if it is not already visible. The
     * report uses index + 1, so no selection reports "0" and the first item reports "1".
     */
    protected void showItem(ITemplateItem selectedItem) {
        this.selectedItem = selectedItem;
        currentMenu = llMenuEditVideo;
        int index = this.selectedItem != null ? template.obtainItemVideoIndex(this.selectedItem.itemId()) : -1;
        if (index == -1) {
            cancelAnimations();
            switchMenu(llMenu, currentMenu, 1);
        } else if (currentMenu.getVisibility() != View.VISIBLE) {
            cancelAnimations();
            switchMenu(currentMenu, llMenu, 0);
        }
        PublishReporter.reportItemSelected(reportParams, index + 1 + "", 0);
    }

    /**
     * Default behaviour: the add button is always shown and the template name is hidden.
     */
    protected void showAddButton() {
        tvAdd.setVisibility(View.VISIBLE);
    }

    protected void setTemplateName(ITemplate template) {
        tvTemplateName.setVisibility(View.GONE);
    }

    /**
     * Allows a click only when more than 200 ms have passed since markClick. For example, a click
     * at 1000 ms followed by one at 1150 ms gives 150 and is rejected, while one at 1250 ms
     * passes.
     */
    protected boolean isClickAllowed() {
        return System.currentTimeMillis() - lastClickTime > 200;
    }

    protected void markClick() {
        lastClickTime = System.currentTimeMillis();
    }

    /**
     * The callback keeps dragItemId, targetItemId and the positions across the onMove calls of one
     * drag. clearView reports the result and resets them for the next drag.
     */
    private void initDragHelper() {
        RemoveItemTouchHelper.Callback callback = new RemoveItemTouchHelper.Callback() {
            int dragItemId = -1;
            int targetItemId = -1;
            int fromPosition = -1, toPosition = -1;

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Both drag and swipe flags cover all four directions. Swiping still never starts,
                // because isItemViewSwipeEnabled returns false.
                final int dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT | ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                return makeMovementFlags(dragFlags, dragFlags);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                if (dragItemId == -1) {
                    // Runs only on the first onMove of a drag. It takes the dragged item's id from
                    // the template list at the holder's adapter position, so the template order
                    // and the adapter order are expected to match when the drag starts.
                    dragItemId = template.listAllItems().get(viewHolder.getAdapterPosition()).itemId();
                    fromPosition = viewHolder.getAdapterPosition();
                }
                adapter.moveItem(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                // Read after moveItem, so it reflects the adapter's order after the move, not the
                // order before it.
                targetItemId = adapter.getItem(target.getAdapterPosition()).itemId();
                toPosition = target.getAdapterPosition();
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public long getAnimationDuration(
                    RecyclerView recyclerView, int animationType,
                    float animateDx, float animateDy) {
                // Animations of types other than drag run in zero time. A dropped drag item keeps
                // the default settle animation.
                return animationType != ItemTouchHelper.ANIMATION_TYPE_DRAG ? 0 :
                        super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
            }

            @Override
            public boolean isLongPressDragEnabled() {
                // Each query runs onDragStart's side effects (clearing the selection, resetting
                // the menu, notifying the listener) and then enables the drag.
                return onDragStart();
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                return false;
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                Logger.debug("DragMoveTag", "clearView - targetId = " + dragItemId);
                // A dragItemId of -1 means no onMove happened, so a long press with no movement
                // reports nothing.
                if (dragItemId == -1) {
                    // do nothing
                } else {
                    if (menuListener != null) {
                        menuListener.onItemMoved(dragItemId, targetItemId);
                        // Passes the dragged item's id as the current selection, together with the
                        // adapter's reordered list.
                        menuListener.onItemsChanged(dragItemId, adapter.getItems());
                    }
                }
                // Reset so that the next drag records a fresh dragged item on its first onMove.
                fromPosition = -1;
                toPosition = -1;
                dragItemId = -1;
            }
        };
        // A helper from an earlier template is detached first, so one drag moves an item once.
        if (itemTouchHelper != null) itemTouchHelper.attachToRecyclerView(null);
        itemTouchHelper = new RemoveItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(this.rvItems);
    }

    /**
     * Cancelling inAnimator runs its onAnimationCancel listener, which hides the outgoing menu
     * (unless it is llMenu) and shows the target menu. So a cancel jumps straight to the final
     * visibility.
     */
    protected void cancelAnimations() {
        if (inAnimator != null) {
            inAnimator.cancel();
        }
        if (outAnimator != null) {
            outAnimator.cancel();
        }
    }

    /**
     * Always returns true, so long-press dragging is never disabled. adapter must already exist,
     * which means setTemplate has run.
     */
    protected boolean onDragStart() {
        adapter.clearSelection();
        resetMenu();
        if (menuListener != null) {
            menuListener.onLongPressDrag();
        }
        return true;
    }

    protected void updateItem(int itemPosition, ITemplateItem item) {
        adapter.updateItem(itemPosition, item);
        Logger.debug("VideosMenu", "updateItem " + itemPosition);
    }

    private void setDuration(String duration) {
    }

    /**
     * Finds the item by itemId and uses its index in the template list as the adapter position to
     * scroll to and select. If no id matches, only selectedItem changes.
     */
    public void setSelectedVideo(ITemplateItem item) {
        selectedItem = item;
        int count = template.obtainItemsSize();
        List<ITemplateItem> allItems = template.listAllItems();
        for (int i = 0; i < count; i++) {
            ITemplateItem item2 = allItems.get(i);
            if (item2.itemId() == item.itemId()) {
                rvItems.scrollToPosition(i);
                adapter.selectItem(i);
            }
        }
    }

    public int getVideoSize() {
        return adapter.getItemCount();
    }

    public List<ITemplateItem> getVideoTemplateItems() {
        return adapter.getItems();
    }

    protected void removeItem(int position) {
        adapter.removeItem(position);
        resetMenu();
    }

    /**
     * The old item count becomes the selection index, and the scroll target is the template size
     * minus the number of new items. For example, with 3 existing items and 2 added, the template
     * size is 5, so the list scrolls to position 3 and position 3 is selected. The scroll runs 300
     * ms after setItems.
     */
    private void addItems(List<ITemplateItem> items) {
        int oldSelectedIndex = adapter.getItemCount();
        adapter.setItems(items);
        long totalDuration = 0;
        for (ITemplateItem item : template.listAllItems()) {
            totalDuration += item.durationMs();
        }
        setDuration(TimeUtils.toTimeString(totalDuration));
        rvItems.postDelayed(() -> {
            ((LinearLayoutManager) rvItems.getLayoutManager()).scrollToPositionWithOffset(template.obtainItemsSize() - items.size(), 0);
        }, 300);
        updateSelection(oldSelectedIndex, -1, false);
    }

    /**
     * changeState is computed before selectItem, so it compares the adapter's previous selecting
     * state with the new one. The scroll and highlight work runs only when the index or that state
     * changes. A positionMs of -1 is passed by addItems.
     */
    private void updateSelection(int index, long positionMs, boolean selecting) {
        boolean changeState = selecting != adapter.isSelecting();
        adapter.selectItem(index, positionMs, selecting);
        if (selectedIndex != index || changeState) {
            selectedIndex = index;
            if (rvItems != null) {
                rvItems.stopScroll();
                // 闲置的时候会自动调整位置
                if (rvItems.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    rvItems.smoothScrollToPosition(selectedIndex);
                    // 已经显示了的直接显示选择框
                    TemplateItemAdapter.ItemViewHolder holder = (TemplateItemAdapter.ItemViewHolder) rvItems.findViewHolderForAdapterPosition(selectedIndex);
                    if (holder != null) {
                        holder.markSelected();
                    } else {
                        adapter.notifyItemChanged(selectedIndex);
                    }
                }
            }
        }
    }

    /**
     * INVISIBLE keeps the views' layout space, so showing them again does not shift the layout.
     */
    @Override
    public void hideMenus() {
        flMenus.setVisibility(INVISIBLE);
        flMenuTitle.setVisibility(INVISIBLE);
        llVideos.setVisibility(INVISIBLE);
    }

    @Override
    public void showMenus() {
        flMenus.setVisibility(VISIBLE);
        flMenuTitle.setVisibility(VISIBLE);
        llVideos.setVisibility(VISIBLE);
        updateMusic();
    }

    /**
     * Registers editCallback so that playback progress, seeks and template edits reach this view,
     * then sets up the duration label.
     */
    public void bindPlayer(CompositionContract.PlayerBinding playerwrapper) {
        playerBinding = playerwrapper;
        playerBinding.addListener(editCallback);
        initDurationView();
    }

    /**
     * The label shows MAX_DURATION divided by 1000, and the span gives characters from index 2 to
     * the end the bold DIN typeface.
     */
    protected void initDurationView() {
        durationView = (TextView) findViewById(R.id.afh);
        if (durationView != null) {
            SpannableString spannableString = new SpannableString("" + PublishConstants.MAX_DURATION / 1000L + "");
            spannableString.setSpan(new CustomTypefaceSpan("DINAlternateBold", AssetsFontWrapper.getTypeface(AssetsFontWrapper.FONT_TYPE.enum_din_bold, 13)), 2, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            durationView.setText(spannableString);
            durationView.setVisibility(VISIBLE);
        }

    }

    /**
     * Requires the adapter from setTemplate. After the adapter is reset, the initial menu is
     * animated back only if the current menu is visible.
     */
    public void resetMenu() {
        this.adapter.reset();
        if (currentMenu != null && currentMenu.getVisibility() == View.VISIBLE) {
            cancelAnimations();
            switchMenu(llMenu, currentMenu, 1);
        }
    }

    /**
     * Type 1 returns to the initial menu with no delay; any other type shows the edit menu after
     * 60 ms. Previous animators are ended if they are running, so their listeners settle
     * visibility, and cancelled if they are idle. Timeline for type 0: out runs from 60 to 180 ms
     * and in from 180 to 300 ms.
     */
    protected void switchMenu(View targetMenu, View fromMenu, int type) {
        long startDelay = type == 1 ? 0 : 60;
        if (outAnimator != null && outAnimator.isRunning()) {
            outAnimator.end();
        } else if (outAnimator != null) {
            outAnimator.cancel();
        }
        if (inAnimator != null && inAnimator.isRunning()) {
            inAnimator.end();
        } else if (inAnimator != null) {
            inAnimator.cancel();
        }

        int targetOffset = 0, sourceOffset = 0;
        if (type == 1) {
            // For type 1 the outgoing menu slides down by its own height while it fades. For type
            // 0 the incoming menu starts one height below and rises to 0. For example, with a
            // height of 120 px, translation goes from 120 at value 0 down to 0 at value 1.
            targetOffset = -(targetMenu).getHeight();
            sourceOffset = fromMenu.getHeight();
        } else {
            targetOffset = (targetMenu).getHeight();
            sourceOffset = -fromMenu.getHeight();
        }
        // Setting a null interpolator makes ValueAnimator use linear timing. The ease-out curve is
        // applied by hand inside the update listener instead.
        outAnimator = ObjectAnimator.ofFloat(0, 1);
        outAnimator.setDuration(120).setStartDelay(startDelay);
        outAnimator.setInterpolator(null);
        // Copied into an effectively final local so that the lambda can capture it.
        int finalOffset = sourceOffset;
        outAnimator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            fromMenu.setAlpha(1 - value);
            fromMenu.setTranslationY(interpolator.getInterpolation(value) * finalOffset);
        });

        // animateViews creates inAnimator and may start outAnimator, so it must run before
        // inAnimator is configured below.
        animateViews(targetMenu, fromMenu, targetOffset);

        inAnimator.setStartDelay(startDelay + 120);
        inAnimator.setDuration(120).start();

        // Exposure is reported whenever the edit menu becomes the target. The flag is kept so that
        // onShown can report it again.
        shouldReport = targetMenu == llMenuEditVideo;
        reportIfNeeded();
    }

    private void reportIfNeeded() {
        if (shouldReport) {
            PublishReporter.reportExposure(reportParams, "", "", "");
        }
    }

    /**
     * llMenu is never faded or translated; only its visibility is set. The end and cancel
     * listeners both hide the outgoing menu (unless it is llMenu) and show the target, so a
     * cancelled switch still leaves a consistent state. tvAdd's label set here is what
     * onAddOrCancel checks later.
     */
    protected void animateViews(View targetMenu, View fromMenu, int offset) {
        inAnimator = ObjectAnimator.ofFloat(0, 1);
        inAnimator.setInterpolator(null);
        inAnimator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            if (targetMenu != llMenu) {
                targetMenu.setAlpha(value);
                targetMenu.setTranslationY(offset - interpolator.getInterpolation(value) * offset);
            }
        });
        inAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                targetMenu.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (fromMenu != llMenu) {
                    fromMenu.setVisibility(View.INVISIBLE);
                }

                targetMenu.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (fromMenu != llMenu) {
                    fromMenu.setVisibility(View.INVISIBLE);
                }

                targetMenu.setVisibility(View.VISIBLE);
            }
        });
        if (targetMenu != llMenu) {
            tvAdd.setText(R.string.bw);
            tvAdd.setCompoundDrawables(null, null, null, null);
            tvAdd.setVisibility(VISIBLE);
        } else {
            if (menuIcon != null) {
                // setCompoundDrawables draws nothing for a drawable without bounds, so its bounds
                // are set from its minimum size first.
                menuIcon.setBounds(0, 0, menuIcon.getMinimumWidth(), menuIcon.getMinimumHeight());
            }
            tvAdd.setCompoundDrawables(menuIcon, null, null, null);
            tvAdd.setVisibility(VISIBLE);
            tvAdd.setText(R.string.b5);
        }

        // outAnimator is started only when leaving a menu other than llMenu, so llMenu is never
        // faded out.
        if (fromMenu != llMenu) {
            outAnimator.start();
        }
    }

    /**
     * Routes clicks from the three action views that registered this listener in findViews.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.afm:
                onFirstActionClicked();
                break;
            case R.id.afn:
                onSecondActionClicked();
                break;
            case R.id.afo:
                onThirdActionClicked();
                break;
        }
    }

    public void setVisibilityChangedListener(MenuVisibilityListener listener) {
        this.visibilityListener = listener;
    }

    @OnClick
    public void onTvAddOrCancelClicked() {
        onAddOrCancel();
    }

    @OnClick
    public void onLlMenuClipClicked() {
        onClipClicked();
    }

    @OnClick
    public void onLlMenuFrameClicked() {
        onFrameClicked();
    }

    @OnClick
    public void onLlMenuDeleteClicked() {
        onDeleteClicked();
    }

    /**
     * Requires a listener and a passed debounce. The action handlers call markClick after acting,
     * so a second tap within 200 ms is ignored.
     */
    protected boolean isOperable() {
        return menuListener != null && isClickAllowed();
    }

    /**
     * The label is the b5 string only when animateViews last targeted the initial menu; that case
     * confirms, and any other label cancels. Both paths reset the menu even when the listener is
     * not called.
     */
    protected void onAddOrCancel() {
        if (tvAdd.getText().equals(getResources().getString(R.string.b5))) {
            PublishReporter.reportConfirm();
            confirmEdit();
        } else {
            cancelEdit();
        }
    }

    protected void confirmEdit() {
        if (isOperable()) {
            menuListener.onConfirmClicked();
        }
        resetMenu();
    }

    protected void cancelEdit() {
        if (isOperable()) {
            menuListener.onCancelClicked();
        }
        resetMenu();
    }

    private void onFirstActionClicked() {
        if (isOperable()) {
            PublishReporter.reportAction(reportParams, "");
            menuListener.onStickerClicked();
            markClick();
        }
    }

    protected void onSecondActionClicked() {
        if (isOperable()) {
            PublishReporter.reportAction(reportParams, "");
            menuListener.onFilterClicked();
            markClick();
        }
    }

    protected void onThirdActionClicked() {
        if (isOperable()) {
            PublishReporter.reportAction(reportParams, "");
            menuListener.onMusicClicked();
            markClick();
        }
    }

    /**
     * Reads selectedItem, so showItem or setSelectedVideo must have set it before these edit-menu
     * actions are used.
     */
    private void onClipClicked() {
        if (isOperable()) {
            PublishReporter.reportAction(reportParams, "");
            menuListener.onItemClipClicked(selectedItem.itemId());
            markClick();
        }
    }

    private void onFrameClicked() {
        if (isOperable()) {
            PublishReporter.reportAction(reportParams, "");
            menuListener.onItemFrameClicked(selectedItem.itemId());
            markClick();
        }
    }

    private void onDeleteClicked() {
        if (isOperable()) {
            PublishReporter.reportAction(reportParams, "");
            menuListener.onItemDeleteClicked(selectedItem.itemId());
            markClick();
        }
    }

    /**
     * Three cases. With no template music, the placeholder is shown. With a known thumbUrl, the
     * image is set directly. Otherwise, if the first audio has a music id, an asynchronous request
     * runs and its result arrives in onLoadFinish, while the image view is shown meanwhile.
     */
    public void updateMusic() {
        ITemplate template = this.template;
        if (template != null && template.templateAudio() != null && !ResourceUtils.isEmpty(template.templateAudio().getTemplateMusicAudios())) {
            if (!TextUtils.isEmpty(thumbUrl)) {
                musicImage.updateImageView(thumbUrl, -1);
            } else {
                if (!TextUtils.isEmpty(template.templateAudio().getTemplateMusicAudio(0).musicID)) {
                    MusicInfoRequest request = new MusicInfoRequest(template.templateAudio().getTemplateMusicAudio(0).getMusicID());
                    request.register(this);
                    request.loadData();
                }
            }
            musicImage.setVisibility(VISIBLE);
            musicPlaceholder.setVisibility(GONE);
            musicView.setVisibility(VISIBLE);
        } else {
            showDefaultMusicIcon();
            musicImage.setImageBitmap(null);
            musicPlaceholder.setVisibility(VISIBLE);
            musicImage.setVisibility(INVISIBLE);
            musicView.setVisibility(GONE);
        }
    }

    public void refreshItems() {
        adapter.refresh();
    }

    /**
     * Updates the image only when errCode is 0 and the response is non-null. Any other result
     * leaves the current image as it is.
     */
    public void onMusicInfoLoaded(AbstractModel aLoader, int errCode, boolean isExpired, GetMusicInfoResponse rspObj) {
        if (errCode == 0 && rspObj != null) {
            musicImage.updateImageView(rspObj.musicInfo.thumbnailUrl, -1);
        }
    }

    protected void showDefaultMusicIcon() {
        musicPlaceholder.setImageResource(R.drawable.n3);
    }

    public void setMenuActionListener(VideosMenuListener menuActionListener) {
        this.menuListener = menuActionListener;
    }

    /**
     * updatePlayerStatus runs before playerStatus is overwritten, so it can compare the previous
     * status with the new one. The selection follows playback unless a seek is in progress, and
     * selecting is true only while playing.
     */
    protected void onPlayProgress(long currentPosition, IPlayer.PlayerStatus status) {
        updatePlayerStatus(status);
        this.currentPosition = currentPosition;
        this.playerStatus = status;
        if (template != null && !seeking) {
            int index = TemplateUtils.getItemIndexAt(currentPosition, template);
            long positionMs = TemplateUtils.getItemPosition(currentPosition, template);
            updateSelection(index, positionMs,
                    playerStatus == IPlayer.PlayerStatus.PLAYING);
        }
    }

    /**
     * The spin starts only on a change into PLAYING, so repeated progress ticks do not restart it.
     * STOPPED stops the spin, and every other status pauses it.
     */
    protected void updatePlayerStatus(IPlayer.PlayerStatus code) {
        switch (code) {
            case PLAYING:
                if (playerStatus != IPlayer.PlayerStatus.PLAYING) {
                    musicImage.startSpin(6000);
                }
                break;
            case STOPPED:
                musicImage.stopSpin();
                break;
            default:
                musicImage.pauseSpin();
                break;
        }
    }

    protected void onSeekStart() {
        seeking = true;
    }

    /**
     * Recomputes the selection from the last recorded progress position, since the updates
     * received during the seek did not move it.
     */
    protected void onSeekEnd() {
        seeking = false;
        if (template != null) {
            int index = TemplateUtils.getItemIndexAt(currentPosition, template);
            long positionMs = TemplateUtils.getItemPosition(currentPosition, template);
            updateSelection(index, positionMs,
                    playerStatus == IPlayer.PlayerStatus.PLAYING);
        }
    }

    /**
     * The changed item is read from the template at the same position and passed to the adapter.
     */
    protected void onItemChanged(int position, ITemplate template) {
        updateItem(position, template.obtainItem(position));
    }

    protected void onItemRemoved(int position, int realPosition, ITemplate template) {
        removeItem(position);
    }

    protected void onItemsAdded(List<ITemplateItem> templateItems, ITemplate template) {
        addItems(templateItems);
    }

    /**
     * Rebuilds everything through setTemplate, then resets the music placeholder, the title colour
     * and the first action's visibility before refreshing the music.
     */
    protected void onTemplateChanged(ITemplate template) {
        setTemplate(template);
        musicPlaceholder.setImageResource(R.drawable.n3);
        tvTitle.setTextColor(getResources().getColor(R.color.gh));
        tvFirstAction.setVisibility(VISIBLE);
        updateMusic();
    }

    /**
     * An inner class, so it can use the outer view's resources, context and lineOffset. It adds a
     * gap before every item except the first, draws a line with a dot in each gap between visible
     * children, and draws a tail with a larger end dot after the last visible child.
     */
    public class ConnectorDecoration extends RecyclerView.ItemDecoration {

        private int spacing;
        Paint paint;

        private int dotOffset;
        private int dotRadius;

        private int endStrokeWidth;
        private int endDotSize;

        public ConnectorDecoration(int spacing) {
            this.spacing = spacing;
            paint = new Paint();
            paint.setColor(getResources().getColor(R.color.d));
            paint.setStrokeWidth(DensityUtils.dipToPx(getContext(), 1.0f));
            paint.setAntiAlias(true);

            dotOffset = getResources().getDimensionPixelOffset(R.dimen.cc);
            dotRadius = getResources().getDimensionPixelOffset(R.dimen.c5);

            endStrokeWidth = DensityUtils.dipToPx(getContext(), 1.5f);
            endDotSize = DensityUtils.dipToPx(getContext(), 6.0f);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            // Position 0 gets no offset. Every later item gets spacing on its left, or on its top
            // when the layout is vertical.
            if (layoutManager instanceof LinearLayoutManager && parent.getChildAdapterPosition(view) > 0) {
                if (((LinearLayoutManager) layoutManager).getOrientation() == LinearLayoutManager.HORIZONTAL) {
                    outRect.left = spacing;
                } else {
                    outRect.top = spacing;
                }
            }
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
            drawConnectors(c, parent);
        }

        /**
         * Only the attached children are drawn. Each segment starts at a child's right edge plus
         * its margin and translationX, so it follows the item while it is dragged. centerVertical
         * is half the padded height: with a height of 200 and 10 px padding on top and bottom, it
         * is (190 - 10) / 2 = 90.
         */
        private void drawConnectors(Canvas c, RecyclerView parent) {
            final int top = parent.getPaddingTop();
            final int bottom = parent.getHeight() - parent.getPaddingBottom();

            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount - 1; i++) {
                final View child = parent.getChildAt(i);
                if (child != null) {
                    final RecyclerView.LayoutParams adapterParams = (RecyclerView.LayoutParams) child.getLayoutParams();
                    final int left = child.getRight() + adapterParams.rightMargin
                            + Math.round(child.getTranslationX());
                    final int right = left + spacing;
                    final int centerVertical = (bottom - top) / 2;
                    final int width = right - left;
                    c.drawLine(left, centerVertical, right, centerVertical, paint);
                    c.drawCircle(left + spacing / 2, centerVertical, dotRadius, paint);
                }
            }
            if (childCount > 0) {
                final View child = parent.getChildAt(childCount - 1);
                final RecyclerView.LayoutParams adapterParams = (RecyclerView.LayoutParams) child.getLayoutParams();
                final int left = child.getRight() + adapterParams.rightMargin
                        + Math.round(child.getTranslationX());
                final int right = left + spacing;
                final int centerVertical = (bottom - top) / 2;
                final int width = right - left;
                // The tail line runs from lineOffset before the gap to lineOffset past its middle.
                // The end dot is centred half its size beyond the middle, so its left edge touches
                // that point. For example, with left 500, spacing 42 and endDotSize 18, the middle
                // is 521 and the dot is centred at 530.
                c.drawLine(left - lineOffset, centerVertical, left + width / 2 + lineOffset , centerVertical, paint);
                c.drawCircle(left + width / 2f + endDotSize / 2f, (bottom - top) / 2f, endDotSize / 2f, paint);
            }
        }
    }


    /**
     * Repeats the exposure report if the last menu switch showed the edit menu.
     */
    public void onShown() {
        reportIfNeeded();
    }
}
