package com.tencent.firevideo.modules.personal;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.firevideo.AppRunner;
import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.TestFireApplication;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.login.SignIn;
import com.tencent.firevideo.modules.personal.activity.GuestActivity;
import com.tencent.firevideo.modules.setting.activity.SettingActivity;
import com.tencent.firevideo.modules.setting.view.SettingItemRedDotView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

import static com.tencent.firevideo.AppRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The HomeUserProfile route: a user's page shows who the stand-in holds under that id, with their
 * works and counts (and no record-page views); following them from the page is kept by the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class UserProfileRouteTest {

    @Test
    public void usersPageShowsThemAndFollowIsKept() throws Exception {
        SignIn.asNewUser();
        String me = LoginManager.getInstance().getFireVideoId();
        Activity activity = AppRunner.start(AppRunner.intentFor("firevideo://v.qq.com/HomeUserProfile?userId=u2"));
        assertTrue("route led to " + activity, activity instanceof GuestActivity);
        View page = activity.getWindow().getDecorView();
        waitFor("user shown", () -> AppRunner.visibleTexts(page).contains("Leo Travels"));
        // The page's full-screen preview (layout d6) holds none of the record page's buttons.
        assertFalse(AppRunner.visibleTexts(page).contains(activity.getString(R.string.record_action_filter)));

        View follow = activity.findViewById(R.id.ra);
        assertTrue(follow.getVisibility() == View.VISIBLE);
        follow.performClick();
        waitFor("follow kept", () -> TestFireApplication.server().getData().followsOf(me).contains("u2"));
    }

    @Test
    public void usersPageListsTheirWorksAndCounts() throws Exception {
        SignIn.asNewUser();
        // u5 in the data set: one video, follows one user.
        Activity activity = AppRunner.start(AppRunner.intentFor("firevideo://v.qq.com/HomeUserProfile?userId=u5"));
        View page = activity.getWindow().getDecorView();
        waitFor("work listed", () -> AppRunner.visibleTexts(page).contains("Acoustic cover in the park"));
        waitFor("works counted", () -> AppRunner.visibleTexts(page).contains(activity.getString(R.string.by) + "1"));
        waitFor("follows counted", () -> "1".contentEquals(((TextView) activity.findViewById(R.id.ael)).getText()));
    }

    @Test
    public void meTabsSettingsRowOpensTheSettingsPage() throws Exception {
        Activity activity = AppRunner.start(AppRunner.intentFor("firevideo://v.qq.com/HomeTab?tabName=HomeMe"));
        ViewGroup rows = activity.findViewById(R.id.gu);
        waitFor("rows shown", () -> rows != null && rows.getChildCount() > 0);
        View settings = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (AppRunner.visibleTexts(rows.getChildAt(i)).contains("设置")) {
                settings = rows.getChildAt(i);
            }
        }
        assertTrue("no row reads 设置", settings instanceof SettingItemRedDotView);
        settings.performClick();
        assertEquals(SettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
