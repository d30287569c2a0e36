package com.tencent.firevideo.common.global.actions;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;

import com.tencent.firevideo.AppRunner;
import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.login.ui.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The router: how it reads a route URL, and the login it asks for before a gated page. */
@RunWith(RobolectricTestRunner.class)
public class ActionManagerTest {

    @Test
    public void gatedRouteFromOutsideAsksForLoginFirst() throws Exception {
        assertFalse(LoginManager.getInstance().isLogined());
        Activity activity = AppRunner.start(AppRunner.intentFor("firevideo://v.qq.com/AccountSetting"));
        assertTrue("route led to " + activity, activity instanceof LoginActivity);
    }

    @Test
    public void oldLinksUpdateDialogShowsItsMessageAndBothButtonsApart() throws Exception {
        AppRunner.start(AppRunner.intentFor("firevideo://v.qq.com/NoSuchRoute"));
        AppRunner.waitFor("update dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        Rect later = AppRunner.boxInWindow(dialog.findViewById(R.id.iv));
        Rect update = AppRunner.boxInWindow(dialog.findViewById(R.id.iw));
        Rect message = AppRunner.boxInWindow(dialog.findViewById(R.id.ix));
        assertFalse(later + " x " + update, Rect.intersects(later, update));
        assertFalse(message + " x " + later, Rect.intersects(message, later));
        assertFalse(message + " x " + update, Rect.intersects(message, update));
    }

    @Test
    public void routePathIsTheSegmentAfterTheSchemaUpToTheQuery() {
        assertEquals("VideoDetail", ActionManager.getRoutePath("firevideo://v.qq.com/VideoDetail?vid=v1"));
        assertEquals("HomeTab", ActionManager.getRoutePath("firevideo://v.qq.com/HomeTab"));
        assertNull(ActionManager.getRoutePath("https://v.qq.com/HomeTab"));
        assertNull(ActionManager.getRoutePath(""));
    }

    @Test
    public void queryKeepsOnlyCompletePairsAndDecodesValues() {
        HashMap<String, String> query = ActionManager.parseQuery("firevideo://v.qq.com/Search?keyword=a%20b&empty=&broken&x=1");
        assertEquals("a b", query.get("keyword"));
        assertEquals("1", query.get("x"));
        assertFalse(query.containsKey("empty"));
        assertFalse(query.containsKey("broken"));
        assertNull(ActionManager.parseQuery("firevideo://v.qq.com/Search"));
    }
}
