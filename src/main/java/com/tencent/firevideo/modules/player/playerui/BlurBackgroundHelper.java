/*
 * Loads a small copy of a cover image, blurs it off the main thread, and puts it under a colour
 * overlay. The result becomes a view's background and the player info's cover. show() reuses one
 * runnable: it updates the runnable's url, player info and weakly held view, then posts it to the
 * view. cancel() removes a post that has not run yet. The task object always holds the latest
 * request, so the blur callback compares the url and info it captured when it ran with the task's
 * current ones. Results from a request that has since been replaced are dropped.
 */
package com.tencent.firevideo.modules.player.playerui;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.ColorUtils2;
import com.tencent.firevideo.imagelib.imagecache.ImageCacheManager;
import com.tencent.firevideo.imagelib.imagecache.RequestResult;
import com.tencent.firevideo.imagelib.imagecache.SimpleImageCacheRequestListener;
import com.tencent.firevideo.imagelib.util.GlideUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.qqlive.ona.utils.blur.BitmapBlurUtil;
import com.tencent.qqlive.utils.AndroidUtils;
import com.tencent.qqlive.utils.ReflectUtil;

import java.lang.ref.WeakReference;

public class BlurBackgroundHelper {

    /**
     * One task is reused across show() calls; cancel() sets it to null, so the next show() builds
     * a fresh one.
     */
    private BlurLoadTask task;

    /**
     * From KitKat on, this uses the platform check. Before that, it reads View's private
     * mAttachInfo field by reflection and treats non-null as attached.
     */
    private boolean isViewAttached(View view) {
        if (AndroidUtils.hasKitKat()) {
            return view.isAttachedToWindow();
        } else {
            Object attachInfo = ReflectUtil.getField(View.class, "mAttachInfo", view);
            return attachInfo != null;
        }
    }

    public void cancel() {
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    /**
     * A null view, or a null or empty url, returns without touching a pending task. A second
     * show() before the post runs overwrites the same task's url and info, and view.post queues
     * that runnable again.
     */
    public void show(final View view, String url, IFirePlayerInfo playerInfo) {
        if (view == null || url == null || url.length() <= 0) {
            return;
        }
        if (task == null) {
            task = new BlurLoadTask();
        }
        task.setUrl(url);
        task.setPlayerInfo(playerInfo);
        task.setView(view);
        view.post(task);
    }

    private class BlurLoadTask implements Runnable {

        private String coverUrl;

        private IFirePlayerInfo playerInfo;

        /**
         * Held weakly; run() and cancel() treat a cleared reference as nothing to do.
         */
        private WeakReference<View> viewRef;

        BlurLoadTask() {

        }

        void setUrl(String url) {
            coverUrl = url;
        }

        public void setPlayerInfo(IFirePlayerInfo playerInfo) {
            this.playerInfo = playerInfo;
        }

        public void setView(View view) {
            this.viewRef = new WeakReference<>(view);
        }

        /**
         * Only removes a post that has not started yet; an image load or blur already under way is
         * not stopped by this.
         */
        public void cancel() {
            if (viewRef != null) {
                View view = viewRef.get();
                if (view != null) {
                    view.removeCallbacks(this);
                }
            }
        }

        @Override
        public void run() {
            if (viewRef == null) {
                return;
            }
            final View view = viewRef.get();
            if (view == null) {
                return;
            }
            // These are snapshots taken now, so the completion callback can tell whether show()
            // has since pointed this task at another url or player info.
            final String url = coverUrl;
            final IFirePlayerInfo info = playerInfo;
            if (!isViewAttached(view)) { //view已脱离窗口时不再加载
                return;
            }
            if (GlideUtils.isActivityDestroyed(view.getContext())) {
                return;
            }
            // Height is fixed at 80 px and width keeps the view's aspect ratio with integer
            // division. For example, a 1080x1920 view gives 1080*80/1920 = 45. An unmeasured view
            // falls back to 80x80.
            int width;
            if (view.getMeasuredHeight() == 0 || view.getMeasuredWidth() == 0) {
                width = 80;
            } else {
                width = view.getMeasuredWidth() * 80 / view.getMeasuredHeight();
            }
            ImageCacheManager.with(view)
                    .load(coverUrl)
                    .width(width)
                    .height(80)
                    .hasAlpha(false)
                    .into(new SimpleImageCacheRequestListener() {
                        @Override
                        public void requestCompleted(RequestResult imageCacheRequest) {
                            if (imageCacheRequest.mBitmap != null) {
                                // The blurred bitmap arrives in a callback and is posted back to
                                // the main thread before the view or player info is touched.
                                BitmapBlurUtil.blurAsync(imageCacheRequest.getBitmap(), 18, (original, bitmap) -> FireApplication.postToMainThread(() -> {
                                    // Applied only while the task still refers to the same info
                                    // object and an equal url, and the blurred bitmap is
                                    // non-recycled with positive size.
                                    if (info == playerInfo && url.equals(coverUrl)
                                            && bitmap != null && !bitmap.isRecycled() && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                                        BitmapDrawable bitmapDrawable = new BitmapDrawable(view.getResources(), bitmap);
                                        // Layer order draws the colour on top of the blurred
                                        // bitmap.
                                        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{bitmapDrawable, new ColorDrawable(ColorUtils2.getColor(R.color.av))});
                                        if (info != null) {
                                            info.setCover(layerDrawable);
                                        }
                                        view.setBackground(layerDrawable);
                                    }
                                }));
                            }
                        }
                    });
        }
    }
}
