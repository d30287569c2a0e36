/*
 * Horizontal scroll nav with an extra comment entry that shows a count. Taps on the comment area
 * go through NavViewClickListener to onCommentClicked, which tells the CommentListener if one is
 * set. The area is also tagged for reporting, with element params taken from a TelevisionBoard
 * when one is supplied.
 */
package com.tencent.firevideo.modules.bottompage.track.popup.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.view.RecyclerHorizontalScrollNav;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;

public class BottomRecyclerHorizontalNavView extends RecyclerHorizontalScrollNav {

    private TextView countView;
    private CommentListener listener;
    private LinearLayout commentView;

    public BottomRecyclerHorizontalNavView(Context context) {
        this(context, null);
    }

    /**
     * The comment area and count text are looked up right after super. Their click listener and
     * reporting id are attached once, here.
     */
    public BottomRecyclerHorizontalNavView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusColor(MiscUtils.getColorSafe(R.color.d));
        setNormalColor(MiscUtils.getColorSafe(R.color.n));
        commentView = (LinearLayout) findViewById(R.id.wj);
        commentView.setOnClickListener(new NavViewClickListener(this));
        countView = (TextView) findViewById(R.id.wk);
        ReportUtil2.reportElementId(commentView,"comment");
        ReportUtil2.setClickPolicy(commentView);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.f4;
    }

    @Override
    protected int getRecyclerItemLayoutResId() {
        return R.layout.f5;
    }

    /**
     * Does nothing until setListener has supplied a listener.
     */
    final void onCommentClicked(View view) {
        if (listener != null) {
            listener.onCommentClick();
        }
    }

    public void setCount(long count) {
        countView.setText(String.valueOf(count));
    }

    public void setTelevisionBoard(TelevisionBoard board) {
        // Reporting params are applied only when board, poster and action are all present.
        // Otherwise the comment area keeps what it had.
        if (board != null && board.poster != null && board.poster.action != null) {
            ReportUtil2.applyElementParams(commentView,board.poster.action.elementData);
        }
    }

    public void setListener(CommentListener listener) {
        this.listener = listener;
    }

    public interface CommentListener {
        void onCommentClick();
    }
}
