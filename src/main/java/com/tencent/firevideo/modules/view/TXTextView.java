/*
 * A TextView that shows one image, taken from a URL through ImageCacheManager or from a drawable
 * resource, either as its background or as a compound drawable on one side. loadImage,
 * loadImageMode and loadImageHeight all funnel into loadImageFull, which records position, height
 * rule and width, shows the default resource at once and requests the thumbnail. requestCompleted
 * builds a LayerDrawable and posts it to the main thread, where applyDrawable sizes and places it.
 * imageUrl and imageLoaded tie each asynchronous result to the latest request, and
 * OnImageLoadListener hears every success or failure of applyDrawable.
 */
package com.tencent.firevideo.modules.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.tencent.firevideo.AppStyleables;
import com.tencent.firevideo.common.base.crash.AppUncaughtExceptionHandler;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.ColorUtils2;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.common.utils.helper.StringUtils2;
import com.tencent.firevideo.imagelib.imagecache.ImageCacheManager;
import com.tencent.firevideo.imagelib.imagecache.ImageCacheRequestListener;
import com.tencent.firevideo.imagelib.imagecache.RequestResult;
import com.tencent.firevideo.imagelib.resource.ShapedDrawable;
import com.tencent.firevideo.imagelib.view.TXImageView.TXImageShape;
import com.tencent.firevideo.protocol.qqfire_jce.MarkLabel;
import com.tencent.qqlive.utils.AndroidUtils;
import com.tencent.qqlive.utils.MemoryWarningManager;

import java.util.ArrayList;

public class TXTextView extends TextView implements ImageCacheRequestListener {

    public interface OnImageLoadListener {
        void onLoadResult(boolean z);
    }

    private Drawable displayDrawable;
    /**
     * Position displayDrawable was last placed at; setDrawableColor reuses it to reapply the
     * recoloured drawable in the same slot.
     */
    private int drawablePosition;
    /**
     * Position of the latest load request: 10 is the background, 0 to 3 are the left, top, right
     * and bottom compound slots. resetDrawables and the posted apply in requestCompleted read it.
     */
    private int displayMode = 0;
    protected String imageUrl = null;
    private boolean imageLoaded = false;
    /**
     * Height rule for compound drawables in applyDrawable: a positive value is a pixel height, -2
     * the text line height, -3 the image's own height, -1 the view's content height, and any other
     * value gives 0.
     */
    private int heightMode = -2;
    /**
     * -1 sizes from the height rule; any other value is a fixed pixel width, with height taken
     * from the aspect ratio unless heightMode is 0 or more.
     */
    private int imageWidth = -1;
    private TXImageShape imageShape = TXImageShape.Default;
    /**
     * Upper bounds applied by clampSize; -1 means no limit.
     */
    private int maxWidth = -1;
    private int maxHeight = -1;
    private OnImageLoadListener callBack = null;
    /**
     * Drawable resource ids stacked over the downloaded bitmap, in list order, when the next
     * request completes; emptied after every completed, cancelled or failed request.
     */
    private ArrayList<Integer> overlayResIds = new ArrayList<>();
    private int resId = 0;
    private String text = "";
    private int paddingSize = -1;
    private int layoutWidth = -3;
    private int imageMode = 0;
    /**
     * Tint applied only to resource drawables in loadDrawableResource, and only when tintEnabled
     * is true.
     */
    private int tintColor = -1;
    private boolean tintEnabled = false;
    /**
     * Kept so a bitmap arriving after setDrawableColor is filtered with the same colour in
     * requestCompleted.
     */
    private String drawableColor = null;

    public TXTextView(Context context) {
        super(context);
    }

