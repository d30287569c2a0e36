package com.tencent.firevideo.modules.view.onaview;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.firevideo.AppRunner;
import com.tencent.firevideo.modules.TestFireApplication;
import com.tencent.firevideo.server.DataSet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The track video page (YooDetail route) lists the track's videos (YooOperateFlowData) as board
 * cells (ONAYooTelevisionBoard); each cell not playing shows its uploader.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackVideoBoardCellTest {

    @After
    public void tearDown() {
        AppRunner.closeAll();
    }

    @Test
    public void theTracksVideosAreBoardCellsShowingTheirUploaders() throws Exception {
        Activity activity = AppRunner.start(AppRunner.intentFor("firevideo://v.qq.com/YooDetail?dataKey=trackId%3Dk1"));
        DataSet data = TestFireApplication.server().getData();
        List<String> vids = data.track("k1").videos;
        List<ONAYooTelevisionBoardView> cells = new ArrayList<>();
        AppRunner.waitFor("board cells", () -> {
            cells.clear();
            collect(activity.getWindow().getDecorView(), cells);
            return cells.size() == vids.size();
        });
        int showing = 0;
        for (int i = 0; i < cells.size(); i++) {
            String uploader = data.user(data.video(vids.get(i)).userId).name;
            showing += AppRunner.visibleTexts(cells.get(i)).contains(uploader) ? 1 : 0;
        }
        // The playing video's cell shows its playing mark in place of the uploader.
        assertEquals(vids.size() - 1, showing);
    }

    private static void collect(View view, List<ONAYooTelevisionBoardView> out) {
        if (view instanceof ONAYooTelevisionBoardView) {
            out.add((ONAYooTelevisionBoardView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
