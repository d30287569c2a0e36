package com.tencent.firevideo.common.global.image;

/**
 * Callbacks of the head views shown above the template pages.
 */
public class AvatarLoader {

    public interface ViewListener {
        /**
         * The head view's close button was tapped.
         */
        void onClose();
    }
}
