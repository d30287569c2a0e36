/*
 * Resolves an ONATeenagerModeTelevisionBoard to its tvBoard, and overrides produce to pass that
 * board straight to the shared builder dispatch.
 */
package com.tencent.firevideo.modules.player.factory;

import android.support.annotation.NonNull;

import com.tencent.firevideo.modules.player.PlayerInfoBuilder;
import com.tencent.firevideo.protocol.qqfire_jce.ONATeenagerModeTelevisionBoard;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;

public class FactoryForONATeenagerBoard implements IPlayerUtilsFactory {
    @Override
    public PlayerInfoBuilder produce(@NonNull Object data) {
        TelevisionBoard tvBoard = ((ONATeenagerModeTelevisionBoard) data).tvBoard;
        // Gives the same result as the default produce: a missing board yields null, and otherwise
        // createBuilder looks up the board's class and reaches the TelevisionBoard factory.
        return tvBoard == null ? null: PlayerUtilsFactory.createBuilder(tvBoard);
    }

    @Override
    public TelevisionBoard getTvBoard(@NonNull Object data) {
        return ((ONATeenagerModeTelevisionBoard) data).tvBoard;
    }
}
