/*
 * Resolves an ONATelevisionPoster to its tvBoard field, and the interface defaults derive the
 * builder, play key, data key and vid from it.
 */
package com.tencent.firevideo.modules.player.factory;

import android.support.annotation.NonNull;

import com.tencent.firevideo.protocol.qqfire_jce.ONATelevisionPoster;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;

public class FactoryForONATelevisionPoster implements IPlayerUtilsFactory {
    @Override
    public TelevisionBoard getTvBoard(@NonNull Object data) {
        return ((ONATelevisionPoster) data).tvBoard;
    }

}
