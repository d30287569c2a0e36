package com.tencent.firevideo.modules.view.onaview.local;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.firevideo.AppRunner;
import com.tencent.firevideo.modules.TestFireApplication;
import com.tencent.firevideo.server.DataSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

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
