package com.tencent.firevideo.modules.publish.sticker;

import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.modules.publish.sticker.model.Sticker;

import java.util.List;

/**
 * User actions of the sticker menus, reported as user actions: the big position names the place
 * (1 list, 2 added strip, 3 bottom bar), the small one the item or button, with the sticker id.
 */
public class StickerReporter {
    private static final String AREA = "sticker";

    public static void report(String bigPosition, String smallPosition, Sticker sticker) {
        send(bigPosition, smallPosition, sticker == null ? null : sticker.getId(), null);
    }

    public static void reportSelect(String bigPosition, String smallPosition, Sticker sticker) {
        report(bigPosition, smallPosition, sticker);
    }

    public static void reportAdd(Sticker sticker) {
        send("4", "1", sticker == null ? null : sticker.getId(), null);
    }

    public static void reportStickerList(List<Sticker> stickers) {
        send("2", "0", null, ids(stickers));
    }

    public static void reportConfirm(List<Sticker> stickers) {
        send("3", "3", null, ids(stickers));
    }

    private static String ids(List<Sticker> stickers) {
        StringBuilder sb = new StringBuilder();
        if (stickers != null) {
            for (Sticker s : stickers) {
                if (s != null) {
                    if (sb.length() > 0) {
                        sb.append(',');
                    }
                    sb.append(s.getId());
                }
            }
        }
        return sb.toString();
    }

    private static void send(String bigPosition, String smallPosition, String stickerId, String stickerIds) {
        UserActionParamBuilder builder = UserActionParamBuilder.create().area(AREA)
                .bigPosition(bigPosition).smallPosition(smallPosition);
        if (stickerId != null) {
            builder.typeExtra("sticker_id", stickerId);
        }
        if (stickerIds != null) {
            builder.typeExtra("sticker_ids", stickerIds);
        }
        ActionReporter.reportUserAction(builder);
    }
}
