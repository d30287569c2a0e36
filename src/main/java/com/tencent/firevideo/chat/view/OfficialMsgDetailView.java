/*
 * Renders one official chat message as a card. bindData accepts only type 2501, parses the payload
 * into a FireOfficialMessage and fills the header, the linked content text, an optional image and
 * up to three actor avatars. Taps on the card, content, action button, avatars and links all go
 * through ActionRouter with the same clientData, which carries the one-based position. Exposure
 * callbacks are set on the card, the content text and the actor row, so each reports its own data.
 * When an image is shown, the actor row's top margin depends on the measured content height, so it
 * is set from a one-shot pre-draw listener.
 */
package com.tencent.firevideo.chat.view;

import android.content.Context;
import android.graphics.Color;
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
import com.tencent.firevideo.chat.util.MessageDataParser;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.logreport.ExposureReporterHelper;
import com.tencent.firevideo.logreport.UserActionParamBuilder;
import com.tencent.firevideo.manager.ActionRouter;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.firevideo.protocol.qqfire_jce.FireMessageData;
import com.tencent.firevideo.protocol.qqfire_jce.FireOfficialMessage;
import com.tencent.firevideo.protocol.qqfire_jce.LinkInfo;
import com.tencent.firevideo.utils.ColorUtils;
import com.tencent.firevideo.utils.DensityUtils;
import com.tencent.firevideo.utils.AppVersionUtils;
import com.tencent.firevideo.utils.NumberFormatter;
import com.tencent.firevideo.utils.StringUtils;
import com.tencent.firevideo.utils.collection.ExposureDataListBuilder;
import com.tencent.firevideo.view.FollowBtnView;
import com.tencent.firevideo.view.exposure.ExposureFeedTextView;
import com.tencent.qqlive.comment.util.LinkSpanBuilder;
import com.tencent.qqlive.exposure_report.ExposureCallbacks;
import com.tencent.qqlive.exposure_report.ExposureData;
import com.tencent.qqlive.exposure_report.ExposureLinearLayout;
import com.tencent.qqlive.exposure_report.ExposureRelativeLayout;
import com.tencent.qqlive.exposure_report.ExposureUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener for the whole card and for the content text, so both fire the
 * message's main action.
 */
public class OfficialMsgDetailView extends ExposureRelativeLayout implements View.OnClickListener {
    private TXImageView tagImage;
    private TextView title;
    private FollowBtnView actionButton;
    private TextView timeText;
    private ExposureRelativeLayout contentLayout;
    private ExposureFeedTextView contentText;
    private TXImageView imageView;
    private ExposureLinearLayout actorsLayout;
    private TextView actorMsgText;

    /**
     * Holds the last successfully parsed message. Listeners and exposure callbacks read this field
     * when they run, not when they are created, so a later bind changes what earlier listeners
     * see.
     */
    private FireOfficialMessage message;
    /**
     * Built from position on every bind and shared by every action route and by the actor and link
     * exposure data.
     */
    private String clientData;
    private int position;

    /**
     * Written only by adjustActorsMargin.
     */
    int contentHeight = 0;
    int actorsTopMargin = 0;

    public OfficialMsgDetailView(Context context) {
        this(context, null);
    }

    public OfficialMsgDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OfficialMsgDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Attaching to this view makes the inflated layout its children, which the findViewById
        // calls below rely on.
        LayoutInflater.from(context).inflate(R.layout.cx, this, true);
        // Padding is given in dp and converted to px: 18 left, 16 top, 12 right and 16 bottom.
        setPadding(AppVersionUtils.dpToPx(18.0f), AppVersionUtils.dpToPx(16.0f),
                AppVersionUtils.dpToPx(12.0f), AppVersionUtils.dpToPx(16.0f));
        tagImage = (TXImageView) findViewById(R.id.qa);
        title = (TextView) findViewById(R.id.qb);
        actionButton = (FollowBtnView) findViewById(R.id.q9);
        timeText = (TextView) findViewById(R.id.qc);
        contentLayout = (ExposureRelativeLayout) findViewById(R.id.qd);
        contentText = (ExposureFeedTextView) findViewById(R.id.qf);
        imageView = (TXImageView) findViewById(R.id.qe);
        actorMsgText = (TextView) findViewById(R.id.qh);
        actorsLayout = (ExposureLinearLayout) findViewById(R.id.qg);

