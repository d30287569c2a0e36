/*
 * Base layout for one actor entry in a track detail list. initData copies the nested parts of an
 * ActorInTrackInfo into protected fields, and subclasses read those fields to decide what to show,
 * through predicates that combine the item's status flags with whether the track has ended. The
 * handlers open the actor's Action or post and report a vote event, tagging each report with a
 * small position built from the view's config and a big position parsed from the action's report
 * parameters. initData must run before any handler or predicate, since they read only these
 * fields.
 */
package com.tencent.firevideo.modules.yooaggre.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.global.appinfo.CommonHelper;
import com.tencent.firevideo.common.global.eventbus.EventBus;
import com.tencent.firevideo.common.utils.device.AppUtils2;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.view.onaview.IONAView;
import com.tencent.firevideo.modules.yooaggre.share.ActorTrackData;
import com.tencent.firevideo.modules.yooaggre.util.TrackUtils;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInTrackInfo;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.firevideo.protocol.qqfire_jce.OwnPickInfo;
import com.tencent.firevideo.protocol.qqfire_jce.PickInfo;
import com.tencent.firevideo.protocol.qqfire_jce.RelationItem;
import com.tencent.firevideo.protocol.qqfire_jce.ShareItem;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.firevideo.protocol.qqfire_jce.TrackInfo;
import com.tencent.firevideo.protocol.qqfire_jce.UserInfo;

import java.util.ArrayList;
import java.util.Locale;

public abstract class AbsTrackDetailItemView extends RelativeLayout implements IONAView {

    protected ActorInTrackInfo actorInTrackInfo;

    protected ActorInfo actorInfo = null;
    protected PickInfo pickInfo = null;
    protected UserInfo userInfo = null;
    protected RelationItem relationItem = null;
    protected Action action = null;
    protected ShareItem userShareItem = null;
    protected OwnPickInfo ownPickInfo = null;
    protected TrackInfo trackInfo = null;
    protected ArrayList<TelevisionBoard> televisionBoards = null;
    /**
     * -1 marks flags not yet loaded; the predicates test for 0, so -1 reads as not allowed.
     */
    protected int status = -1;
    protected int solicitVoteStatus = -1;
    protected int pickButtonStatus = -1;
    protected String mBigPosition;

    protected void initData(ActorInTrackInfo object) {

        // A null argument changes nothing and leaves every field as it was.
        if (object != null) {

            actorInTrackInfo = object;

            actorInfo = object.actorInfo;
            // These six fields are only assigned when actorInfo is non-null; otherwise they keep
            // their earlier values.
            if (actorInfo != null) {
                pickInfo = actorInfo.pickInfo;
                userInfo = actorInfo.userInfo;
                relationItem = actorInfo.relationItem;
                action = actorInfo.action;
                userShareItem = actorInfo.userShareItem;
                ownPickInfo = actorInfo.ownPickInfo;
            }

            // Without an action, mBigPosition keeps its previous value, null at first.
            if (action != null)
                mBigPosition = bigPosition(action.reportParams);

            televisionBoards = object.televisonBoard;

            trackInfo = object.trackInfo;
            status = object.status;
            solicitVoteStatus = object.solicitVoteStatus;
            pickButtonStatus = object.pickButtonStatus;
        }
    }

    public AbsTrackDetailItemView(Context context) {
        this(context, null);
    }

    public AbsTrackDetailItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void handleAvatarAction() {
        // Nothing happens without an action URL; the avatar and product handlers differ only in
        // the small position suffix, 1 here and 5 there.
        if (CommonHelper.hasActionUrl(action))
            ActionManager.doActionWithClientData(action, getContext(),
                    UserActionParamBuilder.create().area("4").smallPosition(smallPosition("1")).bigPosition(mBigPosition)
                            .actionId(100201).type(14).buildClientData());
    }

    public void handleGainVotesAction() {
        // Repeated taps within the rate limit for this class return before any event is posted.
        if (AppUtils2.isRateLimited(this.getClass()))
            return;
        // The whole ActorInTrackInfo goes out on the event bus, then the tap is reported.
        EventBus.post(new ActorTrackData(actorInTrackInfo));
        ActionReporter.reportUserAction(
                UserActionParamBuilder.create().area("4").smallPosition(smallPosition("3")).bigPosition(mBigPosition)
                        .type(6).actionId(100600));
    }

    public void handleProductAction() {
        if (CommonHelper.hasActionUrl(action))
            ActionManager.doActionWithClientData(action, getContext(),
                    UserActionParamBuilder.create().area("4").smallPosition(smallPosition("5"))
                            .bigPosition(mBigPosition).actionId(100201).type(14)
                            .buildClientData());
    }


    protected boolean allowPick() {
        // Both allow checks require their flag to be exactly 0 and the game not to be over.
        return pickButtonStatus == 0 && !gameOver();
    }

    protected boolean allowShareForPick() {
        return solicitVoteStatus == 0 && !gameOver();
    }

    protected boolean gameOver() {
        // Without trackInfo the game counts as not over; a current topic status of 3 counts as
        // over even if the track has not ended.
        return trackInfo != null && (TrackUtils.isTrackEnded(trackInfo)
                || trackInfo.currentTopicStatus == 3);
    }

    protected int productNum() {
        return MiscUtils.size(televisionBoards);
    }

    protected boolean hasProductInLatestTopic() {
        // True when status is 0, or once the game is over whatever status holds.
        return status == 0 || gameOver();
    }

    protected String smallPosition(String id) {
        // Appends id to the configured prefix, so prefix 12 and id 3 give 123; with no config
        // value the result is null.
        return getConfig("small_position") != null ? (getConfig("small_position") + id) : null;
    }

    private String bigPosition(String param) {
        if (param != null) {
            // Takes the first pair whose text contains big_position in any letter case and returns
            // its value: a=1&Big_Position=7 gives 7, while a matching pair with no '=' or with
            // more than one gives an empty string.
            String[] arr = param.split("&");
            for (String str : arr) {
                boolean isBigPosition = str.toLowerCase(Locale.ENGLISH).contains("big_position");
                if (isBigPosition) {
                    String[] array = str.split("=");
                    return array.length == 2 ? array[1] : "";
                }
            }
        }
        // A null param, or no matching pair, also gives an empty string.
        return "";
    }
}
