/*
 * Event that carries a share type and the share icons to show for it. The list is kept as passed
 * in.
 */
package com.tencent.firevideo.modules.firelive.event;

import com.tencent.firevideo.common.base.share.ui.ShareDialogConfig;
import com.tencent.qqlive.share.ui.ShareIcon;

import java.util.List;

public class ShareConfigEvent {
    private ShareDialogConfig.ShareType shareType;
    private List<ShareIcon> shareItems;

    public ShareConfigEvent(ShareDialogConfig.ShareType type, List<ShareIcon> items) {
        this.shareType = type;
        this.shareItems = items;
    }

    public List<ShareIcon> getShareItems() {
        return shareItems;
    }

    public ShareDialogConfig.ShareType getShareType() {
        return shareType;
    }
}
