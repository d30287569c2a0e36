package com.tencent.qqlive.multimedia.tvkplayer.api;

import java.util.ArrayList;
import java.util.List;

/**
 * The play info the server returns for a video: its definitions (current and all), subtitles,
 * audio tracks, size and the CDN url being played.
 */
public class TVKNetVideoInfo {

    public static final int AD_TYPE_MID = 2;

    private String vid;
    private String title;
    private long duration;
    private boolean isHevc;
    private String currentCDNUrl;
    private DefnInfo curDefinition;
    private final List<DefnInfo> definitionList = new ArrayList<>();
    private final List<SubTitle> subTitleList = new ArrayList<>();
    private AudioTrackInfo curAudioTrack;
    private final List<AudioTrackInfo> audioTrackList = new ArrayList<>();

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isHevc() {
        return isHevc;
    }

    public void setIsHevc(boolean hevc) {
        isHevc = hevc;
    }

    public String getCurrentCDNUrl() {
        return currentCDNUrl;
    }

    public void setCurrentCDNUrl(String currentCDNUrl) {
        this.currentCDNUrl = currentCDNUrl;
    }

    public DefnInfo getCurDefinition() {
        return curDefinition;
    }

    public void setCurDefinition(DefnInfo curDefinition) {
        this.curDefinition = curDefinition;
    }

    public List<DefnInfo> getDefinitionList() {
        return definitionList;
    }

    public void addDefinition(DefnInfo defnInfo) {
        definitionList.add(defnInfo);
    }

    public List<SubTitle> getSubTitleList() {
        return subTitleList;
    }

    public void addSubTitle(SubTitle subTitle) {
        subTitleList.add(subTitle);
    }

    public AudioTrackInfo getCurAudioTrack() {
        return curAudioTrack;
    }

    public void setCurAudioTrack(AudioTrackInfo curAudioTrack) {
        this.curAudioTrack = curAudioTrack;
    }

    public List<AudioTrackInfo> getAudioTrackList() {
        return audioTrackList;
    }

    public void addAudioTrack(AudioTrackInfo trackInfo) {
        audioTrackList.add(trackInfo);
    }

    /**
     * The track whose name is given, or null when there is none.
     */
    public AudioTrackInfo getAudioTrackByTrackName(String trackName) {
        for (AudioTrackInfo info : audioTrackList) {
            if (info.getAudioTrack() != null && info.getAudioTrack().equals(trackName)) {
                return info;
            }
        }
        return null;
    }

    /**
     * One definition (format) of the video.
     */
    public static class DefnInfo implements Cloneable {
        private String defn;
        private int defnId;
        private String defnName;
        private String defnRate;
        private String fullText;
        private long fileSize;
        private int vip;
        private int videoCodec;
        private int audioCodec;
        private int drm;

        public String getDefn() {
            return defn;
        }

        public void setDefn(String defn) {
            this.defn = defn;
        }

        public int getDefnId() {
            return defnId;
        }

        public void setDefnId(int defnId) {
            this.defnId = defnId;
        }

        public String getDefnName() {
            return defnName;
        }

        public void setDefnName(String defnName) {
            this.defnName = defnName;
        }

        public String getDefnRate() {
            return defnRate;
        }

        public void setDefnRate(String defnRate) {
            this.defnRate = defnRate;
        }

        public String getFullText() {
            return fullText;
        }

        public void setFullText(String fullText) {
            this.fullText = fullText;
        }

        public long getFileSize() {
            return fileSize;
        }

        public void setFileSize(long fileSize) {
            this.fileSize = fileSize;
        }

        public int isVip() {
            return vip;
        }

        public void setVip(int vip) {
            this.vip = vip;
        }

        public int getVideoCodec() {
            return videoCodec;
        }

        public void setVideoCodec(int videoCodec) {
            this.videoCodec = videoCodec;
        }

        public int getAudioCodec() {
            return audioCodec;
        }

        public void setAudioCodec(int audioCodec) {
            this.audioCodec = audioCodec;
        }

        public int getDrm() {
            return drm;
        }

        public void setDrm(int drm) {
            this.drm = drm;
        }

        @Override
        public Object clone() {
            try {
                return super.clone();
            } catch (CloneNotSupportedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * One subtitle of the video.
     */
    public static class SubTitle {
        private String mName;
        private String mKeyId;
        private String mUrl;
        private String mLang;
        private float captionTopHPercent;
        private float captionBottomHPercent;

        public String getmName() {
            return mName;
        }

        public void setmName(String name) {
            mName = name;
        }

        public String getmKeyId() {
            return mKeyId;
        }

        public void setmKeyId(String keyId) {
            mKeyId = keyId;
        }

        public String getmUrl() {
            return mUrl;
        }

        public void setmUrl(String url) {
            mUrl = url;
        }

        public String getmLang() {
            return mLang;
        }

        public void setmLang(String lang) {
            mLang = lang;
        }

        public float getCaptionTopHPercent() {
            return captionTopHPercent;
        }

        public void setCaptionTopHPercent(float percent) {
            captionTopHPercent = percent;
        }

        public float getCaptionBottomHPercent() {
            return captionBottomHPercent;
        }

        public void setCaptionBottomHPercent(float percent) {
            captionBottomHPercent = percent;
        }
    }

    /**
     * One audio track of the video.
     */
    public static class AudioTrackInfo {
        private int audioType;
        private String audioShowName;
        private String audioTrack;
        private String keyId;
        private int audioPrePlayTime;
        private int vip;
        private String action;
        private String audioPlayUrl;
        private List<String> audioUrlList = new ArrayList<>();

        public int getAudioType() {
            return audioType;
        }

        public void setAudioType(int audioType) {
            this.audioType = audioType;
        }

        public String getAudioShowName() {
            return audioShowName;
        }

        public void setAudioShowName(String audioShowName) {
            this.audioShowName = audioShowName;
        }

        public String getAudioTrack() {
            return audioTrack;
        }

        public void setAudioTrack(String audioTrack) {
            this.audioTrack = audioTrack;
        }

        public String getKeyId() {
            return keyId;
        }

        public void setKeyId(String keyId) {
            this.keyId = keyId;
        }

        public int getAudioPrePlayTime() {
            return audioPrePlayTime;
        }

        public void setAudioPrePlayTime(int audioPrePlayTime) {
            this.audioPrePlayTime = audioPrePlayTime;
        }

        public int getVip() {
            return vip;
        }

        public void setVip(int vip) {
            this.vip = vip;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        /**
         * The first url of the track, or null when it has none.
         */
        public String getAudioPlayUrl() {
            return audioUrlList.isEmpty() ? audioPlayUrl : audioUrlList.get(0);
        }

        public void setAudioPlayUrl(String audioPlayUrl) {
            this.audioPlayUrl = audioPlayUrl;
        }

        public void setAudioUrlList(List<String> urlList) {
            audioUrlList = urlList == null ? new ArrayList<String>() : urlList;
        }

        /**
         * The track's urls after the first, tried when the first fails.
         */
        public String[] getAudioBakUrlList() {
            if (audioUrlList.size() <= 1) {
                return null;
            }
            return audioUrlList.subList(1, audioUrlList.size()).toArray(new String[0]);
        }
    }
}
