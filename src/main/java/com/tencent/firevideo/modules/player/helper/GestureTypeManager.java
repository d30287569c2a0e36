/*
 * Singleton that answers whether the fullscreen gesture type from remote config is 2 or 3. Outside
 * debug mode the value is read once and cached. With debug enabled, a stored preference override
 * wins and the value is re-read on every call.
 */
package com.tencent.firevideo.modules.player.helper;

import com.tencent.firevideo.common.global.config.RemoteConfig;
import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.common.global.manager.PrefsHelper;

public class GestureTypeManager {
    private boolean gestureTypeLoaded;
    private int gestureType;

    private static final class InstanceHolder {
        private static final GestureTypeManager instance = new GestureTypeManager();
    }

    public static GestureTypeManager getInstance() {
        return InstanceHolder.instance;
    }

    private GestureTypeManager() {

    }

    private int getGestureType() {
        if (DebugConfig.isDebugEnabled()) {
            int type = PrefsHelper.getInt("DEBUG_GESTURE_TYPE", -1);
            // A stored -1 means no override; for example, a stored 3 makes isGestureTypeThree true
            // whatever the remote config says.
            if (type != -1){
                gestureType = type;
            } else {
                gestureType = RemoteConfig.getFullscreenGestureType();
            }
            return gestureType;
        } else {
            // The cache flag is set only on this path, so the debug path never relies on a stale
            // value.
            if (gestureTypeLoaded) {
                return gestureType;
            }

            gestureTypeLoaded = true;
            gestureType = RemoteConfig.getFullscreenGestureType();
            return gestureType;
        }
    }

    public boolean isGestureTypeTwo() {
        return getGestureType() == 2;
    }

    public boolean isGestureTypeThree() {
        return getGestureType() == 3;
    }

}
