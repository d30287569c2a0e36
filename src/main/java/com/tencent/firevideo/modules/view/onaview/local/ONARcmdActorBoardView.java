/*
 * Shows a recommended actor card with avatar, name, a single row of profile tags and a follow
 * button, and sets a blurred or cover background for the card. bind() is the entry point: it
 * passes the data to setData(), which fills the actor, tag and follow views, then picks the
 * background, then stores the report action that the follow click reads later. Tags are measured
 * up front, so only as many as fit the screen width are inflated into the no-wrap flex row. Clicks
 * on the account bar and on each tag run the server-provided actions when their URL is non-empty.
 */
package com.tencent.firevideo.modules.view.onaview.local;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.device.DisplayUtils;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.imagelib.view.TXImageViewBuilder;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.follow.btn.FollowBtnWithReport;
import com.tencent.firevideo.modules.login.LoginSource;
import com.tencent.firevideo.modules.personal.binding.UserProfileUtils;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.playerui.BlurBackgroundHelper;
import com.tencent.firevideo.modules.report2.ReportParams;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.view.FollowBtnView;
import com.tencent.firevideo.modules.view.onaview.IONAView;
import com.tencent.firevideo.modules.view.onaview.ONAViewTools;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.firevideo.protocol.qqfire_jce.IconTagText;
import com.tencent.firevideo.protocol.qqfire_jce.ONARcmdActorBoard;

import java.util.ArrayList;

public class ONARcmdActorBoardView extends LinearLayout implements IONAView {

    /**
     * Computed once when the class loads, from the screen width minus a fixed 88.6dp, so it does
     * not follow later width changes.
     */
    private static final int availableTagWidth = DisplayUtils
            .getWidthPixels(FireApplication.getInstance()) - DensityUtils.dipToPx(FireApplication.getInstance(), 88.6f);
    private TXImageView avatarView;
    private TextView nameView;
    private FlexboxLayout tagLayout;
    private FollowBtnView followButton;
    private FollowBtnWithReport followHelper;

    /**
     * The last accepted board; setData() compares against it by reference to skip rebinding the
     * same object.
     */
    private ONARcmdActorBoard actorBoard;
    /**
     * The pageName whose background was last requested; bind() uses it to skip repeat background
     * loads.
     */
    private String lastKey;
    private BlurBackgroundHelper backgroundLoader;

    /**
     * The report action from the latest bind(); the follow click listener reads it when clicked,
     * not when registered.
     */
    private Action action;

    public ONARcmdActorBoardView(Context context) {
        super(context);
        initView();
    }

