/*
 * Television board view that adds a text-style follow button for the board's user. The constructor
 * shows the button and creates its handler, which reports each follow tap together with the
 * currently bound board. bindBoard first does the superclass binding, then binds the handler to
 * the user's account id, follow relation and face image when the board has a user.
 */
package com.tencent.firevideo.modules.view.onaview.local;

import android.content.Context;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.modules.follow.btn.BaseFollowHandler;
import com.tencent.firevideo.modules.follow.btn.FollowBtnStyleText;
import com.tencent.firevideo.modules.follow.btn.FollowButtonHandler;
import com.tencent.firevideo.modules.login.LoginSource;
import com.tencent.firevideo.modules.personal.binding.UserProfileUtils;
import com.tencent.firevideo.modules.view.FollowBtnView;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.firevideo.protocol.qqfire_jce.ONATelevisionBoard;

public class TelevisionBoardView2 extends ManualPlayTelevisionView {

    /**
     * Created in initView and used on every bind, so the constructor must finish before bindBoard
     * runs.
     */
    private BaseFollowHandler followManager;

    public TelevisionBoardView2(Context context) {
        super(context);
        // Runs after super(context) has finished, so the follow button must already be in the view
        // hierarchy.
        initView(context);
    }

    private void initView(Context context) {
        FollowBtnView followBtn = (FollowBtnView) findViewById(R.id.a8i);
        followBtn.setVisibility(VISIBLE);
        FollowButtonHandler manager = new FollowBtnStyleText(context, LoginSource.TELEVISION_BOARD, followBtn);
        // The board is read when the tap happens, not when the listener is set. With no bound
        // data, null is reported.
        manager.setClickListener((v, isInFollow) ->
            ActionReporter.reportUserFollow(NullSafe.mapNonNull(getJceData(), board -> board.tvBoard), isInFollow)
        );
        followManager = manager;
    }

    @Override
    protected void bindBoard(ONATelevisionBoard data) {
        super.bindBoard(data);
        // A board without a user leaves the follow button bound to whatever the previous board
        // gave it.
        if (data.tvBoard != null && data.tvBoard.user != null) {
            ActorInfo actorInfo = data.tvBoard.user;
            String accountId = UserProfileUtils.getAccountId(actorInfo);
            // A user with no relation item is bound with relation 0.
            int relation = (actorInfo.relationItem != null ? actorInfo.relationItem.toMe : 0);
            followManager.bind(accountId, relation, actorInfo.userInfo != null ? actorInfo.userInfo.faceImageUrl : null);
        }
    }
}
