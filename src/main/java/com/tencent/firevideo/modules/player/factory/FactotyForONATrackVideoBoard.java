/*
 * Adapts an ONATrackVideoBoard for the player: produce passes its tvBoard to
 * PlayerUtilsFactory.createBuilder, and getTvBoard returns that same tvBoard. Both methods cast
 * the argument, so an object of any other type throws ClassCastException.
 */
package com.tencent.firevideo.modules.player.factory;

import android.support.annotation.NonNull;

import com.tencent.firevideo.modules.player.PlayerUtilsBuilder;
import com.tencent.firevideo.protocol.qqfire_jce.ONATrackVideoBoard;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;

public class FactotyForONATrackVideoBoard implements IPlayerUtilsFactory {

    public FactotyForONATrackVideoBoard() {

    }

    @Override
    public PlayerUtilsBuilder produce(@NonNull Object nonObject) {
        return PlayerUtilsFactory.createBuilder(((ONATrackVideoBoard) nonObject).tvBoard);
    }

    @Override
    public TelevisionBoard getTvBoard(@NonNull Object nonObject) {
        return ((ONATrackVideoBoard) nonObject).tvBoard;
    }
}
