package com.tencent.firevideo.modules.live.parser;

import com.tencent.firevideo.modules.live.parser.event.ActorDismissInfo;
import com.tencent.firevideo.modules.live.parser.event.ActorInfoSource;

/**
 * 游戏直播中，m3u8事件的监听者
 */
public interface M3u8EventListener {
    /** 最新主播信息 */
    void onActorShow(ActorInfoSource event);

    /** 主播消失 */
    void onActorDismiss(ActorDismissInfo event);

    /** 直播结束 **/
    void onForceEnd();
}
