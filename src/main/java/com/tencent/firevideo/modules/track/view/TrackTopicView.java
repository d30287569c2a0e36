/*
 * Renders one track entry as a fixed-size slanted card. setData binds a TrackTopicActor to the
 * name and rank labels, a click listener, exposure reporting and an asynchronous Glide load of the
 * background image. onDraw paints three layers in order: an arrow drawable, then the loaded image
 * clipped to a parallelogram through TrackTopicShape, then a shadow clipped to the same
 * parallelogram. onTouchEvent uses that parallelogram again to reject touches that begin outside
 * the slanted area.
 */
package com.tencent.firevideo.modules.track.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ExposureReporterHelper;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.imagelib.util.GlideUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.protocol.qqfire_jce.TrackTopicActor;
import com.tencent.qqlive.exposure_report.ExposureData;
import com.tencent.qqlive.exposure_report.ExposureRelativeLayout;
import com.tencent.qqlive.exposure_report.ExposureReporter;
import com.tencent.qqlive.exposure_report.ITagExposureReportView;

import java.util.ArrayList;

/**
 * 每个Track的View
 */
public class TrackTopicView extends ExposureRelativeLayout {
    /**
     * Sizes are in pixels, computed once from the application context. The view always measures to
     * viewWidth by viewHeight, and the content area leaves out the right margin.
     */
    public static final int viewWidth = DensityUtils.dipToPx(FireApplication.getInstance(), 112.0F);
    private static final int arrowSize = DensityUtils.dipToPx(FireApplication.getInstance(), 27.0F);
    public static final int margin = DensityUtils.dipToPx(FireApplication.getInstance(), 6.0F);
    public static final int viewHeight = DensityUtils.dipToPx(FireApplication.getInstance(), 60.0F);
    public static final int contentWidth = viewWidth - margin;
    public static final int contentHeight = viewHeight;

    /**
     * Latest background image accepted by loadBackground. It stays null until a load succeeds, and
     * onDraw skips the image layer while it is null.
     */
    private Drawable imageDrawable;
    /**
     * URL of the most recent loadBackground call. It is volatile so that the Glide callback, which
     * compares against it, reads the latest write.
     */
    private volatile String backgroundUrl;
    private Rect imageRect;
    private TextView nameView;
    private TextView rankView;

    private Path clipPath = new Path();
    /**
     * Horizontal lean of the slanted edges, shared by the image shape, the shadow clip and the
     * touch test.
     */
    private float slantOffset = DensityUtils.dipToPx(getContext(), 16.0F);
    private ShapeDrawable shapeDrawable = new ShapeDrawable();
    private TrackTopicShape shape = new TrackTopicShape();

    public TrackTopicView(Context context) {
        super(context);
        // ViewGroups skip onDraw by default; without this call the arrow, image and shadow would
        // not be painted.
        setWillNotDraw(false);
        LayoutInflater.from(context).inflate(R.layout.fh, this);
        nameView = findViewById(R.id.xj);
        rankView = findViewById(R.id.xi);
        imageRect = new Rect(0, 0, contentWidth, contentHeight);
    }

    public void setData(TrackTopicActor actor) {
        if (actor == null) {
            return;
        }
        // Without trackInfo, the previous image and name stay as they were.
        if (actor.trackInfo != null) {
            loadBackground(actor.trackInfo.backgroundUrl);
            nameView.setText(actor.trackInfo.name);
        }
        updateRank(actor);
        // A fresh listener is created on each bind, so a click acts on this actor rather than on
        // one bound earlier.
        setOnClickListener(new TrackClickListener(this, actor));
        setExposureDataCallback(new ITagExposureReportView.IExposureDataCallback() {
            @Override
            public ArrayList<ExposureData> getExposureData(Object o) {
                // Exposure data comes from the action's report params; when there is no action,
                // the callback returns null.
                if (actor.trackInfo != null && actor.trackInfo.action != null) {
                    return NullSafe.listOf(ExposureReporterHelper.getBasicData(null, actor.trackInfo.action.reportParams, null));
                }
                return null;
            }

            @Override
            public int getReportId(Object o) {
                return ExposureReporter.getReportId(o);
            }
        });
        setTagData(actor);

    }

    final void onTrackClick(TrackTopicActor data, View view) {
        if (data.trackInfo != null) {
            ActionManager.doAction2(data.trackInfo.action, getContext());
        }
    }

    private void updateRank(TrackTopicActor actor) {
        // Without pick info, the rank label keeps whatever visibility and text it already had.
        if (actor.actorInfo == null || actor.actorInfo.pickInfo == null) {
            return;
        }

        int rankThreshold = actor.actorInfo.pickInfo.rankThreshold;
        String rankPercentage = actor.actorInfo.pickInfo.rankPercentage;
        int rank = actor.actorInfo.pickInfo.rank;

        // A rank of zero or below hides the label. A rank above the threshold shows the percentage
        // string, and any other rank shows the rank itself. With rankThreshold 100, rank 150 shows
        // rankPercentage and rank 7 shows 7.
        if (rank <= 0) {
            rankView.setVisibility(View.GONE);
        } else if (rank > rankThreshold) {
            rankView.setVisibility(View.VISIBLE);
            rankView.setText(String.format(MiscUtils.getStringSafe(R.string.gx), rankPercentage));
        } else {
            rankView.setVisibility(View.VISIBLE);
            rankView.setText(String.format(MiscUtils.getStringSafe(R.string.gw), rank));
        }
    }

