/*
 * Full-screen upgrade overlay that inflates its layout, loads a background image, and wires an
 * upgrade button and a back button as click targets. At construction it registers with the
 * UpgradeManager singleton as a state and error listener. A click on the upgrade button starts an
 * upgrade only when none is running; otherwise a toast explains why. Back clicks go to the
 * optional OnBackClickListener.
 */
package com.tencent.firevideo.view.tipsview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.upgrade.manager.UpgradeManager;
import com.tencent.firevideo.utils.ClickHelper;
import com.tencent.firevideo.utils.DensityUtils;
import com.tencent.firevideo.utils.StringUtils;
import com.tencent.firevideo.utils.UpgradeErrorListener;
import com.tencent.firevideo.utils.toast.ToastHelper;
import com.tencent.firevideo.utils.functional.ExposureDataListBuilder;

/**
 * 升级的遮罩
 */

public class YooUpgradeView extends FrameLayout implements UpgradeManager.UpgradeStateListener, UpgradeErrorListener {
    private UpgradeManager upgradeManager;

    private View backView;

    private OnBackClickListener listener;

    public YooUpgradeView(Context context) {
        super(context);
        initView(context);
    }

    public YooUpgradeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public YooUpgradeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.jt, this);
        final TXImageView bgView = (TXImageView) findViewById(R.id.a_n);
        bgView.updateImageView("http://cdn.example/imongo/0/yoo_bg.png/0", false,
                new ColorDrawable(0xff000000));
        findViewById(R.id.a_p).setOnClickListener(this);
        backView = findViewById(R.id.a_o);
        MarginLayoutParams lp = (MarginLayoutParams) backView.getLayoutParams();
        // Pushes the back button below the status bar by the bar height plus 5dp in pixels. On a
        // 3x screen with a 72px bar, the margin is 72 + 15 = 87px.
        lp.topMargin = DensityUtils.getStatusBarHeight() + DensityUtils.dp2px(5f);
        backView.setOnClickListener(this);
        // A clickable root consumes touches, so taps on empty parts of the overlay do not reach
        // the views beneath it.
        setClickable(true);

        upgradeManager = UpgradeManager.getInstance();
        upgradeManager.registerListener(this);
    }

    public void setListener(OnBackClickListener listener) {
        this.listener = listener;
    }

    public void setBackVisible(boolean visible) {
        DensityUtils.setViewVisible(backView, visible);
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.a_o:
                // The listener goes through ifNotNull because it is optional and may never have
                // been set through setListener.
                ExposureDataListBuilder.ifNotNull(listener, callback -> callback.onBackClick(YooUpgradeView.this));
                break;
            case R.id.a_p:
                onUpgradeClicked();
                break;
        }
    }

    /**
     * The checks run in this order: installing, then downloading, each with its own toast. A new
     * upgrade starts only when the manager reports no upgrade at all, and any other running
     * upgrade state gets no feedback.
     */
    private void onUpgradeClicked() {
        if (upgradeManager.isInstalling()) {
            ToastHelper.show(StringUtils.getString(R.string.n3));
        } else if (upgradeManager.isDownloading()) {
            ToastHelper.show(StringUtils.getString(R.string.n2));
        } else if (!upgradeManager.isUpgrading()) {
            upgradeManager.startUpgrade(true);
        }
    }

    @Override
    public void onUpgradeError(int resultCode) {
        // Only result code 2 shows a toast; every other code is ignored here.
        switch (resultCode) {
            case 2:
                ToastHelper.show(StringUtils.getString(R.string.ge));
                break;
        }
    }

    public interface OnBackClickListener {
        void onBackClick(YooUpgradeView view);
    }

    @Override
    public void onClick(View v) {
        ClickHelper.dispatchClick(this, v);
    }
}
