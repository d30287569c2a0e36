/*
 * Shows recommended search words as tags in a TagContainerLayout capped at a number of lines.
 * setData sets that cap from the payload's maxLine when it is positive and falls back to MAX_LINE
 * otherwise, then calls showRecommend. showRecommend turns each entry into its text, sets the
 * tags, and reports each tag view with its entry's action. Tapping a tag reports a "clck" view
 * event and then dispatches event 1003 with the tag text to the listener from
 * setViewEventListener.
 */
package com.tencent.firevideo.modules.view.onaview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.collection.Collections2;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.search.view.taglayout.TagContainerLayout;
import com.tencent.firevideo.modules.search.view.taglayout.TagLayoutEvents;
import com.tencent.firevideo.modules.view.onaview.listener.ViewEventDispatcher;
import com.tencent.firevideo.modules.view.onaview.listener.ViewEventListener;
import com.tencent.firevideo.modules.view.onaview.listener.ViewEventListenerSetter;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;
import com.tencent.firevideo.protocol.qqfire_jce.IconTagText;
import com.tencent.firevideo.protocol.qqfire_jce.ONASearchRcmdList;

import java.util.ArrayList;

public class ONASearchRcmdListView extends FrameLayout implements IONAView, ViewEventListenerSetter {
    private static final int MAX_LINE = 2;
    private TagContainerLayout mLayout;
    private ONASearchRcmdList mJceData;
    private ViewEventListener mViewEventListener;

    public ONASearchRcmdListView(Context context) {
        this(context, null);
    }

    public ONASearchRcmdListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ONASearchRcmdListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public void setData(Object data) {
        if (data instanceof ONASearchRcmdList && mJceData != data) {
            mJceData = (ONASearchRcmdList) data;
            // For example, a maxLine of 0 falls back to 2 lines, while a maxLine of 3 allows 3.
            mLayout.setMaxLines(this.mJceData.maxLine > 0 ? this.mJceData.maxLine : MAX_LINE);
            showRecommend(mJceData.rcmdList);
        }
    }

    private void initView(Context context) {
        inflate(context, R.layout.ke, this);
        mLayout = (TagContainerLayout) findViewById(R.id.a9c);
        mLayout.setOnTagClickListener(new TagLayoutEvents.OnTagClickListener() {
            @Override
            public void onTagClick(View view, int position, String text) {
                // The click is reported before the event is dispatched, so the report runs even
                // when no listener has been set.
                ReportUtil2.reportView("clck", view, null);
                ViewEventDispatcher.dispatchEventWithData(mViewEventListener, 1003, text);
            }

            public void onTagLongClick(int position, String text) {

            }

            @Override
            public void onTagCrossClick(int position) {

            }
        });
    }

    /**
     * A null list sets no tags and reports nothing, so the tags from the previous payload stay
     * visible.
     */
    private void showRecommend(ArrayList<IconTagText> recommends) {
        if (recommends != null) {
            // The mapped words follow the order of recommends, so tag view i corresponds to entry
            // i of the list.
            ArrayList<String> words = Collections2.map(recommends, iconTagText -> iconTagText.text);
            mLayout.setTags(words);
            // 批量上报
            int index = 0;
            // The index advances only for non-null entries, which pairs the n-th non-null entry
            // with tag view n.
            for (IconTagText tagText : recommends) {
                if (tagText != null) {
                    ReportUtil2.reportAction(mLayout.getTagView(index++), tagText.action);
                }
            }
        }
    }

    @Override
    public void setViewEventListener(ViewEventListener viewEventListener, int position, String from) {
        // Only the listener is stored; the position and from arguments are not used.
        this.mViewEventListener = viewEventListener;
    }

    @Override
    public ONAViewTools.ItemHolderWrapper getItemHolderWrapper() {
        return null;
    }

    @Override
    public void setOnActionListener(IActionListener listener) {
    }

}
