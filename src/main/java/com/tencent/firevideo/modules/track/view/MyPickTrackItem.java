/*
 * Renders one entry of a pick list as a card with a track title, poster, rank, pick count and
 * trend, and sends taps to actions. Data comes through the inherited item field. bindData reads it
 * only when item.data is an ActorInTrackInfo and stores its PickInfo in a field. updateRankText
 * and updateTrendIcon then read that field, so they must run after it is assigned. The item type
 * decides which status views are visible, first in updateStateByAction and again later in
 * bindData, while onClick chooses between the track's Action and the actor's Action.
 */
package com.tencent.firevideo.modules.track.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ExposureReporterHelper;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.common.utils.helper.StringFormatUtils;
import com.tencent.firevideo.common.utils.helper.StringUtils2;
import com.tencent.firevideo.imagelib.view.TXImageViewBuilder;
import com.tencent.firevideo.modules.view.exposure.ExposureTXImageView;
import com.tencent.firevideo.modules.view.onaview.IONAView;
import com.tencent.firevideo.modules.view.onaview.ONAViewTools;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInTrackInfo;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.firevideo.protocol.qqfire_jce.PickInfo;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.firevideo.protocol.qqfire_jce.TrackInfo;
import com.tencent.qqlive.exposure_report.ExposureData;
import com.tencent.qqlive.exposure_report.ExposureReporter;
import com.tencent.qqlive.exposure_report.ITagExposureReportView;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

import java.util.ArrayList;

public class MyPickTrackItem extends BaseMyPickActorItem implements View.OnClickListener, IONAView {

    private ExposureTXImageView posterView;
    private ImageView stateIcon;
    private TextView titleText;

    private TextView rankText;
    private ImageView trendIcon;
    private TextView trendCountText;
    private TextView pickCountText;
    private TextView pickCountUnitText;

    private TextView rankChangeText;
    private TextView statusText;
    /**
     * One tag shared by all instances, used for the error logs written when a click cannot be
     * handled.
     */
    private static String logTag = MyPickTrackItem.class.getSimpleName();

    public MyPickTrackItem(Context context) {
        this(context, null);
    }

