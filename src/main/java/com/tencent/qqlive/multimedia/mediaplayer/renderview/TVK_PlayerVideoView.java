/*
 * Hosts one video display view inside a full-size FrameLayout and tracks whether that view's
 * surface exists. ViewFactory creates the display view, and its create, change and destroy events
 * arrive through mViewCallBack. Those events update the shared state (mViewIsReady,
 * mSurfaceOrHolder, mRenderMgr) and are then passed on to two listener lists. When external
 * rendering is enabled, a VR or VE render manager is built on top of the surface, and the stored
 * VR pattern, filter and VR settings are replayed into it. resetView can swap in a fresh display
 * view on the main thread and keep the old one attached until readyRender removes it.
 */
package com.tencent.qqlive.multimedia.mediaplayer.renderview;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.tencent.qqlive.multimedia.common.config.MediaPlayerConfig;
import com.tencent.qqlive.multimedia.common.utils.QLogUtil;
import com.tencent.qqlive.multimedia.common.utils.ThreadUtil;
import com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.VERenderMgr;
import com.tencent.qqlive.multimedia.mediaplayer.view.IVideoViewBase;
import com.tencent.qqlive.multimedia.mediaplayer.view.PostProcessorParameters;
import com.tencent.qqlive.multimedia.mediaplayer.vr.VRRenderMgr;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public class TVK_PlayerVideoView extends FrameLayout implements IRenderSurface, IVideoViewBase {
    private static final String TAG = "MediaPlayerMgr[TVK_PlayerVideoView.java]";
    private Context mContext;
    /**
     * Random per-instance number, used only in log lines and returned by getSeriableNO, so log
     * output from different instances can be told apart.
     */
    private int mSeriableNO = 0;
    private IViewBase mDisPlayView = null;
    /**
     * Previous display view, kept attached after a resetView swap when reset_del_view is off. It
     * is removed by the next readyRender or resetView, so at most one stale view stays in the
     * layout.
     */
    private IViewBase mLastDisplayView = null;
    /**
     * External renderer built on the current surface. It exists only while external rendering is
     * enabled and the surface is ready, and it is nulled whenever the surface is destroyed or the
     * view is reset.
     */
    private IRenderMgr mRenderMgr = null;
    /**
     * True from onViewCreated until onViewDestroyed, or until resetView replaces the display view.
     */
    private boolean mViewIsReady = false;
    /**
     * Set by readyRender and cleared by resetView(true). resetView replaces the display view only
     * when this is true.
     */
    private boolean mHaveUsedView = false;
    private boolean misEnableExtRender = false;
    /**
     * Selects the external renderer: 0 means none, 1 builds VRRenderMgr, and 2 builds VERenderMgr
     * in enableExtRender. A value of 1 also changes the flag passed to ViewFactory when a display
     * view is created.
     */
    private int mExtRenderType = 0;

    // view param
    private boolean mIsSupportTextureview = false;
    private boolean mIsZorderOnTop = false;
    private boolean mIsZoderMediaOverlay = false;

    /**
     * Last size seen by onViewChanged, kept so repeated reports of the same size are dropped.
     */
    private int mWidth = 0, mHeight = 0;

    private List<IVideoViewCallBack> mVideoViewCallBackList;
    private List<IVideoSurfaceCallBack> mVideoSurfaceBackList;
    /**
     * Surface or holder from the latest create or change event. getRenderObject returns it when
     * external rendering is off.
     */
    private Object mSurfaceOrHolder;

    /**
     * Render settings remembered so a renderer built later can be brought up to date in
     * updateVideoRenderConfig. The only key written here is VRPATTERN.
     */
    private HashMap<IRenderMgr.VIDEO_RENDER_CONFIG, Object> mVideoRenderConfigMap = new HashMap<>();

    private IFilterRenderProperties mVideoFilterProperties = null;
    /**
     * Filter type and colour-blindness type remembered so they can be replayed into a renderer
     * that is created later.
     */
    private PostProcessorParameters mVideoFilterParameters = null;
    
    /**
     * VR settings passed to the VRRenderMgr constructor and replayed through setVRConfig in
     * updateVideoRenderConfig.
     */
    private Map<String, String> mVRConfig = null;


    private IViewBase.viewCreateCallBack mViewCallBack = new IViewBase.viewCreateCallBack() {

        @Override
        public void onViewCreated(Object object, int w, int h) {
            mViewIsReady = true;
            QLogUtil.i(TAG, "onViewCreated, is textrueview: " + mIsSupportTextureview + "NO: " + mSeriableNO + ", w: "
                    + w + ", h: " + h + ", pw: " + getWidth() + ", ph: " + getHeight());
            mSurfaceOrHolder = object;
            // External rendering may have been enabled before any surface existed, because
            // enableExtRender builds nothing until mViewIsReady is true. In that case the renderer
            // is built here. Any type other than 1 gets a VERenderMgr, so the constructor's
            // isEnableExtRender with type still 0 ends up here.
            if (misEnableExtRender && null == mRenderMgr) {
                if (mExtRenderType == 1) {
                    mRenderMgr =
                            new VRRenderMgr(mContext, mSurfaceOrHolder, ((View) mDisPlayView).getWidth(),
                                    ((View) mDisPlayView).getHeight(), mVRConfig);
                } else {
                    mRenderMgr =
                            new VERenderMgr(mContext, mSurfaceOrHolder, ((View) mDisPlayView).getWidth(),
                                    ((View) mDisPlayView).getHeight());
                    ((VERenderMgr) mRenderMgr).setViewWH(((View) mDisPlayView).getWidth(),
                            ((View) mDisPlayView).getHeight());
                }
                // Replays the stored VR pattern, filter and VR config into the new renderer.
                updateVideoRenderConfig();
            }
            // Listeners are told only after the renderer exists, so isSurfaceReady and
            // getRenderObject called from a listener already see it.
            callOnSurfaceCreate(object);
        }

        @Override
        public void onViewChanged(Object object, int w, int h) {
            // Drops a report that repeats the stored size. Because mWidth and mHeight start at 0,
            // a first report of 0x0 is also dropped.
            if (mWidth == w && mHeight == h) {
                return;
            }
            QLogUtil.i(TAG, "onViewChanged, NO: " + mSeriableNO + ", w: " + w + ", h: " + h + ", pw: " + getWidth()
                    + ", ph: " + getHeight());
            mWidth = w;
            mHeight = h;
            mSurfaceOrHolder = object;
            if (null != mRenderMgr) {
                mRenderMgr.onSurfaceSizeChanged(w, h);
            }
            callOnSurfaceChanged(object);
        }

        @Override
        public void onViewDestroyed(Object object) {
            QLogUtil.i(TAG, "surfaceDestoryed, NO: " + mSeriableNO);
            mViewIsReady = false;
            // A failing stopRender is logged, and the renderer is still cleared and listeners are
            // still notified.
            try {
                if (null != mRenderMgr) {
                    QLogUtil.i(TAG, "onViewDestroyed, stop glrender, NO: " + mSeriableNO);
                    mRenderMgr.stopRender();
                }
            } catch (Exception e) {
                QLogUtil.e(TAG, e);
            }
            mRenderMgr = null;
            callOnSurfaceDestory(object);
        }

    };

    /**
     * External rendering starts disabled here. Both the superclass and mContext get the
     * application context instead of the given one.
     */
    public TVK_PlayerVideoView(Context context, boolean istextureview) {
        super(context.getApplicationContext());
        mContext = context.getApplicationContext();
        mIsSupportTextureview = istextureview;
        mSeriableNO = new Random().nextInt();
        // TextureView needs API 14, so older devices always get the non-texture view.
        if (Build.VERSION.SDK_INT < 14) {
            // under 14 not support textureview
            mIsSupportTextureview = false;
        }
        initView_AfterV4();
    }

    /**
     * isEnableExtRender only sets the flag. mExtRenderType stays 0 until setPostProcessingModel
     * picks a type, so the first renderer built in onViewCreated is a VERenderMgr.
     */
    public TVK_PlayerVideoView(Context context, boolean istextureview, boolean iszorderontop, boolean isZorderMediaOverlay, boolean isEnableExtRender) {
        super(context.getApplicationContext());
        mContext = context.getApplicationContext();
        mIsSupportTextureview = istextureview;
        mIsZorderOnTop = iszorderontop;
        mIsZoderMediaOverlay = isZorderMediaOverlay;
        misEnableExtRender = isEnableExtRender;
        mSeriableNO = new Random().nextInt();
        if (Build.VERSION.SDK_INT < 14) {
            // under 14 not support textureview
            mIsSupportTextureview = false;
        }
        initView_AfterV4();
    }

    /**
     * 初始化视频容器
     */
    private void initView_AfterV4() {
        // The container fills its parent, and the display view is centred and also fills it.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        LayoutParams layoutParamsInSurface = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParamsInSurface.gravity = Gravity.CENTER;

        this.setLayoutParams(layoutParams);
        mDisPlayView = ViewFactory.createPlayView(mContext, mIsSupportTextureview, mIsZorderOnTop, mIsZoderMediaOverlay, mExtRenderType == 1);

        mDisPlayView.setViewCallBack(mViewCallBack);

        this.addView((View) mDisPlayView, layoutParamsInSurface);
    }

    /**
     * Changes go to the live renderer when there is one. The filter type and colour-blindness type
     * are also stored in mVideoFilterParameters so updateVideoRenderConfig can apply them to a
     * later renderer. setFilterParams only forwards to the live renderer.
     */
    private void initFilterRenderProperties() {
        if (null == mVideoFilterParameters) {
            mVideoFilterParameters = new PostProcessorParameters();
        }
        mVideoFilterProperties = new IFilterRenderProperties() {

            @Override
            public void changeFilter(PostProcessorParameters.FilterType type) {
                if (misEnableExtRender && (mRenderMgr != null)) {
                    mRenderMgr.changeFilter(type.getValue());
                }
                mVideoFilterParameters.setFilterType(type);
            }

            @Override
            public void setColorBlindnessType(String colorBlindnessType) {
                if (misEnableExtRender && (mRenderMgr != null)) {
                    mRenderMgr.setColorBlindnessType(colorBlindnessType);
                }
                mVideoFilterParameters.setColorBlindnessType(colorBlindnessType);
            }

            @Override
            public void setFilterParams(float params, int key) {
                if (misEnableExtRender && (mRenderMgr != null)) {
                    mRenderMgr.setFilterParam(params, key);
                }
            }
        };
    }

    @Override
    public int getCurrentRenderType() {
        return mExtRenderType;
    }

    @Override
    public void setPostProcessingModel(int renderType) {
        QLogUtil.i(TAG, "onViewsetPostProcessingModel::" + renderType);

        // Trace: with use_postprocessing_model off, type 2 disables external rendering. Type 0
        // always disables it. Type 1 on any API, or any other type above API 17, is stored and
        // enabled. Otherwise, for example type 2 on API 16 with the config on, it only logs and
        // changes nothing.
        if (!MediaPlayerConfig.PlayerConfig.use_postprocessing_model.getValue() && renderType == 2) {
            mExtRenderType = 0;
            enableExtRender(false);
            misEnableExtRender = false;
        } else {
            if (renderType == 0) {
                mExtRenderType = 0;
                enableExtRender(false);
                misEnableExtRender = false;
            } else if (renderType == 1 || Build.VERSION.SDK_INT > 17) {
                mExtRenderType = renderType;
                enableExtRender(renderType != 0);
            } else {
                QLogUtil.i(TAG, "set Post-Processing Model faild, because API level < 17");
            }
        }
    }

    /**
     * Acts only when the enabled state actually changes, and always stops the current renderer
     * first. A new renderer is built only if the surface is ready; otherwise onViewCreated builds
     * it when the surface appears.
     */
    private void enableExtRender(boolean enable) {
        if (misEnableExtRender != enable) {
            if (null != mRenderMgr) {
                mRenderMgr.stopRender();
                mRenderMgr = null;
            }
            if (enable && mViewIsReady) {

                if (mExtRenderType == 2) {
                    mRenderMgr =
                            new VERenderMgr(mContext, mSurfaceOrHolder, ((View) mDisPlayView).getWidth(),
                                    ((View) mDisPlayView).getHeight());
                    ((VERenderMgr) mRenderMgr).setViewWH(((View) mDisPlayView).getWidth(),
                            ((View) mDisPlayView).getHeight());
                } else {
                    mRenderMgr =
                            new VRRenderMgr(mContext, mSurfaceOrHolder, ((View) mDisPlayView).getWidth(),
                                    ((View) mDisPlayView).getHeight(), mVRConfig);
                }

                // The flag must be set before updateVideoRenderConfig, which does nothing unless
                // it is true.
                misEnableExtRender = enable;
                updateVideoRenderConfig();
            }
        }
        // The flag is recorded even when no renderer could be built yet, so onViewCreated knows to
        // build one.
        misEnableExtRender = enable;
    }

    @Override
    public void addViewCallBack(IVideoViewCallBack callBack) {
        // Null and duplicate callbacks are ignored. CopyOnWriteArrayList lets the dispatch loops
        // run while listeners add or remove themselves.
        if (null != callBack) {
            if (null == mVideoViewCallBackList) {
                mVideoViewCallBackList = new CopyOnWriteArrayList<IVideoViewCallBack>();
            }
            if (!mVideoViewCallBackList.contains(callBack)) {
                mVideoViewCallBackList.add(callBack);
            }
        }
    }

    @Override
    public void removeViewCallBack(IVideoViewCallBack callBack) {
        if (null != mVideoViewCallBackList && null != callBack && mVideoViewCallBackList.contains(callBack)) {
            mVideoViewCallBackList.remove(callBack);
        }
    }

    /**
     * IVideoViewCallBack listeners are notified first, then IVideoSurfaceCallBack listeners, each
     * in the order they were added.
     */
    private void callOnSurfaceCreate(Object holder) {
        if (null != mVideoViewCallBackList) {
            for (IVideoViewCallBack callBack : mVideoViewCallBackList) {
                if (null != callBack) {
                    callBack.onSurfaceCreated(holder);
                }
            }
        }
        if (null != mVideoSurfaceBackList) {
            for (IVideoSurfaceCallBack callBack : mVideoSurfaceBackList) {
                if (null != callBack) {
                    callBack.onSurfaceCreated(holder);
                }
            }
        }
    }

    private void callOnSurfaceDestory(Object holder) {
        if (null != mVideoViewCallBackList) {
            for (IVideoViewCallBack callBack : mVideoViewCallBackList) {
                if (null != callBack) {
                    callBack.onSurfaceDestory(holder);
                }
            }
        }
        if (null != mVideoSurfaceBackList) {
            for (IVideoSurfaceCallBack callBack : mVideoSurfaceBackList) {
                if (null != callBack) {
                    callBack.onSurfaceDestory(holder);
                }
            }
        }
    }

    private void callOnSurfaceChanged(Object holder) {
        if (null != mVideoViewCallBackList) {
            for (IVideoViewCallBack callBack : mVideoViewCallBackList) {
                if (null != callBack) {
                    callBack.onSurfaceChanged(holder);
                }
            }
        }
        if (null != mVideoSurfaceBackList) {
            for (IVideoSurfaceCallBack callBack : mVideoSurfaceBackList) {
                if (null != callBack) {
                    callBack.onSurfaceChanged(holder);
                }
            }
        }
    }

    @Override
    public boolean isSurfaceReady() {
        // With external rendering on, the surface counts as ready only once the renderer exists as
        // well.
        return misEnableExtRender ? (mViewIsReady && (null != mRenderMgr)) : mViewIsReady;
    }

    @Override
    public void readyRender() {
        QLogUtil.i(TAG, "readyRender, , NO: " + mSeriableNO + ", w: " + ((View) mDisPlayView).getWidth() + ", h: "
                + ((View) mDisPlayView).getHeight() + ", pw: " + getWidth() + ", ph: " + getHeight());
        mHaveUsedView = true;

        // View changes must happen on the main thread, so off-thread callers post them to the
        // front of the main queue. The setRadio and renderer steps below still run at once on the
        // calling thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // With reset_del_view on, resetView already removed the old view, so only the
            // reference is dropped. With it off, the view left behind by resetView is removed
            // here.
            if(MediaPlayerConfig.PlayerConfig.reset_del_view.getValue()){
                mLastDisplayView = null;
            }else{
                // delete last view if have
                if (mLastDisplayView != null) {
                    TVK_PlayerVideoView.this.removeView((View) mLastDisplayView);
                }
                mLastDisplayView = null;
            }
            mDisPlayView.setOpaqueInfo(true);
            ((View) mDisPlayView).requestFocus();
        } else {
            ThreadUtil.postRunnableOnMainThreadFront(new Runnable() {

                @Override
                public void run() {
                    if(MediaPlayerConfig.PlayerConfig.reset_del_view.getValue()){
                        mLastDisplayView = null;
                    }else{
                        // delete last view if have
                        if (mLastDisplayView != null) {
                            TVK_PlayerVideoView.this.removeView((View) mLastDisplayView);
                        }
                        mLastDisplayView = null;
                    }

                    mDisPlayView.setOpaqueInfo(true);
                    ((View) mDisPlayView).requestFocus();
                }

            });
        }

        mDisPlayView.setRadio(0, 0);
        // With external rendering on, the renderer is prepared. Otherwise any leftover renderer is
        // stopped and released, and a failing stopRender is only logged.
        if (misEnableExtRender) {
            if (null != mRenderMgr) {
                mRenderMgr.prepareRender();
            }
        } else {
            try {
                if (null != mRenderMgr) {
                    QLogUtil.i(TAG, "readyRender, stop glrender, NO: " + mSeriableNO);
                    mRenderMgr.stopRender();
                }
            } catch (Exception e) {
                QLogUtil.e(TAG, e);
            }
            mRenderMgr = null;
        }
    }

    @Override
    public void setFixedSize(int vW, int vH) {
        QLogUtil.i(TAG, "setFixedSize, vW: " + vW + ", vH: " + vH + ", NO: " + mSeriableNO);
        // Sizes of zero or less are ignored, so the display view keeps its previous video size.
        if (vW <= 0 || vH <= 0) {
            return;
        }

        mDisPlayView.setVideoWidthAndHeight(vW, vH);

        // requestLayout must run on the main thread, so off-thread calls post it.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            ((View) mDisPlayView).requestLayout();
        } else {
            ThreadUtil.postRunnableOnMainThread(new Runnable() {

                @Override
                public void run() {
                    ((View) mDisPlayView).requestLayout();
                }
            });
        }
    }

    @Override
    public Object getRenderObject() {
        // Returns null until the relevant object exists: the renderer's object when external
        // rendering is on, and the surface only while it is ready otherwise.
        if (misEnableExtRender) {
            return null == mRenderMgr ? null : mRenderMgr.getRenderObject();
        } else {
            return mViewIsReady ? mSurfaceOrHolder : null;
        }
    }

    /**
     * Last render model passed to setXYaxis. resetView applies it to each replacement display
     * view.
     */
    private int mType = 0;

    @Override
    public int getViewRenderMode() {
        return mType;
    }

    @Override
    public void addSurfaceCallBack(IVideoSurfaceCallBack callBack) {
        if (null != callBack) {
            if (null == mVideoSurfaceBackList) {
                mVideoSurfaceBackList = new CopyOnWriteArrayList<IRenderSurface.IVideoSurfaceCallBack>();
            }
            if (!mVideoSurfaceBackList.contains(callBack)) {
                mVideoSurfaceBackList.add(callBack);
            }
        }
    }

    @Override
    public void removeSurfaceCallBack(IVideoSurfaceCallBack callBack) {
        if (null != mVideoSurfaceBackList && null != callBack && mVideoSurfaceBackList.contains(callBack)) {
            mVideoSurfaceBackList.remove(callBack);
        }
    }

    /**
     * set video & image renderModel
     * 
     * @param renderModel
     */
    @Override
    public void setXYaxis(final int renderModel) {
        // mType changes only if the display view accepts the model without throwing. The relayout
        // is always posted, even when already on the main thread.
        try {
            mDisPlayView.setXYaxis(renderModel);
            mType = renderModel;
            ThreadUtil.postRunnableOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ((View) mDisPlayView).requestLayout();
                }
            });
        } catch (Exception e) {
            QLogUtil.e(TAG, e);
        }
    }
    
    
    @Override
    public void setVrViewPattern(int renderModel) {
        // Applied at once when a renderer exists, and stored so updateVideoRenderConfig can apply
        // it to a renderer built later.
        if (misEnableExtRender && null != mRenderMgr) {
            mRenderMgr.changeVrViewType(renderModel);
        }
        if (null != mVideoRenderConfigMap) {
            mVideoRenderConfigMap.put(IRenderMgr.VIDEO_RENDER_CONFIG.VRPATTERN, renderModel);
        }
    }

    @Override
    public void setVRConfig(Map<String, String> configMap) {
        if (misEnableExtRender && null != mRenderMgr) {
            mRenderMgr.setVRConfig(configMap);
        }
        // The map reference is stored, not copied, and is handed to later renderers.
        // resetView(true) clears it.
        mVRConfig = configMap;
    }

    @Override
    public void setScaleParam(float scaleParam) {
        mDisPlayView.setScaleParam(scaleParam);
    }

    /**
     * The renderer is stopped on the calling thread. The rest of the method then reruns on the
     * main thread, where mRenderMgr is already null.
     */
    @Override
    public void resetView(final boolean viewisnull) {
        try {
            if (null != mRenderMgr) {
                QLogUtil.i(TAG, "resetView, stop glrender, NO: " + mSeriableNO);
                mRenderMgr.stopRender();
                mRenderMgr = null;
            }
        } catch (Exception e) {
            QLogUtil.e(TAG, e);
        }
        // call view create again
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ThreadUtil.postRunnableOnMainThreadFront(new Runnable() {

                @Override
                public void run() {
                    TVK_PlayerVideoView.this.resetView(viewisnull);
                }

            });
            return;
        }
        // A new display view is created only when the current surface is ready, readyRender has
        // used it, and a full reset was asked for. Otherwise only the renderer reference is
        // cleared.
        if (mViewIsReady && mHaveUsedView && viewisnull) { // 需要生成新的view
            LayoutParams layoutParamsInSurface = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            layoutParamsInSurface.gravity = Gravity.CENTER;

            // Cleared so isSurfaceReady and getRenderObject report nothing until the new view's
            // onViewCreated fires.
            mViewIsReady = false;
            mSurfaceOrHolder = null;
            mRenderMgr = null;

            mDisPlayView.setViewCallBack(null);
            IViewBase newView = ViewFactory.createPlayView(mContext, mIsSupportTextureview, mIsZorderOnTop, mIsZoderMediaOverlay, mExtRenderType == 1);

            newView.setViewCallBack(mViewCallBack);

            ((View) newView).setVisibility(View.VISIBLE);
            newView.setOpaqueInfo(true);
            // The new view takes over the render model last set through setXYaxis.
            newView.setXYaxis(mType);
            mDisPlayView.setOpaqueInfo(false);

            // With reset_del_view on, the old view is removed now. With it off, it stays attached
            // as mLastDisplayView, replacing any earlier stale view, until the next readyRender.
            if(MediaPlayerConfig.PlayerConfig.reset_del_view.getValue()){
                removeView((View) mDisPlayView);
                mLastDisplayView = null;
            }else{
                // delete last view if have
                if (mLastDisplayView != null) {
                    TVK_PlayerVideoView.this.removeView((View) mLastDisplayView);
                }
                mLastDisplayView = mDisPlayView;
            }
            this.addView((View) newView, layoutParamsInSurface);

            mDisPlayView = newView;
        } else {
            mRenderMgr = null;
        }
        // A full reset turns external rendering off and drops the VR config. The stored filter
        // parameters and the VR pattern in mVideoRenderConfigMap are kept.
        if (viewisnull) {
            mExtRenderType = 0;
            misEnableExtRender = false;
            mHaveUsedView = false;
            QLogUtil.i(TAG, "resetView , NO: " + mSeriableNO);
            mVRConfig = null;
        }

        // Every reset, full or not, empties the mid layout set through setMidLayout.
        if (null != msubview && msubview instanceof ViewGroup) {
            msubview.removeAllViews();
        }
    }

    private ViewGroup msubview = null;

    @Override
    public void setMidLayout(View subview) {
        // A ViewStub is inflated and its inflated result is kept. Any other ViewGroup is kept as
        // is. Null and non-group views leave the current mid layout unchanged.
        if (null != subview) {
            if (subview instanceof ViewStub) {
                msubview = (ViewGroup) ((ViewStub) subview).inflate();
            } else if (subview instanceof ViewGroup) {
                msubview = (ViewGroup) subview;
            }
        }
    }

    @Override
    public ViewGroup getMidLayout() {
        return msubview;
    }

    @Override
    public View getCurrentDisplayView() {
        return (View) mDisPlayView;
    }

    // ////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void doRotate(float yaw, float pitch, float roll) {
        if (misEnableExtRender && null != mRenderMgr) {
            mRenderMgr.doRotate(yaw, pitch, roll);
        }
    }

    @Override
    public String getSeriableNO() {
        return String.valueOf(mSeriableNO);
    }

    @Override
    public IFilterRenderProperties getFilterRenderProperties() {
        // The properties object is created lazily on first request and then reused.
        if (mVideoFilterProperties == null) {
            initFilterRenderProperties();
        }
        return mVideoFilterProperties;
    }

    /**
     * Rotate the video screen
     */
    @Override
    public boolean setDegree(int degree) {
        // The display view's result is returned at once, while the relayout runs later on the main
        // thread. A failure there is only logged.
        final boolean result = mDisPlayView.setDegree(degree);
        ThreadUtil.postRunnableOnMainThread(new Runnable() {

            @Override
            public void run() {
                try {
                    ((View) mDisPlayView).requestLayout();
                } catch (Exception e) {
                    QLogUtil.i(TAG, "setdegree not in main looper ");
                }
            }
        });
        return result;
    }
    
    /**
     * Replays the stored settings in order: VR pattern, then filter and colour-blindness type,
     * then VR config. This runs only when external rendering is enabled and a renderer exists. The
     * VR pattern was autoboxed by setVrViewPattern and is unboxed here.
     */
    private void updateVideoRenderConfig() {
        if (misEnableExtRender && null != mVideoRenderConfigMap && null != mRenderMgr) {
            if (mVideoRenderConfigMap.containsKey(IRenderMgr.VIDEO_RENDER_CONFIG.VRPATTERN)) {
                mRenderMgr.changeVrViewType((Integer) mVideoRenderConfigMap.get(IRenderMgr.VIDEO_RENDER_CONFIG.VRPATTERN));
            }
            if (null != mVideoFilterParameters) {
                mRenderMgr.changeFilter(mVideoFilterParameters.getFilterType());
                QLogUtil.i(TAG, "Filter: changed " + mVideoFilterParameters.getFilterType());

                mRenderMgr.setColorBlindnessType(mVideoFilterParameters.getColorBlindnessType());
                QLogUtil.i(TAG, "setColorBlindnessType " + mVideoFilterParameters.getColorBlindnessType());
            }
            QLogUtil.i(TAG, "VRConfig updated " + mVideoRenderConfigMap.toString());
            if (null != mVRConfig) {
                mRenderMgr.setVRConfig(mVRConfig);
            }
        }
    }

    @Override
    public void setRadio(int widthRatio, int heightRatio) {
        // Forwarded only when a display view exists, which after construction is always the case.
        if (mDisPlayView != null) {
            mDisPlayView.setRadio(widthRatio, heightRatio);
        }
    }

}
