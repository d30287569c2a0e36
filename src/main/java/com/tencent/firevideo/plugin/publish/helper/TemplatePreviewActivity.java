/*
 * Shows a looping preview of a template's sample video, with its poster text and action buttons;
 * callers start it through jumpToTemplatePreview with a serialized TemplateInfo. onCreate
 * validates that extra first, then wires the views, sizes the player to the video's aspect ratio
 * and creates the player, in that order. Invalid input shows a toast and closes the activity.
 * Resume, pause and destroy are forwarded to the player. The first preload-end event hands the
 * template to PublishInvokePluginHelper for preloading.
 */
package com.tencent.firevideo.plugin.publish.helper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.component.activity.CommonActivity;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.common.utils.device.DisplayUtils;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.player.PlayerView;
import com.tencent.firevideo.modules.player.TemplatePreviewPlayer;
import com.tencent.firevideo.modules.player.factory.PlayerUtilsFactory;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.protocol.qqfire_jce.Poster;
import com.tencent.firevideo.protocol.qqfire_jce.TemplateInfo;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

public class TemplatePreviewActivity extends CommonActivity implements TemplatePreviewPlayer.PreloadListener {

    private static final String TEMPLATE_INFO = "template_info";
    private static final int TITLE_HEIGHT = AppUiUtils.getDimenPixelSize(R.dimen.ev);
    /**
     * Computed once, when the class loads, from the screen height minus a margin dimension and the
     * title height; the portrait branch of initLayout caps the player height with it.
     */
    private static final int MAX_PORTRAIT_HEIGHT = (DisplayUtils.getHeightPixels(FireApplication.getInstance()) - AppUiUtils.getDimenPixelSize(R.dimen.cn) - TITLE_HEIGHT);
    private static final int MAX_PORTRAIT_WIDTH = AppUiUtils.getDimenPixelSize(R.dimen.dn);
    /**
     * Screen width minus a side margin dimension; a landscape video always takes exactly this
     * width.
     */
    private static final int MAX_LANDSCAPE_WIDTH = DisplayUtils.getWidthPixels(FireApplication.getInstance()) - AppUiUtils.getDimenPixelSize(R.dimen.dt);
    private static final int BOTTOM_MARGIN = AppUiUtils.getDimenPixelSize(R.dimen.cz);

    private TemplateInfo mTemplateInfo;
    private TemplatePreviewPlayer mPlayer;
    /**
     * Set on the first preload-end event so the template is handed to PublishInvokePluginHelper at
     * most once per activity, however often the player reports it.
     */
    private boolean mReceived;

