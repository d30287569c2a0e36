/*
 * Shows the sticker panel with two horizontal lists: a strip of pack tabs, and a paged sticker
 * list that snaps one page at a time, with an indicator for the page within the current pack. Each
 * pack emission from StickerManager is filtered when large stickers are hidden.
 * StickerDiffCallback.prepare then rebuilds the per-pack adapters through updatePacks, and the
 * diff is dispatched to categoryAdapter. Scrolling, tab taps and indicator taps all go through
 * scrollToStickerPosition or updateIndicator, which keep currentPackPosition, the selected tab and
 * the indicator in step. Touches on stickers arrive through the PanelListener callbacks: onShow
 * inserts a sticker or reports it, onHide shows a floating preview, and onSwitch clears the
 * preview.
 */
package com.tencent.firevideo.modules.comment.sticker.view;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.welrenor.spedittool.view.SpEditText;
import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.Predicate;
import com.tencent.firevideo.common.utils.collection.Collections2;
import com.tencent.firevideo.imagelib.util.GlideUtils;
import com.tencent.firevideo.modules.bottompage.normal.base.snap.SnapPageHelper;
import com.tencent.firevideo.modules.comment.sticker.EditTextStickerSpan;
import com.tencent.firevideo.modules.comment.sticker.PanelListener;
import com.tencent.firevideo.modules.comment.sticker.StickerManager;
import com.tencent.firevideo.modules.comment.sticker.StickerUtils;
import com.tencent.firevideo.modules.comment.sticker.adapter.CompositeAdapter;
import com.tencent.firevideo.modules.comment.sticker.adapter.PanelViewHolder;
import com.tencent.firevideo.modules.comment.sticker.adapter.StickerPanelAdapter;
import com.tencent.firevideo.modules.comment.sticker.adapter.TopPaddedPanelAdapter;
import com.tencent.firevideo.modules.comment.sticker.model.Sticker;
import com.tencent.firevideo.modules.comment.sticker.model.StickerPack;
import com.tencent.qqlive.module.videoreport.inject.fragment.ReportBinder;
import com.tencent.qqlive.module.videoreport.page.fragment.ReportFragment;
import com.tencent.qqlive.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情面板界面
 */

public class StickerPanelFragment extends ReportFragment implements PanelListener{

    /**
     * Target of inserted stickers; it stays null until bindInput is called, and onShow does
     * nothing while it is null.
     */
    private EditText inputEditText;
    private RecyclerView packRecyclerView;

    private StickerPreviewContainer previewContainer;
    private PagerSnapHelper snapHelper;
    private IndicatorView indicatorView;
    private RecyclerView categoryRecyclerView;
    private CompositeAdapter<PanelViewHolder> categoryAdapter;
    private StickerPackAdapter packAdapter;
    private View selectedItemView;
    private LargeStickerFloatingPreview largeStickerPreview;
    private EmojiFloatingPreview emojiPreview;
    /**
     * Integer.MAX_VALUE leaves insertion unlimited until bindInput sets a real cap.
     */
    private int maxInputLength = Integer.MAX_VALUE;
    /**
     * Read on every pack emission, so a change takes effect from the next emission.
     */
    private boolean showLargeStickers = true;

