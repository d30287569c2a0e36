/*
 * Shows one topic search result as a vertically centred row holding an icon and a title, with a
 * fixed height and side padding. setData binds a new ONASearchTopic by setting the row height and
 * filling the title and icon from its topic tag. A click runs the tag's action and, when the
 * action's report params lack a search id, also sends a separate search click report. Exposure
 * data comes from the same tag action, and the other callbacks pass this view to the shared
 * defaults helpers.
 */
package com.tencent.firevideo.onaview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.helper.PosterHelper;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.manager.ActionListener;
import com.tencent.firevideo.manager.ActionManager;
import com.tencent.firevideo.protocol.qqfire_jce.ONASearchTopic;
import com.tencent.firevideo.protocol.qqfire_jce.UIStyle;
import com.tencent.firevideo.report.ExposureDataBuilder;
import com.tencent.firevideo.report.ReportBuilder;
import com.tencent.firevideo.search.SearchReporter;
import com.tencent.firevideo.utils.StringUtils2;
import com.tencent.firevideo.utils.ViewUtils;
import com.tencent.firevideo.utils.functional.Consumer;
import com.tencent.firevideo.utils.functional.ItemContext;
import com.tencent.qqlive.exposure_report.ExposureData;

import java.util.ArrayList;
import java.util.Map;

/**
 * 搜索话题结果
 *
 */
public class ONASearchTopicView extends LinearLayout implements View.OnClickListener, BoardView {
    /**
     * Row height and side padding are read once from dimension resources when the class loads.
     */
    private static final int ITEM_HEIGHT = ViewUtils.getDimensionPixels(R.dimen.f0);
    private static final int HORIZONTAL_PADDING = ViewUtils.getDimensionPixels(R.dimen.cq);

    private TextView titleView;
    private TXImageView iconView;
    private ONASearchTopic topicData;

    private ItemHolderHelper.ItemHolderWrapper itemHolder;

    public ONASearchTopicView(Context context) {
        this(context, null);
    }

    public ONASearchTopicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ONASearchTopicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.e5, this);
        titleView = (TextView) findViewById(R.id.tt);
        iconView = (TXImageView) findViewById(R.id.ts);

        // Padding and gravity are set in code, so they apply whatever the inflated layout
        // declares.
        setPadding(HORIZONTAL_PADDING, 0, HORIZONTAL_PADDING, 0);
        setGravity(Gravity.CENTER_VERTICAL);
        setOnClickListener(this);
        itemHolder = new ItemHolderHelper.ItemHolderWrapper();
    }

    @Override
    public void onClick(View v) {
        // Needs the tag and its action; otherwise the click does nothing.
        if (topicData != null
                && topicData.topicTag != null
                && topicData.topicTag.action != null) {
            ActionManager.handleAction(topicData.topicTag.action, getContext(),
                    ReportBuilder.builder().withPosition(7).build());
            String params = topicData.topicTag.action.reportParams;
            // The extra search report is sent only when params are empty or don't contain
            // "search_id"; e.g. params "search_id=7" skip it, while empty params send it with an
            // empty first argument, the tag text and "2".
            if (StringUtils2.isEmpty(params) || !params.contains("search_id")) {
                SearchReporter.reportSearchClick("", topicData.topicTag.text, "2");
            }
        }
    }

    @Override
    public void setOnActionListener(ActionListener actionListener) {

    }

    @Override
    public void setData(Object data) {
        if (data instanceof ONASearchTopic) {
            // The same instance skips rebinding, and data of any other type is ignored, keeping
            // the old topic.
            if (topicData != data) {
                topicData = (ONASearchTopic) data;
                bindTopic();
            }
        }
    }

    @Override
    public ItemHolderHelper.ItemHolderWrapper getItemHolderWrapper() {
        return itemHolder;
    }

    @Override
    public ArrayList<ExposureData> getExposureReportData() {
        // An empty list, not null, comes back when there is no topic tag.
        if (topicData == null || topicData.topicTag == null) {
            return new ArrayList<>();
        }
        // Unlike the click, exposure is built from the action alone, with no report builder.
        return ExposureDataBuilder.build(topicData.topicTag.action);
    }

    private void bindTopic() {
        // Height changes only when layout params exist; the params object is edited in place, with
        // no setLayoutParams call.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = ITEM_HEIGHT;
        }
        ViewUtils.setText(titleView, topicData.topicTag.text);
        // PosterHelper fills the icon from the same topic tag that supplies the title.
        PosterHelper.bindTag(iconView, topicData.topicTag);
    }

    @Override
    public Object getItemData(ItemContext itemContext) {
        return HolderViewDefaults.getItemData(this, itemContext);
    }

    @Override
    public Map getParamMap(boolean z) {
        return BoardViewDefaults.getParamMap(this, z);
    }

    @Override
    public void addConsumer(Consumer consumer) {
        HolderViewDefaults.addConsumer(this, consumer);
    }

    @Override
    public boolean isExposable() {
        return BoardViewDefaults.isExposable(this);
    }

    @Override
    public TextView getTextView(boolean z) {
        return HolderViewDefaults.getTextView(this, z);
    }

    @Override
    public void onViewRecycled() {
        BoardViewDefaults.onViewRecycled(this);
    }

    @Override
    public void reportPageContext() {
        BoardViewDefaults.reportPageContext(this);
    }

    @Override
    public boolean isInFullscreen() {
        return HolderViewDefaults.isInFullscreen(this);
    }

    @Override
    public void onItemAttached() {
        HolderViewDefaults.onItemAttached(this);
    }

    public ArrayList getActionList() {
        return BoardViewDefaults.getActionList(this);
    }

    @Override
    public int getReportId() {
        return BoardViewDefaults.getReportId(this);
    }

    @Override
    public void onItemDetached() {
        HolderViewDefaults.onItemDetached(this);
    }

    @Override
    public void setConfig(Map map) {
        BoardViewDefaults.setConfig(this, map);
    }

    @Override
    public void setItemHolder(ItemHolder holder) {
        HolderViewDefaults.setItemHolder(this, holder);
    }

    public void setThemeStyle(UIStyle style) {
        BoardViewDefaults.setThemeStyle(this, style);
    }
}
