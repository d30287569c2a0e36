/*
 * Shows a remote or local image inside a TextView, either as one compound drawable (left, top,
 * right or bottom) or as the background, sized from a height mode, a target width and optional
 * caps. Every load entry point funnels into loadImageWithOptions, which records the mode fields,
 * shows a placeholder or clears the old drawable, and asks ImageLoader for the URL with this view
 * as callback. requestCompleted wraps the bitmap and any queued layer resources in a LayerDrawable
 * and hands it, on the UI thread, to applyDrawable, which computes bounds and places it. Load
 * options from layout attributes are read at construction, and that load is posted to run
 * afterwards.
 */
package com.tencent.firevideo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.firevideo.AppStyleables;
import com.tencent.firevideo.base.AppConfig;
import com.tencent.firevideo.imagelib.loader.ImageLoader;
import com.tencent.firevideo.imagelib.loader.ImageLoadCallback;
import com.tencent.firevideo.imagelib.loader.ImageResult;
import com.tencent.firevideo.imagelib.util.RoundedBitmapDrawable;
import com.tencent.firevideo.imagelib.view.TXImageView.TXImageShape;
import com.tencent.firevideo.protocol.qqfire_jce.MarkLabel;
import com.tencent.firevideo.utils.CollectionUtils;
import com.tencent.firevideo.utils.ColorUtils;
import com.tencent.firevideo.utils.Logger;
import com.tencent.firevideo.utils.StringUtils;
import com.tencent.qqlive.utils.DeviceUtils;
import com.tencent.qqlive.utils.MemoryMonitor;

import java.util.ArrayList;
import java.util.Iterator;

public class TXTextView extends TextView implements ImageLoadCallback {

    /**
     * Receives true after a drawable has been placed, and false whenever applyDrawable clears the
     * view instead.
     */
    public interface LoadStateListener {
        void onLoadStateChanged(boolean loaded);
    }

    /* 0-3: 左/上/右/下 compound drawable，10: 背景 */
    private int displayMode = 0;
    /**
     * URL of the latest request; requestCompleted drops results whose URL differs, and it is null
     * after an empty-URL load.
     */
    protected String imageUrl = null;
    /**
     * Set only once a result for imageUrl has been applied, which lets loadImageWithOptions skip a
     * repeat request for the same URL.
     */
    private boolean imageLoaded = false;
    /* >0: 固定高度，-2: 行高，-1: 控件内容高度，-3: 图片原始高度 */
    private int heightMode = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * Fixed drawable width in pixels, or -1 to derive the width from the height mode and the
     * image's aspect ratio.
     */
    private int targetWidth = -1;
    private TXImageShape imageShape = TXImageShape.Default;
    /**
     * Upper bounds applied by clampSize; -1 means no limit.
     */
    private int maxWidth = -1;
    private int maxHeight = -1;
    private LoadStateListener loadStateListener = null;
    /**
     * Resource ids stacked above the loaded bitmap as extra LayerDrawable layers; emptied after
     * each completed, cancelled or failed request.
     */
    private ArrayList<Integer> layerResIds = new ArrayList<>();
    /**
     * The last drawable applied and its position, kept so setDrawableColor can re-tint and
     * re-place it without reloading.
     */
    private Drawable currentDrawable;
    private int drawablePosition;
    /**
     * Values from XML attributes, used by the load posted in readAttributes; attrHeight keeps -3
     * (original image height) unless the height attribute is set.
     */
    private int placeholderRes = 0;
    private String attrImageUrl = "";
    private int attrTargetWidth = -1;
    private int attrHeight = -3;
    private int attrDisplayMode = 0;
    /**
     * Tint string that is re-applied after every completed load when it is non-empty.
     */
    private String drawableColor = null;

    public TXTextView(Context context) {
        super(context);
    }

