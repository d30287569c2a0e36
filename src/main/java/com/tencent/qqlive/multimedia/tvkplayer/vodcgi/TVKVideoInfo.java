package com.tencent.qqlive.multimedia.tvkplayer.vodcgi;

import com.tencent.qqlive.multimedia.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.plugin.logo.TVKLogo;
import com.tencent.qqlive.ona.protocol.jce.TVK_GetInfoResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The play info of an on-demand video, with how it is delivered (download type: 1 and 4 are
 * single files or clips, 3 is HLS): the CDN servers it is served from (url list), the file name
 * and key that make its play url, its clips, and the fields of the info service's answer.
 */
public class TVKVideoInfo extends TVKNetVideoInfo {

    public static final int DOWNLOAD_TYPE_HLS = 3;

    private int downloadType;
    private String playUrl;
    private String[] backPlayUrl;
    private String[] clipUrl;
    private String xml;
    private String fileName;
    private String vKey;
    private String level;
    private String sha;
    private String bitrate;
    private String sp;
    private String wanIP;
    private String actionUrl;
    private String lnk;
    private String targetId;
    private String drmToken;
    private String plString;
    private int plType;
    private int st;
    private int exem;
    private int cgiCode;
    private int limit;
    private int status;
    private long fileSize;
    private int width;
    private int height;
    private float whRadio;
    private int payCh;
    private int type;
    private int videoType;
    private int drm;
    private int enc;
    private int iFlag;
    private int mediaVideoState;
    private int mediaVideoType;
    private int startPos;
    private int endPos;
    private int vst;
    private int tie;
    private int danmuState;
    private long prePlayTime;
    private int logX;
    private int logY;
    private int logWidth;
    private int logHeight;
    private boolean isLogShow;
    private boolean isEncryptionVideo;
    private boolean isLocalVideo;
    private Object pictureList;
    private TVK_GetInfoResponse jceResponse;
    private final List<ReferUrl> urlList = new ArrayList<>();
    private final List<String> videoDownloadHosts = new ArrayList<>();
    private final List<Section> sectionList = new ArrayList<>();
    private final List<TVKLogo> logoList = new ArrayList<>();

    public int getDownloadType() {
        return downloadType;
    }

    public void setDownloadType(int downloadType) {
        this.downloadType = downloadType;
    }

