/*
 * Shows one television board as a poster card with a title tag, a recommendation line and a more
 * icon, and wires it to exposure reporting, a share dialog and a bottom-page jump. The
 * constructors build the view tree once. bindBoard then stores the board and refreshes each part
 * from it, so the click handlers and shareToPlatform act on the most recently bound board. Poster
 * taps go through jumpToBottomPage to the listener set by setJumpToBottomPageListener, together
 * with the report data from setElementReportData, while the more icon opens the BoardShareDialog
 * bound in bindBoard.
 */
package com.tencent.firevideo.modules.view.onaview.commonview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.ExposureReporterHelper;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.global.debug3.ExposureOpReporter;
import com.tencent.firevideo.common.global.appinfo.CommonHelper;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.ColorUtils2;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.bottompage.normal.base.data.BoardWithReport;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.view.LinkMovementTextView;
import com.tencent.firevideo.modules.view.exposure.ExposureTXImageView;
import com.tencent.firevideo.modules.view.onaview.bottomboard.BoardShareDialog;
import com.tencent.firevideo.modules.view.onaview.listener.JumpListenerSetter;
import com.tencent.firevideo.modules.view.onaview.listener.JumpToBottomPageListener;
import com.tencent.firevideo.modules.player.helper.TelevisionPlayerHelper;
import com.tencent.firevideo.modules.view.tools.TagTextUtils;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.ElementReportData;
import com.tencent.firevideo.protocol.qqfire_jce.IconTagText;
import com.tencent.firevideo.protocol.qqfire_jce.ONATelevisionBoard;
import com.tencent.firevideo.protocol.qqfire_jce.TopicTag;
import com.tencent.qqlive.exposure_report.ExposureConstraintLayout;
import com.tencent.qqlive.exposure_report.ExposureData;
import com.tencent.qqlive.exposure_report.ExposureReporter;
import com.tencent.qqlive.exposure_report.ITagExposureReportView;
import com.tencent.qqlive.utils.AppUtils;
import com.tencent.qqlive.utils.BaseUtils;

import java.util.ArrayList;

