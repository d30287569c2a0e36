/*
 * Maps an ONAAttentRcmdCardList to the TelevisionBoard of its first card, so the interface
 * defaults can build player info and keys from that board.
 */
package com.tencent.firevideo.modules.player.factory;

import android.support.annotation.NonNull;

import com.tencent.firevideo.protocol.qqfire_jce.ONAAttentRcmdCardList;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;

public class FactoryForONAAttentRcmdCardList implements IPlayerUtilsFactory{

    @Override
    public TelevisionBoard getTvBoard(@NonNull Object data) {
        ONAAttentRcmdCardList cardList = (ONAAttentRcmdCardList) data;
        // A null or empty card list gives null, and the defaults then return null for the builder,
        // keys and vid.
        if (cardList.cardList != null && cardList.cardList.size() > 0) {
            return cardList.cardList.get(0).televisonBoard;
        }
        return null;
    }
}
