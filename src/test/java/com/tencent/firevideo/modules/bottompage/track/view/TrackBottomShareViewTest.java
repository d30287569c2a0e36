package com.tencent.firevideo.modules.bottompage.track.view;

import com.tencent.firevideo.common.base.share.data.ShareData;
import com.tencent.firevideo.common.global.appinfo.CommonHelper;
import com.tencent.firevideo.protocol.qqfire_jce.Poster;
import com.tencent.firevideo.protocol.qqfire_jce.ShareItem;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.firevideo.protocol.qqfire_jce.VideoItemData;
import com.tencent.qqlive.share.ShareContent;
import com.tencent.qqlive.share.ui.ShareIcon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The track page's share button hands ShareManager a link card whose report info is the board's
 * vid, so a successful share is reported against the video that was shown.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackBottomShareViewTest {

    private static TelevisionBoard board(String vid, String imageUrl, String gifUrl) {
        TelevisionBoard board = new TelevisionBoard();
        board.videoData = new VideoItemData();
        board.videoData.vid = vid;
        board.poster = new Poster();
        board.poster.imageUrl = imageUrl;
        board.poster.gifUrl = gifUrl;
        return board;
    }

    @Test
    public void shareDataCarriesBoardVidSourceAndPoster() {
        TrackBottomShareView view = new TrackBottomShareView(RuntimeEnvironment.getApplication());
        ShareItem item = new ShareItem();
        item.shareDataKey = "key-1";
        item.shareUrl = "http://share/1";
        TelevisionBoard board = board("v100", "http://img/1.jpg", "");
        // Bound the way TrackBottomTitleBarView.bindBoard binds it.
        view.setShareInfo(item, board, 5, "extra");
        view.setShareKey(CommonHelper.getTelevisionVid(board));

        ShareData data = view.getShareData(new ShareIcon(202, 0, "copy"));

        assertEquals("v100", data.getExtraInfo());
        assertEquals(5, data.getSourceType());
        assertEquals("key-1", data.getSourceId());
        assertEquals(ShareContent.ShareContentType.LinkCard, data.getShareType());
        assertEquals("http://img/1.jpg", data.getImageUrl());
    }

    @Test
    public void posterWithoutImageSharesItsGifAndNoItemGivesNoData() {
        TrackBottomShareView view = new TrackBottomShareView(RuntimeEnvironment.getApplication());
        ShareIcon icon = new ShareIcon(202, 0, "copy");
        assertNull(view.getShareData(icon));

        view.setShareInfo(new ShareItem(), board("v2", "", "http://img/2.gif"), 5, null);
        assertEquals("http://img/2.gif", view.getShareData(icon).getImageUrl());
    }
}
