package com.tencent.firevideo.modules.setting;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.tencent.firevideo.AppRunner;
import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.login.SignIn;
import com.tencent.firevideo.modules.setting.activity.SettingActivity;
import com.tencent.qqlive.action.lifecycle.ActivityListManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import static com.tencent.firevideo.AppRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The settings page's logout: shown to a signed-in user, confirmed in a dialog, signs out and closes the page. */
@RunWith(RobolectricTestRunner.class)
public class SettingLogoutTest {

    @After
    public void leaveTheApp() {
        ActivityListManager.releaseActivity();
    }

    @Test
    public void aSignedInUserLogsOutFromSettings() throws Exception {
        SignIn.asNewUser();
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();
        View logout = activity.findViewById(R.id.ma);
        assertEquals(View.VISIBLE, logout.getVisibility());

        logout.performClick();
        waitFor("logout asked", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(AppRunner.visibleTexts(confirm.getWindow().getDecorView()).contains(activity.getString(R.string.gc)));
        confirm.findViewById(R.id.iw).performClick();

        waitFor("signed out", () -> !LoginManager.getInstance().isLogined());
        waitFor("settings closed", activity::isFinishing);
    }

    @Test
    public void theLogoutQuestionIsTheDialogsMessage() throws Exception {
        SignIn.asNewUser();
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();
        activity.findViewById(R.id.ma).performClick();
        waitFor("logout asked", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog confirm = ShadowDialog.getLatestDialog();
        String message = ((TextView) confirm.findViewById(R.id.i8)).getText().toString();
        int titleVisibility = confirm.findViewById(R.id.ix).getVisibility();
        confirm.dismiss();
        AppRunner.idle();

        assertEquals(activity.getString(R.string.gc), message);
        assertEquals(View.GONE, titleVisibility);
    }
}
