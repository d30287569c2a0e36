/*
 * Builds the sticker panel of the composition screen: a horizontal category strip, a page of
 * stickers per category, a list of already-added stickers and a delete/confirm bar. A presenter
 * loads categories into onDataLoaded, which fills both the strip and the select layout, and a
 * click on the strip pages the select layout to the same index. Child layouts and the sticker edit
 * view post numbered messages to one shared Handler, which forwards them to the edit view, the
 * player or this menu. The host must call setCompositionMenu so that playback callbacks deliver
 * the player, the edit-view layer and the template; until then player, template and
 * stickerEditView stay null.
 */
package com.tencent.firevideo.publish.ui.composition.menu;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.firevideo.R;
import com.tencent.firevideo.protocol.qqfire_jce.StickerCategory;
import com.tencent.firevideo.protocol.qqfire_jce.StickerListResponse;
import com.tencent.firevideo.publish.presenter.sticker.StickerPresenter;
import com.tencent.firevideo.publish.helper.StickerDataMapper;
import com.tencent.firevideo.publish.data.Sticker;
import com.tencent.firevideo.publish.data.StickerCategory2;
import com.tencent.firevideo.publish.data.StickerMaterial;
import com.tencent.firevideo.publish.manager.StickerManager;
import com.tencent.firevideo.publish.template.api.ITemplate;
import com.tencent.firevideo.publish.template.api.ITemplateItem;
import com.tencent.firevideo.publish.template.draft.DraftManager;
import com.tencent.firevideo.publish.ui.anim.ViewAnimator;
import com.tencent.firevideo.publish.ui.composition.CompositionCallbacks;
import com.tencent.firevideo.publish.ui.sticker.StickerEditView;
import com.tencent.firevideo.publish.ui.view.StickerAddedLayout;
import com.tencent.firevideo.publish.ui.view.StickerSelectLayout;
import com.tencent.firevideo.utils.ViewUtils;
import com.tencent.qqlive.model.DataLoader;

import io.reactivex.q;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import tv.fenvavex.videocore.play.IPlayer;

public class StickerMenu extends RelativeLayout implements CompositionMenu, DataLoader.DataLoaderListener<StickerListResponse> {
    @BindView(R.id.a3s)
    TextView mAdded;
    @BindView(R.id.a3t)
    RecyclerView mStrickerTypeRV;
    /**
     * Created lazily in attachEditView on the first onPlayerCreated and given the shared handler;
     * null before that, so most uses check it.
     */
    StickerEditView stickerEditView;
    CompositionCallbacks.MenuHost compositionMenu;
    @BindView(R.id.a00)
    StickerSelectLayout mStickerSelectLayout;
    @BindView(R.id.a3q)
    StickerAddedLayout mStickerAddedLayout;
    @BindView(R.id.a3u)
    View mDeleteConfirmLayout;
    @BindView(R.id.a3v)
    View mBottomDeleteBtn;
    @BindView(R.id.a3w)
    View mBottomConfirmBtn;
    private StickerPresenter presenter;
    private StickerTypeAdapter typeAdapter;
    private IPlayer player;
    private ITemplate template;
    /**
     * Last time reported by onProgress, stored unscaled, while the edit view receives the same
     * time multiplied by 1000.
     */
    private long playerTime;
    private CompositionMenu.VisibilityChangedListener visibilityListener;

    public StickerMenu(Context context) {
        super(context);
        initView();
    }