        setOnClickListener(this);
    }

    public void bindData(final FireMessageData data, long pos, long total) {
        // Null data or any other type returns early and leaves whatever was bound before on
        // screen.
        if (data == null || data.type != 2501) {
            return;
        }
        FireOfficialMessage parsed = (FireOfficialMessage) MessageDataParser.parse(FireOfficialMessage.class.getName(), data.data);

        // A failed parse also returns early, so the previous message and listeners stay in place.
        if (parsed == null) {
            return;
        }
        message = parsed;

        // pos is zero-based and position is one-based: pos 0 gives position 1.
        position = (int) (pos + 1);
        // Must run after position is set, because buildClientData reads that field.
        clientData = buildClientData();

        // Needs message to be assigned first, since it reads actors and imageUrl.
        adjustActorsMargin();

        // Rows with pos below total get color i, and the rest get ff. With total 5, pos 2 gets i
        // and pos 5 gets ff.
        if (pos < total) {
            setBackgroundColor(ColorUtils.getColor(R.color.i));
        } else {
            setBackgroundColor(ColorUtils.getColor(R.color.ff));
        }

        if (TextUtils.isEmpty(message.tagUrl)) {
            tagImage.setVisibility(GONE);
        } else {
            tagImage.setVisibility(VISIBLE);
            tagImage.updateImageView(message.tagUrl, R.drawable.ir);
        }
        title.setText(message.title);
        // The formatter receives timestamp / 1000, so 1500000 becomes 1500.
        timeText.setText(NumberFormatter.formatTime(message.timestamp / 1000));
        // The button is hidden when there is no action bar info or its title is empty.
        if (message.actionbarInfo == null || TextUtils.isEmpty(message.actionbarInfo.title)) {
            actionButton.setVisibility(GONE);
        } else {
            actionButton.setVisibility(VISIBLE);
            actionButton.setText(message.actionbarInfo.title);
            actionButton.setTextColor(R.color.aj);
            actionButton.setTextSize(R.dimen.cf);
            SparseIntArray backgrounds = new SparseIntArray();
            backgrounds.put(0, R.color.cg);
            backgrounds.put(1, R.color.cf);
            actionButton.setBackgroundResource(backgrounds);
            actionButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads message.actionbarInfo when clicked, from whichever message is bound at
                    // that time.
                    ActionRouter.doAction(message.actionbarInfo.action, getContext(), clientData);
                }
            });
        }
        setContent(message.content, message.linkInfoList);
        if (TextUtils.isEmpty(message.imageUrl)) {
            imageView.setVisibility(GONE);
        } else {
            imageView.setVisibility(VISIBLE);
            imageView.updateImageView(message.imageUrl, R.drawable.ir);
        }

        if (message.actors != null && message.actors.size() > 0) {
            final List<ExposureData> list = new ArrayList<>();
            actorsLayout.setVisibility(VISIBLE);
            // Removes every child except the last one, which later avatar inserts are placed
            // before. With three old avatars plus that child, indices 0 to 2 are removed.
            actorsLayout.removeViews(0, actorsLayout.getChildCount() - 1);
            // Shows at most three avatars: five actors give len 3.
            int len = message.actors.size() > 3 ? 3 : message.actors.size();
            // One params instance is shared by all avatars: 22dp square with a 4dp right margin.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.dpToPx(22f), DensityUtils.dpToPx(22f));
            layoutParams.rightMargin = DensityUtils.dpToPx(4f);
            for (int i = 0; i < len; i ++) {
                final ActorInfo actor = message.actors.get(i);
                // Null actors, or actors without userInfo, are skipped without pulling in later
                // actors, so fewer than len avatars can appear.
                if (actor == null || actor.userInfo == null) {continue;}
                TXImageView actorView = new TXImageView(getContext());
                actorView.setImageShape(TXImageView.TXImageShape.Circle);
                actorView.updateImageView(message.actors.get(i).userInfo.faceImageUrl, R.drawable.iz);
                actorView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActionRouter.doAction(actor.action, getContext(), clientData);
                    }
                });
                // Only actors with an action add exposure data, so the list can be shorter than
                // the number of avatars shown.
                if (actor.action != null) {
                    list.add(ExposureReporterHelper.getBasicData(null, actor.action.reportParams, clientData));
                }
                // Inserting just before the retained last child keeps the avatars in front of it.
                actorsLayout.addView(actorView, actorsLayout.getChildCount() - 1, layoutParams);
            }
            // Returns the list built during this bind, which the callback holds on to.
            actorsLayout.setExposureDataCallback(new ExposureCallbacks.ExposureCallback() {
                @Override
                public ArrayList<ExposureData> getExposureData(Object o) {
                    return (ArrayList<ExposureData>) list;
                }

                @Override
                public int getReportKey(Object o) {
                    return ExposureUtils.getReportKey(o);
                }
            });
            actorsLayout.setTagData(message.actors);
            actorMsgText.setText(message.actorMsg);
        } else {
            // Clears the callback so a hidden row cannot report data from an earlier bind.
            actorsLayout.setExposureDataCallback(null);
            actorsLayout.setVisibility(GONE);
        }
        // Enabled here as on contentLayout in setContent, so the nested exposure views' callbacks
        // take part alongside the card's own.
        setChildViewNeedReport(true);
        setExposureDataCallback(new ExposureCallbacks.ExposureCallback() {
            @Override
            public ArrayList<ExposureData> getExposureData(Object o) {
                // Card-level exposure uses the raw data's reportParams with null client data,
                // unlike actors and links, which pass clientData.
                return ExposureDataListBuilder.build(ExposureReporterHelper.getBasicData(null, data.reportParams, null));
            }

            @Override
            public int getReportKey(Object o) {
                return ExposureUtils.getReportKey(o);
            }
        });

        setTagData(data);
    }

    /**
     * Turns content into text with link spans, where each LinkInfo supplies its pattern, color and
     * click action, and sets up exposure reporting for those links.
     */
    private void setContent(String content, List<LinkInfo> linkInfoList) {
        // Null content becomes an empty string before spans are built.
        CharSequence spanned = LinkSpanBuilder.build(StringUtils.defaultIfNull(content, ""), linkInfoList, new LinkSpanBuilder.LinkSpanCallback() {
            @Override
            public String getPattern(Object o) {
                return ((com.tencent.firevideo.protocol.qqfire_jce.LinkInfo) o).pattern;
            }

            @Override
            public Integer getColor(Object o) {
                // Any parse exception, for example on a malformed color string, makes this return
                // null.
                Integer color = null;
                try {
                    color = Color.parseColor(((com.tencent.firevideo.protocol.qqfire_jce.LinkInfo) o).textColor);
                } catch (Exception ignore) {}
                return color;
            }

            @Override
            public void onLinkClick(Object o) {
                ActionRouter.doAction(((com.tencent.firevideo.protocol.qqfire_jce.LinkInfo) o).action,
                        getContext(), clientData);
            }
        });
        contentLayout.setChildViewNeedReport(true);
        contentText.setText(spanned);
        // Taps on the text go to this view's onClick, the same action as a tap elsewhere on the
        // card.
        contentText.setOnClickListener(this);
        contentText.setTagData(linkInfoList);
        contentText.setExposureDataCallback(new ExposureCallbacks.ExposureCallback() {
            @Override
            public ArrayList<ExposureData> getExposureData(Object o) {
                ArrayList<ExposureData> list = null;
                // Built when reporting happens, from message.linkInfoList rather than the
                // parameter. A null list returns null, and links without an action are skipped.
                if (message.linkInfoList != null) {
                    list = new ArrayList<>();
                    for (LinkInfo linkInfo : message.linkInfoList) {
                        if (linkInfo.action != null) {
                            list.add(ExposureReporterHelper.getBasicData(null, linkInfo.action.reportParams, clientData));
                        }
                    }
                }
                return list;
            }

            @Override
            public int getReportKey(Object o) {
                return ExposureUtils.getReportKey(o);
            }
        });

    }

    @Override
    public void onClick(View view) {
        // Guards clicks that arrive before any successful bind.
        if (message != null) {
            ActionRouter.doAction(message.action, getContext(), clientData);
        }
    }

    /**
     * Sets the actor row's top margin only when actors exist. With an image, the decision waits
     * until the content text has been measured.
     */
    private void adjustActorsMargin() {
        if (message.actors != null && message.actors.size() > 0) {
            RelativeLayout.LayoutParams params = (LayoutParams) actorsLayout.getLayoutParams();
            if (!TextUtils.isEmpty(message.imageUrl)) {
                // A new listener is added on each such bind and removes itself on its first
                // pre-draw.
                getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        getViewTreeObserver().removeOnPreDrawListener(this);
                        // Content measuring 80dp (at least 64dp) gives a 24dp margin, while 40dp
                        // gives 8dp.
                        contentHeight = contentText.getMeasuredHeight();
                        // Taller content pushes the actor row further down
                        if (contentHeight >= DensityUtils.dpToPx(64f)) {
                            actorsTopMargin = DensityUtils.dpToPx(24f);
                        } else {
                            actorsTopMargin = DensityUtils.dpToPx(8f);
                        }
                        // setLayoutParams is called only when the margin actually changes.
                        if (params.topMargin != actorsTopMargin) {
                            params.topMargin = actorsTopMargin;
                            actorsLayout.setLayoutParams(params);
                        }
                        // Returning false cancels the current draw pass, so the next pass draws
                        // with the margin decided here.
                        return false;
                    }
                });
            } else {
                // Without an image, the margin is always 24dp and is applied right away, without
                // waiting for measurement.
                actorsTopMargin = DensityUtils.dpToPx(24f);
                if (params.topMargin != actorsTopMargin) {
                    params.topMargin = actorsTopMargin;
                    actorsLayout.setLayoutParams(params);
                }
            }

        }
    }

    /**
     * The client data carries only the position, as bigPosition.
     */
    private String buildClientData() {
        return UserActionParamBuilder.create()
                .bigPosition(String.valueOf(position))
                .buildClientData();
    }
}
