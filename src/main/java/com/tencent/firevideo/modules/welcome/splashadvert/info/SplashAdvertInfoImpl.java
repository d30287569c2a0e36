/*
 * Supplies the host-side pieces the splash advert plugin asks for: handling an ad's action URL and
 * building the logo and skip views. doAction routes the URL through ActionManager from the current
 * top activity. The logo is placed in a strip anchored to the bottom, whose height scales with the
 * screen's short side.
 */
package com.tencent.firevideo.modules.welcome.splashadvert.info;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.teenager.mode.TeenagerModeManager;
import com.tencent.firevideo.plugin.splashadvert.ISplashAdvertPlugin;
import com.tencent.qqlive.action.lifecycle.ActivityListManager;

public class SplashAdvertInfoImpl implements ISplashAdvertPlugin.SplashAdvertInfo {

    @Override
    public boolean doAction(String actionUrl, boolean checkRoute) {
        //防沉迷开启时，不能跳转
        if (TeenagerModeManager.getInstance().isModeEnabled()) {
            // Returns true so the plugin treats the click as handled, even though the URL is not
            // followed.
            TeenagerModeManager.getInstance().openChannelPage(ActivityListManager.getTopActivity());
            ToastHelper.showToast(R.string.m6);
            return true;
        }
        // With checkRoute, only URLs that ActionManager can resolve are followed, and false
        // reports an unknown route. Without it, the jump is always attempted and true is returned.
        if (checkRoute) {
            if (ActionManager.getRoutePath(actionUrl) != null) {
                ActionManager.jump(actionUrl, ActivityListManager.getTopActivity());
                return true;
            } else {
                return false;
            }
        } else {
            ActionManager.jump(actionUrl, ActivityListManager.getTopActivity());
            return true;
        }
    }

    @Override
    public View getLogoView() {
        RelativeLayout logoContainer = new RelativeLayout(FireApplication.getInstance());
        ImageView view = new ImageView(FireApplication.getInstance());
        view.setImageResource(R.drawable.n_);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        view.setAdjustViewBounds(true);
        // Full width with wrap-content height. With adjustViewBounds the image height follows its
        // aspect ratio, and the container centers it.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        param.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        logoContainer.addView(view, param);
        return logoContainer;
    }

    /**
     * Logo区域高度为屏幕短边的330/1080，贴底显示
     */
    @Override
    public FrameLayout.LayoutParams getLogoLayoutParams() {
        double screenWidth = 0;
        WindowManager wm = (WindowManager) FireApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Display d = wm.getDefaultDisplay();
            if (d != null) {
                Point p = new Point();
                d.getRealSize(p);
                // The shorter side gives the same result in portrait and landscape. For example, a
                // 1080x2340 display gives 1080 and a height of 330, and a 720x1600 display gives
                // 220.
                screenWidth = Math.min(p.x, p.y);
                if (screenWidth < 0) {
                    screenWidth = 0;
                }
            }
        }

        // If no window manager or display is available the width stays 0, so the logo area gets
        // zero height.
        FrameLayout.LayoutParams logoContainerLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) ((double) screenWidth * 330d / 1080d));
        logoContainerLp.gravity = Gravity.BOTTOM;
        return logoContainerLp;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getSkipView() {
        // Inflated with no parent, so the root's layout attributes in the XML are not applied
        // until the plugin adds the view with its own parameters.
        return LayoutInflater.from(FireApplication.getInstance()).inflate(R.layout.iu, null);
    }
}
