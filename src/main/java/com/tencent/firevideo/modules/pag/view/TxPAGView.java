/*
 * Hosts one PAG animation renderer inside a FrameLayout and forwards the IPAGView calls to it. At
 * construction it picks a DynamicPAGView when the system is not blacklisted and the plugin is
 * ready, and a StaticPAGView otherwise. playAnimation stops any current run, loads and caches the
 * file on the PAGFileInfo, rewinds, sets the repeat count and plays. On low-end phones with
 * demotion enabled, play only draws the first frame and tracks a local playing flag. The view
 * registers for screen on/off events while attached to a window, so it can re-announce its
 * visibility when the screen comes back.
 */
package com.tencent.firevideo.modules.pag.view;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Matrix;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.imagelib.manager.LowPhoneManager;
import com.tencent.firevideo.modules.pag.PAGPluginHelper;
import com.tencent.firevideo.modules.pag.PAGStrategyManager;
import com.tencent.firevideo.modules.pag.PAGUtil;
import com.tencent.firevideo.modules.pag.info.PAGFileInfo;
import com.tencent.firevideo.modules.view.tools.ScreenBroadcastReceiver;
import com.tencent.firevideo.modules.view.tools.ScreenReceiverRegistry;
import com.tencent.firevideo.plugin.pag.IPAGFile;
import com.tencent.firevideo.plugin.pag.IPAGImage;
import com.tencent.firevideo.plugin.pag.IPAGText;
import com.tencent.firevideo.plugin.pag.IPAGView;

public class TxPAGView extends FrameLayout implements ScreenBroadcastReceiver.ScreenStateListener, IPAGView {

    private static final String TAG = "TxPAGView";

    /**
     * The active renderer, set once by initView and never reassigned in this class; in the
     * fallback branch it is the same object as mStaticPAGView.
     */
    private IPAGView mPAGView;
    /**
     * Non-null only in the static fallback branch; isDynamic and setFileInfo rely on that.
     */
    private StaticPAGView mStaticPAGView;

    private PAGFileInfo mPAGFileInfo;

    /**
     * Set by onScreenOff when the view was visible, and consumed and cleared by onScreenOn.
     */
    private boolean mSaveVisibleState = false;

    /**
     * When true, play and stopOnly never touch the inner view's playback; only mIsDemotionPlaying
     * changes, and isPlaying reports that flag instead.
     */
    private boolean mDemotion;
    private boolean mIsDemotionPlaying;

    public TxPAGView(@NonNull Context context) {
        this(context, null);
    }

    public TxPAGView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TxPAGView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(@NonNull Context context) {
        if (!PAGStrategyManager.isSystemBlacklisted() && PAGPluginHelper.isPluginReady()) {
            addDynamicPAGView(context);
        } else {
            addStaticPAGView(context);
        }
    }

