/*
 * SurfaceView that sizes itself to the video according to a display mode and relays SurfaceHolder
 * events to one viewCreateCallBack. Callers first set the video size, an optional aspect ratio and
 * a mode or scale. onMeasure then fits the video into the space the parent offers. The VR path
 * always fits the whole video. Otherwise mode 2 fills and crops, mode 1 stretches, mode 6 keeps
 * the original ratio, and any other mode fits the whole video with optional ratio correction.
 * Until both video dimensions are positive, it measures like a plain SurfaceView.
 */
package com.tencent.qqlive.multimedia.mediaplayer.renderview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.tencent.qqlive.multimedia.common.config.MediaPlayerConfig;

public class QQLiveSurfaceView extends SurfaceView implements IViewBase {
	private static final String TAG = "MediaPlayerMgr[QQLiveSurfaceView.java]";

	private int mVideoWidth;
	private int mVideoHeight;
	/**
	 * Display mode code read by onMeasure. 0 and any value other than 1, 2 or 6 select the
	 * fit-whole-video branch.
	 */
	private int mType = 0;
	private viewCreateCallBack mViewCallBack;
	/**
	 * Multiplier applied to the fitted size in both measure paths.
	 */
	private float mScale = 1.0f;
	/**
	 * The ratio replaces the video's own width-to-height shape only in the default branch, and
	 * only when both values are nonzero and use_ratio is on.
	 */
	private int radioWidth = 0;
	private int radioHeigth = 0;
	/**
	 * Set only by the four-argument constructor. It routes measuring to onMeasureVR.
	 */
	private boolean mIsVRView = false;

	public QQLiveSurfaceView(Context context) {
		super(context);
		initView();
	}

	public QQLiveSurfaceView(Context context, boolean isZOrderOnTop, boolean isZOrderMediaOverlay) {
		super(context);
		if (isZOrderOnTop) {
			setZOrderOnTop(isZOrderOnTop);
		}
		if (isZOrderMediaOverlay) {
			setZOrderMediaOverlay(isZOrderMediaOverlay);
		}
		initView();
	}

	public QQLiveSurfaceView(Context context, boolean isZOrderOnTop, boolean isZOrderMediaOverlay, boolean isVRView) {
		super(context);
		mIsVRView = isVRView;
		if (isZOrderOnTop) {
			setZOrderOnTop(isZOrderOnTop);
		}
		if (isZOrderMediaOverlay) {
			setZOrderMediaOverlay(isZOrderMediaOverlay);
		}
		initView();
	}

	private void initView() {
		mScale = 1.0f;
		mType = 0;

		// On non-TV builds the surface format is set to transparent.
		if (!MediaPlayerConfig.IS_TV) {
			getHolder().setFormat(PixelFormat.TRANSPARENT);
		}
		// Registering here is what makes holder events reach mViewCallBack.
		getHolder().addCallback(mSurfaceCallback);
	}

	@Override
	public void setViewCallBack(viewCreateCallBack _callBack) {
		mViewCallBack = _callBack;
	}

	@Override
	public void setXYaxis(int type) {
		// A new mode discards any earlier scale.
		mType = type;
		mScale = 1.0f;
	}

	@Override
	public void setScaleParam(float mScale) {
		// Non-positive scales are ignored. A valid scale also resets the mode to 0, so the default
		// fit branch is used with it.
		if (mScale > 0) {
			mType = 0;
			this.mScale = mScale;
		}
	}

	@Override
	public void setOpaqueInfo(boolean isOpaque) {
	}

