/*
 * Variant of the template list item with its own layout and an extra spacer view. When the action
 * bar is bound, it shows or hides that spacer and moves the bottom line's top margin together,
 * based on whether the action bar has a URL. The base class then shows or hides the action title.
 */
package com.tencent.firevideo.onaview.local;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.firevideo.R;
import com.tencent.firevideo.protocol.qqfire_jce.ActionBarInfo;
import com.tencent.firevideo.utils.ViewUtils;

public class ONATemplateListView16_9 extends ONATemplateListViewBase {
    @BindView(R.id.u_)
    View vSpaceLine;

    public ONATemplateListView16_9(@NonNull Context context) {
        super(context);
        // Base construction has already inflated this class's layout and attached it, so this
        // binds the fields, vSpaceLine included, to those child views.
        initView(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.e9;
    }

    private void initView(Context context) {
        ButterKnife.bind(this);
    }

    @Override
    protected void bindActionBar(ActionBarInfo actionBarInfo) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBottomLine.getLayoutParams();
        if (hasActionUrl(actionBarInfo)) {
            vSpaceLine.setVisibility(VISIBLE);
            // Each branch picks a different dimension resource for the bottom line's top margin,
            // so the line's position follows the spacer's visibility.
            layoutParams.topMargin = ViewUtils.getDimensionPixelSize(R.dimen.ez);
        } else {
            vSpaceLine.setVisibility(GONE);
            layoutParams.topMargin = ViewUtils.getDimensionPixelSize(R.dimen.d3);
        }
        mBottomLine.setLayoutParams(layoutParams);
        super.bindActionBar(actionBarInfo);
    }
}
