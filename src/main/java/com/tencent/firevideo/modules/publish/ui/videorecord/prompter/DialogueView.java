/*
 * Shows prompter dialogue lines as a list, vertical for portrait and right-to-left horizontal
 * otherwise, with a fixed gap between neighbouring items. setData builds the layout manager, the
 * spacing decoration and the adapter only on its first call. Later calls just swap the items, and
 * the orientation stays as first chosen.
 */
package com.tencent.firevideo.modules.publish.ui.videorecord.prompter;

import com.tencent.firevideo.common.utils.resource.ResourceUtils;
import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.firevideo.R;

public class DialogueView extends RecyclerView {
    /**
     * Resolved once when the class loads and shared by every instance.
     */
    private static final int itemSpacing = ResourceUtils.getDimensionPixelSize(R.dimen.c8);
    private DialogueAdapter adapter;

    public DialogueView(Context context) {
        this(context, null);
    }

    public DialogueView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DialogueView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public void setData(PrompterView.PrompterInfo info) {
        // Building only once keeps repeated calls from adding a second spacing decoration or
        // layout manager.
        if (adapter == null) {
            configureLayoutManager(getContext(), info.isPortrait);
            adapter = new DialogueAdapter(info.isPortrait);
        }
        adapter.setItems(info.dialogues);
        setAdapter(adapter);

        // In the reversed horizontal layout item 0 sits at the right end, so this scroll brings
        // the first line into view.
        if (!info.isPortrait && adapter.getItemCount() > 0) {
            scrollToPosition(0);
        }
    }

    private void configureLayoutManager(Context context, boolean isPortrait) {
        // The third argument reverses the layout, which places later lines to the left of earlier
        // ones.
        LayoutManager layoutManager = isPortrait ? new LinearLayoutManager(context) :
                new LinearLayoutManager(context, RecyclerView.HORIZONTAL, true);
        setLayoutManager(layoutManager);
        addItemDecoration(new SpacingItemDecoration(itemSpacing));
    }

    private class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        SpacingItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            LayoutManager lm = parent.getLayoutManager();
            if (!(lm instanceof LinearLayoutManager)) {
                return;
            }
            // Position 0 gets no gap, and neither does a view with no adapter position (-1), so
            // gaps appear only between items.
            if (parent.getChildAdapterPosition(view) <= 0) {
                return;
            }

            LinearLayoutManager llm = (LinearLayoutManager) lm;
            boolean isVertical = llm.getOrientation() == VERTICAL;
            if (isVertical) {
                outRect.top = spacing;
            } else if (llm.getReverseLayout()) {
                outRect.right = spacing;
            } else {
                outRect.left = spacing;
            }
        }
    }
}