    public static void jumpToTemplatePreview(Context context, TemplateInfo templateInfo) {
        Intent intent = new Intent(context, TemplatePreviewActivity.class);
        intent.putExtra(TEMPLATE_INFO, templateInfo);
        // NEW_TASK lets the caller pass a non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ao);
        // checkParams returns true when the input is unusable, so this is the failure branch;
        // returning keeps init from dereferencing a missing template or videoData.
        if (checkParams()) {
            ToastHelper.show(MiscUtils.getStringSafe(R.string.hj));
            finish();
            return;
        }
        init();
        ReportUtil2.setPageId(this, "page_camera_template_preview");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPlayer != null) {
            mPlayer.onPageResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPlayer != null) {
            mPlayer.onPagePause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPlayer != null) {
            mPlayer.release();
        }
    }

    @Override
    public void onPreloadEndEvent() {
        if (!mReceived) {
            mReceived = true;
            PublishInvokePluginHelper.getInstance().preloadTemplate(mTemplateInfo);
            if (DebugConfig.isDebugEnabled()) {
                ToastHelper.show("样片缓存结束啦~");
            }
        }
    }

    /**
     * Returns true, meaning invalid, when there is no intent, no TemplateInfo extra, no videoData
     * or an empty vid. As a side effect it stores the template in mTemplateInfo, which every later
     * step reads.
     */
    private boolean checkParams() {
        Intent intent = getIntent();
        if (intent == null) {
            return true;
        }
        mTemplateInfo = (TemplateInfo) getIntent().getSerializableExtra(TEMPLATE_INFO);
        return mTemplateInfo == null || mTemplateInfo.videoData == null || TextUtils.isEmpty(mTemplateInfo.videoData.vid);
    }

    private void init() {
        initView();
        initLayout();
        initPlayer();
    }

    private void initView() {
        findViewById(R.id.hr).setOnClickListener(v -> {
            onBackPressed();
            VideoReportAgent.getInstance().onViewClicked(v);
        });
        findViewById(R.id.ht).setOnClickListener(v -> {
            // actionBar may be absent; in that case the click is still reported, but no action
            // runs.
            if (mTemplateInfo.actionBar != null) {
                ActionManager.doActionWithClientData(mTemplateInfo.actionBar.action, this, UserActionParamBuilder.create()
                        .area("2")
                        .bigPosition("1")
                        .actionId(100201)
                        .buildClientData());
            }
            VideoReportAgent.getInstance().onViewClicked(v);
        });
        TemplateButton templateButton = (TemplateButton) findViewById(R.id.hx);
        templateButton.setTemplateInfo(mTemplateInfo);
        templateButton.setOnClickListener(v -> {
            templateButton.handleClick("1", "0", "", 100201, false);
            VideoReportAgent.getInstance().onViewClicked(v);
        });

        // Without a poster the early return only skips filling the three text views; the click
        // listeners above are already attached.
        Poster poster = mTemplateInfo.videoData.poster;
        if (poster == null) {
            return;
        }

        TextView title = (TextView) findViewById(R.id.hw);
        TextView slogans0 = (TextView) findViewById(R.id.hu);
        TextView slogans1 = (TextView) findViewById(R.id.hv);
        title.setText(poster.firstLine);
        slogans0.setText(poster.secondLine);
        slogans1.setText(poster.thirdLine);
    }

    private void initLayout() {
        PlayerView playerView = (PlayerView) findViewById(R.id.hs);
        playerView.setRadius(AppUiUtils.getDimenPixelSize(R.dimen.cq));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) playerView.getLayoutParams();
        if (params == null) {
            return;
        }
        // Ratio is width over height; 9:16 portrait is the fallback when streamRatio is missing or
        // not positive.
        float ratio = 9f / 16f;
        if (mTemplateInfo.videoData.streamRatio > 0f) {
            ratio = mTemplateInfo.videoData.streamRatio;
        }
        int width, height;
        if (ratio > 1f) {
            width = MAX_LANDSCAPE_WIDTH;
            // Example: ratio 16/9 with a 1000 px max width gives 1000 / 1.777 = 562.5, truncated
            // to a height of 562.
            height = (int) (MAX_LANDSCAPE_WIDTH / ratio);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
        } else {
            // Portrait: fit into the available height and center vertically via the bottom margin
            int marginBottom = BOTTOM_MARGIN;
            float realHeight = MAX_PORTRAIT_WIDTH / ratio;
            if (realHeight <= MAX_PORTRAIT_HEIGHT) {
                width = MAX_PORTRAIT_WIDTH;
                // Example: width 600 and ratio 0.75 give realHeight 800; with MAX_PORTRAIT_HEIGHT
                // 1000 the spare 200 px is halved, adding 100 to the bottom margin.
                marginBottom += (int) ((MAX_PORTRAIT_HEIGHT - realHeight) / 2f);
                height = (int) realHeight;
            } else {
                // Too tall for the space: height is clamped to the maximum and width shrinks by
                // the ratio, so max height 1000 with ratio 0.5 gives width 500.
                width = (int) (MAX_PORTRAIT_HEIGHT * ratio);
                height = MAX_PORTRAIT_HEIGHT;
            }
            // Portrait anchors the player above the template button and centers it horizontally,
            // so any CENTER_IN_PARENT rule from the layout is dropped to keep it from overriding
            // that placement.
            params.removeRule(RelativeLayout.CENTER_IN_PARENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.addRule(RelativeLayout.ABOVE, R.id.hx);
            params.bottomMargin = marginBottom;
        }
        params.width = width;
        params.height = height;
        playerView.setLayoutParams(params);
    }

    private void initPlayer() {
        // Runs after initLayout, so the player gets the PlayerView that has already been sized;
        // the player is built from the template's videoData.
        mPlayer = new TemplatePreviewPlayer(this, PlayerUtilsFactory.create(mTemplateInfo.videoData, null), (PlayerView) findViewById(R.id.hs));
        mPlayer.setLoop(true);
        mPlayer.setPlayMode(2);
        // The listener is attached before loadVideo, so the preload-end event is not issued before
        // anyone is listening.
        mPlayer.setPreloadListener(this);
        mPlayer.loadVideo(true);
    }

    @Override
    public String getPageId() {
        // Fixed page id for reporting, separate from the string page id set in onCreate.
        return "10003024";
    }

    @Override
    public boolean needReport() {
        return true;
    }
}
