/*
 * Shows a full-screen egg overlay that plays a PAG animation described by a ShowEgg route URL.
 * prefetchEgg parses the URL and downloads the PAG file into a local cache named after the URL's
 * last path segment. On success it calls showEgg, which adds EggFragment to the top activity at
 * once if the PAG plugin is ready, or after the plugin finishes loading. playEggAnimation, given
 * the URL and a fragment, sizes and places a TxPAGView in the fragment's root and drives its
 * progress with a linear 0-to-1 animator. The fragment is removed when the animation ends, when
 * the overlay is tapped, or at once if data, view or file is missing.
 */
package com.tencent.firevideo.modules.fullegg;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.device.AppUtils2;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.launch.init.task.DownloadHelper;
import com.tencent.firevideo.modules.pag.PAGPluginHelper;
import com.tencent.firevideo.modules.pag.PAGUtil;
import com.tencent.firevideo.modules.pag.view.TxPAGView;
import com.tencent.firevideo.modules.plugin.PluginManager2;
import com.tencent.firevideo.plugin.pag.IPAGFile;
import com.tencent.qqlive.action.lifecycle.ActivityListManager;
import com.tencent.qqlive.download.core.DownloadListenerAdapter;

import java.io.File;
import java.util.HashMap;

public class FullEggPAGManager {

    /**
     * Cache folder for downloaded PAG files; prefetchEgg writes into it and playEggAnimation reads
     * from it through localPagPath, so a file is found only if it was downloaded under the same
     * pagUrl.
     */
    private static final String baseDir = PAGUtil.getCacheDir() + "/videoRich/";

    private static PluginManager2.LoadCallback pendingCallback; // PAG插件未就绪时等待加载完成的回调
    /**
     * Entry point after a successful download; the plugin readiness check happens in showOrDefer.
     */
    static void showEgg(String url) {
        showOrDefer(url);
    }

    /**
     * Reached only once the PAG plugin has loaded, so it attaches the fragment without checking
     * readiness again.
     */
    static void showEggAfterLoad(String url) {
       attachEggFragment(url);
    }

