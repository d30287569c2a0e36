package com.tencent.qqlive.downloadproxy.tvkhttpproxy.aidl;

/**
 * A play-info service's answer as a request got it: the video and definition it was asked for
 * and the answer's text (JSON or XML), which the player's info code parses.
 */
public class TVKCGIVideoInfo {
    private final String vid;
    private final String definition;
    private final String xml;

    public TVKCGIVideoInfo(String vid, String definition, String xml) {
        this.vid = vid;
        this.definition = definition;
        this.xml = xml;
    }

    public String getVid() {
        return vid;
    }

    public String getDefinition() {
        return definition;
    }

    public String getXml() {
        return xml;
    }
}