    public StickerMenu(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public StickerMenu(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Order matters: ButterKnife must bind first because initTypeList and bindHandlers use bound
     * views. The handler is already non-null here because field initializers run before the
     * constructor body calls initView. The presenter is registered before refresh so the loaded
     * result reaches onDataLoaded.
     */
    private void initView() {
        View view = View.inflate(getContext(), R.layout.i9, this);
        ButterKnife.bind(this, view);
        initTypeList();
        bindHandlers();
        presenter = new StickerPresenter();
        presenter.register(this);
        resetPresenter();
        mStickerSelectLayout.setup(presenter, this);
    }

    public void resetPresenter() {
        presenter.refresh();
    }

    public void bindHandlers() {
        if (mStickerAddedLayout != null) {
            mStickerAddedLayout.setHandler(handler);
        }
        if (mStickerSelectLayout != null) {
            mStickerSelectLayout.setHandler(handler);
        }
    }

    private void initTypeList() {
        typeAdapter = new StickerTypeAdapter();
        mStrickerTypeRV.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mStrickerTypeRV.setAdapter(typeAdapter);
    }

    public ITemplate getTemplate() {
        return template;
    }

    @Override
    public void show() {
        ViewAnimator.slideDown(this, 200L);
        notifyMenuVisibility(true);
    }

    @Override
    public void hide() {
        // Besides sliding the menu, this restores the default state: first category highlighted,
        // Added button grey (0xFF696969 as an ARGB int), added list gone, select layout visible on
        // page 0. selectAddedSticker relies on this reset when the menu is GONE.
        bringToFront();
        ViewAnimator.slideUp(this, 200L);
        selectType(0);
        setAddedBtnColor(0xFF696969);
        mStickerAddedLayout.setVisibility(GONE);
        notifyMenuVisibility(true);
        mStickerSelectLayout.setVisibility(VISIBLE);
        mStickerSelectLayout.setCurrentItem(0);
    }

    @Override
    public void setVisibility(int visibility) {
        // The old value is read before the super call because getVisibility returns the new one
        // afterwards; the listener fires only on a real change.
        int oldVisibility = getVisibility();
        super.setVisibility(visibility);
        if (oldVisibility != visibility && visibilityListener != null) {
            visibilityListener.onVisibilityChanged(this, visibility);
        }
    }

    public void setCompositionMenu(CompositionCallbacks.MenuHost menuHost) {
        this.compositionMenu = menuHost;
        // Registering playerListener is the only path that sets player and template and creates
        // stickerEditView.
        compositionMenu.addPlaybackListener(playerListener);
    }

    @OnClick(R.id.a3s)
    public void onSickerAddedBtnClick() {
        // Switches to the added list: -1 is opaque white as an ARGB int, the category highlight is
        // cleared, the list opens without the time picker (false), and the delete/confirm bar
        // slides away.
        if (mStickerAddedLayout.getVisibility() != VISIBLE) { // don't do if added layout is shown already.
            setAddedBtnColor(-1);
            resetTypeSelection();
            showAddedLayout(false, "sticker_menu", null);
            animateDeleteConfirm(false);
        }
    }

    public void clearSelection() {
        if (mStickerSelectLayout != null) {
            mStickerSelectLayout.setSelectedSticker(null);
        }
    }

    public void resetTypeSelection() {
        if (typeAdapter != null) {
            typeAdapter.clearSelected();
        }
    }

    public void setAddedBtnColor(int color) {
        if (mAdded != null) {
            mAdded.setTextColor(color);
        }
    }

    public void selectType(int position) {
        typeAdapter.setSelectedIndex(position);
    }

    /**
     * newTimePickerData picks one of two modes: true shows the time picker and hides the confirm
     * control, false does the reverse. The list shown always comes from the StickerManager
     * singleton; scroll and target are passed through.
     */
    public void showAddedLayout(boolean newTimePickerData, String scroll, Sticker target) {
        if (mStickerAddedLayout != null) {
            mStickerAddedLayout.setVisibility(VISIBLE);
            notifyMenuVisibility(false);
            mStickerAddedLayout.bringToFront();
            mStickerAddedLayout.setStickerMenu(StickerMenu.this);
            mStickerAddedLayout.setTimePickerShown(newTimePickerData);
            mStickerAddedLayout.setConfirmVisible(!newTimePickerData);
            mStickerAddedLayout.showStickers(StickerManager.getInstance().getStickers(), scroll, target);
        }
    }

    public void hideAddedLayout() {
        if (mStickerAddedLayout != null) {
            mStickerAddedLayout.setVisibility(GONE);
            notifyMenuVisibility(true);
        }
    }

    public void clearSelectLayout() {
        if (mStickerSelectLayout != null) {
            mStickerSelectLayout.discard();
        }
    }

    /**
     * The show path runs only while the bar is GONE, so repeated calls do not restart it; it
     * slides up from 54dp below over 240 ms and is visible at once. The hide path slides down the
     * same distance and sets GONE only when the animation ends, so the bar stays visible while it
     * slides.
     */
    public void animateDeleteConfirm(boolean show) {
        if (show) {
            if (mDeleteConfirmLayout != null && mDeleteConfirmLayout.getVisibility() == GONE) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(mDeleteConfirmLayout, "translationY", ViewUtils.dp2px(54.0F), 0);
                animator.setDuration(240);
                animator.start();
                mDeleteConfirmLayout.setVisibility(VISIBLE);
            }
        } else {
            ObjectAnimator animator = ObjectAnimator.ofFloat(mDeleteConfirmLayout, "translationY", 0, ViewUtils.dp2px(54.0F));
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mDeleteConfirmLayout.setVisibility(GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.setDuration(240);
            animator.start();
        }
    }

    @OnClick(R.id.a3w)
    public void onBottomConfirmClick() {
        mStickerAddedLayout.reset();
        mStickerAddedLayout.setTimePickerShown(false);
        mStickerAddedLayout.setConfirmVisible(true);
        resetTypeSelection();
        resetStickerState();
        setAddedBtnColor(-1);
        animateDeleteConfirm(false);
        show();
        compositionMenu.updateStickers(StickerManager.getInstance().getStickers());
    }

    @OnClick(R.id.a3v)
    public void onBottomDeleteClick() {
        // Deletion is left to the added layout; the host is passed along so the layout can report
        // the change.
        mStickerAddedLayout.confirmDelete(compositionMenu);
    }

    public void setVisibilityChangedListener(CompositionMenu.VisibilityChangedListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }

    /**
     * Opens the added list with target selected. When the menu is GONE, hide() first restores the
     * default state. The select layout's selection is cleared and its confirm disabled so only one
     * sticker is active; the added-list part is skipped for a null target.
     */
    public void selectAddedSticker(Sticker target) {
        if (getVisibility() == GONE) {
            hide();
        }
        if (mStickerSelectLayout != null) {
            mStickerSelectLayout.setSelectedSticker(null);
            mStickerSelectLayout.setConfirmEnabled(false);
        }
        if (mStickerAddedLayout != null && target != null) {
            mStickerAddedLayout.setVisibility(VISIBLE);
            mStickerAddedLayout.setStickerMenu(StickerMenu.this);
            notifyMenuVisibility(false);
            mStickerAddedLayout.bringToFront();
            mStickerAddedLayout.showStickers(StickerManager.getInstance().getStickers(), "sticker_added_list", target);
            mStickerAddedLayout.selectSticker(target);
        }
    }

    public long getPlayerTime() {
        return playerTime;
    }

    public long getVideoDuration() {
        // Returns 0 until a player arrives through onPlayerCreated.
        return player != null ? player.getDuration() : 0;
    }

    /**
     * Unlike resetTypeSelection, which sets -1 and highlights nothing, this highlights the first
     * category (index 0).
     */
    public void resetStickerState() {
        if (typeAdapter != null) {
            typeAdapter.setSelectedIndex(0);
        }
        if (mStickerSelectLayout != null) {
            mStickerSelectLayout.reset();
        }
    }

    /**
     * Adds the material to the edit view when one exists, then runs the select layout's confirm
     * handling as if the user pressed confirm.
     */
    public void applyMaterial(StickerMaterial material) {
        if (stickerEditView != null) stickerEditView.addSticker(material);
        if (mStickerSelectLayout != null) {
            mStickerSelectLayout.onConfirmClick();
        }
    }

    /**
     * Adapter for the category strip. selectedIndex -1 means no row is highlighted; each
     * notifyDataSetChanged rebinds every row so bind paints the selected one white and the rest
     * grey.
     */
    private class StickerTypeAdapter extends RecyclerView.Adapter {
        private int selectedIndex = -1;
        private int lastSelectedIndex = -1;
        ArrayList<StickerCategory2> types;

        /**
         * Any new list moves the highlight to the first category.
         */
        public void setTypes(ArrayList<StickerCategory2> types) {
            this.types = types;
            selectedIndex = 0;
            notifyDataSetChanged();
        }

        public void clearSelected() {
            // Acts only when a row is highlighted, saving its index in lastSelectedIndex before
            // clearing, so an already-clear strip is not refreshed again.
            if (selectedIndex != -1) {
                lastSelectedIndex = selectedIndex;
                selectedIndex = -1;
                notifyDataSetChanged();
            }
        }

        public void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
            notifyDataSetChanged();
        }

        @NonNull
        public StickerTypeHolder createTypeHolder(@NonNull ViewGroup parent, final int viewType) {
            Log.i("StickerMenuaaaaa", "onCreateViewHolder");
            return new StickerTypeHolder(View.inflate(getContext(), R.layout.cj, null));
        }

        public void bindTypeHolder(@NonNull StickerTypeHolder holder, final int position) {
            // The guard keeps get from being called with an out-of-range index. The click listener
            // is reinstalled on each bind with that row's position: clicking position 2 highlights
            // row 2, greys the Added button, hides the added list and pages the select layout to
            // page 2, which matches because both got the category list in onDataLoaded.
            if (types != null && types.size() > 0 && position < types.size()) {
                holder.bind(position, types.get(position));
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedIndex = position;
                        setAddedBtnColor(0xFF696969);
                        hideAddedLayout();
                        notifyDataSetChanged();
                        if (mStickerSelectLayout != null) {
                            Log.i("StickerMenuaaaaa", "onBindViewHolder click position = " + position);
                            mStickerSelectLayout.setCurrentItem(position);
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return types != null ? types.size() : 0;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindTypeHolder((StickerTypeHolder) holder, position);
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
            return createTypeHolder(parent, viewType);
        }

        public class StickerTypeHolder extends RecyclerView.ViewHolder {
            private TextView nameView;

            public StickerTypeHolder(View itemView) {
                super(itemView);
                nameView = (TextView) itemView.findViewById(R.id.oz);
            }

            /**
             * A null category shows an empty name rather than failing.
             */
            public void bind(int position, StickerCategory2 data) {
                String stickerTypeName = "";
                if (data != null) {
                    stickerTypeName = data.getName();
                }
                nameView.setText(stickerTypeName);
                if (selectedIndex == position) {
                    nameView.setTextColor(-1);
                } else {
                    nameView.setTextColor(0xFF696969);
                }
                Log.i("StickerMenuaaaaa", "StickerTypeHolder bind position = " + position + " stickerTypeName = " + stickerTypeName);
            }
        }
    }

    /**
     * Does nothing before setCompositionMenu supplies a host.
     */
    public void notifyMenuVisibility(boolean visible) {
        if (compositionMenu != null) {
            compositionMenu.onMenuVisibilityChanged(visible);
        }
    }

    @Override
    public void onDataLoaded(DataLoader loader, int i, boolean b, StickerListResponse response) {
        if (i == 0) {
            if (response != null) {
                if (response.kindList != null && response.kindList.size() > 0) {
                    ArrayList<StickerCategory2> categoryData = presenter.getCategories();
                    for (int j = 0; j < response.kindList.size(); ++j) {
                        categoryData.add(toCategoryData(response.kindList.get(j)));
                    }
                    if (categoryData.size() > 0) {
                        typeAdapter.setTypes(presenter.getCategories());
                        mStickerSelectLayout.setData(categoryData);
                    }
                }
            }
        } else if (i == -800) {
            mStickerSelectLayout.showNoNetworkView();
        }
    }

    private StickerCategory2 toCategoryData(StickerCategory category) {
        return new StickerCategory2(category);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending messages are dropped so no queued sticker message runs after the view is
        // detached.
        super.onDetachedFromWindow();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Clamps stickers to the template length; sticker times are compared against durationMs *
     * 1000. With a 5000 ms template the limit is 5,000,000: an end of 6,000,000 becomes 5,000,000,
     * and a start of 5,000,000 gives 5000 >= 5000, so that sticker is removed. Removal goes
     * through the iterator to avoid a ConcurrentModificationException; the template then receives
     * the resulting list.
     */
    public void syncStickersWithTemplate(ITemplate template) {
        if (template != null && StickerManager.getInstance().getStickers() != null && StickerManager.getInstance().getStickers().size() != 0) {
            Iterator<Sticker> iterator = StickerManager.getInstance().getStickers().iterator();
            while (iterator.hasNext()) {
                Sticker sticker = iterator.next();
                if (sticker.getEndTime() > template.durationMs() * 1000L) {
                    sticker.setEndTime(template.durationMs() * 1000L);
                }
                if ((sticker.getStartTime() / 1000L) >= template.durationMs()) {
                    iterator.remove();
                }
            }
            template.updatedStickers(StickerManager.getInstance().getStickers());
        }
    }

    /**
     * One message channel shared by the added layout, select layout and edit view. Codes: 0 enters
     * play mode and seeks the player to the sticker's previewTime, 1 selects an added sticker, 2
     * selects in the edit view, 3 exits play mode, 4 deletes the selection, 5 starts a drag with
     * the current position and duration (0 without a player), 6 ends the drag; others are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    Sticker sticker = (Sticker) msg.obj;
                    stickerEditView.enterPlayMode(sticker);
                    if (sticker != null && player != null) {

                        player.seekTo(sticker.previewTime);
                    }
                    break;
                case 1:
                    selectAddedSticker((Sticker) msg.obj);
                    break;
                case 2:
                    stickerEditView.selectSticker((Sticker) msg.obj);
                    break;
                case 3:
                    stickerEditView.exitPlayMode((Sticker) msg.obj);
                    break;
                case 4:
                    stickerEditView.deleteSelectedSticker();
                    break;
                case 5:
                    if (stickerEditView != null) {
                        stickerEditView.onDragStart((Sticker) msg.obj, (player != null) ? player.getCurrentPosition() : 0, (player != null) ? player.getDuration() : 0);
                    }
                    break;
                case 6:
                    if (stickerEditView != null) {
                        stickerEditView.onDragEnd();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Set in onTemplateInited when the template arrives with stickers, and consumed by the next
     * attachEditView.
     */
    private boolean needsStickerRestore = false;

    private CompositionCallbacks.PlaybackListener playerListener = new CompositionCallbacks.PlaybackListenerAdapter() {
        @Override
        public void onProgress(long currentTime, IPlayer.PlayerStatus playerStatus) {
            playerTime = currentTime;
            // Scaled by 1000, the same factor syncStickersWithTemplate applies to the template
            // duration.
            updatePlaybackProgress(currentTime * 1000, playerStatus);
        }

        @Override
        public void onPlayerCreated(Surface surface, IPlayer player, FrameLayout editViewLayer) {
            Log.i("aaaaaaaa", "onPlayerCreated");
            StickerMenu.this.player = player;
            attachEditView(editViewLayer);
            mStickerAddedLayout.setPlayer(StickerMenu.this.player);
        }

        @Override
        public void onTemplateItemUpdate(int position, ITemplate template) {
            Log.i("aaaaaaaa", "onTemplateItemUpdate");
            updateTemplate(template);
        }

        @Override
        public void onTemplateItemDel(int which, int position, ITemplate template) {
            Log.i("aaaaaaaa", "onTemplateItemDel");
            updateTemplate(template);
        }

        @Override
        public void onTemplateItemAdd(List<ITemplateItem> items, ITemplate template) {
            Log.i("aaaaaaaa", "onTemplateItemAdd");
            updateTemplate(template);
        }

        @Override
        public void onTemplateInited(ITemplate template) {
            Log.i("aaaaaaaa", "onTemplateInited");
            if (template != null && template.getStickers() != null && template.getStickers().size() > 0) {
                // 如果状态恢复了，贴纸应该恢复到
                needsStickerRestore = true;
            }
            updateTemplate(template);
        }

        @SuppressLint("CheckResult")
        private void updateTemplate(ITemplate template) {
            Log.i("aaaaaaaa", "updateTemplate");
            StickerMenu.this.template = template;
            syncStickersWithTemplate(StickerMenu.this.template);
            q.b(template).b(io.reactivex.f.a_2.a()).a(StickerDataMapper::buildTimePickerData).a(io.reactivex.a.b.a_2.a()).a(list -> mStickerAddedLayout.setTimerPickerData(list), Throwable::printStackTrace);
        }

        @Override
        public void onStickersCleared() {
            mStickerAddedLayout.clearStickers();
        }
    };

    /**
     * The edit view is created once and reused. Restore runs only when the flag is set, the
     * template has stickers and DraftManager has a draft for its productId; the flag is cleared
     * either way, so each flag gives at most one attempt. The view is added only if its parent
     * differs from the layer, so repeated calls with the same layer do not add it twice.
     */
    private void attachEditView(FrameLayout editViewLayer) {
        if (stickerEditView == null) {
            stickerEditView = new StickerEditView(getContext());
            stickerEditView.setHandler(handler);
        }
        if (needsStickerRestore) {
            if (template != null && template.getStickers() != null && template.getStickers().size() > 0 && DraftManager.instance().obtainDraft(template.productId()) != null) {
                stickerEditView.restoreStickers(template.getStickers(), DraftManager.instance().obtainDraft(template.productId()).draftPath());
            }
            needsStickerRestore = false;
        }
        if (stickerEditView.getParent() != editViewLayer) {
            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            editViewLayer.addView(stickerEditView, param);
        }
    }

    private void updatePlaybackProgress(long currentTime, IPlayer.PlayerStatus playerStatus) {
        // A no-op until the edit view exists.
        if (stickerEditView != null) {
            stickerEditView.updateProgress(currentTime, playerStatus);
        }
    }
}
