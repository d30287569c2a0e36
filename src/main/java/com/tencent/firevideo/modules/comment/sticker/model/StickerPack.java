/*
 * Room entity for a sticker pack, keyed by the server-given id, with conversions to and from the
 * EmojiPackage protocol structure. A pack carries two views of its stickers that are not stored:
 * emojiMap, filled when the pack is built from an EmojiPackage, and a lazily created LiveData that
 * watches the sticker table for this pack id. The stickers themselves are stored as separate rows
 * linked by sticker_pack_id.
 */
package com.tencent.firevideo.modules.comment.sticker.model;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.tencent.firevideo.common.base.db.DatabaseProvider;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.protocol.qqfire_jce.Emoji;
import com.tencent.firevideo.protocol.qqfire_jce.EmojiPackage;

import java.util.ArrayList;
import java.util.List;

@Entity(tableName = StickerPack.TABLE_NAME)
public class StickerPack {
    public static final String TABLE_NAME = "sticker_pack";

    @PrimaryKey
    @NonNull
    public String id; // id传输过来的 id
    public String version; //	版本号
    public String author; //	作者
    public String authorPageUrl; //	作者官网
    public String name; //	表情包名字
    public String thumbnail; //	表情预览图
    public int type;// 表情类型：大表情为1
    /**
     * StickerPanelAdapter treats 1 as downloaded; fromEmojiPackage leaves this at 0.
     */
    public int downloadState;// 下载状态

    @Ignore
    public List<Sticker> emojiMap; // 表情包内的 Stickers

    @Ignore
    public LiveData<List<Sticker>> stickers;

    /**
     * 观察表情包里表情列表
     * @return 返回表情LiveData
     */
    public LiveData<List<Sticker>> getStickers() {
        // Created on the first call and reused, so all callers on this instance share one LiveData
        // bound to the id held at that first call.
        if (stickers == null) {
            stickers = DatabaseProvider.getInstance().getDatabase(FireApplication.getInstance()).getStickerDao()
                    .observeStickersInPack(id);
        }
        return stickers;
    }

    @Nullable
    public static StickerPack fromEmojiPackage(EmojiPackage ep, int type) {
        if (ep == null) {
            return null;
        }

        // downloadState is not set here and stays 0.
        StickerPack pack = new StickerPack();
        pack.version = ep.version;
        pack.author = ep.author;
        pack.authorPageUrl = ep.authorPageUrl;
        pack.id = ep.id;
        // 远程的预览图地址修改为最新的
        pack.thumbnail = ep.thumbnailUrl;
        pack.name = ep.name;
        pack.type = type;
        // Without an emoji list, emojiMap stays null; stickers that fail Sticker.fromEmoji are
        // left out.
        if (ep.emojiList != null) {
            pack.emojiMap = new ArrayList<>(ep.emojiList.size());
            for (Emoji emoji : ep.emojiList) {
                Sticker sticker = Sticker.fromEmoji(emoji);
                if (sticker != null) {
                    pack.emojiMap.add(sticker);
                }
            }
        }
        return pack;
    }

    @NonNull
    public EmojiPackage toEmojiPackage() {
        EmojiPackage emojiPackage = new EmojiPackage();
        emojiPackage.version = this.version;
        emojiPackage.author = this.author;
        emojiPackage.authorPageUrl = this.authorPageUrl;
        emojiPackage.id = this.id;
        emojiPackage.thumbnailUrl = this.thumbnail;
        emojiPackage.name = this.name;
        // Requires emojiMap to be non-null, as it is for packs built by fromEmojiPackage from a
        // package with an emoji list.
        emojiPackage.emojiList = new ArrayList<>(this.emojiMap.size());
        for (Sticker sticker : this.emojiMap) {
            emojiPackage.emojiList.add(sticker.toEmoji());
        }
        return emojiPackage;
    }

    public static List<StickerPack> fromEmojiPackageList(@NonNull List<EmojiPackage> packages,
                                                         int type) {
        // Packages for which fromEmojiPackage returns null are skipped, and every kept pack gets
        // the same type.
        List<StickerPack> stickerPacks = new ArrayList<>(packages.size());
        for (EmojiPackage emojiPackage : packages) {
            StickerPack pack = fromEmojiPackage(emojiPackage, type);
            if (pack != null) {
                stickerPacks.add(pack);
            }
        }
        return stickerPacks;
    }

    public static boolean isLargeStickerPack(StickerPack sp) {
        // Reads sp.type directly, so sp must not be null.
        return sp.type == 1;
    }
}