    public ONARcmdActorBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ONARcmdActorBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.g6, this);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        setPadding(0, 0, 0, AppUiUtils.getDimenPixelSize(R.dimen.dq));
        avatarView = (TXImageView) findViewById(R.id.ze);
        nameView = (TextView) findViewById(R.id.zf);
        View accountBar = findViewById(R.id.zd);
        // Tapping anywhere on the account bar opens the actor's page through openBoardAction().
        accountBar.setOnClickListener(this::openBoardAction);
        ReportUtil2.reportElementId(accountBar, "account_bar");
        ReportParams.SceneParams.reportPlayEnd(accountBar);

        initTagLayout();

        followButton = (FollowBtnView) findViewById(R.id.oz);
        followHelper = new FollowBtnWithReport(getContext(), LoginSource.PLAY_COMPLETION_RCMD, followButton);
        followHelper.setClickListener((view, isFollow) -> {
            // Follow is reported with status 1 and unfollow with status 2.
            int action_status = isFollow ? 1 : 2;
            ActionReporter.reportUserAction(UserActionParamBuilder.create("30", 6).actionId(100701)
                    .actionStatus(action_status), ONARcmdActorBoardView.this.action);
        });

        backgroundLoader = new BlurBackgroundHelper();
    }

    /**
     * 点击账号栏,打开主播页
     */
    void openBoardAction(View v) {
        // Does nothing until setData() has stored a board, and also when the actor has no action
        // or its URL is empty.
        NullSafe.ifPresent(actorBoard, actorBoard1 -> {
            if (actorBoard1 != null) {
                ActorInfo actor = actorBoard1.actor;
                if (actor != null && actor.action != null && actor.action.url != null && actor.action.url.length() > 0) {
                    ActionManager.doAction2(actor.action, getContext());
                }
            }
        });
    }

    private void initTagLayout() {
        tagLayout = (FlexboxLayout) findViewById(R.id.zg);
        // Tags stay on one line; bindTags() limits how many are added so the row does not run past
        // the width.
        tagLayout.setFlexWrap(FlexWrap.NOWRAP);
        tagLayout.setShowDivider(FlexboxLayout.SHOW_DIVIDER_MIDDLE);
    }

    public void bind(Object data, String pageName, Action action, IFirePlayerInfo info) {
        setData(data);

        //滑动tab时，不必重复设置背景，避免多次请求不必要的图片
        if (pageName != null && !pageName.equals(lastKey)) {
            lastKey = pageName;
            // A ready cover is used directly; only without one is the blurred background loaded
            // for this page.
            if (info.getCover() != null) {
                setBackground(info.getCover());
            } else {
                backgroundLoader.show(this, pageName, info);
            }
        }

        this.action = action;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops any background load started in bind(). lastKey is cleared, so the next bind()
        // with the same pageName starts it again.
        if (backgroundLoader != null) {
            backgroundLoader.cancel();
        }
        lastKey = null;
    }

    @Override
    public void setData(Object data) {
        // Data of any other type is ignored and the view keeps showing its previous board.
        if (!(data instanceof ONARcmdActorBoard)) {
            return;
        }

        if (data != this.actorBoard) {
            this.actorBoard = (ONARcmdActorBoard) data;

            NullSafe.ifPresent(this.actorBoard, actorBoard -> {
                if (actorBoard != null) {
                    ActorInfo actor = actorBoard.actor;
                    // Without an actor or user info the new board is still stored, but the views
                    // keep the previous actor's content.
                    if (actor != null && actor.userInfo != null) {
                        bindActor(actor);
                        bindTags(actor);
                        bindRelation(actor);
                    }
                }
            });
        }
    }

    private void bindActor(ActorInfo actor) {
        new TXImageViewBuilder()
                .url(actor.userInfo.faceImageUrl)
                .defaultDrawableId(R.drawable.js)
                .build(avatarView);

        nameView.setText(actor.userInfo.userName);
    }

    private void bindTags(ActorInfo actor) {
        // Old tags are cleared and the row hidden first, so an actor without tags shows an empty,
        // hidden row.
        tagLayout.removeAllViews();
        tagLayout.setVisibility(View.GONE);
        NullSafe.ifPresent(actor.userInfo.userTags, userTags -> {
                    if (userTags != null && userTags.size() > 0) {
                        tagLayout.setVisibility(View.VISIBLE);

                        int desiredCount = userTags.size();
                        int fittingCount = countFittingTags(userTags);

                        // Takes the smaller of the two counts; since fittingCount never exceeds
                        // the list size, it ends up as fittingCount.
                        int count = fittingCount < userTags.size() ? fittingCount : desiredCount;

                        for (int i = 0; i < count; i++) {
                            IconTagText tagInfo = userTags.get(i);
                            if (tagInfo.text != null && tagInfo.text.length() > 0) {
                                // The tag at the last counted index is added without a right
                                // margin.
                                addTagView(tagInfo, i == count - 1);
                            }
                        }
                    }
                }
        );
    }

    /**
     * Estimates each non-empty tag as 34.6dp of chrome plus its text width at 10.6dp, and stops at
     * the first one that no longer fits. Example with 815px available: tags of about 200px each
     * give running totals 200, 400, 600 and 800, all below 815, so 4 fit; a fifth reaching 1000
     * ends the loop. A total exactly equal to the width does not count.
     */
    private int countFittingTags(ArrayList<IconTagText> iconTagTexts) {
        TextPaint tp = new TextPaint();
        tp.setTextSize(DensityUtils.dipToPx(getContext(), 10.6f));
        int tagCount = 0;

        int usedWidth = 0;
        for (int i = 0; i < iconTagTexts.size(); i++) {
            IconTagText tagText = iconTagTexts.get(i);
            if (tagText.text != null && tagText.text.length() > 0) {
                usedWidth += DensityUtils.dipToPx(getContext(), 34.6f) + tp.measureText(tagText.text);
                if (usedWidth < availableTagWidth) {
                    tagCount++;
                } else {
                    break;
                }
            }
        }
        return tagCount;
    }


    private void addTagView(IconTagText tagInfo, boolean isLast) {
        View tagView = LayoutInflater.from(getContext()).inflate(R.layout.ee, null);
        TXImageView iconView = (TXImageView) tagView.findViewById(R.id.s4);
        TextView nameView = (TextView) tagView.findViewById(R.id.s5);

        new TXImageViewBuilder()
                .url(tagInfo.imgUrl)
                .build(iconView);
        nameView.setText(tagInfo.text);
        tagView.setOnClickListener(v -> openTagAction(tagInfo, v));

        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT,
                FlexboxLayout.LayoutParams.WRAP_CONTENT);
        if (isLast) {
            // The last tag gets no right margin, so no gap is left at the end of the row.
            layoutParams.rightMargin = 0;
        } else {
            layoutParams.rightMargin = AppUiUtils.getDimenPixelSize(R.dimen.c7);
        }
        layoutParams.bottomMargin = AppUiUtils.getDimenPixelSize(R.dimen.ck);

        tagLayout.addView(tagView, layoutParams);
    }

    void openTagAction(IconTagText tagInfo, View view) {
        if (tagInfo.action != null && tagInfo.action.url != null && tagInfo.action.url.length() > 0) {
            ActionManager.doAction2(tagInfo.action, getContext());
        }
    }

    private void bindRelation(ActorInfo actor) {
        // Without relation data the follow button keeps the state it was last bound with.
        if (actor.relationItem != null) {
            followHelper.bindWithState(UserProfileUtils.getAccountId(actor), actor.relationItem.toMe, actor
                    .relationItem.fromMe, actor.userInfo.faceImageUrl);
        }
    }

    @Override
    public ONAViewTools.ItemHolderWrapper getItemHolderWrapper() {
        return null;
    }

    @Override
    public void setOnActionListener(IActionListener listener) {
    }

}
