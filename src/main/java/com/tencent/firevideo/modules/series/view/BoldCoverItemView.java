/*
 * Cover item whose bold title joins the poster's first and second lines and hides while the item
 * is selected; the base class inflates the layout named by getResId.
 */
package com.tencent.firevideo.modules.series.view;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.firevideo.R;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;

public class BoldCoverItemView extends DetailCoverItemView {
    public BoldCoverItemView(Context context) {
        super(context);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        titleView.getPaint().setFakeBoldText(true);
    }

    @Override
    public void setData(TelevisionBoard detail) {
        super.setData(detail);
        if (detail == null || detail.poster == null) {
            return;
        }
        // The trailing space is added only when firstLine is non-empty, so firstLine "A" and
        // secondLine "B" give "A B", while an empty firstLine gives just "B".
        String title = TextUtils.isEmpty(detail.poster.firstLine) ? "" : detail.poster.firstLine + " ";
        String content = title + (TextUtils.isEmpty(detail.poster.secondLine) ? "" : detail.poster.secondLine);
        titleView.setText(content);
    }

    @Override
    public void setSelect(boolean bSelect) {
        super.setSelect(bSelect);
        // INVISIBLE rather than GONE keeps the title's space, so the layout does not shift on
        // selection.
        titleView.setVisibility(bSelect ? INVISIBLE : VISIBLE);
    }

    @Override
    protected int getResId() {
        return R.layout.eg;
    }
}
