/*
 * Shows one actor entry of a board as a fixed-size horizontal row with avatar, name, pick count,
 * trend icon, rank label and pick button. setData accepts only ONAYooActorBoard and hands it to
 * bindActor, which fills the views, records whether picking is allowed and builds a report builder
 * from the actor's pick scene. bindExposure later stores the list position and attaches an
 * exposure callback to the avatar. That callback is attached only if setData has already bound an
 * actor, so setData must run first. Clicks on the pick button and on the row both reach
 * handleClick, which tells them apart by view id: the button opens the share flow and the row
 * opens the actor's action URL, each with its own report.
 */
package com.tencent.firevideo.onaview;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.base.ActivityHelper;
import com.tencent.firevideo.manager.ActionListener;
import com.tencent.firevideo.manager.ActionManager;
import com.tencent.firevideo.manager.ShareData;
import com.tencent.firevideo.manager.ShareHelper;
import com.tencent.firevideo.onaview.exposure.ExposureReportable;
import com.tencent.firevideo.onaview.exposure.ItemEventListener;
import com.tencent.firevideo.personal.utils.PersonalInfoUtils;
import com.tencent.firevideo.personal.view.ColorSizeSpan;
import com.tencent.firevideo.player.report.PlayerReportBuilder;
import com.tencent.firevideo.protocol.qqfire_jce.ONAYooActorBoard;
import com.tencent.firevideo.protocol.qqfire_jce.PickInfo;
import com.tencent.firevideo.report.ReportBuilder;
import com.tencent.firevideo.report.ReportManager;
import com.tencent.firevideo.utils.ClickHandler;
import com.tencent.firevideo.utils.ColorUtils;
import com.tencent.firevideo.utils.FormatUtils;
import com.tencent.firevideo.utils.StringUtils2;
import com.tencent.firevideo.utils.ViewUtils;
import com.tencent.firevideo.view.exposure.ExposureTXImageView;
import com.tencent.firevideo.view.tools.ExposureCallback;
import com.tencent.qqlive.exposure_report.ExposureData;
import com.tencent.qqlive.exposure_report.ExposureRelativeLayout;

import java.util.ArrayList;

/**
 * Yoo演员排行榜控件。
 */
public class ONAYooActorBoardView extends LinearLayout implements ExposureReportable, BoardView, ClickHandler {

    /**
     * Sizes are read from resources once, when the class loads; onMeasure forces the row to
     * exactly these sizes whatever the parent asks.
     */
    private static final int boardWidth = ViewUtils.getDimenPx(R.dimen.dz);
    private static final int boardHeight = ViewUtils.getDimenPx(R.dimen.f4);

    // 数据
    private ONAYooActorBoard boardData;

    // view
    private TextView nameText;
    private TextView countText;
    private ImageView trendIcon;
    private TextView pickButton;
    private ExposureTXImageView faceImage;
    private TextView rankText;

    /**
     * Set by setPickBtnClickable from pickInfo.allowPick and checked in handleClick before
     * sharing; it stays true until a pick info is bound.
     */
    private boolean pickable = true;

    // 埋点上报
    private ReportBuilder reportBuilder;
    /**
     * One-based text form of the holder's "key_tab_index" value, so a stored 0 becomes "1"; it
     * stays null while that key is absent.
     */
    private String tabIndex;
    /**
     * Set in bindExposure and used in report suffixes as position + 1 followed by "1" for the row
     * or avatar and "2" for the pick button, so position 2 gives "31" or "32".
     */
    private int position;
    private ItemHolderHelper.ItemHolderWrapper itemHolderWrapper = new ItemHolderHelper.ItemHolderWrapper();

    public ONAYooActorBoardView(Context context) {
        this(context, null);
    }

    public ONAYooActorBoardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ONAYooActorBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated into this view before any of the findViewById lookups below
        // can find their children.
        inflate(getContext(), R.layout.ec, this);
        ((ExposureRelativeLayout) findViewById(R.id.uj)).setChildViewNeedReport(true);
        faceImage = (ExposureTXImageView) findViewById(R.id.pv);
        nameText = (TextView) findViewById(R.id.p8);
        countText = (TextView) findViewById(R.id.ul);
        trendIcon = (ImageView) findViewById(R.id.um);
        pickButton = (TextView) findViewById(R.id.un);
        rankText = (TextView) findViewById(R.id.uk);
        ViewUtils.setBoldFont(rankText);
        // The button and the row share one listener; handleClick separates them by view id.
        pickButton.setOnClickListener(this);
        ViewUtils.setBoldFont(pickButton);
        setOrientation(LinearLayout.HORIZONTAL);
        setOnClickListener(this);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Posted so that it runs after layout, when nameText has a measured width; the count text
        // is then capped at the name width minus 9.7dp.
        nameText.post(() -> countText.setMaxWidth(nameText.getMeasuredWidth() - ViewUtils.dpToPx(getContext(), 9.7f)));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both specs are EXACTLY with the fixed sizes, so the incoming measure specs are ignored.
        super.onMeasure(MeasureSpec.makeMeasureSpec(boardWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(boardHeight, MeasureSpec.EXACTLY));
    }

    @Override
    public void setOnActionListener(ActionListener listener) {
    }

    @Override
    public void setData(Object data) {
        // Data of any other type is ignored, and the previous binding stays on screen.
        if (data instanceof ONAYooActorBoard) {
            boardData = (ONAYooActorBoard) data;
            bindActor();
        }
    }

    @Override
    public ItemHolderHelper.ItemHolderWrapper getItemHolderWrapper() {
        return itemHolderWrapper;
    }

