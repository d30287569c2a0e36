/*
 * Builds the title bar of the track bottom page: a back button, a topic name with an optional
 * title and tappable subtitle, and a share area driven by a bound TelevisionBoard. The constructor
 * inflates the layout and wires click listeners, which call back into package-private handlers
 * here. bindActionBar fills the text, and bindBoard stores the board that later share clicks,
 * exposure and share callbacks read. The animation progress setters do nothing unless
 * setAnimEnabled(true) was called.
 */
package com.tencent.firevideo.modules.bottompage.track.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.base.share.anim.BaseShareAnimView;
import com.tencent.firevideo.common.base.share.anim.ShareAnimHelper;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.global.appinfo.CommonHelper;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.protocol.qqfire_jce.ActionBarInfo;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;

public class TrackBottomTitleBarView extends LinearLayout {

    public TrackBottomTitleBarView(Context context) {
        this(context, null);
    }

    public TrackBottomTitleBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrackBottomTitleBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflation must come first: every findViewById below searches the layout added here, and
        // a missing id would make the casts or listener calls fail.
        inflate(getContext(), R.layout.f6, this);
        this.setBackgroundResource(R.drawable.b0);
        subTitleContainer = (RelativeLayout) findViewById(R.id.wp);
        titleView = (TextView) findViewById(R.id.wm);

        backButton = (ImageView) findViewById(R.id.nf);
        //noinspection ConstantConditions
        backButton.setOnClickListener(new TitleBarBackListener(this));
        backButton.setColorFilter(getResources().getColor(R.color.n));

        nameView = (TextView) findViewById(R.id.oc);
        subTitleView = (TextView) findViewById(R.id.wq);
        shareView = (TrackBottomShareView) findViewById(R.id.wo);

        shareContainer = (ViewGroup) findViewById(R.id.wn);
        //noinspection ConstantConditions
        shareContainer.setOnClickListener(new TitleBarShareListener(this));

        BaseShareAnimView shareAnimView = (BaseShareAnimView) findViewById(R.id.q7);
        shareAnimHelper = new ShareAnimHelper(shareView, shareAnimView);

        // When the share view invokes this callback, a user action is logged with the poster's
        // action only if a board with a poster is bound; before bindBoard, board is null and
        // nothing is logged.
        shareView.setViewCallback(() -> {
            if (board != null && board.poster != null) {
                ActionReporter.reportUserAction(UserActionParamBuilder
                        .create()
                        .area("2")
                        .bigPosition("5")
                        .actionId(100600)
                        .type(6), board.poster.action);
            }
        });
        AppUiUtils.clearTextView(nameView);
        AppUiUtils.clearTextView(subTitleView);
        setOrientation(LinearLayout.VERTICAL);

        // Runs after shareContainer has been found, because it tags that view for click reporting.
        setupShareReport();
    }

    private RelativeLayout subTitleContainer;

    private TextView titleView;

    private ImageView backButton; //返回键

    private TextView nameView;

    private TextView subTitleView;

    private TrackBottomShareView shareView;

    private ShareAnimHelper shareAnimHelper;

    private TelevisionBoard board;

    private boolean animEnabled;

    private ViewGroup shareContainer;

    private BackPressedListener backPressedListener;

    final void onBackClicked(View view) {
        if (backPressedListener != null) {
            backPressedListener.onBackPressed();
        }
    }

    /**
     * A share-area click runs the same path as reportExposure, so it is ignored until a board with
     * a share item is bound.
     */
    final void onShareContainerClicked(View view) {
        reportExposure();
    }

    private void setupShareReport() {
        ReportUtil2.reportElementId(shareContainer, "share");
        ReportUtil2.setClickPolicy(shareContainer);
    }

    public void bindActionBar(String topic, ActionBarInfo actionBarInfo) {
        nameView.setText(topic);
        // A null actionBarInfo leaves only the topic set; an empty title leaves the title view's
        // text unchanged.
        if (actionBarInfo != null) {
            if (!MiscUtils.isEmpty(actionBarInfo.title)) {
                titleView.setText(Html.fromHtml(actionBarInfo.title));
            }
            // The subtitle container is shown here only when there is a subtitle and an action
            // with a non-empty url, since its click opens that action; a subtitle with a null
            // action is not shown.
            if (!MiscUtils.isEmpty(actionBarInfo.subTitle)
                    && actionBarInfo.action != null
                    && !MiscUtils.isEmpty(actionBarInfo.action.url)) {
                subTitleContainer.setVisibility(VISIBLE);
                subTitleView.setText(Html.fromHtml(actionBarInfo.subTitle));

                subTitleContainer.setOnClickListener(new ActionBarClickListener(this, actionBarInfo));
            }
        }
    }

    final void onActionBarClicked(ActionBarInfo actionBarInfo, View view) {
        // Runs the subtitle's action with client data for area 1, position 2, type 1; the action
        // is non-null because the listener is attached only after that check.
        ActionManager.doActionWithClientData(actionBarInfo.action, getContext(),
                UserActionParamBuilder
                        .create()
                        .area("1")
                        .bigPosition("2")
                        .type(1).buildClientData());
    }

    public void bindBoard(TelevisionBoard board, int pageType, String extraData) {
        // Without a share item the share area is untouched and any earlier board stays stored.
        if (board == null || board.shareItem == null) {
            return;
        }
        shareContainer.setVisibility(VISIBLE);
        this.board = board;
        shareView.setShareInfo(this.board.shareItem, this.board, pageType, extraData);

        shareView.setShareKey(CommonHelper.getTelevisionVid(board));

        // Report params come from the poster's action, and type 6 matches the type logged by the
        // share callback in the constructor.
        if (this.board.poster != null && this.board.poster.action != null) {
            shareView.setReportParams(board.poster.action.reportKey, board.poster.action.reportParams);
            shareView.setReportData("type", String.valueOf(6));
        }
        shareAnimHelper.setTitle(ShareAnimHelper.getShareTitle(this.board.shareItem));
    }

    public void setAnimEnabled(boolean animEnabled) {
        this.animEnabled = animEnabled;
    }

    public void setNeedToastAfterShare(boolean needToastAfterShare) {
        shareView.setNeedToastAfterShare(needToastAfterShare);
    }

    public void setBackPressedListener(BackPressedListener backPressedListener) {
        this.backPressedListener = backPressedListener;
    }

    public void setBackIcon(int resId) {
        backButton.setImageResource(resId);
        backButton.setColorFilter(getResources().getColor(R.color.n));
    }

    public void reportExposure() {
        if (board == null || board.shareItem == null) {
            return;
        }

        // Element params from the poster's action are applied to the share container before
        // sharing starts.
        if (this.board.poster != null && this.board.poster.action != null) {
            ReportUtil2.applyElementParams(shareContainer, board.poster.action.elementData);
        }

        shareView.share();
    }

    public void setAnimProgress(int progress) {
        // Both progress setters are ignored unless animation was enabled, so callers may call them
        // unconditionally.
        if (animEnabled) {
            shareAnimHelper.postStart(progress);
        }
    }

    public void setPlayerProgress(float progress) {
        if (animEnabled) {
            shareAnimHelper.onProgress(progress);
        }
    }

    public void setFocus(boolean focus) {
        // The title is refreshed from the bound board's share item; before bindBoard only the
        // focus changes.
        shareAnimHelper.setFocus(focus);
        if (board != null) {
            shareAnimHelper.setTitle(ShareAnimHelper.getShareTitle(board.shareItem));
        }
    }

    public interface BackPressedListener {

        void onBackPressed();
    }
}
