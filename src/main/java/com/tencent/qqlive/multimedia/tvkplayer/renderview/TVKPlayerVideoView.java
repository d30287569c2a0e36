/*
 * Hosts the player's video surface inside a full-size frame layout. A display view from
 * TVKViewFactory is added as a centred child, and its create, change and destroy callbacks update
 * the ready flag, the current surface or holder and the optional render manager, then pass the
 * event on to two listener lists. When external rendering is on, render settings (VR pattern, VR
 * config, filter and colour-blindness choices) go to the render manager if one exists and are also
 * cached; otherwise the raw surface or holder is the render object. resetView can swap in a fresh
 * display view on the main thread, and readyRender then removes the old one unless the
 * reset_del_view config already removed it. Layout and view-tree work is posted to the main thread
 * when called from another thread.
 */
package com.tencent.qqlive.multimedia.tvkplayer.renderview;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.tencent.qqlive.multimedia.tvkcommon.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLogUtil;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKThreadUtil;
import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKVideoViewBase;
import com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.TVKPostProcessorParameters;
import com.tencent.qqlive.multimedia.tvkplayer.player.ITVKRenderSurface;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public class TVKPlayerVideoView extends FrameLayout implements ITVKVideoViewBase, ITVKRenderSurface {

    private static final String TAG = "MediaPlayerMgr[TVK_PlayerVideoView.java]";

    private Context mContext;

    private int mSerialNO = 0; // 随机生成的实例序号，用于日志

    /**
     * Display view now attached as a child; resetView may replace it, and it is cast to View
     * wherever layout, focus or size is needed.
     */
    private ITVKViewBase mDisPlayView = null;

    /**
     * Display view replaced by the last resetView but still attached when reset_del_view is off;
     * readyRender or the next swapping reset removes it.
     */
    private ITVKViewBase mLastDisplayView = null;

    /**
     * Stopped with stopRender and set to null when the surface is destroyed, the view is reset,
     * ext render is toggled, or readyRender runs with ext render off.
     */
    private ITVKRenderMgr mRenderMgr = null;

    private boolean mHaveUsedView = false;

    /**
     * Decides whether render calls go to mRenderMgr and what isSurfaceReady and getRenderObject
     * report.
     */
    private boolean misEnableExtRender = false;

    /**
     * Cleared in the constructors below API 14, where TextureView does not exist, so the factory
     * is never asked for one there.
     */
    private boolean mIsSupportTextureView = false;

    /**
     * Set through setMidLayout; resetView empties its children but keeps the reference.
     */
    private ViewGroup mSubView = null;

    /**
     * Latest surface or holder from the display view callbacks; getRenderObject returns it only
     * while mViewIsReady is true and ext render is off.
     */
    private Object mSurfaceOrHolder;

    /**
     * Created on first add as a CopyOnWriteArrayList, so a listener may add or remove listeners
     * while a dispatch loop runs.
     */
    private List<ITVKRenderSurface.IVideoSurfaceCallBack> mVideoSurfaceBackList;

    private List<ITVKVideoViewBase.IVideoViewCallBack> mVideoViewCallBackList;

    /**
     * Last value passed to setXYaxis; getViewRenderMode reports it and resetView applies it to a
     * replacement view.
     */
    private int mType = 0;

    /**
     * Cached render settings that updateVideoRenderConfig replays onto a render manager; only
     * VRPATTERN is stored here.
     */
    private HashMap<ITVKRenderMgr.VIDEO_RENDER_CONFIG, Object> mVideoRenderConfigMap =
            new HashMap<ITVKRenderMgr.VIDEO_RENDER_CONFIG, Object>();

    private ITVKVideoViewBase.IFilterRenderProperties mVideoFilterProperties = null;

    /**
     * Holds the filter type and colour-blindness type so they can be replayed onto a later render
     * manager.
     */
    private TVKPostProcessorParameters mVideoFilterParameters = null;

    /**
     * Kept for replay by updateVideoRenderConfig; resetView(true) clears it.
     */
    private Map<String, String> mVRConfig = null;

    /**
     * True from onViewCreated until onViewDestroyed or a view swap in resetView.
     */
    private boolean mViewIsReady = false;

    /**
     * 0 means no external rendering; otherwise the model accepted by setPostProcessingModel. The
     * factory only receives whether it equals 1.
     */
    private int mExtRenderType = 0;

    private boolean mIsZOrderOnTop = false;

    private boolean mIsZOderMediaOverlay = false;

    /**
     * Last size seen by onViewChanged, used to drop repeated notifications of the same size;
     * nothing shown resets it.
     */
    private int mWidth = 0;

    private int mHeight = 0;

    /**
     * Leaves both z-order flags and the ext-render switch false.
     */
    public TVKPlayerVideoView(Context context, boolean _isSupportTextureView) {
        super(context.getApplicationContext());
        mContext = context.getApplicationContext();
        mIsSupportTextureView = _isSupportTextureView;
        // Random and possibly negative; used only to tag log lines and returned by getSerialNO.
        mSerialNO = new Random().nextInt();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            mIsSupportTextureView = false;
        }
        // mExtRenderType is still 0 here, so the first display view is always created with the
        // factory's last flag false.
        initViewAfterV4();
    }

    /**
     * Same as the constructor above, but also takes the z-order flags and the initial ext-render
     * switch.
     */
    public TVKPlayerVideoView(Context context, boolean _isSupportTextureView, boolean isZOrderOnTop,
            boolean isZOderMediaOverlay, boolean inEnableExtRender) {
        super(context.getApplicationContext());
        mContext = context.getApplicationContext();
        mIsSupportTextureView = _isSupportTextureView;
        mIsZOrderOnTop = isZOrderOnTop;
        mIsZOderMediaOverlay = isZOderMediaOverlay;
        misEnableExtRender = inEnableExtRender;
        mSerialNO = new Random().nextInt();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            mIsSupportTextureView = false;
        }
        initViewAfterV4();
    }

    /**
     * Makes this frame fill its parent and attaches the first display view, centred, with
     * mViewCallBack so its surface events drive the state here.
     */
    private void initViewAfterV4() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        setLayoutParams(params);
        mDisPlayView = TVKViewFactory.createPlayView(mContext, mIsSupportTextureView, mIsZOrderOnTop, mIsZOderMediaOverlay,
                mExtRenderType == 1);
        // Without this hook mViewIsReady and mSurfaceOrHolder would never be set for this view.
        mDisPlayView.setViewCallBack(mViewCallBack);
        addView((View) mDisPlayView, lp);
    }

    /**
     * Builds the object handed out by getFilterRenderProperties. Each setter forwards to the
     * render manager only when ext render is on and a manager exists. Colour-blindness and filter
     * type are also saved in mVideoFilterParameters for replay; filter params are only forwarded.
     */
    private void initFilterRenderProperties() {
        if (mVideoFilterParameters == null) {
            mVideoFilterParameters = new TVKPostProcessorParameters();
        }
        mVideoFilterProperties = new ITVKVideoViewBase.IFilterRenderProperties() {

            @Override
            public void setColorBlindnessType(String type) {
                if (misEnableExtRender && mRenderMgr != null) {
                    mRenderMgr.setColorBlindnessType(type);
                }
                mVideoFilterParameters.setColorBlindnessType(type);
            }

            @Override
            public void setFilterParams(float param, int index) {
                if (misEnableExtRender && mRenderMgr != null) {
                    mRenderMgr.setFilterParam(param, index);
                }
            }

            @Override
            public void changeFilter(TVKPostProcessorParameters.FilterType type) {
                if (misEnableExtRender && mRenderMgr != null) {
                    mRenderMgr.changeFilter(type.getValue());
                }
                mVideoFilterParameters.setFilterType(type);
            }

        };
    }

    /**
     * Model 2 with the use_postprocessing_model config off sets the fields directly, without
     * stopping a render manager. Model 0 turns ext render off. Any model other than 0 or 1 is
     * refused on API 17 or lower and leaves state unchanged. Otherwise the model is stored and ext
     * render turned on, e.g. model 2 on API 21 with the config on gives type 2 and
     * enableExtRender(true).
     */
    @Override
    public void setPostProcessingModel(int inPostProcessingModel) {
        TVKLogUtil.i(TAG, "onViewSetPostProcessingModel::" + inPostProcessingModel);
        if (!TVKMediaPlayerConfig.PlayerConfig.use_postprocessing_model.getValue()
                && inPostProcessingModel == 2) {
            mExtRenderType = 0;
            misEnableExtRender = false;
            return;
        }
        if (inPostProcessingModel == 0) {
            mExtRenderType = 0;
            enableExtRender(false);
        } else if (inPostProcessingModel != 1
                && Build.VERSION.SDK_INT <= 17) {
            TVKLogUtil.i(TAG, "set Post-Processing Model failed, because API level < 17");
        } else {
            mExtRenderType = inPostProcessingModel;
            enableExtRender(true);
        }
    }

    /**
     * Stops and drops the render manager only when the flag actually flips, so repeating the same
     * value keeps the current manager.
     */
    private void enableExtRender(boolean inEnable) {
        if (misEnableExtRender != inEnable) {
            if (mRenderMgr != null) {
                mRenderMgr.stopRender();
                mRenderMgr = null;
            }
        }
        misEnableExtRender = inEnable;
    }

    @Override
    public int getCurrentRenderType() {
        return mExtRenderType;
    }

    /**
     * Null and duplicate listeners are ignored.
     */
    @Override
    public void addViewCallBack(ITVKVideoViewBase.IVideoViewCallBack viewCallBack) {
        if (null == viewCallBack) {
            return;
        }
        if (mVideoViewCallBackList == null) {
            mVideoViewCallBackList = new CopyOnWriteArrayList<ITVKVideoViewBase.IVideoViewCallBack>();
        }
        if (!mVideoViewCallBackList.contains(viewCallBack)) {
            mVideoViewCallBackList.add(viewCallBack);
        }
    }

    @Override
    public void removeViewCallBack(ITVKVideoViewBase.IVideoViewCallBack viewCallBack) {
        // Null listeners, unknown listeners and a list never created are ignored.
        if ((mVideoViewCallBackList != null) && (viewCallBack != null) && mVideoViewCallBackList.contains(viewCallBack)) {
            mVideoViewCallBackList.remove(viewCallBack);
        }
    }

    /**
     * View listeners are told first, then surface listeners, with the same object; null entries
     * are skipped. The destroy and change dispatchers below follow the same order.
     */
    private void callOnSurfaceCreate(Object arg) {
        if (mVideoViewCallBackList != null) {
            for (ITVKVideoViewBase.IVideoViewCallBack cb : mVideoViewCallBackList) {
                if (cb != null) {
                    cb.onSurfaceCreated(arg);
                }
            }
        }
        if (mVideoSurfaceBackList != null) {
            for (ITVKRenderSurface.IVideoSurfaceCallBack cb : mVideoSurfaceBackList) {
                if (cb != null) {
                    cb.onSurfaceCreated(arg);
                }
            }
        }
    }

    private void callOnSurfaceDestroy(Object arg) {
        if (mVideoViewCallBackList != null) {
            for (ITVKVideoViewBase.IVideoViewCallBack cb : mVideoViewCallBackList) {
                if (cb != null) {
                    cb.onSurfaceDestroy(arg);
                }
            }
        }
        if (mVideoSurfaceBackList != null) {
            for (ITVKRenderSurface.IVideoSurfaceCallBack cb : mVideoSurfaceBackList) {
                if (cb != null) {
                    cb.onSurfaceDestroy(arg);
                }
            }
        }
    }

    private void callOnSurfaceChanged(Object arg) {
        if (mVideoViewCallBackList != null) {
            for (ITVKVideoViewBase.IVideoViewCallBack cb : mVideoViewCallBackList) {
                if (cb != null) {
                    cb.onSurfaceChanged(arg);
                }
            }
        }
        if (mVideoSurfaceBackList != null) {
            for (ITVKRenderSurface.IVideoSurfaceCallBack cb : mVideoSurfaceBackList) {
                if (cb != null) {
                    cb.onSurfaceChanged(arg);
                }
            }
        }
    }

    /**
     * With ext render on, a ready view is not enough; a render manager must also exist.
     */
    @Override
    public boolean isSurfaceReady() {
        if (misEnableExtRender) {
            return (mViewIsReady && mRenderMgr != null);
        } else {
            return mViewIsReady;
        }
    }

    /**
     * Marks the view as used so a later resetView(true) may swap it. View-tree work runs at once
     * on the main thread, or is posted to the front of the main queue while the rest of this
     * method continues on the calling thread. After that the render manager is either prepared
     * (ext render on) or stopped and dropped.
     */
    @Override
    public void readyRender() {
        TVKLogUtil.i(TAG, "readyRender, , NO: " + mSerialNO + ", w: " + ((View) mDisPlayView).getWidth() + ", h: "
                + ((View) mDisPlayView).getHeight() + ", pw: " + getWidth() + ", ph: " + getHeight());
        mHaveUsedView = true;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // With reset_del_view on, resetView already removed the old view, so only the
            // reference is cleared.
            if (TVKMediaPlayerConfig.PlayerConfig.reset_del_view.getValue()) {
                mLastDisplayView = null;
            } else {
                if (mLastDisplayView != null) {
                    removeView((View) mLastDisplayView);
                }
                mLastDisplayView = null;
            }
            mDisPlayView.setOpaqueInfo(true);
            ((View) mDisPlayView).requestFocus();
        } else {
            TVKThreadUtil.postRunnableOnMainThreadFront(new Runnable() {

                @Override
                public void run() {
                    if (TVKMediaPlayerConfig.PlayerConfig.reset_del_view.getValue()) {
                        mLastDisplayView = null;
                    } else {
                        if (mLastDisplayView != null) {
                            removeView((View) mLastDisplayView);
                        }
                        mLastDisplayView = null;
                    }
                    mDisPlayView.setOpaqueInfo(true);
                    ((View) mDisPlayView).requestFocus();
                }
            });
        }
        mDisPlayView.setRadio(0, 0);
        if (misEnableExtRender) {
            if (mRenderMgr != null) {
                mRenderMgr.prepareRender();
            }
        } else {
            // A failing stopRender is logged and the manager is dropped anyway.
            try {
                if (mRenderMgr != null) {
                    TVKLogUtil.i(TAG, "readyRender, stop glrender, NO: " + mSerialNO);
                    mRenderMgr.stopRender();
                }
            } catch (Exception e) {
                TVKLogUtil.e(TAG, e);
            }
            mRenderMgr = null;
        }

    }

    /**
     * Non-positive sizes are ignored, e.g. 0x720 returns at once; a valid size goes to the display
     * view and a relayout is requested on the main thread.
     */
    @Override
    public void setFixedSize(int inVideoWidth, int inVideoHeight) {
        TVKLogUtil.i(TAG, "setFixedSize, vW: " + inVideoWidth + ", vH: " + inVideoHeight + ", NO: " + mSerialNO);
        if (inVideoWidth <= 0 || inVideoHeight <= 0) {
            return;
        }
        mDisPlayView.setVideoWidthAndHeight(inVideoWidth, inVideoHeight);
        if (Looper.getMainLooper() == Looper.myLooper()) {
            ((View) mDisPlayView).requestLayout();
        } else {
            TVKThreadUtil.postRunnableOnMainThread(new Runnable() {

                @Override
                public void run() {
                    ((View) mDisPlayView).requestLayout();
                }
            });

        }
    }

    /**
     * Returns null when ext render is on without a manager, or when ext render is off and no
     * surface has been created.
     */
    @Override
    public Object getRenderObject() {
        if (misEnableExtRender) {
            if (mRenderMgr != null) {
                return mRenderMgr.getRenderObject();
            }
        } else {
            if (mViewIsReady) {
                return mSurfaceOrHolder;
            }
        }
        return null;

    }

    @Override
    public int getViewRenderMode() {
        return mType;
    }

    @Override
    public void addSurfaceCallBack(ITVKRenderSurface.IVideoSurfaceCallBack viewCallBack) {
        if (null == viewCallBack) {
            return;
        }
        if (mVideoSurfaceBackList == null) {
            mVideoSurfaceBackList = new CopyOnWriteArrayList<ITVKRenderSurface.IVideoSurfaceCallBack>();
        }
        if (!mVideoSurfaceBackList.contains(viewCallBack)) {
            mVideoSurfaceBackList.add(viewCallBack);
        }

    }

    @Override
    public void removeSurfaceCallBack(ITVKRenderSurface.IVideoSurfaceCallBack viewCallBack) {
        if ((mVideoSurfaceBackList != null) && (viewCallBack != null) && mVideoSurfaceBackList.contains(viewCallBack)) {
            mVideoSurfaceBackList.remove(viewCallBack);
        }

    }

    /**
     * mType is updated only if the display view accepts the value without throwing; the relayout
     * is always posted, even from the main thread.
     */
    @Override
    public void setXYaxis(int Yaxis) {
        try {
            mDisPlayView.setXYaxis(Yaxis);
            mType = Yaxis;
            TVKThreadUtil.postRunnableOnMainThread(new Runnable() {

                @Override
                public void run() {
                    ((View) mDisPlayView).requestLayout();
                }
            });
        } catch (Exception e) {
            TVKLogUtil.e(TAG, e);
        }
    }

    /**
     * The pattern is cached even when no manager exists, so updateVideoRenderConfig can apply it
     * later.
     */
    @Override
    public void setVrViewPattern(int newVrViewPattern) {
        if (misEnableExtRender && mRenderMgr != null) {
            mRenderMgr.changeVrViewType(newVrViewPattern);
        }
        if (mVideoRenderConfigMap != null) {
            mVideoRenderConfigMap.put(ITVKRenderMgr.VIDEO_RENDER_CONFIG.VRPATTERN, newVrViewPattern);
        }
    }

    /**
     * Stored even when not forwarded, for the same later replay.
     */
    @Override
    public void setVRConfig(Map<String, String> newVRConfig) {
        if (misEnableExtRender && mRenderMgr != null) {
            mRenderMgr.setVRConfig(newVRConfig);
        }
        mVRConfig = newVRConfig;
    }

    @Override
    public void setScaleParam(float max_scale) {
        mDisPlayView.setScaleParam(max_scale);
    }

    /**
     * Stops the render manager on the calling thread, then reruns itself on the main thread if
     * needed; the second run finds the manager already null.
     */
    @Override
    public void resetView(final boolean viewIsNull) {
        try {
            if (mRenderMgr != null) {
                TVKLogUtil.i(TAG, "resetView, stop glrender, NO: " + mSerialNO);
                mRenderMgr.stopRender();
                mRenderMgr = null;
            }
        } catch (Exception e) {
            TVKLogUtil.e(TAG, e);
        }

        if (Looper.myLooper() != Looper.getMainLooper()) {
            TVKThreadUtil.postRunnableOnMainThreadFront(new Runnable() {

                @Override
                public void run() {
                    resetView(viewIsNull);
                }
            });
            return;
        }

        // The display view is swapped only when a surface exists, readyRender has run since the
        // last full reset, and viewIsNull is true; otherwise only the manager reference is
        // cleared.
        if (mViewIsReady && mHaveUsedView && viewIsNull) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT);
            params.gravity = Gravity.CENTER;
            mViewIsReady = false;
            mSurfaceOrHolder = null;
            mRenderMgr = null;
            // Unhooks the old view from mViewCallBack before the new view is hooked up.
            mDisPlayView.setViewCallBack(null);
            ITVKViewBase layoutView = TVKViewFactory.createPlayView(mContext, mIsSupportTextureView,
                    mIsZOrderOnTop, mIsZOderMediaOverlay, mExtRenderType == 1);
            layoutView.setViewCallBack(mViewCallBack);
            View inView = (View) layoutView;
            inView.setVisibility(View.VISIBLE);
            layoutView.setOpaqueInfo(true);
            // The replacement view takes the last setXYaxis value.
            layoutView.setXYaxis(mType);
            mDisPlayView.setOpaqueInfo(false);
            // With reset_del_view on, the old view is removed now. Otherwise it stays attached
            // under the new one, added later, until readyRender or the next swap; a view kept from
            // an earlier reset is removed first.
            if (TVKMediaPlayerConfig.PlayerConfig.reset_del_view.getValue()) {
                removeView((View) mDisPlayView);
                mLastDisplayView = null;

            } else {
                if (mLastDisplayView != null) {
                    removeView((View) mLastDisplayView);
                }
                mLastDisplayView = mDisPlayView;
            }
            addView(inView, params);

            mDisPlayView = layoutView;
        } else {
            mRenderMgr = null;
        }
        // A full reset returns to the no-ext-render default, marks the view unused and forgets the
        // VR config; cached filter settings and the VR pattern are kept.
        if (viewIsNull) {
            mExtRenderType = 0;
            misEnableExtRender = false;
            mHaveUsedView = false;
            TVKLogUtil.i(TAG, "resetView , NO: " + mSerialNO);
            mVRConfig = null;
        }
        if (mSubView != null) {
            mSubView.removeAllViews();
        }
    }

    /**
     * A ViewStub is inflated and its root used; a ViewGroup is used as is; null or any other view
     * leaves the previous value.
     */
    @Override
    public void setMidLayout(View el_viewStub) {
        if (null != el_viewStub) {
            if (el_viewStub instanceof ViewStub) {
                mSubView = (ViewGroup) ((ViewStub) el_viewStub).inflate();
            } else if (el_viewStub instanceof ViewGroup) {
                mSubView = (ViewGroup) el_viewStub;
            }
        }
    }

    @Override
    public ViewGroup getMidLayout() {
        return mSubView;
    }

    @Override
    public View getCurrentDisplayView() {
        return (View) mDisPlayView;
    }

    @Override
    public void doRotate(float rx, float ry, float rz) {
        // Ignored unless ext render is on and a render manager exists.
        if (misEnableExtRender && mRenderMgr != null) {
            mRenderMgr.doRotate(rx, ry, rz);
        }
    }

    @Override
    public String getSerialNO() {
        return String.valueOf(mSerialNO);
    }

    /**
     * Shared by every display view this class creates; the fields it updates are the ones
     * isSurfaceReady and getRenderObject read.
     */
    private ITVKViewBase.viewCreateCallBack mViewCallBack = new ITVKViewBase.viewCreateCallBack() {

        @Override
        public void onViewChanged(Object holder, int width, int height) {
            // 宽高与上次相同时不回调
            if (mWidth == width && mHeight == height) {
                return;
            }
            TVKLogUtil.i(TAG, "onViewChanged, NO: " + mSerialNO + ", w: " + width + ", h: " + height + ", pw: "
                    + getWidth() + ", ph: " + getHeight());
            // Holder, render manager and listeners are updated only on a new size, e.g. 1280x720
            // reported twice notifies once.
            mWidth = width;
            mHeight = height;
            mSurfaceOrHolder = holder;
            if (mRenderMgr != null) {
                mRenderMgr.onSurfaceSizeChanged(width, height);
            }
            callOnSurfaceChanged(holder);
        }

        @Override
        public void onViewDestroyed(Object holder) {
            TVKLogUtil.i(TAG, "surfaceDestroyed, NO: " + mSerialNO);
            // Cleared before the manager is stopped, so isSurfaceReady and getRenderObject no
            // longer report a surface; listeners are told last.
            mViewIsReady = false;
            try {
                if (mRenderMgr != null) {
                    TVKLogUtil.i(TAG, "onViewDestroyed, stop glrender, NO: " + mSerialNO);
                    mRenderMgr.stopRender();
                }
            } catch (Exception e) {
                TVKLogUtil.e(TAG, e);
            }
            mRenderMgr = null;
            callOnSurfaceDestroy(holder);
        }

        @Override
        public void onViewCreated(Object holder, int width, int height) {
            // Width and height are not stored here, so the first onViewChanged passes its
            // same-size check unless it matches the size stored last.
            mViewIsReady = true;
            TVKLogUtil.i(TAG, "onViewCreated, is textrueview: " + mIsSupportTextureView + "NO: " + mSerialNO + ", w: " + width
                    + ", h: " + height + ", pw: " + getWidth() + ", ph: " + getHeight());
            mSurfaceOrHolder = holder;
            callOnSurfaceCreate(holder);
        }

    };

    /**
     * Built on first use; later calls return the same object.
     */
    @Override
    public ITVKVideoViewBase.IFilterRenderProperties getFilterRenderProperties() {
        if (null == mVideoFilterProperties) {
            initFilterRenderProperties();
        }
        return mVideoFilterProperties;
    }

    /**
     * The result comes from the display view; a relayout is posted whether or not the degree was
     * accepted, and a failure there is only logged.
     */
    @Override
    public boolean setDegree(int degree) {
        boolean ret = false;
        ret = mDisPlayView.setDegree(degree);

        TVKThreadUtil.postRunnableOnMainThread(new Runnable() {

            @Override
            public void run() {
                try {
                    ((View) mDisPlayView).requestLayout();
                } catch (Exception e) {
                    TVKLogUtil.i(TAG, "setdegree not in main looper ");
                }
            }
        });

        return ret;
    }

    /**
     * Replays the cached VR pattern, filter choices and VR config onto the render manager, only
     * when ext render is on and a manager exists. Colour-blindness and filter type are both pushed
     * whenever the parameters object exists, even if only one was set.
     */
    private void updateVideoRenderConfig() {
        if (misEnableExtRender && mVideoRenderConfigMap != null && mRenderMgr != null) {
            if (mVideoRenderConfigMap.containsKey(ITVKRenderMgr.VIDEO_RENDER_CONFIG.VRPATTERN)) {
                mRenderMgr.changeVrViewType((Integer) mVideoRenderConfigMap.get(ITVKRenderMgr.VIDEO_RENDER_CONFIG.VRPATTERN));
            }
            if (mVideoFilterParameters != null) {
                mRenderMgr.setColorBlindnessType(mVideoFilterParameters.getColorBlindnessType());
                TVKLogUtil.i(TAG, "setColorBlindnessType " + mVideoFilterParameters.getColorBlindnessType());
                mRenderMgr.changeFilter(mVideoFilterParameters.getFilterType());
                TVKLogUtil.i(TAG, "Filter: changed " + mVideoFilterParameters.getFilterType());
            }
            TVKLogUtil.i(TAG, "TVKVrConfig updated " + mVideoRenderConfigMap.toString());

            if (mVRConfig != null) {
                mRenderMgr.setVRConfig(mVRConfig);
            }
        }
    }

    @Override
    public void setRadio(int w, int h) {
        // Guards against a missing display view; otherwise the ratio is passed straight through.
        if (mDisPlayView != null) {
            mDisPlayView.setRadio(w, h);
        }
    }
}
