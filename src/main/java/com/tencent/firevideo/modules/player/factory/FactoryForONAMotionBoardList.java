/*
 * Maps an ONAMotionBoardList to the first TelevisionBoard in its picture list, and the interface
 * defaults do the rest.
 */
package com.tencent.firevideo.modules.player.factory;

import android.support.annotation.NonNull;

import com.tencent.firevideo.protocol.qqfire_jce.ONAMotionBoardList;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;

public class FactoryForONAMotionBoardList implements IPlayerUtilsFactory{

    @Override
    public TelevisionBoard getTvBoard(@NonNull Object data) {
        ONAMotionBoardList motionBoardList = (ONAMotionBoardList) data;
        // Later entries are ignored, and a null or empty list gives null, so nothing is built for
        // this item.
        if (motionBoardList.pictureList != null && motionBoardList.pictureList.size() > 0){
            return motionBoardList.pictureList.get(0);
        }
        return null;
    }
}
