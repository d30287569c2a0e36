/*
 * Renders one official message card. bindData decodes a FireMessageData of type 2501 into a
 * FireOfficialMessage and stores it with a one-based position and a clientData string built from
 * that position. It then fills in the tag icon, title, relative time, optional action button,
 * link-highlighted content, image and up to three actor avatars. The card, the content text, each
 * link, the action button and each avatar (through ActorClickListener) all run an action through
 * ActionManager with the same clientData. Exposure callbacks on the card, the content text and the
 * actor row supply the data used for reporting.
 */
package com.tencent.firevideo.modules.chat.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ExposureReporterHelper;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.ColorUtils2;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.common.utils.helper.StringFormatUtils;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.imagelib.view.TXImageViewBuilder;
import com.tencent.firevideo.modules.chat.util.JceUtils;
import com.tencent.firevideo.modules.comment.sticker.StickerManager;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.view.FollowBtnView;
import com.tencent.firevideo.modules.view.exposure.ExposureFeedTextView;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.firevideo.protocol.qqfire_jce.FireMessageData;
import com.tencent.firevideo.protocol.qqfire_jce.FireOfficialMessage;
import com.tencent.firevideo.protocol.qqfire_jce.LinkInfo;
import com.tencent.qqlive.comment.ui.LinkHighlighter;
import com.tencent.qqlive.exposure_report.ExposureData;
import com.tencent.qqlive.exposure_report.ExposureLinearLayout;
import com.tencent.qqlive.exposure_report.ExposureRelativeLayout;
import com.tencent.qqlive.exposure_report.ExposureReporter;
import com.tencent.qqlive.exposure_report.ITagExposureReportView;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

import java.util.ArrayList;
import java.util.List;

public class OfficialMsgDetailView extends ExposureRelativeLayout implements View.OnClickListener {

    private TXImageView tagImage;
    private TextView titleText;
    private FollowBtnView followBtn;
    private TextView timeText;
    private ExposureRelativeLayout linkContainer;
    private ExposureFeedTextView contentText;
    private TXImageView imageView;
    private TextView actorMsgText;
    private ExposureLinearLayout actorLayout;

    /**
     * Holds the last message that parsed successfully. A later bindData that returns early leaves
     * it unchanged. Click and exposure callbacks read it when they fire, not when they are
     * attached.
     */
    private FireOfficialMessage message;

    /**
     * One-based, set to pos + 1 in bindData. clientData is built from it.
     */
    private int position;
    private String clientData;

    public OfficialMsgDetailView(Context context) {
        this(context, null);
    }