	@Override
	protected void onMeasure(int measuredWidth, int measuredHeight) {
		if (mIsVRView) {
			onMeasureVR(measuredWidth, measuredHeight);
		} else {
			// getDefaultSize yields the spec size for EXACTLY or AT_MOST, and the video size for
			// UNSPECIFIED.
			int width = getDefaultSize(mVideoWidth, measuredWidth);
			int height = getDefaultSize(mVideoHeight, measuredHeight);
			float wScale = 1.0f;
			float hScale = 1.0f;

			// Once both sizes are known, the margins are zeroed through FrameLayout params. The
			// view must therefore sit in a FrameLayout, or the cast throws.
			if ((mVideoWidth > 0) && (mVideoHeight > 0)) {
				((FrameLayout.LayoutParams) getLayoutParams()).topMargin = 0;
				((FrameLayout.LayoutParams) getLayoutParams()).bottomMargin = 0;
				if (mType == 2) {
					/* 按比例铺满，超出部分裁剪 */
					if ((mVideoWidth * height) > (width * mVideoHeight)) {
						width = height * mVideoWidth / mVideoHeight;
					} else if ((mVideoWidth) * height < width * mVideoHeight) {
						height = width * mVideoHeight / mVideoWidth;
					}
				} else if (mType == 1) {
					// default full screen
				} else if (mType == 6) {
					/* 显示原始比例 */
					if ((mVideoWidth * height) > (width * mVideoHeight)) {
						// For a wider video, only the height shrinks. For example, 1920x1080 in
						// 1080x1920 gives height 1080*1080/1920 = 607.
						height = width * mVideoHeight / mVideoWidth;
					} else if ((mVideoWidth) * height < width * mVideoHeight) {
						width = height * mVideoWidth / mVideoHeight;
						// This simplifies to mVideoHeight/mVideoWidth. For example, a 1080x1920
						// video in a 1920x1080 space gives width 607 and both scales about 1.78,
						// for a final size of 1079x1920.
						hScale = height / ((float) mVideoWidth / (mVideoHeight) * height);
						wScale = hScale;
					}
				} else {
					/* 按比例完整显示，可按设置的宽高比修正视频宽度 */
					int tmpVideoWidth = mVideoWidth;
					if (radioWidth != 0 && radioHeigth != 0 && MediaPlayerConfig.PlayerConfig.use_ratio.getValue()) {
						// For example, a 720x576 video with ratio 16:9 is fitted as if it were
						// 1280 wide.
						tmpVideoWidth = mVideoWidth * radioWidth / radioHeigth;
					}
					// A wider video shrinks the height and a taller one shrinks the width, so the
					// whole frame stays visible.
					if ((tmpVideoWidth * height) > (width * mVideoHeight)) {
						height = width * mVideoHeight / tmpVideoWidth;

					} else if ((tmpVideoWidth) * height < width * mVideoHeight) {
						width = height * tmpVideoWidth / mVideoHeight;
					}
				}

				// The int casts truncate. wScale and hScale differ from 1 only in mode 6's
				// taller-video case.
				setMeasuredDimension((int) (width * mScale * wScale), (int) (hScale * (height * mScale)));
			} else {
				// With an unknown video size, the default SurfaceView measurement is used.
				super.onMeasure(measuredWidth, measuredHeight);
			}
		}
	}

	@Override
	public void setVideoWidthAndHeight(int mWidth, int mHeight) {
		// The new size takes effect on the next measure pass; this method does not request a
		// layout itself.
		this.mVideoWidth = mWidth;
		this.mVideoHeight = mHeight;
	}

	@Override
	public void setRadio(int width, int heigth) {
		radioHeigth = heigth;
		radioWidth = width;
	}

	@Override
	public boolean setDegree(int degree) {
		// Rotation is not applied here, so this always returns false.
		return false;
	}

	/**
	 * The VR path always fits the whole video and applies mScale. It ignores mType and the aspect
	 * ratio.
	 */
	private void onMeasureVR(int measuredWidth, int measuredHeight) {
		if ((mVideoWidth > 0) && (mVideoHeight > 0)) {
			int width = getDefaultSize(mVideoWidth, measuredWidth);
			int height = getDefaultSize(mVideoHeight, measuredHeight);

			((FrameLayout.LayoutParams) getLayoutParams()).topMargin = 0;
			((FrameLayout.LayoutParams) getLayoutParams()).bottomMargin = 0;

			if (mVideoWidth * height > width * mVideoHeight) {
				height = width * mVideoHeight / mVideoWidth;
			} else if (mVideoWidth * height < width * mVideoHeight) {
				width = height * mVideoWidth / mVideoHeight;
			}
			int measureWidth = (int) (width * mScale);
			int measureHeight = (int) (height * mScale);

			setMeasuredDimension(measureWidth, measureHeight);
		} else {
			super.onMeasure(measuredWidth, measuredHeight);
		}
	}

	/**
	 * Relays holder events to mViewCallBack. It passes the holder as the object and the view's
	 * current size, not the width and height given to surfaceChanged.
	 */
	private SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			// The callback may not be set yet, so events before setViewCallBack are dropped.
			if (mViewCallBack != null) {
				mViewCallBack.onViewCreated(holder, getWidth(), getHeight());
			}
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int _width, int _height) {
			if (mViewCallBack != null) {
				mViewCallBack.onViewChanged(holder, getWidth(), getHeight());
			}
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			if (mViewCallBack != null) {
				mViewCallBack.onViewDestroyed(holder);
			}
		}
	};
}
