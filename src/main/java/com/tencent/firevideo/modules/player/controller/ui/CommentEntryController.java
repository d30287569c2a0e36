/*
 * Drives the comment entry over the player. Once the layout is bound it finds the entry text, icon
 * and count views, and it shows or hides all three together when the video view is scaled. A click
 * on the entry opens the comment popup, with the handling reached through handleClick. When video
 * info arrives it builds a CommentCountBinder whose key and count are read from the video data's
 * comment info, then asks it to refresh, and the result is written into the count view. The video
 * id is captured once, at construction.
 */
package com.tencent.firevideo.modules.player.controller.ui;

import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.component.popup.CommentPopupRouter;
import com.tencent.firevideo.common.global.appinfo.CommonHelper;
import com.tencent.firevideo.common.global.listener.ClickDispatcher;
import com.tencent.firevideo.common.global.listener.HandledClickListener;
import com.tencent.firevideo.common.global.debug3.InteractionReporter;
import com.tencent.firevideo.common.utils.Function;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.modules.bottompage.normal.base.television.TelevisionBoardUtils;
import com.tencent.firevideo.modules.comment.utils.CommentCountBinder;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.PlayerUtils;
import com.tencent.firevideo.modules.player.controller.base.ViewBoundController;
import com.tencent.firevideo.modules.player.event.pluginevent.ScaleVideoViewEvent;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.protocol.qqfire_jce.CommentInfo;

import org.greenrobot.eventbus.Subscribe;

public class CommentEntryController extends ViewBoundController<View> implements HandledClickListener {
    private ImageView commentIcon;
    private TextView commentEntry;
    private TextView commentCountView;
    private CommentCountBinder countBinder;
    private String videoId;

    /**
     * The video id is read from the player info only here and is later reported with each comment
     * click; it is not re-read when new video info arrives.
     */
    public CommentEntryController(IFirePlayerInfo iFirePlayerCallback, @IdRes int controllerId) {
        super(iFirePlayerCallback, controllerId);
        videoId = iFirePlayerCallback.getVideoId();
    }

    @Override
    protected void onViewBound() {
        // Only the entry text gets a click listener. The icon and count views are located so that
        // scale events can toggle them. The entry is also tagged for the view report framework
        // with the element id "comment" and a click policy.
        commentEntry = (TextView) getView().findViewById(R.id.a3w);
        commentEntry.setOnClickListener(this);
        commentCountView = (TextView) getView().findViewById(R.id.a3u);
        commentIcon = (ImageView) getView().findViewById(R.id.a3v);
        ReportUtil2.reportElementId(commentEntry, "comment");
        ReportUtil2.setClickPolicy(commentEntry);
    }

    @Override
    protected void onReset() {
    }

    @Subscribe
    public void onScaleVideoEvent(ScaleVideoViewEvent event) {
        // A large scale shows the entry, icon and count; any other scale hides them with GONE so
        // they take no layout space.
        if (event.isScaleLarge()) {
            commentEntry.setVisibility(View.VISIBLE);
            commentIcon.setVisibility(View.VISIBLE);
            commentCountView.setVisibility(View.VISIBLE);
        } else {
            commentEntry.setVisibility(View.GONE);
            commentIcon.setVisibility(View.GONE);
            commentCountView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onFocus() {

    }

    @Override
    protected void onUnFocus() {

    }

    @Override
    public void onClick(View v) {
        // The actual handling lives in handleClick, which this controller exposes as a
        // HandledClickListener. The click is also passed on to the view report agent.
        ClickDispatcher.dispatch(this, v);
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(v);
    }

    @Override
    public void handleClick(View v) {
        // Only the entry view's id is handled. The user action is reported before any check, so it
        // is logged even when the comment info has no action url.
        if (v.getId() == R.id.a3w) {
            ActionReporter.reportUserAction(UserActionParamBuilder.create().area("2").bigPosition("4").actionId(100400).type(6), getVideoInfo().getExtra().reportParams);
            CommentInfo commentInfo = getVideoInfo().getExtra().commentInfo;
            // The popup needs a non-empty action url. With no comment info, no action or an empty
            // url, the click does nothing beyond the report above.
            if (commentInfo != null && commentInfo.action != null && !TextUtils.isEmpty(commentInfo.action.url)) {
                // A comment-banned board shows a toast instead of the popup, but the comment
                // interaction below is reported in both branches.
                if (TelevisionBoardUtils.isCommentBanned(PlayerUtils.getTelevisionBoard(getVideoInfo()))) {
                    ToastHelper.show(R.string.e5);
                } else {
                    CommentPopupRouter.getInstance().open(getContext(), commentInfo.action.url, null);
                }
                InteractionReporter.reportComment(videoId, getVideoInfo().getTitle());
            }
        }
    }

    /**
     * Builds the binder with a setter that writes the count as plain text, so 1234 becomes "1234".
     * The key and count overrides call getCommentInfo each time they run, so they follow the
     * current video info.
     */
    private void createCountBinder() {
        countBinder = new CommentCountBinder(arg -> commentCountView.setText(String.valueOf(arg))) {
            @Override
            protected String getDataKey() {
                return NullSafe.mapNonNull(getCommentInfo(), (Function<CommentInfo, String>) CommonHelper::getCommentDataKey);
            }

            @Override
            protected long getCurrentCount() {
                Long aLong = NullSafe.mapNonNull(getCommentInfo(), commentInfo -> commentInfo.commentCount);
                // A missing comment info gives a null result here, so the count falls back to 0
                // instead of unboxing null.
                return aLong == null ? 0 : aLong;
            }
        };
    }

    /**
     * Walks the video info, its extra and its video data, and returns null if any link is missing.
     * This reads the comment info from the video data, while the click handler reads the extra's
     * own commentInfo field.
     */
    private CommentInfo getCommentInfo() {
        if (getVideoInfo() != null && getVideoInfo().getExtra() != null
                && getVideoInfo().getExtra().videoData != null) {
            return getVideoInfo().getExtra().videoData.commentInfo;
        } else return null;
    }

    @Override
    protected void onVideoInfoReady() {
        // A new binder is built for each video info so its overrides read the new data. Without an
        // extra no binder is made, and the count view keeps its previous text.
        if (getVideoInfo().getExtra() != null) {
            createCountBinder();
            countBinder.refreshCount();
        }
    }
}
