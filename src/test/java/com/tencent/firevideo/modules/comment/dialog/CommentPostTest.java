package com.tencent.firevideo.modules.comment.dialog;

import android.support.v4.app.Fragment;
import android.view.View;

import com.tencent.firevideo.AppRunner;
import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.TestFireApplication;
import com.tencent.firevideo.modules.comment.publish.input.CommentInputDialog;
import com.tencent.firevideo.modules.login.SignIn;
import com.tencent.firevideo.server.DataSet;
import com.tencent.qqlive.action.lifecycle.ActivityListManager;
import com.welrenor.spedittool.view.SpEditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.tencent.firevideo.modules.comment.dialog.CommentRouteTest.popup;
import static com.tencent.firevideo.modules.comment.dialog.CommentRouteTest.textsOf;
import static com.tencent.firevideo.modules.comment.dialog.CommentRouteTest.waitFor;

/** Posting, liking and stickers in the CommentList popup, as a signed-in user does them. */
@RunWith(RobolectricTestRunner.class)
public class CommentPostTest {

    @After
    public void leaveTheApp() {
        AppRunner.closeAll();
        ActivityListManager.releaseActivity();
    }

    private static Fragment openComments() throws Exception {
        SignIn.asNewUser();
        System.out.println("DBG0 me=" + com.tencent.firevideo.modules.login.LoginManager.getInstance().getFireVideoId() + " inner=" + com.tencent.firevideo.modules.login.LoginManager.getInstance().getInnerUserId());
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Thread.sleep(600);
        AppRunner.start(AppRunner.intentFor("firevideo://v.qq.com/CommentList?pageStyle=1&dataKey=vid%3Dv1&postDataKey=vid%3Dv1"));
        waitFor("popup opened", () -> popup() instanceof CommentDialogFragment);
        waitFor("comments listed", () -> textsOf(popup()).contains("Great moves!"));
        return popup();
    }

    private static CommentInputDialog inputDialog() {
        Fragment f = ActivityListManager.getTopActivity().getSupportFragmentManager().findFragmentByTag("CommentFragmentPublishDialog");
        return f instanceof CommentInputDialog ? (CommentInputDialog) f : null;
    }

    /** Taps as a user does: the app takes one tap per half second. */
    private static void tap(View view) throws InterruptedException {
        Thread.sleep(600);
        view.performClick();
        AppRunner.idle();
    }

    @Test
    public void postedCommentReachesTheServerAndTheNextRead() throws Exception {
        Fragment popup = openComments();
        String me = com.tencent.firevideo.modules.login.LoginManager.getInstance().getFireVideoId();
        System.out.println("DBG me=" + me + " known=" + (TestFireApplication.server().getData().user(me) != null)
                + " logined=" + com.tencent.firevideo.modules.login.LoginManager.getInstance().isLogined());
        Object toks = org.robolectric.util.ReflectionHelpers.callStaticMethod(com.tencent.firevideo.common.base.network.NetworkBootstrap.class, "buildLoginTokens");
        for (Object o : (java.util.List<?>) toks) { com.tencent.qqlive.route.jce.LoginToken t = (com.tencent.qqlive.route.jce.LoginToken) o; System.out.println("DBG tok " + t.TokenKeyType + " " + t.TokenUin); }
        tap(popup.getView().findViewById(R.id.rx));
        waitFor("input opened", () -> inputDialog() != null && inputDialog().getView() != null);
        View input = inputDialog().getView();
        ((SpEditText) input.findViewById(R.id.rx)).setText("Posted from the test");
        tap(input.findViewById(R.id.rt));

        waitFor("server holds it", () -> TestFireApplication.server().getData().commentsOf("v1").stream()
                .anyMatch(c -> "Posted from the test".equals(c.content)));
    }
}
