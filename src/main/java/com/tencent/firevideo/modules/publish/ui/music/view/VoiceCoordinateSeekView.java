/*
 * A voice/music balance control: a seek bar drawn over a filled, tapered bar whose left and right
 * end thicknesses follow the two proportions. Progress p in 0..100 gives music p/100 and voice
 * (100 - p)/100; each change goes to the listener and to updateWidths, which splits mTotalWidth
 * between the two ends and requests a redraw. onDraw then paints a left half-disc, a four-sided
 * band and a right half-disc at the vertical centre.
 */
package com.tencent.firevideo.modules.publish.ui.music.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.DensityUtils;

public class VoiceCoordinateSeekView extends RelativeLayout {
    private AppCompatSeekBar mSeekBar;
    private int mSidePadding;
    private Paint mPaint;
    /**
     * A color resource id, resolved to a color in initView.
     */
    private final int LINE_COLOR = R.color.d;

    private Path mPath;
    private RectF mLeftArcRect;
    private RectF mRightArcRect;
    private int mLeftWidth;
    private int mRightWidth;
    /**
     * Field initializers run after super(context) and before the constructor body, so getContext
     * is available; the bar's ends together span 2 + 6 = 8 dp.
     */
    private int mMinWidth = DensityUtils.dipToPx(getContext(), 2.0F);
    private int mExtraMaxWidth = DensityUtils.dipToPx(getContext(), 6.0F);
    private int mTotalWidth = mMinWidth + mExtraMaxWidth;

    private float mVoiceProportion;
    private float mMusicProportion;
    private VoiceCoordinateListener mListener;

    private final int MAX_PROGRESS = 100;
    private final int PROGRESS_STEP = 1;

    public VoiceCoordinateSeekView(Context context) {
        this(context, null);
    }

    public VoiceCoordinateSeekView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Equal halves to start with; initView's updateWidths(1f, 1f) sets the same split.
        mLeftWidth = (mMinWidth + mExtraMaxWidth) / 2;
        mRightWidth = mLeftWidth;
        // Overwritten in initView by the seek bar's own side padding.
        mSidePadding = DensityUtils.dipToPx(getContext(), 7.0F);
        initView();
    }

    public void setOnVoiceCoordinateListener(VoiceCoordinateListener listener) {
        mListener = listener;
    }

    private void initView() {
        // A RelativeLayout skips onDraw by default; without this the tapered bar would not be
        // painted.
        setWillNotDraw(false);
        mLeftArcRect = new RectF(0, 0, 0, 0);
        mRightArcRect = new RectF(0, 0, 0, 0);
        mPath = new Path();
        mPaint = new Paint();
        mPaint.setColor(getResources().getColor(LINE_COLOR));
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        // Inflated with no parent and then added with explicit layout params below.
        mSeekBar = (AppCompatSeekBar) inflate(getContext(), R.layout.voice_seek_bar, null);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int percent, boolean userTouched) {
                // Snap to the middle when the user drags close to it
                if (49 <= percent && percent <= 51 && percent != 50 && userTouched) {
                    mSeekBar.setProgress(50);
                    percent = 50;
                }

                // For example percent 30 gives voice 0.7 and music 0.3.
                mVoiceProportion = (MAX_PROGRESS - percent) * 1.0f / MAX_PROGRESS;
                mMusicProportion = percent * 1.0f / MAX_PROGRESS;
                if (mListener != null) {
                    mListener.onProportionChanged(mVoiceProportion, mMusicProportion);
                }
                updateWidths(mVoiceProportion, mMusicProportion);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mSeekBar, params);
        // Aligns the drawn bar's ends with the seek bar's track by using its larger side padding.
        mSidePadding = Math.max(mSeekBar.getPaddingLeft(), mSeekBar.getPaddingRight());
        setGravity(Gravity.CENTER_VERTICAL);
        // Equal weights give each end half of mTotalWidth.
        updateWidths(1f, 1f);
    }

    private void updateWidths(float voiceProportion, float musicProportion) {
        // Each end gets its share of mTotalWidth, truncated; for example a 24 px total with voice
        // 0.7 and music 0.3 gives left 16 and right 7.
        mLeftWidth = (int) (mTotalWidth * voiceProportion / (voiceProportion + musicProportion));
        mRightWidth = (int) (mTotalWidth * musicProportion / (voiceProportion + musicProportion));
        invalidate();
    }

    public void setProportion(float voiceProportion, float musicProportion) {
        // Pairs whose sum is not exactly 1.0 under Float.compare are silently ignored.
        if (Float.compare(voiceProportion + musicProportion, 1.0f) == 0) {
            // Truncates to whole percent; setProgress also runs the seek bar callback, which
            // recomputes both proportions from that integer and notifies the listener.
            mSeekBar.setProgress((int) (musicProportion * 100));
            updateWidths(voiceProportion, musicProportion);
        }
    }

    public float getMusicVoiceProportion() {
        // Holds the value from the last progress callback and stays 0 until the seek bar first
        // reports a change.
        return mMusicProportion;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();

        // Each radius is at least half of mMinWidth, so an end with zero share still shows a thin
        // cap.
        int leftRadius = Math.max(mMinWidth, mLeftWidth) / 2;
        int rightRadius = Math.max(mMinWidth, mRightWidth) / 2;
        int maxRadius = Math.max(leftRadius, rightRadius);

        Log.i("VoiceCoordinateSeekView", "left = " + leftRadius + ", right = " + rightRadius);

        // The drawable length excludes the padding on both sides, and the origin moves to the left
        // padding edge at half the height.
        int width = getMeasuredWidth() - mSidePadding * 2;
        canvas.translate(mSidePadding, getMeasuredHeight() / 2);

        canvas.translate(leftRadius, 0);
        mLeftArcRect.set(-leftRadius, -leftRadius, leftRadius, leftRadius);
        // With the centre at the origin, a sweep of 180 degrees from 90 fills the left half-disc
        // of the left cap.
        canvas.drawArc(mLeftArcRect, 90, 180, false, mPaint);

        // From the top of the left cap, the path runs to the top of the right cap, down its
        // diameter, back to the bottom of the left cap and up again, forming the band that joins
        // the caps.
        canvas.translate(0, -leftRadius);
        mPath.reset();
        mPath.lineTo(width - leftRadius - rightRadius, -rightRadius + leftRadius);
        mPath.rLineTo(0, rightRadius * 2);
        mPath.rLineTo(-width + leftRadius + rightRadius, leftRadius - rightRadius);
        mPath.rLineTo(0, -leftRadius * 2);
        canvas.drawPath(mPath, mPaint);

        // Moves the origin to the right cap's centre, where the arc from -90 fills the right
        // half-disc.
        canvas.translate(width - leftRadius - rightRadius, leftRadius);
        mRightArcRect.set(-rightRadius, -rightRadius, rightRadius, rightRadius);
        canvas.drawArc(mRightArcRect, -90, 180, false, mPaint);
        canvas.restore();
    }

    public interface VoiceCoordinateListener {
        void onProportionChanged(float voiceProportion, float musicProportion);
    }
}
