/*
 * Sizes a SurfaceView for video playback and forwards its surface lifecycle to one registered
 * callback. The setters store the video size, fit mode, scale factor and optional display ratio.
 * Only onMeasure reads them, so they take effect on the next measure pass; none of the setters
 * requests layout. The holder callback added in initView relays create, change and destroy events
 * to whatever callback is set at that moment, so events that arrive before setViewCallBack are
 * dropped.
 */
package com.tencent.qqlive.multimedia.tvkplayer.renderview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.tencent.qqlive.multimedia.tvkcommon.config.TVKMediaPlayerConfig;

public class TVKSurfaceView extends SurfaceView implements ITVKViewBase {
    private static final String TAG = "MediaPlayerMgr[QQLiveSurfaceView.java]";
    private ITVKViewBase.viewCreateCallBack mViewCallBack;

    private float mScale;
    /**
     * Selects the sizing branch in onMeasure: 1, 2 and 6 have their own branches, and 0 or any
     * other value uses the aspect fit path with the optional ratio.
     */
    private int mType = 0;
    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * Ratio parts set by setRadio; they are applied only when both are nonzero and the use_ratio
     * switch is on.
     */
    private int radioWidth = 0;
    private int radioHeight = 0;
    private boolean mIsVRView = false;

    public TVKSurfaceView(Context context) {
        super(context);
        initView();
    }

    // isOnTop, isMediaOverlay
    public TVKSurfaceView(Context context, boolean isOnTop, boolean isMediaOverlay) {
        super(context);
        if (isOnTop) {
            // Z-order is changed only when the flag is true, so the platform default stays
            // otherwise.
            setZOrderOnTop(isOnTop);
        }

        if (isMediaOverlay) {
            setZOrderMediaOverlay(isMediaOverlay);
        }
        initView();
    }

    //isOnTop, isMediaOverlay, isVR
    public TVKSurfaceView(Context context, boolean isOnTop, boolean isMediaOverlay,
                       boolean isvr) {
        super(context);
        // A VR view skips the fit modes and the ratio, and onMeasure always hands it to
        // onMeasureVR.
        mIsVRView = isvr;
        if (isOnTop) {
            setZOrderOnTop(isOnTop);
        }

        if (isMediaOverlay) {
            setZOrderMediaOverlay(isMediaOverlay);
        }
        initView();
    }



    private void initView() {
        mScale = 1;
        mType = 0;
        int format = PixelFormat.TRANSPARENT;
        getHolder().setFormat(format);
        // mSurfaceCallback is a field initializer, which runs before this constructor body, so it
        // is already non-null when it is added here.
        getHolder().addCallback(mSurfaceCallback);
    }
    @Override
    public void setXYaxis(int xyaxis) {
        mType = xyaxis;
        // Resets any scale given by setScaleParam, so whichever of the two setters is called last
        // wins.
        mScale = 1;
    }

