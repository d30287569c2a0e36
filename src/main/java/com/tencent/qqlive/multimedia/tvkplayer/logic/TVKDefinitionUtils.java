package com.tencent.qqlive.multimedia.tvkplayer.logic;

/**
 * Show names of the play info's definitions (short names such as "hd").
 */
public class TVKDefinitionUtils {

    /**
     * The show name of a short definition name; an unknown one shows as itself.
     */
    public static String getDefShowName(String defn) {
        if ("msd".equalsIgnoreCase(defn)) {
            return "流畅";
        } else if ("sd".equalsIgnoreCase(defn)) {
            return "标清";
        } else if ("hd".equalsIgnoreCase(defn) || "mp4".equalsIgnoreCase(defn)) {
            return "高清";
        } else if ("shd".equalsIgnoreCase(defn)) {
            return "超清";
        } else if ("fhd".equalsIgnoreCase(defn)) {
            return "蓝光";
        }
        return defn == null ? "" : defn;
    }
}
