/*
 * Contract for a source that turns a play key into ReportInfo play data, either for that item or
 * for a neighbour chosen by a mode, and that reports whether it is ready.
 */
package com.tencent.firevideo.modules.player.attachable.manager;

import com.tencent.firevideo.modules.player.constants.ReportInfo;
import com.tencent.firevideo.modules.player.repository.DataSourceController;

public interface PlayableDataSource extends DataSourceController {
    // 当前可播放的数据
    ReportInfo getPlayableData(String currentPlayKey);

    ReportInfo getNextPlayableData(String currentPlayKey, int mode);

    boolean isReady();
}
