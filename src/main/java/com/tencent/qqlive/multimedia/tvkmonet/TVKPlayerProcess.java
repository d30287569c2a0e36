/*
 * Wraps one TVKMonetProcessMgr, holding state a caller may set at any time (listener, render
 * surface, video data size, crop parameters and an ordered effect list) and replaying it into the
 * manager once prepare() creates it. Effect changes rebuild the whole TVKMonetEffect array through
 * TVKEffectHelper and push it to the first layer of the manager's composition. A data-size change
 * builds a fresh composition, reapplies the effects and hands it over. A surface that is not yet
 * ready is remembered and applied from the surface callback. prepare() must precede addEffect and
 * removeEffect, and stop() drops the manager so the next prepare() makes a new one.
 */
package com.tencent.qqlive.multimedia.tvkmonet;

import android.content.Context;

import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLogUtil;
import com.tencent.qqlive.multimedia.tvkmonet.api.TVKPlayerEffect;
import com.tencent.qqlive.multimedia.tvkmonet.apiinner.ITVKPlayerProcessInner;
import com.tencent.qqlive.multimedia.tvkmonet.monetprocess.ITVKMonetProcessMgr;
import com.tencent.qqlive.multimedia.tvkmonet.monetprocess.TVKMonetProcessMgr;
import com.tencent.qqlive.multimedia.tvkmonet.monetprocess.processnative.TVKMonetComposition;
import com.tencent.qqlive.multimedia.tvkmonet.monetprocess.processnative.TVKMonetEffect;
import com.tencent.qqlive.multimedia.tvkplayer.player.ITVKRenderSurface;

import java.util.ArrayList;
import java.util.Map;
import java.util.Random;

public class TVKPlayerProcess implements ITVKPlayerProcessInner {
    /**
     * Per-instance tag; the constructor adds a random integer so logs from several processors can
     * be told apart.
     */
    public String TAG = "MediaPlayerMgr[TVKPlayerProcess.java]";
    private Context mContext = null;
    private ITVKMonetPreparedListener mListener = null;
    private boolean mInitEngine = false;
    private TVKMonetProcessMgr mMonetImpl = null;
    /**
     * Set from initProcess(1); stays -1 until prepare() runs, and 0 means init failed.
     */
    private long mHandler = -1;// 返回给调用侧
    /**
     * Both start at 0, and initProcess rebuilds the composition only when both are non-zero.
     */
    private int mDataWidth = 0;// 保存，用来判断是否实际更新宽高了
    private int mDataHeight = 0;
    /**
     * At most one effect per type, because addEffect drops a same-type entry first; the order here
     * is the order of the array sent to the composition.
     */
    private ArrayList<TVKPlayerEffect> mEffectList = null;
    /**
     * True when a surface was given before it was ready; set back to false once the render object
     * has been handed to the manager.
     */
    private boolean mNeedSetSurface = false;
    private ITVKMonetProcessMgr.RenderExtraParam mRenderExtraParam = null;// 单独设置和保存
    private ITVKRenderSurface mRenderSurface;// 当前设置的渲染表面

    public TVKPlayerProcess(Context context) {
        TAG = "MediaPlayerMgr[" + new Random().nextInt() + "][TVKPlayerProcess.java]";
        mContext = context;
    }

    @Override
    public boolean isInit() {
        return mInitEngine;
    }

    @Override
    public int prepare() {
        // Once initialized this does nothing; a failed init leaves mInitEngine false, so the next
        // prepare() retries initProcess.
        if (!mInitEngine) {
            mInitEngine = initProcess();
        }
        return (mInitEngine ? 0 : -1);
    }

    @Override
    public int prepareSTModel(Map<String, String> map) {
        // Returns -1 before prepare() has created the manager.
        return mMonetImpl != null ? mMonetImpl.prepareVision(map) : -1;
    }

