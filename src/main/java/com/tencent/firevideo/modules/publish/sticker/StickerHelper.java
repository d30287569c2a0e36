package com.tencent.firevideo.modules.publish.sticker;

import com.tencent.firevideo.modules.publish.sticker.model.Sticker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * List work on the stickers of a template or of the sticker menus.
 */
public class StickerHelper {

    /**
     * Copies of the template's stickers, so edits stay off the template until they are confirmed.
     */
    public static List<Sticker> toStickerList(List<Sticker> stickers) {
        List<Sticker> result = new ArrayList<>();
        if (stickers != null) {
            for (Sticker sticker : stickers) {
                if (sticker != null) {
                    result.add(sticker.copy());
                }
            }
        }
        return result;
    }

    /**
     * The stickers whose texts the user can edit.
     */
    public static List<Sticker> filter(List<Sticker> stickers) {
        List<Sticker> result = new ArrayList<>();
        if (stickers != null) {
            for (Sticker sticker : stickers) {
                if (sticker != null && sticker.isEditable()) {
                    result.add(sticker);
                }
            }
        }
        return result;
    }

    /**
     * Orders the stickers by start time, as the strips show them, and clears their selection and
     * edit flags.
     */
    public static void prepare(List<Sticker> stickers) {
        if (stickers == null) {
            return;
        }
        Collections.sort(stickers, (a, b) -> Long.compare(a.getStart(), b.getStart()));
        for (Sticker sticker : stickers) {
            sticker.setSelected(false);
            sticker.setEditing(false);
        }
    }
}
