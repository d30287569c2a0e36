/*
 * Template category card with a clickable action bar that runs the category's action bar action.
 * The bar shows a trailing icon only when that action has a URL. Unlike style A, it does not
 * override the cover hook, so no cover event is sent. Clicks arrive through the listener class
 * installed in initViews.
 */
package com.tencent.firevideo.modules.view.onaview.local;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.protocol.qqfire_jce.TemplateCategoryInfo;

public class ONATemplateCategoryStyleB extends ONATemplateCategoryBase {
    public ONATemplateCategoryStyleB(Context context) {
        super(context);
    }

    @Override
    protected void initViews(Context context) {
        super.initViews(context);
        // Installed after super.initViews, which finds actionBarView.
        actionBarView.setOnClickListener(new ONATemplateCategoryStyleBClickListener(this));
    }

    /**
     * The view argument is unused; the action is read from templateCategory.
     */
    final void onActionBarClick(View view) {
        openActionBarAction();
    }

    @Override
    protected void bindInfo(TemplateCategoryInfo templateCategoryInfo) {
        super.bindInfo(templateCategoryInfo);
        // With no action bar, its view keeps the state from any earlier bind.
        if (templateCategoryInfo.actionBar == null) {
            return;
        }

        if (TextUtils.isEmpty(templateCategoryInfo.actionBar.title)) {
            actionBarView.setVisibility(GONE);
        } else {
            actionBarView.setVisibility(VISIBLE);
            actionBarView.setText(templateCategoryInfo.actionBar.title);
        }

        // The icon needs a non-null action whose URL is not empty.
        boolean showIcon = templateCategoryInfo.actionBar.action != null && !TextUtils.isEmpty(templateCategoryInfo.actionBar.action.url);

        if (showIcon) {
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.io);
            if (drawable != null) {
                // Bounds must be set before setCompoundDrawables, or the drawable has no size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                actionBarView.setCompoundDrawables(null, null, drawable, null);
            }
        } else {
            actionBarView.setCompoundDrawables(null, null, null, null);
        }
    }

    private void openActionBarAction() {
        // Nothing runs until a category with an action bar has been bound.
        if (templateCategory == null || templateCategory.category == null || templateCategory.category.actionBar == null) {
            return;
        }
        // Client data marks the click with small position "0".
        ActionManager.doActionWithClientData(templateCategory.category.actionBar.action, getContext(), UserActionParamBuilder.create().smallPosition("0").buildClientData());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.n1;
    }
}
