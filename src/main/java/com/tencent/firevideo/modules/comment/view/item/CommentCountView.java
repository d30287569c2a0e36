/*
 * Shows a comment total as one line of formatted text. It keeps no data of its own, and passes
 * binding and controller lookup to CommentViewHelper with itself as the target.
 */
package com.tencent.firevideo.modules.comment.view.item;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.TypedValue;
import android.view.Gravity;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.qqlive.comment.model.CommentActions;
import com.tencent.qqlive.comment.model.ItemData;
import com.tencent.qqlive.comment.view.CommentView;
import com.tencent.qqlive.comment.view.CommentViewHelper;
import com.tencent.qqlive.utils.CollectionUtils;

import java.util.Collection;

public class CommentCountView extends AppCompatTextView implements CommentView {


    public CommentCountView(Context context) {
        super(context);
        initStyle();
    }

    /**
     * The style is set in code, which is why this view has only the Context constructor. Padding
     * is 12dp at start and bottom, 16dp at top and none at end, and the text is 12dp.
     */
    private void initStyle() {
        int padding = DensityUtils.dipToPx(getContext(), 12);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        setPaddingRelative(padding, DensityUtils.dipToPx(getContext(), 16), 0, padding);
        setBackground(getResources().getDrawable(R.drawable.bp));
        setGravity(Gravity.START | Gravity.TOP);
        setTextColor(getResources().getColor(R.color.i));
    }


    /**
     * Empty on purpose: this view triggers no comment actions, so it has no use for the operator.
     */
    @Override
    public void setFeedOperator(CommentActions operator) {
    }

    @Override
    public void setData(ItemData data) {
        // A null item is skipped and the previous text stays. Otherwise the item's count fills the
        // format string resource.
        NullSafe.ifPresent(data, comment -> {
            setText(getResources().getString(R.string.aj, comment.getCommentCount()));
        });
    }

    @Override
    public void bindData(ItemData data) {
        CommentViewHelper.bindData(this, data);
    }

    @Override
    public void bindFeedOperator(CommentActions operator) {
        CommentViewHelper.bindFeedOperator(this, operator);
    }

    @Override
    public void forEachController(CollectionUtils.Consumer action) {
        CommentViewHelper.forEachController(this, action);
    }

    @Override
    public Collection getControllers() {
        return CommentViewHelper.getControllers(this);
    }

}
