package com.tencent.firevideo.modules.teenager;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.tencent.firevideo.AppRunner;
import com.tencent.firevideo.R;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.modules.teenager.activity.TeenagerModeChannelActivity;
import com.tencent.firevideo.modules.teenager.activity.TeenagerModeInfoActivity;
import com.tencent.firevideo.modules.teenager.activity.TeenagerModePwdActivity;
import com.tencent.firevideo.modules.teenager.mode.TeenagerModeManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Routes TeenagerModeInfo and TeenagerModePwd: set, confirm, check and change the password, and what is refused. */
@RunWith(RobolectricTestRunner.class)
public class TeenagerModeRouteTest {

    private static final int[] KEYS = {R.id.digit_key_0, R.id.digit_key_1, R.id.digit_key_2, R.id.digit_key_3,
            R.id.digit_key_4, R.id.digit_key_5, R.id.digit_key_6, R.id.digit_key_7, R.id.digit_key_8, R.id.digit_key_9};
    private static final int[] DOTS = {R.id.abb, R.id.abd, R.id.abf, R.id.abh};

    @Before
    @After
    public void modeOffWithoutPassword() {
        TeenagerModeManager.getInstance().setModeEnabled(false);
        TeenagerModeManager.getInstance().setPassword("");
    }

    private static Activity open(String url) throws Exception {
        // ActionManager drops a URL repeated within 500 ms.
        Thread.sleep(600);
        return AppRunner.start(AppRunner.intentFor(url));
    }

