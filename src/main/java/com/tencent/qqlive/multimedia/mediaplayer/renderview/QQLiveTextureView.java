/*
 * Hosts video output in a TextureView, passes surface lifecycle events to a registered callback,
 * and in onMeasure sizes itself to the video's aspect ratio under one of several display modes.
 * setVideoWidthAndHeight, setRadio, setXYaxis, setScaleParam and setDegree only store state, and
 * the next measure pass reads it. Until both video dimensions are positive, measuring falls back
 * to TextureView's default. VR views take a separate, simpler fit path. The view starts
 * transparent (alpha 0) and becomes visible only through setOpaqueInfo(true).
 */
package com.tencent.qqlive.multimedia.mediaplayer.renderview;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.tencent.qqlive.multimedia.common.config.MediaPlayerConfig;

 public class QQLiveTextureView extends TextureView implements IViewBase {
 	private static final String TAG = "MediaPlayerMgr[QQLiveTextureView_N.java]";
 
 	private int mDegree = 0;
 
 	private viewCreateCallBack mViewCallBack;
 
 	/**
 	 * Each surface event goes to mViewCallBack only when one is set, so events that arrive before
 	 * setViewCallBack are dropped.
 	 */
 	private SurfaceTextureListener mTextureListener = new SurfaceTextureListener() {
 
 		@Override
 		public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
 			if (mViewCallBack != null) {
 				mViewCallBack.onViewCreated(surface, width, height);
 			}
 		}
 
 		@Override
 		public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
 			if (mViewCallBack != null) {
 				mViewCallBack.onViewDestroyed(surface);
 			}
 
 			// Returning false tells TextureView not to release the SurfaceTexture itself, so
 			// releasing it is left to whoever handles onViewDestroyed.
 			return false;
 		}
 
 		@Override
 		public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
 			if (mViewCallBack != null) {
 				mViewCallBack.onViewChanged(surface, width, height);
 			}
 		}
 
 		@Override
 		public void onSurfaceTextureUpdated(SurfaceTexture surface) {
 			if (mViewCallBack != null) {
 				// Frame updates are reported as size changes with the view's current size, so the
 				// callback gets one call per rendered frame.
 				mViewCallBack.onViewChanged(surface, getWidth(), getHeight());
 			}
 		}
 
 	};
 
 	private int mVideoWidth;
 
 	private int mVideoHeight;
 
 	/**
 	 * Display mode read by onMeasure: 2 fills and crops, 1 stretches to the full view, 6 is the
 	 * custom mode, and 0 or any other value fits the whole video inside the view.
 	 */
 	private int mType = 0;
 
 	/**
 	 * Multiplies the final measured size. setXYaxis resets it to 1, and setScaleParam sets it
 	 * while forcing mode 0.
 	 */
 	private float mScale = 1.0F;
 
 	/**
 	 * Display aspect override that only fit mode uses, and only when both values are nonzero and
 	 * the use_ratio config is on.
 	 */
 	private int radioWidth = 0, radioHeigth = 0;
 	
 	private boolean mIsVRView = false;
 
 	public QQLiveTextureView(Context context, AttributeSet attrs, int defStyle) {
 		super(context, attrs, defStyle);
 		initView();
 	}
 
 	public QQLiveTextureView(Context context, AttributeSet attrs) {
 		super(context, attrs);
 		initView();
 	}
 
 	public QQLiveTextureView(Context context) {
 		super(context);
 		initView();
 	}
 	
 	public QQLiveTextureView(Context context, boolean isVRView) {
 		super(context);
 		mIsVRView = isVRView;
 		initView();
 	}
 
 	private void initView() {
 		setOpaque(false);
 		setAlpha(0.0F);
 		setScaleX(1.0001F);
 		setScaleY(1.0001F);
 		setSurfaceTextureListener(mTextureListener);
 	}
 
 	public void setXYaxis(int type) {
 		mType = type;
 		mScale = 1.0f;
 	}
 
 	public void setScaleParam(float scale) {
 		// A zero or negative scale is ignored, and mode and scale stay as they were.
 		if (scale > 0.0f) {
 			mType = 0;
 			mScale = scale;
 		}
 	}
 
 	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
 		if (mIsVRView) {
 			onMeasureVR(widthMeasureSpec, heightMeasureSpec);
 			return;
 		}
 		// do nothing if there is no info yet, or has seperate audio
 		if (mVideoWidth <= 0 || mVideoHeight <= 0) {
 			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
 			return;
 		}
 		int width = getDefaultSize(getWidth(), widthMeasureSpec);
 		// Width and height come from the measure spec. The margin lines below cast the layout
 		// params to FrameLayout.LayoutParams, so any other parent type throws ClassCastException.
 		int height = getDefaultSize(getHeight(), heightMeasureSpec);
 		((FrameLayout.LayoutParams) getLayoutParams()).topMargin = 0;
 		((FrameLayout.LayoutParams) getLayoutParams()).bottomMargin = 0;
 		int measureWidth = width;			// TextureView 最终设置的宽度
         int measureHeight = height;			// TextureView 最终设置的高度
         float nScale = 1.0f;				// 宽高统一的缩放系数
        // Local copy that the aspect override may replace; mVideoWidth itself is never changed
        // here.
        int videoWidth = mVideoWidth; 
        
		// Crop example: a 1920x1080 video in a 1080x1920 view gives 1920*1920 > 1080*1080, so the
		// width grows to 1920*1920/1080 = 3413, the height stays 1920, and the overflow spills
		// past the view.
		if (mType == 2) {
			//铺满,超出部分裁剪
			if (videoWidth * height > mVideoHeight * width) {
				measureWidth = videoWidth * height / mVideoHeight;
			} else if (videoWidth * height < mVideoHeight * width) {
				measureHeight = mVideoHeight * width / videoWidth;
			}
		} else if (mType == 1) {
			//拉伸铺满
        } else if (mType != 6) {
				if (radioWidth != 0 && radioHeigth != 0
						&& MediaPlayerConfig.PlayerConfig.use_ratio.getValue()) {
					// Override example: a 720x576 video with a 16:9 ratio gets videoWidth =
					// 720*16/9 = 1280 before fitting.
					videoWidth = (int) ((float) mVideoWidth * radioWidth / radioHeigth);
				}
				// Aspect ratios are compared by cross-multiplying integers. When they are equal,
				// neither branch runs and the box keeps the full view size.
				if (videoWidth * height > mVideoHeight * width) {
					// too wide, fix width
					measureHeight = mVideoHeight * width / videoWidth;
					measureWidth = width;
				} else if (videoWidth * height < mVideoHeight * width) {
					// too high, fix height
					measureWidth = videoWidth * height / mVideoHeight;
					measureHeight = height;
				}
				// At 90 or 270 degrees the box is drawn sideways, so it is scaled up to fill the
				// swapped view. For example, a 1080x607 box in a 1080x1920 view gives nScale =
				// 1920/1080 = 1.78. The smaller of the two ratios is used, so the box still fits.
				if ((mDegree == 90 || mDegree == 270)
						&& measureHeight > 0 && measureWidth > 0) {
					if ((float) width / measureHeight < (float) height / measureWidth) {
						nScale = (float) width / measureHeight;
					} else {
						nScale = (float) height / measureWidth;
					}
				}
		} else {
			//用户自定义,要求实时调用
			if (videoWidth * height > mVideoHeight * width) {
        		//全屏撑开手机宽边
        		measureHeight = mVideoHeight * width / videoWidth;
	        } else if (videoWidth * height < mVideoHeight * width) {
	        	//全屏撑开手机长边
	        	measureWidth = videoWidth * height / mVideoHeight;
	        	// For a taller video the width is scaled so it ends up equal to the view height.
	        	// For example, a 1080x1920 video in a 1920x1080 view gives measureWidth 607 and
	        	// nScale 1920/1080 = 1.78, for a final size of about 1080x1920.
	        	nScale = height / ((float) videoWidth / mVideoHeight * height);
	        }
		} 
		
		// The final size is box × mScale × nScale, truncated to int.
		setMeasuredDimension((int) (measureWidth * mScale * nScale), (int) (nScale * (measureHeight * mScale)));
	}

	@Override
	public void setVideoWidthAndHeight(int width, int height) {
		mVideoWidth = width;
		mVideoHeight = height;
	}
	
	/**
	 * Fits the video inside the spec size with no aspect override and no rotation adjustment. The
	 * video size serves as the default when the spec leaves the size open.
	 */
	private void onMeasureVR( int widthSpec, int heightSpec ) {
		
		// do nothing if there is no info yet, or has seperate audio
		if (mVideoWidth <= 0 || mVideoHeight <= 0) {
			super.onMeasure( widthSpec, heightSpec );
			return;
			
		} else {
			
			int width = getDefaultSize( mVideoWidth, widthSpec );
			int height = getDefaultSize( mVideoHeight, heightSpec );
			
			((FrameLayout.LayoutParams) getLayoutParams()).topMargin = 0;
			((FrameLayout.LayoutParams) getLayoutParams()).bottomMargin = 0;
			
			if (mVideoWidth * height > mVideoHeight * width) {
				height = mVideoHeight * width / mVideoWidth;  
			} else if (mVideoWidth * height < mVideoHeight * width) {
				width = mVideoWidth * height / mVideoHeight;
			}
			
			setMeasuredDimension((int)(width * mScale), (int)(height * mScale));
		}
	}
 
 	@Override
 	public void setRadio(int radioWidth, int radioHeight) {
 		radioHeigth = radioHeight;
 		this.radioWidth = radioWidth;
 	}
 
 	/**
 	 * Rotates the view and stores the angle that fit mode reads in its next measure. It always
 	 * returns true.
 	 */
 	public boolean setDegree(int degrees) {
 		setRotation(degrees);
 		mDegree = degrees;
 		return true;
 	}
 
 	@Override
 	public void setViewCallBack(viewCreateCallBack mCallBack) {
 		mViewCallBack = mCallBack;
 	}
 
 	@Override
     public void setOpaqueInfo( boolean isOpaque ) {
         
		 // Opacity and visibility move together: opaque shows the view at full alpha, and
		 // non-opaque hides it at alpha 0.
		 if (isOpaque) {
			 setOpaque( isOpaque );
			 setAlpha(1.0F);
		 } else {
			 setOpaque(isOpaque);
			 setAlpha(0.0F);
		 }
     }
 
 }
