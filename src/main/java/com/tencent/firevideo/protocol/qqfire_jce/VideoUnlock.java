/*
 * Bundles twelve fields and serializes them under JCE tags 0 to 11: four strings, three longs, a
 * nested TelevisionBoard, a data key, an int countType, a cover URL and a start time. No tag is
 * marked required on read, so a message carrying only some tags still decodes. writeTo skips any
 * String or TelevisionBoard that is null, while the long and int fields are always written. The
 * thirteen constructors telescope: each one resets all fields to defaults and then assigns its
 * leading arguments in tag order, so a form with n arguments fills tags 0 to n-1.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class VideoUnlock extends JceStruct {
    /**
     * Shared template handed to the stream in readFrom so tag 7 decodes as a TelevisionBoard; it
     * is created once in the static block.
     */
    static TelevisionBoard cache_tvBoard;
    public int countType;
    public String coverUrl;
    /**
     * currentCount, totalCount and delayTime sit at tags 4, 5 and 6 and are longs, so writeTo
     * emits them even when they are 0.
     */
    public long currentCount;
    public long delayTime;
    public String dataKey;
    public String imgUrl;
    public String lockedTips;
    public long startTime;
    public String title;
    public long totalCount;
    /**
     * This is the only nested struct, and it defaults to null, so tag 7 is missing from the output
     * unless a caller sets it.
     */
    public TelevisionBoard tvBoard;
    public String unlockTips;

    static {
        cache_tvBoard = new TelevisionBoard();
    }

    /**
     * All strings start as "", the numbers as 0 and tvBoard as null. writeTo on a fresh object
     * therefore emits eleven tags, 0 to 6 and 8 to 11, and skips only tag 7.
     */
    public VideoUnlock() {
        this.title = "";
        this.unlockTips = "";
        this.lockedTips = "";
        this.imgUrl = "";
        this.currentCount = 0;
        this.totalCount = 0;
        this.delayTime = 0;
        this.tvBoard = null;
        this.dataKey = "";
        this.countType = 0;
        this.coverUrl = "";
        this.startTime = 0;
    }

    /**
     * Passing a null title here leaves tag 0 out of the output, because writeTo checks each string
     * for null.
     */
    public VideoUnlock(String title) {
        this.title = "";
        this.unlockTips = "";
        this.lockedTips = "";
        this.imgUrl = "";
        this.currentCount = 0;
        this.totalCount = 0;
        this.delayTime = 0;
        this.tvBoard = null;
        this.dataKey = "";
        this.countType = 0;
        this.coverUrl = "";
        this.startTime = 0;
        this.title = title;
    }

    public VideoUnlock(String title, String unlockTips) {
        this.title = "";
        this.unlockTips = "";
        this.lockedTips = "";
        this.imgUrl = "";
        this.currentCount = 0;
        this.totalCount = 0;
        this.delayTime = 0;
        this.tvBoard = null;
        this.dataKey = "";
        this.countType = 0;
        this.coverUrl = "";
        this.startTime = 0;
        this.title = title;
        this.unlockTips = unlockTips;
    }

    public VideoUnlock(String title, String unlockTips, String lockedTips) {
        this.title = "";
        this.unlockTips = "";
        this.lockedTips = "";
        this.imgUrl = "";
        this.currentCount = 0;
        this.totalCount = 0;
        this.delayTime = 0;
        this.tvBoard = null;
        this.dataKey = "";
        this.countType = 0;
        this.coverUrl = "";
        this.startTime = 0;
        this.title = title;
        this.unlockTips = unlockTips;
        this.lockedTips = lockedTips;
    }

    public VideoUnlock(String title, String unlockTips, String lockedTips, String imgUrl) {
        this.title = "";
        this.unlockTips = "";
        this.lockedTips = "";
        this.imgUrl = "";
        this.currentCount = 0;
        this.totalCount = 0;
        this.delayTime = 0;
        this.tvBoard = null;
        this.dataKey = "";
        this.countType = 0;
        this.coverUrl = "";
        this.startTime = 0;
        this.title = title;
        this.unlockTips = unlockTips;
        this.lockedTips = lockedTips;
        this.imgUrl = imgUrl;
    }

    /**
     * As an example, new VideoUnlock("a", "b", "c", "d", 5) writes tags 0 to 3 with those strings
     * and 5 at tag 4. It writes 0 at tags 5, 6, 9 and 11 and "" at tags 8 and 10, and it skips tag
     * 7.
     */
    public VideoUnlock(String title, String unlockTips, String lockedTips, String imgUrl, long currentCount) {
        this.title = "";
        this.unlockTips = "";
        this.lockedTips = "";
        this.imgUrl = "";
        this.currentCount = 0;
        this.totalCount = 0;
        this.delayTime = 0;
        this.tvBoard = null;
        this.dataKey = "";
        this.countType = 0;
        this.coverUrl = "";
        this.startTime = 0;
        this.title = title;
        this.unlockTips = unlockTips;
        this.lockedTips = lockedTips;
        this.imgUrl = imgUrl;
        this.currentCount = currentCount;
    }

    public VideoUnlock(String title, String unlockTips, String lockedTips, String imgUrl, long currentCount, long totalCount) {
        this.title = "";
        this.unlockTips = "";
        this.lockedTips = "";
        this.imgUrl = "";
        this.currentCount = 0;
        this.totalCount = 0;
        this.delayTime = 0;
        this.tvBoard = null;
        this.dataKey = "";
        this.countType = 0;
        this.coverUrl = "";
        this.startTime = 0;
        this.title = title;
        this.unlockTips = unlockTips;
        this.lockedTips = lockedTips;
        this.imgUrl = imgUrl;
        this.currentCount = currentCount;
        this.totalCount = totalCount;
    }

    public VideoUnlock(String title, String unlockTips, String lockedTips, String imgUrl, long currentCount, long totalCount, long delayTime) {
        this.title = "";
        this.unlockTips = "";
        this.lockedTips = "";
        this.imgUrl = "";
        this.currentCount = 0;
        this.totalCount = 0;
        this.delayTime = 0;
        this.tvBoard = null;
        this.dataKey = "";
        this.countType = 0;
        this.coverUrl = "";
        this.startTime = 0;
        this.title = title;
        this.unlockTips = unlockTips;
        this.lockedTips = lockedTips;
        this.imgUrl = imgUrl;
        this.currentCount = currentCount;
        this.totalCount = totalCount;
        this.delayTime = delayTime;
    }

    /**
     * This is the first constructor that accepts tvBoard. The reference is stored as given, so
     * later changes to that object show up in what writeTo emits.
     */
    public VideoUnlock(String title, String unlockTips, String lockedTips, String imgUrl, long currentCount, long totalCount, long delayTime, TelevisionBoard tvBoard) {
        this.title = "";
        this.unlockTips = "";
        this.lockedTips = "";
        this.imgUrl = "";
        this.currentCount = 0;
        this.totalCount = 0;
        this.delayTime = 0;
        this.tvBoard = null;
        this.dataKey = "";
        this.countType = 0;
        this.coverUrl = "";
        this.startTime = 0;
        this.title = title;
        this.unlockTips = unlockTips;
        this.lockedTips = lockedTips;
        this.imgUrl = imgUrl;
        this.currentCount = currentCount;
        this.totalCount = totalCount;
        this.delayTime = delayTime;
        this.tvBoard = tvBoard;
    }

    public VideoUnlock(String title, String unlockTips, String lockedTips, String imgUrl, long currentCount, long totalCount, long delayTime, TelevisionBoard tvBoard, String dataKey) {
        this.title = "";
        this.unlockTips = "";
        this.lockedTips = "";
        this.imgUrl = "";
        this.currentCount = 0;
        this.totalCount = 0;
        this.delayTime = 0;
        this.tvBoard = null;
        this.dataKey = "";
        this.countType = 0;
        this.coverUrl = "";
        this.startTime = 0;
        this.title = title;
        this.unlockTips = unlockTips;
        this.lockedTips = lockedTips;
        this.imgUrl = imgUrl;
        this.currentCount = currentCount;
        this.totalCount = totalCount;
        this.delayTime = delayTime;
        this.tvBoard = tvBoard;
        this.dataKey = dataKey;
    }

    /**
     * countType is the only int among the numeric fields; it goes to tag 9 between the dataKey and
     * coverUrl strings.
     */
    public VideoUnlock(String title, String unlockTips, String lockedTips, String imgUrl, long currentCount, long totalCount, long delayTime, TelevisionBoard tvBoard, String dataKey, int countType) {
        this.title = "";
        this.unlockTips = "";
        this.lockedTips = "";
        this.imgUrl = "";
        this.currentCount = 0;
        this.totalCount = 0;
        this.delayTime = 0;
        this.tvBoard = null;
        this.dataKey = "";
        this.countType = 0;
        this.coverUrl = "";
        this.startTime = 0;
        this.title = title;
        this.unlockTips = unlockTips;
        this.lockedTips = lockedTips;
        this.imgUrl = imgUrl;
        this.currentCount = currentCount;
        this.totalCount = totalCount;
        this.delayTime = delayTime;
        this.tvBoard = tvBoard;
        this.dataKey = dataKey;
        this.countType = countType;
    }

    public VideoUnlock(String title, String unlockTips, String lockedTips, String imgUrl, long currentCount, long totalCount, long delayTime, TelevisionBoard tvBoard, String dataKey, int countType, String coverUrl) {
        this.title = "";
        this.unlockTips = "";
        this.lockedTips = "";
        this.imgUrl = "";
        this.currentCount = 0;
        this.totalCount = 0;
        this.delayTime = 0;
        this.tvBoard = null;
        this.dataKey = "";
        this.countType = 0;
        this.coverUrl = "";
        this.startTime = 0;
        this.title = title;
        this.unlockTips = unlockTips;
        this.lockedTips = lockedTips;
        this.imgUrl = imgUrl;
        this.currentCount = currentCount;
        this.totalCount = totalCount;
        this.delayTime = delayTime;
        this.tvBoard = tvBoard;
        this.dataKey = dataKey;
        this.countType = countType;
        this.coverUrl = coverUrl;
    }

    /**
     * The full form assigns every field from its arguments, so the twelve default assignments
     * before it are all overwritten. Arguments follow tag order 0 to 11.
     */
    public VideoUnlock(String title, String unlockTips, String lockedTips, String imgUrl, long currentCount, long totalCount, long delayTime, TelevisionBoard tvBoard, String dataKey, int countType, String coverUrl, long startTime) {
        this.title = "";
        this.unlockTips = "";
        this.lockedTips = "";
        this.imgUrl = "";
        this.currentCount = 0;
        this.totalCount = 0;
        this.delayTime = 0;
        this.tvBoard = null;
        this.dataKey = "";
        this.countType = 0;
        this.coverUrl = "";
        this.startTime = 0;
        this.title = title;
        this.unlockTips = unlockTips;
        this.lockedTips = lockedTips;
        this.imgUrl = imgUrl;
        this.currentCount = currentCount;
        this.totalCount = totalCount;
        this.delayTime = delayTime;
        this.tvBoard = tvBoard;
        this.dataKey = dataKey;
        this.countType = countType;
        this.coverUrl = coverUrl;
        this.startTime = startTime;
    }

    /**
     * Tags are emitted in ascending order. Strings and the nested struct are written only when
     * they are non-null, and primitives are written unconditionally.
     */
    public void writeTo(JceOutputStream _os) {
        if (this.title != null) {
            _os.write(this.title, 0);
        }
        if (this.unlockTips != null) {
            _os.write(this.unlockTips, 1);
        }
        if (this.lockedTips != null) {
            _os.write(this.lockedTips, 2);
        }
        if (this.imgUrl != null) {
            _os.write(this.imgUrl, 3);
        }
        // Primitive fields have no null state, so tags 4, 5, 6, 9 and 11 appear in every encoded
        // VideoUnlock.
        _os.write(this.currentCount, 4);
        _os.write(this.totalCount, 5);
        _os.write(this.delayTime, 6);
        if (this.tvBoard != null) {
            _os.write(this.tvBoard, 7);
        }
        if (this.dataKey != null) {
            _os.write(this.dataKey, 8);
        }
        _os.write(this.countType, 9);
        if (this.coverUrl != null) {
            _os.write(this.coverUrl, 10);
        }
        _os.write(this.startTime, 11);
    }

    /**
     * Every tag is read as optional. The numeric reads pass the current field value as the
     * fallback for a missing tag. The string and struct reads assign the stream's result directly,
     * replacing any earlier value, including the constructor's "".
     */
    public void readFrom(JceInputStream _is) {
        this.title = _is.readString(0, false);
        this.unlockTips = _is.readString(1, false);
        this.lockedTips = _is.readString(2, false);
        this.imgUrl = _is.readString(3, false);
        this.currentCount = _is.read(this.currentCount, 4, false);
        this.totalCount = _is.read(this.totalCount, 5, false);
        this.delayTime = _is.read(this.delayTime, 6, false);
        // cache_tvBoard only tells the stream which struct type to build. The decoded board is
        // what gets cast and stored.
        this.tvBoard = (TelevisionBoard) _is.read(cache_tvBoard, 7, false);
        this.dataKey = _is.readString(8, false);
        this.countType = _is.read(this.countType, 9, false);
        this.coverUrl = _is.readString(10, false);
        this.startTime = _is.read(this.startTime, 11, false);
    }

    /**
     * Lists all twelve fields in tag order. A null string or tvBoard prints as "null", and tvBoard
     * otherwise uses its own toString.
     */
    public String toString() {
        return "VideoUnlock { title= " + this.title + ",unlockTips= " + this.unlockTips + ",lockedTips= " + this.lockedTips + ",imgUrl= " + this.imgUrl + ",currentCount= " + this.currentCount + ",totalCount= " + this.totalCount + ",delayTime= " + this.delayTime + ",tvBoard= " + this.tvBoard + ",dataKey= " + this.dataKey + ",countType= " + this.countType + ",coverUrl= " + this.coverUrl + ",startTime= " + this.startTime + " }";
    }
}
