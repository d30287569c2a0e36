package com.tencent.qqlive.multimedia.tvkplayer.api;

import java.util.HashMap;
import java.util.Map;

/**
 * What to play: the video's id and play type, with the settings, report values and extra request
 * parameters that go with it.
 */
public class TVKPlayerVideoInfo {

    private int playType;
    private String vid = "";
    private String pid = "";
    private String cid = "";
    private final Map<String, String> configMap = new HashMap<>();
    private final Map<String, String> reportInfoMap = new HashMap<>();
    private final Map<String, String> extraRequestParamsMap = new HashMap<>();
    private final Map<Integer, Integer> videoEditParametersMap = new HashMap<>();

    public TVKPlayerVideoInfo() {
    }

    public TVKPlayerVideoInfo(int playType, String vid, String cid) {
        this.playType = playType;
        this.vid = vid;
        this.cid = cid;
    }

    public int getPlayType() {
        return playType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void addConfigMap(String key, String value) {
        configMap.put(key, value);
    }

    public String getConfigMapValue(String key, String defaultValue) {
        String value = configMap.get(key);
        return value == null ? defaultValue : value;
    }

    public void addReportInfoMap(Map<String, String> map) {
        if (map != null) {
            reportInfoMap.putAll(map);
        }
    }

    public Map<String, String> getReportInfoMap() {
        return reportInfoMap;
    }

    public void addExtraRequestParamsMap(String key, String value) {
        extraRequestParamsMap.put(key, value);
    }

    public Map<String, String> getExtraRequestParamsMap() {
        return extraRequestParamsMap;
    }

    public Map<Integer, Integer> getVideoEditParametersMap() {
        return videoEditParametersMap;
    }
}
