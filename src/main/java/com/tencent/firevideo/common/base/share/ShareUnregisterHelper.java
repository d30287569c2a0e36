/*
 * Removes a share observer from the ShareManager singleton; both overloads ignore their page id
 * and owner id arguments.
 */
package com.tencent.firevideo.common.base.share;

public abstract class ShareUnregisterHelper {
    public static void unregister(ShareManager.ShareObserver shareListener, int pageId, int ownerId) {
        ShareManager.getInstance().removeListener(shareListener);
    }

    public static void unregister(ShareManager.ShareObserver shareListener, int pageId) {
        ShareManager.getInstance().removeListener(shareListener);
    }
}
