/*
 * Drives the cache-clear row in settings. Construction fills the row's text and starts an
 * asynchronous cache-size query. The clearing flag stays set until the size arrives, and a tap in
 * that window only reports the action. Otherwise a tap asks SystemCacheManager to clear and shows
 * a lazily built loading dialog. When clearing completes, the dialog is dismissed, the size is
 * shown as zero and a toast is raised. Both callbacks reach the controller through
 * WeakObjectHolder and do nothing once getObject yields nothing.
 */
package com.tencent.firevideo.modules.setting.controller;

import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.component.dialog.LoadingDialogFragment;
import com.tencent.firevideo.common.global.manager.SystemCacheManager;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.file.FileUtil;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.common.utils.helper.WeakObjectHolder;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.setting.view.SettingTextItemView;

/**
 * 缓存清理
 */
public class CacheClearController extends ClickableController<SettingTextItemView> {
    /**
     * True only while a size query is outstanding; it does not cover a clear in progress.
     */
    private boolean clearing = false;
    private LoadingDialogFragment clearDialog;

    public CacheClearController(SettingTextItemView targetView) {
        super(targetView);
        init(targetView);
    }

    private void init(SettingTextItemView view) {
        String title = MiscUtils.getStringSafe(R.string.be);
        view.setInfo(title);
        registerListener();
        view.setDesc(FireApplication.getInstance().getString(R.string.bs));
        view.setIcon("", -1);
        view.hideAllRedDots();
        ReportUtil2.reportElementId(view, "cache_clear");
    }

    private void registerListener() {
        // Repeat calls made while a query is pending are dropped, so only one size request runs at
        // a time.
        if (clearing) {
            return;
        }

        this.clearing = true;
        SystemCacheManager.getInstance().getCacheSize(new CacheSizeCallback(this));
    }

    void onCacheSizeChanged(long size) {
        setCacheSize(size);
        // Resetting the flag here is what lets taps start a clear after construction.
        this.clearing = false;
    }

    void onClearFinished() {
        if (null != clearDialog) {
            clearDialog.dismiss();
        }
        // Shows zero directly instead of querying the size again after the clear.
        setCacheSize(0L);
        ToastHelper.showTextRes(R.string.br);
    }

    private void setCacheSize(long size) {
        view.setInfo(FileUtil.formatSize(size));
    }

    private void showClearDialog() {
        if (clearing) {
            return;
        }

        SystemCacheManager.getInstance().clearCache(new ClearFinishCallback(this));
        // The clear request is sent before the dialog is shown, and onClearFinished dismisses the
        // dialog.
        getDialog().show(getActivity());
    }

    @Override
    public void handleClick(View v) {
        showClearDialog();
        // The action is reported on every tap, including taps that showClearDialog skips.
        ActionReporter.reportUserAction(
                UserActionParamBuilder.create()
                        .area("2")
                        .bigPosition("4")
                        .actionId(100101)
                        .type(1));
    }

    private LoadingDialogFragment getDialog() {
        // Built once on first use and reused for later clears.
        if (clearDialog == null) {
            clearDialog = LoadingDialogFragment.newBuilder(getActivity())
                    .setTitle(MiscUtils.getStringSafe(R.string.bt))
                    .create();
        }
        return clearDialog;
    }

    private static class ClearFinishCallback extends WeakObjectHolder<CacheClearController>
            implements SystemCacheManager.ClearCallback {
        ClearFinishCallback(CacheClearController object) {
            super(object);
        }

        @Override
        public void onCleared() {
            NullSafe.ifPresent(getObject(), CacheClearController::onClearFinished);
        }
    }

    private static class CacheSizeCallback extends WeakObjectHolder<CacheClearController>
            implements SystemCacheManager.SizeCallback {

        CacheSizeCallback(CacheClearController object) {
            super(object);
        }

        @Override
        public void onSizeResult(final long size) {
            NullSafe.ifPresent(getObject(), controller -> controller.onCacheSizeChanged(size));
        }
    }
}