    private void addStaticPAGView(@NonNull Context context) {
        LogUtils.logDebug(TAG, "PAG插件未安装，使用静态图 " + hashCode());

        mStaticPAGView = new StaticPAGView(context);
        mPAGView = mStaticPAGView;
        this.addView(mPAGView.getBaseView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void addDynamicPAGView(@NonNull Context context) {
        LogUtils.logDebug(TAG, "PAG插件安装成功，使用PAGView " + hashCode());

        mPAGView = new DynamicPAGView(context);
        this.addView(mPAGView.getBaseView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The static view is only created in the fallback branch, so a null field means the dynamic
     * renderer is in use.
     */
    public boolean isDynamic() {
        return mStaticPAGView == null;
    }

    public boolean playAnimation(PAGFileInfo pagFileInfo, int repeatCount) {
        if (PAGFileInfo.isEmpty(pagFileInfo)) {
            LogUtils.logInfoFormat(TAG, "playAnimation: pagFileInfo=" + pagFileInfo);
            return false;
        }
        // Stops a running animation first so the new file starts cleanly from progress 0; the
        // cache is not freed here, unlike stopAnimation.
        if (isPlaying()) {
            stopOnly();
        }
        setFileInfo(pagFileInfo);
        setProgress(0);
        setRepeatCount(repeatCount);
        play();
        return true;
    }

    public void stopAnimation() {
        // Does nothing when not playing. In demotion mode stopOnly only clears the local flag, but
        // the cache is still freed on the inner view.
        if(isPlaying()) {
            stopOnly();
            freeCache();
        }
    }

    public boolean playAnimation(PAGFileInfo pagFileInfo) {
        return playAnimation(pagFileInfo, 1);
    }

    public boolean playAnimCycle(PAGFileInfo pagFileInfo) {
        return playAnimation(pagFileInfo, 0);
    }

    /**
     * Wraps a resource name in a PAGFileInfo, passing 0 as the constructor's second argument, and
     * plays it once.
     */
    public boolean playAnimation(String resName) {
        return playAnimation(new PAGFileInfo(resName, 0), 1);
    }

    public boolean playAnimCycle(String resName) {
        return playAnimation(new PAGFileInfo(resName, 0), 0);
    }

    public void setLoop(boolean loop) {
        // A repeat count of 0 is used for looping, the same value playAnimCycle passes; false
        // plays once.
        setRepeatCount(loop ? 0 : 1);
    }

    public void setSupportDemotion(boolean supportDemotion) {
        // Enabled only when requested and the device counts as a low phone. It must be set before
        // play, because play and stopOnly read it at call time.
        mDemotion = supportDemotion && LowPhoneManager.isLowPhone();
    }

    @Override
    public void play() {
        if (mPAGFileInfo != null) {
            LogUtils.logDebug(TAG, "play " + hashCode() + " " + mPAGFileInfo.toString());
        }
        // Demotion path: rewinding to 0 and flushing renders the first frame as a still image. For
        // example, playAnimation(info, 1) on a low phone sets the file, rewinds, sets repeat 1,
        // then shows frame 0, and isPlaying stays true until stopOnly runs.
        if (mDemotion) {
            mIsDemotionPlaying = true;
            setProgress(0);
            flush();
        } else if (mPAGView != null) {
            mPAGView.play();
        }
    }

    @Deprecated
    @Override
    public void stop() {
        // In debug builds any call fails fast with a RuntimeException; otherwise it behaves like
        // stopOnly.
        if (DebugConfig.isDebugEnabled()) {
            throw new RuntimeException("方法已经废弃");
        }
        stopOnly();
    }

    private void stopOnly() {
        if (mDemotion) {
            mIsDemotionPlaying = false;
        } else if (mPAGView != null) {
            mPAGView.stop();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ScreenReceiverRegistry.getInstance().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ScreenReceiverRegistry.getInstance().unregister(this);
    }

    @Override
    public void onScreenOff() {
        // Only a visible view is remembered, so a view hidden before the screen went off is not
        // shown again.
        if (getVisibility() == VISIBLE) {
            mSaveVisibleState = true;
        }
    }

    @Override
    public void onScreenOn() {
        // If the view is still visible, the visibility change is re-dispatched to itself so the
        // view can react as if it had just been shown. If it was hidden meanwhile, it is made
        // visible again. The flag is cleared either way.
        if (mSaveVisibleState) {
            if (getVisibility() == VISIBLE) {
                dispatchVisibilityChanged(this, getVisibility());
            } else {
                setVisibility(VISIBLE);
            }
        }
        mSaveVisibleState = false;
    }

    public void setFileInfo(PAGFileInfo info) {
        if (info == null) {
            LogUtils.logInfoFormat(TAG, "setFileInfo: info=null");
            return;
        }
        // Returns early only when the info matches the current one and that one already carries a
        // loaded file, which avoids reloading the same animation on every playAnimation call.
        boolean same = PAGFileInfo.isSame(info, mPAGFileInfo);
        if (same && PAGFileInfo.hasPagFile(mPAGFileInfo)) {
            LogUtils.logInfoFormat(TAG, "setFileInfo: info=" + info + ", mPAGFileInfo=" + mPAGFileInfo);
            return;
        }

        // The static fallback receives the source info so it can show its image.
        if (mStaticPAGView != null) {
            mStaticPAGView.setSourceInfo(info);
        }

        mPAGFileInfo = info;
        // The loaded file is stored on the info and also pushed to the inner view, so both refer
        // to the same IPAGFile.
        IPAGFile pagFile = PAGUtil.loadPAGFile(info.path, info.fromAssets);
        mPAGFileInfo.setFile(pagFile);
        NullSafe.ifPresent(mPAGView, v -> v.setFile(pagFile));
    }

    @Override
    public void setRepeatCount(int repeatCount) {
        if (mPAGView != null) {
            mPAGView.setRepeatCount(repeatCount);
        }
    }

    @Override
    public void addListener(Animator.AnimatorListener listener) {
        if (mPAGView != null) {
            mPAGView.addListener(listener);
        }
    }

    @Override
    public void removeListener(Animator.AnimatorListener listener) {
        if (mPAGView != null) {
            mPAGView.removeListener(listener);
        }
    }

    @Override
    public long duration() {
        return mPAGView != null ? mPAGView.duration() : 0;
    }

    @Override
    public IPAGFile getFile() {
        return mPAGView != null ? mPAGView.getFile() : null;
    }

    @Override
    public void setFile(IPAGFile file) {
        // Drops the file cached on the current info before the inner view gets the new one, so the
        // info no longer holds a file the view is not showing, and the early return in setFileInfo
        // depends on it again.
        NullSafe.ifPresent(mPAGFileInfo, i -> i.setFile((IPAGFile) null));
        if (mPAGView != null) {
            mPAGView.setFile(file);
        }
    }

    @Override
    public boolean cacheEnabled() {
        return mPAGView != null && mPAGView.cacheEnabled();
    }

    @Override
    public void setCacheEnabled(boolean enable) {
        if (mPAGView != null) {
            mPAGView.setCacheEnabled(enable);
        }
    }

    @Override
    public void freeCache() {
        if (mPAGView != null) {
            mPAGView.freeCache();
        }
    }

    @Override
    public float cacheScale() {
        return mPAGView != null ? mPAGView.cacheScale() : 0;
    }

    @Override
    public void setCacheScale(float value) {
        if (mPAGView != null) {
            mPAGView.setCacheScale(value);
        }
    }

    @Override
    public float maxFrameRate() {
        return mPAGView != null ? mPAGView.maxFrameRate() : 0;
    }

    @Override
    public void setMaxFrameRate(float value) {
        if (mPAGView != null) {
            mPAGView.setMaxFrameRate(value);
        }
    }

    @Override
    public int scaleMode() {
        return mPAGView != null ? mPAGView.scaleMode() : 0;
    }

    @Override
    public void setScaleMode(int value) {
        if (mPAGView != null) {
            mPAGView.setScaleMode(value);
        }
    }

    @Override
    public Matrix matrix() {
        return mPAGView != null ? mPAGView.matrix() : null;
    }

    @Override
    public void setMatrix(Matrix matrix) {
        if (mPAGView != null) {
            mPAGView.setMatrix(matrix);
        }
    }

    @Override
    public void setTextData(int layerIndex, IPAGText textData) {
        if (mPAGView != null) {
            mPAGView.setTextData(layerIndex, textData);
        }
    }

    @Override
    public void replaceImage(int editableIndex, IPAGImage image) {
        if (mPAGView != null) {
            mPAGView.replaceImage(editableIndex, image);
        }
    }

    @Override
    public double getProgress() {
        return mPAGView != null ? mPAGView.getProgress() : 0;
    }

    @Override
    public void setProgress(double percent) {
        if (mPAGView != null) {
            mPAGView.setProgress(percent);
        }
    }

    @Override
    public boolean flush() {
        return mPAGView != null && mPAGView.flush();
    }

    @Override
    public boolean isPlaying() {
        // In demotion mode the inner view is never started, so the local flag is the only record
        // of playback.
        return mDemotion ? mIsDemotionPlaying : mPAGView != null && mPAGView.isPlaying();
    }

    @Override
    public View getBaseView() {
        return mPAGView != null ? mPAGView.getBaseView() : null;
    }

    @Override
    public void setSurfaceTextureListener(TextureView.SurfaceTextureListener surfaceTextureListener) {
        if (mPAGView != null) {
            mPAGView.setSurfaceTextureListener(surfaceTextureListener);
        }
    }

}
