/*
 * Sizes a TextureView for video playback, with optional rotation, and forwards SurfaceTexture
 * events to one registered callback. The view starts non-opaque and fully transparent; only
 * setOpaqueInfo(true) makes it visible. The setters store the video size, mode, scale, ratio and
 * degree for onMeasure to read. setDegree is the one setter that acts at once, by rotating the
 * view, and the next measure then shrinks the rotated frame to fit. Every texture event, including
 * each frame update, reaches the callback set at that time.
 */
package com.tencent.qqlive.multimedia.tvkplayer.renderview;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.tencent.qqlive.multimedia.tvkcommon.config.TVKMediaPlayerConfig;

public class TVKTextureView extends TextureView implements ITVKViewBase{
    private static final String TAG = "MediaPlayerMgr[QQLiveTextureView_N.java]";
    private ITVKViewBase.viewCreateCallBack mViewCallBack;
    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * Degree set by setDegree; only 90 and 270 change measuring, and only on the ratio fit path.
     */
    private int mDegree = 0;
    private int mType = 0;
    private float mScale = 1;
    private int radioWidth = 0;
    /**
     * Ratio parts set by setRadio; they are applied when both are nonzero and the use_ratio switch
     * is on.
     */
    private int radioHeigth = 0;
    private boolean mIsVRView = false;

    public TVKTextureView(Context context) {
        super(context);
        initView();
    }

    public TVKTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TVKTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public TVKTextureView(Context context, boolean isvr) {
        super(context);
        mIsVRView = isvr;
        initView();
    }

    private void initView() {
        // Starts hidden: alpha 0 keeps content invisible until setOpaqueInfo(true) sets alpha to
        // 1.
        setOpaque(false);
        this.setAlpha(0.0f);
        // Scaled just above 1 on both axes; onMeasure does not take this scale into account.
        this.setScaleX(1.0001f);
        this.setScaleY(1.0001f);
        // mTextureListener is a field initializer, run before constructor bodies, so it is
        // non-null here.
        setSurfaceTextureListener(mTextureListener);
    }

    @Override
    public void setXYaxis(int xyaxis) {
        mType = xyaxis;
        mScale = 1;
    }

    @Override
    public void setScaleParam(float scale) {
        if (scale > 0) {
            mType = 0;
            mScale = scale;
        }
    }

