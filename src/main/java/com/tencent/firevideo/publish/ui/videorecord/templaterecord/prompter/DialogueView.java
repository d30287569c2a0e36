/*
 * Scrollable list of prompt dialogue lines. The first setData creates the adapter, layout manager
 * and spacing decoration, using that call's orientation flag. Later calls only replace the
 * dialogues and reattach the adapter. Portrait uses a vertical list; landscape uses a reversed
 * horizontal list, scrolled to position 0 after each update.
 */
package com.tencent.firevideo.publish.ui.videorecord.templaterecord.prompter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.utils.ViewUtils;

public class DialogueView extends RecyclerView {

    /**
     * Read from resources once, when the class loads, and shared by all instances.
     */
    private static final int itemSpacing = ViewUtils.getDimension(R.dimen.c5);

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
        if (adapter == null) {
            // The orientation is fixed on first use; a later info with the other isPortrait value
            // keeps the first layout.
            initLayout(getContext(), info.isPortrait);
        }
        adapter.setDialogues(info.dialogues);
        setAdapter(adapter);
        if (! info.isPortrait && adapter.getItemCount() > 0) {
            scrollToPosition(0);
        }
    }

    private void initLayout(Context context, boolean vertical) {
        adapter = new DialogueAdapter(vertical);
        this.setLayoutManager(vertical ? new LinearLayoutManager(context) : new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, true));
        this.addItemDecoration(new SpaceItemDecoration(itemSpacing));
    }

    private class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        SpaceItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            LayoutManager layoutManager = parent.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                int position = parent.getChildAdapterPosition(view);
                // The first item gets no gap. Each later item gets the gap on the side facing the
                // item before it: right in a reversed horizontal list, left in a plain horizontal
                // list, top in a vertical list. With three items, the second and third each get
                // one spacing.
                if (position > 0) {
                    if (linearLayoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL) {
                        if (linearLayoutManager.getReverseLayout()) {
                            outRect.right = spacing;
                        } else {
                            outRect.left = spacing;
                        }
                    } else {
                        outRect.top = spacing;
                    }
                }
            }
        }
    }
}