    /**
     * Both callbacks pass -1, so updateIndicator looks up the snapped page itself and follows
     * drags and flings as they happen.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            updateIndicator(recyclerView, -1, newState == 0);

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            updateIndicator(recyclerView, -1, dx == 0 && dy == 0);
        }
    };


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.ll, container, false);

        // Sticker pack tab;
        packRecyclerView = view.findViewById(R.id.aa8);
        LinearLayoutManager packLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        packRecyclerView.setLayoutManager(packLayoutManager);

        // indicator view for bottom position
        indicatorView = view.findViewById(R.id.aa9);
        // The clicked dot is a page index inside the pack currently snapped into view, and
        // scrollToStickerPosition turns it into a global position.
        indicatorView.setOnItemClickedListener(clickedIndex -> {
            scrollToStickerPosition(getSnappedCategory(), clickedIndex);
        });

        // sticker preview;
        categoryRecyclerView = view.findViewById(R.id.la);
        // The snap helper settles the list one page at a time, and its findSnapView result is what
        // updateIndicator and getSnapItemPosition read.
        snapHelper = new SnapPageHelper();
        snapHelper.attachToRecyclerView(categoryRecyclerView);
        categoryRecyclerView.addOnScrollListener(scrollListener);
        categoryAdapter = new CompositeAdapter<>();
        // StickerDiffCallback matches pages by getItemId, so each page's id must stay the same
        // across updates for the diff to pair old and new pages.
        categoryAdapter.setHasStableIds(true);
        LinearLayoutManager stickerLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        categoryRecyclerView.setLayoutManager(stickerLayoutManager);
        categoryRecyclerView.setAdapter(categoryAdapter);

        // The handler is given this fragment as its PanelListener and is not kept in a field here.
        new StickerTouchHandler(categoryRecyclerView, this);
        // Runs after categoryAdapter and indicatorView exist, because the observer fills both; the
        // pack tab adapter is created later, inside updatePacks.
        observePacks();
        ReportBinder.bind(this, view);
        return view;
    }

    /**
     * Global position, across all packs, of the page the snap helper currently treats as settled.
     */
    private int getSnapItemPosition() {
        return categoryRecyclerView.getChildAdapterPosition(snapHelper.findSnapView(categoryRecyclerView.getLayoutManager()));
    }

    /**
     * Maps the snapped global position to the index of the pack that owns it.
     */
    private int getSnappedCategory() {
        return categoryAdapter.getAdapterIndex(getSnapItemPosition());
    }

    /**
     * -1 means no pack has been shown yet, so the first valid position always counts as a pack
     * change.
     */
    private int currentPackPosition = -1;