    /**
     * Parses first, so a URL that is not a ShowEgg route, or lacks pagUrl, repeatCount or
     * position, starts no download. The overlay appears only from the success callback, so a
     * failed download shows nothing.
     */
    public static void prefetchEgg(String url) {
        final EggData data = parseEggData(url);
        if (data == null || data.pagUrl == null) {
            LogUtils.logDebug("FullEggPAGManager", "doAction return");
            return;
        }

        DownloadHelper.startDownload(data.pagUrl, localPagPath(data.pagUrl), null, new DownloadListenerAdapter() {
            @Override
            public void onSuccess(File file) {
                super.onSuccess(file);
                LogUtils.logDebug("FullEggPAGManager", "download success " + data.pagUrl);
                // Passes the original url rather than data because each later step parses the URL
                // again itself.
                showEgg(url);
            }

            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);
                LogUtils.logDebug("FullEggPAGManager", "download failed " + data.pagUrl);
            }
        });
    }

    /**
     * When the plugin isn't ready, the request is kept in pendingCallback and ensureInstalled is
     * asked to load it, and the egg is shown from EggLoadCallback.onLoadSucceed. A newer request
     * replaces the field, and if the load fails or is cancelled nothing is shown.
     */
    private static void showOrDefer(String url) {
        if (PAGPluginHelper.isPluginReady()) {
            attachEggFragment(url);
        } else {
            // wait for plugin ready
            pendingCallback = new EggLoadCallback(url);
            PAGPluginHelper.ensureInstalled(pendingCallback, true);
        }
    }

    /**
     * Carries the URL across the asynchronous plugin load; success shows the egg and clears
     * pendingCallback, while failure and cancel do nothing and leave the field as it was.
     */
    static class EggLoadCallback implements PluginManager2.LoadCallback {

        String url;

        EggLoadCallback(String url) {
            this.url = url;
        }
        @Override
        public void onLoadSucceed() {
            showEggAfterLoad(url);
            pendingCallback = null;
        }

        @Override
        public void onLoadFailed() {
        }

        @Override
        public void onCancelled() {
        }
    }
    /**
     * Returns null unless the route path is exactly "ShowEgg" and the query parses. repeatCount
     * and position go through Integer.valueOf, so a missing or non-numeric value throws and the
     * catch turns the whole parse into null; pagUrl and bgColor may be absent and stay null.
     */
    private static EggData parseEggData(String url) {
        try {
            String path = ActionManager.getRoutePath(url);
            if (!"ShowEgg".equals(path)) {
                LogUtils.logDebug("FullEggPAGManager", "getData error ：" + url);
                return null;
            }
            HashMap<String, String> stringHashMap = ActionManager.parseQuery(url);
            if (stringHashMap == null) {
                return null;
            }
            EggData data = new EggData();
            data.pagUrl = stringHashMap.get("pagUrl");
            data.repeatCount = Integer.valueOf(stringHashMap.get("repeatCount"));
            data.position = Integer.valueOf(stringHashMap.get("position"));
            data.bgColor = stringHashMap.get("bgColor");
            return data;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Keeps only the text after the last slash, e.g. ".../anim/egg.pag" becomes baseDir +
     * "egg.pag"; a URL with no slash is used whole because lastIndexOf returns -1. Two URLs ending
     * in the same file name share one cache file.
     */
    private static String localPagPath(String url) {
        return baseDir + url.substring(url.lastIndexOf("/") + 1);
    }

    /**
     * Shows nothing if there is no top activity or the app isn't in the foreground. The fragment
     * goes over android.R.id.content with a tag made distinct by its hash code, and the commit
     * allows state loss so committing after the activity has saved its state doesn't throw.
     */
    private static void attachEggFragment(String url) {
        FragmentActivity topActivity = ActivityListManager.getTopActivity();
        if (topActivity == null) {
            return;
        }
        if (!AppUtils2.isAppOnTop(topActivity)) {
            LogUtils.logDebug("FullEggPAGManager", "createFragment  !isAppOnForeground return");
            return;
        }

        FragmentManager supportFragmentManager = topActivity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();

        Bundle arguments = new Bundle();
        arguments.putString("actionUrl", url);

        Fragment fragment = Fragment.instantiate(FireApplication.getInstance(),
                EggFragment.class.getName(), arguments);
        fragmentTransaction.add(android.R.id.content, fragment, "FullEggFragment" + fragment.hashCode());

        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Returns the running animator so the caller can keep or cancel it. Returns null, after
     * removing the fragment, when the URL doesn't parse, the fragment has no view, or the PAG file
     * can't be loaded from the cache.
     */
    public static ValueAnimator playEggAnimation(String url, final Fragment fragment) {
        final EggData data = parseEggData(url);
        if (data == null) {
            removeFragment(fragment);
            return null;
        }

        ValueAnimator valueAnimator = ObjectAnimator.ofFloat(0f, 1f);
        final ViewGroup viewGroup = (ViewGroup) fragment.getView();
        if (viewGroup == null) {
            removeFragment(fragment);
            return null;
        }
        // Tapping anywhere on the overlay root dismisses it before the animation ends.
        viewGroup.setOnClickListener(new EggClickListener2(fragment));
        // Missing or unreadable bgColor gives a transparent background.
        viewGroup.setBackgroundColor(parseBgColor(data.bgColor));

        long start = System.currentTimeMillis();
        IPAGFile file = PAGUtil.loadPAGFile(localPagPath(data.pagUrl));
        final TxPAGView pagView = new TxPAGView(viewGroup.getContext());

        if (file == null) {
            removeFragment(fragment);
            return null;
        }
        // The file's width and height are divided by 3 with integer division and treated as dp,
        // e.g. 1080 becomes 360 before dipToPx converts it.
        int width = DensityUtils.dipToPx(FireApplication.getInstance(), file.width() / 3);
        int height = DensityUtils.dipToPx(FireApplication.getInstance(), file.height() / 3);
        ViewGroup.MarginLayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        ((FrameLayout.LayoutParams) layoutParams).gravity = gravityFromPosition(data.position);

        pagView.setFile(file);
        // Shows the first frame before the animator starts.
        pagView.setProgress(0.0);
        LogUtils.logDebug("FullEggPAGManager", "pagFile time :" + (System.currentTimeMillis() - start));
        // The file duration divided by 1000 becomes the animator duration in milliseconds, e.g.
        // 2,000,000 gives 2000 ms for one 0-to-1 pass.
        valueAnimator.setDuration(file.duration() / 1000L);
        valueAnimator.setInterpolator(new LinearInterpolator()); //匀速
        valueAnimator.setRepeatCount(Math.max(-1, data.repeatCount-1)); //重复次数为播放次数减1；repeatCount为0时无限循环
        // Each animator frame maps its 0-to-1 value straight to PAG progress and flushes so the
        // view redraws that frame.
        valueAnimator.addUpdateListener(animation -> {
            //动画的更新数值
            float Xvalue = (Float) animation.getAnimatedValue();
            pagView.setProgress(Xvalue);
            pagView.flush();
        });

        // On Android, cancelling an animator also calls onAnimationEnd, so cancelling removes the
        // fragment too; with repeats, this runs only after the last one.
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                dismissFragment(fragment);
            }
        });
        // The view is added only after the animator is fully set up, just before it starts.
        viewGroup.addView(pagView, layoutParams);
        valueAnimator.start();

        return valueAnimator;
    }

    /**
     * Called by EggClickListener2; the view argument is unused, and removal works the same as when
     * the animation ends.
     */
    final static void onEggClick(Fragment fragment, View view) {
        removeFragment(fragment);
    }

    /**
     * Does nothing for a fragment that isn't added or has no activity, so the click, animation-end
     * and error paths can all call it without their own checks. Like attachEggFragment, it commits
     * allowing state loss.
     */
    private static void removeFragment(Fragment fragment) {
        if (!fragment.isAdded()) {
            // 如果对象还没被添加过Fragment，则此时不能进行 dismiss操作
            return;
        }

        FragmentActivity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transition = fragmentManager.beginTransaction();
        // and remove the fragment.
        transition.remove(fragment);
        transition.commitAllowingStateLoss();
    }

    static void dismissFragment(Fragment fragment) {
       removeFragment(fragment);
    }

    /**
     * Color.parseColor throws on text it can't read; that case and an empty value both fall back
     * to fully transparent "#00000000", e.g. "#FF0000" gives opaque red while "reddish" gives
     * transparent.
     */
    private static int parseBgColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return Color.parseColor("#00000000");
        }
        int res;
        try {
            res = Color.parseColor(color);
        } catch (Exception e) {
            res = Color.parseColor("#00000000");
        }
        return res;
    }

    /**
     * Positions 0 to 7 go clockwise around the edges from top-left (0 top-left, 2 top-right, 4
     * bottom-right, 6 bottom-left, odd numbers the edge midpoints), 8 is the center, and any other
     * value falls back to top-left.
     */
    private static int gravityFromPosition(int position) {
        int gravity = Gravity.TOP|Gravity.START;
        switch (position) {
            case 0:
                gravity = Gravity.TOP|Gravity.START;
                break;
            case 1:
                gravity = Gravity.TOP|Gravity.CENTER_HORIZONTAL;
                break;
            case 2:
                gravity = Gravity.TOP|Gravity.END;
                break;
            case 3:
                gravity = Gravity.CENTER_VERTICAL|Gravity.END;
                break;
            case 4:
                gravity = Gravity.BOTTOM|Gravity.END;
                break;
            case 5:
                gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
                break;
            case 6:
                gravity = Gravity.BOTTOM|Gravity.START;
                break;
            case 7:
                gravity = Gravity.CENTER_VERTICAL|Gravity.START;
                break;
            case 8:
                gravity = Gravity.CENTER;
                break;
            default:
                gravity = Gravity.TOP|Gravity.START;
                break;
        }
        return gravity;
    }

    /**
     * Values from the ShowEgg query, built fresh on every parse and never cached.
     */
    private static class EggData {
        String pagUrl;
        int repeatCount;
        int position;
        String bgColor;
    }
}
