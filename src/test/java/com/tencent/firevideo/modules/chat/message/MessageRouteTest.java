package com.tencent.firevideo.modules.chat.message;

import android.app.Activity;
import android.app.Application;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.view.View;

import com.tencent.firevideo.AppRunner;
import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.TestFireApplication;
import com.tencent.firevideo.modules.chat.activity.MessageDetailListActivity;
import com.tencent.firevideo.modules.chat.activity.MessageSessionListActivity;
import com.tencent.firevideo.modules.comment.publish.input.CommentInputDialog;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.login.SignIn;
import com.tencent.firevideo.server.DataSet;
import com.tencent.qqlive.action.lifecycle.ActivityListManager;
import com.welrenor.spedittool.view.SpEditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import static com.tencent.firevideo.AppRunner.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The SessionList and MessageList routes: the signed-in user's sessions from the stand-in, the
 * messages of one session, and a reply sent from a comment notice in the message list.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageRouteTest {

    @After
    public void leaveTheApp() {
        AppRunner.closeAll();
        ActivityListManager.releaseActivity();
    }

    @Test
    public void sessionListShowsTheSignedInUsersSessionsWithNameAndDateApart() throws Exception {
        AppRunner.bindServices();
        SignIn.asNewUser();
        Activity activity = AppRunner.start(AppRunner.intentFor("firevideo://v.qq.com/SessionList"));
        assertTrue("route led to " + activity, activity instanceof MessageSessionListActivity);
        waitFor("sessions listed", () -> AppRunner.visibleTexts(activity.getWindow().getDecorView()).contains("System notices"));
        // The cell's date is qv, its timeText (ChatSessionItemView, OfficialMsgView).
        View cell = (View) activity.findViewById(R.id.qt).getParent();
        Rect name = AppRunner.boxInWindow(cell.findViewById(R.id.qt));
        Rect date = AppRunner.boxInWindow(cell.findViewById(R.id.qv));
        assertFalse(name + " " + date, name.isEmpty() || date.isEmpty() || Rect.intersects(name, date));
    }

    @Test
    public void messageListShowsTheSessionsMessages() throws Exception {
        Activity activity = AppRunner.start(AppRunner.intentFor(
                "firevideo://v.qq.com/MessageList?sessionId=s_system&messageType=2501&sessionName=System%20notices"));
        assertTrue("route led to " + activity, activity instanceof MessageDetailListActivity);
        waitFor("messages listed", () -> AppRunner.visibleTexts(activity.getWindow().getDecorView()).stream()
                .anyMatch(t -> t.contains("Publish your first video")));
    }

    private static CommentInputDialog inputDialog() {
        Fragment f = ActivityListManager.getTopActivity().getSupportFragmentManager().findFragmentByTag("CommentFragmentPublishDialog");
        return f instanceof CommentInputDialog ? (CommentInputDialog) f : null;
    }

    @Test
    public void replyToACommentNoticeIsSentFromTheMessageList() throws Exception {
        AppRunner.bindServices();
        SignIn.asNewUser();
        String me = LoginManager.getInstance().getFireVideoId();
        // u2 commented (c1); the notice of it reaches this user's session with u2.
        DataSet data = TestFireApplication.server().getData();
        DataSet.Session session = new DataSet.Session();
        session.id = "s_notice_" + me;
        session.users.add(me);
        session.users.add("u2");
        DataSet.Message notice = new DataSet.Message();
        notice.id = "m_notice_" + me;
        notice.sessionId = session.id;
        notice.fromUserId = "u2";
        notice.type = 2500;
        notice.content = "commented on your video";
        notice.time = System.currentTimeMillis() / 1000;
        notice.commentId = "c1";
        synchronized (data) {
            data.sessions.add(session);
            data.messages.add(notice);
        }
        Activity activity = AppRunner.start(AppRunner.intentFor(
                "firevideo://v.qq.com/MessageList?sessionId=" + session.id + "&messageType=2500"));
        assertTrue("route led to " + activity, activity instanceof MessageDetailListActivity);
        waitFor("notice listed with its reply", () -> activity.findViewById(R.id.chat_msg_reply) != null
                && activity.findViewById(R.id.chat_msg_reply).isShown());
        Thread.sleep(600);
        activity.findViewById(R.id.chat_msg_reply).performClick();
        waitFor("input opened", () -> inputDialog() != null && inputDialog().getView() != null);
        View input = inputDialog().getView();
        ((SpEditText) input.findViewById(R.id.rx)).setText("Thanks for watching");
        Thread.sleep(600);
        input.findViewById(R.id.rt).performClick();

        waitFor("server holds the reply", () -> data.repliesOf("c1").stream()
                .anyMatch(c -> me.equals(c.userId) && "Thanks for watching".equals(c.content)));
    }
}
