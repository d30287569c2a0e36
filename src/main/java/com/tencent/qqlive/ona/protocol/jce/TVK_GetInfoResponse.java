package com.tencent.qqlive.ona.protocol.jce;

import java.util.ArrayList;

/**
 * The play-info service's answer in its JCE form, with the fields the player's parser
 * (TVKVinfoJceParser, TVKGetVideoInfoWrapper) reads: the result (b.a, 0 on success), the video,
 * its definitions, clip urls, watermarks, subtitles, pictures and the client's address.
 */
public class TVK_GetInfoResponse {
    public Result b = new Result();
    public VideoInfo videoInfo = new VideoInfo();
    public ClientInfo clientInfo;
    public ArrayList<TVK_FormatNode> formatList;
    public ArrayList<TVK_URLNode> urlList;
    public ArrayList<WatermarkNode> watermarkList;
    public ArrayList<SubtitleNode> subtitleList;
    public ArrayList<String> pictureList;

    public static class Result {
        public int a;
    }

    public static class VideoInfo {
        public String vid;
        public String title;
        public int iFlag;
        public String actionUrl;
        public int containerType;
        public int clipNum;
        public int headPos;
        public int tailPos;
        public int previewTime;
        public int limit;
        public int mediaState;
        public int status;
        public String drmToken;
        public String link;
        public float duration;
    }

    public static class ClientInfo {
        public String userIp;
    }

    public static class WatermarkNode {
        public int x;
        public int y;
        public int width;
        public int height;
        public int alpha;
        public String md5;
        public String url;
    }

    public static class SubtitleNode {
        public String name;
        public String keyId;
    }
}
