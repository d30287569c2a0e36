/*
 * Sets the contract for per-type player factories. Each implementation only has to map its data to
 * a TelevisionBoard, and the default methods derive the builder, play key, data key and vid from
 * that board. PlayerUtilsFactory picks an implementation by the data's exact class and calls these
 * methods on it.
 */
package com.tencent.firevideo.modules.player.factory;

import android.support.annotation.NonNull;

import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.utils.helper.StringUtils2;
import com.tencent.firevideo.modules.player.PlayerInfoBuilder;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;

import java.util.Map;

public interface IPlayerUtilsFactory {
    /**
     * This prefix is stripped from the implementing class's simple name to form the play key's
     * prefix.
     */
    String PREFIX = "FactoryFor";

    /**
     * @return 构造播放器信息建造者
     */
    default PlayerInfoBuilder produce(@NonNull Object data) {
        TelevisionBoard board = getTvBoard(data);
        // Hands the board back to PlayerUtilsFactory, which dispatches it to the TelevisionBoard
        // factory; no board means no builder.
        return board != null ? PlayerUtilsFactory.createBuilder(board) : null;
    }
    /**
     *
     * @return 构造数据大字段数据
     */
    TelevisionBoard getTvBoard(@NonNull Object data);

    /**
     *
     * @return 构造播放的Key
     */
    default String getPlayKey(@NonNull Object data) {
        String vid = extractVid(data);
        // For example, FactoryForONATelevisionBoard with vid abc gives ONATelevisionBoardabc, so
        // equal vids from different data types get different keys.
        return vid != null ? getClass()
                .getSimpleName().replace(PREFIX, "") + vid : null;
    }

    /**
     *
     * @return 构造数据唯一的Key
     */
    default String getDataKey(@NonNull Object data) {
        TelevisionBoard board = getTvBoard(data);
        // Only a non-empty action URL is parsed. The key is its dataKey query parameter, falling
        // back to the literal "dataKey" through StringUtils2.defaultIfEmpty, and a null parse
        // result gives null.
        if (board != null && board.poster != null && board.poster.action != null && board.poster.action.url != null && board.poster.action.url.length() > 0) {
            Map<String, String> paraMap = ActionManager.parseQuery(board.poster.action.url);
            return paraMap != null ? StringUtils2.defaultIfEmpty(paraMap.get("dataKey"), "dataKey") : null;
        }
        return null;
    }

    /**
     *
     * @return 抽出数据中的Vid
     */
    default String extractVid(@NonNull Object data) {
        TelevisionBoard board = getTvBoard(data);
        // videoData is read without a null check, so any board that reaches here must carry it.
        return board != null ? board.videoData.vid : null;
    }
}
