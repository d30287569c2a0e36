package com.tencent.firevideo.modules.report;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.tencent.firevideo.AppRunner;
import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.TestFireApplication;
import com.tencent.firevideo.modules.jsapi.activity.H5Activity;
import com.tencent.firevideo.modules.jsapi.view.H5View;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.login.SignIn;
import com.tencent.firevideo.server.DataSet;
import com.tencent.qqlive.action.lifecycle.ActivityListManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static com.tencent.firevideo.AppRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Reports: the Report route's page and a comment's long-press sheet send the reason picked (from
 * the remote config's list) to the backend stand-in, which keeps the report.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportRouteTest {

    @After
    public void leaveTheApp() throws InterruptedException {
        AppRunner.closeAll();
        ActivityListManager.releaseActivity();
        // The router drops a repeat of the same link within 500 ms; the next test's comes later.
        Thread.sleep(600);
    }

    /** The app's toasts show their text in their own view. */
    private static boolean toastSays(String text) {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        return toast != null && toast.getView() != null && AppRunner.visibleTexts(toast.getView()).contains(text);
    }

    /** The views of the top page and of the dialogs over it. */
    private static List<View> roots() {
        FragmentActivity top = ActivityListManager.getTopActivity();
        java.util.ArrayList<View> out = new java.util.ArrayList<>();
        if (top == null) {
            return out;
        }
        out.add(top.getWindow().getDecorView());
        for (Fragment f : top.getSupportFragmentManager().getFragments()) {
            Dialog dialog = f instanceof DialogFragment ? ((DialogFragment) f).getDialog() : null;
            if (dialog != null && dialog.isShowing()) {
                out.add(dialog.getWindow().getDecorView());
            } else if (f.getView() != null) {
                out.add(f.getView());
            }
        }
        return out;
    }

    private static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View shown(String text) {
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View found = findText(roots.get(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A tap on the text's row: the nearest view that takes taps (or long presses, if asked). */
    private static void tap(String text, boolean longPress) throws InterruptedException {
        waitFor(text + " shown", () -> shown(text) != null);
        View view = shown(text);
        while (view != null && !(longPress ? view.isLongClickable() : view.hasOnClickListeners())) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        assertNotNull("nothing takes a tap on " + text, view);
        if (longPress) {
            view.performLongClick();
        } else {
            view.performClick();
        }
        AppRunner.idle();
    }

    @Test
    public void aVideoReportedFromTheReportPageReachesTheBackendAndThePageCloses() throws Exception {
        SignIn.asNewUser();
        String me = LoginManager.getInstance().getFireVideoId();
        AppRunner.start(AppRunner.intentFor(""));
        Thread.sleep(600);
        Activity page = AppRunner.start(AppRunner.intentFor("firevideo://v.qq.com/Report?type=3&id=v2"));
        assertTrue("route led to " + page, page instanceof ReportActivity);
        DataSet data = TestFireApplication.server().getData();
        int before = data.reports.size();

        // Submitting before a reason is picked sends nothing.
        tap("提交", false);
        assertEquals(before, data.reports.size());
        assertTrue(!page.isFinishing());

        tap("Copyright infringement", false);
        tap("提交", false);
        waitFor("report kept", () -> data.reports.size() > before);
        DataSet.Report report = data.reports.get(data.reports.size() - 1);
        assertEquals(me, report.userId);
        assertEquals(3, report.type);
        assertEquals("v2", report.itemId);
        assertEquals(Arrays.asList("v2"), report.reasons);
        waitFor("page closed", page::isFinishing);
    }

    @Test
    public void aReportLinkWithoutAnIdClosesWithoutSending() throws Exception {
        SignIn.asNewUser();
        Thread.sleep(600);
        int before = TestFireApplication.server().getData().reports.size();
        AppRunner.start(AppRunner.intentFor(""));
        Thread.sleep(600);
        Activity page = AppRunner.start(AppRunner.intentFor("firevideo://v.qq.com/Report?type=3"));
        assertTrue("route led to " + page, page instanceof ReportActivity);
        assertTrue(page.isFinishing());
        assertEquals(before, TestFireApplication.server().getData().reports.size());
    }

    @Test
    public void aCommentReportedFromItsSheetReachesTheBackend() throws Exception {
        SignIn.asNewUser();
        String me = LoginManager.getInstance().getFireVideoId();
        Thread.sleep(600);
        AppRunner.start(AppRunner.intentFor("firevideo://v.qq.com/CommentList?pageStyle=1&dataKey=vid%3Dv1&postDataKey=vid%3Dv1"));

        // Another user's comment: its sheet offers a report, then the reasons the config lists.
        tap("Great moves!", true);
        tap("举报", false);
        tap("Spam", false);

        DataSet data = TestFireApplication.server().getData();
        waitFor("report kept", () -> !data.reports.isEmpty() && data.reports.get(data.reports.size() - 1).type == 2);
        DataSet.Report report = data.reports.get(data.reports.size() - 1);
        assertEquals(me, report.userId);
        assertEquals("feedId=c1", report.itemId);
        assertEquals(Arrays.asList("c1"), report.reasons);
        waitFor("told the user", () -> toastSays("举报成功"));
    }

    @Test
    public void feedbackRouteOpensTheFeedbackPageWithItsScene() throws Exception {
        SignIn.asNewUser();
        AppRunner.start(AppRunner.intentFor(""));
        Thread.sleep(600);
        String scene = "{\"反馈场景\":\"设置\"}";
        Activity page = AppRunner.start(AppRunner.intentFor("firevideo://v.qq.com/FeedBack?custom=" + Uri.encode(scene)));
        // The feedback domain is one the backend's config trusts, so the web page opens and stays.
        assertTrue("route led to " + page, page instanceof H5Activity);
        assertTrue(!page.isFinishing());
        WebView web = (WebView) ((H5View) page.findViewById(R.id.g6)).getWebView();
        assertEquals("https://feedback.example/m/index.html?custom=" + java.net.URLEncoder.encode(scene, "UTF-8"),
                shadowOf(web).getLastLoadedUrl());
    }
}
