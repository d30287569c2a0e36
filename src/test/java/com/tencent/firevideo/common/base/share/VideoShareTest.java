package com.tencent.firevideo.common.base.share;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.firevideo.AppRunner;
import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.share.data.ShareData;
import com.tencent.firevideo.modules.TestFireApplication;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.qqlive.action.lifecycle.ActivityListManager;
import com.tencent.qqlive.share.weixin.WeixinShareManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static com.tencent.firevideo.AppRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A video's share button on its detail page opens the share dialog with the channels it offers;
 * copy link puts the video's share link on the clipboard, a WeChat share goes through the
 * WeChat stand-in and back to the app as a finished share, and moments, QQ and Weibo shares reach
 * their apps' stand-ins with the video's link and title.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoShareTest {

    @After
    public void leaveTheApp() {
        AppRunner.closeAll();
        ActivityListManager.releaseActivity();
        // The next test is a fresh process: the WeChat handle is made again for its application.
        ReflectionHelpers.setField(WeixinShareManager.getInstance(), "wxApi", null);
    }

    private static Dialog shareDialog(FragmentActivity page) {
        DialogFragment f = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("share_dialog");
        return f == null ? null : f.getDialog();
    }

    /** The detail page of v1, loaded. */
    private static FragmentActivity openDetail() throws Exception {
        FragmentActivity page = (FragmentActivity) AppRunner.start(AppRunner.intentFor("firevideo://v.qq.com/VideoDetail?dataKey=vid%3Dv1"));
        waitFor("video loaded", () -> AppRunner.visibleTexts(page.getWindow().getDecorView()).contains("Street dance with friends"));
        return page;
    }

    /** The detail page of v1 with its share dialog open. */
    private static Dialog openShareDialog() throws Exception {
        return openShareDialog(openDetail());
    }

    /** The page's share button tapped, and its dialog open. */
    private static Dialog openShareDialog(FragmentActivity page) throws Exception {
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

    /** Android opens the page the app asked for (a share app's entry page) once it has been asked for. */
    private static void openAsked(String classSuffix) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AtomicReference<Intent> asked = new AtomicReference<>();
        waitFor(classSuffix + " asked for", () -> {
            for (Intent next; asked.get() == null && (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && next.getComponent().getClassName().endsWith(classSuffix)) {
                    asked.set(next);
                }
            }
            return asked.get() != null;
        });
        Robolectric.buildActivity(Class.forName(asked.get().getComponent().getClassName()).asSubclass(Activity.class), asked.get()).setup();
    }

    @Test
    public void momentsQqAndWeiboSharesReachTheirAppsWithTheVideosLinkAndTitle() throws Exception {
        String link = TestFireApplication.server().getBaseUrl() + "/h5/share.html?vid=v1";
        String title = "Rooftop dance at sunset";
        // The device has QQ, as the app checks before it shares there.
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        qq.versionName = "8.2.0";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);

        int moments = WXAPIFactory.SHARED.size();
        FragmentActivity page = openDetail();
        tapItem(openShareDialog(page), "朋友圈");
        waitFor("WeChat got the post", () -> WXAPIFactory.SHARED.size() > moments);
        SendMessageToWX.Req moment = WXAPIFactory.SHARED.get(moments);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, moment.scene);
        assertEquals(link, ((WXWebpageObject) moment.message.mediaObject).webpageUrl);
        assertEquals(title, moment.message.title);
        // WeChat answers the app, as it does after every share.
        openAsked(".wxapi.WXEntryActivity");

        int toQq = com.tencent.tauth.c.SHARED.size();
        tapItem(openShareDialog(page), "QQ");
        openAsked(".QQShareEntryActivity");
        waitFor("QQ got the share", () -> com.tencent.tauth.c.SHARED.size() > toQq);
        Bundle qqShare = com.tencent.tauth.c.SHARED.get(toQq);
        assertEquals(link, qqShare.getString("targetUrl"));
        assertEquals(title, qqShare.getString("title"));

        int posts = WeiboShareSDK.POSTED.size();
        tapItem(openShareDialog(page), "新浪微博");
        openAsked(".SinaShareEntryActivity");
        waitFor("Weibo posted it", () -> WeiboShareSDK.POSTED.size() > posts);
        WeiboMultiMessage post = WeiboShareSDK.POSTED.get(posts);
        assertEquals(title + " " + link, post.textObject.text);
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