    @Override
    public void addEffect(TVKPlayerEffect playerEffect) {
        if (!mInitEngine) {
            throw new IllegalStateException("Not init, Please prepare first and then add Effect!");
        }
        if (null == playerEffect) {
            TVKLogUtil.e(TAG, "AddEffect failed, effect is null");
            return;
        }
        TVKLogUtil.i(TAG, "AddEffect type:" + playerEffect.getEffectType());
        // An existing effect of the same type is removed before adding, so a new object replaces
        // the old one; e.g. [color(1), sticker(3)] plus a new color effect becomes [sticker(3),
        // color(1)].
        if (null != mEffectList) {
            int size = mEffectList.size();
            for (int i = 0; i < size; ++i) {
                if (mEffectList.get(i).getEffectType() == playerEffect.getEffectType()) {
                    // find the same effect, just remove old ,add new
                    mEffectList.remove(i);
                    break;
                }
            }
            // A super resolution effect goes to the head; e.g. [color(1), sticker(3)] plus type 2
            // becomes [superRes(2), color(1), sticker(3)] by copying, clearing and re-adding.
            if (mEffectList.size() > 0 && playerEffect.getEffectType() == 2) {
                ArrayList<TVKPlayerEffect> playerEffects = new ArrayList<>();
                // 超分插到首部
                playerEffects.addAll(mEffectList);
                mEffectList.clear();
                mEffectList.add(playerEffect);
                mEffectList.addAll(playerEffects);
            } else {
                mEffectList.add(playerEffect);
            }
        } else {
            mEffectList = new ArrayList<>();
            mEffectList.add(playerEffect);
        }

        // The composition gets the whole rebuilt list, not only the new effect.
        if (null != mMonetImpl) {
            updateEffect(mMonetImpl.getComposition());
        } else {
            TVKLogUtil.e(TAG, "AddEffect updateEffect failed, mMonetImpl is null");
        }
    }

    @Override
    public void removeEffect(TVKPlayerEffect playerEffect) {
        if (!mInitEngine) {
            throw new IllegalStateException("Not init, Please prepare first and then remove Effect!");
        }
        if (null == playerEffect) {
            TVKLogUtil.e(TAG, "RemoveEffect failed, effect is null");
            return;
        }
        if (null == mEffectList || 0 == mEffectList.size()) {
            TVKLogUtil.e(TAG, "RemoveEffect failed, EffectList is null");
            return;
        }
        TVKLogUtil.i(TAG, "RemoveEffect type:" + playerEffect.getEffectType());
        // remove playerEffect
        int size = mEffectList.size();
        int i = 0;
        for (i = 0; i < size; ++i) {
            // The search matches by object identity, so only the instance that was added is found;
            // another object of the same type counts as absent.
            if (mEffectList.get(i) == playerEffect) {
                mEffectList.remove(playerEffect);
                break;
            }
        }
        // i reaches size only when the loop ended without a break, meaning nothing matched.
        if (i == size) {
            TVKLogUtil.e(TAG, "RemoveEffect failed, the EffectList has not this effect:" + playerEffect.getEffectType());
        } else if (null != mMonetImpl) {
            updateEffect(mMonetImpl.getComposition());
        } else {
            TVKLogUtil.e(TAG, "RemoveEffect updateEffect failed, mMonetImpl is null");
        }
    }

    @Override
    public void setListener(ITVKMonetPreparedListener listener) {
        // Kept so initProcess can attach it to a manager created later.
        mListener = listener;
        if (mMonetImpl != null) {
            mMonetImpl.setPreparedListener(listener);
        }
    }

    @Override
    public void setRenderSurface(ITVKRenderSurface renderSurface) {
        // Passing the same non-null surface again does nothing; null always goes through so the
        // manager's surface can be cleared.
        if (renderSurface != null && mRenderSurface == renderSurface) {
            TVKLogUtil.i(TAG, "setRenderSurface, is the same");
            return;
        }
        // The old surface is unhooked first so its creation callback cannot push a replaced
        // surface into the manager.
        if (null != mRenderSurface) {
            mRenderSurface.removeSurfaceCallBack(mSurfaceCallback);
        }
        TVKLogUtil.i(TAG, "setRenderSurface, surface is null :" + (renderSurface == null ? "true" : "false"));
        mRenderSurface = renderSurface;
        if (null != mRenderSurface) {
            // 判断surface是否已经ready
            if (!mRenderSurface.isSurfaceReady()) {
                TVKLogUtil.e(TAG, "setRenderSurface, surface is not ready, so wait");
                // 还没ready，先缓存，等ready后触发
                mRenderSurface.addSurfaceCallBack(mSurfaceCallback);
                mNeedSetSurface = true;
            } else {
                // Before prepare() nothing is applied and mNeedSetSurface is left as is;
                // initProcess sets a ready surface itself.
                if (mMonetImpl != null) {
                    // 通知ready可以render了
                    mRenderSurface.readyRender();
                    // 若已经ready，则直接更新
                    mMonetImpl.setSurface(mRenderSurface.getRenderObject());
                    mNeedSetSurface = false;
                }
            }
        } else {
            // A null surface detaches rendering from the manager.
            if (mMonetImpl != null) {
                mMonetImpl.setSurface(null);
                mNeedSetSurface = false;
            }
        }
    }

