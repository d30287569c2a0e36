/*
 * Adds a spacer line to the template list item and sets the bottom line's top margin by whether
 * the action bar has a link, before the base class shows or hides the action bar itself; it also
 * supplies its own layout for the base constructor to inflate.
 */
package com.tencent.firevideo.modules.view.onaview.local;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.ResourceUtils;
import com.tencent.firevideo.protocol.qqfire_jce.ActionBarInfo;

public class ONATemplateListView16_9 extends ONATemplateListViewBase {

    @BindView(R.id.zz)
    View vSpaceLine;

    public ONATemplateListView16_9(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        ButterKnife.bind(this);
    }

    @Override
    protected void bindActionBar(ActionBarInfo actionBarInfo) {
        // Inside this RelativeLayout subclass, LayoutParams resolves to
        // RelativeLayout.LayoutParams.
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) mBottomLine.getLayoutParams();

        // Uses the same hasActionUrl test as the base class, so the spacer and margin change
        // together with the action bar's visibility.
        if (hasActionUrl(actionBarInfo)) {
            vSpaceLine.setVisibility(VISIBLE);
            layoutParams.topMargin = ResourceUtils.getDimen(R.dimen.f5);
        } else {
            vSpaceLine.setVisibility(GONE);
            layoutParams.topMargin = ResourceUtils.getDimen(R.dimen.d6);
        }
        mBottomLine.setLayoutParams(layoutParams);

        super.bindActionBar(actionBarInfo);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fb;
    }
}
