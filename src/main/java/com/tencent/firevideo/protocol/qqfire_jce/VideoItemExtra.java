/*
 * Holds extra display and playback details for a video item and encodes them with JCE tags 0 to
 * 19, one per field in declaration order. Every tag is optional on read, so input lacking any of
 * them decodes to the declared primitive defaults and null strings and objects. writeTo always
 * writes the primitives but skips null strings, structs and the list. The static cache objects,
 * shared by all instances, give readFrom the struct and list types to build.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class VideoItemExtra extends JceStruct {

    //下一个推荐的Item的key
    public String nextVideoKey = "";
    //下一个Item的播放信息
    public Action nextAction = null;
    //下一个Item的封面
    public String nextCoverKey = "";
    //是否显示弹幕气泡
    public boolean isHaveBubbleDM = true;
    //播放版权提示语
    public IconTagText playCopyRightTip = null;
    //视频文件大小
    public long videoFileSize = 0L;
    //试看结束提示语
    public String tryWatchBtnTitle = "";
    //视频标志位
    public byte videoFlag = 0;
    //是否有预告片
    public boolean isHaveTrailerVideo = true;
    //直播拉去数据的Key
    public String livePollDataKey = "";
    //直播状态
    public int liveStatus = 0;
    //关注的人数
    public long liveAttentNum = 0L;
    //在线人数
    public long liveOnlineNum = 0L;
    //用于指定feed流上标题应该使用哪种模式
    public int videoTitleUiType = 0;
    //item来源页面
    public String page = "";
    //频道id
    public String channelId = "";
    //风格
    public int style = 0;
    //投诉功能
    public Action complaintAction = null;
    //语言切换选项
    public ArrayList<LanguageSwitchInfo> languageSwitchInfos = null;
    //下一个视频的封面
    public Poster nextVideoPoster = null;

    /**
     * Leaves every field at the defaults above; readFrom keeps those defaults for absent primitive
     * tags, such as isHaveBubbleDM staying true.
     */
    public VideoItemExtra() {
    }

    /**
     * Sets all twenty fields at once; this class has no shorter variants, so callers either pass
     * every value or start from the empty constructor and assign fields.
     */
    public VideoItemExtra(String nextVideoKey, Action nextAction, String nextCoverKey, boolean isHaveBubbleDM, IconTagText playCopyRightTip, long videoFileSize, String tryWatchBtnTitle, byte videoFlag, boolean isHaveTrailerVideo, String livePollDataKey, int liveStatus, long liveAttentNum, long liveOnlineNum, int videoTitleUiType, String page, String channelId, int style, Action complaintAction, ArrayList<LanguageSwitchInfo> languageSwitchInfos, Poster nextVideoPoster) {
        this.nextVideoKey = nextVideoKey;
        this.nextAction = nextAction;
        this.nextCoverKey = nextCoverKey;
        this.isHaveBubbleDM = isHaveBubbleDM;
        this.playCopyRightTip = playCopyRightTip;
        this.videoFileSize = videoFileSize;
        this.tryWatchBtnTitle = tryWatchBtnTitle;
        this.videoFlag = videoFlag;
        this.isHaveTrailerVideo = isHaveTrailerVideo;
        this.livePollDataKey = livePollDataKey;
        this.liveStatus = liveStatus;
        this.liveAttentNum = liveAttentNum;
        this.liveOnlineNum = liveOnlineNum;
        this.videoTitleUiType = videoTitleUiType;
        this.page = page;
        this.channelId = channelId;
        this.style = style;
        this.complaintAction = complaintAction;
        this.languageSwitchInfos = languageSwitchInfos;
        this.nextVideoPoster = nextVideoPoster;
    }

    /**
     * Primitives at tags 3, 5, 7, 8, 10 to 13 and 16 are written unconditionally, so videoFileSize
     * 0L still writes tag 5; null references are skipped and read back as null.
     */
    @Override
    public void writeTo(JceOutputStream _os) {
        if (this.nextVideoKey != null) {
            _os.write(this.nextVideoKey, 0);
        }

        if (this.nextAction != null) {
            _os.write(this.nextAction, 1);
        }

        if (this.nextCoverKey != null) {
            _os.write(this.nextCoverKey, 2);
        }

        _os.write(this.isHaveBubbleDM, 3);
        if (this.playCopyRightTip != null) {
            _os.write(this.playCopyRightTip, 4);
        }

        _os.write(this.videoFileSize, 5);
        if (this.tryWatchBtnTitle != null) {
            _os.write(this.tryWatchBtnTitle, 6);
        }

        _os.write(this.videoFlag, 7);
        _os.write(this.isHaveTrailerVideo, 8);
        if (this.livePollDataKey != null) {
            _os.write(this.livePollDataKey, 9);
        }

        _os.write(this.liveStatus, 10);
        _os.write(this.liveAttentNum, 11);
        _os.write(this.liveOnlineNum, 12);
        _os.write(this.videoTitleUiType, 13);
        if (this.page != null) {
            _os.write(this.page, 14);
        }

        if (this.channelId != null) {
            _os.write(this.channelId, 15);
        }

        _os.write(this.style, 16);
        if (this.complaintAction != null) {
            _os.write(this.complaintAction, 17);
        }

        if (this.languageSwitchInfos != null) {
            _os.write(this.languageSwitchInfos, 18);
        }

        if (this.nextVideoPoster != null) {
            _os.write(this.nextVideoPoster, 19);
        }

    }

    /**
     * The two Action caches are separate instances that play the same role for tags 1 and 17: they
     * only tell the reader which struct type to decode.
     */
    static Action cache_nextAction = new Action();
    static IconTagText cache_playCopyRightTip = new IconTagText();
    static Action cache_complaintAction;
    static ArrayList<LanguageSwitchInfo> cache_languageSwitchInfos;
    static Poster cache_nextVideoPoster;

    /**
     * Tags are read in the same ascending order that writeTo uses; each primitive read passes in
     * its current value, which is returned when the tag is missing.
     */
    @Override
    public void readFrom(JceInputStream _is) {
        this.nextVideoKey = _is.readString(0, false);
        this.nextAction = (Action) _is.read(cache_nextAction, 1, false);
        this.nextCoverKey = _is.readString(2, false);
        this.isHaveBubbleDM = _is.read(this.isHaveBubbleDM, 3, false);
        this.playCopyRightTip = (IconTagText) _is.read(cache_playCopyRightTip, 4, false);
        this.videoFileSize = _is.read(this.videoFileSize, 5, false);
        this.tryWatchBtnTitle = _is.readString(6, false);
        this.videoFlag = _is.read(this.videoFlag, 7, false);
        this.isHaveTrailerVideo = _is.read(this.isHaveTrailerVideo, 8, false);
        this.livePollDataKey = _is.readString(9, false);
        this.liveStatus = _is.read(this.liveStatus, 10, false);
        this.liveAttentNum = _is.read(this.liveAttentNum, 11, false);
        this.liveOnlineNum = _is.read(this.liveOnlineNum, 12, false);
        this.videoTitleUiType = _is.read(this.videoTitleUiType, 13, false);
        this.page = _is.readString(14, false);
        this.channelId = _is.readString(15, false);
        this.style = _is.read(this.style, 16, false);
        this.complaintAction = (Action) _is.read(cache_complaintAction, 17, false);
        // The raw ArrayList cast leaves the element type to the single LanguageSwitchInfo sample
        // in the cached list.
        this.languageSwitchInfos = (ArrayList) _is.read(cache_languageSwitchInfos, 18, false);
        this.nextVideoPoster = (Poster) _is.read(cache_nextVideoPoster, 19, false);
    }

    static {
        // The list cache holds one sample element so the reader can tell what element type to
        // decode; the cached objects are not changed after this block in this file.
        cache_complaintAction = new Action();
        cache_languageSwitchInfos = new ArrayList<>();
        LanguageSwitchInfo info = new LanguageSwitchInfo();
        cache_languageSwitchInfos.add(info);
        cache_nextVideoPoster = new Poster();
    }
}