    @Override
    public boolean setDegree(int degree) {
        // The rotation shows at once, but the fitted size for 90 or 270 is recomputed only in
        // onMeasure.
        setRotation(degree);
        mDegree = degree;
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mIsVRView) {
            onMeasureVR(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            // For an UNSPECIFIED spec the fallback is the view's current size, not the video size
            // as in the VR path.
            int mWidth = getDefaultSize(getWidth(), widthMeasureSpec);
            int mHeight = getDefaultSize(getHeight(), heightMeasureSpec);
            float radio = 1.0f;
            ((FrameLayout.LayoutParams)getLayoutParams()).topMargin = 0;
            ((FrameLayout.LayoutParams)getLayoutParams()).bottomMargin = 0;
            // Modes 2, 1 and 6 match the surface view: cover the box, keep the spec size, or fit
            // with the tall-video enlargement.
            if (mType == 2) {
                if (mVideoWidth * mHeight > mVideoHeight * mWidth) {
                    mWidth = mVideoWidth * mHeight / mVideoHeight;
                } else if (mVideoWidth * mHeight < mVideoHeight * mWidth) {
                    mHeight = mVideoHeight * mWidth / mVideoWidth;
                }
            } else if (mType == 1) {
                //default
            } else if (mType == 6) {
                if (mVideoWidth * mHeight > mVideoHeight * mWidth) {
                    mHeight = mVideoHeight * mWidth / mVideoWidth;
                } else if (mVideoWidth * mHeight < mVideoHeight * mWidth) {
                    mWidth = mVideoWidth * mHeight / mVideoHeight;
                    // Works out to videoHeight/videoWidth: 1080x1920 in 1000x1000 gives 562 by
                    // 1000, enlarged by 1.777.
                    radio = mHeight / (mHeight * ((float)mVideoWidth / (float)mVideoHeight));
                }
            } else {
                // The default path fits the frame inside the box, after an optional stretch of the
                // frame width by the ratio.
                int videoWidth = mVideoWidth;
                if (radioWidth != 0 && radioHeigth != 0) {
                    // 根据特性开关使用比例
                    if (TVKMediaPlayerConfig.PlayerConfig.use_ratio.getValue()) {
                        // Float ratio, then truncation: a 1440-wide frame with 4:3 gives
                        // (int)(1440*1.333) = 1920.
                        videoWidth = (int) (mVideoWidth * (float)radioWidth / radioHeigth);
                    }
                }
                if (videoWidth * mHeight > mVideoHeight * mWidth) {
                    mHeight = mVideoHeight * mWidth / videoWidth;
                } else if (videoWidth * mHeight < mVideoHeight * mWidth) {
                    mWidth = videoWidth * mHeight / mVideoHeight;
                }
                // A quarter turn swaps the axes on screen, so the fitted frame is shrunk until its
                // swapped sides fit the spec.
                if (mDegree == 90 || mDegree == 270) {
                    // Example: a 1920x1080 video in a 1000x500 spec fits to 888 by 500; 1000/500 =
                    // 2 and 500/888 = 0.563, so radio 0.563 gives 500 by 281, which after turning
                    // stands 281 wide and 500 tall inside the box.
                    if (mHeight > 0 && mWidth > 0) {
                        // The comparison uses float quotients, so the smaller ratio is taken. The
                        // chosen ratio itself is computed in float.
                        radio = ((float) getDefaultSize(getWidth(), widthMeasureSpec) / mHeight <
                                (float) getDefaultSize(getHeight(), heightMeasureSpec) / mWidth) ?
                                (float) getDefaultSize(getWidth(), widthMeasureSpec) / (float) mHeight :
                                (float) getDefaultSize(getHeight(), heightMeasureSpec) / mWidth;
                    }
                }
            }
            // mScale and radio multiply both sides of the measured size.
            setMeasuredDimension((int) (mWidth * mScale * radio), (int) (mHeight * mScale * radio));
        } else {
            // With no known video size, the view measures like a plain TextureView.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void setVideoWidthAndHeight(int videoWidth, int videoHeight) {
        this.mVideoWidth = videoWidth;
        this.mVideoHeight = videoHeight;
    }

    /**
     * Aspect fit scaled by mScale only, ignoring the mode, the ratio and the degree, and using the
     * video size as the UNSPECIFIED fallback.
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
    public void setRadio(int width, int height) {
        radioHeigth = height;
        radioWidth = width;
    }
    @Override
    public void setViewCallBack(viewCreateCallBack callBack) {
        mViewCallBack = callBack;
    }



    @Override
    public void setOpaqueInfo(boolean opaque) {
        // Opacity and alpha always change together, so an opaque view is fully shown and a
        // non-opaque one fully hidden.
        if (opaque) {
            setOpaque(true);
            setAlpha(1.0f);
        } else {
            setOpaque(false);
            setAlpha(0.0f);
        }
    }

    // SurfaceTexture回调
    private TextureView.SurfaceTextureListener mTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            if (null != mViewCallBack) {
                // Passes the texture size given by the platform, whereas the surface view reports
                // getWidth and getHeight.
                mViewCallBack.onViewCreated(surfaceTexture, width, height);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
            if (null != mViewCallBack) {
                mViewCallBack.onViewChanged(surfaceTexture, width, height);
            }

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {

            if (null != mViewCallBack) {
                mViewCallBack.onViewDestroyed(surfaceTexture);
            }
            // Returning false tells TextureView not to release the SurfaceTexture, which leaves
            // releasing it to the callback's side.
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
            if (null != mViewCallBack) {
                // Runs for every new frame, so the callback gets onViewChanged once per frame with
                // the view's current size, not only on real size changes.
                mViewCallBack.onViewChanged(surfaceTexture, getWidth(), getHeight());
            }
        }
    };

}
