/*
 * Drives the follow button on a television board card, using a TextView found by id inside the
 * given view. bindBoard takes the account id, the user's relation to the viewer and the face image
 * URL from the board's user and passes them to the base bind. updateView sets the label, text
 * colour, background and enabled state, then reports an element id for the state. A click toggles
 * the follow state through performFollow and notifies an optional TvBoardFollowListener. A change
 * to followed may show the push hint dialog.
 */
package com.tencent.firevideo.modules.follow.btn;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.push.PushHintManager;
import com.tencent.firevideo.common.global.listener.ClickDispatcher;
import com.tencent.firevideo.common.global.listener.HandledClickListener;
import com.tencent.firevideo.common.utils.bitmap.RoundRectDrawable;
import com.tencent.firevideo.common.utils.helper.ColorUtils2;
import com.tencent.firevideo.common.utils.helper.StringUtils2;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.login.LoginSource;
import com.tencent.firevideo.modules.personal.binding.UserProfileUtils;
import com.tencent.firevideo.modules.report2.ReportParams;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.firevideo.protocol.qqfire_jce.ONATelevisionBoard;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

public class TvBoardFollowBtn extends BaseFollowHandler implements HandledClickListener {

    private TextView textView;

    private ForegroundColorSpan checkedSpan = new ForegroundColorSpan(ColorUtils2.getColor(R.color.h));
    private ForegroundColorSpan uncheckedSpan = new ForegroundColorSpan(ColorUtils2.getColor(R.color.d));

    /**
     * Both backgrounds are built once and swapped by reference in updateView.
     */
    private Drawable checkedBackground = new RoundRectDrawable(ColorUtils2.getColor(R.color.cl));
    private Drawable uncheckedBackground = new RoundRectDrawable(ColorUtils2.getColor(R.color.cm));

    private TvBoardFollowListener listener;

    public TvBoardFollowBtn(View textFollow) {
        // The login source is fixed to the television board rather than passed in.
        super(textFollow.getContext(), LoginSource.TELEVISION_BOARD);

        // Precondition: textFollow must contain a TextView with this id. findViewById returns null
        // otherwise, and the next line would then throw.
        this.textView = (TextView) textFollow.findViewById(R.id.a8i);
        textView.setOnClickListener(this);

        // Scene report params are attached once, when the button is constructed.
        ReportParams.SceneParams.reportNormal(textView);
    }

    public void setListener(TvBoardFollowListener listener) {
        this.listener = listener;
    }

    @Override
    protected void updateView(boolean first, int relationState) {
        boolean doubleFollow = relationState == 3;
        // States 1 and 3 count as notFollow, and state 3 also disables the view.
        boolean notFollow = relationState == 1 || doubleFollow;

        String followText = StringUtils2.getResString(notFollow ? R.string.e4 : R.string.dz);
        SpannableString finalText = new SpannableString("· " + followText);
        finalText.setSpan(checkedSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        finalText.setSpan(notFollow ? checkedSpan : uncheckedSpan, 1, finalText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(followText);
        // The colour for the whole label comes from this call: one colour for states 1 and 3,
        // another for all others.
        textView.setTextColor(ColorUtils2.getColor(notFollow ? R.color.h : R.color.d));

        textView.setEnabled(!doubleFollow);
        // States 1 and 3 get uncheckedBackground, and states 0, 2 and any other value get
        // checkedBackground.
        textView.setBackground(notFollow ? uncheckedBackground : checkedBackground);


        // Reporting uses its own test. Only state 0 reports unfollow, so state 2 reports follow
        // even though it shows the same label and background as state 0.
        boolean follow = relationState == 0;
        announceState(textView, follow);
    }

    private void announceState(View clickView, boolean follow) {
        String id = follow ? "unfollow" : "follow";
        ReportUtil2.reportElementId(clickView, id);
    }

    public void bindBoard(ONATelevisionBoard board) {
        // Returns without binding if any level is missing, leaving the button as it was.
        if (board == null || board.tvBoard == null || board.tvBoard.user == null) {
            return;
        }

        ActorInfo user = board.tvBoard.user;
        // A missing relationItem is treated as state 0, and a missing userInfo gives a null image
        // URL.
        super.bind(UserProfileUtils.getAccountId(user), user.relationItem != null ? user.relationItem.toMe : 0,
                user.userInfo != null ? user.userInfo.faceImageUrl : null);
    }

    @Override
    public void handleClick(View v) {
        // State 0 requests a follow, and any other state requests an unfollow.
        boolean newState = getFollowState() == 0;
        performFollow(newState);
        if (listener != null) {
            listener.onFollowClick(v, newState);
        }
    }

    @Override
    protected boolean needsConfirm() {
        // Opts into confirmation before a follow change.
        return true;
    }

    @Override
    protected void afterFollowChanged(boolean currentFollowState) {
        // Only a change to followed checks with PushHintManager whether the hint dialog is due.
        if (currentFollowState) {
            if (PushHintManager.shouldShowPushHint(FireApplication.getInstance(), 0)) {
                PushHintManager.showPushHintDialog(0);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Passes the click to ClickDispatcher with this as the handler, then records it with
        // VideoReportAgent.
        ClickDispatcher.dispatch(this, view);
        VideoReportAgent.getInstance().onViewClicked(view);
    }

    /**
     * Receives the clicked view and the requested follow state after performFollow has been
     * called.
     */
    public interface TvBoardFollowListener {
        void onFollowClick(View view, boolean newState);
    }
}
