/*
 * Holds one video item's fields and converts them to and from the JCE tagged binary format.
 * writeTo writes each field under a fixed numeric tag and readFrom reads the same tags back, so
 * the two tag lists must stay in step. The static cache objects are shared by every instance and
 * are passed to the reader only to tell it which struct or list type to build. Tags 0 to 2 are
 * required on read and the rest are optional; optional strings and objects are left out of the
 * output when null.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class VideoItemData extends JceStruct {
    //视频的唯一ID
    public String vid = "";
    //视频的播放状态
    public int payStatus = 0;
    //封面信息
    public Poster poster = null;
    public int skipStart = 0;
    //视频标题
    public String title = "";
    //标题信息显示
    public ArrayList<MarkLabel> titleMarkLabelList = null;
    public String DMContentKey = "";
    //是否不存储观看历史
    public boolean isNoStroeWatchedHistory = true;
    //观看历史保存封面
    public Poster watchRecordPoster = null;
    //分享内容的信息
    public ShareItem shareItem = null;
    //推流的高宽比
    public float streamRatio = 0.0F;
    //播放信息
    public TVKPlayVideoNode vidNode = null;

    public VideoItemData() {
    }

    /**
     * Each further constructor sets one more field, in declaration order, and the rest keep the
     * defaults above; for example, new VideoItemData("v1", 2) leaves poster null, title "" and
     * isNoStroeWatchedHistory true.
     */
    public VideoItemData(String vid) {
        this.vid = vid;
    }

    public VideoItemData(String vid, int payStatus) {
        this.vid = vid;
        this.payStatus = payStatus;
    }

    public VideoItemData(String vid, int payStatus, Poster poster) {
        this.vid = vid;
        this.payStatus = payStatus;
        this.poster = poster;
    }

    public VideoItemData(String vid, int payStatus, Poster poster, int skipStart) {
        this.vid = vid;
        this.payStatus = payStatus;
        this.poster = poster;
        this.skipStart = skipStart;
    }

    public VideoItemData(String vid, int payStatus, Poster poster, int skipStart, String title) {
        this.vid = vid;
        this.payStatus = payStatus;
        this.poster = poster;
        this.skipStart = skipStart;
        this.title = title;
    }

    public VideoItemData(String vid, int payStatus, Poster poster, int skipStart, String title, ArrayList<MarkLabel> titleMarkLabelList) {
        this.vid = vid;
        this.payStatus = payStatus;
        this.poster = poster;
        this.skipStart = skipStart;
        this.title = title;
        this.titleMarkLabelList = titleMarkLabelList;
    }

    public VideoItemData(String vid, int payStatus, Poster poster, int skipStart, String title, ArrayList<MarkLabel> titleMarkLabelList, String DMContentKey) {
        this.vid = vid;
        this.payStatus = payStatus;
        this.poster = poster;
        this.skipStart = skipStart;
        this.title = title;
        this.titleMarkLabelList = titleMarkLabelList;
        this.DMContentKey = DMContentKey;
    }

    public VideoItemData(String vid, int payStatus, Poster poster, int skipStart, String title, ArrayList<MarkLabel> titleMarkLabelList, String DMContentKey, boolean isNoStroeWatchedHistory) {
        this.vid = vid;
        this.payStatus = payStatus;
        this.poster = poster;
        this.skipStart = skipStart;
        this.title = title;
        this.titleMarkLabelList = titleMarkLabelList;
        this.DMContentKey = DMContentKey;
        this.isNoStroeWatchedHistory = isNoStroeWatchedHistory;
    }

    public VideoItemData(String vid, int payStatus, Poster poster, int skipStart, String title, ArrayList<MarkLabel> titleMarkLabelList, String DMContentKey, boolean isNoStroeWatchedHistory, Poster watchRecordPoster) {
        this.vid = vid;
        this.payStatus = payStatus;
        this.poster = poster;
        this.skipStart = skipStart;
        this.title = title;
        this.titleMarkLabelList = titleMarkLabelList;
        this.DMContentKey = DMContentKey;
        this.isNoStroeWatchedHistory = isNoStroeWatchedHistory;
        this.watchRecordPoster = watchRecordPoster;
    }

    public VideoItemData(String vid, int payStatus, Poster poster, int skipStart, String title, ArrayList<MarkLabel> titleMarkLabelList, String DMContentKey, boolean isNoStroeWatchedHistory, Poster watchRecordPoster, ShareItem shareItem) {
        this.vid = vid;
        this.payStatus = payStatus;
        this.poster = poster;
        this.skipStart = skipStart;
        this.title = title;
        this.titleMarkLabelList = titleMarkLabelList;
        this.DMContentKey = DMContentKey;
        this.isNoStroeWatchedHistory = isNoStroeWatchedHistory;
        this.watchRecordPoster = watchRecordPoster;
        this.shareItem = shareItem;
    }

    public VideoItemData(String vid, int payStatus, Poster poster, int skipStart, String title, ArrayList<MarkLabel> titleMarkLabelList, String DMContentKey, boolean isNoStroeWatchedHistory, Poster watchRecordPoster, ShareItem shareItem, float streamRatio) {
        this.vid = vid;
        this.payStatus = payStatus;
        this.poster = poster;
        this.skipStart = skipStart;
        this.title = title;
        this.titleMarkLabelList = titleMarkLabelList;
        this.DMContentKey = DMContentKey;
        this.isNoStroeWatchedHistory = isNoStroeWatchedHistory;
        this.watchRecordPoster = watchRecordPoster;
        this.shareItem = shareItem;
        this.streamRatio = streamRatio;
    }

    public VideoItemData(String vid, int payStatus, Poster poster, int skipStart, String title, ArrayList<MarkLabel> titleMarkLabelList, String DMContentKey, boolean isNoStroeWatchedHistory, Poster watchRecordPoster, ShareItem shareItem, float streamRatio, TVKPlayVideoNode vidNode) {
        this.vid = vid;
        this.payStatus = payStatus;
        this.poster = poster;
        this.skipStart = skipStart;
        this.title = title;
        this.titleMarkLabelList = titleMarkLabelList;
        this.DMContentKey = DMContentKey;
        this.isNoStroeWatchedHistory = isNoStroeWatchedHistory;
        this.watchRecordPoster = watchRecordPoster;
        this.shareItem = shareItem;
        this.streamRatio = streamRatio;
        this.vidNode = vidNode;
    }

    /**
     * Tags are sparse (0 to 3, 8, 9, 14, 24, 25, 29, 37, 38) and each must equal the tag used for
     * that field in readFrom, or the field is not matched on the other side.
     */
    @Override
    public void writeTo(JceOutputStream _os) {
        // The first four fields and the primitives at tags 24 and 37 are written with no null
        // check, unlike the optional objects and strings between and after them.
        _os.write(this.vid, 0);
        _os.write(this.payStatus, 1);
        _os.write(this.poster, 2);
        _os.write(this.skipStart, 3);
        // A null title writes no tag 8 at all, and a later readFrom then gives null rather than
        // the empty-string default.
        if (this.title != null) {
            _os.write(this.title, 8);
        }

        if (this.titleMarkLabelList != null) {
            _os.write(this.titleMarkLabelList, 9);
        }

        if (this.DMContentKey != null) {
            _os.write(this.DMContentKey, 14);
        }

        _os.write(this.isNoStroeWatchedHistory, 24);
        if (this.watchRecordPoster != null) {
            _os.write(this.watchRecordPoster, 25);
        }

        if (this.shareItem != null) {
            _os.write(this.shareItem, 29);
        }

        // Written even when it is 0.0F, so tag 37 is always present in the output.
        _os.write(this.streamRatio, 37);
        if (this.vidNode != null) {
            _os.write(this.vidNode, 38);
        }

    }

    /**
     * The cache fields are static and shared by all instances; readFrom stores the value returned
     * by each read, and the cache only supplies the type for that tag.
     */
    static Poster cache_poster = new Poster();
    static ArrayList<MarkLabel> cache_titleMarkLabelList;
    static Poster cache_watchRecordPoster;
    static ShareItem cache_shareItem;
    static TVKPlayVideoNode cache_vidNode;

    /**
     * A missing tag 0, 1 or 2 makes the read throw. For optional primitives the current field
     * value is passed in and returned unchanged when the tag is absent, so reading into a reused
     * object keeps its old values there, while optional strings and structs come back null.
     */
    @Override
    public void readFrom(JceInputStream _is) {
        this.vid = _is.readString(0, true);
        this.payStatus = _is.read(this.payStatus, 1, true);
        this.poster = (Poster) _is.read(cache_poster, 2, true);
        // skipStart is always written but optional on read, so input without tag 3 still decodes
        // and keeps the current skipStart.
        this.skipStart = _is.read(this.skipStart, 3, false);
        this.title = _is.readString(8, false);
        // The raw ArrayList cast leaves the element type to the single MarkLabel placed in the
        // cached list, not to the generic declaration.
        this.titleMarkLabelList = (ArrayList) _is.read(cache_titleMarkLabelList, 9, false);
        this.DMContentKey = _is.readString(14, false);
        this.isNoStroeWatchedHistory = _is.read(this.isNoStroeWatchedHistory, 24, false);
        this.watchRecordPoster = (Poster) _is.read(cache_watchRecordPoster, 25, false);
        this.shareItem = (ShareItem) _is.read(cache_shareItem, 29, false);
        this.streamRatio = _is.read(this.streamRatio, 37, false);
        this.vidNode = (TVKPlayVideoNode) _is.read(cache_vidNode, 38, false);
    }

    static {
        // Each cached list holds one sample element so the reader knows what element type to
        // decode; nothing in this file changes these objects after this block.
        cache_titleMarkLabelList = new ArrayList<>();
        MarkLabel label = new MarkLabel();
        cache_titleMarkLabelList.add(label);
        cache_watchRecordPoster = new Poster();
        cache_shareItem = new ShareItem();
        cache_vidNode = new TVKPlayVideoNode();
    }

    @Override
    public String toString() {
        // Nested structs and lists print through their own toString, and null fields print as
        // "null".
        return "VideoItemData { vid= " + this.vid + ",payStatus= " + this.payStatus + ",poster= " + this.poster + ",skipStart= " + this.skipStart + ",title= " + this.title + ",titleMarkLabelList= " + this.titleMarkLabelList + ",DMContentKey= " + this.DMContentKey + ",isNoStroeWatchedHistory= " + this.isNoStroeWatchedHistory + ",watchRecordPoster= " + this.watchRecordPoster + ",shareItem= " + this.shareItem + ",streamRatio= " + this.streamRatio + ",vidNode= " + this.vidNode + " }";
    }
}
