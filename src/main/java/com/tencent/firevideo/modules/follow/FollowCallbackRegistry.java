/*
 * Routes a follow or unfollow request for one relation key to a callback that fires once, when the
 * upload result comes back. The singleton registers itself as a FollowManager listener when its
 * holder class loads. requestFollow stores the callback under the key and then calls
 * uploadFollowState. onFollowStateChanged rebuilds the key from the id it receives, removes the
 * callback and invokes it. While a key has a pending callback, further requests for that key are
 * dropped.
 */
package com.tencent.firevideo.modules.follow;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.tencent.firevideo.common.utils.NullSafe;

import java.util.Map;

public class FollowCallbackRegistry extends FollowManager.FollowStateAdapter {

    public static FollowCallbackRegistry getInstance() {
        return FollowCallbackRegistryHolder.instance;
    }

    public interface FollowFinishListener {

        void onFollowFinish(int errCode, String relationKey);
    }

    private static class FollowCallbackRegistryHolder {
        private static final FollowCallbackRegistry instance = new FollowCallbackRegistry();

        static {
            // The registration runs once, in the holder's static initializer, so the first
            // getInstance call is what starts listening for upload results.
            FollowManager.getInstance().addListener(instance);
        }

    }

    private Map<String, FollowFinishListener> callbacks = new ArrayMap<>();

    /**
     * 跨页面处理关注数据
     *
     * @param relationKey 待关注的对象key
     * @param toFollow true表示发出关注请求，false表示发出取消关注请求
     * @param listener 关注请求回包后的回调
     */
    public void requestFollow(String relationKey, boolean toFollow, FollowFinishListener listener) {
        if (TextUtils.isEmpty(relationKey)) {
            return;
        }
        // 在整个APP生命周期中，一个relationKey的在同一个时间内只能请求一次关注
        synchronized (this) {
            // A second request for a pending key returns without sending anything, and its
            // listener is never called.
            if (this.callbacks.containsKey(relationKey)) {
                return;
            }
            this.callbacks.put(relationKey, listener);
        }

        FollowManager.getInstance().uploadFollowState(relationKey, toFollow);
    }

    @Override
    public void onFollowStateChanged(int errCode, String relationKey, String msg) {
        FollowFinishListener callback;
        synchronized (this) {
            // The manager reports the bare id, so the key is rebuilt before lookup: id "abc"
            // becomes "type=50&id=abc". Removing it under the lock means each stored callback runs
            // at most once.
            callback = callbacks.remove(FollowManager.buildRelationKey(relationKey));
        }
        // The callback runs outside the lock, so it may call requestFollow again for the same key.
        NullSafe.ifPresent(callback, l -> l.onFollowFinish(errCode, relationKey));
    }
}
