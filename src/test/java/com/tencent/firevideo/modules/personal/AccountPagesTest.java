package com.tencent.firevideo.modules.personal;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.firevideo.AppRunner;
import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.TestFireApplication;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.login.SignIn;
import com.tencent.firevideo.modules.personal.activity.AccountSettingActivity;
import com.tencent.firevideo.modules.personal.activity.UserAttendVidoActivity;
import com.tencent.firevideo.modules.personal.activity.UserProfileActivity;
import com.tencent.firevideo.modules.personal.model.UserProfileModel;
import com.tencent.firevideo.protocol.qqfire_jce.GetUserProfileResponse;
import com.tencent.qqlive.action.lifecycle.ActivityListManager;
import com.tencent.qqlive.model.AbstractModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import static com.tencent.firevideo.AppRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A signed-in user's own pages: EditProfile edits the name and gender the server keeps; AccountSetting opens
 * with the way they signed in; LikedVideo of a user who liked nothing says so.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountPagesTest {

    @After
    public void leaveTheApp() {
        AppRunner.closeAll();
        ActivityListManager.releaseActivity();
    }

    /** The edit page of the signed-in user, once its profile has loaded. */
    private static Activity openEditProfile() throws Exception {
        SignIn.asNewUser();
        Activity page = AppRunner.start(AppRunner.intentFor("firevideo://v.qq.com/EditProfile"));
        assertTrue("route led to " + page, page instanceof UserProfileActivity);
        waitFor("profile loaded", () -> page.findViewById(R.id.rl_user_info_layout).getVisibility() == View.VISIBLE);
        return page;
    }

    private static void save(Activity page, String name) throws InterruptedException {
        EditText nameField = page.findViewById(R.id.view_user_name_modify).findViewById(R.id.af4);
        nameField.setText(name);
        Thread.sleep(600);
        page.findViewById(R.id.abl).performClick();
        AppRunner.idle();
    }

    @Test
    public void editedNameIsKeptAndShownOnTheNextRead() throws Exception {
        Activity page = openEditProfile();
        String me = LoginManager.getInstance().getFireVideoId();

        save(page, "Renamed Rider");

        waitFor("page closed", page::isFinishing);
        assertEquals("Renamed Rider", TestFireApplication.server().getData().user(me).name);
        AtomicReference<GetUserProfileResponse> read = new AtomicReference<>();
        UserProfileModel model = new UserProfileModel();
        AbstractModel.IModelListener listener = (m, errCode, isCache, response) -> read.set((GetUserProfileResponse) response);
        model.register(listener);
        model.loadProfile();
        waitFor("profile read", () -> read.get() != null);
        assertEquals("Renamed Rider", read.get().acInfo.userInfo.userName);
    }

    @Test
    public void genderTappedOnThePageIsKept() throws Exception {
        Activity page = openEditProfile();
        String me = LoginManager.getInstance().getFireVideoId();

        page.findViewById(R.id.mz).performClick();
        save(page, TestFireApplication.server().getData().user(me).name);

        waitFor("page closed", page::isFinishing);
        assertEquals(2, TestFireApplication.server().getData().user(me).gender);
    }

    @Test
    public void emptyNameIsRefusedAndNothingIsSent() throws Exception {
        Activity page = openEditProfile();
        String me = LoginManager.getInstance().getFireVideoId();
        String kept = TestFireApplication.server().getData().user(me).name;

        save(page, "");

        android.widget.Toast toast = ShadowToast.getLatestToast();
        String hint = page.getString(R.string.dm);
        assertTrue("toast " + ShadowToast.getTextOfLatestToast(), toast != null && (hint.equals(ShadowToast.getTextOfLatestToast())
                || toast.getView() != null && AppRunner.visibleTexts(toast.getView()).contains(hint)));
        assertTrue(!page.isFinishing());
        assertEquals(kept, TestFireApplication.server().getData().user(me).name);
    }

    @Test
    public void accountSettingOpensForTheSignedInUser() throws Exception {
        SignIn.asNewUser();
        Activity page = AppRunner.start(AppRunner.intentFor("firevideo://v.qq.com/AccountSetting"));
        assertTrue("route led to " + page, page instanceof AccountSettingActivity);
        assertTrue(AppRunner.visibleTexts(page.getWindow().getDecorView()).contains(page.getString(R.string.ab)));
        // A user signed in with WeChat (not QQ) sees how they signed in.
        assertEquals("微信登录", ((TextView) page.findViewById(R.id.fm)).getText().toString());
    }

    @Test
    public void likedVideoPageOfAUserWhoLikedNothingShowsItsEmptyText() throws Exception {
        SignIn.asNewUser();
        // The page lists the signed-in user's likes, whoever the link names.
        Activity page = AppRunner.start(AppRunner.intentFor("firevideo://v.qq.com/LikedVideo?userId=u2"));
        assertTrue("route led to " + page, page instanceof UserAttendVidoActivity);
        waitFor("empty text shown", () -> AppRunner.visibleTexts(page.getWindow().getDecorView()).contains(page.getString(R.string.hs)));
    }
}
