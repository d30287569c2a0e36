package com.tencent.firevideo.common.base.share;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.tencent.firevideo.AppRunner;
import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.share.data.ShareData;
import com.tencent.firevideo.modules.TestFireApplication;
import com.tencent.qqlive.action.lifecycle.ActivityListManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static com.tencent.firevideo.AppRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A video's share button on its detail page opens the share dialog with the channels it offers;
 * copy link puts the video's share link on the clipboard, and a WeChat share goes through the
 * WeChat stand-in and back to the app as a finished share.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoShareTest {

    @After
    public void leaveTheApp() {
        AppRunner.closeAll();
        ActivityListManager.releaseActivity();
    }

    private static Dialog shareDialog(FragmentActivity page) {
        DialogFragment f = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("share_dialog");
        return f == null ? null : f.getDialog();
    }

    /** The detail page of v1 with its share dialog open. */
    private static Dialog openShareDialog() throws Exception {
        FragmentActivity page = (FragmentActivity) AppRunner.start(AppRunner.intentFor("firevideo://v.qq.com/VideoDetail?dataKey=vid%3Dv1"));
        waitFor("video loaded", () -> AppRunner.visibleTexts(page.getWindow().getDecorView()).contains("Street dance with friends"));
        Thread.sleep(600);
        page.findViewById(R.id.q3).performClick();
        waitFor("share dialog shown", () -> shareDialog(page) != null && shareDialog(page).isShowing());
        return shareDialog(page);
    }

    /** Taps the dialog's item that shows the name. */
    private static void tapItem(Dialog dialog, String name) {
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        assertTrue("no item " + name, !found.isEmpty());
        View item = found.get(0);
        while (!item.isClickable()) {
            item = (View) item.getParent();
        }
        item.performClick();
        AppRunner.idle();
    }

    @Test
    public void copyLinkPutsTheVideosShareLinkOnTheClipboard() throws Exception {
        Dialog dialog = openShareDialog();
        List<String> items = AppRunner.visibleTexts(dialog.getWindow().getDecorView());
        assertTrue(items.toString(), items.containsAll(List.of("复制链接", "微信好友", "朋友圈", "QQ", "新浪微博")));

        tapItem(dialog, RuntimeEnvironment.getApplication().getString(R.string.l6));

        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(TestFireApplication.server().getBaseUrl() + "/h5/share.html?vid=v1",
                clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void weChatShareComesBackAsAFinishedShareOfTheVideo() throws Exception {
        AtomicReference<ShareData> shared = new AtomicReference<>();
        ShareManager.ShareListener listener = new ShareManager.ShareListener() {
            @Override
            public void onShareFailed(int errCode, int shareChannel) {
            }

            @Override
            public void onShareSuccess(int channel, ShareData shareData) {
                if (channel == 101) {
                    shared.set(shareData);
                }
            }

            @Override
            public void onShareCanceled(int shareChannel) {
            }

            @Override
            public void onShareClosed() {
            }
        };
        ShareManager.getInstance().addListener(listener);
        try {
            tapItem(openShareDialog(), "微信好友");
            // WeChat answers the app by starting its WXEntryActivity.
            Application app = RuntimeEnvironment.getApplication();
            AtomicReference<Intent> answer = new AtomicReference<>();
            waitFor("WeChat answered", () -> {
                for (Intent next; answer.get() == null && (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                    if (next.getComponent() != null && next.getComponent().getClassName().endsWith(".wxapi.WXEntryActivity")) {
                        answer.set(next);
                    }
                }
                return answer.get() != null;
            });
            Robolectric.buildActivity(Class.forName(answer.get().getComponent().getClassName()).asSubclass(Activity.class), answer.get()).setup();
            waitFor("share finished", () -> shared.get() != null);
            // The finished share is the video's: its link, and its vid, which the page keeps as the share url for the report.
            assertEquals(TestFireApplication.server().getBaseUrl() + "/h5/share.html?vid=v1", shared.get().getExtra());
            assertEquals("v1", shared.get().getShareUrl());
        } finally {
            ShareManager.getInstance().removeListener(listener);
        }
    }
}
