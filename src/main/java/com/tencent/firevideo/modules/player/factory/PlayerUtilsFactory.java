/*
 * Routes any feed item to the matching IPlayerUtilsFactory, keyed by the item's exact runtime
 * class. Each public helper takes the same path: null gives null, an IItemData wrapper is
 * unwrapped through getData, then the registry picks the factory, and an unregistered class gives
 * null. The package-private createBuilder also serves the factories, which pass a TelevisionBoard
 * back in so that it reaches FactoryForTelevisionBoard. The registry is filled once in the static
 * block and only read after that.
 */
package com.tencent.firevideo.modules.player.factory;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.tencent.firevideo.modules.live.a.LiveDetailInfo;
import com.tencent.firevideo.modules.player.PlayerInfo;
import com.tencent.firevideo.modules.player.PlayerInfoBuilder;
import com.tencent.firevideo.protocol.qqfire_jce.ONAAttentRcmdCardList;
import com.tencent.firevideo.protocol.qqfire_jce.ONACinemaBoard;
import com.tencent.firevideo.protocol.qqfire_jce.ONAMotionBoardList;
import com.tencent.firevideo.protocol.qqfire_jce.ONATeenagerModeTelevisionBoard;
import com.tencent.firevideo.protocol.qqfire_jce.ONATelevisionBoard;
import com.tencent.firevideo.protocol.qqfire_jce.ONATelevisionPoster;
import com.tencent.firevideo.protocol.qqfire_jce.ONATopicTag;
import com.tencent.firevideo.protocol.qqfire_jce.ONATrackVideoBoard;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.firevideo.protocol.qqfire_jce.VideoItemData;
import com.tencent.qqlive.common_interface.IItemData;

import java.util.Map;

public class PlayerUtilsFactory {

    /**
     * Lookup matches getClass() exactly, not instanceof, so a subclass of a registered type finds
     * no factory; each entry is a single shared instance with no fields.
     */
    private static Map<Class, IPlayerUtilsFactory> sFactories = new ArrayMap<>();
    static {
        // Must stay registered, because the board factories' produce passes boards back through
        // createBuilder and this entry builds them.
        sFactories.put(TelevisionBoard.class, new FactoryForTelevisionBoard());
        sFactories.put(ONATelevisionBoard.class, new FactoryForONATelevisionBoard());
        sFactories.put(ONACinemaBoard.class, new FactoryForONACinemaBoard());
        sFactories.put(ONATopicTag.class, new FactoryForONATopicTag());
        sFactories.put(LiveDetailInfo.class, new FactoryForYooLiveData());
        sFactories.put(ONATrackVideoBoard.class, new FactoryForONATrackVideoBoard());
        sFactories.put(ONAAttentRcmdCardList.class, new FactoryForONAAttentRcmdCardList());
        sFactories.put(ONAMotionBoardList.class, new FactoryForONAMotionBoardList());
        sFactories.put(VideoItemData.class, new FactoryForVideoItemData());
        sFactories.put(ONATelevisionPoster.class, new FactoryForONATelevisionPoster());
        sFactories.put(ONATeenagerModeTelevisionBoard.class, new FactoryForONATeenagerBoard());
    }

    public static String getPlayKey(Object data){
        if (data == null) {
            return null;
        }

        // The wrapper check runs before the lookup, so wrappers are peeled recursively, including
        // nested ones.
        if(data instanceof IItemData){
            return getPlayKey(((IItemData)data).getData());
        }

        // An unregistered type gives null rather than an error.
        IPlayerUtilsFactory factory = sFactories.get(data.getClass());
        if (factory == null) {
            return null;
        }

        return factory.getPlayKey(data);
    }

    /**
     * Uses the same dispatch and returns the raw board, or null for VideoItemData and
     * LiveDetailInfo, whose factories have none.
     */
    public static TelevisionBoard getTvBoard(Object data){
        if (data == null) {
            return null;
        }

        if(data instanceof IItemData){
            return getTvBoard(((IItemData)data).getData());
        }

        IPlayerUtilsFactory factory = sFactories.get(data.getClass());
        if (factory == null) {
            return null;
        }

        return factory.getTvBoard(data);
    }

    /**
     * Uses the same dispatch and returns the dataKey parameter of the board poster's action URL,
     * when there is one.
     */
    public static String getDataKey(Object data){
        if (data == null) {
            return null;
        }

        if(data instanceof IItemData){
            return getDataKey(((IItemData)data).getData());
        }

        IPlayerUtilsFactory factory = sFactories.get(data.getClass());
        if (factory == null) {
            return null;
        }

        return factory.getDataKey(data);
    }

    /**
     * Uses the same dispatch; the vid comes from the board's videoData, so types without a board
     * give null.
     */
    public static String extractVid(Object data){
        if (data == null) {
            return null;
        }

        if(data instanceof IItemData){
            return extractVid(((IItemData)data).getData());
        }

        IPlayerUtilsFactory factory = sFactories.get(data.getClass());
        if (factory == null) {
            return null;
        }

        return factory.extractVid(data);
    }

    /**
     * Gives a built PlayerInfo tagged with channelName, or null when no factory matches or the
     * factory produced no builder.
     */
    public static PlayerInfo create(Object data, String channelName){
        PlayerInfoBuilder builder = createBuilder(data);
        return builder != null ? builder.channelName(channelName).build(): null;
    }

    /**
     * Package-private so factories here can re-enter the dispatch. For example, an ONACinemaBoard
     * resolves to its tvBoard, which is looked up again and handled by FactoryForTelevisionBoard.
     */
    static PlayerInfoBuilder createBuilder(Object data){
        if (data == null) {
            return null;
        }

        if(data instanceof IItemData){
            return createBuilder(((IItemData)data).getData());
        }

        IPlayerUtilsFactory factory = sFactories.get(data.getClass());
        if (factory == null) {
            return null;
        }

        return factory.produce(data);
    }

    /**
     * Items match when their vids are equal, and TextUtils.equals treats two nulls as equal, so
     * two items without a vid, such as two LiveDetailInfo objects, count as a match.
     */
    public static boolean compareWithVid(Object one, Object other) {
        return TextUtils.equals(PlayerUtilsFactory.extractVid(one), PlayerUtilsFactory.extractVid(other));
    }

    /**
     * A null vid matches any item whose vid cannot be extracted.
     */
    public static boolean compareWithVid(Object data, String vid) {
        return TextUtils.equals(PlayerUtilsFactory.extractVid(data), vid);
    }
}
