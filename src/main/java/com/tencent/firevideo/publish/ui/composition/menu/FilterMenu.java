/*
 * Shows a vertical panel where the user picks a video filter from a horizontal list and sets its
 * strength with a seek bar, and reports each change at once to a FilterSelectedListener. Position
 * 0 of the name list is the no-filter entry: choosing it sends null and hides the strength bar.
 * Two FilterSelection records hold the state. currentSelection follows every tap and drag, while
 * savedSelection is the committed choice: save copies current into it and cancel copies it back.
 * For a real filter, each report is a new TemplateVideoFilter updated from FilterManager, with
 * bitmap data and the current intensity set on parameter 2.
 */
package com.tencent.firevideo.publish.ui.composition.menu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.firevideo.R;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.publish.manager.filter.FilterManager;
import com.tencent.firevideo.publish.template.model.TemplateVideoFilter;
import com.tencent.firevideo.publish.ui.anim.ViewAnimator;
import com.tencent.firevideo.publish.ui.view.SeekBarPaddingHelper;
import com.tencent.firevideo.utils.ViewUtils;
import com.tencent.firevideo.view.fontview.DINAlternateBoldTextView;

/**
 * 滤镜界面
 */
public class FilterMenu extends LinearLayout implements CompositionMenu {
    private Bitmap videoFrame; //传递进来的视频帧
    private String[] filterNames; // 滤镜名称
    private FilterSelectedListener listener;
    private VisibilityChangedListener visibilityListener;
    /**
     * The holder last marked as selected, either by a tap or by bind. A tap clears its mark before
     * marking the new item, and the seek bar sends to the listener only once this is set.
     */
    private FilterViewHolder selectedHolder;

    @BindView(R.id.gh)
    TextView tvSave;
    @BindView(R.id.a3m)
    SeekBar sbFilterPercent;
    @BindView(R.id.a3j)
    RecyclerView rvFilters;
    @BindView(R.id.a3o)
    DINAlternateBoldTextView tvProgress;
    @BindView(R.id.a3k)
    RelativeLayout llProgressbar;
    @BindView(R.id.a3i)
    TextView tvCancel;

    // 滤镜资源管理类
    private FilterManager filterResources;

    // 用户保存原始的选中和强度
    private FilterSelection savedSelection = new FilterSelection(0, 1);
    // 用户当前的选中和强度
    private FilterSelection currentSelection = new FilterSelection(0, 1);

    public FilterMenu(Context context) {
        super(context);
        initViews();
    }

    public FilterMenu(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();

    }