    public MyPickTrackItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Children must be inflated before initViews runs, since it looks each of them up by id
        // and would get null views otherwise.
        inflate(context, R.layout.ff, this);
        initViews();
    }

    /**
     * Set by bindData from the bound actor's PickInfo and read by updateRankText and
     * updateTrendIcon; if new data carries no pickInfo, the value from the previous bind stays.
     */
    private PickInfo pickInfo;
    private ONAViewTools.ItemHolderWrapper itemHolderWrapper;
    @Override
    protected void initViews() {
        super.initViews();
        posterView = findViewById(R.id.x8);
        stateIcon = findViewById(R.id.x9);
        titleText = findViewById(R.id.x_);
        rankText = findViewById(R.id.xb);
        pickCountUnitText = findViewById(R.id.xe);

        trendIcon = findViewById(R.id.ow);
        trendCountText = findViewById(R.id.xc);
        pickCountText = findViewById(R.id.oq);
        rankChangeText = findViewById(R.id.xd);
        statusText = findViewById(R.id.xa);

        // Each of these views gets this listener so onClick can tell them apart by view id; the
        // card itself also gets it for taps that land elsewhere.
        titleText.setOnClickListener(this);
        posterView.setOnClickListener(this);
        stateIcon.setOnClickListener(this);
        setOnClickListener(this);

        AppUiUtils.clearTextView(titleText);
        AppUiUtils.clearTextView(statusText);
        AppUiUtils.clearTextView(rankChangeText);
        AppUiUtils.clearTextView(rankText);
        AppUiUtils.clearTextView(pickCountUnitText);

        // Created once per view and returned unchanged by getItemHolderWrapper.
        itemHolderWrapper = new ONAViewTools.ItemHolderWrapper();
    }


    @Override
    protected void bindData() {
        super.bindData();
        // Any other data type returns early and leaves the views as the previous bind left them.
        if (!(item.data instanceof ActorInTrackInfo)) {
            return;
        }
        // The item type is applied before field values are filled in, because the type branch
        // further down depends on it having already run.
        updateStateByAction(item.type);
        ActorInTrackInfo trackInfo = (ActorInTrackInfo) item.data;
        // Only status 2 touches the state icon here; any other value keeps what
        // updateStateByAction set.
        if (trackInfo.status == 2) {
            stateIcon.setVisibility(VISIBLE);
            stateIcon.setImageResource(R.drawable.o2);
        }

        TrackInfo trackInfo1 = trackInfo.trackInfo;
        if (null != trackInfo1) {
            titleText.setText(trackInfo1.name);
        }
        ActorInfo actorInfo = trackInfo.actorInfo;
        if (actorInfo != null && actorInfo.pickInfo != null) {
            pickInfo = actorInfo.pickInfo;
            pickCountText.setText(StringFormatUtils.formatCountWithW(pickInfo.count));
            updateRankText();   // 更新排名
            updateTrendIcon();


            // This runs after updateRankText and updateTrendIcon, so for this type it overrides
            // their visibility choices: rankText is shown or hidden by rankStatus alone, whatever
            // the rank is, and the trend views are hidden even for a trend of 1, 0 or -1.
            if(item.type==100015){
                if(pickInfo.rankStatus==1){
                    rankText.setVisibility(GONE);
                    rankChangeText.setVisibility(VISIBLE);
                }else{
                    rankText.setVisibility(VISIBLE);
                    rankChangeText.setVisibility(GONE);
                }
                trendIcon.setVisibility(GONE); // 隐藏趋势icon
                trendCountText.setVisibility(GONE);

            }else{
                rankText.setVisibility(VISIBLE);
                rankChangeText.setVisibility(GONE);
            }
            //update trend count
            trendCountText.setText(String.valueOf(pickInfo.trendCount));
        }

        ArrayList<TelevisionBoard> televisionBoardArrayList = trackInfo.televisonBoard;
        // Only the first board's poster is used. gifUrl is taken unless it is empty, in which case
        // imageUrl is used, and the result is trimmed. If there is no board, or the first board
        // has no poster, the default drawable is shown.
        if (televisionBoardArrayList != null
                && televisionBoardArrayList.size() >= 1 && televisionBoardArrayList.get(0).poster != null) {
            posterView.updateImageView(new TXImageViewBuilder()
                    .url(StringUtils2.defaultIfEmpty(televisionBoardArrayList.get(0).poster.gifUrl,
                            televisionBoardArrayList.get(0).poster.imageUrl).trim())
                    .defaultDrawableId(R.drawable.ep));
        } else {
            posterView.updateImageView(R.drawable.ep);
        }
        // The callback runs at report time, not at bind time, and reads actorInfo from the
        // captured trackInfo then; if there is no actor or no action, it passes null to
        // NullSafe.listOf.
        posterView.setExposureDataCallback(new ITagExposureReportView.IExposureDataCallback() {
            @Override
            public ArrayList<ExposureData> getExposureData(Object tagData) {
                return NullSafe.listOf(trackInfo.actorInfo == null || trackInfo.actorInfo.action == null ? null
                        : ExposureReporterHelper.getBasicData(null, trackInfo.actorInfo.action.reportParams, null));
            }

            @Override
            public int getReportId(Object tagData) {
                return ExposureReporter.getReportId(tagData);
            }
        });
        // This object comes back as tagData in the callbacks above, including getReportId.
        posterView.setTagData(trackInfo);
    }



    /**
     * A rank of zero or less hides the text. A rank above the threshold shows the threshold
     * through a formatted string: with threshold 100 and rank 150, R.string.gt is formatted with
     * 100. Any other positive rank shows "No." plus the rank, so rank 7 gives "No.7".
     */
    private void updateRankText() {
        int threshold = pickInfo.rankThreshold;
        int rank = pickInfo.rank;
        if (rank <= 0) {
            rankText.setVisibility(GONE);
        } else {
            if (rank > threshold) {
                rankText.setVisibility(VISIBLE);
                rankText.setText(MiscUtils.getFormattedString(R.string.gt, threshold));
            }
            else {
                rankText.setVisibility(VISIBLE);
                rankText.setText(NullSafe.mapNonNull(rank, (Integer val) -> "No."+val));
            }
        }
    }

    /**
     * Only the three listed types change visibility, and any other type leaves all three views
     * untouched. Type 100015 shows statusText but leaves rankChangeText for bindData to decide
     * from rankStatus.
     */
    private void updateStateByAction(int action) {
        switch (action) {
            case 100014:
                stateIcon.setVisibility(VISIBLE);
                stateIcon.setImageResource(R.drawable.o1);
                statusText.setVisibility(GONE);
                rankChangeText.setVisibility(GONE);

                break;
            case 100015:
                stateIcon.setVisibility(GONE);
                statusText.setVisibility(VISIBLE);

                break;
            case 100016:
                stateIcon.setVisibility(GONE);
                statusText.setVisibility(GONE);
                rankChangeText.setVisibility(GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public ONAViewTools.ItemHolderWrapper getItemHolderWrapper() {
        return itemHolderWrapper;
    }

    @Override
    public void setOnActionListener(IActionListener callback) {

    }

    @Override
    public boolean isChildViewNeedReport() {
        return true;
    }


    @Override
    public void onClick(View v) {
        // Every return path makes the same VideoReportAgent.getInstance().onViewClicked(v) call, including the three early exits.
        ActorInTrackInfo dataActorInfo=null;
        ActorInfo actorInfo=null;

        // Three guards run in order: the data type, then the presence of both actor and track
        // info, then both Actions. All three must pass, even though the state icon and the title
        // only use the track's Action.
        if(null!=item&&item.data instanceof ActorInTrackInfo){
            dataActorInfo=(ActorInTrackInfo) item.data;
        }else{
            LogUtils.logError(logTag,"data is null,so can't click");
            VideoReportAgent.getInstance().onViewClicked(v);
            return;
        }
        if(dataActorInfo!=null&&dataActorInfo.actorInfo!=null&&dataActorInfo.trackInfo!=null){
            actorInfo=dataActorInfo.actorInfo;
        }else{
            LogUtils.logError(logTag,"EveryThing is null,so can't click");
            VideoReportAgent.getInstance().onViewClicked(v);
            return;
        }
        Action trackAction=dataActorInfo.trackInfo.action;
        Action actorAction=actorInfo.action;
        if(trackAction ==null ||actorAction==null){
            LogUtils.logError(logTag,"EveryThing is null,so can't click");
            VideoReportAgent.getInstance().onViewClicked(v);
            return;
        }
        // The state icon and the title always open the track's Action. The poster and the card
        // open the actor's Action when its url is non-empty; with an empty url, for example "",
        // they fall back to the track's Action.
        switch (v.getId()){
            case R.id.x9:
            case R.id.x_:
                //跳转到轨道页面
                openAction(trackAction);
                break;
            default:
                //跳转到指定action
                String actorUrl=actorAction.url;
                openAction( TextUtils.isEmpty(actorUrl)?trackAction:actorAction);
                break;
        }

     VideoReportAgent.getInstance().onViewClicked(v);
    }

    private void openAction(Action action){
        // The action is run with this view's context.
        ActionManager.doAction2(action,getContext());
    }


    /**
     * A trend of 1, 0 or -1 shows both trend views with a matching icon, and 99 hides them. Any
     * other value changes neither visibility nor image, because res stays 0 and the final check
     * skips setImageResource.
     */
    private void updateTrendIcon(){
        int trend = pickInfo.trend;
        int res = 0;
        switch (trend){
            case 1:
                trendIcon.setVisibility(VISIBLE);
                trendCountText.setVisibility(VISIBLE);
                res = R.drawable.me;
                break;
            case 0:
                trendIcon.setVisibility(VISIBLE);
                trendCountText.setVisibility(VISIBLE);
                res = R.drawable.ou;
                break;
            case -1:
                trendIcon.setVisibility(VISIBLE);
                trendCountText.setVisibility(VISIBLE);
                res = R.drawable.md;
                break;
            case 99:
                trendIcon.setVisibility(GONE);
                trendCountText.setVisibility(GONE);
                break;
        }
        if (res != 0) {
            trendIcon.setImageResource(res);
        }
    }

}
