/*
 * Configures the pull-to-refresh library at launch by installing four hooks on RefreshConfig and
 * LayoutProviderRegistry. A bounds listener relays layout changes to ViewBoundsRegistry.
 * RefreshViewFactory builds the loading header and footer, and PageIdProvider supplies page
 * information. A log printer forwards debug, error and info messages to the matching LogUtils
 * calls.
 */
package com.tencent.firevideo.modules.launch.init.task;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.global.appinfo.CommonHelper;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.launch.init.BaseInitTask;
import com.tencent.firevideo.modules.player.attachable.exposure.ViewBoundsRegistry;
import com.tencent.firevideo.modules.view.LoadingPullHeader;
import com.tencent.firevideo.modules.view.NoMoreView;
import com.tencent.firevideo.modules.view.PullDownLoadingHeader;
import com.tencent.qqlive.action.lifecycle.CriticalPathLog;
import com.tencent.qqlive.pulltorefresh.RefreshConfig;
import com.tencent.qqlive.pulltorefresh.loading.LayoutProviderRegistry;
import com.tencent.qqlive.pulltorefresh.loading.LoadingLayout;
import com.tencent.qqlive.pulltorefresh.loading.LoadingLayoutProvider;

/**
 * 下拉刷新
 **/
public class PullToRefreshInitTask extends BaseInitTask {
    public PullToRefreshInitTask(int processes, int launchFlags) {
        super(processes, launchFlags);
    }

    @Override
    protected void execute() {
        RefreshConfig.setListener((view, left, top, right, bottom) -> {
            // Bounds go through only when width or height is non-zero: (10,20,10,20) is dropped,
            // while (0,0,0,5) is passed on because bottom differs from top.
            if (right != left || bottom != top) {
                ViewBoundsRegistry.notifyBoundsChanged(view, left, top, right, bottom);
            }
        });
        LayoutProviderRegistry.setProvider(new RefreshViewFactory());
        RefreshConfig.setPageProvider(new PageIdProvider());
        RefreshConfig.setLogPrinter(new RefreshConfig.LogPrinter() {
            @Override
            public void debug(String tag, String msg) {
                LogUtils.d(tag, msg);
            }

            @Override
            public void error(String tag, String msg) {
                LogUtils.e(tag, msg);
            }

            @Override
            public void info(String tag, String msg) {
                LogUtils.i(tag, msg);
            }
        });
    }

    /**
     * Inner class that builds new views each time the library asks. The header and footer use the
     * application context, and createHeaderView uses the context it is given.
     */
    private class RefreshViewFactory extends LoadingLayoutProvider {

        @Override
        public LoadingLayout getHeaderLayout() {
            PullDownLoadingHeader headerLayout = new PullDownLoadingHeader(FireApplication.getInstance());
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(AppUiUtils.getDimenPixelSize(R.dimen.cd),
                    AppUiUtils.getDimenPixelSize(R.dimen.ek));
            // The loading header is pinned to the top and centred horizontally, with width and
            // height taken from two dimension resources.
            lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            headerLayout.setLayoutParams(lp);
            return headerLayout;
        }

        @Override
        public LoadingLayout getFooterLayout() {
            LoadingPullHeader loadingLayout = new LoadingPullHeader(FireApplication.getInstance());
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(AppUiUtils.getDimenPixelSize(R.dimen.dc),
                    AppUiUtils.getDimenPixelSize(R.dimen.dc));
            // The footer is square, since both sides come from the same dimension resource, and it
            // is centred horizontally.
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            loadingLayout.setLayoutParams(lp);
            return loadingLayout;
        }

        @Override
        public View createHeaderView(Context context) {
            return new NoMoreView(context);
        }
    }

    /**
     * onPageEnter shows the network-error prompt through CommonHelper, and getPageId reports the
     * current page id from CriticalPathLog.
     */
    private static class PageIdProvider implements RefreshConfig.PageInfoProvider {

        @Override
        public void onPageEnter() {
            CommonHelper.showNetworkError();
        }

        @Override
        public String getPageId() {
            return CriticalPathLog.getPageId();
        }
    }
}