    public boolean isHLSDownloadType() {
        return downloadType == DOWNLOAD_TYPE_HLS;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String[] getBackPlayUrl() {
        return backPlayUrl;
    }

    public void setBackPlayUrl(String[] backPlayUrl) {
        this.backPlayUrl = backPlayUrl;
    }

    public String[] getClipUrl() {
        return clipUrl;
    }

    public void setClipUrl(String[] clipUrl) {
        this.clipUrl = clipUrl;
    }

    public void setXml(String xml) {
        this.xml = xml;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getVKey() {
        return vKey;
    }

    public void setVKey(String vKey) {
        this.vKey = vKey;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getSha() {
        return sha;
    }

    public void setSha(String sha) {
        this.sha = sha;
    }

    public String getBitrate() {
        return bitrate;
    }

    public void setBitrate(String bitrate) {
        this.bitrate = bitrate;
    }

    public void setSp(String sp) {
        this.sp = sp;
    }

    public void setWanIP(String wanIP) {
        this.wanIP = wanIP;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public void setLnk(String lnk) {
        this.lnk = lnk;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setDRMToken(String drmToken) {
        this.drmToken = drmToken;
    }

    public void setPLString(String plString) {
        this.plString = plString;
    }

    public void setPLType(int plType) {
        this.plType = plType;
    }

    public int getSt() {
        return st;
    }

    public void setSt(int st) {
        this.st = st;
    }

    public int getExem() {
        return exem;
    }

    public void setExem(int exem) {
        this.exem = exem;
    }

    /**
     * The info service's error code; 0 for an answer that carries the video.
     */
    public int getCgiCode() {
        return cgiCode;
    }

    public void setCgiCode(int cgiCode) {
        this.cgiCode = cgiCode;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWHRadio(float whRadio) {
        this.whRadio = whRadio;
    }

    public void setPayCh(int payCh) {
        this.payCh = payCh;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public void setDrm(int drm) {
        this.drm = drm;
    }

    public void setEnc(int enc) {
        this.enc = enc;
    }

    public void setIFlag(int iFlag) {
        this.iFlag = iFlag;
    }

    public void setMediaVideoState(int mediaVideoState) {
        this.mediaVideoState = mediaVideoState;
    }

    public void setMediaVideoType(int mediaVideoType) {
        this.mediaVideoType = mediaVideoType;
    }

    public void setStartPos(int startPos) {
        this.startPos = startPos;
    }

    public void setEndPos(int endPos) {
        this.endPos = endPos;
    }

    public void setVst(int vst) {
        this.vst = vst;
    }

    public void setTie(int tie) {
        this.tie = tie;
    }

    public void setDanmuState(int danmuState) {
        this.danmuState = danmuState;
    }

    public void setPrePlayTime(long prePlayTime) {
        this.prePlayTime = prePlayTime;
    }

    public void setLogX(int logX) {
        this.logX = logX;
    }

    public void setLogY(int logY) {
        this.logY = logY;
    }

    public void setLogWidth(int logWidth) {
        this.logWidth = logWidth;
    }

    public void setLogHeight(int logHeight) {
        this.logHeight = logHeight;
    }

    public void setmIsLogShow(boolean isLogShow) {
        this.isLogShow = isLogShow;
    }

    public void setEncryptionVideo(boolean isEncryptionVideo) {
        this.isEncryptionVideo = isEncryptionVideo;
    }

    public void setLocalVideo(boolean isLocalVideo) {
        this.isLocalVideo = isLocalVideo;
    }

    public void setPictureList(Object pictureList) {
        this.pictureList = pictureList;
    }

    public void setJceResponse(TVK_GetInfoResponse jceResponse) {
        this.jceResponse = jceResponse;
    }

    /**
     * The CDN servers the file is served from, in the answer's order: the first makes the play
     * url, the others the backup urls.
     */
    public List<ReferUrl> getUrlList() {
        return urlList;
    }

    public void addReferUrlItem(int index, ReferUrl url) {
        urlList.add(Math.min(index, urlList.size()), url);
    }

    public void addVideoDownloadHostItem(int index, String host) {
        videoDownloadHosts.add(Math.min(index, videoDownloadHosts.size()), host);
    }

    /**
     * The first CDN server (the base the file name is appended to), "" with none.
     */
    public String getFirstCdnServer() {
        return urlList.isEmpty() ? "" : urlList.get(0).getUrl();
    }

    /**
     * The first CDN server with its HLS playlist path.
     */
    public String getFirstCdnHlsPlayUrl() {
        if (urlList.isEmpty()) {
            return "";
        }
        ReferUrl first = urlList.get(0);
        return first.getHlsNode() == null ? first.getUrl() : first.getUrl() + first.getHlsNode().getPt();
    }

    public List<Section> getSectionList() {
        return sectionList;
    }

    public void addSectionItem(Section section) {
        sectionList.add(section);
    }

    public void addLogo(TVKLogo logo) {
        logoList.add(logo);
    }

    /**
     * One clip of a video served in clips: its duration (seconds), size and file name.
     */
    public static class Section {
        private double duration;
        private int size;
        private String indexName;
        private String vbkeyId;

        public double getDuration() {
            return duration;
        }

        public void setDuration(double duration) {
            this.duration = duration;
        }

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public void setIndexName(String indexName) {
            this.indexName = indexName;
        }

        public void setVbkeyId(String vbkeyId) {
            this.vbkeyId = vbkeyId;
        }
    }

    /**
     * One CDN server of the answer's url list.
     */
    public static class ReferUrl {
        private String url;
        private int dt;
        private int vt;
        private int dtc;
        private String path;
        private String spip;
        private int spPort;
        private HlsNode hlsNode;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setDt(int dt) {
            this.dt = dt;
        }

        public void setVt(int vt) {
            this.vt = vt;
        }

        public void setDtc(int dtc) {
            this.dtc = dtc;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setSpip(String spip) {
            this.spip = spip;
        }

        public void setSpPort(int spPort) {
            this.spPort = spPort;
        }

        public HlsNode getHlsNode() {
            return hlsNode;
        }

        public void setHlsNode(HlsNode hlsNode) {
            this.hlsNode = hlsNode;
        }
    }

    /**
     * The HLS part of a CDN server: its playlist path (pt) and key (hk).
     */
    public static class HlsNode {
        private String pt;
        private int st;
        private String hk;
        private String stype;

        public String getPt() {
            return pt;
        }

        public void setPt(String pt) {
            this.pt = pt;
        }

        public void setSt(int st) {
            this.st = st;
        }

        public String getHk() {
            return hk;
        }

        public void setHk(String hk) {
            this.hk = hk;
        }

        public void setStype(String stype) {
            this.stype = stype;
        }
    }
}