    private void loadBackground(final String url) {
        // Recorded before the request starts, so the callback can tell whether its URL is still
        // the current one.
        backgroundUrl = url;
        GlideUtils.with(getContext()).load(url).listener(new RequestListener() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                // Returning false leaves Glide's own failure handling in place, and imageDrawable
                // keeps its previous value.
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                return onImageLoaded((Drawable) resource, model, target, dataSource, isFirstResource);
            }

            public boolean onImageLoaded(Drawable resource, Object model, Target<Drawable> target,
                                         DataSource dataSource, boolean isFirstResource) {
                // A result for a URL that a later setData replaced is dropped, so a reused view
                // never shows an older image.
                if (!TextUtils.equals(url, backgroundUrl)) {
                    return false;
                }
                imageDrawable = resource;
                // postInvalidate may be called from any thread; it schedules a redraw that picks
                // up the new image.
                postInvalidate();
                return false;
            }
        }).submit(contentWidth, contentHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The incoming measure specs are ignored.
        super.onMeasure(MeasureSpec.makeMeasureSpec(viewWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is tested. Returning false for it means the rest of the gesture is not
        // delivered to this view, so a tap that starts outside the parallelogram never clicks.
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return super.onTouchEvent(event);
        }
        return isPointInside((int) event.getX(), (int) event.getY()) && super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The arrow fills a right-hand strip arrowSize wide. It is drawn first, so the image
        // painted next covers the part that overlaps the content area.
        Drawable arrowDrawable = getResources().getDrawable(R.drawable.ok);
        arrowDrawable.setBounds(viewWidth - arrowSize, 0, viewWidth, viewHeight);
        arrowDrawable.draw(canvas);
        if (imageDrawable != null) {
            imageDrawable.setBounds(imageRect);


            shapeDrawable.setBounds(imageRect);
            shape.setBounds(imageRect);
            shape.setCornerInset((int) slantOffset);

            Bitmap bitmap = toBitmap(imageDrawable);
            // When no bitmap is available the method returns here, which skips the shadow layer as
            // well.
            if (bitmap == null) {
                return;
            }
            // CLAMP repeats the edge pixels instead of tiling when the bitmap is smaller than the
            // shape.
            BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            shapeDrawable.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
            shapeDrawable.getPaint().setShader(bitmapShader);
            shapeDrawable.setShape(shape);
            shapeDrawable.draw(canvas);
        }

        Drawable shadowBg = getResources().getDrawable(R.drawable.b1);
        if (shadowBg != null) {
            shadowBg.setBounds(0, 0, viewWidth, viewHeight);
            canvas.save();
            // The clip repeats the TrackTopicShape parallelogram so the shadow stays inside the
            // slanted area; save and restore keep the clip from affecting later drawing.
            clipPath.reset();
            clipPath.moveTo(slantOffset, 0);
            clipPath.lineTo(0, contentHeight);
            clipPath.lineTo(contentWidth - slantOffset, contentHeight);
            clipPath.lineTo(contentWidth, 0);

            canvas.clipPath(clipPath);
            shadowBg.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * A BitmapDrawable hands back its own bitmap. Any other drawable is drawn into a new ARGB_8888
     * bitmap the size of its current bounds. Empty bounds make createBitmap throw
     * IllegalArgumentException, which is caught, so the result is null.
     */
    public static Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        } else if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable)drawable).getBitmap();
        }

        Bitmap bitmap = null;
        int width = drawable.getBounds().width();
        int height = drawable.getBounds().height();
        try {
            Bitmap created = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(created);
            drawable.draw(canvas);
            bitmap = created;
        }catch (IllegalArgumentException exception) {
            exception.printStackTrace();
        }
        return bitmap;
    }

    // Whether the point lies inside the slanted parallelogram of the content area
    private boolean isPointInside(int x, int y) {
        if (y < 0 || y > contentHeight) {
            return false;
        }
        // Each edge is a line through two corners. The left edge passes through (0, contentHeight)
        // and (slantOffset, 0); the right edge passes through (contentWidth - slantOffset,
        // contentHeight) and (contentWidth, 0). With contentHeight 60, contentWidth 106 and
        // slantOffset 16, x = 8 needs y >= 30 and x = 100 needs y <= 22.5.
        float left = -contentHeight * 1f / slantOffset * x + contentHeight;
        float right = - contentHeight * 1f / slantOffset * x + contentHeight * contentWidth / slantOffset;
        return y >= left && y <= right;
    }
}
