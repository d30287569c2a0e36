package com.tencent.firevideo.modules.firelive.livepage;

import com.tencent.firevideo.common.base.share.ui.ShareDialogConfig;
import com.tencent.firevideo.common.utils.Consumer;
import com.tencent.qqlive.share.ui.ShareIcon;

/**
 * Adds each element of a list to a ShareDialogConfig as a custom item. Any element that is not an
 * ShareIcon makes the cast throw ClassCastException.
 */
final class ShareConfigConsumer implements Consumer {

    private final ShareDialogConfig shareConfig;

    private ShareConfigConsumer(ShareDialogConfig shareConfig) {
        this.shareConfig = shareConfig;
    }

    static Consumer create(ShareDialogConfig shareConfig) {
        return new ShareConfigConsumer(shareConfig);
    }

    @Override
    public void accept(Object target) {
        this.shareConfig.addCustomItem((ShareIcon) target);
    }
}
