package com.tencent.firevideo.modules.personal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.firevideo.AppRunner;
import com.tencent.firevideo.R;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.modules.TestFireApplication;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.login.SignIn;
import com.tencent.firevideo.modules.personal.activity.RelationshipActivity;
import com.tencent.firevideo.modules.personal.activity.UserAttendVidoActivity;
import com.tencent.firevideo.modules.personal.binding.UserProfileUtils;
import com.tencent.firevideo.modules.personal.rcmd.RcmdRelationActivity;
import com.tencent.firevideo.modules.personal.view.BaseRelationshipItemView;
import com.tencent.firevideo.protocol.qqfire_jce.AccountInfo;
import com.tencent.firevideo.server.DataSet;
import com.tencent.qqlive.action.lifecycle.ActivityListManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import static com.tencent.firevideo.AppRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The LikedVideo, Relationship and RcmdRelationship routes: each list loads from the backend
 * stand-in, and a follow from a list's row is kept and shows in the next read.
 */
@RunWith(RobolectricTestRunner.class)
public class RelationRoutesTest {

    private String me;

    @Before
    public void signIn() throws Exception {
        SignIn.asNewUser();
        // A fresh process, as each app start is: no route was taken before.
        ReflectionHelpers.setStaticField(ActionManager.class, "lastUrl", "");
        me = LoginManager.getInstance().getFireVideoId();
    }

    @After
    public void leave() {
        AppRunner.closeAll();
        ActivityListManager.releaseActivity();
    }

    private static Activity open(String route) throws Exception {
        return AppRunner.start(AppRunner.intentFor("firevideo://v.qq.com/" + route));
    }

    /** Follows what the page starts, as the app's own links do from it. */
    private static Activity startedFrom(Activity page) throws Exception {
        AppRunner.idle();
        Intent next = shadowOf(page).getNextStartedActivity();
        return AppRunner.start(next != null ? next : shadowOf(page.getApplication()).getNextStartedActivity());
    }

    private static List<String> texts(Activity activity) {
        return AppRunner.visibleTexts(activity.getWindow().getDecorView());
    }

    /** The first view under view (itself included) that passes the test, or null. */
    private static View find(View view, Predicate<View> test) {
        if (test.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row that shows the name, or null. */
    private static View row(View page, String name) {
        return find(page, v -> v instanceof BaseRelationshipItemView && AppRunner.visibleTexts(v).contains(name));
    }

    @Test
    public void likedVideoPageListsWhatTheUserLiked() throws Exception {
        TestFireApplication.server().getData().video("v4").likers.add(me);
        Activity activity = open("LikedVideo");
        assertTrue("route led to " + activity, activity instanceof UserAttendVidoActivity);
        waitFor("liked video listed", () -> texts(activity).contains("Kickflip practice day 30"));
    }

    @Test
    public void followFromAFollowListShowsInMyFollowList() throws Exception {
        Activity activity = open("Relationship?userId=u1&pageType=1");
        assertTrue("route led to " + activity, activity instanceof RelationshipActivity);
        View page = activity.getWindow().getDecorView();
        waitFor("u1's follows listed", () -> row(page, "Chef Ann") != null);

        row(page, "Chef Ann").findViewById(R.id.zm).performClick();
        waitFor("follow kept", () -> TestFireApplication.server().getData().followsOf(me).contains("u3"));

        // The next read: my own follow list, opened the way my profile page opens it.
        UserProfileUtils.openRelationship(activity, new AccountInfo(0, me), 1);
        Activity mine = startedFrom(activity);
        View myPage = mine.getWindow().getDecorView();
        waitFor("my follows show it", () -> row(myPage, "Chef Ann") != null);
    }

    @Test
    public void rcmdRelationshipDropsAFollowedUserFromTheNextRead() throws Exception {
        Activity activity = open("RcmdRelationship?dataKey=follow&title=Suggested");
        assertTrue("route led to " + activity, activity instanceof RcmdRelationActivity);
        View page = activity.getWindow().getDecorView();
        DataSet data = TestFireApplication.server().getData();
        waitFor("users suggested", () -> data.users.stream().anyMatch(u -> row(page, u.name) != null));
        DataSet.User user = data.users.stream().filter(u -> row(page, u.name) != null).findFirst().get();

        row(page, user.name).findViewById(R.id.zm).performClick();
        waitFor("follow kept", () -> data.followsOf(me).contains(user.id));

        ActionManager.jump("firevideo://v.qq.com/RcmdRelationship?dataKey=follow&title=Suggested", activity);
        Activity again = startedFrom(activity);
        View next = again.getWindow().getDecorView();
        waitFor("others suggested", () -> data.users.stream().anyMatch(u -> row(next, u.name) != null));
        assertFalse(user.name + " suggested again", texts(again).contains(user.name));
    }

    @Test
    public void unfollowConfirmedInItsDialogLeavesMyFollowList() throws Exception {
        DataSet data = TestFireApplication.server().getData();
        synchronized (data) {
            data.followsOf(me).add("u2");
        }
        Activity mine = open("Relationship?userId=" + me + "&pageType=1");
        View page = mine.getWindow().getDecorView();
        waitFor("my follow listed", () -> row(page, "Leo Travels") != null);

        // The app takes one tap per half second, also after the last test's.
        Thread.sleep(600);
        row(page, "Leo Travels").findViewById(R.id.zm).performClick();
        AppRunner.idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue("confirm dialog shown", confirm != null && confirm.isShowing()
                && AppRunner.visibleTexts(confirm.getWindow().getDecorView()).contains(mine.getString(R.string.cj)));
        // Nothing is sent before the user confirms.
        assertTrue(data.followsOf(me).contains("u2"));
        // The app takes one tap per half second.
        Thread.sleep(600);
        confirm.findViewById(R.id.iw).performClick();
        waitFor("unfollow kept", () -> !data.followsOf(me).contains("u2"));

        UserProfileUtils.openRelationship(mine, new AccountInfo(0, me), 1);
        Activity next = startedFrom(mine);
        View nextPage = next.getWindow().getDecorView();
        waitFor("the next read shows who I still follow", () -> data.followsOf(me).isEmpty()
                ? texts(next).contains(next.getString(R.string.nk))
                : data.followsOf(me).stream().allMatch(id -> row(nextPage, data.user(id).name) != null));
        assertTrue(row(nextPage, "Leo Travels") == null);
    }

    @Test
    public void anEmptyListShowsItsTipsUnderItsTitle() throws Exception {
        // A new user has no fans yet: their own fans list says so under its title.
        Activity mine = open("Relationship?userId=" + me + "&pageType=0");
        String empty = mine.getString(R.string.nj);
        waitFor("empty tips shown", () -> texts(mine).contains(empty));
        assertEquals(mine.getString(R.string.gr), texts(mine).get(0));
    }
}
