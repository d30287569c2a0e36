package com.tencent.firevideo.wxapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** WeChat starts WXEntryActivity by its component name and hands it the request it carries. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    private static WXEntryActivity startedByWeChat() {
        return Robolectric.buildActivity(WXEntryActivity.class, new Intent()).create().get();
    }

    private static ShowMessageFromWX.Req showMessage(String extInfo) {
        WXAppExtendObject ext = new WXAppExtendObject();
        ext.extInfo = extInfo;
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        req.message = new WXMediaMessage(ext);
        return req;
    }

    @Test
    public void showMessageOpensItsRouteMarkedAsSentFromWeChat() {
        WXEntryActivity activity = startedByWeChat();

        activity.onReq(showMessage("firevideo://v.qq.com/TopicDetail?topicId=7&sender=h5"));

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("firevideo://v.qq.com/TopicDetail?topicId=7&sender=self_weixin", opened.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyExtInfoOrAnotherRequestOpensNothing() {
        WXEntryActivity empty = startedByWeChat();
        empty.onReq(showMessage(""));
        assertNull(shadowOf(empty).getNextStartedActivity());
        assertTrue(empty.isFinishing());

        WXEntryActivity other = startedByWeChat();
        other.onReq(new BaseReq() {
            @Override
            public int getType() {
                return 3;
            }
        });
        assertNull(shadowOf(other).getNextStartedActivity());
        assertTrue(other.isFinishing());
    }
}
