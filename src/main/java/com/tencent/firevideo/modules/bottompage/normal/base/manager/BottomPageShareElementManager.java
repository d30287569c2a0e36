/*
 * Drives a postponed shared-element enter transition that uses a poster image over the player as
 * the shared view. initTransitionView finds the image view, gives it the vid as transition name
 * and sizes it from setTransitionSize, which must therefore be called first. startTransition
 * installs a callback that publishes mapped shared elements through sharedElementData and then
 * loads the poster. The first of the load callback or a 400 ms timeout starts the postponed
 * transition, once, and 400 ms later TransitionEndTask publishes a TransitionResult through
 * transitionEndData. onDestroy removes the pending runnables.
 */
package com.tencent.firevideo.modules.bottompage.normal.base.manager;

import android.arch.lifecycle.DefaultLifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.SharedElementCallback;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.bottompage.normal.base.shareelement.TransitionImageView;
import com.tencent.firevideo.modules.bottompage.normal.base.television.TelevisionBoardUtils;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;

import java.util.List;
import java.util.Map;

public class BottomPageShareElementManager implements DefaultLifecycleObserver {
    private static final String TAG = "BottomPageShareElementManager";
    //封面阴影加载超时的Runnable
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            //如果封面显示超时没有加载完成，加载默认图封面阴影
            LogUtils.logInfoFormat(TAG, "Transition time out,use default res!");
            //加载默认的图片
            transitionView.setImageResource(R.drawable.ep);
            // Passing true here makes the later TransitionResult report transitionSucceeded as
            // true; the load callbacks pass false.
            startPostponedTransition(activity, true);
        }
    };
    //图片容器宽高和margintop
    private int transitionHeight;
    private int transitionTopMargin = 0;
    private FragmentActivity activity;
    //封面阴影容器
    private RelativeLayout transitionContainer;
    //封面阴影ImageView
    private TransitionImageView transitionView;
    /**
     * The single pending end task; each started transition replaces it, and onDestroy removes it.
     */
    private Runnable endTask;
    private MutableLiveData<TransitionResult> transitionEndData = new MutableLiveData<>();

    private MutableLiveData<SharedElementData> sharedElementData = new MutableLiveData<>();
    //封面阴影加载超时或者Glide加载完成，就可以进行转场transition动画了。该标志确保只执行一次转场动画的函数。
    private boolean isTransitionStarted = false;

    public LiveData<TransitionResult> getTransitionEndData() {
        return transitionEndData;
    }

    public LiveData<SharedElementData> getSharedElementData() {
        return sharedElementData;
    }

    public RelativeLayout getTransitionContainer() {
        return transitionContainer;
    }

    public void hideTransitionContainer() {
        if (transitionContainer != null) {
            transitionContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 设置封面专区共享元素图片的宽高和margintop
     *
     * @param transitionHeight
     * @param transitionTopMargin
     */
    public void setTransitionSize(int transitionHeight, int transitionTopMargin) {
        this.transitionHeight = transitionHeight;
        this.transitionTopMargin = transitionTopMargin;
    }

    /**
     * 初始化封面阴影ImageView，设置TransitionName并设置宽高和margintop
     *
     * @param container 播放器的容器
     * @param board     播放器数据
     */
    public void initTransitionView(ViewGroup container, TelevisionBoard board) {
        //取vid作为transitionName，如果有TvTypeFlag，就说明没有转场动画，应该返回了。
        if (TelevisionBoardUtils.hasTvTypeFlag(board)) {
            // With the flag, transitionView stays unset; startTransition returns for the same flag
            // before touching it.
            return;
        }
        // A missing or empty vid falls back to the empty string as transition name.
        String vid = (board == null || board.videoData == null || board.videoData.vid == null || board.videoData.vid.length() <= 0) ? "" : board.videoData.vid;
        LogUtils.logInfoFormat(TAG, "initTransitionView");
        // The container must hold views nc and nb, or the calls below dereference null.
        transitionView = container.findViewById(R.id.nc);
        transitionContainer = container.findViewById(R.id.nb);
        transitionContainer.setVisibility(View.VISIBLE);
        //这里设置View的transitionName动画转场动画需要共享元素的名字，通过该名字关联共享元素。
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setTransitionName exists only from API 21, so older devices get no name.
            transitionView.setTransitionName(vid);
        }
        //设置宽高和margintop
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, transitionHeight);
        layoutParams.topMargin = transitionTopMargin;
        transitionView.setLayoutParams(layoutParams);
    }


    /**
     * 将顶部封面阴影作为共享元素，执行封面阴影过渡到播放器封面的转场动画
     *
     * @param activity 上下文
     * @param board    播放器数据
     */
    public void startTransition(FragmentActivity activity, TelevisionBoard board) {
        this.activity = activity;
        if (activity != null) {
            //设置共享元素转换的回调
            activity.setEnterSharedElementCallback(new SharedElementCallback() {
                @Override
                public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                    super.onMapSharedElements(names, sharedElements);
                    // Each mapping pass publishes a new value; LiveData.setValue must run on the
                    // main thread.
                    sharedElementData.setValue(new SharedElementData(names, sharedElements));
                }

                @Override
                public void onSharedElementStart(List<String> sharedElementNames, List<View> sharedElements, List<View> sharedElementSnapshots) {
                    super.onSharedElementStart(sharedElementNames, sharedElements, sharedElementSnapshots);
                }

                @Override
                public void onSharedElementEnd(List<String> sharedElementNames, List<View> sharedElements, List<View> sharedElementSnapshots) {
                    // Only logs; super is not called here.
                    LogUtils.logInfoFormat(TAG, "onSharedElementEnd");
                }
            });
        }
        //有TvTypeFlag时没有转场动画，这里结束掉ActivityTransition
        if (TelevisionBoardUtils.hasTvTypeFlag(board)) {
            // With the flag, the transition starts at once and no timeout is posted.
            startPostponedTransition(activity, false);
            return;
        }
        String posterUrl;
        // board.poster must be non-null past the flag check; the gif url is preferred, and the
        // image url is used when the gif url is empty.
        String gifUrl = board.poster.gifUrl;
        if (MiscUtils.isEmpty(gifUrl)) {
            posterUrl = board.poster.imageUrl;
        } else {
            posterUrl = gifUrl;
        }
        // The timeout is posted before loadImage, so a Glide callback that runs inside loadImage
        // (a poster already in the memory cache) still cancels it in startPostponedTransition.
        FireApplication.postToMainThreadDelayed(timeoutRunnable, 400);
        //加载图片显示阴影
        transitionView.loadImage(posterUrl, new RequestListener() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                // A failed load starts the transition at once instead of waiting for the timeout.
                startPostponedTransition(activity, false);
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                // The cast assumes the loaded resource is a Drawable.
                return handleResourceReady((Drawable) resource, model, target, dataSource, isFirstResource);
            }

            public boolean handleResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Returning false in both callbacks lets Glide go on to deliver the result to the
                // target as usual.
                startPostponedTransition(activity, false);
                return false;
            }
        });
    }

    private void startPostponedTransition(FragmentActivity activity, boolean isTimeout) {
        //这个函数被最多调用2次，1次是glide加载完成回调里，1次是超时之后。但是整个流程只是执行一次的，为了确保执行一次用该标志来控制。
        if (!isTransitionStarted) {
            isTransitionStarted = true;
            FireApplication.removeFromMainThread(timeoutRunnable);
            FireApplication.removeFromMainThread(endTask);
            // success is taken from isTimeout, so only the timeout path yields true.
            endTask = new TransitionEndTask(isTimeout);
            FireApplication.postToMainThreadDelayed(endTask, 400);
            // A null activity skips the resume call, but the end task is still posted.
            if (activity != null) {
                //开启延时执行的进场动画
                activity.supportStartPostponedEnterTransition();
                LogUtils.logInfoFormat(TAG, "supportStartPostponedEnterTransition");
            }
        }
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // Removes both pending tasks so neither touches the view or the LiveData after the owner
        // is destroyed; isTransitionStarted stays set.
        FireApplication.removeFromMainThread(endTask);
        FireApplication.removeFromMainThread(timeoutRunnable);
    }

    /**
     * Payload of transitionEndData: the success flag and the poster view, so observers can act on
     * that view.
     */
    public class TransitionResult {
        public boolean transitionSucceeded;
        public TransitionImageView imageView;

        TransitionResult(boolean transitionSucceeded, TransitionImageView imageView) {
            this.transitionSucceeded = transitionSucceeded;
            this.imageView = imageView;
        }
    }

    /**
     * Payload of sharedElementData, holding the names and views from one onMapSharedElements pass,
     * stored as passed rather than copied.
     */
    public class SharedElementData {
        public List<String> sharedElementNames;
        public Map<String, View> sharedElementViews;

        SharedElementData(List<String> sharedElementNames, Map<String, View> sharedElementViews) {
            this.sharedElementNames = sharedElementNames;
            this.sharedElementViews = sharedElementViews;
        }
    }


    /**
     * Posted 400 ms after the transition starts; it publishes whatever transitionView is at run
     * time.
     */
    private class TransitionEndTask implements Runnable {

        private boolean success;

        TransitionEndTask(boolean success) {
            this.success = success;
        }

        @Override
        public void run() {
            LogUtils.logInfoFormat(TAG, "Transition end!");
            transitionEndData.setValue(new TransitionResult(success, transitionView));
        }
    }
}