    @Override
    public void updateDataSize(int width, int height) {
        // 尺寸未变化，直接返回，避免重新设置
        boolean changeSize = (width != mDataWidth || height != mDataHeight) ? true : false;
        // Only a real change rebuilds the composition; e.g. updateDataSize(1280, 720) called twice
        // rebuilds once. Before prepare() the size is only stored and later applied by
        // initProcess.
        if (changeSize) {
            mDataWidth = width;
            mDataHeight = height;

            updateComposition();
        }
    }

    @Override
    public void updateRenderExtraParam(int videoWidth, int videoHeight, int cropLeft, int cropRight,
                                       int cropTop, int cropBottom) {
        // The object is created once and its fields are overwritten on each call; initProcess
        // replays it if the manager appears later.
        if (null == mRenderExtraParam) {
            mRenderExtraParam = new ITVKMonetProcessMgr.RenderExtraParam();
        }
        mRenderExtraParam.mVideoWidth = videoWidth;
        mRenderExtraParam.mVideoHeight = videoHeight;
        mRenderExtraParam.mCropLeft = cropLeft;
        mRenderExtraParam.mCropRight = cropRight;
        mRenderExtraParam.mCropTop = cropTop;
        mRenderExtraParam.mCropBottom = cropBottom;

        if (mMonetImpl != null) {
            mMonetImpl.updateRenderExtraParam(mRenderExtraParam);
        }
    }

    @Override
    public Object getRenderObject() {
        return (mMonetImpl != null ? mMonetImpl.getRenderObject() : null);
    }

    @Override
    public long getHandler() {
        return mHandler;
    }

    @Override
    public int getEffectsSize() {
        return (mEffectList == null ? 0 : mEffectList.size());
    }

    @Override
    public void stop() {
        TVKLogUtil.i(TAG, "enter stop start");
        // stop之后不能再操作
        try {
            // The flag and field are cleared before stopProcess, so even if it throws this object
            // is left uninitialized and addEffect/removeEffect throw until the next prepare(). The
            // effect list and listener are kept.
            mInitEngine = false;
            TVKMonetProcessMgr instance = mMonetImpl;
            mMonetImpl = null;
            if (instance != null) {
                instance.stopProcess();
            }
        } catch (Exception e) {
            TVKLogUtil.e(TAG, "stop, has exception:" + e.toString());
        }
        // 相关变量一起清理掉
        if (mRenderSurface != null) {
            mRenderSurface.removeSurfaceCallBack(mSurfaceCallback);
        }
        mRenderSurface = null;
        // With the size reset to 0, a later updateDataSize with the old size still counts as a
        // change.
        mDataWidth = 0;
        mDataHeight = 0;
        mRenderExtraParam = null;
        TVKLogUtil.i(TAG, "enter stop end");
    }

    @Override
    public void release() {
        TVKLogUtil.i(TAG, "enter release start");
        // stop() runs only while initialized; the surface unhooking below covers the case where
        // stop() already ran or prepare() never succeeded.
        if (mInitEngine) {
            stop();
        }

        if (mEffectList != null) {
            mEffectList.clear();
        }
        mContext = null;
        if (mRenderSurface != null) {
            mRenderSurface.removeSurfaceCallBack(mSurfaceCallback);
            mRenderSurface = null;
        }
        TVKLogUtil.i(TAG, "enter release end");
    }

