/*
 * Shows a horizontal strip of tab entries inside the player and turns taps on it into tab
 * selections. setData keeps the module list and its dataKey, makes the view visible, and puts a
 * new SeriesAdapter into the horizontal RecyclerView. Three paths end in the single
 * TabClickListener, each passing dataKey and the vid given to setVid: a tap on the whole strip
 * sends the default tab, a tap on an item sends that item's tab, and dispatchTabClick sends the
 * first tab matching a modType. The strip and item taps report a user action first. setData must
 * run before any click path or dispatchTabClick, because they read the stored list.
 */
package com.tencent.firevideo.modules.player.controller.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.ExposureReporterHelper;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.collection.Collections2;
import com.tencent.firevideo.common.utils.device.DisplayUtils;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.ColorUtils2;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.imagelib.view.TXImageViewBuilder;
import com.tencent.firevideo.modules.view.exposure.AutoExposureRecyclerView;
import com.tencent.firevideo.protocol.qqfire_jce.YooTabModuleInfo;
import com.tencent.firevideo.protocol.qqfire_jce.YooTabModuleList;
import com.tencent.qqlive.exposure_report.ExposureData;
import com.tencent.qqlive.exposure_report.ExposureFrameLayout;
import com.tencent.qqlive.exposure_report.ExposureRelativeLayout;
import com.tencent.qqlive.exposure_report.ExposureReporter;
import com.tencent.qqlive.exposure_report.ITagExposureReportView;

import java.util.ArrayList;

public class PlayerSeriesPopupEntryView extends ExposureRelativeLayout implements View.OnClickListener {

    /**
     * The single receiver of every tab selection. While it is null, strip and item taps report
     * nothing and select nothing.
     */
    private TabClickListener tabClickListener;

    /**
     * The list most recently passed to setData. dataKey is copied from it, and vid is passed on to
     * the listener unchanged.
     */
    private YooTabModuleList moduleList;
    private String dataKey;
    private String vid;

    private ImageView iconView;
    private AutoExposureRecyclerView seriesRecyclerView;

    /**
     * A pixel height read once from a dimension. It fixes both this view's measured height and
     * each item's height in onCreateViewHolder.
     */
    private int itemHeight;

    /**
     * Created on the first setData only, so repeated setData calls do not stack extra dividers on
     * the RecyclerView.
     */
    private SeriesItemDecoration seriesItemDecoration;

    public PlayerSeriesPopupEntryView(Context context) {
        this(context, null);
    }

    public PlayerSeriesPopupEntryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerSeriesPopupEntryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates the layout into this view and sets a horizontal LinearLayoutManager so the tabs sit
     * in one row. It also makes this view its own click listener, which handles taps on the strip
     * outside the items.
     */
    private void initView(Context context) {
        inflate(context, R.layout.hb, this);
        seriesRecyclerView = findViewById(R.id.a3j);
        iconView = findViewById(R.id.a3k);
        iconView.setColorFilter(getResources().getColor(R.color.n));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        seriesRecyclerView.setLayoutManager(layoutManager);
        this.setOnClickListener(this);

        itemHeight = AppUiUtils.getDimenPixelSize(R.dimen.hb);
        // Both gradient stops use the same color, so the background is flat.
        this.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[] {MiscUtils.getColor(R.color.fb), MiscUtils.getColor(R.color.fb)}));

        // Turns on child reporting in the exposure base layout. Each item layout carries its own
        // exposure data, set in bindItem.
        setChildViewNeedReport(true);
    }

    /**
     * moduleList must be non-null because its dataKey is read at once. A new adapter is made on
     * every call, since the adapter works out its item width from the tab count when it is built.
     */
    public void setData(YooTabModuleList moduleList) {
        this.moduleList = moduleList;
        dataKey = this.moduleList.dataKey;
        setVisibility(VISIBLE);
        SeriesAdapter adapter = new SeriesAdapter(moduleList);
        seriesRecyclerView.setAdapter(adapter);
        if (seriesItemDecoration == null) {
            seriesItemDecoration = new SeriesItemDecoration(getContext());
            seriesRecyclerView.addItemDecoration(seriesItemDecoration);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Picks the first tab whose modType matches. If no tab matches or no listener is set, nothing
     * happens. Unlike the tap paths, this path reports no user action.
     */
    public void dispatchTabClick(int modType) {
        YooTabModuleInfo tabInfo = Collections2.findFirst(moduleList.tabList,
                tabModuleInfo -> tabModuleInfo.modType == modType);
        if (tabInfo != null && tabClickListener != null) {
            tabClickListener.onTabClick(dataKey, vid, tabInfo.tabId);
        }
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    /**
     * Ignores the parent's height constraint and measures at exactly itemHeight. The width spec is
     * passed through unchanged.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSpec = MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightSpec);
    }

    /**
     * Acts only when dataKey is non-empty, data is loaded and a listener is set. It then reports
     * the action with big position "1" and selects moduleList.defaultTabId. The video report agent
     * is told of the click in every case.
     */
    @Override
    public void onClick(View v) {
        if (!MiscUtils.isEmpty(dataKey) && moduleList != null && tabClickListener != null) {
            ActionReporter.reportUserAction(UserActionParamBuilder.create()
                            .actionId(100201)
                            .bigPosition("1")
                            .buildClientData(),
                    moduleList.reportKey, moduleList.reportParams);
            tabClickListener.onTabClick(dataKey, vid, moduleList.defaultTabId);
        }
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(v);
    }

    public void setOnTabClick(TabClickListener listener) {
        this.tabClickListener = listener;
    }

    public interface TabClickListener {
        void onTabClick(String dataKey, String vid, String tabId);
    }

    /**
     * Leaves a lineWidth gap to the right of every item except the last, and draws a short
     * vertical gradient line at each gap.
     */
    private static class SeriesItemDecoration extends RecyclerView.ItemDecoration {

        private int lineWidth;
        private int gradientLength;
        private int topOffset;
        private Paint paint;

        /**
         * The line is 0.7dp thick and 12dp long, and it starts 14dp below the top of the list. All
         * three values are converted to pixels once.
         */
        SeriesItemDecoration(Context context) {
            lineWidth = DensityUtils.dipToPx(context, 0.7f);
            gradientLength = DensityUtils.dipToPx(context, 12);
            topOffset = DensityUtils.dipToPx(context, 14);
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setDither(true);
            paint.setStrokeWidth(lineWidth);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // A position at or below count − 2 means every item but the last. With 3 items,
            // positions 0 and 1 get the gap and position 2 does not.
            if (parent.getChildAdapterPosition(view) <= parent.getAdapter().getItemCount() - 2) {
                outRect.right = lineWidth;
            }
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
        }

        /**
         * Draws after the children so the lines sit on top of the items. The shader is built for
         * each child because its coordinates follow that child's x. For example, with a child
         * right edge at 200px and a 2px line, the line runs at x=202 from 14dp to 26dp. It fades
         * from the end color to white at the middle and back.
         */
        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDrawOver(c, parent, state);
            int itemCount = state.getItemCount();
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                // Skips the last adapter item, matching the gap rule in getItemOffsets. Here the
                // count comes from the RecyclerView state, not from the adapter.
                if (parent.getChildAdapterPosition(child) <= itemCount - 2) {
                    float startX = child.getRight() + lineWidth;
                    float startY = topOffset;
                    float finishX = startX;
                    float finishY = topOffset + gradientLength;
                    LinearGradient shader = new LinearGradient(startX, startY, finishX, finishY,
                            new int[] {ColorUtils2.getColor(R.color.f9), Color.WHITE, ColorUtils2.getColor(R.color.f9)},
                            new float[] {0f, 0.5f, 1f},
                            Shader.TileMode.CLAMP);
                    paint.setShader(shader);
                    c.drawLine(startX, startY, finishX, finishY, paint);
                }
            }
        }
    }

    /**
     * Caches the icon and title views of one item layout so binding does not look them up again.
     */
    private static class SeriesItemViewHolder extends RecyclerView.ViewHolder {

        TXImageView iconImage;
        TextView titleText;

        SeriesItemViewHolder(View itemView) {
            super(itemView);
            iconImage = itemView.findViewById(R.id.a3m);
            titleText = itemView.findViewById(R.id.a3n);
        }
    }

    /**
     * A non-static inner class, so at click time it reads the outer view's current itemHeight,
     * tabClickListener, dataKey and vid.
     */
    class SeriesAdapter extends RecyclerView.Adapter {

        private YooTabModuleList moduleList;
        private int itemWidth;

        /**
         * Takes the shorter screen side, so the result is the same in either orientation,
         * subtracts three times a dimension, and splits what is left evenly. For example, a 1080
         * short side with a 40px dimension leaves 960, so 4 tabs are 240px each. Integer division
         * drops any remainder.
         */
        public SeriesAdapter(YooTabModuleList moduleList) {
            this.moduleList = moduleList;
            int width = Math.min(DisplayUtils.getHeightPixels(getContext()), DisplayUtils.getWidthPixels(getContext()))
                    - AppUiUtils.getDimenPixelSize(R.dimen.ck) * 3;
            itemWidth = width / this.moduleList.tabList.size();
        }

        /**
         * Returns null for any position outside the list, and bindItem then skips filling the icon
         * and title.
         */
        private YooTabModuleInfo getTabInfo(int position) {
            if (position >= 0 && position < moduleList.tabList.size()) {
                return moduleList.tabList.get(position);
            }
            return null;
        }

        @Override
        public int getItemCount() {
            return moduleList.tabList.size();
        }

        @NonNull
        @Override
        public SeriesItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ExposureFrameLayout itemLayout = (ExposureFrameLayout) LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.hc, parent, false);
            itemLayout.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, itemHeight));
            if (moduleList.tabList.size() == 1) {
                View contentView = itemLayout.findViewById(R.id.a3l);
                contentView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            return new SeriesItemViewHolder(itemLayout);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItem((SeriesItemViewHolder)holder, position);
        }

        /**
         * Loads the icon with a fallback drawable and renders the title as HTML. The tab is stored
         * as the layout's tag data, and the exposure callback reads its report key and params back
         * from that tag. The click listener holds this bind's tabInfo, so a recycled holder always
         * reports the tab it currently shows.
         */
        public void bindItem(@NonNull SeriesItemViewHolder holder, int position) {

            YooTabModuleInfo tabInfo = getTabInfo(position);
            if (tabInfo != null) {
                new TXImageViewBuilder().url(tabInfo.tabIconUrl).defaultDrawableId(R.drawable.ep)
                        .build(holder.iconImage);
                holder.titleText.setText(Html.fromHtml(tabInfo.title));
            }
            // exposure
            ExposureFrameLayout exposureHelper = (ExposureFrameLayout) holder.itemView;
            exposureHelper.setExposureDataCallback(new ITagExposureReportView.IExposureDataCallback() {

                @Override
                public ArrayList<ExposureData> getExposureData(Object tagData) {
                    YooTabModuleInfo info = (YooTabModuleInfo) tagData;
                    return NullSafe.listOf(ExposureReporterHelper.getBasicData(info.reportKey, info.reportParams, null));
                }

                @Override
                public int getReportId(Object tagData) {
                    return ExposureReporter.getReportId(tagData);
                }
            });
            exposureHelper.setTagData(tabInfo);
            exposureHelper.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onItemClick(tabInfo, v);
                }
            });
            com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onBindViewHolder(holder, position, getItemId(position));
        }

        /**
         * Uses the same action id as a tap on the strip but without a big position, and takes the
         * report key and params from the tapped tab. It reports and selects only when a listener
         * is set.
         */
        void onItemClick(YooTabModuleInfo tabInfo, View view) {
            if (tabClickListener != null) {
                ActionReporter.reportUserAction(UserActionParamBuilder.create()
                                .actionId(100201)
                                .buildClientData(),
                        tabInfo.reportKey, tabInfo.reportParams);
                tabClickListener.onTabClick(dataKey, vid, tabInfo.tabId);
            }
        }
    }
}
