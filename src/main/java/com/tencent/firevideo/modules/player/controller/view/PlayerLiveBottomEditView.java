/*
 * Serves as the tap target for sending live barrage comments. A tap opens CommentInputDialog for
 * logged-in users or starts login otherwise. The dialog calls onSubmit to post and apply to keep
 * unsent text, which is restored into the next dialog. onSubmit posts through PostCommentModel
 * with the key from setBarrageKey and hands a locally built DMComment to the weakly held
 * BarragePostListener. The server result arrives later in onLoadFinish; on success, the report
 * reads liveId and playTime as they stand at that moment.
 */
package com.tencent.firevideo.modules.player.controller.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.tencent.firevideo.common.component.activity.CommonActivity;
import com.tencent.firevideo.common.global.appinfo.CommonHelper;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.comment.publish.input.CommentInputCallback;
import com.tencent.firevideo.modules.comment.publish.data.CommentDraft;
import com.tencent.firevideo.modules.comment.sticker.model.Sticker;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.login.LoginSource;
import com.tencent.firevideo.modules.personal.model.UserProfileManager;
import com.tencent.firevideo.modules.player.barrage.request.PostCommentModel;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.protocol.qqfire_jce.DMComment;
import com.tencent.firevideo.protocol.qqfire_jce.DMPostCommentResponse;
import com.tencent.qqlive.model.AbstractModel;

import java.lang.ref.WeakReference;
import java.util.List;

@SuppressLint("AppCompatCustomView")
public class PlayerLiveBottomEditView extends TextView implements CommentInputCallback, AbstractModel.IModelListener {

    private PostCommentModel barrageModel;

    private String liveId;

    private long playTime;

    private String barrageKey;

    private String pendingText;

    private WeakReference<BarragePostListener> postListener;

    public PlayerLiveBottomEditView(Context context) {
        super(context);
        init();
    }

    public PlayerLiveBottomEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PlayerLiveBottomEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOnClickListener(v -> showInputDialog(v));
        ReportUtil2.reportElementId(this, "bulletscreenbox");
        barrageModel = new PostCommentModel();
        // The model is registered once, during construction, so each post result from it reaches
        // onLoadFinish.
        barrageModel.register(this);//监听弹幕发送结果
    }

    final void showInputDialog(View v) {
        if (!LoginManager.getInstance().isLogined()) {
            LoginManager.getInstance().doLoginWithCallback(getContext(), LoginSource.BARRAGE);
        } else {
            final CommentInputDialog dialog = CommentInputDialog.newInstance();
            dialog.setCommentListener(this);
            // Pending text is handed to one dialog and then cleared, so it is restored only once.
            if (!TextUtils.isEmpty(pendingText)) {
                dialog.setPendingText(pendingText);
                pendingText = null;
            }
            Context context = getContext();
            // The dialog needs the support FragmentManager of a CommonActivity. In any other
            // context it is not shown, and only the context is logged.
            if (context instanceof CommonActivity) {
                dialog.show(((CommonActivity) context).getSupportFragmentManager(), "PlayerLiveBottomEditView");
            } else {
                LogUtils.logInfoFormat("PlayerLiveBottomEditView", "context" + context);
            }
        }
    }

    public void setBarrageKey(String key) {
        this.barrageKey = key;
    }

    public void setLiveInfo(String liveId, long playTime) {
        this.liveId = liveId;
        this.playTime = playTime;
    }

    // 发送评论
    @Override
    public void onSubmit(CommentDraft draft) {
        String content = draft != null ? draft.content : null;
        // Empty content or a failed network check posts nothing and notifies no listener.
        if (!MiscUtils.isEmpty(content) && CommonHelper.checkNetworkForPage()) {
            // Seconds are used for the post and dwTimePoint, while ddwCommentId and ddwPostTime
            // use milliseconds from separate clock reads. For example, 5,000,123 ms gives a
            // dwPostTime of 5,000.
            long dwPostTime = System.currentTimeMillis() / 1000; //发送时间（秒）
            barrageModel.post(barrageKey, content, dwPostTime);

            DMComment comment = new DMComment();
            comment.ddwCommentId = System.currentTimeMillis();
            comment.sContent = content;
            comment.dwTimePoint = (int) dwPostTime;
            comment.ddwPostTime = System.currentTimeMillis();
            comment.dwIsSelf = 1;
            comment.strQQHeadUrl = UserProfileManager.getInstance().getFaceUrl();

            // The listener gets this locally built comment right after post is called, without
            // waiting for onLoadFinish.
            NullSafe.ifReferenceAlive(postListener, (l) -> l.onPost(comment));
        }
    }

    @Override
    public void apply(Editable editable, List<Sticker> list) {
        // Keeps the unsent text for the next showInputDialog; the sticker list is ignored.
        pendingText = editable.toString();
    }

    @Override
    public void onLoadFinish(AbstractModel model, int errCode, boolean isExpectSuccess, Object detail) {
        DMPostCommentResponse response = (DMPostCommentResponse) detail;
        handlePostResponse(model, errCode, isExpectSuccess, response);
    }

    public void handlePostResponse(AbstractModel model, int errCode, boolean isExpectSuccess, DMPostCommentResponse response) {
        // Success needs the transport errCode and the response's own errCode both to be 0, plus a
        // returned comment. Only then is the send reported.
        if (errCode == 0 && response != null && response.errCode == 0 && response.stComment != null) {
            LogUtils.logInfoFormat("PlayerLiveBottomEditView", "PlayerLiveBottomEditVie -> onLoadFinish: success");
            reportSend(response);
        } else {
            LogUtils.logInfoFormat("PlayerLiveBottomEditView", "PlayerLiveBottomEditVie -> onLoadFinish: failed");
        }
    }

    private void reportSend(DMPostCommentResponse response) {
        DMComment stComment = response.stComment;
        // A capacity of 4 matches the four keys put below.
        ArrayMap<String, Object> map = new ArrayMap<>(4);
        map.put("live_id", liveId);
        //stComment maybe null
        map.put("bulletscreen_id", stComment != null ? stComment.ddwCommentId + "" : "");
        map.put("play_time", playTime);//发送弹幕的播放时间
        //stComment maybe null
        map.put("send_time", stComment != null ? stComment.ddwPostTime : 0);//弹幕发送的系统时间
        ReportUtil2.reportView("bulletscreen_send", null, map);
    }

    public void setBarragePostListener(BarragePostListener listener) {
        // The view holds the listener only weakly, so it can be garbage-collected unless the
        // caller keeps a strong reference elsewhere.
        this.postListener = new WeakReference<>(listener);
    }

    public interface BarragePostListener {

        void onPost(DMComment comment);
    }
}
