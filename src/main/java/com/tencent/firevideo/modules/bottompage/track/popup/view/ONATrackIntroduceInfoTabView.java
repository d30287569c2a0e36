/*
 * Renders one track-introduction card from an ONATrackIntroduceInfo. setData picks one of two
 * avatar slots in a ViewSwitcher from the actor's avatar status and colours the avatar by whether
 * the track is ongoing. It fills the text views from the track info and from its list of key/value
 * items, then shows either a pick count or a finished label. Tapping the track container
 * dispatches the track's action. The reporting and exposure interface methods each pass this view
 * to OnaViewHelper or OnaViewUtils. setOnActionListener does nothing, and getItemHolderWrapper
 * returns null.
 */
package com.tencent.firevideo.modules.bottompage.track.popup.view;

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
import com.tencent.firevideo.common.global.action.ActionDispatcher;
import com.tencent.firevideo.common.utils.ExtraData;
import com.tencent.firevideo.common.utils.ReportParam;
import com.tencent.firevideo.common.utils.text.CountFormatter;
import com.tencent.firevideo.common.utils.text.DimenUtils;
import com.tencent.firevideo.common.utils.text.StringUtils;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.imagelib.view.TXImageViewBuilder;
import com.tencent.firevideo.modules.view.onaview.ExposableView;
import com.tencent.firevideo.modules.view.onaview.ItemHolderHost;
import com.tencent.firevideo.modules.view.onaview.ONAItemHolder;
import com.tencent.firevideo.modules.view.onaview.OnaViewHelper;
import com.tencent.firevideo.modules.view.onaview.OnaViewUtils;
import com.tencent.firevideo.modules.yooaggre.helper.ActorImageUrlUtils;
import com.tencent.firevideo.modules.yooaggre.helper.TrackInfoChecker;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;
import com.tencent.firevideo.plugin.publish.proxy.IItemHolder;
import com.tencent.firevideo.plugin.publish.proxy.IPublishViewEventListener;
import com.tencent.firevideo.protocol.qqfire_jce.KVItem;
import com.tencent.firevideo.protocol.qqfire_jce.ONATrackIntroduceInfo;
import com.tencent.firevideo.protocol.qqfire_jce.TrackTopicActor;
import com.tencent.firevideo.protocol.qqfire_jce.UIStyle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ONATrackIntroduceInfoTabView extends RelativeLayout implements ExposableView {

    private static String TAG = ONATrackIntroduceInfoTabView.class.getSimpleName();

    private FrameLayout trackContainer;
    /**
     * Holds the two avatar slots. setData selects child 0 or 1 and loads the image into whichever
     * one is then current.
     */
    private ViewSwitcher avatarSwitcher;

    /**
     * setData never loads images through these two fields. It reaches the visible avatar through
     * avatarSwitcher.getCurrentView instead.
     */
    private TXImageView avatarImage;
    private TXImageView avatarImageAlt;
    private TextView trackNameText;
    private TextView userNameText;
    private TextView pickTimesText;
    private TextView pickTimesLabel;
    private TextView subtitleText;
    private ImageView arrowIcon;
    private TextView awardText;
    private TextView optionNameText;
    private TextView introduceText;

    public ONATrackIntroduceInfoTabView(Context context) {
        this(context, null);
    }

    public ONATrackIntroduceInfoTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        // The layout is inflated with this view as its root, so every findViewById below searches
        // the inflated children.
        LayoutInflater.from(context).inflate(R.layout.fs, this);
        avatarSwitcher = findViewById(R.id.yu);
        trackContainer = findViewById(R.id.yt);
        avatarImage = findViewById(R.id.yw);
        avatarImageAlt = findViewById(R.id.yv);
        trackNameText = findViewById(R.id.ym);
        DimenUtils.applyTextStyle(trackNameText);
        userNameText = findViewById(R.id.yp);
        pickTimesText = findViewById(R.id.yk);
        DimenUtils.applyTextStyle(pickTimesText);
        pickTimesLabel = findViewById(R.id.yl);
        DimenUtils.applyTextStyle(pickTimesLabel);
        arrowIcon = findViewById(R.id.yn);
        subtitleText = findViewById(R.id.yo);
        awardText = findViewById(R.id.yr);
        optionNameText = findViewById(R.id.ys);
        introduceText = findViewById(R.id.yq);
    }

    /**
     * The listener argument is discarded, so no action events are forwarded from this view.
     */
    @Override
    public void setOnActionListener(IActionListener listener) {

    }

    @Override
    public void setData(Object obj) {
        // A null or any other type returns at once and leaves every view showing its earlier
        // content.
        if (obj == null || !(obj instanceof ONATrackIntroduceInfo)) {
            return;
        }
        ONATrackIntroduceInfo data = (ONATrackIntroduceInfo) obj;
        if (data.trackActor != null) {
            final TrackTopicActor trackActor = data.trackActor;
            int actorDefaultDrawableId;
            // An avatar status of 0 selects child 0 with default drawable hz. Any other value, for
            // example 2, selects child 1 with default drawable l5.
            if (trackActor.actorAvatarstatus == 0) {
                avatarSwitcher.setDisplayedChild(0);
                actorDefaultDrawableId = R.drawable.hz;
            } else {
                avatarSwitcher.setDisplayedChild(1);
                actorDefaultDrawableId = R.drawable.l5;
            }
            // The border starts as colour b for an ongoing track. Otherwise it switches to colour
            // m, and the switcher background follows the same test.
            int borderColor = getResources().getColor(R.color.b);
            if (TrackInfoChecker.isOngoing(trackActor.trackInfo)) {
                avatarSwitcher.setBackgroundResource(R.drawable.lz);
            } else {
                borderColor = getResources().getColor(R.color.m);
                avatarSwitcher.setBackgroundResource(R.drawable.m0);
            }
            // getCurrentView returns the child just selected above, so the image and border land
            // on the visible slot. The cast requires both switcher children to be TXImageView.
            TXImageView avatarView = (TXImageView) avatarSwitcher.getCurrentView();
            if (avatarView != null) {
                final String imageUrl = ActorImageUrlUtils.getActorImageUrl(trackActor.actorInfo);
                avatarView.setBorderColor(borderColor);
                // The URL comes from the actor info, and the default drawable chosen by avatar
                // status is passed to the builder.
                new TXImageViewBuilder().url(imageUrl).defaultDrawableId(actorDefaultDrawableId).skipWarningBitmapConfig(true).build(avatarView);
            }
            // Every step below needs trackInfo. Without it, the texts, visibilities and click
            // listener keep whatever an earlier setData left.
            if (trackActor.trackInfo != null) {
                trackNameText.setText(trackActor.trackInfo.name);
                final String prefixDesc = data.trackActor.prefixDesc;
                if (trackActor.actorInfo != null && trackActor.actorInfo.userInfo != null) {
                    // An empty or null prefix shows the bare user name. Otherwise string v2 is
                    // formatted with the prefix and the name as its two arguments.
                    if (TextUtils.isEmpty(prefixDesc)) {
                        userNameText.setText(trackActor.actorInfo.userInfo.userName);
                    } else {
                        userNameText.setText(StringUtils.getFormattedString(R.string.v2, prefixDesc, trackActor.actorInfo.userInfo.userName));
                    }
                }
                // The option name is hidden once the track is finished and shown in every other
                // state.
                if (TrackInfoChecker.isFinished(trackActor.trackInfo)) {
                    optionNameText.setVisibility(GONE);
                } else {
                    optionNameText.setVisibility(VISIBLE);
                }
                if (trackActor.trackInfo.items != null) {
                    // Keys are looked up by fixed names, and an absent key gives null, which
                    // TextView shows as empty text. For example, items holding only Track_Award=X
                    // set the award to X and blank the option name and the introduction.
                    Map<String, String> itemMap = buildItemMap(trackActor.trackInfo.items);
                    awardText.setText(itemMap.get("Track_Award"));
                    optionNameText.setText(itemMap.get("Option_Name"));
                    introduceText.setText(itemMap.get("Track_Introduce"));
                }
                // A finished track shows the fixed label and hides the count. Otherwise the pick
                // count is shortened by CountFormatter and placed into string v1.
                if (TrackInfoChecker.isFinished(trackActor.trackInfo)) {
                    pickTimesText.setVisibility(GONE);
                    pickTimesLabel.setVisibility(VISIBLE);
                } else {
                    pickTimesLabel.setVisibility(GONE);
                    pickTimesText.setVisibility(VISIBLE);
                    pickTimesText.setText(StringUtils.getFormattedString(R.string.v1, CountFormatter.formatCount(trackActor.trackInfo.pickTimes)));
                }
                // The lambda captures this call's trackActor, and each later setData with track
                // info replaces the listener.
                trackContainer.setOnClickListener(view -> onTrackClick(trackActor, view));
            }
        }
    }

    /**
     * Runs the captured track's action with this view's context.
     */
    final void onTrackClick(TrackTopicActor trackActor, View view) {
        ActionDispatcher.doAction(trackActor.trackInfo.action, getContext());
    }

    /**
     * Later entries overwrite earlier ones with the same itemId. For example, A=1 followed by A=2
     * maps A to 2. An empty list yields an empty map.
     */
    private Map<String, String> buildItemMap(ArrayList<KVItem> items) {
        Map<String, String> itemMap = new HashMap<>();
        for (int i = 0; i < items.size(); i++) {
            itemMap.put(items.get(i).itemId, items.get(i).itemValue);
        }
        return itemMap;
    }

    @Override
    public ItemHolderHost.ItemHolderWrapper getItemHolderWrapper() {
        return null;
    }

    @Override
    public Object getExtraData(ExtraData extraData) {
        // This method and the other overrides below have no logic of their own; they pass this
        // view to the shared helpers.
        return OnaViewHelper.getExtraData(this, extraData);
    }

    @Override
    public Map getReportParams(boolean flag) {
        return OnaViewUtils.getReportParams(this, flag);
    }

    @Override
    public void setReportParam(ReportParam reportParam) {
        OnaViewHelper.setReportParam(this, reportParam);
    }

    @Override
    public TextView getTitleView(boolean flag) {
        return OnaViewHelper.getTitleView(this, flag);
    }

    @Override
    public TextView getSubtitleView(boolean flag) {
        return OnaViewHelper.getSubtitleView(this, flag);
    }

    @Override
    public void onItemShow() {
        OnaViewHelper.onItemShow(this);
    }

    /**
     * Not marked as an override, but it delegates in the same way as the interface methods.
     */
    public ArrayList getActionList() {
        return OnaViewUtils.getActionList(this);
    }

    @Override
    public ArrayList getExposureReportData() {
        return OnaViewUtils.getExposureReportData(this);
    }

    @Override
    public int getReportId() {
        return OnaViewUtils.getReportId(this);
    }

    @Override
    public void onItemHide() {
        OnaViewHelper.onItemHide(this);
    }

    @Override
    public boolean isChildViewNeedReport() {
        return OnaViewUtils.isChildViewNeedReport(this);
    }

    @Override
    public void notifyItemDataChanged() {
        OnaViewUtils.notifyItemDataChanged(this);
    }

    @Override
    public void onViewExposure() {
        OnaViewUtils.onViewExposure(this);
    }

    @Override
    public void onViewReExposure() {
        OnaViewUtils.onViewReExposure(this);
    }

    @Override
    public void setConfig(Map map) {
        OnaViewUtils.setConfig(this, map);
    }

    @Override
    public void setIItemHolder(IItemHolder holder) {
        OnaViewHelper.setIItemHolder(this, holder);
    }

    @Override
    public void setItemHolder(ONAItemHolder itemHolder) {
        OnaViewHelper.setItemHolder(this, itemHolder);
    }

    @Override
    public void setPublishViewEventListener(IPublishViewEventListener listener, int position, String key) {
        OnaViewUtils.setPublishViewEventListener(this, listener, position, key);
    }

    /**
     * Applies a UI style through the same shared helper, with this view as the target.
     */
    public void setThemeStyle(UIStyle style) {
        OnaViewUtils.setThemeStyle(this, style);
    }
}