    public TXTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public TXTextView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
        readAttributes(context, attrs);
    }

    /**
     * Picks at most one corner label and one background label from the list, and for duplicates
     * the last matching entry wins. Example: a list holding a position 6, type 2 label and a
     * position 9 label with bgColor "#000000" loads the first label's image on the right and
     * paints the background black.
     */
    public void setLabelAttr(ArrayList<MarkLabel> list) {
        if (CollectionUtils.isEmpty(list)) {
            resetDrawables();
            return;
        }

        MarkLabel floatLabel = null;
        MarkLabel fixLabel = null;
        MarkLabel contentBgLabel = null;

        Iterator<MarkLabel> it = list.iterator();
        while (it.hasNext()) {
            MarkLabel markLabel = it.next();
            // Position 5 and 6 labels count only when their type is 2, while a position 9 label
            // counts for any type.
            switch (markLabel.position) {
                case 5:
                    if (markLabel.type == 2) {
                        fixLabel = markLabel;
                    }
                    break;
                case 6:
                    if (markLabel.type == 2) {
                        floatLabel = markLabel;
                    }
                    break;
                case 9:
                    contentBgLabel = markLabel;
                    break;
            }
        }

        if (floatLabel == null && fixLabel == null && contentBgLabel == null) {
            resetDrawables();
            return;
        }

        // A position 5 label takes precedence and goes on the left (mode 0); a position 6 label is
        // shown on the right (mode 2) only when there is no position 5 label.
        if (fixLabel != null) {
            loadImageWithOptions(fixLabel.markImageUrl, 0, 0, ViewGroup.LayoutParams.WRAP_CONTENT, targetWidth);
        } else if (floatLabel != null) {
            loadImageWithOptions(floatLabel.markImageUrl, 0, 2, ViewGroup.LayoutParams.WRAP_CONTENT, targetWidth);
        }

        // The background image goes through loadImage (mode 10) and becomes the newest imageUrl;
        // without a URL the bgColor string is painted directly.
        if (contentBgLabel != null) {
            if (!TextUtils.isEmpty(contentBgLabel.markImageUrl)) {
                loadImage(contentBgLabel.markImageUrl, 0);
            } else {
                applyBackground(this, contentBgLabel.bgColor, 0);
            }
        }
    }

    public void setImageShape(TXImageShape shape) {
        if (shape == null) {
            imageShape = TXImageShape.Default;
            return;
        }

        if (shape.equals(imageShape))
            return;

        imageShape = shape;
    }

    /**
     * Reads bgColor three ways: a string starting with "#" is parsed as a color, an all-digit
     * string is used as a resource id, and anything else, including null or empty, falls back to
     * defRes. Example: "123" sets resource 123.
     */
    public static void applyBackground(View view, String bgColor, int defRes) {
        if (!TextUtils.isEmpty(bgColor)) {
            if (bgColor.startsWith("#")) {
                view.setBackgroundColor(ColorUtils.parseColor(bgColor));
            } else {
                if (StringUtils.isNumeric(bgColor)) {
                    view.setBackgroundResource(Integer.parseInt(bgColor));
                } else {// 返回默认背景。
                    view.setBackgroundResource(defRes);
                }
            }
        } else {// 返回默认背景。
            view.setBackgroundResource(defRes);
        }
    }

    public void clearDrawables() {
        setCompoundDrawables(null, null, null, null);
    }


    /**
     * Clears whichever slot the current display mode uses: the background for mode 10, otherwise
     * all four compound drawables.
     */
    private void resetDrawables() {
        if (displayMode == 10) {
            setBackgroundDrawable(null);
        } else {
            clearDrawables();
        }
    }

    /**
     * Stores the tint even when nothing is shown yet, so requestCompleted can apply it later; a
     * string that cannot be parsed removes any existing filter.
     */
    public void setDrawableColor(String drawableColor) {
        this.drawableColor = drawableColor;
        int color = ColorUtils.parseColor(drawableColor, ColorUtils.INVALID_COLOR);
        if (color == ColorUtils.INVALID_COLOR) {
            if (currentDrawable != null) {
                currentDrawable.clearColorFilter();
                applyDrawable(currentDrawable, drawablePosition);
            }
        } else {
            if (currentDrawable != null) {
                currentDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                // Re-applying recomputes the bounds and places the tinted drawable again in its
                // slot.
                applyDrawable(currentDrawable, drawablePosition);
            }
        }
    }

    /**
     * Places the drawable as the background (position 10), or as a compound drawable after sizing
     * its bounds, then reports success; a null or zero-sized drawable, or an unknown position,
     * clears the view and reports false.
     */
    private void applyDrawable(Drawable drawable, int position) {
        if (drawable == null) {
            resetDrawables();
            notifyLoadState(false);
            return;
        }
        this.currentDrawable = drawable;
        this.drawablePosition = position;
        if (position == 10) {
            setBackgroundDrawable(drawable);
        } else {
            int sourceWidth = drawable.getIntrinsicWidth();
            int sourceHeight = drawable.getIntrinsicHeight();

            if (sourceWidth <= 0 || sourceHeight <= 0) {
                resetDrawables();
                notifyLoadState(false);
                return;
            }

            // With no target width, the height comes from heightMode and the width follows the
            // aspect ratio. Example: a line height of 40 and a 100x50 image give width 40*100/50 =
            // 80, so bounds are 80x40. Width and height are then clamped separately.
            if (targetWidth == -1) {

                int height;
                if (heightMode > 0) {
                    height = heightMode;
                } else if (heightMode == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    height = getLineHeight();
                    // On devices that need it, the line spacing extra is taken off twice, once for
                    // the top and once for the bottom.
                    if (DeviceUtils.needsLineSpacingCompensation()) {
                        height = (int) (height - getLineSpacingExtra() * 2);
                    }
                } else if (heightMode == ViewGroup.LayoutParams.MATCH_PARENT) {
                    height = getHeight() - getPaddingTop() - getPaddingBottom();
                } else if (heightMode == -3) {
                    height = sourceHeight;
                } else {
                    // Any other negative mode gives height 0, so the width also becomes 0.
                    height = 0;
                }

                int width = height * sourceWidth / sourceHeight;
                width = clampSize(width, maxWidth);
                height = clampSize(height, maxHeight);
                drawable.setBounds(0, 0, width, height);
            } else {
                // With a target width, the height is heightMode when that is non-negative,
                // otherwise it is derived from the aspect ratio. Example: a target of 60 and a
                // 100x50 image give height 60*50/100 = 30.
                int width = targetWidth;
                width = clampSize(width, maxWidth);
                int height;
                if (heightMode >= 0) {
                    height = heightMode;
                } else {
                    height = clampSize(targetWidth * sourceHeight / sourceWidth, maxHeight);
                }

                drawable.setBounds(0, 0, width, height);
            }
            // Each position fills one slot and clears the other three compound drawables.
            switch (position) {
                case 0:
                    setCompoundDrawables(drawable, null, null, null);
                    break;
                case 1:
                    setCompoundDrawables(null, drawable, null, null);
                    break;
                case 2:
                    setCompoundDrawables(null, null, drawable, null);
                    break;
                case 3:
                    setCompoundDrawables(null, null, null, drawable);
                    break;
                default:
                    clearDrawables();
                    notifyLoadState(false);
                    return;
            }
        }
        notifyLoadState(true);
    }

    public void loadImage(String url, int placeholderRes) {
        loadImageWithShape(url, placeholderRes, 10);
    }

    private int clampSize(int size, int maxSize) {
        if (maxSize != -1) {
            size = Math.min(size, maxSize);
        }
        return size;
    }

    public void loadImageWithShape(String url, int placeholderRes, int displayMode) {
        loadImageWithHeight(url, placeholderRes, displayMode, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void loadImageWithHeight(String url, int placeholderRes, int displayMode, int heightMode) {
        loadImageWithOptions(url, placeholderRes, displayMode, heightMode, -1);
    }

    /**
     * Options are stored before any early return, so the next applyDrawable uses them. An empty
     * URL shows only the placeholder, and a URL that is already loaded returns without reloading;
     * otherwise the placeholder is shown while ImageLoader fetches the image.
     */
    public void loadImageWithOptions(String url, int placeholderRes, int displayMode, int heightMode, int targetWidth) {
        this.targetWidth = targetWidth;
        this.displayMode = displayMode;
        this.heightMode = heightMode;
        if (TextUtils.isEmpty(url)) {
            imageLoaded = false;
            imageUrl = null;
            loadImageOrReset(placeholderRes, displayMode);
            return;
        }

        if (imageUrl != null) {
            if (url.equals(imageUrl)) {
                if (imageLoaded) {
                    return;
                }
            }
        }

        imageLoaded = false;
        imageUrl = url;
        loadImageOrReset(placeholderRes, displayMode);
        ImageLoader.getInstance().load(imageUrl, this);
    }

    /**
     * A placeholder id above zero is shown at once; otherwise the previous drawable is cleared.
     */
    private void loadImageOrReset(int placeholderRes, int displayMode) {
        if (placeholderRes > 0) {
            loadLocalDrawable(placeholderRes, displayMode);
        } else {
            resetDrawables();
        }
    }

    /**
     * Builds the LayerDrawable on the callback's thread, with the bitmap at index 0 and the extra
     * layers above it, then applies it on the UI thread. The position used inside the runnable is
     * the displayMode field at that moment, not the value at request time.
     */
    @Override
    public void requestCompleted(final ImageResult result) {
        try {
            if (result.getUrl().equals(imageUrl)) {
                int layersCount = layerResIds.size();
                Drawable[] layers = new Drawable[layersCount + 1];
                layers[0] = toDrawable(result.bitmap);
                for (int i = 0; i < layersCount; i++) {
                    layers[i + 1] = ContextCompat.getDrawable(getContext(), layerResIds.get(i));
                }
                final LayerDrawable layerDrawable = new LayerDrawable(layers);
                AppConfig.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        applyDrawable(layerDrawable, displayMode);
                        imageLoaded = true;
                        if (!TextUtils.isEmpty(drawableColor)) {
                            setDrawableColor(drawableColor);
                        }
                    }
                });
                // layerResIds can be cleared right after posting, because the layers array already
                // holds the drawables.
                layerResIds.clear();
            }
        } catch (Exception e) {

        }
    }

    /**
     * A cancelled or failed load resets imageLoaded so the same URL can be requested again, and
     * the current placeholder stays.
     */
    @Override
    public void requestCancelled(String imageUrl) {
        imageLoaded = false;
        layerResIds.clear();
    }

    @Override
    public void requestFailed(String imageUrl) {
        imageLoaded = false;
        layerResIds.clear();
    }

    /**
     * Resource id 0 is ignored and leaves the current drawable as it is.
     */
    private void loadLocalDrawable(int drawableId, int displayMode) {
        if (drawableId != 0) {
            try {
                applyDrawable(getResources().getDrawable(drawableId), displayMode);
            } catch (Throwable e) {
                /* 捕获异常（如 OutOfMemoryError）防止崩溃 */
                resetDrawables();
                MemoryMonitor.getInstance().handleLowMemory();
            }
        }
    }

    /**
     * The default shape wraps the bitmap as it is; any other shape uses RoundedBitmapDrawable with
     * that shape.
     */
    private Drawable toDrawable(Bitmap bitmap) {
        if (imageShape.equals(TXImageShape.Default)) {
            return new BitmapDrawable(getResources(), bitmap);
        } else {
            return new RoundedBitmapDrawable(bitmap, imageShape);
        }
    }

    public void setCallBack(LoadStateListener callBack) {
        this.loadStateListener = callBack;
    }

    private void notifyLoadState(boolean isLoaded) {
        if (loadStateListener != null) {
            loadStateListener.onLoadStateChanged(isLoaded);
        }
    }

    /**
     * Reads styleable indices 0 to 4 in order: placeholder, URL, target width, height mode and
     * display mode. Without attributes nothing is loaded.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }

        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppStyleables.Styleable.TXTextView);
        try {
            placeholderRes = typedArray.getResourceId(0, 0);
            attrImageUrl = typedArray.getString(1);
            attrTargetWidth = typedArray.getDimensionPixelSize(2, -1);
            if (typedArray.hasValue(3)) {
                attrHeight = typedArray.getLayoutDimension(3, 0);
            }
            attrDisplayMode = typedArray.getInt(4, 0);
        } catch (Exception e) {
            Logger.e("TXTextView", e.getMessage());
        }
        // recycle runs after the try block, so the TypedArray is returned even when reading
        // throws.
        typedArray.recycle();

        // The load is posted rather than run now, so it happens after construction; it starts only
        // when a placeholder or a URL was given.
        post(new Runnable() {
            @Override
            public void run() {
                if (placeholderRes != 0 || !TextUtils.isEmpty(attrImageUrl)) {
                    loadImageWithOptions(attrImageUrl, placeholderRes, attrDisplayMode, attrHeight,
                            attrTargetWidth);
                }
            }
        });
    }
}
