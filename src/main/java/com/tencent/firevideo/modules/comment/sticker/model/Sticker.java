/*
 * Room entity for one sticker, with conversions to and from the Emoji and Attachment protocol
 * structures. Rows are indexed by pack id so a pack's stickers can be fetched or deleted together,
 * and the database assigns the row id on insert. fromEmoji builds every sticker from protocol data
 * and rejects an emoji without a pack id; the list helpers drop null inputs and rejected emojis.
 * Stickers can also be passed through a Parcel, which carries only a subset of the fields.
 */
package com.tencent.firevideo.modules.comment.sticker.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.tencent.firevideo.protocol.qqfire_jce.Attachment;
import com.tencent.firevideo.protocol.qqfire_jce.Emoji;

import java.util.ArrayList;
import java.util.List;

/**
 * The index on sticker_pack_id backs the per-pack select and delete queries in StickerDao.
 */
@Entity(indices = @Index(value = {"sticker_pack_id"}), tableName = Sticker.TABLE_NAME)
public class Sticker implements Parcelable {
    public static final String TABLE_NAME = "sticker";

    // Width and height given to each attachment built by toAttachmentList, since a sticker row
    // stores no size.
    public static final int DEFAULT_ATTACHMENT_SIZE = 100;

    // With autoGenerate, an id of 0 at insert time lets the database choose the value.
    @PrimaryKey(autoGenerate = true)
    public int id; // id 是数据库生成的
    @ColumnInfo(name = "sticker_pack_id")
    public String stickerPackId; // id 是服务器提供的
    public int type;
    public String symbol;
    public String tips;  // 保留传输的文案
    public String previewFile;
    public String sourceFile;
    public String remoteSourceFile; // 远程文件名
    public String remotePreviewFile; // 远程文件名

    public Sticker() {
    }

    // The read order must match writeToParcel exactly: id, pack id, type, symbol, preview file,
    // source file; tips and the remote names are not read.
    protected Sticker(Parcel in) {
        id = in.readInt();
        stickerPackId = in.readString();
        type = in.readInt();
        symbol = in.readString();
        previewFile = in.readString();
        sourceFile = in.readString();
    }

    public static final Creator<Sticker> CREATOR = new Creator<Sticker>() {
        @Override
        public Sticker createFromParcel(Parcel in) {
            return new Sticker(in);
        }

        @Override
        public Sticker[] newArray(int size) {
            return new Sticker[size];
        }
    };

    public String getSourceFileUrl() {
        return this.sourceFile;
    }
    public String getPreviewFileUrl() {
        return this.previewFile;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any change to the order or set of fields here needs the same change in the Parcel
        // constructor.
        dest.writeInt(id);
        dest.writeString(stickerPackId);
        dest.writeInt(type);
        dest.writeString(symbol);
        dest.writeString(previewFile);
        dest.writeString(sourceFile);
    }

    @NonNull
    public Emoji toEmoji() {
        Emoji emoji = new Emoji();
        emoji.pid = stickerPackId;
        emoji.previewFileUrl = previewFile;
        emoji.sourceFileUrl = remoteSourceFile;
        emoji.previewFileUrl = remotePreviewFile;
        emoji.symbol = symbol;
        emoji.tips = tips;
        emoji.type = type;
        return emoji;
    }

    @Nullable
    public static Sticker fromEmoji(Emoji emoji) {
        // An emoji without a pack id cannot become a sticker row, so null is returned and the list
        // helpers drop it.
        if (emoji == null || TextUtils.isEmpty(emoji.pid)) {
            return null;
        }
        Sticker sticker = new Sticker();
        // id stays 0, so inserting this sticker makes the database generate one.
        sticker.stickerPackId = emoji.pid;
        // 远程地址修改为最新的
        sticker.previewFile = emoji.previewFileUrl;
        sticker.sourceFile = emoji.sourceFileUrl;
        // 远程文件名保持最新的
        sticker.remoteSourceFile = sticker.sourceFile;
        sticker.remotePreviewFile = sticker.previewFile;
        sticker.symbol = emoji.symbol;
        sticker.tips = emoji.tips;
        sticker.type = emoji.type;
        return sticker;
    }

    // A null list gives an empty list, and null elements are skipped.
    public static List<Emoji> toEmojiList(List<Sticker> stickers) {
        List<Emoji> emojis = new ArrayList<>();
        if (stickers != null) {
            for (Sticker sticker : stickers) {
                if (sticker == null) {
                    continue;
                }
                emojis.add((sticker.toEmoji()));
            }
        }
        return emojis;
    }

    // Emojis rejected by fromEmoji are dropped as well as null ones, so the result can be shorter
    // than the input.
    public static List<Sticker> toStickerList(List<Emoji> emojis) {
        List<Sticker> stickers = new ArrayList<>();
        if (emojis != null) {
            for (Emoji emoji : emojis) {
                if (emoji == null) {
                    continue;
                }
                Sticker sticker = Sticker.fromEmoji(emoji);
                if (sticker != null) {
                    stickers.add(sticker);
                }
            }
        }
        return stickers;
    }

    //将Sticker转换成Attachment
    public static ArrayList<Attachment> toAttachmentList(List<Sticker> stickers) {
        // Returns null for a null list, whereas the other list helpers return an empty list.
        ArrayList<Attachment> attachments = null;
        if (stickers != null) {
            attachments = new ArrayList<>();
            for (Sticker sticker : stickers) {
                Attachment attachment = new Attachment();
                // 默认的宽高
                attachment.width = DEFAULT_ATTACHMENT_SIZE;
                attachment.height = DEFAULT_ATTACHMENT_SIZE;
                attachment.emoji = sticker.toEmoji();
                // When the attachment has no url, it falls back to the sticker's remote source
                // name.
                if (TextUtils.isEmpty(attachment.url)) {
                    attachment.url = sticker.remoteSourceFile;
                }
                attachments.add(attachment);
            }
        }
        return attachments;
    }

    //用于将Attachment转换成Sticker
    public static ArrayList<Sticker> toStickerList2(List<Attachment> attachmentList) {
        // Attachments whose emoji has no pack id are dropped.
        ArrayList<Sticker> stickerList = new ArrayList<>();

        if (attachmentList != null) {
            for (Attachment attachment : attachmentList) {
                Sticker sticker = Sticker.fromEmoji(attachment.emoji);
                if (sticker != null) {
                    stickerList.add(sticker);
                }
            }
        }
        return stickerList;
    }
}