    public FilterMenu(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Called from each constructor. Field initializers such as percentListener have already run by
     * then, and adapter has no initializer, so the adapter created here is kept.
     */
    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setClickable(true);
        setBackgroundResource(R.color.ea);
        // Inflates the layout into this view and binds the annotated fields and the save and
        // cancel clicks. Every view used below depends on this step.
        ButterKnife.bind(this, View.inflate(getContext(), R.layout.i8, this));
        filterResources = new FilterManager();
        filterNames = FilterManager.getFilterNames();
        adapter = new FilterAdapter();
        rvFilters.setAdapter(adapter);
        rvFilters.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,
                false));
        sbFilterPercent.setOnSeekBarChangeListener(percentListener);
        SeekBarPaddingHelper.applyPadding(sbFilterPercent, getResources().getDimensionPixelOffset(R.dimen.dx));
        // The label's padding depends on its own width, which is zero before the first layout. So
        // this waits for a layout with a positive width, positions and shows the label once, then
        // removes itself.
        tvProgress.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                       int oldRight, int oldBottom) {
                int width = right - left;
                if (width > 0) {
                    tvProgress.removeOnLayoutChangeListener(this);
                    String progressStr = sbFilterPercent.getProgress() + "%";
                    tvProgress.setText(progressStr);
                    Rect bounds = new Rect();
                    tvProgress.getPaint().getTextBounds(progressStr, 0, progressStr.length(), bounds);
                    tvProgress.setPadding((tvProgress.getWidth() - ViewUtils.dip2px(getContext(), 10) - bounds.width())
                            * sbFilterPercent.getProgress() / 100 + ViewUtils.dip2px(getContext(), 5), 0, 0, 0);
                    tvProgress.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Keeps the frame and rebinds every list item. bind itself does not read the frame.
     */
    public void setVideoFrame(Bitmap videoFrame) {
        this.videoFrame = videoFrame;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void hide() {
        ViewAnimator.hideWithAnimation(this, 200);
    }

    @Override
    public void show() {
        ViewAnimator.showWithAnimation(this, 200);
        // A negative index falls back to the start of the list. The strength bar is shown only for
        // a real filter, but the seek bar is set either way: intensity 0.755 becomes 75 after the
        // int cast.
        if (currentSelection.index >= 0) {
            rvFilters.scrollToPosition(currentSelection.index);
        } else {
            rvFilters.scrollToPosition(0);
        }
        if (currentSelection.index > 0) {
            llProgressbar.setVisibility(View.VISIBLE);
            sbFilterPercent.setProgress((int) (currentSelection.intensity * 100));
        } else {
            llProgressbar.setVisibility(View.INVISIBLE);
            sbFilterPercent.setProgress((int) (currentSelection.intensity * 100));
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Reports to visibilityListener only when the value actually changes, so repeated calls
        // with the same visibility stay silent. The null check also covers calls made before a
        // listener is set.
        int oldVisibility = getVisibility();
        super.setVisibility(visibility);
        if (oldVisibility != visibility && visibilityListener != null) {
            visibilityListener.onVisibilityChanged(this, visibility);
        }
    }

    public void setVisibilityChangedListener(VisibilityChangedListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }

    @OnClick(R.id.gh)
    public void onSaveClicked() {
        // Commits the current choice so that a later cancel returns to it. The listener is not
        // called, because it already received this choice while the user was picking.
        savedSelection.index = currentSelection.index;
        savedSelection.intensity = currentSelection.intensity;
        hide();
    }

    @OnClick(R.id.a3i)
    public void onCancelClicked() {
        // Restores the committed choice and replays it to the listener, so the preview drops
        // whatever was tried since the last save or selectFilter.
        hide();
        currentSelection.index = savedSelection.index;
        currentSelection.intensity = savedSelection.intensity;
        if (currentSelection.index == 0) {
            llProgressbar.setVisibility(View.INVISIBLE);
        }
        if (listener != null) {
            // Setting the progress also runs percentListener, which may send a filter to the
            // listener before the explicit call below.
            sbFilterPercent.setProgress((int) (savedSelection.intensity * 100));
            if (savedSelection.index == 0) {
                listener.onFilterSelected(null);
            } else {
                TemplateVideoFilter filterSelected = filterResources.getFilter(filterNames[savedSelection.index]);
                TemplateVideoFilter filterTmp = new TemplateVideoFilter();
                filterTmp.update(filterSelected);
                filterTmp.paramCachedBitmap(
                        2,
                        filterResources.getCachedBitmap(filterNames[savedSelection.index]));
                filterTmp.paramIntensity(2, currentSelection.intensity);
                listener.onFilterSelected(filterTmp);
            }
        }
    }

    public void setSelectedListener(FilterSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Sets both the current and the saved choice to the name's position, so a later cancel returns
     * here. The first match wins, an unknown name leaves both records unchanged, and the listener
     * is not called.
     */
    public void selectFilter(String filterName, float intensity) {
        for (int i = 0; i < filterNames.length; i++) {
            if (filterNames[i].equals(filterName)) {
                currentSelection.index = i;
                currentSelection.intensity = intensity;
                savedSelection.index = i;
                savedSelection.intensity = intensity;
                break;
            }
        }
    }

    /**
     * Runs for user drags and also for the setProgress calls made in show and on cancel.
     */
    private SeekBar.OnSeekBarChangeListener percentListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // 调整百分比位置
            String progressStr = progress + "%";
            tvProgress.setText(progressStr);
            Rect bounds = new Rect();
            tvProgress.getPaint().getTextBounds(progressStr, 0, progressStr.length(), bounds);
            // Moves the label right in proportion to progress, across the width left after the
            // text and a margin. With a 300 px label, 30 px for the 10 dp term, 60 px of text and
            // progress 50: (300-30-60)*50/100 = 105, plus 15 px for the 5 dp term gives 120.
            // Multiplying before dividing truncates only once.
            tvProgress.setPadding((tvProgress.getWidth() - ViewUtils.dip2px(getContext(), 10) - bounds.width())
                    * progress / 100 + ViewUtils.dip2px(getContext(), 5), 0, 0, 0);
            // Maps progress to a fractional intensity, for example 40 gives 0.4.
            currentSelection.intensity = seekBar.getProgress() * 1.0f / 100;
            // Sends only after a list item has been marked selected. Before that, a setProgress
            // call just updates the stored intensity.
            if (listener != null && selectedHolder != null) {
                TemplateVideoFilter filterSelected = filterResources.getFilter(filterNames[currentSelection.index]);
                TemplateVideoFilter filterTmp = new TemplateVideoFilter();
                filterTmp.update(filterSelected);
                filterTmp.paramCachedBitmap(
                        2,
                        filterResources.getCachedBitmap(filterNames[currentSelection.index]));
                filterTmp.paramBmpLocalPath(
                        2,
                        filterResources.getBitmapLocalPath(filterNames[currentSelection.index]));
                filterTmp.paramIntensity(2, currentSelection.intensity);
                listener.onFilterSelected(filterTmp);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    /**
     * A mutable pair of list position and strength. Both records start at position 0, the
     * no-filter entry, with intensity 1.
     */
    private class FilterSelection {
        private int index;
        private float intensity;

        public FilterSelection(int index, int intensity) {
            this.index = index;
            this.intensity = intensity;
        }
    }

    private FilterAdapter adapter;

    /**
     * position is set in bind and read by the click handler, so a tap acts on the item this
     * recycled holder currently shows.
     */
    private class FilterViewHolder extends RecyclerView.ViewHolder {
        private TXImageView thumbnail;
        private TextView nameText;
        private ImageView selectedIndicator;
        int position;

        public FilterViewHolder(View itemView) {
            super(itemView);
            thumbnail = (TXImageView) itemView.findViewById(R.id.ov);
            nameText = (TextView) itemView.findViewById(R.id.ox);
            selectedIndicator = (ImageView) itemView.findViewById(R.id.ow);
            // Moves the selection mark from the previous holder to this one before notifying, so
            // only one visible item shows as selected.
            itemView.setOnClickListener(view -> {
                if (selectedHolder != null) {
                    selectedHolder.updateSelection(false);
                }
                currentSelection.index = position;
                updateSelection(true);
                selectedHolder = this;
                if (position > 0) {
                    if (listener != null) {
                        llProgressbar.setVisibility(View.VISIBLE);
                        TemplateVideoFilter filterSelected = filterResources.getFilter(filterNames[position]);
                        TemplateVideoFilter filterTmp = new TemplateVideoFilter();
                        filterTmp.update(filterSelected);
                        filterTmp.paramCachedBitmap(
                                2,
                                filterResources.getCachedBitmap(filterNames[position]));
                        filterTmp.paramBmpLocalPath(
                                2,
                                filterResources.getBitmapLocalPath(filterNames[position]));
                        // Reuses the intensity already chosen, so switching between filters does
                        // not reset the slider.
                        filterTmp.paramIntensity(2,
                                currentSelection.intensity);
                        listener.onFilterSelected(filterTmp);
                    }
                } else {
                    if (listener != null) {
                        listener.onFilterSelected(null);
                    }
                    llProgressbar.setVisibility(View.INVISIBLE);
                }
            });
        }

        /**
         * A selected item shows its name in the selected state plus the indicator. An unselected
         * item hides the indicator with GONE.
         */
        public void updateSelection(boolean isSelected) {
            nameText.setSelected(isSelected);
            selectedIndicator.setVisibility(isSelected ? View.VISIBLE : View.GONE);
            if (position == 0 && isSelected) { // 第一个滤镜使用单独的选中图片
                selectedIndicator.setBackgroundResource(R.drawable.i6);
            } else if (isSelected) {
                selectedIndicator.setBackgroundResource(R.drawable.i5);
            }
        }

        @SuppressLint("CheckResult")
        public void bind(int position) {
            this.position = position;
            nameText.setText(filterNames[position]);
            // Loads a thumbnail only when FilterManager has a filter for the name. Otherwise the
            // image view is left as it is.
            if (filterResources.getFilter(filterNames[position]) != null) {
                thumbnail.updateImageView(filterResources.getThumbnailUrl(filterResources.getFilter(filterNames[position]).id()), R.drawable
                        .ga);
            }
            // Recording the holder here lets the next tap clear the mark on an item that was
            // selected by binding rather than by a tap.
            if (currentSelection.index == position) {
                selectedHolder = this;
                updateSelection(true);
            } else {
                updateSelection(false);
            }
        }
    }

    /**
     * One list item per filter name, in the order FilterManager.getFilterNames returns.
     */
    private class FilterAdapter extends RecyclerView.Adapter<FilterViewHolder> {
        @NonNull
        @Override
        public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates without a parent, so the root layout params from the item XML are not
            // resolved against the list.
            View v = View.inflate(getContext(), R.layout.ci, null);
            return new FilterViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull FilterViewHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public int getItemCount() {
            return filterNames.length;
        }
    }

    // 用户选取滤镜的回调
    public interface FilterSelectedListener {
        /**
         * Receives null for the no-filter entry, otherwise a newly built filter on each call.
         */
        void onFilterSelected(TemplateVideoFilter selectedFilter);
    }
}
