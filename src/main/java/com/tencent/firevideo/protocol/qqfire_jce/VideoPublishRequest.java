/*
 * Holds a media list plus text, a friend list, location, privacy, source, sequence string, gif
 * timing, music and template ids, a YooIds struct and a raw byte array, and encodes them with JCE
 * tags 0 to 12 in field order. Only tag 0, the media list, is required on read; the other tags are
 * optional, and null strings, lists, structs and the byte array are left out on write. The static
 * cache fields, filled in the static block, give readFrom the types to decode for lists, structs
 * and the byte array.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

/**
 * 视频发表请求
 */
public final class VideoPublishRequest extends JceStruct {

    //发布的多媒体列表
    public ArrayList<MediaInfo> medias = null;

    //文字内容
    public String title = "";

    //一起的人
    public ArrayList<String> friends = null;

    //位置的定位信息
    public LBSInfo lbs = null;

    //谁能看
    public int privacy = 0;

    //来源
    public int source = 0;

    //请求唯一性串
    public String seq = "";

    //gif开始截取的时间点
    public float gifStart = 0.0F;

    //gif截取的时间长度
    public float gifDuration = 0.0F;

    //音乐id
    public String musicId = "";

    //模板id
    public String templateId = "";

    //关联的相关id
    public YooIds yooIds = null;

	/**
	 * Written at tag 12 only when non-null; a missing tag 12 on read leaves it null.
	 */
	public byte[] publishInfo = null;

    /**
     * Each constructor after this one sets one more field in declaration order; for example, the
     * three-argument form leaves lbs null and privacy 0, so writeTo skips tag 3 but still writes
     * tag 4 as 0.
     */
    public VideoPublishRequest() {
    }

    public VideoPublishRequest(ArrayList<MediaInfo> medias) {
        this.medias = medias;
    }

    public VideoPublishRequest(ArrayList<MediaInfo> medias, String title) {
        this.medias = medias;
        this.title = title;
    }

    public VideoPublishRequest(ArrayList<MediaInfo> medias, String title, ArrayList<String> friends) {
        this.medias = medias;
        this.title = title;
        this.friends = friends;
    }

    public VideoPublishRequest(ArrayList<MediaInfo> medias, String title, ArrayList<String> friends, LBSInfo lbs) {
        this.medias = medias;
        this.title = title;
        this.friends = friends;
        this.lbs = lbs;
    }

    public VideoPublishRequest(ArrayList<MediaInfo> medias, String title, ArrayList<String> friends, LBSInfo lbs, int privacy) {
        this.medias = medias;
        this.title = title;
        this.friends = friends;
        this.lbs = lbs;
        this.privacy = privacy;
    }

    public VideoPublishRequest(ArrayList<MediaInfo> medias, String title, ArrayList<String> friends, LBSInfo lbs, int privacy, int source) {
        this.medias = medias;
        this.title = title;
        this.friends = friends;
        this.lbs = lbs;
        this.privacy = privacy;
        this.source = source;
    }

    public VideoPublishRequest(ArrayList<MediaInfo> medias, String title, ArrayList<String> friends, LBSInfo lbs, int privacy, int source, String seq) {
        this.medias = medias;
        this.title = title;
        this.friends = friends;
        this.lbs = lbs;
        this.privacy = privacy;
        this.source = source;
        this.seq = seq;
    }

    public VideoPublishRequest(ArrayList<MediaInfo> medias, String title, ArrayList<String> friends, LBSInfo lbs, int privacy, int source, String seq, float gifStart) {
        this.medias = medias;
        this.title = title;
        this.friends = friends;
        this.lbs = lbs;
        this.privacy = privacy;
        this.source = source;
        this.seq = seq;
        this.gifStart = gifStart;
    }

    public VideoPublishRequest(ArrayList<MediaInfo> medias, String title, ArrayList<String> friends, LBSInfo lbs, int privacy, int source, String seq, float gifStart, float gifDuration) {
        this.medias = medias;
        this.title = title;
        this.friends = friends;
        this.lbs = lbs;
        this.privacy = privacy;
        this.source = source;
        this.seq = seq;
        this.gifStart = gifStart;
        this.gifDuration = gifDuration;
    }

    public VideoPublishRequest(ArrayList<MediaInfo> medias, String title, ArrayList<String> friends, LBSInfo lbs, int privacy, int source, String seq, float gifStart, float gifDuration, String musicId) {
        this.medias = medias;
        this.title = title;
        this.friends = friends;
        this.lbs = lbs;
        this.privacy = privacy;
        this.source = source;
        this.seq = seq;
        this.gifStart = gifStart;
        this.gifDuration = gifDuration;
        this.musicId = musicId;
    }

    public VideoPublishRequest(ArrayList<MediaInfo> medias, String title, ArrayList<String> friends, LBSInfo lbs, int privacy, int source, String seq, float gifStart, float gifDuration, String musicId, String templateId) {
        this.medias = medias;
        this.title = title;
        this.friends = friends;
        this.lbs = lbs;
        this.privacy = privacy;
        this.source = source;
        this.seq = seq;
        this.gifStart = gifStart;
        this.gifDuration = gifDuration;
        this.musicId = musicId;
        this.templateId = templateId;
    }

