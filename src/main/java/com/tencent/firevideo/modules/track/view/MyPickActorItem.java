/*
 * Row showing one actor taken from a PickItem: an avatar, a name and a follow button, and a tap
 * anywhere on the row runs the actor's action. The constructor inflates the layout and then calls
 * initViews, so the child views exist before the base setData calls bindData. bindData keeps the
 * ActorInfo in a field that both the row click handler and the follow click callback read, so both
 * act on the actor bound most recently.
 */
package com.tencent.firevideo.modules.track.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.imagelib.view.TXImageViewBuilder;
import com.tencent.firevideo.modules.follow.btn.FollowBtnStyleText;
import com.tencent.firevideo.modules.follow.btn.FollowButtonHandler;
import com.tencent.firevideo.modules.login.LoginSource;
import com.tencent.firevideo.modules.personal.binding.UserProfileUtils;
import com.tencent.firevideo.modules.view.FollowBtnView;
import com.tencent.firevideo.modules.view.exposure.ExposureTXImageView;
import com.tencent.firevideo.modules.view.onaview.IONAView;
import com.tencent.firevideo.modules.view.onaview.ONAViewTools;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;

public class MyPickActorItem extends BaseMyPickActorItem implements IONAView {

    private ExposureTXImageView avatarView;
    private TextView nameView;
    private FollowBtnView followBtn;
    private FollowButtonHandler followHelper;

    private ActorInfo actorInfo;

    public MyPickActorItem(Context context) {
        this(context, null);
    }

    public MyPickActorItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.fd, this);
        // initViews has to run after inflate, because the child views can only be found once the
        // layout is attached to this view.
        initViews();
    }

    @SuppressLint("CutPasteId")
    @Override
    protected void initViews() {
        avatarView = (ExposureTXImageView) findViewById(R.id.x6);
        nameView = (TextView) findViewById(R.id.x7);
        followBtn = (FollowBtnView) findViewById(R.id.oz);
        // The helper looks up the same button id again, so followBtn and the helper refer to the
        // same view.
        followHelper = new FollowBtnStyleText(getContext(), LoginSource.MY_PICK_LIST, (FollowBtnView)findViewById(R.id.oz));

        setOnClickListener(this::onActorClick);
    }

    final void onActorClick(View view) {
        // Does nothing until an actor with a non-null action has been bound.
        if (actorInfo != null && actorInfo.action != null) {
            ActionManager.doAction2(actorInfo.action, getContext());
        }
    }

    @Override
    protected void bindData() {
        // A payload that is not an ActorInfo leaves actorInfo and the views as they were.
        if (!(item.data instanceof ActorInfo)) {
            return;
        }

        actorInfo = (ActorInfo) item.data;

        // With no userInfo, nothing is drawn or bound, so the views keep their previous contents.
        if (actorInfo.userInfo != null) {
            avatarView.updateImageView(
                    new TXImageViewBuilder()
                    .url(actorInfo.userInfo.faceImageUrl)
                    .skipWarningBitmapConfig(true)
                    .defaultDrawableId(R.drawable.js)
            );
            nameView.setText(actorInfo.userInfo.userName);

            // A missing relationItem is treated as relation 0.
            int relation = actorInfo.relationItem == null ? 0 : actorInfo.relationItem.toMe;
            followHelper.bind(UserProfileUtils.getAccountId(actorInfo), relation, actorInfo.userInfo.faceImageUrl);

            // The lambda reads the actorInfo field when the button is clicked, not when it is set,
            // so it reports for whichever actor is bound at that moment. actionStatus is 1 for
            // follow and 2 for unfollow, and owner_id falls back to an empty string when userInfo
            // or its account is null.
            followHelper.setClickListener((user, isFollow) ->
                    ActionReporter.reportUserAction(UserActionParamBuilder.create()
                            .area(getAreaFromAction(actorInfo.action))
                            .bigPosition("1")
                            .actionId(100701)
                            .actionStatus(isFollow ? 1 : 2)
                            .type(8)
                            .typeExtra("owner_id", actorInfo.userInfo != null && actorInfo.userInfo.account != null ? actorInfo.userInfo.account.id : "")));
        }
    }

    /**
     * Any exception while parsing, such as from a null action, gives an empty string, while a
     * missing "area" key gives null.
     */
    private String getAreaFromAction(Action action) {
        String area = "";
        try {
            area = (String) ActionManager.parseQueryParams(action.reportParams).get("area");
        } catch (Exception e) {
            e.printStackTrace();
            area = "";
        }
        return area;
    }

    @Override
    public boolean isChildViewNeedReport() {
        return super.isChildViewNeedReport();
    }

    @Override
    public ONAViewTools.ItemHolderWrapper getItemHolderWrapper() {
        return null;
    }

    @Override
    public void setOnActionListener(IActionListener listener) {

    }

}
