/*
 * Turns text into a spannable in which known sticker symbols are covered by StickerSpan images.
 * registerPacks observes each pack's LiveData list of stickers and sorts the delivered stickers by
 * type into two symbol maps, one for bracketed custom stickers and one for system emoji. parse
 * makes two passes over the text: the bracket pattern with the custom map, then the emoji pattern
 * with the emoji map over the first pass's result. Both patterns are compiled lazily on the first
 * parse.
 */
package com.tencent.firevideo.modules.comment.sticker;

import android.arch.lifecycle.Observer;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;

import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.comment.sticker.model.Sticker;
import com.tencent.firevideo.modules.comment.sticker.model.StickerPack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StickerParser {
    private static final String TAG = "StickerParser";
    private static final int TYPE_SYSTEM_EMOJI = 1;
    private static final int TYPE_CUSTOM_STICKER = 2;
    /**
     * Matches "[", then any run of characters other than "[", then "]". In "hi [smile]" it matches
     * "[smile]", and in "[[a]" it matches only "[a]".
     */
    private static final String CUSTOM_STICKER_REG_EX = "\\[[^\\[]*\\]";
    /**
     * A match is used only as a key into emojiStickers, so emoji with no registered sticker stay
     * plain text.
     */
    private static final String SYSTEM_EMOJI_REG_EX = "(?:[\ud83c\udf00-\ud83d\uddff]|[\ud83e\udd00-\ud83e\uddff]\u200d?\u2642?\ufe0f?|[\ud83d\ude00-\ud83d\ude4f]\ufe0f?|[\ud83d\ude80-\ud83d\udeff]|\ud83d\udc6f\u200d?|[\u2600-\u26ff]\ufe0f?|[\u2700-\u27bf]\ufe0f?|\u24c2\ufe0f?|[\ud83c\udde6-\ud83c\uddff]{1,2}|[\ud83c\udd70\ud83c\udd71\ud83c\udd7e\ud83c\udd7f\ud83c\udd8e\ud83c\udd91-\ud83c\udd9a]\ufe0f?|[#*0-9]\ufe0f?\u20e3|[\u2194-\u2199\u21a9-\u21aa]\ufe0f?|[\u2b05-\u2b07\u2b1b\u2b1c\u2b50\u2b55]\ufe0f?|[\u2934\u2935]\ufe0f?|[\u3030\u303d]\ufe0f?|[\u3297\u3299]\ufe0f?|[\ud83c\ude01\ud83c\ude02\ud83c\ude1a\ud83c\ude2f\ud83c\ude32-\ud83c\ude3a\ud83c\ude50\ud83c\ude51]\ufe0f?|[\u203c\u2049]\ufe0f?|[\u25aa\u25ab\u25b6\u25c0\u25fb-\u25fe]\ufe0f?|[\u00a9\u00ae]\ufe0f?|[\u2122\u2139]\ufe0f?|\ud83c\udc04\ufe0f?|\ud83c\udccf\ufe0f?|[\u231a\u231b\u2328\u23cf\u23e9-\u23f3\u23f8-\u23fa]\ufe0f?)";

    /**
     * Both maps are keyed by symbol, so a later sticker with the same symbol replaces an earlier
     * one.
     */
    private Map<String, Sticker> customStickers = new HashMap<>();
    private Map<String, Sticker> emojiStickers = new HashMap<>();
    /**
     * One entry per observed pack, so the next registerPacks call can detach the previous
     * observers before clearing the maps.
     */
    private final List<Runnable> observerRemovers = new ArrayList<>();

    private Pattern customPattern;
    private Pattern emojiPattern;

    /**
     * A null list is ignored and keeps the old registration, while any other list, even an empty
     * one, clears it. The maps fill only when LiveData delivers, so parse before that finds
     * nothing. observeForever requires the main thread.
     */
    public void registerPacks(List<StickerPack> newStickerPacks) {
        if (newStickerPacks == null) {
            return;
        }
        for (Runnable remover : observerRemovers) {
            remover.run();
        }
        observerRemovers.clear();
        customStickers.clear();
        emojiStickers.clear();

        for (StickerPack stickerPack : newStickerPacks) {
            // Stickers whose type is neither 1 nor 2 are skipped.
            Observer<List<Sticker>> observer = stickers -> {
                if (stickers == null) {
                    LogUtils.logErrorWithThrowable(TAG, "getStickerPacks() stickers is null!", new Throwable());
                    return;
                }
                for (Sticker sticker : stickers) {
                    if (sticker.type == TYPE_CUSTOM_STICKER) {
                        customStickers.put(sticker.symbol, sticker);
                    } else if (sticker.type == TYPE_SYSTEM_EMOJI) {
                        emojiStickers.put(sticker.symbol, sticker);
                    }
                }
            };
            stickerPack.getStickers().observeForever(observer);
            // The remover captures this pack and this observer, so it removes exactly that pairing
            // later.
            observerRemovers.add(() -> stickerPack.getStickers().removeObserver(observer));
        }
    }

    /**
     * Returns orgString itself when neither pass finds a registered symbol.
     */
    public CharSequence parse(@NonNull View container, CharSequence orgString) {
        if (customPattern == null) {
            long startTime = DebugConfig.isDebugEnabled() ? System.currentTimeMillis() : 0;
            customPattern = Pattern.compile(CUSTOM_STICKER_REG_EX);
            log("compile CUSTOM_STICKER_REG_EX :" + (System.currentTimeMillis() - startTime));
        }
        CharSequence charSequence = parseInternal(customPattern, customStickers, container, orgString);
        if (emojiPattern == null) {
            long startTime = DebugConfig.isDebugEnabled() ? System.currentTimeMillis() : 0;
            emojiPattern = Pattern.compile(SYSTEM_EMOJI_REG_EX);
            log("compile SYSTEM_EMOJI_REG_EX :" + (System.currentTimeMillis() - startTime));
        }
        // SpannableStringBuilder copies spans from a Spanned source, so spans from the custom pass
        // survive the emoji pass.
        return parseInternal(emojiPattern, emojiStickers, container, charSequence);
    }

    private void log(String msg) {
        if (DebugConfig.isDebugEnabled()) {
            LogUtils.logDebug(TAG, msg);
        }
    }

    /**
     * The text itself is never changed. Each match whose exact text is a registered symbol gets a
     * StickerSpan over its range, with exclusive flags so text typed at either edge is not
     * covered.
     */
    private CharSequence parseInternal(Pattern pattern, Map<String, Sticker> stickers, @NonNull View container, CharSequence orgString) {
        long startTime = DebugConfig.isDebugEnabled() ? System.currentTimeMillis() : 0;
        boolean modified = false;
        Matcher matcher = pattern.matcher(orgString);
        SpannableStringBuilder builder = new SpannableStringBuilder(orgString);
        while (matcher.find()) {
            Sticker sticker = stickers.get(matcher.group());
            if (sticker != null) {
                modified = true;
                builder.setSpan(new StickerSpan(container, sticker), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        log("parseStringInternal time:" + (System.currentTimeMillis() - startTime));
        // Callers get back the same object when nothing matched.
        return modified ? builder : orgString;
    }
}
