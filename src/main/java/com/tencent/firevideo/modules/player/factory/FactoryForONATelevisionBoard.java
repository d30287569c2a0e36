/*
 * Resolves an ONATelevisionBoard to its tvBoard field, and the interface defaults derive the
 * builder, play key, data key and vid from it.
 */
package com.tencent.firevideo.modules.player.factory;

import android.support.annotation.NonNull;

import com.tencent.firevideo.protocol.qqfire_jce.ONATelevisionBoard;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;

public class FactoryForONATelevisionBoard implements IPlayerUtilsFactory {
    @Override
    public TelevisionBoard getTvBoard(@NonNull Object data) {
        return ((ONATelevisionBoard) data).tvBoard;
    }
}
