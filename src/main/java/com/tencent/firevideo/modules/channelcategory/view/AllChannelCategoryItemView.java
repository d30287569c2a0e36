/*
 * Builds one category row: an icon, a name, a show-all button and a row of tags, one per sub-item.
 * The constructor inflates the layout and looks up the child views, wires the click listeners,
 * creates the oval drawable and tags the show-all view for reporting, in that order. setData
 * stores the IconGridItem that both click handlers and updateTags read, then rebuilds the tags.
 * Tag positions map back to sub-items by counting only entries that have text, which is the same
 * filter updateTags uses to build the tags.
 */
package com.tencent.firevideo.modules.channelcategory.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.search.view.taglayout.TagLayoutEvents.OnTagClickListener;
import com.tencent.firevideo.modules.search.view.taglayout.TagContainerLayout;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.IconGridItem;
import com.tencent.firevideo.protocol.qqfire_jce.SubIconGridItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 栏目分类item view
 */
public class AllChannelCategoryItemView extends RelativeLayout {

    /**
     * Left padding applied in initViews, resolved once from a dimension resource when the class
     * loads.
     */
    private static final int itemPadding = AppUiUtils.getDimenPixelSize(R.dimen.ck);

    private TXImageView imageView;
    private TextView nameText;
    private LinearLayout showAllLayout;
    private TagContainerLayout tagLayout;

    /**
     * Oval filled with a resource color, created once in initDrawable and passed with the icon URL
     * to updateImageView in setData.
     */
    private GradientDrawable backgroundDrawable;

    /**
     * Set only by a non-null setData call; a null call leaves the previous value in place. Both
     * click handlers and updateTags read it.
     */
    private IconGridItem gridItem;

    public AllChannelCategoryItemView(Context context) {
        this(context, null);
    }

    public AllChannelCategoryItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The order matters: initListeners and reportShowAll use showAllLayout and tagLayout, which
     * are only assigned by the lookups in initViews.
     */
    public AllChannelCategoryItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        initListeners();
        initDrawable();
        reportShowAll();
    }

    private void initViews() {
        // Inflates into this view itself, so the findViewById calls below search the inflated
        // children.
        inflate(getContext(), R.layout.dq, this);
        setPadding(itemPadding, 0, 0, 0);
        setBackgroundColor(MiscUtils.getColorSafe(R.color.n));
        imageView = (TXImageView) findViewById(R.id.pl);
        nameText = (TextView) findViewById(R.id.pm);
        showAllLayout = (LinearLayout) findViewById(R.id.pn);
        tagLayout = (TagContainerLayout) findViewById(R.id.po);
    }

    private void initListeners() {
        // ItemClickListener runs onShowAllClick first and then forwards the click to
        // VideoReportAgent.
        showAllLayout.setOnClickListener(new ItemClickListener(this));
        tagLayout.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onTagClick(View view, int position, String text) {
                // The size check counts every list entry, including nulls, while tag positions
                // count only entries with text, so getShownSubItem does the real mapping and may
                // return null. For example, [A, null, B] gives the tags A and B, and position 1
                // passes 3 > 1 and resolves to B.
                if (gridItem.item != null && gridItem.item.size() > position) {
                    SubIconGridItem subGridItem = getShownSubItem(position);
                    if (subGridItem != null && subGridItem.text != null) {
                        // The click is reported before the sub-item's action runs.
                        ReportUtil2.reportView("clck", view, null);
                        ActionManager.doAction2(subGridItem.text.action, getContext());
                    }
                }
            }

            @Override
            public void onTagCrossClick(int position) {
                // Cross clicks go to the interface's default handling only.
                OnTagClickListener.super.onTagCrossClick(position);
            }
        });
    }

    /**
     * Package-private so ItemClickListener can call it; runs the item-level action of the current
     * gridItem.
     */
    final void onShowAllClick(View view) {
        ActionManager.doAction2(gridItem.action, getContext());
    }

    /**
     * position is decremented only for entries that pass both null checks, because of
     * short-circuit evaluation, so the nth tag matches the nth entry with text. For example,
     * [null, A, (text null), B] with position 1: A compares 1 and leaves 0, the text-less entry is
     * skipped, and B matches 0. Returns null when position is past the last such entry.
     */
    private SubIconGridItem getShownSubItem(int position) {
        for (SubIconGridItem subGridItem : gridItem.item) {
            if (subGridItem != null && subGridItem.text != null && position-- == 0) {
                return subGridItem;
            }
        }
        return null;
    }

    private void initDrawable() {
        backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setShape(GradientDrawable.OVAL);
        backgroundDrawable.setColor(MiscUtils.getColorSafe(R.color.l));
    }

    /**
     * Tags the show-all view with the element id "showall" once, at construction.
     */
    private void reportShowAll() {
        ReportUtil2.reportElementId(showAllLayout, "showall");
    }

    /**
     * A null item hides the whole view. Otherwise the view is shown, gridItem.action is attached
     * to this view for reporting, and the tags are rebuilt.
     */
    public void setData(IconGridItem iconGridItem) {
        LogUtils.logInfoFormat("AllChannelCategoryItemView", "setData: iconGridItem=" + iconGridItem);
        if (iconGridItem == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        gridItem = iconGridItem;
        imageView.updateImageView(gridItem.url, backgroundDrawable);
        nameText.setText(gridItem.name);
        ReportUtil2.reportAction(this, gridItem.action);
        updateTags();
    }

    private void updateTags() {
        // With no sub-items the tag layout is cleared.
        if (gridItem.item == null || gridItem.item.size() <= 0) {
            tagLayout.setTags(new ArrayList<String>());
            return;
        }
        // Both lists are filled with the same filter, so index i in each refers to the same
        // sub-item.
        List<String> tags = new ArrayList<>();
        List<Action> actions = new ArrayList<>();
        for (SubIconGridItem subGridItem : gridItem.item) {
            if (subGridItem != null && subGridItem.text != null) {
                tags.add(subGridItem.text.text);
                actions.add(subGridItem.text.action);
            }
        }
        // Tags are set before the reporting step, because that step fetches the tag views by index
        // with getTagView.
        tagLayout.setTags(tags);
        // tag的上报
        setChannelCategoryItemsReport(actions);
    }

    /**
     * Attaches each action to the tag view at the same index. It depends on the action list lining
     * up with the tags set just before, as updateTags builds them.
     */
    private void setChannelCategoryItemsReport(List<Action> action) {
        for (int i = 0; i < action.size(); i++) {
            TextView textView = tagLayout.getTagView(i);
            ReportUtil2.reportAction(textView, action.get(i));
        }
    }

}
