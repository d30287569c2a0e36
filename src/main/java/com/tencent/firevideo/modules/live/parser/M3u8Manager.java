/*
 * Bridges the parser to a live-stream listener: each chunk of custom data passed to parse goes to
 * the owned M3u8Parser, which later calls back onLiveInfo on the main thread, and the event's type
 * code picks which listener method receives it.
 */
package com.tencent.firevideo.modules.live.parser;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.live.parser.event.ActorDismissInfo;
import com.tencent.firevideo.modules.live.parser.event.ActorInfoSource;
import com.tencent.firevideo.modules.live.parser.event.Interactable;

public class M3u8Manager implements M3u8Parser.Listener {
    private M3u8EventListener listener;
    private M3u8Parser parser;

    public M3u8Manager(M3u8EventListener listener) {
        this.listener = listener;

        parser = new M3u8Parser(this);
    }

    public void parse(String customData) {
        if (parser != null) {
            parser.parse(customData);
        }
    }

    @Override
    public void onLiveInfo(Interactable event) {
        // The codes 1, 2 and 3 match getType of ActorInfoSource, ActorDismissInfo and
        // ForceEndInfo, so each cast holds; any other code is dropped, and with a null listener
        // every event is dropped.
        switch (event.getType()) {
            case 1: // actor show
                if (listener != null) {
                    LogUtils.logInfoFormat("YooLiveM3u8Manager", "onActorShow=" + event.toString());
                    listener.onActorShow((ActorInfoSource)event);
                }
                break;
            case 2: // actor dismiss
                if (listener != null) {
                    LogUtils.logInfoFormat("YooLiveM3u8Manager", "onActorDismiss=" + event.toString());
                    listener.onActorDismiss((ActorDismissInfo)event);
                }
                break;
            case 3: // force end
                if (listener != null) {
                    LogUtils.logInfoFormat("YooLiveM3u8Manager", "onForceEnd=" + event.toString());
                    listener.onForceEnd();
                }
                break;
        }
    }
}