    private void bindActor() {
        if (getItemHolderWrapper().get("key_tab_index")!=null) {
            // Converts the zero-based tab index to one-based text for reports.
            tabIndex = String.valueOf((Integer) getItemHolderWrapper().get("key_tab_index") + 1);
        }
        if (boardData.actor != null) {
            // The report builder is rebuilt on every bind so that it carries the current actor's
            // pick scene when there is one.
            if (boardData.actor.pickInfo != null && boardData.actor.pickInfo.pickScence != null) {
                reportBuilder = PlayerReportBuilder.create(boardData.actor.pickInfo.pickScence);
            } else {
                reportBuilder = PlayerReportBuilder.create();
            }
            faceImage.setTagData(boardData);
            if (boardData.actor.userInfo != null) {
                faceImage.updateImageView(boardData.actor.userInfo.faceImageUrl, false, R.drawable.ir);
                nameText.setText(boardData.actor.userInfo.userName);
            }
            if (boardData.actor.pickInfo != null) {
                PickInfo pickInfo = boardData.actor.pickInfo;
                countText.setText(FormatUtils.formatCount(pickInfo.count));
                setPickStatus(pickInfo);
                setPickBtnClickable(pickInfo);
                showRank(pickInfo.rank);
            }
        }
    }

    private void setPickBtnClickable(PickInfo pickInfo) {
        // allowPick values 0 and 2 disable picking and any other value enables it; the button
        // still takes clicks, but handleClick does nothing while pickable is false.
        if (pickInfo.allowPick == 0 || pickInfo.allowPick == 2) {
            pickable = false;
            pickButton.setTextColor(ColorUtils.getColor(R.color.fk));
        } else {
            // 可打投
            pickable = true;
            pickButton.setTextColor(ColorUtils.getColor(R.color.m));
        }
    }

    private void setPickStatus(PickInfo pickInfo) {
        // Trend -1, 0 and 1 each show their own icon and 99 hides the icon; any other value leaves
        // the icon as the previous binding set it.
        switch (pickInfo.trend) {
            case -1:
                trendIcon.setVisibility(VISIBLE);
                trendIcon.setImageResource(R.drawable.ky);
                break;

            case 0:
                trendIcon.setVisibility(VISIBLE);
                trendIcon.setImageResource(R.drawable.kz);
                break;

            case 1:
                trendIcon.setVisibility(VISIBLE);
                trendIcon.setImageResource(R.drawable.l0);
                break;

            case 99:
                trendIcon.setVisibility(GONE);
                break;
        }
    }

    /**
     * 设置排名
     */
    public void showRank(int rank) {
        // Only ranks from 1 to 999 are shown; zero, negative or larger ranks hide the label.
        if (rank <= 0 || rank > 999) {
            rankText.setVisibility(GONE);
        } else {
            SpannableString string = new SpannableString("No." + rank);
            // The span starts at index 3, just past "No.", so for rank 7 in "No.7" only the "7"
            // gets the span's size and colour.
            string.setSpan(new ColorSizeSpan
                    (12, getResources().getColor(R.color.b)), 3, string.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            rankText.setVisibility(VISIBLE);
            rankText.setText(string);
        }
    }

    @Override
    public void handleClick(View v) {
        switch (v.getId()) {
            // Pick button: when an actor is bound and picking is allowed, its pick, share and user
            // info go to the share flow, then action 101400 is reported with suffix "…2".
            case R.id.un: {
                if (boardData != null && boardData.actor != null && pickable) {
                    ShareData.Params params = new ShareData.Params();
                    params.pickInfo = boardData.actor.pickInfo;
                    params.userShareItem = boardData.actor.userShareItem;
                    params.userInfo = boardData.actor.userInfo;
                    ShareHelper.share(ActivityHelper.getCurrentActivity(), params, null);
                    ReportManager.report(reportBuilder.setModule("").setTabIndex(tabIndex)
                            .setActionId(101400).addParam("owner_id", PersonalInfoUtils.getOwnerId(boardData.actor)).setSuffix((position + 1) + "2"));
                }
            }
            break;

            default:
                // Any other view, which here means the row itself, does something only when the
                // actor's action has a non-empty URL: it reports 100201 with suffix "…1" together
                // with that action, then opens the URL.
                if (boardData.actor != null && boardData.actor.action != null && !StringUtils2.isEmpty(boardData.actor.action.url)) {
                    ReportManager.report(reportBuilder.setModule("").setTabIndex(tabIndex)
                            .setActionId(100201).addParam("owner_id", PersonalInfoUtils.getOwnerId(boardData.actor)).setSuffix((position + 1) + "1"),
                            boardData.actor.action);
                    ActionManager.openUrl(boardData.actor.action.url, getContext());
                }
                break;
        }
    }

    @Override
    public void bindExposure(ItemEventListener itemEventListener, int position, String channelId) {
        // The position is stored before the callback is built, so the exposure suffix uses the
        // same position as the click reports.
        this.position = position;
        // reportBuilder exists only after setData has bound an actor, so if no actor is bound yet,
        // no exposure callback is attached.
        if (reportBuilder != null && boardData.actor != null) {
            faceImage.setExposureDataCallback(new ExposureCallback(reportBuilder.setModule("").setTabIndex(tabIndex)
                    .setActionId(100201).addParam("owner_id", PersonalInfoUtils.getOwnerId(boardData.actor)).setSuffix((this.position + 1) + "1").build()));
        }
    }

    @Override
    public ArrayList<ExposureData> getExposureReportData() {
        // This list is empty; the exposure of this row goes through the avatar's callback set in
        // bindExposure.
        return null;
    }

    @Override
    public boolean canExpose() {
        return true;
    }
}
