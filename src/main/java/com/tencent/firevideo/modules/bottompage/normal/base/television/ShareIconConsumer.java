/*
 * Adapts a ShareDialogConfig to the Consumer interface so each parsed share channel number is
 * added as a platform; accept unboxes its argument as an Integer, so a null or non-Integer value
 * throws.
 */
package com.tencent.firevideo.modules.bottompage.normal.base.television;

import com.tencent.firevideo.common.base.share.ui.ShareDialogConfig;
import com.tencent.firevideo.common.utils.Consumer;

final class ShareIconConsumer implements Consumer {
    private final ShareDialogConfig config;

    private ShareIconConsumer(ShareDialogConfig config) {
        this.config = config;
    }

    static Consumer create(ShareDialogConfig config) {
        return new ShareIconConsumer(config);
    }

    @Override
    public void accept(Object obj) {
        config.addPlatform((int) obj);
    }
}
