/*
 * Shows one track entry from an ONATrackIntroduceInfo: the avatar, the title, the user name, the
 * award, option and introduction texts, and either a join button or the alternative button.
 * setData fills everything from the track actor and its track info. The avatar status picks which
 * ViewSwitcher child shows the image, the ongoing state picks the border colour and background,
 * and the finished state hides the option text and swaps the join button for the other button. The
 * OnaViewComponent report, exposure and holder methods pass this view to OnaViewHelper or
 * OnaViewStaticHelper. Clicks are routed through ActionHandler rather than the listener setter.
 */
package com.tencent.firevideo.modules.bottompage.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.global.action.ActionHandler;
import com.tencent.firevideo.common.global.listener.ActionListener;
import com.tencent.firevideo.common.utils.NumberFormatUtils;
import com.tencent.firevideo.common.utils.StringUtils;
import com.tencent.firevideo.common.utils.DisplayUtils;
import com.tencent.firevideo.common.utils.data.DataParser;
import com.tencent.firevideo.common.utils.data.ReportableData;
import com.tencent.firevideo.imagelib.view.ImageRequestBuilder;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.modules.view.onaview.ItemHolder;
import com.tencent.firevideo.modules.view.onaview.ItemHolderWrappers;
import com.tencent.firevideo.modules.view.onaview.OnaViewComponent;
import com.tencent.firevideo.modules.view.onaview.OnaViewHelper;
import com.tencent.firevideo.modules.view.onaview.OnaViewStaticHelper;
import com.tencent.firevideo.modules.yooaggre.util.ActorInfoUtils;
import com.tencent.firevideo.modules.yooaggre.util.TrackInfoUtils;
import com.tencent.firevideo.protocol.qqfire_jce.KVItem;
import com.tencent.firevideo.protocol.qqfire_jce.ONATrackIntroduceInfo;
import com.tencent.firevideo.protocol.qqfire_jce.TrackTopicActor;
import com.tencent.firevideo.protocol.qqfire_jce.UIStyle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ONATrackIntroduceInfoTabView extends RelativeLayout implements OnaViewComponent {
    private static String TAG = ONATrackIntroduceInfoTabView.class.getSimpleName();
    private ViewSwitcher viewSwitcher;
    private FrameLayout actionContainer;
    private TXImageView avatarImage;
    private TXImageView bgImage;
    private TextView titleText;
    private TextView nameText;
    private TextView joinButtonText;
    private TextView quitButtonText;
    private ImageView arrowImage;
    private TextView arrowIcon;
    private TextView awardText;
    private TextView optionText;
    private TextView introduceText;

    public ONATrackIntroduceInfoTabView(Context context) {
        this(context, null);
    }

    public ONATrackIntroduceInfoTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation runs in the constructor, so every view field is assigned before setData can be
        // called. The layout must contain all the ids looked up below.
        initView(context);
    }

    private void initView(Context context) {
        // Passing this as the root attaches the inflated layout directly as children of this
        // RelativeLayout.
        LayoutInflater.from(context).inflate(R.layout.fh, this);
        viewSwitcher = findViewById(R.id.a0w);
        actionContainer = findViewById(R.id.a0v);
        avatarImage = findViewById(R.id.a0y);
        bgImage = findViewById(R.id.a0x);
        titleText = findViewById(R.id.a0o);
        DisplayUtils.applyTextStyle(titleText);
        nameText = findViewById(R.id.a0r);
        joinButtonText = findViewById(R.id.a0m);
        DisplayUtils.applyTextStyle(joinButtonText);
        quitButtonText = findViewById(R.id.a0n);
        DisplayUtils.applyTextStyle(quitButtonText);
        arrowImage = findViewById(R.id.a0p);
        arrowIcon = findViewById(R.id.a0q);
        awardText = findViewById(R.id.a0t);
        optionText = findViewById(R.id.a0u);
        introduceText = findViewById(R.id.a0s);
    }

    @Override
    public void setOnActionListener(ActionListener actionListener) {
    }

    @Override
    public void setData(Object data) {
        // Input that is null or not an ONATrackIntroduceInfo leaves all views showing whatever the
        // previous bind set.
        if (data == null || !(data instanceof ONATrackIntroduceInfo)) {
            return;
        }
        ONATrackIntroduceInfo onaTrackIntroduceInfo = (ONATrackIntroduceInfo) data;
        // With no track actor, nothing is updated either, so earlier content stays on screen.
        if (onaTrackIntroduceInfo.trackActor == null) {
            return;
        }

        TrackTopicActor trackActor = onaTrackIntroduceInfo.trackActor;

        int defaultAvatar = R.drawable.o6;
        // Status 0 shows child 0 with one placeholder, and any other value shows child 1 with a
        // different placeholder. The image load below targets whichever child ends up displayed.
        if (trackActor.actorAvatarstatus == 0) {
            viewSwitcher.setDisplayedChild(0);
            defaultAvatar = R.drawable.o6;
        } else {
            defaultAvatar = R.drawable.o3;
            viewSwitcher.setDisplayedChild(1);
        }

        // This colour is kept for ongoing tracks. Tracks that are not ongoing get a second colour
        // and a different switcher background.
        int borderColor = getResources().getColor(R.color.bl);
        if (TrackInfoUtils.isOngoing(trackActor.trackInfo)) {
            viewSwitcher.setBackgroundResource(R.drawable.oq);
        } else {
            borderColor = getResources().getColor(R.color.bh);
            viewSwitcher.setBackgroundResource(R.drawable.or);
        }

        // getCurrentView returns the child chosen above, so the border and image apply only to
        // that child. The hidden child keeps whatever it showed before.
        TXImageView imageView = (TXImageView) viewSwitcher.getCurrentView();
        if (imageView != null) {
            String imageUrl = ActorInfoUtils.getAvatarUrl(trackActor.actorInfo);
            imageView.setBorderColor(borderColor);
            // The avatar is loaded cropped to a circle, and the placeholder chosen from the avatar
            // status is shown until the URL loads.
            new ImageRequestBuilder()
                    .url(imageUrl)
                    .placeholder(defaultAvatar)
                    .roundAsCircle(true)
                    .into(imageView);
        }


        // When trackInfo is null, only the avatar and its frame are refreshed. Title, texts,
        // buttons and the click action keep their earlier values.
        if (trackActor.trackInfo != null) {
            titleText.setText(trackActor.trackInfo.name);
            String prefixDesc = onaTrackIntroduceInfo.trackActor.prefixDesc;
            // The name is set only when both actorInfo and userInfo are present. A non-empty
            // prefix is combined with the name through a format string that takes both as
            // arguments.
            if (trackActor.actorInfo != null && trackActor.actorInfo.userInfo != null) {
                if (TextUtils.isEmpty(prefixDesc)) {
                    nameText.setText(trackActor.actorInfo.userInfo.userName);
                } else {
                    nameText.setText(StringUtils.getString(R.string.rc, prefixDesc, trackActor.actorInfo.userInfo.userName));
                }
            }

            // Hidden once the track is finished, although its text is still filled in below.
            if(TrackInfoUtils.isFinished(trackActor.trackInfo)){
                optionText.setVisibility(GONE);
            }else{
                optionText.setVisibility(VISIBLE);
            }
            if (trackActor.trackInfo.items != null) {
                // Looks up the keys Track_Award, Option_Name and Track_Introduce. A missing key
                // yields null, which TextView.setText shows as empty text.
                Map<String, String> introduceKvItem = buildKvMap(trackActor.trackInfo.items);
                awardText.setText(introduceKvItem.get("Track_Award"));
                optionText.setText(introduceKvItem.get("Option_Name"));
                introduceText.setText(introduceKvItem.get("Track_Introduce"));
            }

            // Finished tracks hide the join button and show the other one. Otherwise the join
            // button shows pickTimes, formatted by NumberFormatUtils, inside a format string.
            if(TrackInfoUtils.isFinished(trackActor.trackInfo)){
                joinButtonText.setVisibility(GONE);
                quitButtonText.setVisibility(VISIBLE);
            }else{
                quitButtonText.setVisibility(GONE);
                joinButtonText.setVisibility(VISIBLE);
                joinButtonText.setText(StringUtils.getString(R.string.rb, NumberFormatUtils.formatCount(trackActor.trackInfo.pickTimes)));
            }

            // The lambda captures this bind's trackActor. Clicks therefore use the action from the
            // most recent data whose trackInfo was non-null.
            actionContainer.setOnClickListener(v -> ActionHandler.handleAction(trackActor.trackInfo.action, getContext()));
        }
    }

    /**
     * Items that share an itemId overwrite earlier ones; for example, [(A,1),(A,2)] gives {A=2}.
     * The list must not be null, and setData checks for that before calling.
     */
    private Map<String, String> buildKvMap(ArrayList<KVItem> items) {
        Map<String, String> kvItemMap = new HashMap<>();
        for (int i = 0; i < items.size(); i++) {
            kvItemMap.put(items.get(i).itemId, items.get(i).itemValue);
        }
        return kvItemMap;
    }

    @Override
    public ItemHolderWrappers.ItemHolderWrapper getItemHolderWrapper() {
        // Returns null, so this view supplies no holder wrapper of its own.
        return null;
    }

    @Override
    public Object parseData(DataParser dataParser) {
        return OnaViewHelper.parseData(this, dataParser);
    }

    @Override
    public Map getReportParams(boolean z) {
        return OnaViewStaticHelper.getReportParams(this, z);
    }

    @Override
    public void onExposure() {
        OnaViewStaticHelper.onExposure(this);
    }

    @Override
    public void bindReportData(ReportableData reportableData) {
        OnaViewHelper.bindReportData(this, reportableData);
    }

    @Override
    public TextView getPrimaryTextView(boolean z) {
        return OnaViewHelper.getPrimaryTextView(this, z);
    }

    @Override
    public void onViewRecycled() {
        OnaViewStaticHelper.onViewRecycled(this);
    }

    @Override
    public TextView getSecondaryTextView(boolean z) {
        return OnaViewHelper.getSecondaryTextView(this, z);
    }

    @Override
    public boolean isExposed() {
        return OnaViewStaticHelper.isExposed(this);
    }

    @Override
    public void resetExposure() {
        OnaViewStaticHelper.resetExposure(this);
    }

    @Override
    public boolean hasItemHolder() {
        return OnaViewHelper.hasItemHolder(this);
    }

    @Override
    public void onHolderAttached() {
        OnaViewHelper.onHolderAttached(this);
    }

    @Override
    public void onHolderDetached() {
        OnaViewHelper.onHolderDetached(this);
    }

    public ArrayList getActionList() {
        return OnaViewStaticHelper.getActionList(this);
    }

    @Override
    public ArrayList getExposureReportData() {
        return OnaViewStaticHelper.getExposureReportData(this);
    }

    @Override
    public int getReportId() {
        return OnaViewStaticHelper.getReportId(this);
    }

    @Override
    public void setConfig(Map map) {
        OnaViewStaticHelper.setConfig(this, map);
    }

    @Override
    public void setItemHolder(ItemHolder itemHolder) {
        OnaViewHelper.setItemHolder(this, itemHolder);
    }

    public void setThemeStyle(UIStyle uiStyle) {
        OnaViewStaticHelper.setThemeStyle(this, uiStyle);
    }
}
