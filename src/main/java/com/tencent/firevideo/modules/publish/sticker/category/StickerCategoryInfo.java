package com.tencent.firevideo.modules.publish.sticker.category;

import com.tencent.firevideo.modules.publish.sticker.model.FontInfo;
import com.tencent.firevideo.modules.publish.sticker.model.Sticker;
import com.tencent.firevideo.protocol.qqfire_jce.StickerCategory;
import com.tencent.firevideo.protocol.qqfire_jce.StickerInfo;
import com.tencent.firevideo.protocol.qqfire_jce.StickerTextInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One category of the sticker panel: the server's category and its stickers, turned once into
 * the editor's stickers so a selection made in the grid stays on the same objects.
 */
public class StickerCategoryInfo {
    private final StickerCategory category;
    private final List<Sticker> stickers = new ArrayList<>();

    public StickerCategoryInfo(StickerCategory category) {
        this.category = category;
        if (category != null && category.stickerList != null) {
            for (int i = 0; i < category.stickerList.size(); i++) {
                StickerInfo info = category.stickerList.get(i);
                if (info != null) {
                    stickers.add(toSticker(i, info));
                }
            }
        }
    }

    public StickerCategory getCategory() {
        return category;
    }

    public List<Sticker> getStickers() {
        return stickers;
    }

    private static Sticker toSticker(int index, StickerInfo info) {
        Sticker sticker = new Sticker(index);
        sticker.stickerId = info.stickerId;
        sticker.iconUrl = info.thumbnailUrl;
        sticker.size = info.width;
        sticker.positionX = info.positionX;
        sticker.positionY = info.positionY;
        sticker.type = info.type;
        sticker.draggable = info.draggable;
        sticker.tensileMode = info.mode;
        sticker.scaleStartSec = info.scaleStart;
        sticker.scaleDurationSec = info.scaleDuration;
        if (info.textList != null) {
            for (StickerTextInfo textInfo : info.textList) {
                if (textInfo == null) {
                    continue;
                }
                FontInfo font = new FontInfo();
                font.text = textInfo.text;
                font.defaultText = textInfo.text;
                font.maxLength = textInfo.maxlength;
                if (textInfo.fontInfo != null) {
                    font.fontId = textInfo.fontInfo.fontId;
                    if (textInfo.fontInfo.fontInfo != null) {
                        font.url = textInfo.fontInfo.fontInfo.downloadUrl;
                    }
                }
                sticker.textInfos.add(font);
            }
        }
        return sticker;
    }
}