    public OfficialMsgDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so every instance inflates its children before the
     * exposure element id is set.
     */
    public OfficialMsgDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initExposure();
    }

    private void initView(Context context) {
        // Inflates with attachToRoot true, so the findViewById calls below resolve children of
        // this view. Padding is 16dp top and 12dp right, with zero left and bottom.
        LayoutInflater.from(context).inflate(R.layout.e2, this, true);
        setPadding(0, DensityUtils.dipToPx(getContext(), 16.0F),
                DensityUtils.dipToPx(getContext(), 12.0F), 0);
        tagImage = (TXImageView) findViewById(R.id.r0);
        titleText = (TextView) findViewById(R.id.r1);
        followBtn = (FollowBtnView) findViewById(R.id.qy);
        timeText = (TextView) findViewById(R.id.r2);
        linkContainer = (ExposureRelativeLayout) findViewById(R.id.r3);
        contentText = (ExposureFeedTextView) findViewById(R.id.r5);
        imageView = (TXImageView) findViewById(R.id.r4);
        actorMsgText = (TextView) findViewById(R.id.r7);
        actorLayout = (ExposureLinearLayout) findViewById(R.id.r6);
        // A tap anywhere on the card goes to onClick below.
        setOnClickListener(this);
    }

    private void initExposure() {
        // Tags the card with the element id "content_bar" for ReportUtil2 reporting.
        ReportUtil2.reportElementId(this, "content_bar");
    }

    /**
     * Returns without changing anything when data is null, its type is not 2501, or parsing gives
     * null. pos is treated as zero-based and compared with itemCount to pick the background.
     */
    public void bindData(final FireMessageData data, long pos, long itemCount) {
        if (data == null || data.type != 2501) {
            return;
        }

        FireOfficialMessage parsed = (FireOfficialMessage) JceUtils.parseStruct(FireOfficialMessage.class.getName(), data.data);
        if (parsed == null) {
            return;
        }
        message = parsed;

        // For example, pos 0 gives position 1. clientData has to be built after this line because
        // buildReportData reads position.
        position = (int) (pos + 1L);
        clientData = buildReportData();
        // Must follow the assignment to message, because the margin logic reads message.actors and
        // message.imageUrl.
        updateActorLayoutMargin();

        // For example, pos 2 with itemCount 5 gets R.color.k, while pos 5 with itemCount 5 gets
        // R.color.eq.
        if (pos < itemCount) {
            this.setBackgroundColor(ColorUtils2.getColor(R.color.k));
        } else {
            this.setBackgroundColor(ColorUtils2.getColor(R.color.eq));
        }

        if (!TextUtils.isEmpty(message.tagUrl)) {
            tagImage.setVisibility(VISIBLE);
            tagImage.updateImageView(message.tagUrl, R.drawable.ep);
        } else {
            tagImage.setVisibility(GONE);
        }

        titleText.setText(message.title);
        // Integer division by 1000 drops the remainder before formatting, so 90500 becomes 90.
        timeText.setText(StringFormatUtils.formatRelativeTime(message.timestamp / 1000L));

        // The button shows only when actionbarInfo exists and has a non-empty title. Otherwise it
        // is hidden and its old listener stays attached but can't be reached.
        if (message.actionbarInfo != null && !TextUtils.isEmpty(message.actionbarInfo.title)) {
            followBtn.setVisibility(VISIBLE);
            followBtn.setText(message.actionbarInfo.title);
            followBtn.setTextColor(R.color.n);
            followBtn.setTextSize(R.dimen.cc);
            // Keys 0 and 1 both map to R.color.d, so the button background is the same for either
            // key.
            SparseIntArray bgArray = new SparseIntArray();
            bgArray.put(0, R.color.d);
            bgArray.put(1, R.color.d);
            followBtn.setBackgroundResource(bgArray);
            followBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads message when clicked, so it uses the message from the latest
                    // successful bind.
                    ActionManager.doActionWithClientData(message.actionbarInfo.action, getContext(), clientData);
                    VideoReportAgent.getInstance().onViewClicked(view);
                }
            });
        } else {
            followBtn.setVisibility(GONE);
        }

        bindContent(message.content, message.linkInfoList);

        if (!TextUtils.isEmpty(message.imageUrl)) {
            imageView.setVisibility(VISIBLE);
            imageView.updateImageView(message.imageUrl, R.drawable.ep);
        } else {
            imageView.setVisibility(GONE);
        }

        if (message.actors != null && message.actors.size() > 0) {
            // A new list is made on each bind and captured by the callback below, so exposure
            // reports only this bind's avatars.
            final ArrayList<ExposureData> exposureDataList = new ArrayList<>();
            actorLayout.setVisibility(VISIBLE);
            // Removes every child except the last, dropping avatars from the previous bind while
            // the trailing child stays. New avatars are inserted just ahead of it.
            actorLayout.removeViews(0, actorLayout.getChildCount() - 1);
            // Caps at three. Five actors give 3. A null or userInfo-less actor among the first
            // three lowers the avatar count, and later actors do not take its place.
            int size = message.actors.size() > 3 ? 3 : message.actors.size();
            // All avatars share one LayoutParams: 22dp square with a 4dp right margin.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    DensityUtils.dipToPx(getContext(), 22.0F), DensityUtils.dipToPx(getContext(), 22.0F));
            layoutParams.rightMargin = DensityUtils.dipToPx(getContext(), 4.0F);
            for (int i = 0; i < size; ++i) {
                ActorInfo actorInfo = message.actors.get(i);
                // Null actors or actors without userInfo get no avatar and no exposure entry;
                // actors without an action get an avatar but no exposure entry.
                if (actorInfo != null && actorInfo.userInfo != null) {
                    TXImageView actorImage = new TXImageView(getContext());
                    actorImage.setImageShape(TXImageView.TXImageShape.Circle);
                    new TXImageViewBuilder()
                            .url(actorInfo.userInfo.faceImageUrl)
                            .defaultDrawableId(R.drawable.js)
                            .skipWarningBitmapConfig(true)
                            .build(actorImage);
                    actorImage.setOnClickListener(new ActorClickListener(this, actorInfo));
                    if (actorInfo.action != null) {
                        exposureDataList.add(ExposureReporterHelper.getBasicData(null,
                                actorInfo.action.reportParams, clientData));
                    }
                    // Inserting at childCount - 1 keeps avatars in list order, each placed ahead
                    // of the trailing child.
                    actorLayout.addView(actorImage, actorLayout.getChildCount() - 1, layoutParams);
                }
            }

            actorLayout.setExposureDataCallback(new ITagExposureReportView.IExposureDataCallback() {
                @Override
                public ArrayList<ExposureData> getExposureData(Object data) {
                    return exposureDataList;
                }

                @Override
                public int getReportId(Object data) {
                    return ExposureReporter.getReportId(data);
                }
            });
            // The tag is the full actors list, including actors beyond the first three.
            actorLayout.setTagData(message.actors);

            actorMsgText.setText(message.actorMsg);
        } else {
            // The callback is cleared so a hidden row can't report avatars from an earlier bind.
            actorLayout.setExposureDataCallback(null);
            actorLayout.setVisibility(GONE);
        }

        setChildViewNeedReport(true);
        setExposureDataCallback(new ITagExposureReportView.IExposureDataCallback() {
            @Override
            public ArrayList<ExposureData> getExposureData(Object tag) {
                // Card exposure uses data.reportParams with no clientData, unlike the link and
                // actor entries.
                return NullSafe.listOf(ExposureReporterHelper.getBasicData(null, data.reportParams, null));
            }

            @Override
            public int getReportId(Object tag) {
                return ExposureReporter.getReportId(tag);
            }
        });

        setTagData(data);
    }

    /**
     * Called from ActorClickListener. The view argument is not used. The actor's action runs with
     * the card's clientData.
     */
    final void onActorClick(ActorInfo actorInfo, View view) {
        ActionManager.doActionWithClientData(actorInfo.action, getContext(), clientData);
    }

    private void bindContent(String content, List<LinkInfo> linkInfoList) {
        // A null content becomes an empty string. Each LinkInfo pattern is highlighted in
        // R.color.a1, and clicking it runs that link's action.
        CharSequence result = LinkHighlighter.highlightLinks(MiscUtils.getStringOrDefault(content, ""),
                linkInfoList, new LinkHighlighter.LinkAdapter() {
                    @Override
                    public String getText(Object data) {
                        return ((LinkInfo) data).pattern;
                    }

                    @Override
                    public Integer getColor(Object data) {
                        try {
                            return ColorUtils2.getColor(R.color.a1);
                        } catch (Exception e) {
                            // When the color lookup throws, null is passed to LinkHighlighter
                            // instead of propagating the exception.
                            return null;
                        }
                    }

                    @Override
                    public void onLinkClick(Object data) {
                        ActionManager.doActionWithClientData(((LinkInfo) data).action, getContext(), clientData);
                    }
                });

        linkContainer.setChildViewNeedReport(true);
        StickerManager.getInstance()
                .setStyledText(contentText, result);
        // Taps on the content text go to the card's onClick, which runs message.action.
        contentText.setOnClickListener(this);
        contentText.setTagData(linkInfoList);
        contentText.setExposureDataCallback(new ITagExposureReportView.IExposureDataCallback() {
            @Override
            public ArrayList<ExposureData> getExposureData(Object data) {
                // Reads message.linkInfoList at report time rather than the linkInfoList
                // parameter. It returns null when there is no list and skips links that have no
                // action.
                if (message.linkInfoList == null) {
                    return null;
                }
                ArrayList<ExposureData> exposureDataList = new ArrayList<>();
                for (LinkInfo linkInfo : message.linkInfoList) {
                    if (linkInfo.action != null) {
                        exposureDataList.add(ExposureReporterHelper.
                                getBasicData(null, linkInfo.action.reportParams,
                                        clientData));
                    }
                }
                return exposureDataList;
            }

            @Override
            public int getReportId(Object data) {
                return ExposureReporter.getReportId(data);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Before the first successful bind, message is null, so the click is only reported.
        if (message != null) {
            ActionManager.doActionWithClientData(message.action, getContext(), clientData);
        }
        VideoReportAgent.getInstance().onViewClicked(view);
    }

    /**
     * Written by updateActorLayoutMargin. contentHeight holds the last measured content height in
     * px, and actorTopMargin the margin chosen from it.
     */
    int contentHeight = 0;
    int actorTopMargin = 0;

    /**
     * Only runs when actors exist. With an image, the margin waits for the next pre-draw, when the
     * content text has been measured. Without one, it is 24dp right away.
     */
    private void updateActorLayoutMargin() {
        if (message.actors != null && message.actors.size() > 0) {
            final RelativeLayout.LayoutParams layoutParams = (LayoutParams) actorLayout.getLayoutParams();
            if (!TextUtils.isEmpty(message.imageUrl)) {
                //测量文字高度
                ViewTreeObserver vto = getViewTreeObserver();
                vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // The listener removes itself first, so it runs once per bind.
                        getViewTreeObserver().removeOnPreDrawListener(this);
                        contentHeight = contentText.getMeasuredHeight();
                        // For example, at density 2 the threshold is 128px: content of 100px gets
                        // 8dp (16px), and content of 140px gets 24dp (48px).
                        if (contentHeight >= DensityUtils.dipToPx(getContext(), 64.0F)) {
                            actorTopMargin = DensityUtils.dipToPx(getContext(), 24.0F);
                        } else {
                            actorTopMargin = DensityUtils.dipToPx(getContext(), 8.0F);
                        }

                        // Layout params are reset only when the margin actually changes, which
                        // avoids an extra layout request.
                        if (layoutParams.topMargin != actorTopMargin) {
                            layoutParams.topMargin = actorTopMargin;
                            actorLayout.setLayoutParams(layoutParams);
                        }

                        // Returning false cancels this draw pass, so the next frame is drawn with
                        // the new margin.
                        return false;
                    }
                });
            } else {
                actorTopMargin = DensityUtils.dipToPx(getContext(), 24.0F);
                if (layoutParams.topMargin != actorTopMargin) {
                    layoutParams.topMargin = actorTopMargin;
                    actorLayout.setLayoutParams(layoutParams);
                }
            }
        }
    }

    /**
     * Builds clientData with bigPosition set to position as a string, so pos 2 gives "3".
     */
    private String buildReportData() {
        return UserActionParamBuilder.create()
                .bigPosition(String.valueOf(position))
                .buildClientData();
    }
}
