/*
 * Title bar for the live room: it inflates its own layout and wires the back, share and
 * action-area clicks. Callers fill it through setTitleInfo for the texts and jump action, and
 * through setShareData for the share panel. Back clicks go to a listener supplied by the caller.
 * Share clicks, from the container or performShare, go through the embedded share view.
 */
package com.tencent.firevideo.modules.live.livedetail.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.global.action.ActionJumper;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.common.utils.helper.TelevisionHelper;
import com.tencent.firevideo.modules.player.controller.view.PlayerLiveBottomShareView;
import com.tencent.firevideo.protocol.qqfire_jce.ActionBarInfo;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;

/**
 * Yoo直播间标题栏
 */

public class YooLiveDetailTitleBarView extends LinearLayout {

    private RelativeLayout actionContainer;
    private TextView titleView;
    private ImageView backButton;
    private TextView subTitleView;
    private TextView descriptionView;
    private PlayerLiveBottomShareView shareView;
    private LinearLayout shareContainer;
    private TelevisionBoard televisionBoard;

    private BackPressedListener backPressedListener;
    private View shareTextView;

    public YooLiveDetailTitleBarView(Context context) {
        this(context, null);
    }

    public YooLiveDetailTitleBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YooLiveDetailTitleBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates with this view as the parent, so the layout's children become its direct
        // children before the lookups below.
        View.inflate(getContext(), R.layout.ei, this);
        setBackgroundResource(R.drawable.b1);

        actionContainer = (RelativeLayout) findViewById(R.id.wo);
        titleView = (TextView) findViewById(R.id.wk);
        backButton = (ImageView) findViewById(R.id.g0);
        // The lambda reads the listener at click time, so it can be set after construction; clicks
        // before that are ignored.
        backButton.setOnClickListener(v -> {
            if (backPressedListener != null) {
                backPressedListener.onBackPressed();
            }
        });
        subTitleView = (TextView) findViewById(R.id.g1);
        descriptionView = (TextView) findViewById(R.id.wp);
        shareView = (PlayerLiveBottomShareView) findViewById(R.id.wm);
        shareContainer = (LinearLayout) findViewById(R.id.wl);
        shareContainer.setOnClickListener(view -> shareView.share());
        if (televisionBoard != null && televisionBoard.poster != null) {
            shareView.setViewCallback(() -> {
                ActionReporter.reportUserAction(UserActionParamBuilder.create().area("2").bigPosition("5").actionId(100600).type(6),
                        televisionBoard.poster.action);
            });
        }
        shareTextView = findViewById(R.id.wn);
        AppUiUtils.applyTextStyle(subTitleView);
        AppUiUtils.applyTextStyle(descriptionView);
        // Children stack top to bottom.
        setOrientation(VERTICAL);
    }

    public void setTitleInfo(String subTitle, ActionBarInfo actionBarInfo) {
        // The subtitle is set even when actionBarInfo is null.
        subTitleView.setText(subTitle);
        if (actionBarInfo != null) {
            if (!MiscUtils.isEmpty(actionBarInfo.title)) {
                // The title is parsed as HTML; an empty title leaves the previous text in place.
                titleView.setText(Html.fromHtml(actionBarInfo.title));
            }
            // The action area appears only when there is a subtitle and an action with a non-empty
            // url. Otherwise its visibility is left as it was.
            if (!MiscUtils.isEmpty(actionBarInfo.subTitle) && actionBarInfo.action != null && !MiscUtils.isEmpty(actionBarInfo.action.url)) {
                actionContainer.setVisibility(VISIBLE);

                descriptionView.setText(Html.fromHtml(actionBarInfo.subTitle));
                actionContainer.setOnClickListener(view -> {
                    // The jump carries fixed click report fields (area 1, big position 2, type 1).
                    ActionJumper.jump(actionBarInfo.action, getContext(),
                            UserActionParamBuilder.create().area("1").bigPosition("2").type(1).buildClientData());
                });
            }
        }
    }

    public void setShareData(TelevisionBoard televisionBoard, int pageId) {
        // Without a board or a share item, the share container keeps its current visibility and no
        // share data is set.
        if (televisionBoard == null || televisionBoard.shareItem == null) {
            return;
        }
        shareContainer.setVisibility(VISIBLE);
        // The board is kept so later share reporting can reach its poster action.
        this.televisionBoard = televisionBoard;
        shareView.setShareData(this.televisionBoard.shareItem, this.televisionBoard.user, pageId);
        shareView.setShareInfo(TelevisionHelper.getShareInfo(televisionBoard));
        if (this.televisionBoard.poster != null && this.televisionBoard.poster.action != null) {
            // Poster report keys, plus a type of 6, go to the share view only when the poster has
            // an action.
            shareView.setReportInfo(this.televisionBoard.poster.action.reportKey, this.televisionBoard.poster.action.reportParams);
            shareView.setReportData("type", String.valueOf(6));
        }
    }

    public void setShareTextVisible(boolean visible) {
        AppUiUtils.setVisible(shareTextView, visible);
    }

    public void setNeedToastAfterShare(boolean toastAfterShare) {
        shareView.setNeedToastAfterShare(toastAfterShare);
    }

    public void setBackPressedListener(BackPressedListener listener) {
        backPressedListener = listener;
    }

    public void setBackButtonImage(int imageResId) {
        backButton.setImageResource(imageResId);
    }

    public void performShare() {
        shareView.share();
    }

    public interface BackPressedListener {
        void onBackPressed();
    }
}