    /**
     * With position < 0 the snapped child is looked up and its offset is used for a fractional
     * indicator position. With an explicit position, view stays null and only the pack and count
     * are updated. For example, if getStartPosition(1) returns 3, global position 4 becomes page 1
     * of pack 1.
     */
    private void updateIndicator(RecyclerView recyclerView, int position, boolean idle) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        View view = null;
        if (position < 0) {
            view = snapHelper.findSnapView(layoutManager);
            if (view != null)
                position = recyclerView.getChildAdapterPosition(view);
        }
        if (position >= 0) {
            int adapterPos = categoryAdapter.getAdapterIndex(position);
            // On entering a new pack, the dot count is reset to that pack's page count and its tab
            // is selected.
            if (adapterPos != currentPackPosition) {
                currentPackPosition = adapterPos;
                RecyclerView.Adapter panelViewHolderRecyclerView = categoryAdapter.getAdapter(currentPackPosition);
                if (panelViewHolderRecyclerView != null) {
                    indicatorView.setIndicatorCount(panelViewHolderRecyclerView.getItemCount());
                } else {
                    LogUtils.logError("StickerPanelFragment", "updateIndicator adapter is null! adapterPosition:" + adapterPos + " position:" + position);
                }

                selectPack(adapterPos);
            }

            // view is non-null only on the lookup path, so calls from scrollToStickerPosition skip
            // the offset step.
            if (adapterPos == currentPackPosition && view != null) {
                int[] offsets = snapHelper.calculateDistanceToFinalSnap(layoutManager, view);
                if (offsets != null) {


                    int scrollPos = position - categoryAdapter.getStartPosition(adapterPos);
                    // The remaining snap distance is converted to a fraction of the list width, so
                    // a 1000 px wide list with 250 px left to snap gives -0.25.
                    float scrollOffset = (float) (-offsets[0]) / recyclerView.getMeasuredWidth();
                    indicatorView.setScrollPosition(scrollPos, scrollOffset);
                }
            }
        }
    }

    /**
     * packAdapter is assigned in updatePacks.
     */
    private void selectPack(int position) {
        packAdapter.setSelectedPosition(position);
        packRecyclerView.smoothScrollToPosition(position);
    }

    /**
     * Must be called before stickers can be inserted; maxInputLength is counted in characters of
     * the EditText's text.
     */
    public void bindInput(EditText editText, int maxInputLength) {
        this.inputEditText = editText;
        this.maxInputLength = maxInputLength;
    }

    public void setShowLargeStickers(boolean showLargeStickers) {
        this.showLargeStickers = showLargeStickers;
    }

    /**
     * Type 3 stickers tapped in onShow are handed to this container; while it is null they are not
     * passed anywhere.
     */
    public void setPreviewContainer(StickerPreviewContainer previewContainer) {
        this.previewContainer = previewContainer;
    }

    private void observePacks() {
        StickerManager.getInstance().getStickerPacks().observe(this, stickerPacks -> {
            if (!showLargeStickers) {
                // The copy is given to the filter and then used in place of the emitted list.
                List<StickerPack> packs = new ArrayList<>(stickerPacks);
                Predicate<StickerPack> predicate = pack -> !StickerPack.isLargeStickerPack(pack);
                Collections2.filter(packs, predicate);
                stickerPacks = packs;
            }

            // prepare swaps the adapters in as a side effect, recording page ids before and after
            // the swap.
            DiffUtil.Callback callback = new StickerDiffCallback().prepare(stickerPacks);
            // true asks DiffUtil to also detect moved pages.
            DiffUtil.calculateDiff(callback, true).dispatchUpdatesTo(categoryAdapter);

            // Keeps the same pack in view after the update, starting again from its first page.
            scrollToStickerPosition(currentPackPosition, 0);
        });
    }

    /**
     * Builds one child adapter per pack. Type 0 packs get a 3x7 grid and type 1 packs a top-padded
     * 2x4 grid. Null packs and packs of any other type get no pages, while the tab adapter still
     * receives the whole list.
     */
    private void updatePacks(List<StickerPack> stickerPacks) {
        if (stickerPacks == null) {
            LogUtils.logError("StickerPanelFragment", "onDataChanged stickerPacks is null");
            return;
        }

        List adapterList = new ArrayList<>();

        for (StickerPack pack : stickerPacks) {
            if (pack == null) continue;

            StickerPanelAdapter adapter = null;
            if (pack.type == 0) {
                adapter = new StickerPanelAdapter(getActivity(), pack);
                adapter.setGridSize(3, 7, true);
            } else if (pack.type == 1) {
                adapter = new TopPaddedPanelAdapter(getActivity(), pack);
                adapter.setGridSize(2, 4, false);
            }

            if (adapter != null) {
                adapterList.add(adapter);
            }
        }

        categoryAdapter.setAdapters(adapterList);


        // The first call creates the tab adapter and starts on pack 0; later calls reuse it and
        // keep the current pack when it still exists.
        if (packRecyclerView.getAdapter() == null) {
            packAdapter = new StickerPackAdapter(packRecyclerView);
            packRecyclerView.setAdapter(packAdapter);
            // Tapping a tab jumps to the first page of that pack.
            packAdapter.setSelectListener(newPosition -> {
                scrollToStickerPosition(newPosition, 0);
            });
            packAdapter.setStickerPacks(stickerPacks);
            if (adapterList.size() >= 1) {
                // The cast holds for both kinds of adapter, since TopPaddedPanelAdapter is
                // assigned to a StickerPanelAdapter variable.
                indicatorView.setIndicatorCount(((StickerPanelAdapter) adapterList.get(0)).getItemCount());
                selectPack(0);
                indicatorView.setScrollPosition(0, 0);
            }
        } else if (packRecyclerView.getAdapter() instanceof StickerPackAdapter) {
            StickerPackAdapter stickerPackAdapter = (StickerPackAdapter) packRecyclerView.getAdapter();
            stickerPackAdapter.setStickerPacks(stickerPacks);
            if (!adapterList.isEmpty()) {
                // Falls back to pack 0 when currentPackPosition no longer indexes a page adapter.
                int index = StickerUtils.isValidIndex(adapterList, currentPackPosition) ? currentPackPosition : 0;
                indicatorView.setIndicatorCount(((StickerPanelAdapter) adapterList.get(index)).getItemCount());
            }
            indicatorView.setScrollPosition(0, 0);
        }
    }

    /**
     * Converts a pack index and a page index into a global position. Out-of-range results are
     * logged with a Throwable for its stack trace and nothing scrolls; otherwise the indicator is
     * updated with the explicit position.
     */
    private void scrollToStickerPosition(int packPosition, int position) {
        int newPosition = categoryAdapter.toGlobalPosition(packPosition, position);
        if (newPosition < 0 || newPosition >= categoryAdapter.getItemCount()) {
            LogUtils.logErrorWithThrowable("StickerPanelFragment", "Invalid Position:" + newPosition, new Throwable());
        } else {
            categoryRecyclerView.scrollToPosition(newPosition);
            updateIndicator(categoryRecyclerView, newPosition, true);
        }
    }

    /**
     * The fragment is tagged with its simple class name. commitAllowingStateLoss lets the add run
     * even after the activity has saved its state.
     */
    public void showIn(FragmentManager fragmentManager) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.v5, this, getClass().getSimpleName());
        transaction.commitAllowingStateLoss();
    }

    /**
     * Snapshots the page ids before and after updatePacks, so DiffUtil can compare two states of
     * the same adapter.
     */
    private class StickerDiffCallback extends DiffUtil.Callback {
        private int oldSize;
        private int newSize;
        private List<Long> oldItemIds;
        private List<Long> newItemIds;

        /**
         * Old ids must be read before updatePacks replaces the adapters; after that only the new
         * state is visible.
         */
        public DiffUtil.Callback prepare(List<StickerPack> stickerPacks) {
            oldSize = categoryAdapter.getItemCount();
            oldItemIds = new ArrayList<>(oldSize);
            for (int i = 0; i < oldSize; i++) {
                oldItemIds.add(categoryAdapter.getItemId(i));
            }

            updatePacks(stickerPacks);

            newSize = categoryAdapter.getItemCount();
            newItemIds = new ArrayList<>(newSize);
            for (int i = 0; i < newSize; i++) {
                newItemIds.add(categoryAdapter.getItemId(i));
            }

            return this;
        }

        @Override
        public int getOldListSize() {
            return oldSize;
        }

        @Override
        public int getNewListSize() {
            return newSize;
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // Both Longs are unboxed, so pages match exactly when their ids are equal.
            return (oldItemIds.get(oldItemPosition) - newItemIds.get(newItemPosition)) == 0L;
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // Matching ids are treated as unchanged content, so matched pages are not rebound by
            // the diff.
            return areItemsTheSame(oldItemPosition, newItemPosition);
        }
    }

    /**
     * The null-input check comes first, so without bindInput even null stickers return silently. A
     * view with no Sticker tag falls back to a normal performClick.
     */
    @Override
    public void onShow(View view) {
        Sticker sticker = getStickerFromView(view);

        if (inputEditText == null) return;
        if (sticker == null) {
            LogUtils.logError("StickerPanelFragment", "onStickerItemClicked sticker is null");
            if (view != null) view.performClick();
            return;
        }

        // The delete entry is compared by reference with the shared StickerUtils instance.
        if (StickerUtils.DELETE_STICKER == sticker) {
            if (inputEditText instanceof SpEditText) {
                //删除表情
                SpEditText spEditText = (SpEditText) inputEditText;
                // When this call returns true the delete key is not sent.
                if (spEditText.a()) {
                    return;
                }
            }
            // Sends a synthetic KEYCODE_DEL key-down, so the EditText removes text the same way as
            // a hardware delete.
            inputEditText.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            return;
        }

        // Types 1 and 2 become inline spans, type 3 goes to the preview container, and any other
        // type is only reported.
        switch (sticker.type) {
            case 1:
            case 2:
                if (!Utils.isEmpty(sticker.symbol)) {
                    SpannableString text = new SpannableString(sticker.symbol);
                    // The whole symbol is skipped rather than truncated, so with a cap of 100 and
                    // 98 characters already typed, a 4-character symbol is not inserted.
                    if (text.length() + inputEditText.getText().length() <= maxInputLength) {
                        text.setSpan(new EditTextStickerSpan(inputEditText, sticker), 0, sticker.symbol.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // Inserted at the selection start, and the span covers the whole symbol
                        // text.
                        inputEditText.getText().insert(inputEditText.getSelectionStart(), text);
                        inputEditText.invalidate();
                    }
                }

                break;
            case 3:
                if (previewContainer != null) {
                    List<Sticker> stickers = new ArrayList<>();
                    stickers.add(sticker);
                    previewContainer.setData(stickers);
                }
                break;
        }

        //分页点击表情上报
        boolean largeSticker = sticker.type == 3;
        UserActionParamBuilder actionParams = UserActionParamBuilder.create()
                .area("96")
                .smallPosition(String.valueOf(currentPackPosition + 1))
                .bigPosition("2")
                .actionId(100101)
                .typeExtra("emoji_package_id", sticker.stickerPackId)
                .typeExtra("emoji_symbol", sticker.symbol)
                .type(largeSticker ? 22 : 1);
        ActionReporter.reportUserAction(actionParams);
        LogUtils.logError("StickerPanelFragment", "onStickerItemClicked sticker.symbol is empty:" + sticker.symbol);
    }

    /**
     * The delete entry and untagged views clear any preview. Other stickers get a floating
     * preview, but only type 3 views are highlighted.
     */
    @Override
    public void onHide(View view) {
        Sticker sticker = getStickerFromView(view);
        if (sticker == StickerUtils.DELETE_STICKER || sticker == null) {
            onSwitch(view);
        } else {
            highlightView(sticker.type == 3 ? view : null);
            showStickerPreview(sticker, view);
        }
    }

    /**
     * A null view only clears the old highlight. Otherwise the child with id R.id.e_ is tinted,
     * and that child is kept as selectedItemView.
     */
    private void highlightView(View view) {
        if (view != selectedItemView) {
            if (selectedItemView != null) {
                selectedItemView.setBackgroundColor(Color.TRANSPARENT);
            }

            if (view != null) {
                view = view.findViewById(R.id.e_);
                if (view != null) {
                    view.setBackgroundColor(getResources().getColor(R.color.e0));
                }
            }

            selectedItemView = view;
        }
    }

    /**
     * Clears the highlight and hides both floating previews; a preview that was never created is
     * skipped.
     */
    @Override
    public void onSwitch(View view) {
        highlightView(null);
        if (largeStickerPreview != null) {
            largeStickerPreview.setVisibility(View.GONE);
        }

        if (emojiPreview != null) {
            emojiPreview.setVisibility(View.GONE);
        }
    }

    /**
     * Anything other than a Sticker stored under the R.id.ad tag key, including a null view, gives
     * null.
     */
    private Sticker getStickerFromView(View view) {
        Sticker sticker = null;
        Object tag = view == null ? null : view.getTag(R.id.ad);
        if (tag instanceof Sticker) {
            sticker = (Sticker) tag;
        }

        return sticker;
    }

    /**
     * Inflates into the root view so the preview floats above the whole window; it returns null
     * when the root is not a ViewGroup.
     */
    private View createPreviewView(@LayoutRes int layoutId) {
        View parent = packRecyclerView.getRootView();
        View result = null;
        if (parent instanceof ViewGroup) {
            LayoutInflater inflater = getLayoutInflater();
            result = inflater.inflate(layoutId, (ViewGroup) parent, false);
            ((ViewGroup) parent).addView(result);
        }

        return result;
    }

    /**
     * Only one preview is visible at a time: the other is hidden, and the shown one is anchored to
     * the touched view before its image loads.
     */
    private void showFloatingPreview(FloatingImageView present, FloatingImageView dismiss, View targetView, String imageUrl) {
        dismiss.setVisibility(View.GONE);
        present.setVisibility(View.VISIBLE);
        present.setAnchorView(targetView);
        GlideUtils.with(present).load(imageUrl).into(present);
    }

    /**
     * Both previews are created together on first use and then reused.
     */
    private void showStickerPreview(Sticker sticker, View view) {
        if (largeStickerPreview == null) {
            largeStickerPreview = (LargeStickerFloatingPreview) createPreviewView(R.layout.lj);
        }

        if (emojiPreview == null) {
            emojiPreview = (EmojiFloatingPreview) createPreviewView(R.layout.bv);
        }

        boolean largeSticker = sticker.type == 3;
        showFloatingPreview(largeSticker ? largeStickerPreview : emojiPreview,
                largeSticker ? emojiPreview : largeStickerPreview,
                view, sticker.sourceFile);
    }
}
