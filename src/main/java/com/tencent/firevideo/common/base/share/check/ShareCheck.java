package com.tencent.firevideo.common.base.share.check;

/**
 * Tells whether a share source type names a real scene whose share detail can be fetched.
 */
public class ShareCheck {

    /**
     * Scenes are the non-negative codes callers pass to ShareData.setSourceInfo; -1 marks data
     * that came from no scene.
     */
    public static boolean check(int sourceType) {
        return sourceType >= 0;
    }
}