    public TXTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public TXTextView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
        initAttributes(context, attrs);
    }

    /**
     * Keeps at most one label per slot, a later entry replacing an earlier one: position 9 of any
     * type for the right side, positions 5 and 6 only with type 2 for the left image. A position-5
     * label wins over a position-6 one; it loads into the left compound slot (0), position 6 into
     * the right slot (2), both at line height with the current imageWidth.
     */
    public void setLabelAttr(ArrayList<MarkLabel> markLabelList) {
        if (MiscUtils.isEmpty(markLabelList)) {
            resetDrawables();
            return;
        }
        MarkLabel markLabelLeftNormal = null;
        MarkLabel markLabelLeftRich = null;
        MarkLabel markLabelRight = null;
        for (MarkLabel markLabel : markLabelList) {
            switch (markLabel.position) {
                case 9:
                    markLabelRight = markLabel;
                    break;
                case 6:
                    if (markLabel.type == 2) {
                        markLabelLeftRich = markLabel;
                        break;
                    }
                    break;
                case 5:
                    if (markLabel.type == 2) {
                        markLabelLeftNormal = markLabel;
                        break;
                    }
                    break;
            }
        }
        // Labels at other positions, or at 5 or 6 with another type, count as none, so the view is
        // cleared just as for an empty list.
        if (markLabelLeftNormal == null && markLabelLeftRich == null && markLabelRight == null) {
            resetDrawables();
            return;
        }
        if (markLabelLeftNormal != null) {
            loadImageFull(markLabelLeftNormal.markImageUrl, 0, 0, -2, imageWidth);
        } else if (markLabelLeftRich != null) {
            loadImageFull(markLabelLeftRich.markImageUrl, 0, 2, -2, imageWidth);
        }
        if (markLabelRight != null) {
            // The right label loads its URL as the background; without a URL its bgColor string
            // goes through applyBackground with no fallback resource.
            if (!TextUtils.isEmpty(markLabelRight.markImageUrl)) {
                loadImage(markLabelRight.markImageUrl, 0);
            } else {
                applyBackground(this, markLabelRight.bgColor, 0);
            }
        }
    }

    /**
     * Null resets to Default; the shape only affects bitmaps wrapped later in
     * createBitmapDrawable, not the one already shown.
     */
    public void setImageShape(TXImageShape shape) {
        if (shape == null) {
            this.imageShape = TXImageShape.Default;
        } else if (!shape.equals(this.imageShape)) {
            this.imageShape = shape;
        }
    }

    /**
     * A value starting with # is parsed as a colour, a digit-only string such as "12" is used
     * directly as a resource id, and anything else, including null or empty, falls back to resId.
     */
    public static void applyBackground(View view, String backgroundColor, int resId) {
        if (!TextUtils.isEmpty(backgroundColor)) {
            if (backgroundColor.startsWith("#")) {
                view.setBackgroundColor(ColorUtils2.parseColor(backgroundColor));
            } else if (StringUtils2.isNumeric(backgroundColor)) {
                view.setBackgroundResource(Integer.parseInt(backgroundColor));
            } else {
                view.setBackgroundResource(resId);
            }
        } else {
            view.setBackgroundResource(resId);
        }
    }

    public void clearDrawables() {
        setCompoundDrawables(null, null, null, null);
    }

    /**
     * Clears only the slot family the current displayMode uses: the background for 10, otherwise
     * all four compound drawables.
     */
    private void resetDrawables() {
        if (this.displayMode == 10) {
            setBackgroundDrawable(null);
        } else {
            clearDrawables();
        }
    }

    /**
     * parseColorOrDefault returns ColorUtils2.maxValue for a colour it cannot parse, which is
     * treated as no colour and clears the filter. Only the drawable currently shown is changed
     * here; resource drawables loaded later are not filtered.
     */
    public void setDrawableColor(String color) {
        this.drawableColor = color;
        int value = ColorUtils2.parseColorOrDefault(color, ColorUtils2.maxValue);
        if (value == ColorUtils2.maxValue) {
            if (this.displayDrawable != null) {
                this.displayDrawable.clearColorFilter();
                applyDrawable(this.displayDrawable, this.drawablePosition);
            }
        } else if (this.displayDrawable != null) {
            this.displayDrawable.setColorFilter(value, PorterDuff.Mode.SRC_ATOP);
            applyDrawable(this.displayDrawable, this.drawablePosition);
        }
    }

    /**
     * Every path ends in one notifyCallBack: false for a null drawable, a missing intrinsic size
     * or an unknown position, true otherwise.
     */
    private void applyDrawable(Drawable drawable, int position) {
        if (drawable == null) {
            resetDrawables();
            notifyCallBack(false);
            return;
        }
        this.displayDrawable = drawable;
        this.drawablePosition = position;
        if (position == 10) {
            setBackgroundDrawable(drawable);
        } else {
            int drawableHeight = drawable.getIntrinsicHeight();
            int drawableWidth = drawable.getIntrinsicWidth();
            // Drawables without an intrinsic size are rejected because the aspect-ratio maths
            // below divides by them.
            if (drawableHeight <= 0 || drawableWidth <= 0) {
                resetDrawables();
                notifyCallBack(false);
                return;
            }
            int height;
            // With a fixed width the height follows the ratio: an image 100 wide and 50 high with
            // imageWidth 90 and heightMode -2 gets bounds 90 by 45 (integer division), before
            // clamping.
            if (this.imageWidth != -1) {
                drawable.setBounds(0, 0, clampSize(this.imageWidth, this.maxWidth), this.heightMode < 0 ? clampSize((this.imageWidth * drawableHeight) / drawableWidth, this.maxHeight) : this.heightMode);
            } else {
                // Without a fixed width the width follows the height: the same 100 by 50 image
                // with heightMode 30 gets bounds 60 by 30.
                if (this.heightMode > 0) {
                    height = this.heightMode;
                } else if (this.heightMode == -2) {
                    height = getLineHeight();
                    // getLineSpacingExtra only exists from Jelly Bean, so older versions keep the
                    // full line height.
                    if (AndroidUtils.hasJellyBean()) {
                        height = (int) (((float) height) - (getLineSpacingExtra() * 2.0f));
                    }
                } else if (this.heightMode == -3) {
                    height = drawableHeight;
                } else if (this.heightMode == -1) {
                    // getHeight is 0 before the first layout, which yields a zero-sized drawable.
                    height = (getHeight() - getPaddingTop()) - getPaddingBottom();
                } else {
                    height = 0;
                }
                int clampedHeight = clampSize(height, this.maxHeight);
                drawable.setBounds(0, 0, clampSize((height * drawableWidth) / drawableHeight, this.maxWidth), clampedHeight);
            }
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
                    notifyCallBack(false);
                    return;
            }
        }
        notifyCallBack(true);
    }

    public void loadImage(String url, int defaultRes) {
        loadImageMode(url, defaultRes, 10);
    }

    private int clampSize(int size, int maxSize) {
        return maxSize != -1 ? Math.min(size, maxSize) : size;
    }

    public void loadImageMode(String url, int defaultRes, int position) {
        loadImageHeight(url, defaultRes, position, -2);
    }

    public void loadImageHeight(String url, int defaultRes, int position, int height) {
        loadImageFull(url, defaultRes, position, height, -1);
    }

    /**
     * Settings are stored before any early return, so even a repeated URL overwrites position and
     * size for later applies.
     */
    public void loadImageFull(String url, int defaultRes, int position, int height, int width) {
        this.imageWidth = width;
        this.displayMode = position;
        this.heightMode = height;
        // An empty URL forgets the previous one, so a result still in flight for it is ignored,
        // and only the default resource is shown.
        if (TextUtils.isEmpty(url)) {
            this.imageLoaded = false;
            this.imageUrl = null;
            applyResource(defaultRes, position);
            return;
        }
        // Skips the request only when the same URL has already been applied; a repeat while the
        // first request is still pending requests again.
        if (!(this.imageUrl == null || !url.equals(this.imageUrl) || !this.imageLoaded)) {
            return;
        }
        this.imageLoaded = false;
        this.imageUrl = url;
        // The default resource serves as a placeholder until the thumbnail arrives;
        // ImageCacheManager reports back through this view's listener methods.
        applyResource(defaultRes, position);
        ImageCacheManager.getInstance().getThumbnail(this.imageUrl, this);
    }

    private void applyResource(int resId, int position) {
        // A resId of 0 or below clears the current slot rather than leaving an old image in place.
        if (resId > 0) {
            loadDrawableResource(resId, position);
        } else {
            resetDrawables();
        }
    }

    /**
     * Builds the layered drawable on the calling thread and applies it via postToMainThread; the
     * URL is checked both here and again in the runnable because imageUrl may change in between.
     * Any exception, such as from a null result URL, is swallowed, leaving imageLoaded false.
     */
    @Override
    public void requestCompleted(RequestResult result) {
        try {
            if (result.getUrl().equals(this.imageUrl)) {
                int overlayResIdsCount = this.overlayResIds.size();
                Drawable[] drawables = new Drawable[(overlayResIdsCount + 1)];
                drawables[0] = createBitmapDrawable(result.mBitmap);
                for (int i = 0; i < overlayResIdsCount; i++) {
                    drawables[i + 1] = ContextCompat.getDrawable(getContext(), ((Integer) this.overlayResIds.get(i)).intValue());
                }
                final LayerDrawable bitmapDrawable = new LayerDrawable(drawables);
                final String resultUrl = result.getUrl();
                AppUncaughtExceptionHandler.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!resultUrl.equals(TXTextView.this.imageUrl)) {
                            return;
                        }
                        if (!TextUtils.isEmpty(TXTextView.this.drawableColor)) {
                            int value = ColorUtils2.parseColorOrDefault(TXTextView.this.drawableColor, ColorUtils2.maxValue);
                            if (value != ColorUtils2.maxValue) {
                                bitmapDrawable.setColorFilter(value, PorterDuff.Mode.SRC_ATOP);
                            }
                        }
                        TXTextView.this.applyDrawable(bitmapDrawable, TXTextView.this.displayMode);
                        // Set only after the drawable is applied, so the early return in
                        // loadImageFull never skips an image that has not been shown.
                        TXTextView.this.imageLoaded = true;
                    }
                });
                this.overlayResIds.clear();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Resetting imageLoaded lets the next loadImageFull with the same URL request it again; no
     * OnImageLoadListener call is made on cancel or failure.
     */
    @Override
    public void requestCancelled(String url) {
        this.imageLoaded = false;
        this.overlayResIds.clear();
    }

    @Override
    public void requestFailed(String url) {
        this.imageLoaded = false;
        this.overlayResIds.clear();
    }

    /**
     * Zero is ignored, leaving whatever is shown. mutate gives this view its own drawable state so
     * tinting does not change the same resource elsewhere; any Throwable, including running out of
     * memory, clears the slot and reports memory pressure.
     */
    private void loadDrawableResource(int drawable, int position) {
        if (drawable != 0) {
            try {
                Drawable d = getResources().getDrawable(drawable);
                if (this.tintEnabled && d != null) {
                    d = DrawableCompat.wrap(d.mutate());
                    DrawableCompat.setTint(d, this.tintColor);
                }
                applyDrawable(d, position);
            } catch (Throwable throwable) {
                resetDrawables();
                MemoryWarningManager.getInstance().SystemOutOfMemory();
            }
        }
    }

    /**
     * The Default shape gets a plain BitmapDrawable; any other shape wraps the bitmap in
     * ShapedDrawable with that shape.
     */
    private Drawable createBitmapDrawable(Bitmap bitmap) {
        return this.imageShape.equals(TXImageShape.Default) ? new BitmapDrawable(getResources(), bitmap) : new ShapedDrawable(bitmap, this.imageShape);
    }

    public void setCallBack(OnImageLoadListener callBack2) {
        this.callBack = callBack2;
    }

    private void notifyCallBack(boolean success) {
        if (this.callBack != null) {
            this.callBack.onLoadResult(success);
        }
    }

    /**
     * Reads styleable indexes 0 to 6 and recycles the array even after a read error; the load
     * itself is posted so it runs after construction has finished. Without attributes nothing is
     * loaded.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray sets = context.obtainStyledAttributes(attrs, AppStyleables.ResourceStyleable.TXTextView);
            try {
                this.resId = sets.getResourceId(0, 0);
                this.text = sets.getString(3);
                this.paddingSize = sets.getDimensionPixelSize(4, -1);
                if (sets.hasValue(5)) {
                    this.layoutWidth = sets.getLayoutDimension(5, 0);
                }
                this.imageMode = sets.getInt(6, 0);
                this.tintColor = sets.getColor(1, -1);
                this.tintEnabled = sets.getBoolean(2, false);
            } catch (Exception e) {
                LogUtils.logError("TXTextView", e.getMessage());
            }
            sets.recycle();
            post(new Runnable() {
                @Override
                public void run() {
                    if (TXTextView.this.resId != 0 || !TextUtils.isEmpty(TXTextView.this.text)) {
                        // Arguments are reordered: text is the URL, resId the default, imageMode
                        // the position, layoutWidth the height rule and paddingSize the width.
                        // Since getLayoutDimension returns -1 for match_parent and -2 for
                        // wrap_content, those map onto the view-height and line-height rules; the
                        // unset defaults -3 and -1 mean intrinsic height and no fixed width.
                        TXTextView.this.loadImageFull(TXTextView.this.text, TXTextView.this.resId, TXTextView.this.imageMode, TXTextView.this.layoutWidth, TXTextView.this.paddingSize);
                    }
                }
            });
        }
    }
}