    /**
     * Only the creation event does anything; change and destroy events are ignored.
     */
    private ITVKRenderSurface.IVideoSurfaceCallBack mSurfaceCallback = new ITVKRenderSurface.IVideoSurfaceCallBack() {
        // Finishes a surface set while not ready; the callback argument is ignored and the current
        // mRenderSurface's render object is used.
        @Override
        public void onSurfaceCreated(Object surface) {
            // 只有之前缓存过，才需要setSurface，否则不用设置
            if (mNeedSetSurface && mRenderSurface != null && mMonetImpl != null) {
                // 缓存过
                TVKLogUtil.i(TAG, "onSurfaceCreated, setSurface ");
                // 通知ready可以render了
                mRenderSurface.readyRender();
                mMonetImpl.setSurface(mRenderSurface.getRenderObject());
                mNeedSetSurface = false;
            }
        }

        @Override
        public void onSurfaceChanged(Object surface) {

        }

        @Override
        public void onSurfaceDestroy(Object surface) {

        }
    };

    private boolean initProcess() {
        // init Process
        if (null == mMonetImpl) {
            // The manager is created once and kept after a failed init, so a retry reuses it; the
            // stored listener is attached at once.
            mMonetImpl = new TVKMonetProcessMgr(mContext);
            mMonetImpl.setPreparedListener(mListener);
        }
        mHandler = mMonetImpl.initProcess(1);
        // A handler of 0 is the failure result; the manager object stays for the next prepare() to
        // retry on.
        if (mHandler == 0) {
            TVKLogUtil.e(TAG, "initProcess failed , handler is 0");
            return false;
        }
        // What follows replays state set before prepare(): a ready surface, the data size when
        // both sides are non-zero, and the crop parameters.
        mMonetImpl.prepareProcess();
        // surface已ready，则直接设置
        if (null != mRenderSurface && mRenderSurface.isSurfaceReady()) {
            TVKLogUtil.i(TAG, "initProcess , setSurface");
            mRenderSurface.readyRender();
            mMonetImpl.setSurface(mRenderSurface.getRenderObject());
            mNeedSetSurface = false;
        }
        // 已有视频宽高，用于更新composition
        if (mDataWidth != 0 && mDataHeight != 0) {
            TVKLogUtil.i(TAG, "initProcess , need updateComposition");
            updateComposition();
        }
        // 使用extra param
        if (null != mRenderExtraParam) {
            mMonetImpl.updateRenderExtraParam(mRenderExtraParam);
        }
        return true;
    }

    private void updateEffect(TVKMonetComposition composition) {
        if (null != composition) {
            // Effects go on the first layer only, with the count equal to the list size; an empty
            // list sends count 0 with a null array.
            if (composition.getLayerSize() > 0) {
                composition.updateEffects(composition.getLayerList()[0].mLayerId, mEffectList.size(), convertToMonetEffect());
            } else {
                TVKLogUtil.e(TAG, "updateEffect failed, the composition has no layer");
            }
        } else {
            TVKLogUtil.e(TAG, "updateEffect failed, MonetImpl or composition is null");
        }
    }

    private TVKMonetEffect[] convertToMonetEffect() {
        // 转化Effect
        int size = mEffectList.size();
        if (0 == size) {
            return null;
        }
        TVKMonetEffect[] monetEffects = new TVKMonetEffect[size];
        TVKPlayerEffect playerEffect = null;
        for (int i = 0; i < size; ++i) {
            playerEffect = mEffectList.get(i);
            // An unsupported type gives a null slot, so the array length always equals the list
            // size.
            monetEffects[i] = TVKEffectHelper.createMonetEffect(playerEffect);
        }
        return monetEffects;
    }

    private void updateComposition() {
        if (null != mMonetImpl) {
            //需要更新分辨率
            mMonetImpl.updateDataSize(mDataWidth, mDataHeight);
            // A new composition is built each time, and the effects go on it before the manager
            // receives it.
            TVKMonetComposition composition = new TVKMonetComposition();
            long handler = composition.initDefault(mDataWidth, mDataHeight, 25);// 目前采用默认
            // On a 0 handler the handover is skipped, though the manager has already been given
            // the new size above.
            if (handler != 0) {// handler有效，才处理
                // 若有effect，需要重新更新
                if (null != mEffectList && mEffectList.size() > 0) {
                    TVKLogUtil.e(TAG, "updateComposition , need updateEffect");
                    updateEffect(composition);
                }
                mMonetImpl.updateComposition(handler, composition);
            } else {
                TVKLogUtil.e(TAG, "updateComposition failed, handler is invalid");
            }
        }
    }
}
