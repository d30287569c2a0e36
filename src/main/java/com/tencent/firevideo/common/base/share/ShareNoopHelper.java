/*
 * Offers a static method that takes a share listener and does nothing with it.
 */
package com.tencent.firevideo.common.base.share;

public abstract class ShareNoopHelper {

    public static void ignore(ShareManager.ShareListener listener) {
    }

}
