/*
 * Shows static png or jpg pendants: for each item it loads the image through Glide and, when a
 * non-empty bitmap arrives, adds an ImageView sized to a third of the bitmap, as dp, to container.
 * An optional LayoutParamsProvider positions each view, and a click runs the item's action.
 * release empties the items and drops the container so loads that finish later add nothing.
 */
package com.tencent.firevideo.modules.player.controller.view;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.imagelib.imagecache.ImageCacheManager;
import com.tencent.firevideo.imagelib.util.GlideUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.protocol.qqfire_jce.PendantItem;

import java.util.ArrayList;
import java.util.List;

public class ImagePendantAnimator implements PagPendantController {
    private final List<PendantItem> items = new ArrayList<>();
    private LayoutParamsProvider provider;
    private ViewGroup container;

    ImagePendantAnimator(@NonNull List<PendantItem> containers,
            @NonNull ViewGroup container) {
        for (PendantItem item : containers) {
            if (item.fileType.contains("png") || item.fileType.contains("jpg")) {
                items.add(item);
            }
        }
        this.container = container;
    }

    @Override
    public void downloadPendants() {
        for (PendantItem item : items) {
            // The view and its click listener are made up front, one per item, and added to
            // container only when the image arrives; GlideUtils.with(container) needs container,
            // so this runs before release.
            ImageView view = new ImageView(container.getContext());
            view.setOnClickListener(new ImagePendantClickListener(item, view));
            GlideUtils.with(container).load(item.sourceUrl).into(new SimpleTarget() {
                @Override
                public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                    Drawable drawable = (Drawable) resource;
                    Bitmap bitmap = ImageCacheManager.getBitmap(drawable);
                    // Null or zero-sized bitmaps are skipped and no view is added for that item.
                    if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
                        return;
                    }
                    if (container == null || GlideUtils.isActivityDestroyed(container.getContext())) {
                        return;//页面已经销毁，就不执行了
                    }
                    // Integer division before the dp conversion: a 200 x 90 bitmap gives 66 x 30
                    // dp, then px for the screen density.
                    int width = DensityUtils.dipToPx(FireApplication.getInstance(), bitmap.getWidth() / 3);
                    int height = DensityUtils.dipToPx(FireApplication.getInstance(), bitmap.getHeight() / 3);

                    view.setImageBitmap(bitmap);
                    // Default params first so the view has a size even when there is no provider
                    // or it returns null.
                    container.addView(view, new FrameLayout.LayoutParams(width, height));

                    // Provider params set position only; width and height are forced to the
                    // computed size.
                    if (provider != null) {
                        FrameLayout.LayoutParams params = provider.createLayoutParams(item, view);
                        if (params != null) {
                            params.width = width;
                            params.height = height;
                            view.setLayoutParams(params);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void release() {
        items.clear();
        container = null;
    }

    /**
     * Runs the item's action with the context of the pendant's ImageView.
     */
    static final void openAction(PendantItem item, ImageView v, View clickedView) {
        ActionManager.doAction2(item.action, v.getContext());
    }

    public ImagePendantAnimator setProvider(LayoutParamsProvider provider) {
        this.provider = provider;
        return this;
    }

    @Override
    public void clearCache() {
       PagPendantUtils.bind(this);
    }

    @Override
    public void replay() {
        PagPendantUtils.unbind(this);
    }

    @Override
    public void cancelPlay() {
        PagPendantUtils.reset(this);
    }

    /**
     * Returns params that place a pendant's view; null keeps the size-only params set when the
     * view was added.
     */
    public interface LayoutParamsProvider {
        FrameLayout.LayoutParams createLayoutParams(PendantItem pendantItem, ImageView view);
    }

}