    /** A route the app jumps to from one of its own pages (outside links are dropped while the mode is on). */
    private static Activity jumpInside(String url) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Thread.sleep(600);
        ActionManager.jump(url, app);
        AppRunner.idle();
        return AppRunner.start(shadowOf(app).getNextStartedActivity());
    }

    private static TeenagerModePwdActivity openPwd(String fromType) throws Exception {
        Activity activity = jumpInside("firevideo://v.qq.com/TeenagerModePwd?from_type=" + fromType);
        assertTrue("route led to " + activity, activity instanceof TeenagerModePwdActivity);
        return (TeenagerModePwdActivity) activity;
    }

    private static void type(Activity activity, String digits) {
        for (char c : digits.toCharArray()) {
            activity.findViewById(KEYS[c - '0']).performClick();
        }
        AppRunner.idle();
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.hp)).getText().toString();
    }

    private static int dotsShown(Activity activity) {
        int shown = 0;
        for (int id : DOTS) {
            shown += activity.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return shown;
    }

    private static Intent nextStarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next != null ? next : shadowOf(activity.getApplication()).getNextStartedActivity();
    }

    @Test
    public void setAndConfirmPasswordTurnsModeOnAndOpensTheChannel() throws Exception {
        TeenagerModePwdActivity activity = openPwd("0");
        assertEquals(activity.getString(R.string.mq), title(activity));

        type(activity, "2580");
        assertEquals(activity.getString(R.string.ml), title(activity));
        assertEquals(0, dotsShown(activity));
        assertFalse(TeenagerModeManager.getInstance().isModeEnabled());

        type(activity, "2580");
        assertTrue(TeenagerModeManager.getInstance().isModeEnabled());
        assertEquals("2580", TeenagerModeManager.getInstance().getPassword());
        assertTrue(activity.isFinishing());
        Intent next = nextStarted(activity);
        assertNotNull(next);
        assertEquals(TeenagerModeChannelActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void channelListsItsVideos() throws Exception {
        Activity activity = open("firevideo://v.qq.com/TeenagerModeChannel");
        assertTrue("route led to " + activity, activity instanceof TeenagerModeChannelActivity);
        View root = activity.getWindow().getDecorView();
        AppRunner.waitFor("videos listed", () -> AppRunner.visibleTexts(root).contains("Egg fried rice in 5 minutes"));
        assertTrue(AppRunner.visibleTexts(root).toString(), AppRunner.visibleTexts(root).contains("Mountain lake at dawn"));
    }

    @Test
    public void shortOrMismatchedConfirmationIsRefused() throws Exception {
        TeenagerModePwdActivity activity = openPwd("0");
        type(activity, "123");
        // Three digits are not a password yet: still the first step, three dots.
        assertEquals(activity.getString(R.string.mq), title(activity));
        assertEquals(3, dotsShown(activity));
        activity.findViewById(R.id.digit_key_delete).performClick();
        assertEquals(2, dotsShown(activity));

        type(activity, "34");
        assertEquals(activity.getString(R.string.ml), title(activity));
        type(activity, "4321");

        assertFalse(TeenagerModeManager.getInstance().isModeEnabled());
        assertEquals("", TeenagerModeManager.getInstance().getPassword());
        assertEquals(activity.getString(R.string.ml), title(activity));
        assertEquals(0, dotsShown(activity));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void closingTheModeChecksThePassword() throws Exception {
        TeenagerModeManager.getInstance().setPassword("1357");
        TeenagerModeManager.getInstance().setModeEnabled(true);
        TeenagerModePwdActivity activity = openPwd("4");
        assertEquals(activity.getString(R.string.mm), title(activity));

        type(activity, "7531");
        assertTrue(TeenagerModeManager.getInstance().isModeEnabled());
        assertEquals(0, dotsShown(activity));

        type(activity, "1357");
        assertFalse(TeenagerModeManager.getInstance().isModeEnabled());
    }

    @Test
    public void changingThePasswordChecksTheOldOneFirst() throws Exception {
        TeenagerModeManager.getInstance().setPassword("1111");
        TeenagerModeManager.getInstance().setModeEnabled(true);
        TeenagerModePwdActivity activity = openPwd("2");
        assertEquals(activity.getString(R.string.mo), title(activity));

        type(activity, "2222");
        assertEquals(activity.getString(R.string.mo), title(activity));

        type(activity, "1111");
        assertEquals(activity.getString(R.string.mp), title(activity));
        type(activity, "9090");

        assertEquals("9090", TeenagerModeManager.getInstance().getPassword());
        assertTrue(TeenagerModeManager.getInstance().isModeEnabled());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void infoPageOffersOpeningWhenOffAndChangeOrCloseWhenOn() throws Exception {
        Activity off = open("firevideo://v.qq.com/TeenagerModeInfo");
        assertTrue("route led to " + off, off instanceof TeenagerModeInfoActivity);
        assertEquals(View.VISIBLE, off.findViewById(R.id.hj).getVisibility());
        assertEquals(View.GONE, off.findViewById(R.id.hk).getVisibility());
        assertEquals(View.GONE, off.findViewById(R.id.hl).getVisibility());

        off.findViewById(R.id.hj).performClick();
        AppRunner.idle();
        Intent next = nextStarted(off);
        assertNotNull(next);
        assertEquals(TeenagerModePwdActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("actionUrl").contains("from_type=0"));

        TeenagerModeManager.getInstance().setPassword("1234");
        TeenagerModeManager.getInstance().setModeEnabled(true);
        Activity on = jumpInside("firevideo://v.qq.com/TeenagerModeInfo");
        assertEquals(View.GONE, on.findViewById(R.id.hj).getVisibility());
        assertEquals(View.VISIBLE, on.findViewById(R.id.hk).getVisibility());
        assertEquals(View.VISIBLE, on.findViewById(R.id.hl).getVisibility());
    }

    @Test
    public void outsideLinkIsNotFollowedWhileTheModeIsOn() throws Exception {
        TeenagerModeManager.getInstance().setPassword("1234");
        TeenagerModeManager.getInstance().setModeEnabled(true);
        Activity activity = open("firevideo://v.qq.com/TeenagerModeInfo");
        assertFalse("outside link reached " + activity, activity instanceof TeenagerModeInfoActivity);
    }

    @Test
    public void playTimeLimitCountsOnlyPastFortyMinutesWhileTheModeIsOn() {
        TeenagerModeManager manager = TeenagerModeManager.getInstance();
        manager.resetPlayedTime();
        manager.addPlayedTime(41 * 60 * 1000L);
        assertFalse(manager.isTimeLimitReached());

        manager.setModeEnabled(true);
        assertTrue(manager.isTimeLimitReached());

        manager.resetPlayedTime();
        manager.addPlayedTime(40 * 60 * 1000L);
        assertFalse(manager.isTimeLimitReached());
    }
}