    @Override
    public void setScaleParam(float scale) {
        // Non-positive scales are ignored; a valid scale also forces mode 0, so the scaled aspect
        // fit path is used.
        if (scale > 0) {
            mType = 0;
            mScale = scale;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mIsVRView) {
            onMeasureVR(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // getDefaultSize returns the spec size for EXACTLY and AT_MOST, and returns the video size
        // only when the spec is UNSPECIFIED.
        int mWidth = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int mHeight = getDefaultSize(mVideoHeight, heightMeasureSpec);
        float radio = 1.0f;
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            // The casts throw if the layout params are null or of another type; the catch then
            // falls back to default measuring.
            try {
                ((FrameLayout.LayoutParams)getLayoutParams()).topMargin = 0;
                ((FrameLayout.LayoutParams)getLayoutParams()).bottomMargin = 0;
                // Mode 2 grows one side so the whole box is covered: a 1920x1080 video in a
                // 1000x1000 spec gives 1920*1000/1080 = 1777 by 1000.
                if (mType == 2) {
                    if (mVideoWidth * mHeight > mVideoHeight * mWidth) {
                        mWidth = mVideoWidth * mHeight / mVideoHeight;
                    } else if (mVideoWidth * mHeight < mVideoHeight * mWidth) {
                        mHeight = mVideoHeight * mWidth / mVideoWidth;
                    }
                } else if (mType == 1) {
                    //default
                } else if (mType == 6) {
                    // Mode 6 fits a wide video to the width: 1920x1080 in 1000x1000 gives 1000 by
                    // 562.
                    if (mVideoWidth * mHeight > mVideoHeight * mWidth) {
                        mHeight = mVideoHeight * mWidth / mVideoWidth;
                    } else if (mVideoWidth * mHeight < mVideoHeight * mWidth) {
                        mWidth = mVideoWidth * mHeight / mVideoHeight;
                        // For a tall video the fitted size is then enlarged by
                        // videoHeight/videoWidth: 1080x1920 in 1000x1000 gives mWidth 562 and
                        // radio 1.777, so it measures about 999 by 1777.
                        radio = mHeight / (mHeight * ((float)mVideoWidth / (float)mVideoHeight));
                    }

                } else{
                    // The default path fits the whole frame inside the box, stretching the frame
                    // width by the display ratio first when that is enabled.
                    int videoWidth = mVideoWidth;
                    if (radioWidth != 0 && radioHeight != 0) {
                        // 根据特性开关使用比例
                        if (TVKMediaPlayerConfig.PlayerConfig.use_ratio.getValue()) {
                            // Integer math, multiplying first: a 1440-wide frame with ratio 4:3
                            // becomes 1440*4/3 = 1920, so it fits as 16:9.
                            videoWidth = mVideoWidth * radioWidth / radioHeight;
                        }
                    }
                    if (videoWidth * mHeight > mVideoHeight * mWidth) {
                        mHeight = mVideoHeight * mWidth / videoWidth;
                    } else if (videoWidth * mHeight < mVideoHeight * mWidth) {
                        mWidth = videoWidth * mHeight / mVideoHeight;
                    }
                }
                // mScale and radio multiply both sides, so a scale above 1 makes the view larger
                // than the spec.
                setMeasuredDimension((int) (mWidth * mScale * radio), (int) (mHeight * mScale * radio));
            } catch (Exception e) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }

        } else {
            // With no known video size, the view measures like a plain SurfaceView.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void setVideoWidthAndHeight(int videoWidth, int videoHeight) {
        this.mVideoWidth = videoWidth;
        this.mVideoHeight = videoHeight;
    }

    @Override
    public void setRadio(int width, int height) {
        radioHeight = height;
        radioWidth = width;
    }

    /**
     * Plain aspect fit scaled by mScale, ignoring the mode and the ratio.
     */
    private void onMeasureVR(int widthMeasureSpec, int heightMeasureSpec) {
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            int mWidth = getDefaultSize(mVideoWidth, widthMeasureSpec);
            int mHeight = getDefaultSize(mVideoHeight, heightMeasureSpec);
            ((FrameLayout.LayoutParams)getLayoutParams()).topMargin = 0;
            ((FrameLayout.LayoutParams)getLayoutParams()).bottomMargin = 0;
            if (mVideoWidth * mHeight > mVideoHeight * mWidth) {
                mHeight = mVideoHeight * mWidth / mVideoWidth;
            } else if (mVideoWidth * mHeight < mVideoHeight * mWidth) {
                mWidth = mVideoWidth * mHeight / mVideoHeight;
            }
            setMeasuredDimension((int) (mWidth * mScale), (int) (mHeight * mScale));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void setViewCallBack(viewCreateCallBack callBack) {
        mViewCallBack = callBack;
    }

    @Override
    public void setOpaqueInfo(boolean opaque) {
        // Does nothing here; transparency stays as initView set it through the pixel format.
        return;
    }

    @Override
    public boolean setDegree(int degree) {
        //surfaceview 不支持角度设置
        return false;
    }

    // surface holder回调
    private SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (null != mViewCallBack) {
                // Reports the view's own size, not a size taken from the holder.
                mViewCallBack.onViewCreated(holder, getWidth(), getHeight());
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                int height) {
            if (null != mViewCallBack) {
                // The format, width and height arguments are ignored, and the view's current size
                // is passed instead.
                mViewCallBack.onViewChanged(holder, getWidth(), getHeight());
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (null != mViewCallBack) {
                // Per SurfaceHolder rules, the surface must not be used after surfaceDestroyed
                // returns.
                mViewCallBack.onViewDestroyed(holder);
            }
        }

    };
}
