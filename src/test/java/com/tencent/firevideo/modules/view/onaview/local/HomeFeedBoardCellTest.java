package com.tencent.firevideo.modules.view.onaview.local;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.firevideo.AppRunner;
import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.JceUtils;
import com.tencent.firevideo.modules.TestFireApplication;
import com.tencent.firevideo.protocol.qqfire_jce.ONATelevisionBoard;
import com.tencent.firevideo.server.DataSet;
import com.tencent.sdk.config.ConfigStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The home feed: the default channel's television boards (showType 0) come back from the backend
 * and are shown as playable board cells carrying the video's title.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedBoardCellTest {

    @Test
    public void homeFeedShowsBackendVideosInPlayableBoardCells() throws Exception {
        Activity activity = AppRunner.start(AppRunner.intentFor(""));
        List<ManualPlayTelevisionView> cells = new ArrayList<>();
        AppRunner.waitFor("home feed holds a board cell", () -> {
            collect(activity.getWindow().getDecorView(), cells);
            return !cells.isEmpty();
        });

        List<String> texts = AppRunner.visibleTexts(cells.get(0));
        boolean shown = false;
        for (DataSet.Video video : TestFireApplication.server().getData().videos) {
            for (String text : texts) {
                shown |= text.contains(video.title);
            }
        }
        assertTrue("first board shows " + texts, shown);
    }

    /** With comments turned off for the whole app, a board hides its comment button and keeps its like button. */
    @Test
    public void withCommentsTurnedOffABoardHidesItsCommentButtonOnly() throws Exception {
        // The switch as the server serves it and as an earlier start stored it.
        TestFireApplication.server().getData().remoteConfig.put("global_allow_comment", 0);
        ConfigStorage.putString("config_json", "{\"global_allow_comment\":0}");
        try {
            Activity activity = AppRunner.start(AppRunner.intentFor(""));
            List<ManualPlayTelevisionView> cells = new ArrayList<>();
            AppRunner.waitFor("home feed holds a board cell", () -> {
                collect(activity.getWindow().getDecorView(), cells);
                return !cells.isEmpty();
            });

            assertEquals(View.GONE, cells.get(0).findViewById(R.id.q0).getVisibility());
            assertEquals(View.VISIBLE, cells.get(0).findViewById(R.id.pw).getVisibility());
        } finally {
            TestFireApplication.server().getData().remoteConfig.remove("global_allow_comment");
        }
    }

    /** A board whose uploader comes without profile info is still shown with its video's title. */
    @Test
    public void aBoardWhoseUploaderHasNoProfileInfoStillShowsItsVideo() throws Exception {
        try {
            Activity activity = AppRunner.start(AppRunner.intentFor(""));
            List<ManualPlayTelevisionView> cells = new ArrayList<>();
            AppRunner.waitFor("home feed holds a board cell", () -> {
                collect(activity.getWindow().getDecorView(), cells);
                return !cells.isEmpty();
            });
            ManualPlayTelevisionView cell = cells.get(0);
            ONATelevisionBoard board = new ONATelevisionBoard();
            assertTrue(JceUtils.copyStruct(cell.getJceData(), board));
            board.tvBoard.user.userInfo = null;

            cell.setData(board);
            AppRunner.idle();

            List<String> texts = AppRunner.visibleTexts(cell);
            assertTrue("the board shows " + texts, String.join("\n", texts).contains(board.tvBoard.videoData.title));
        } finally {
            AppRunner.closeAll();
        }
    }

    private static void collect(View view, List<ManualPlayTelevisionView> out) {
        if (view instanceof ManualPlayTelevisionView) {
            out.add((ManualPlayTelevisionView) view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