public class PosterCardItemView extends ExposureConstraintLayout
        implements JumpListenerSetter {
    /**
     * Last board accepted by bindBoard. It stays null until the first valid bind, and
     * jumpToBottomPage returns early while it is null.
     */
    private ONATelevisionBoard board;
    private BoardShareDialog controller;
    private ExposureOpReporter shareHelper;

    private JumpToBottomPageListener jumpListener;

    private ExposureTXImageView posterImage;
    private ImageView moreIcon;
    private LinkMovementTextView tagView;
    private TextView rcmdText;


    /**
     * Report data passed along in BoardWithReport on a poster jump; it stays null unless
     * setElementReportData is called.
     */
    private ElementReportData reportData;

    public PosterCardItemView(Context context) {
        this(context, null);
    }

    public PosterCardItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PosterCardItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    /**
     * Runs from the three-argument constructor, to which the other two delegate, so the views and
     * the share dialog are created once per card and reused across binds.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.i9, this);
        setPadding(0, 0, 0, AppUtils.dip2px(8f));
        posterImage = findViewById(R.id.a4s);
        tagView = findViewById(R.id.x2);
        moreIcon = findViewById(R.id.a05);
        rcmdText = findViewById(R.id.a4t);

        controller = new BoardShareDialog(context);

        // Poster exposure yields one entry only when the tag data is an Action, which bindBoard
        // sets from the poster action; with null tag data the callback returns null. The area,
        // position and action parameters match the report key built in jumpToBottomPage, so change
        // both together.
        posterImage.setExposureDataCallback(new ITagExposureReportView.IExposureDataCallback() {
            @Override
            public ArrayList<ExposureData> getExposureData(Object data) {
                if (data instanceof Action) {
                    return NullSafe.listOf(ExposureReporterHelper.newData((Action) data,
                            UserActionParamBuilder.create().area("2").bigPosition("3").smallPosition("4")
                                    .actionId(100201).type(6).buildClientData()));
                }
                return null;
            }

            @Override
            public int getReportId(Object data) {
                return ExposureReporter.getReportId(data);
            }
        });
        shareHelper = new ExposureOpReporter();

        ReportUtil2.reportElementId(posterImage, "cover_video");
        ReportUtil2.reportElementId(moreIcon, "more");
    }

    public void shareToPlatform(String platform) {
        // Reads the report key of the board's poster action through null-safe mapping, and reports
        // exposure for the platform only when that key is non-empty.
        String date = NullSafe.mapNonNull(CommonHelper.getPosterAction(NullSafe.mapNonNull(board, board -> board.tvBoard)), action -> action.reportKey);
        if (!TextUtils.isEmpty(date)) {
            shareHelper.reportExposure(platform, date);
        }
    }

    public void bindBoard(ONATelevisionBoard board, boolean firstPlayVideo, int which) {
        // A null board, or one without tvBoard, is ignored entirely, leaving the previous board,
        // texts and listeners in place.
        if (board == null || board.tvBoard == null) {
            return;
        }

        this.board = board;

        // The element data comes from the poster action when both the poster and its action exist;
        // otherwise null is passed.
        ReportUtil2.reportElement(this, board.tvBoard.poster != null && board.tvBoard.poster.action != null
                ? board.tvBoard.poster.action.elementData : null);
        ReportUtil2.setNonePolicy(this);
        bindTag();
        bindPoster();
        bindRcmdInfo();

        if (board.tvBoard.poster != null && board.tvBoard.poster.action != null) {
            posterImage.setTagData(this.board.tvBoard.poster.action);
        } else {
            posterImage.setTagData(null);
        }

        // Listeners are recreated on every bind. The more icon's listener captures this board, so
        // the share report uses the board it was bound with.
        posterImage.setOnClickListener(new PosterCardClickListener(this));

        // The dialog is bound with the inner tvBoard, so it must be rebound here each time the
        // card shows a new board.
        controller.bindBoard(board.tvBoard, firstPlayVideo, which);

        moreIcon.setOnClickListener(new PosterCardActionListener(this, board));
    }

    final void onPosterClicked(View v) {
        jumpToBottomPage();
    }

    final void onMoreClicked(ONATelevisionBoard board, View v) {
        // Shows the share dialog first, then reports user action 100600 against the poster action
        // of the board captured by the listener.
        controller.showShareDialog();

        ActionReporter.reportUserAction(UserActionParamBuilder.create()
                .area("2").bigPosition("3").smallPosition("15")
                .actionId(100600).type(6),
                CommonHelper.getPosterAction(board.tvBoard));
    }

    private void bindTag() {
        CharSequence titleSequence = TelevisionPlayerHelper.buildTitle(board.tvBoard);
        TopicTag tag = null;
        // Only the first topic tag is used. Its exposure entry reads the tag's action report
        // params, and getReportId returns 0 for it. With no tags, both the tag data and the
        // callback are cleared.
        if (!BaseUtils.isEmpty(board.tvbTagList)) {
            tag = board.tvbTagList.get(0);
            tagView.setTagData(tag);
            tagView.setExposureDataCallback(new ITagExposureReportView.IExposureDataCallback() {
                @Override
                public ArrayList<ExposureData> getExposureData(Object data) {
                    if (data instanceof TopicTag) {
                        return NullSafe.listOf(ExposureReporterHelper.getBasicData(null, ((TopicTag) data).action.reportParams,
                                UserActionParamBuilder.create().smallPosition("3").type(6).buildClientData()));
                    }
                    return null;
                }

                @Override
                public int getReportId(Object data) {
                    return 0;
                }
            });
        } else {
            tagView.setTagData(null);
            tagView.setExposureDataCallback(null);
        }
        // The tag and the title are applied together, with 18 dp converted to pixels passed to
        // applyTopicTag; when the title is empty, this step is skipped.
        if (!TextUtils.isEmpty(titleSequence)) {
            TagTextUtils.applyTopicTag(tagView, tag, titleSequence, DensityUtils.dipToPx(FireApplication.getInstance(), 18.0f));
        }
    }

    private void bindPoster() {
        if (board == null || board.tvBoard == null || board.tvBoard.poster == null) {
            return;
        }
        posterImage.updateImageView(board.tvBoard.poster.imageUrl, R.drawable.ep);
    }

    private void bindRcmdInfo() {
        // Clears the line when there is no recommendation, so a reused card does not show the
        // previous board's text.
        if (board == null || board.tvBoard == null || board.tvBoard.rcmdInfo == null) {
            rcmdText.setText("");
            return;
        }
        IconTagText rcmdInfo = board.tvBoard.rcmdInfo;
        if (!TextUtils.isEmpty(rcmdInfo.text)) {
            // The text color is parsed from rcmdInfo.textColor, with the R.color.n resource passed
            // as the default value, and the text is set as HTML.
            rcmdText.setTextColor(ColorUtils2.parseColorOrDefault(rcmdInfo.textColor, getContext().getResources().getColor(R.color.n)));
            AppUiUtils.setHtmlText(rcmdText, rcmdInfo.text);
        } else {
            rcmdText.setText("");
        }
    }

    private void jumpToBottomPage() {
        if (board == null || board.tvBoard == null) {
            return;
        }
        // Without a listener the tap does nothing, so the card relies on its container calling
        // setJumpToBottomPageListener.
        if (jumpListener == null) {
            return;
        }
        String reportKey = UserActionParamBuilder.create().area("2").bigPosition("3").smallPosition("4")
                .actionId(100201).type(6).buildClientData();
        // firstPlayVideo is false and the position is 0. reportData may still be null if
        // setElementReportData was never called.
        jumpListener.onJumpToBottomPage(posterImage, false,
                new BoardWithReport(board.tvBoard, reportData), 0L, reportKey);
    }

    public void setElementReportData(ElementReportData data) {
        this.reportData = data;
    }

    @Override
    public void setJumpToBottomPageListener(JumpToBottomPageListener listener) {
        this.jumpListener = listener;
    }
}
