/*
 * Shows a template's sample video in a looping player, together with poster text, an action link
 * and a use-template button. start sends the TemplateInfo as a serializable extra. onCreate
 * rejects a template without a video id, then binds the views, sizes the player view from the
 * stream ratio, and creates the player. The resume, pause and destroy callbacks reach the player
 * only when it was created.
 */
package com.tencent.firevideo.modules.publish.home.preview;

import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.utils.device.DisplayUtils;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.component.activity.CommonActivity;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.utils.resource.ResourceUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.player.PlayerView;
import com.tencent.firevideo.modules.player.PlayerInfo;
import com.tencent.firevideo.modules.player.TemplatePreviewPlayer;
import com.tencent.firevideo.modules.player.factory.PlayerUtilsFactory;
import com.tencent.firevideo.modules.publish.report.TemplateActionReport;
import com.tencent.firevideo.modules.publish.home.template.TemplateButton;
import com.tencent.firevideo.protocol.qqfire_jce.Poster;
import com.tencent.firevideo.protocol.qqfire_jce.TemplateInfo;

/**
 * 模板可拍摄预览页
 */

public class TemplatePreviewActivity extends CommonActivity {

    private static final String TEMPLATE_KEY = "template_info";

    /**
     * The template travels as a serializable extra under TEMPLATE_KEY and is read back in
     * parseTemplateInfoFailed.
     */
    public static void start(Context context, TemplateInfo templateInfo) {
        Intent intent = new Intent(context, TemplatePreviewActivity.class);
        intent.putExtra(TEMPLATE_KEY, templateInfo);
        context.startActivity(intent);
    }

    private TemplateInfo templateInfo;

    /**
     * Static sizes are computed once, when the class initialises, from the screen size and
     * dimension resources, so they do not follow later size changes.
     */
    private static final int sideMargin = ResourceUtils.getDimensionPixelSize(R.dimen.gg);

    /**
     * In layoutPlayer this value caps the height of a portrait preview.
     */
    private static final int maxPreviewWidth = DisplayUtils.getWidthPixels(FireApplication.getAppContext())
            - ResourceUtils.getDimensionPixelSize(R.dimen.d2) - sideMargin;


    private static final int previewWidth = ResourceUtils.getDimensionPixelSize(R.dimen.ex);

    /**
     * In layoutPlayer this value is the width of a landscape preview.
     */
    private static final int maxPreviewHeight = DisplayUtils.getHeightPixels(FireApplication.getAppContext()) -
            ResourceUtils.getDimensionPixelSize(R.dimen.f2);

    private static final int bottomMargin = ResourceUtils.getDimensionPixelSize(R.dimen.dp);

    private TemplatePreviewPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.template_preview);
        // An unusable template finishes the page before initViews, leaving player null, which is
        // why the lifecycle methods check it.
        if (parseTemplateInfoFailed()) {
            ToastHelper.show(ResourceUtils.getString(R.string.template_invalid));
            finish();
            return;
        }
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null) {
            player.onPageResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            player.onPagePause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.stop();
            player.release();
        }
    }

    /**
     * Returns true when there is no intent, template, video data or vid. It also stores
     * templateInfo, which every later view method reads without a null check.
     */
    private boolean parseTemplateInfoFailed() {
        if (getIntent() != null) {
            templateInfo = (TemplateInfo) getIntent().getSerializableExtra(TEMPLATE_KEY);
            return templateInfo == null || templateInfo.videoData == null
                    || TextUtils.isEmpty(templateInfo.videoData.vid);
        }
        return true;
    }

    private void initViews() {
        bindTemplateViews();
        layoutPlayer();
        setupPlayer();
    }

    private void bindTemplateViews() {
        // The close control simply delegates to onBackPressed.
        findViewById(R.id.jv).setOnClickListener(view -> onBackPressed());
        findViewById(R.id.jw).setOnClickListener(view -> {
                    // With no action bar, tapping does nothing. Otherwise the action runs with
                    // report data: area "2", bigPosition "1", action id 100201.
                    if (templateInfo.actionBar != null) {
                        ActionManager.doActionWithClientData(templateInfo.actionBar.action, TemplatePreviewActivity.this,
                                UserActionParamBuilder.create().area("2").bigPosition("1")
                                        .actionId(100201).buildClientData());
                    }
                }

        );

        TemplateButton mTemplateButton = findViewById(R.id.k0);
        mTemplateButton.setTemplateInfo(templateInfo);
        // The button reports under the same action id 100201 as the action link.
        mTemplateButton.setOnClickListener(view -> mTemplateButton.useTemplate(new TemplateActionReport("1", "0",
                "", 100201)));

        // Poster lines are set only when a poster exists; otherwise the layout's text stays.
        Poster poster = templateInfo.videoData.poster;
        if (poster != null) {
            TextView postFirst = findViewById(R.id.jz);
            TextView postSec = findViewById(R.id.jx);
            TextView postThird = findViewById(R.id.jy);
            postFirst.setText(poster.firstLine);
            postSec.setText(poster.secondLine);
            postThird.setText(poster.thirdLine);
        }
    }

    private void layoutPlayer() {
        PlayerView playerView = findViewById(R.id.gw);
        playerView.setRadius(ResourceUtils.getDimensionPixelSize(R.dimen.d6));
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) playerView.getLayoutParams();
        if (params != null) {
            // 默认 9:16
            float streamRatio = templateInfo.videoData.streamRatio > 0 ? templateInfo.videoData.streamRatio :
                    0.5625f;
            int width;
            int height;

            // Example: ratio 1.5 with maxPreviewHeight 1200 gives 1200 by 800, centred in the
            // parent.
            if (streamRatio > 1) { //横屏
                width = maxPreviewHeight;
                height = (int) (maxPreviewHeight / streamRatio);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
            } else {
                // Portrait starts at previewWidth; for example, 360 at 0.5625 gives a height of
                // 640. If 640 exceeded a cap of 600, the view becomes 337 by 600. With a cap of
                // 700 it stays 360 by 640, and the bottom margin gains (700-640)/2 = 30.
                int bottomMove = bottomMargin;
                width = previewWidth;
                float scaledHeight = width / streamRatio;
                height = (int) scaledHeight;
                if (scaledHeight > maxPreviewWidth) {
                    width = (int) (streamRatio * maxPreviewWidth);
                    height = maxPreviewWidth;
                } else {
                    bottomMove += (int) ((maxPreviewWidth - scaledHeight) / 2.0f);
                }
                // Centring is removed so it does not fight the anchoring above the template
                // button.
                params.removeRule(RelativeLayout.CENTER_IN_PARENT);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                params.addRule(RelativeLayout.ABOVE, R.id.k0);
                params.bottomMargin = bottomMove;
            }
            params.width = width;
            params.height = height;
            playerView.setLayoutParams(params);
        }
    }

    private void setupPlayer() {
        PlayerInfo playInfo = PlayerUtilsFactory.create(templateInfo.videoData, null);
        // The player is created even when playInfo is null, so the lifecycle calls still find it.
        // Only loadVideo depends on playInfo.
        player = new TemplatePreviewPlayer(this, playInfo, (PlayerView) findViewById(R.id.gw));
        player.setLoop(true);
        player.setPlayMode(2);
        if (playInfo != null) {
            player.loadVideo(true);
        }
    }

    @Override
    public String getPageId() {
        return "10003024";
    }

    @Override
    public boolean needReport() {
        return true;
    }
}
