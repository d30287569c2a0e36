/*
 * Shows a looping loading animation with a progress readout while a presenter downloads a
 * template, and switches to an error tips view when the download cannot run. onCreate binds the
 * views, builds a DownloadPresenterImpl around this activity, hands it the launch intent and runs
 * checkAndDownload. The DownloadView methods (onLoading, showProgress, showError, onFailure,
 * onUnavailable) are the side the presenter was given, and each one either updates the views or
 * closes the page. Every exit goes through finish, which first marks the presenter as finished.
 */
package com.tencent.firevideo.modules.publish.home.download;

import com.tencent.firevideo.common.component.Toast.ToastHelper;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.activity.CommonActivity;
import com.tencent.firevideo.common.component.dialog.CommonDialog;
import com.tencent.firevideo.common.global.settings.DownloadSettings;
import com.tencent.firevideo.common.utils.PagUtils;
import com.tencent.firevideo.common.utils.Logger;
import com.tencent.firevideo.common.utils.resource.ResourceUtils;
import com.tencent.firevideo.library.view.player.DINAlternateBoldTextView;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.pag.view.TxPAGView;
import com.tencent.firevideo.modules.view.tipsview.CommonTipsView;
import com.tencent.qqlive.utils.AppNetworkUtils;

import com.tencent.firevideo.plugin.pag.IPAGFile;

/**
 * 文件下载页面
 */
public class TemplateDownloadActivity extends CommonActivity implements DownloadContract.DownloadView{

    @BindView(R.id.jp)
    TxPAGView mPagView;

    @BindView(R.id.jq)
    TextView mLoadingTv;

    @BindView(R.id.jr)
    DINAlternateBoldTextView mProgressTv;

    @BindView(R.id.js)
    CommonTipsView mTipsView;

    /**
     * Loaded on the first showLoading and reused for every later play of the animation.
     */
    private IPAGFile pagFile;

    private DownloadContract.DownloadPresenter presenter;

    /**
     * Non-null only while the mobile-data prompt exists; every way of closing it nulls the field
     * so onBackPressed can tell whether one is open.
     */
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.template_download);
        ButterKnife.bind(this);
        initPresenter();
    }

    private void initPresenter() {
        presenter = new DownloadPresenterImpl(this);
        presenter.parseIntent(getIntent());
        checkAndDownload();
    }


    /**
     * Picks one of three paths, and retry runs it again. With no connection the error view shows
     * code -800 straight away. On a mobile network with mobile download not yet allowed, a prompt
     * is built inside the posted runnable, so the dialog field is set only when that runnable
     * runs. Otherwise the download starts immediately.
     */
    private void checkAndDownload() {
        if (!AppNetworkUtils.isConnected(FireApplication.getAppContext())) {
            // 无网络时直接显示错误
            showError(-800);
        } else if (!DownloadSettings.getInstance().isMobileDownloadAllowed()
                && AppNetworkUtils.isMobileNetwork(FireApplication.getAppContext())) {
            FireApplication.post(()-> {
                dialog = new CommonDialog.Builder(this)
                        .setMessage(R.string.template_download_failed)
                        .setButton(DialogInterface.BUTTON_POSITIVE, R.string.template_download_retry, (dialog1, which) -> {
                            // Accepting stores the permission, so later checks on a mobile network
                            // go straight to startDownload without asking again.
                            DownloadSettings.getInstance().setMobileDownloadAllowed(true);
                            presenter.startDownload();
                            dialog.dismiss();
                            dialog = null;
                        }).setButton(DialogInterface.BUTTON_NEGATIVE, R.string.dn, (dialog2, which1) -> {
                            // Declining stores the refusal and closes the page.
                            DownloadSettings.getInstance().setMobileDownloadAllowed(false);
                            dialog.dismiss();
                            dialog = null;
                            finish();
                        }).setCancelable(true)
                        .setOnCancelListener(dialogI -> {
                            dialog.dismiss();
                            dialog = null;
                            finish();
                        }).create();
                dialog.show();
            });

        } else {
            presenter.startDownload();
        }
    }

    /**
     * Dismisses any open prompt first and always finishes, so one back press leaves the page
     * rather than only closing the dialog.
     */
    @Override
    public void onBackPressed() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        finish();
    }

    @Override
    public void onLoading() {
        showLoading();
    }

    /**
     * The presenter is told it is finished before the activity finishes, so it can see the page is
     * closing.
     */
    @Override
    public void finish() {
        presenter.setFinished(true);
        super.finish();
    }

    /**
     * Playback starts only when the animation is not already playing, so repeated progress updates
     * do not restart it.
     */
    private void showLoading() {
        if (pagFile == null) {
            pagFile = PagUtils.load("template_loading.pag", true);
        }
        if (!mPagView.isPlaying()) {
            PagUtils.play(mPagView, pagFile);
        }
        mPagView.setVisibility(View.VISIBLE);
        mLoadingTv.setVisibility(View.VISIBLE);
        mProgressTv.setVisibility(View.VISIBLE);
        mTipsView.setVisibility(View.GONE);
    }

    @Override
    public void showProgress(int progress) {
        showLoading();
        // The integer progress is the format argument of the R.string.en resource.
        mProgressTv.setText(ResourceUtils.getString(R.string.en, progress));
    }

    @Override
    public void onFailure() {
        // The toast appears only when the presenter reports it could not recover; the page closes
        // either way.
        if (!presenter.tryRecover(this)) {
            ToastHelper.show(R.string.q3);
        }
        finish();
    }

    /**
     * Stops and hides the loading views and shows the tips view with the code. Tapping the tips
     * view calls retry.
     */
    @Override
    public void showError(int errorCode) {
        if (mPagView.isPlaying()) {
            PagUtils.stop(mPagView);
        }
        mPagView.setVisibility(View.GONE);
        mLoadingTv.setVisibility(View.GONE);
        mProgressTv.setVisibility(View.GONE);
        mTipsView.setVisibility(View.VISIBLE);
        mTipsView.showErrorCode(errorCode);
        Logger.i("TemplateDownloadActivity","download error is :" + errorCode);
    }

    @Override
    public void onUnavailable() {
        ToastHelper.show(R.string.template_invalid);
        finish();
    }

    @OnClick(R.id.js)
    public void retry(){
        checkAndDownload();
    }

    @OnClick(R.id.jo)
    public void close(){
        // The download is cancelled before the page finishes, so closing does not leave it
        // running.
        presenter.cancel();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPagView.isPlaying()) {
            PagUtils.stop(mPagView);
        }
        // Released after the animation is stopped, as the last step of teardown.
        presenter.release();
    }

    @Override
    public String getPageId() {
        return "10003025";
    }

    @Override
    public boolean needReport() {
        return true;
    }

}
