/*
 * Full-screen manager whose play list and item list are the same VideoDataRepository, so paging
 * and position lookups share one list. requestData asks the repository for full-screen content.
 * Recommendation lines that arrive later are inserted just after the current board.
 */
package com.tencent.firevideo.modules.player.attachable.manager;

import com.tencent.firevideo.modules.bottompage.normal.cinema.CinemaVideoDetailModel;
import com.tencent.firevideo.modules.home.channel.condition.NewRecommendController;
import com.tencent.firevideo.modules.player.repository.ListUtils;
import com.tencent.firevideo.modules.player.repository.VideoDataRepository;
import com.tencent.firevideo.modules.view.onaview.ONAViewTools;
import com.tencent.firevideo.protocol.qqfire_jce.TempletLine;

import java.util.ArrayList;

public class FullScreenRcmdDataManager extends AbstractFullScreenDataManager implements NewRecommendController.LineInsertListener {
    private VideoDataRepository dataProvider;

    public FullScreenRcmdDataManager(int type, String vid, String key) {
        dataProvider = new VideoDataRepository(new CinemaVideoDetailModel(null, type, vid));
        setDataSources(dataProvider, dataProvider, key);
    }

    @Override
    protected void requestData(Object data) {
        dataProvider.loadFullScreen(data);
    }

    @Override
    public void onLinesReady(ArrayList<TempletLine> lines, Object extra, int insertPosition) {
        // The new lines go right after the board's current position; if indexOfVid reports -1 for
        // a missing board, the insert position becomes 0 and the lines go to the front.
        int realIndex = ListUtils.indexOfVid(dataProvider, getBoardVid());
        dataProvider.insertAll(realIndex + 1, ONAViewTools.processResponse(lines, null, true));
    }
}
