/*
 * Recommendation card that pairs a poster with the actor behind it, split into a poster part and a
 * user part that each report exposure and handle clicks on their own. setData hands a
 * TelevisionBoard out to bindActor, bindPoster, the recommendation text and the mark labels. Each
 * part is tagged with its Action, and one shared exposure callback turns that Action into report
 * data. Clicks go through the listener classes back to onActorClick or onPosterClick, which run
 * the Action through ActionManager.
 */
package com.tencent.firevideo.modules.series.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.helper.ViewUtils;
import com.tencent.firevideo.common.base.logreport.ExposureReporterHelper;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.ColorUtils2;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.view.layout.RoundRectExposureConstraintLayout;
import com.tencent.firevideo.modules.view.mark.MarkLabelTextStyle;
import com.tencent.firevideo.modules.view.mark.MarkLabelView;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.firevideo.protocol.qqfire_jce.IconTagText;
import com.tencent.firevideo.protocol.qqfire_jce.Poster;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.qqlive.exposure_report.ExposureConstraintLayout;
import com.tencent.qqlive.exposure_report.ExposureData;
import com.tencent.qqlive.exposure_report.ExposureReporter;
import com.tencent.qqlive.exposure_report.ITagExposureReportView;
import com.tencent.qqlive.utils.AppUtils;

import java.util.ArrayList;

public class SeriesActorRcmdItemView extends ExposureConstraintLayout {
    /**
     * The 4 dp value is converted to pixels once, when the class loads.
     */
    private static final int CORNER_RADIUS = AppUtils.dip2px(4);

    private TXImageView posterImageView;
    private TextView posterTitleView;
    private TextView rcmdTextView;
    private MarkLabelView markLabelView;

    private TXImageView avatarView;
    private TextView userNameView;

    private ExposureConstraintLayout posterLayout;
    private ExposureConstraintLayout userLayout;

    public SeriesActorRcmdItemView(Context context) {
        this(context, null);
    }

    public SeriesActorRcmdItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeriesActorRcmdItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ii, this);

        RoundRectExposureConstraintLayout root = (RoundRectExposureConstraintLayout) findViewById(R.id.a5b);
        root.setRadius(CORNER_RADIUS);
        root.setChildViewNeedReport(true);

        userLayout = (ExposureConstraintLayout) findViewById(R.id.a5d);
        avatarView = (TXImageView) findViewById(R.id.a5e);
        userNameView = (TextView) findViewById(R.id.a5f);
        // Loading an empty URL with the placeholder resource sets the avatar's default look before
        // any actor is bound.
        avatarView.updateImageView("", R.drawable.js);

        posterLayout = (ExposureConstraintLayout) findViewById(R.id.a5a);
        posterImageView = (TXImageView) findViewById(R.id.s1);
        posterTitleView = (TextView) findViewById(R.id.a5c);
        rcmdTextView = (TextView) findViewById(R.id.s3);
        markLabelView = (MarkLabelView) findViewById(R.id.s2);
        posterImageView.updateImageView("", R.drawable.ep);
        markLabelView.setTextDrawerStyle(new MarkLabelTextStyle(null,
                AppUiUtils.getDimenPixelSize(R.dimen.cc), 0xffffffff, AppUtils.dip2px(2)));
        bindExposure();
    }

    private void bindExposure() {
        // One callback serves both parts: it turns an Action tag into a one-item report list and
        // returns null for any other tag, so a part with no Action tag yields no data.
        ITagExposureReportView.IExposureDataCallback dataCallback = new ITagExposureReportView.IExposureDataCallback() {
            @Override
            public ArrayList<ExposureData> getExposureData(Object o) {
                if (o instanceof Action) {
                    return NullSafe.listOf(ExposureReporterHelper.newData((Action) o));
                }
                return null;
            }

            @Override
            public int getReportId(Object o) {
                return ExposureReporter.getReportId(o);
            }
        };

        posterLayout.setExposureDataCallback(dataCallback);
        userLayout.setExposureDataCallback(dataCallback);
        // The card itself gets the exposure policy, while the two parts are told apart by their
        // element ids, video_bar and account_bar.
        ReportUtil2.setExposurePolicy(this);
        ReportUtil2.reportElementId(posterLayout, "video_bar");
        ReportUtil2.reportElementId(userLayout, "account_bar");
    }

    private void bindActor(ActorInfo actorInfo) {
        // Without a user, nothing in the user part changes: no tag, image, name or listener is
        // set.
        if (actorInfo == null || actorInfo.userInfo == null) {
            return;
        }
        // The tag is the actor's Action, which the shared exposure callback reads.
        userLayout.setTagData(actorInfo.action);
        avatarView.updateImageView(actorInfo.userInfo.faceImageUrl, R.drawable.js);
        userNameView.setText(actorInfo.userInfo.userName);
        // Each bind makes a new listener that captures this actorInfo, so a click acts on the most
        // recently bound actor.
        userLayout.setOnClickListener(new ActorClickListener(this, actorInfo));
    }

    final void onActorClick(ActorInfo actorInfo, View view) {
        // Runs the actor's Action with client data built for action id 100201.
        ActionManager.doActionWithClientData(actorInfo.action, getContext(),
                UserActionParamBuilder.create()
                        .actionId(100201)
                        .buildClientData());
    }

    private void bindPoster(Poster poster) {
        if (poster == null) {
            return;
        }
        posterLayout.setTagData(poster.action);
        // The whole card, not just the poster part, reports the poster's Action through
        // ReportUtil2.
        ReportUtil2.reportAction(this, poster.action);
        posterImageView.updateImageView(poster.imageUrl, R.drawable.ep);
        posterTitleView.setText(poster.firstLine);
        posterLayout.setOnClickListener(new PosterClickListener(this, poster));
    }

    final void onPosterClick(Poster poster, View view) {
        ActionManager.doActionWithClientData(poster.action, getContext(),
                UserActionParamBuilder.create()
                        .actionId(100201)
                        .buildClientData());
    }

    public void setData(TelevisionBoard detail) {
        if (detail == null) {
            return;
        }
        bindActor(detail.user);
        bindPoster(detail.poster);
        // The text is hidden first so that a reused view bound to an item without recommendation
        // text does not keep showing the previous item's text.
        rcmdTextView.setVisibility(GONE);
        IconTagText rcmdInfo = detail.rcmdInfo;
        if (rcmdInfo != null && !TextUtils.isEmpty(rcmdInfo.text)) {
            rcmdTextView.setVisibility(VISIBLE);
            // textColor is parsed by ColorUtils2, with the R.color.n resource color as the
            // default.
            rcmdTextView.setTextColor(ColorUtils2.parseColorOrDefault(rcmdInfo.textColor,
                    getContext().getResources().getColor(R.color.n)));
            AppUiUtils.setHtmlText(rcmdTextView, rcmdInfo.text);
        }
        // Labels are read from the poster when there is one, and the label view is shown and
        // filled only when MiscUtils.isEmpty reports the list as non-empty.
        ArrayList labelList = NullSafe.mapNonNull(detail.poster, poster -> poster.markLabelList);
        boolean hasLabel = !MiscUtils.isEmpty(labelList);
        ViewUtils.setVisible(markLabelView, hasLabel);
        if (hasLabel) {
            markLabelView.setLabelAttr(labelList);
        }
    }

    @Override
    public boolean isChildViewNeedReport() {
        return true;
    }
}
