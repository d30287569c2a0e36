/*
 * Template category card whose action bar can be clicked to run the category's action bar action.
 * The bar shows a trailing icon only when that action has a URL. When the cover is bound, its URL
 * is sent to the publish view-event listener as event 1006. Clicks reach onActionBarClick through
 * the listener class installed in initViews.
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
import com.tencent.firevideo.plugin.publish.helper.PublishViewEvent;
import com.tencent.firevideo.protocol.qqfire_jce.TemplateCategoryInfo;

public class ONATemplateCategoryStyleA extends ONATemplateCategoryBase {

    public ONATemplateCategoryStyleA(Context context) {
        super(context);
    }

    @Override
    protected void initViews(Context context) {
        super.initViews(context);
        // Needs actionBarView, which super.initViews has just found.
        actionBarView.setOnClickListener(new ONATemplateCategoryStyleAClickListener(this));
    }

    /**
     * The clicked view is not used; the action comes from the bound data.
     */
    final void onActionBarClick(View view) {
        openActionBarAction();
    }

    @Override
    protected void bindInfo(TemplateCategoryInfo templateCategoryInfo) {
        super.bindInfo(templateCategoryInfo);
        // With no action bar, the bar keeps whatever visibility, text and icon an earlier bind
        // gave it.
        if (templateCategoryInfo.actionBar == null) {
            return;
        }

        if (TextUtils.isEmpty(templateCategoryInfo.actionBar.title)) {
            actionBarView.setVisibility(GONE);
        } else {
            actionBarView.setVisibility(VISIBLE);
            actionBarView.setText(templateCategoryInfo.actionBar.title);
        }

        // Example: an action with an empty URL gives false, so any previous icon is removed.
        boolean showIcon = templateCategoryInfo.actionBar.action != null && !TextUtils.isEmpty(templateCategoryInfo.actionBar.action.url);

        if (showIcon) {
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.io);
            if (drawable != null) {
                // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set
                // to its minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                actionBarView.setCompoundDrawables(null, null, drawable, null);
            }
        } else {
            actionBarView.setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    protected void onCoverLoaded(String coverUrl) {
        super.onCoverLoaded(coverUrl);
        if (viewEventListener != null) {
            // Sent only when a listener is set; the base implementation does nothing first.
            viewEventListener.onViewEvent(new PublishViewEvent(1006, coverUrl), this, 0);
        }
    }

    private void openActionBarAction() {
        // Clicks do nothing until a category with an action bar is bound.
        if (templateCategory == null || templateCategory.category == null || templateCategory.category.actionBar == null) {
            return;
        }
        // The click is reported as small position "0" in the client data.
        ActionManager.doActionWithClientData(templateCategory.category.actionBar.action, getContext(), UserActionParamBuilder.create().smallPosition("0").buildClientData());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.n0;
    }
}
