/*
 * Describes a package of emoji, with its metadata and its Emoji entries, as JCE tags 0 through 6.
 * writeTo always writes tags 0–3 and the list at tag 6, and readFrom reads them as required.
 * author and authorPageUrl are optional and are skipped when null. readFrom decodes the list
 * against the static sample list cache_emojiList, whose single default Emoji gives the element
 * type, so each entry is read through Emoji.readFrom.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class EmojiPackage extends JceStruct {
    /**
     * Shared static template for decoding tag 6. It holds one default Emoji so the reader knows
     * which struct type to build for each element, and readFrom passes it only as a pattern.
     */
    static ArrayList<Emoji> cache_emojiList = new ArrayList<>();

    static {
        // Filled once in the static initializer, so the sample element exists before any instance
        // calls readFrom.
        Emoji emoji = new Emoji();
        cache_emojiList.add(emoji);
    }

    public String id = "";
    public String name = "";
    public String version = "";
    public String thumbnailUrl = "";
    public String author = "";
    public String authorPageUrl = "";
    /**
     * Unlike the string fields, the list starts null, and writeTo passes it to tag 6 without a
     * null check, so it is assigned before serializing.
     */
    public ArrayList<Emoji> emojiList = null;

    public EmojiPackage() {
        
    }

    public EmojiPackage(String id) {
        this.id = id;
    }

    public EmojiPackage(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public EmojiPackage(String id, String name, String version) {
        this.id = id;
        this.name = name;
        this.version = version;
    }

    public EmojiPackage(String id, String name, String version, String thumbnailUrl) {
        this.id = id;
        this.name = name;
        this.version = version;
        this.thumbnailUrl = thumbnailUrl;
    }

    public EmojiPackage(String id, String name, String version, String thumbnailUrl, String author) {
        this.id = id;
        this.name = name;
        this.version = version;
        this.thumbnailUrl = thumbnailUrl;
        this.author = author;
    }

    public EmojiPackage(String id, String name, String version, String thumbnailUrl, String author, String authorPageUrl) {
        this.id = id;
        this.name = name;
        this.version = version;
        this.thumbnailUrl = thumbnailUrl;
        this.author = author;
        this.authorPageUrl = authorPageUrl;
    }

    public EmojiPackage(String id, String name, String version, String thumbnailUrl, String author, String authorPageUrl, ArrayList<Emoji> emojiList) {
        this.id = id;
        this.name = name;
        this.version = version;
        this.thumbnailUrl = thumbnailUrl;
        this.author = author;
        this.authorPageUrl = authorPageUrl;
        // Stores the caller's list reference, so later changes to that list are visible through
        // this package.
        this.emojiList = emojiList;
    }

    @Override
    public void writeTo(JceOutputStream stream) {
        stream.write(this.id, 0);
        stream.write(this.name, 1);
        stream.write(this.version, 2);
        stream.write(this.thumbnailUrl, 3);
        // author (tag 4) and authorPageUrl (tag 5) are the only optional tags here: a null value
        // skips the tag, and readFrom reads both as not required.
        if (this.author != null) {
            stream.write(this.author, 4);
        }

        if (this.authorPageUrl != null) {
            stream.write(this.authorPageUrl, 5);
        }

        stream.write(this.emojiList, 6);
    }

    @Override
    public void readFrom(JceInputStream stream) {
        this.id = stream.readString(0, true);
        this.name = stream.readString(1, true);
        this.version = stream.readString(2, true);
        this.thumbnailUrl = stream.readString(3, true);
        this.author = stream.readString(4, false);
        this.authorPageUrl = stream.readString(5, false);

        // The cast is unchecked; the element type comes from cache_emojiList. Unlike the two
        // optional strings above, this tag is required.
        this.emojiList = (ArrayList<Emoji>) stream.read(cache_emojiList, 6, true);

    }

    @Override
    public String toString() {
        // emojiList is printed through ArrayList.toString, which calls Emoji.toString on each
        // entry, so the entries appear nested inside this output.
        return "EmojiPackage { id= " + this.id + ",name= " + this.name + ",version= " + this.version + ",thumbnailUrl= " + this.thumbnailUrl + ",author= " + this.author + ",authorPageUrl= " + this.authorPageUrl + ",emojiList= " + this.emojiList + " }";
    }
}
