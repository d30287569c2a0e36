/*
 * Template category card with a cover image and a gradient mask. The action bar shows only when it
 * has a title. When the cover is bound, the cover URL is sent to the publish view-event listener
 * as event 1005.
 */
package com.tencent.firevideo.modules.view.onaview.local;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.ColorUtils2;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.plugin.publish.helper.PublishViewEvent;
import com.tencent.firevideo.protocol.qqfire_jce.TemplateCategoryInfo;

public class ONATemplateCategoryImageView extends ONATemplateCategoryBase {

    private TXImageView coverImage;
    private View maskView;

    public ONATemplateCategoryImageView(Context context) {
        super(context);
    }

    @Override
    protected void initViews(Context context) {
        // The layout is inflated by super.initViews, so the cover and mask can only be found after
        // it.
        super.initViews(context);
        coverImage = (TXImageView) findViewById(R.id.adw);
        maskView = findViewById(R.id.adv);
    }

    @Override
    protected void onCoverLoaded(String coverUrl) {
        super.onCoverLoaded(coverUrl);
        // The mask fades from an opaque dark colour at the bottom to transparent at the top. It is
        // rebuilt on every bind.
        maskView.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{ColorUtils2.parseColor("#ff111111"), ColorUtils2.parseColor("#00222222")}));
        if (viewEventListener != null) {
            // Sent only if a listener was set before this bind.
            viewEventListener.onViewEvent(new PublishViewEvent(1005, coverUrl), this, 0);
        }
    }

    @Override
    protected void bindInfo(TemplateCategoryInfo templateCategoryInfo) {
        super.bindInfo(templateCategoryInfo);
        // The placeholder drawable shows until the icon URL loads.
        coverImage.updateImageView(templateCategoryInfo.icon, R.drawable.ep);
        // A missing action bar or an empty title hides the bar; otherwise the title is shown.
        if (templateCategoryInfo.actionBar == null || TextUtils.isEmpty(templateCategoryInfo.actionBar.title)) {
            actionBarView.setVisibility(GONE);
        } else {
            actionBarView.setVisibility(VISIBLE);
            actionBarView.setText(templateCategoryInfo.actionBar.title);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.n2;
    }
}