    public VideoPublishRequest(ArrayList<MediaInfo> medias, String title, ArrayList<String> friends, LBSInfo lbs, int privacy, int source, String seq, float gifStart, float gifDuration, String musicId, String templateId, YooIds yooIds) {
        this.medias = medias;
        this.title = title;
        this.friends = friends;
        this.lbs = lbs;
        this.privacy = privacy;
        this.source = source;
        this.seq = seq;
        this.gifStart = gifStart;
        this.gifDuration = gifDuration;
        this.musicId = musicId;
        this.templateId = templateId;
        this.yooIds = yooIds;
    }

    public VideoPublishRequest(ArrayList<MediaInfo> medias, String title, ArrayList<String> friends, LBSInfo lbs, int privacy, int source, String seq, float gifStart, float gifDuration, String musicId, String templateId, YooIds yooIds, byte[] publishInfo) {
        this.medias = medias;
        this.title = title;
        this.friends = friends;
        this.lbs = lbs;
        this.privacy = privacy;
        this.source = source;
        this.seq = seq;
        this.gifStart = gifStart;
        this.gifDuration = gifDuration;
        this.musicId = musicId;
        this.templateId = templateId;
        this.yooIds = yooIds;
        this.publishInfo = publishInfo;
    }

    /**
     * Tag numbers here must equal those in readFrom; each field keeps its position, from medias at
     * 0 to publishInfo at 12.
     */
    @Override
    public void writeTo(JceOutputStream _os) {
        // Written with no null check, matching readFrom, which needs tag 0 and throws when it is
        // missing.
        _os.write(this.medias, 0);
        if (this.title != null) {
            _os.write(this.title, 1);
        }

        if (this.friends != null) {
            _os.write(this.friends, 2);
        }

        if (this.lbs != null) {
            _os.write(this.lbs, 3);
        }

        _os.write(this.privacy, 4);
        _os.write(this.source, 5);
        if (this.seq != null) {
            _os.write(this.seq, 6);
        }

        // Both gif floats are always written, so 0.0F values still appear at tags 7 and 8; when
        // they are absent on read, the current values are kept.
        _os.write(this.gifStart, 7);
        _os.write(this.gifDuration, 8);
        if (this.musicId != null) {
            _os.write(this.musicId, 9);
        }

        if (this.templateId != null) {
            _os.write(this.templateId, 10);
        }

        if (this.yooIds != null) {
            _os.write(this.yooIds, 11);
        }
		// Only a non-null array is written, so decoding this output gives a null publishInfo
		// whenever the sender had none.
		if (this.publishInfo != null)
		{
			_os.write(this.publishInfo, 12);
		}

    }

    /**
     * These caches are shared by all instances and are passed to readFrom only as type templates;
     * the decoded results are what get stored in the fields.
     */
    static ArrayList<MediaInfo> cache_medias;
    static ArrayList<String> cache_friends;
    static LBSInfo cache_lbs;
    static YooIds cache_yooIds;
	static byte[] cache_publishInfo;

    @Override
    public void readFrom(JceInputStream _is) {
        // The raw ArrayList cast gets its element type from the MediaInfo sample in cache_medias;
        // input without tag 0 throws here before any optional field is read.
        this.medias = (ArrayList) _is.read(cache_medias, 0, true);
        this.title = _is.readString(1, false);
        // The empty-string sample in cache_friends tells the reader that the list elements are
        // strings.
        this.friends = (ArrayList) _is.read(cache_friends, 2, false);
        this.lbs = (LBSInfo) _is.read(cache_lbs, 3, false);
        this.privacy = _is.read(this.privacy, 4, false);
        this.source = _is.read(this.source, 5, false);
        this.seq = _is.readString(6, false);
        this.gifStart = _is.read(this.gifStart, 7, false);
        this.gifDuration = _is.read(this.gifDuration, 8, false);
        this.musicId = _is.readString(9, false);
        this.templateId = _is.readString(10, false);
        this.yooIds = (YooIds) _is.read(cache_yooIds, 11, false);
		// Passing a byte array template makes the reader decode tag 12 as bytes; only the array's
		// type matters here.
		this.publishInfo = (byte[]) _is.read(cache_publishInfo, 12, false);
    }

    static {
        // Every list cache gets exactly one sample element, since the reader takes the element
        // type from the sample and not from the generic type.
        cache_medias = new ArrayList<>();
        MediaInfo info = new MediaInfo();
        cache_medias.add(info);
        cache_friends = new ArrayList<>();
        cache_friends.add("");
        cache_lbs = new LBSInfo();
        cache_yooIds = new YooIds();
		// A one-element zero array whose only job is to mark the byte-array type for tag 12.
		cache_publishInfo = new byte[1];
		cache_publishInfo[0] = 0;
    }

    @Override
    public String toString() {
        // Lists and nested structs print through their own toString, and null fields print as
        // "null".
        return "VideoPublishRequest { medias= " + this.medias + ",title= " + this.title + ",friends= " + this.friends + ",lbs= " + this.lbs + ",privacy= " + this.privacy + ",source= " + this.source + ",seq= " + this.seq + ",gifStart= " + this.gifStart + ",gifDuration= " + this.gifDuration + ",musicId= " + this.musicId + ",templateId= " + this.templateId + ",yooIds= " + this.yooIds + ",publishInfo= " + this.publishInfo + " }";
    }
}
