package com.tencent.firevideo.modules.home.activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** How HomeActivity reads a HomeTab route URL: which tab and channel, and when it refreshes. */
@RunWith(RobolectricTestRunner.class)
public class HomeParamsParserTest {

    @Test
    public void homeTabWithoutQueryMeansTheRecommendTab() {
        ActionUrlParams params = HomeParamsParser.parseFromUrl("firevideo://v.qq.com/HomeTab");
        assertEquals("HomeTab", params.target);
        assertTrue(params.recommendTab);
    }

    @Test
    public void queryNamesTabChannelAndRefresh() {
        ActionUrlParams params = HomeParamsParser.parseFromUrl(
                "firevideo://v.qq.com/HomeTab?tabName=follow&channelId=100&HomeRefresh=true&HomeRefreshModel=2");
        assertFalse(params.recommendTab);
        assertEquals("follow", params.tabKey);
        assertEquals("100", params.channelId);
        assertTrue(params.refreshChannel);
        assertEquals(2, params.secondaryTab);
    }

    @Test
    public void onlyLowercaseTrueRefreshesAndBadModelFallsBackToZero() {
        ActionUrlParams params = HomeParamsParser.parseFromUrl(
                "firevideo://v.qq.com/HomeTab?tabName=home&HomeRefresh=TRUE&HomeRefreshModel=abc");
        assertFalse(params.refreshChannel);
        assertEquals(0, params.secondaryTab);
    }

    @Test
    public void otherRoutesKeepTheDefaults() {
        ActionUrlParams params = HomeParamsParser.parseFromUrl("firevideo://v.qq.com/Search?tabName=follow");
        assertEquals("Search", params.target);
        assertFalse(params.recommendTab);
        assertEquals(null, params.tabKey);
    }
}
