package com.tencent.firevideo.modules.publish.sticker.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The stickers of the video being edited. The sticker menu works on this list; commit() marks
 * the list the menu opened with, and discardAll() goes back to it.
 */
public class StickerManager {
    private static final StickerManager INSTANCE = new StickerManager();

    private final List<Sticker> stickers = new ArrayList<>();
    private final List<Sticker> committed = new ArrayList<>();

    public static StickerManager getInstance() {
        return INSTANCE;
    }

    /**
     * The template's stickers become both the working and the committed list.
     */
    public synchronized void setStickers(List<Sticker> list) {
        stickers.clear();
        if (list != null) {
            stickers.addAll(list);
        }
        commit();
    }

    public synchronized List<Sticker> getStickers() {
        return stickers;
    }

    public synchronized void add(Sticker sticker) {
        if (sticker != null && !contains(sticker)) {
            stickers.add(sticker);
        }
    }

    public synchronized void remove(Sticker sticker) {
        int index = indexOf(sticker);
        if (index >= 0) {
            stickers.remove(index);
        }
    }

    public synchronized boolean contains(Sticker sticker) {
        return indexOf(sticker) >= 0;
    }

    /**
     * True when only one sticker is left, so removing it empties the list.
     */
    public synchronized boolean isLastSticker() {
        return stickers.size() == 1;
    }

    public synchronized void resetSelection() {
        for (Sticker sticker : stickers) {
            sticker.setSelected(false);
            sticker.setEditing(false);
        }
    }

    public synchronized void commit() {
        committed.clear();
        for (Sticker sticker : stickers) {
            committed.add(sticker.copy());
        }
    }

    /**
     * Drops every change made since the last commit.
     */
    public synchronized void discardAll() {
        stickers.clear();
        for (Sticker sticker : committed) {
            stickers.add(sticker.copy());
        }
    }

    /**
     * The editor closed: no sticker is kept for the next one.
     */
    public synchronized void clear() {
        stickers.clear();
        committed.clear();
    }

    private int indexOf(Sticker sticker) {
        if (sticker != null) {
            for (int i = 0; i < stickers.size(); i++) {
                if (stickers.get(i) == sticker) {
                    return i;
                }
            }
        }
        return -1;
    }
}
