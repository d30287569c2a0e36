/*
 * Shows a horizontal strip of video filters with an intensity slider and reports each choice to a
 * FilterSelectedListener. Tapping an item, dragging the slider, or cancelling builds a fresh
 * TemplateVideoFilter from the list entry, with bitmap, local path and intensity set in param slot
 * 2, and passes it to the listener. Choosing item 0 passes null instead, meaning no filter.
 * currentState tracks the live choice while the panel is open; save copies it into savedState and
 * cancel copies it back. intensities remembers the last intensity for each filter id, so
 * revisiting a filter restores its slider position. selectFilter seeds both states before show is
 * called.
 */
package com.tencent.firevideo.modules.publish.ui.composition.menu;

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
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.common.utils.resource.ResourceUtils;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.modules.publish.scene.template.model.TemplateVideoFilter;
import com.tencent.firevideo.modules.publish.ui.anim.ViewAnimator;
import com.tencent.firevideo.modules.publish.ui.filter.FilterLookup;
import com.tencent.firevideo.modules.publish.ui.view.ClickGuard;
import com.tencent.firevideo.modules.publish.ui.view.SeekBarHelper;
import com.tencent.firevideo.modules.view.fontview.DINAlternateBoldTextView;

import java.util.HashMap;
import java.util.List;

public class FilterMenu extends LinearLayout implements CompositionMenu {

    /**
     * Loaded once in init from FilterLookup; index 0 is treated as "no filter" by show,
     * onCancelClicked and the item click handler.
     */
    private List<TemplateVideoFilter> filters; //Filter列表

    @BindView(R.id.af2)
    RecyclerView rvFilters;
    @BindView(R.id.af3)
    RelativeLayout llProgressbar;
    @BindView(R.id.af7) //滑动seek bar时显示tip(progress)
    DINAlternateBoldTextView tvProgress;
    @BindView(R.id.af5)
    SeekBar sbFilterPercent;
    @BindView(R.id.af0)
    TextView tvCancel;
    @BindView(R.id.af1)
    TextView tvSave;

    private Bitmap frameBitmap;
    private FilterAdapter adapter;
    /**
     * Holder currently drawn as selected; it is set on click and whenever bind meets
     * currentState.index, and slider changes notify the listener only when it is non-null.
     */
    private FilterViewHolder selectedHolder;

    private MenuVisibilityListener visibilityListener;
    private FilterSelectedListener selectedListener;
    private FilterSelection savedState = new FilterSelection(0, 1); //FilterSelection(index: 该filter的位置，intensity: 滤镜强度)
    private FilterSelection currentState = new FilterSelection(0, 1);
    /**
     * Last intensity (0 to 1) per filter id; bind seeds 1.0 for every id it sees, and the slider
     * overwrites the entry for the current filter.
     */
    private HashMap<String, Float> intensities = new HashMap<>();
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // fromUser is ignored, so setProgress calls from show, cancel and item clicks also run
            // updateProgress and can notify the listener.
            updateProgress(seekBar, progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            updateProgress(seekBar, seekBar.getProgress());
        }

