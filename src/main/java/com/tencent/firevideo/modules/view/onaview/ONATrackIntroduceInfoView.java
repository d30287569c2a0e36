/*
 * Binds an ONATrackIntroduceInfo to a track header: the sponsor avatar inside a two-child
 * ViewSwitcher, the track name, the sponsor name, award, theme and introduction texts taken from
 * the track's key-value items, and either the pick count or an end label. setData does all the
 * work in a single pass, and every update needs trackActor, most of them also trackInfo; missing
 * parts leave the earlier content untouched. Tapping the sponsor frame runs the track's action.
 */
package com.tencent.firevideo.modules.view.onaview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.common.utils.helper.StringFormatUtils;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.imagelib.view.TXImageViewBuilder;
import com.tencent.firevideo.modules.yooaggre.util.ActorInfoUtils;
import com.tencent.firevideo.modules.yooaggre.util.TrackUtils;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;
import com.tencent.firevideo.protocol.qqfire_jce.KVItem;
import com.tencent.firevideo.protocol.qqfire_jce.ONATrackIntroduceInfo;
import com.tencent.firevideo.protocol.qqfire_jce.TrackTopicActor;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ONATrackIntroduceInfoView extends RelativeLayout implements IONAView {

    private static String TAG = ONATrackIntroduceInfoView.class.getSimpleName();

    /**
     * Item ids looked up in the map that processKVItem builds; an id absent from the items gives
     * null text.
     */
    public static final String KEY_AWARD = "Track_Award";
    public static final String KEY_THEME = "Option_Name";
    public static final String KEY_INTRODUCE = "Track_Introduce";

    private TextView mTrackName;
    private TextView mSponsorName;
    private ViewSwitcher mSponsorVs;
    private TextView mPickNum;
    private TextView mEndTv;
    private ImageView mDetailIcon;
    private TextView mDetailText;
    private TextView mAwardTv;
    private TextView mThemeTv;
    private TextView mTrackIntroduce;
    private FrameLayout mSponsorFl;
    private TXImageView mNoAccountImg;
    private TXImageView mWithAccountImg;

    public ONATrackIntroduceInfoView(Context context) {
        this(context, null);
    }

    public ONATrackIntroduceInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Inflates into this view and caches the children that setData writes, so it must run before
     * setData.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.gj, this);
        mSponsorVs = findViewById(R.id.a11);
        mSponsorFl = findViewById(R.id.a10);
        mNoAccountImg = findViewById(R.id.a13);
        mWithAccountImg = findViewById(R.id.a12);
        mTrackName = findViewById(R.id.a0t);
        AppUiUtils.clearTextView(mTrackName);
        mSponsorName = findViewById(R.id.a0w);
        mPickNum = findViewById(R.id.a0r);
        AppUiUtils.clearTextView(mPickNum);
        mEndTv = findViewById(R.id.a0s);
        AppUiUtils.clearTextView(mEndTv);
        mDetailIcon = findViewById(R.id.a0u);
        mDetailText = findViewById(R.id.a0v);
        mAwardTv = findViewById(R.id.a0y);
        mThemeTv = findViewById(R.id.a0z);
        mTrackIntroduce = findViewById(R.id.a0x);
    }

    @Override
    public void setData(Object data) {
        // Null and other types are ignored, leaving the view as it was last bound.
        if (data == null || !(data instanceof ONATrackIntroduceInfo)) {
            return;
        }

        ONATrackIntroduceInfo trackInfoData = (ONATrackIntroduceInfo) data;
        if (trackInfoData.trackActor != null) {

            TrackTopicActor trackActor = trackInfoData.trackActor;

            int defaultDrawableId;
            // Status 0 selects switcher child 0 with one placeholder drawable; any other value,
            // not only 1, selects child 1 with the other.
            if (trackActor.actorAvatarstatus == 0) {
                mSponsorVs.setDisplayedChild(0);
                defaultDrawableId = R.drawable.js;
            } else {
                mSponsorVs.setDisplayedChild(1);
                defaultDrawableId = R.drawable.o0;
            }

            // The border and background start with the in-progress look; any state other than in
            // progress switches both to the second pair.
            int borderColor = getResources().getColor(R.color.d);

            if (TrackUtils.isTrackInProgress(trackActor.trackInfo)) {
                mSponsorVs.setBackgroundResource(R.drawable.ow);
            } else {
                borderColor = getResources().getColor(R.color.q);
                mSponsorVs.setBackgroundResource(R.drawable.ox);
            }

            // getCurrentView returns the child just selected and casts it to TXImageView, so both
            // switcher children must be TXImageViews. The image falls back to the placeholder
            // chosen above.
            TXImageView currentImageView = (TXImageView) mSponsorVs.getCurrentView();
            if (currentImageView != null) {
                String avatarImageUrl = ActorInfoUtils.getFaceImageUrl(trackActor.actorInfo);
                currentImageView.setBorderColor(borderColor);
                new TXImageViewBuilder()
                        .url(avatarImageUrl)
                        .defaultDrawableId(defaultDrawableId)
                        .skipWarningBitmapConfig(true)
                        .build(currentImageView);
            }

            // Without trackInfo, the name, the texts, the pick count and the click listener all
            // keep what the previous bind set.
            if (trackActor.trackInfo != null) {
                mTrackName.setText(trackActor.trackInfo.name);
                String prefixDesc = trackInfoData.trackActor.prefixDesc;
                // The sponsor name is written only when user info exists. An empty prefix shows
                // the user name alone; otherwise R.string.pf combines the prefix and the name.
                if (trackActor.actorInfo != null && trackActor.actorInfo.userInfo != null) {
                    if (TextUtils.isEmpty(prefixDesc)) {
                        mSponsorName.setText(trackActor.actorInfo.userInfo.userName);
                    } else {
                        mSponsorName.setText(MiscUtils.getFormattedString(R.string.pf, prefixDesc, trackActor.actorInfo.userInfo.userName));
                    }
                }

                // The theme is hidden once the track has ended, and the same check runs again
                // below to swap the pick count for the end label.
                if (TrackUtils.isTrackEnded(trackActor.trackInfo)) {
                    mThemeTv.setVisibility(GONE);
                } else {
                    mThemeTv.setVisibility(VISIBLE);
                }

                if (trackActor.trackInfo.items != null) {
                    // Keys that are missing give null, which TextView shows as empty text.
                    Map<String, String> kvItemMap = processKVItem(trackActor.trackInfo.items);
                    mAwardTv.setText(kvItemMap.get(KEY_AWARD));
                    mThemeTv.setText(kvItemMap.get(KEY_THEME));
                    mTrackIntroduce.setText(kvItemMap.get(KEY_INTRODUCE));
                }

                if (TrackUtils.isTrackEnded(trackActor.trackInfo)) {
                    mPickNum.setVisibility(GONE);
                    mEndTv.setVisibility(VISIBLE);
                } else {
                    mEndTv.setVisibility(GONE);
                    mPickNum.setVisibility(VISIBLE);
                    mPickNum.setText(MiscUtils.getFormattedString(R.string.pe, StringFormatUtils.formatCountMillion(trackActor.trackInfo.pickTimes)));
                }

                // Each bind replaces the previous listener with one that captures this trackActor,
                // so a tap runs the action from the latest data and then reports the click.
                mSponsorFl.setOnClickListener(view -> {
                    ActionManager.doAction2(trackActor.trackInfo.action, getContext());
                    VideoReportAgent.getInstance().onViewClicked(view);
                });
            }
        }
    }


    /**
     * Builds an itemId-to-itemValue map in which a repeated id keeps the later value: two
     * Track_Award items "A" then "B" leave "B". The caller checks that the list is non-null.
     */
    private Map<String, String> processKVItem(ArrayList<KVItem> kvItems) {
        Map<String, String> relKVItemMap = new HashMap<>();
        for (int i = 0; i < kvItems.size(); i++) {
            relKVItemMap.put(kvItems.get(i).itemId, kvItems.get(i).itemValue);
        }
        return relKVItemMap;
    }

    @Override
    public ONAViewTools.ItemHolderWrapper getItemHolderWrapper() {
        // Returns null, unlike ONATrackDetailVideoView, which keeps a wrapper.
        return null;
    }

    /**
     * The action listener is ignored; the sponsor click calls ActionManager directly.
     */
    @Override
    public void setOnActionListener(IActionListener listener) {}

}
