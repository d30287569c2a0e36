/*
 * Full-screen upgrade prompt. Construction inflates the layout, loads two images, pushes the back
 * button below the status bar and registers the view with the UpdateManager singleton for state
 * changes. Each click goes from onClick through ClickDispatcher into handleClick, which routes by
 * view id: the back button to the UpgradeListener, the update button to startUpgrade. startUpgrade
 * shows a toast instead of acting while an install is ready or a download is active, and otherwise
 * asks for a background update check.
 */
package com.tencent.firevideo.modules.view.tipsview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.global.listener.ClickDispatcher;
import com.tencent.firevideo.common.global.listener.HandledClickListener;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.imagelib.view.TXImageViewBuilder;
import com.tencent.firevideo.modules.update.base.UpdateManager;

/**
 * 升级提示视图
 */
public class YooUpgradeView extends FrameLayout implements HandledClickListener, UpdateManager.StateListener {
    private View backButton;

    private UpdateManager updateManager;

    public YooUpgradeView(Context context) {
        super(context);
        initViews(context);
    }

    public YooUpgradeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public YooUpgradeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.nm, this);
        TXImageView bgView = (TXImageView) findViewById(R.id.afk);
        bgView.updateImageView("http://images.example/imongo/0/app_bg.png/0", new ColorDrawable(0xFF000000));

        TXImageView imgView = (TXImageView) findViewById(R.id.afm);
        TXImageViewBuilder imageViewBuilder = new TXImageViewBuilder();
        imageViewBuilder.url("https://photos.example/app_img/0/d5a986c57141dff2f79ce64d3ef90bb4/0").build(imgView);

        View updateButton = findViewById(R.id.afn);
        updateButton.setOnClickListener(this);

        backButton = findViewById(R.id.afl);
        MarginLayoutParams params = (MarginLayoutParams) backButton.getLayoutParams();
        // Status bar height plus 5 dp; e.g. a 72 px bar on a 3x screen gives 72 + 15 = 87 px.
        params.topMargin = AppUiUtils.getStatusBarHeight() + DensityUtils.dipToPx(getContext(), 5);
        backButton.setOnClickListener(this);

        // A clickable root consumes touches so they don't reach views underneath.
        setClickable(true);
        updateManager = UpdateManager.getInstance();
        updateManager.addListener(this);
    }

    public void setListener(UpgradeListener listener) {
        this.listener = listener;
    }

    public void setBackVisible(boolean visible) {
        AppUiUtils.setVisible(backButton, visible);
    }

    private UpgradeListener listener;

    public interface UpgradeListener {
        void onBackClicked(YooUpgradeView upgradeView);
    }

    @Override
    public void handleClick(View view) {
        switch (view.getId()) {
            case R.id.afl:
                // Back clicks are dropped when no listener is set; any other id is ignored.
                NullSafe.ifPresent(listener, (l) -> l.onBackClicked(this));
                break;
            case R.id.afn:
                startUpgrade();
                break;
        }
    }

    private void startUpgrade() {
        // Checks run in this order, so an install-ready state wins over an active download.
        if (updateManager.isReadyToInstall()) {
            ToastHelper.show(MiscUtils.getStringSafe(R.string.nh));
            return;
        }

        if (updateManager.isDownloadStateActive()) {
            ToastHelper.show(MiscUtils.getStringSafe(R.string.nf));
            return;
        }

        // If a download is running but not reported as active, the click does nothing.
        if (!updateManager.isDownloading()) {
            updateManager.checkUpdateInBackground(true);
        }
    }

    @Override
    public void onStateChanged(int state) {
        // Only state 2 shows a toast; all other states are ignored.
        if (state == 2) {
            ToastHelper.show(MiscUtils.getStringSafe(R.string.h_));
        }
    }

    @Override
    public void onClick(View v) {
        // Routed through ClickDispatcher to handleClick, then reported to VideoReportAgent.
        ClickDispatcher.dispatch(this, v);
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(v);
    }
}