        /**
         * 左右滑动seek bar button时，它上面方框内的数字也要随之滑动
         */
        protected void updateProgress(SeekBar seekBar, int progress) {
            // Left padding is 5dp + (width - 10dp - textWidth) * progress / 100, so the label
            // slides from 5dp in at 0% to 5dp short of the right edge at 100%. Example at density
            // 3 (5dp = 15px), width 200px, text width 50px, progress 40: 15 + (200 - 30 - 50) * 40
            // / 100 = 15 + 48 = 63px.
            String text = progress + "%";
            tvProgress.setText(text);
            Rect rect = new Rect();
            tvProgress.getPaint().getTextBounds(text, 0, text.length(), rect);
            tvProgress.setPadding( //设置方框内数字的上左下右内边距
                    DensityUtils.dipToPx(getContext(), 5.0F) + //tvProgress view与方框左边界的间隙
                            (tvProgress.getWidth() - DensityUtils.dipToPx(getContext(), 10.0F) - rect.width()) * progress / 100,
                    0, 0, 0);
            // Progress 73 gives intensity 0.73.
            currentState.intensity = seekBar.getProgress() * 1.0F / 100.0F; //两位小数
            // Recorded before the listener checks below, so the value is kept even when nothing is
            // notified.
            intensities.put(filterIdAt(currentState.index), currentState.intensity);
            if (selectedListener == null) {
                return;
            }
            if (selectedHolder == null) {
                return;
            }
            TemplateVideoFilter orig = filters.get(currentState.index);
            // The listener gets this new object filled from orig; the list entry itself is not
            // given out.
            TemplateVideoFilter updateFilter = new TemplateVideoFilter();
            updateFilter.update(orig);
            updateFilter.paramCachedBitmap(2, FilterLookup.loadBitmap(filterIdAt(currentState.index)));
            updateFilter.paramBmpLocalPath(2, filters.get(currentState.index).paramBmpLocalPath());
            updateFilter.paramIntensity(2, currentState.intensity);
            selectedListener.onFilterSelected(updateFilter);
        }
    };

    public FilterMenu(Context context) {
        super(context);
        init();
    }

    public FilterMenu(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FilterMenu(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private class FilterSelection {

        private int index;
        private float intensity;

        public FilterSelection(int index, int intensity) {
            this.index = index;
            this.intensity = intensity;
        }
    }

    public interface FilterSelectedListener {
        void onFilterSelected(TemplateVideoFilter templateVideoFilter);
    }

    private void init() {
        setOrientation(VERTICAL);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setClickable(true); //使得手指落在此View上时，下面的其他View无法响应点击
        setBackgroundResource(R.color.ev);
        // Inflating with this as root attaches filter_menu as children before ButterKnife fills
        // the fields, so rvFilters and the other views are usable from here on.
        ButterKnife.bind(this, View.inflate(getContext(), R.layout.filter_menu, this));
        filters = FilterLookup.getFilters();
        rvFilters.setAdapter(adapter = new FilterAdapter());
        rvFilters.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        sbFilterPercent.setOnSeekBarChangeListener(seekBarListener);
        SeekBarHelper.applyStyle(sbFilterPercent, getResources().getDimensionPixelOffset(R.dimen.eb));
        // tvProgress has no width until first layout, so the label is placed by the same padding
        // formula once the width is non-zero. The listener then removes itself so this runs only
        // once, and the label is made visible only after it is positioned.
        tvProgress.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (right - left > 0) {
                    tvProgress.removeOnLayoutChangeListener(this);
                    String text = sbFilterPercent.getProgress() + "%";
                    tvProgress.setText(text);
                    Rect rect = new Rect();
                    tvProgress.getPaint().getTextBounds(text, 0, text.length(), rect);
                    tvProgress.setPadding(
                            DensityUtils.dipToPx(getContext(), 5.0F) + //tvProgress view与方框左边界的间隙
                                    (tvProgress.getWidth() - DensityUtils.dipToPx(getContext(), 10.0F) - rect.width()) * sbFilterPercent.getProgress() / 100,
                            0, 0, 0);
                    tvProgress.setVisibility(VISIBLE);
                }
            }
        });
    }

    public void setVideoFrame(Bitmap bitmap) {
        frameBitmap = bitmap;
        adapter.notifyDataSetChanged(); //所有的holder全部重新绑定数据
    }

    @Override
    public void hide() {
        if (visibilityListener != null) {
            // The listener receives the visibility as it was before the 200 ms animation starts.
            visibilityListener.onVisibilityChanging(this, getVisibility());
        }
        ViewAnimator.animateOut(this, 200L);
    }

    @Override
    public void show() {
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanging(this, getVisibility());
        }
        ViewAnimator.animateIn(this, 200L);
        // A negative index scrolls to the start of the list.
        if (currentState.index >= 0) {
            rvFilters.scrollToPosition(currentState.index); //让第index个item能完整地显示
        } else {
            rvFilters.scrollToPosition(0);
        }
        // For a real filter the slider is shown with the stored intensity, for example 0.8 to 80;
        // the cast truncates, so 0.555 becomes 55. For index 0 the slider keeps its space but is
        // hidden.
        if (currentState.index > 0) {
            llProgressbar.setVisibility(VISIBLE);
            sbFilterPercent.setProgress((int) (currentState.intensity * 100.0f)); //两位小数
            intensities.put(filterIdAt(currentState.index), currentState.intensity);
            return;
        }
        llProgressbar.setVisibility(INVISIBLE);
        sbFilterPercent.setProgress((int) (currentState.intensity * 100.0f));
    }

    private String filterIdAt(int i) {
        return filters.get(i).id();
    }

    @Override
    public void setVisibility(int visibility) {
        // onVisibilityChanged fires only on an actual change; setting VISIBLE while already
        // VISIBLE reports nothing.
        int oldVisibility = getVisibility();
        super.setVisibility(visibility);
        if (oldVisibility != visibility && visibilityListener != null) {
            visibilityListener.onVisibilityChanged(this, visibility);
        }
    }

    public void setVisibilityChangedListener(MenuVisibilityListener listener) {
        visibilityListener = listener;
    }

    @OnClick({R.id.af1})
    public void onSaveClicked() {
        savedState.index = currentState.index; //目标播放视频的选中滤镜的索引
        savedState.intensity = currentState.intensity; //目标播放视频的选中滤镜的强度
        hide();
        ActionReporter.reportUserAction(UserActionParamBuilder.create()
                .area("7")
                .bigPosition("1")
                .type(1)
                .actionId(100101));
    }

    @OnClick({R.id.af0})
    public void onCancelClicked() {
        // currentState is restored from savedState after hide starts, discarding any taps and
        // slider moves made since the last save.
        hide();
        currentState.index = savedState.index;
        currentState.intensity = savedState.intensity;
        if (currentState.index == 0) { //选择无滤镜后，cancel、save就不显示了(注意这里是setInvisible，不是gone，所以那个灰色区域仍然占位)
            llProgressbar.setVisibility(INVISIBLE);
        }
        if (selectedListener == null) {
            return;
        }
        // If the value changes, setProgress fires onProgressChanged. With currentState already
        // restored, that may notify the listener for the restored index before the explicit call
        // below.
        sbFilterPercent.setProgress((int) (savedState.intensity * 100.0f));
        if (savedState.index == 0) {
            selectedListener.onFilterSelected(null);
            return;
        }
        TemplateVideoFilter orig = filters.get(savedState.index);
        TemplateVideoFilter updateFilter = new TemplateVideoFilter();
        updateFilter.update(orig);
        updateFilter.paramCachedBitmap(2, FilterLookup.loadBitmap(filterIdAt(savedState.index)));
        updateFilter.paramIntensity(2, currentState.intensity);
        selectedListener.onFilterSelected(updateFilter);
    }

    public void setSelectedListener(FilterSelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    /**
     * Linear search by id with ResourceUtils.isEqual; when no id matches, both states are left
     * unchanged. The list and slider are not touched here; show applies the state.
     */
    public void selectFilter(String filterId, float intensity) {
        for (int i = 0; i < filters.size(); i++) {
            if (ResourceUtils.isEqual(filters.get(i).id(), filterId)) {
                currentState.index = i;
                currentState.intensity = intensity;
                savedState.index = i;
                savedState.intensity = intensity;
                return;
            }
        }
    }

    private class FilterAdapter extends RecyclerView.Adapter<FilterViewHolder> {

        @NonNull
        @Override
        public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // The view type is ignored, so every position uses the filter_item layout.
            return new FilterViewHolder(inflateHolder(viewGroup, i));
        }

        @Override
        public void onBindViewHolder(@NonNull FilterViewHolder filterViewHolder, int i) {
            bindHolder(filterViewHolder, i);
        }

        private View inflateHolder(@NonNull ViewGroup viewGroup, int i) {
            // Inflated without a parent, so the row is attached only when the RecyclerView adds
            // it.
            return View.inflate(getContext(), R.layout.filter_item, null);
        }

        private void bindHolder(@NonNull FilterViewHolder filterViewHolder, int i) {
            filterViewHolder.bind(i);
        }

        @Override
        public int getItemCount() {
            return filters.size();
        }


    }

    private class FilterViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText;
        private ImageView frame;
        private TXImageView thumbnail;
        /**
         * Adapter position set by bind and read by the click listener, so it follows recycling.
         */
        int position;

        public FilterViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.tw);
            nameText = itemView.findViewById(R.id.ty);
            frame = itemView.findViewById(R.id.tx);
            itemView.setOnClickListener(v -> {
                // Tapping the item that is already selected does nothing.
                if (currentState.index == position) {
                    return;
                }
                if (!ClickGuard.canClick(200L)) {
                    return;
                }
                // The previous holder is cleared before this one is marked, so only one frame is
                // shown.
                if (selectedHolder != null) {
                    selectedHolder.updateSelection(false);
                }
                currentState.index = position;
                // Taken from intensities, which bind seeded to 1.0 when this row was first bound.
                currentState.intensity = intensities.get(filterIdAt(position));
                updateSelection(true);
                selectedHolder = this;
                rvFilters.scrollToPosition(position); //让第index个item能完整地显示
                if (position > 0) { //点击了各种不为无的滤镜
                    if (selectedListener == null) {
                        return;
                    }
                    llProgressbar.setVisibility(VISIBLE);
                    // setProgress can itself trigger a notify through seekBarListener, because
                    // selectedHolder is now this holder; the explicit notify below follows.
                    sbFilterPercent.setProgress((int) (currentState.intensity * 100.0f));
                    TemplateVideoFilter updateFilter = new TemplateVideoFilter();
                    TemplateVideoFilter orig = filters.get(position);
                    updateFilter.update(orig);
                    updateFilter.paramCachedBitmap(2, FilterLookup.loadBitmap(filterIdAt(position)));
                    updateFilter.paramBmpLocalPath(2, filters.get(position).paramBmpLocalPath());
                    updateFilter.paramIntensity(2, currentState.intensity);
                    selectedListener.onFilterSelected(updateFilter);
                } else { //点击了无滤镜
                    if (selectedListener != null) {
                        selectedListener.onFilterSelected(null);
                    }
                    llProgressbar.setVisibility(INVISIBLE);
                }
            });
        }

        public void updateSelection(boolean selected) {
            nameText.setSelected(selected);
            frame.setVisibility(selected ? View.VISIBLE : View.GONE);
            // The "no filter" item gets its own frame drawable; deselecting only hides the frame.
            if (position == 0 && selected) {
                frame.setBackgroundResource(R.drawable.jt);
            } else if (selected) {
                frame.setBackgroundResource(R.drawable.js);
            }
        }

        @SuppressLint("CheckResult")
        public void bind(int position) {
            this.position = position;
            TemplateVideoFilter filter = filters.get(position);
            // A filter's intensity starts at 1.0 the first time its row is bound, and later values
            // are kept.
            if (!intensities.containsKey(filter.id())) {
                intensities.put(filter.id(), 1.0f);
            }
            nameText.setText(filter.name());
            thumbnail.updateImageView(filter.paramThumbnail(), R.drawable.k9);
            // Rebinding restores the highlight for the current index and clears it on recycled
            // rows that showed an older selection.
            if (currentState.index == this.position) {
                selectedHolder = this;
                updateSelection(true);
            } else {
                updateSelection(false);
            }
        }
    }
}
