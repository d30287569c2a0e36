package com.tencent.firevideo.modules.video.registry;

import com.tencent.firevideo.common.global.eventbus.GlobalEventBus;
import com.tencent.firevideo.modules.bottompage.normal.base.state.VideoIdHolder;

import org.greenrobot.eventbus.Subscribe;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 记录已删除视频的 vid（删除成功后 ShareManager 在总线上发出 VideoIdHolder）
 */
public class VideoIdRegistry {

    private static volatile VideoIdRegistry sInstance;

    private final Set<String> videoIds = Collections.synchronizedSet(new HashSet<>());

    public static VideoIdRegistry getInstance() {
        if (sInstance == null) {
            synchronized (VideoIdRegistry.class) {
                if (sInstance == null) {
                    sInstance = new VideoIdRegistry();
                    GlobalEventBus.register(sInstance);
                }
            }
        }
        return sInstance;
    }

    @Subscribe
    public void onVideoDeleted(VideoIdHolder holder) {
        if (holder.getVideoId() != null) {
            videoIds.add(holder.getVideoId());
        }
    }

    public boolean contains(String vid) {
        return vid != null && videoIds.contains(vid);
    }
}
