/*
 * Describes playback quality levels as shared constants, each with a numeric code, the definition
 * names it matches, index numbers and display strings. applyDefinitions walks the player SDK's
 * definition list and clones every constant whose name matches. It keeps non-VIP clones with
 * distinct codes as the playlist. It then picks the current definition from the SDK's current one,
 * falling back to an MSD clone. Equality and hashCode depend only on code, so clones of one
 * constant count as equal whatever their names, sizes or flags.
 */
package com.tencent.firevideo.modules.player.constants;

import android.text.TextUtils;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.StringUtils2;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKNetVideoInfo;

import java.util.ArrayList;
import java.util.List;

public class VideoDefinition implements Cloneable {
    /**
     * 蓝光
     */
    public static final VideoDefinition FHD = new VideoDefinition(5, new
            String[]{"fhd"}, new int[]{4}, StringUtils2.getResString(R.string.cr), StringUtils2.getResString(R.string.cq), "bd");
    /**
     * 超清
     */
    public static final VideoDefinition SHD = new VideoDefinition(4, new
            String[]{"shd"}, new int[]{3}, StringUtils2.getResString(R.string.d0), StringUtils2.getResString(R.string.cz), "shd");
    /**
     * 高清
     */
    public static final VideoDefinition HD = new VideoDefinition(3, new
            String[]{"mp4", "hd"}, new int[]{2, 5}, StringUtils2.getResString(R.string.cu), StringUtils2.getResString(R.string.ct), "hd");
    /**
     * 标清
     */
    public static final VideoDefinition SD = new VideoDefinition(2, new
            String[]{"sd"}, new int[]{1}, StringUtils2.getResString(R.string.cy), StringUtils2.getResString(R.string.cx), "sd");
    /**
     * 极速
     */
    public static final VideoDefinition MSD = new VideoDefinition(1, new
            String[]{"msd"}, new int[]{0}, StringUtils2.getResString(R.string.cw), StringUtils2.getResString(R.string.cv), "msd");

    /**
     * DOLBY uses the same string resource for both its short and long names.
     */
    public static final VideoDefinition DOLBY = new VideoDefinition(6, new
            String[]{"dolby"}, new int[]{8}, StringUtils2.getResString(R.string.cs), StringUtils2.getResString(R.string.cs), "dolby");

    /**
     * 自适应
     */
    public static final VideoDefinition AUTO = new VideoDefinition(-1, new
            String[]{""}, new int[]{7}, "", "", "auto");

    /**
     * Returns the ALL array itself, not a copy.
     */
    public static VideoDefinition[] getAll() {
        return ALL;
    }

    /**
     * Declared after the constants, so static initialization has already created each entry.
     * applyDefinitions searches the entries in this order, from MSD up to DOLBY and then AUTO with
     * code -1.
     */
    public static final VideoDefinition[] ALL = new VideoDefinition[]{
            MSD,
            SD,
            HD,
            SHD,
            FHD,
            DOLBY,
            AUTO
    };

    /**
     * 清晰度标示
     */
    private final int code;
    /**
     * 匹配的定义名称列表
     */
    private final String[] names;

    /**
     * One entry per name in each constant, for example two for HD; in this class it is only
     * printed by toString.
     */
    private final int[] namesIndex;

    /**
     * 匹配的定义名称
     */
    private String matchedName;
    private String sName;
    private String lName;
    // 清晰度类型
    private String type;
    private long fileSize;
    /**
     * Filled by applyDefinitions from the SDK's video codec value.
     */
    private int rank;

    private boolean vip;

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public String getSName() {
        return sName;
    }

    public String getMatchedName() {
        // 有可能出现该变量为null的情况
        return null == matchedName ? "" : matchedName;
    }

    /**
     * title becomes the short name and itl the type string; the arrays are kept by reference.
     */
    public VideoDefinition(int code, String[] defn, int[] defnIndex, String title, String lName, String
            itl) {
        this.code = code;
        this.names = defn;
        this.namesIndex = defnIndex;
        this.sName = title;
        this.lName = lName;
        this.type = itl;
    }

    public String getLName() {
        return lName;
    }

    public void setLName(String lName) {
        this.lName = lName;
    }


    public void setSName(String sName) {
        this.sName = sName;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setMatchedName(String matchedName) {
        this.matchedName = matchedName;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getType() {
        return type;
    }

    /**
     * Clones the definition and sets its matched name to lName, then its file size. The short name
     * is replaced only when sName is non-empty; otherwise the constant's own short name stays.
     * Returns null if cloning fails.
     */
    public static VideoDefinition cloneWithSize(VideoDefinition definition, String sName, String lName, long
            fileSize) {
        VideoDefinition ret = cloneWithMatchedName(definition, lName);
        if (ret != null) {
            ret.setFileSize(fileSize);
            if (!TextUtils.isEmpty(sName)) {
                ret.setSName(sName);
            }
        }
        return ret;
    }

    public static VideoDefinition cloneWithMatchedName(VideoDefinition definition, String matchedName) {
        VideoDefinition ret = null;
        try {
            // Object.clone is shallow, so the names and namesIndex arrays are shared with the
            // source constant.
            ret = (VideoDefinition) definition.clone();
            ret.setMatchedName(matchedName);
        } catch (CloneNotSupportedException e) {
            // On failure the stack trace is printed and null is returned.
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Same cloning as above, and it also sets the long name, VIP flag, file size and rank on the
     * copy.
     */
    public static VideoDefinition cloneWithInfo(VideoDefinition definition, String matchedName, String lName,
                                                boolean vip, long fileSize,
                                                int rank) {
        VideoDefinition ret = null;
        try {
            ret = (VideoDefinition) definition.clone();
            ret.setMatchedName(matchedName);
            ret.setLName(lName);
            ret.setVip(vip);
            ret.setFileSize(fileSize);
            ret.setRank(rank);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Hash comes from code alone, matching equals; for example, code 3 gives 31 * 1 + 3 = 34.
        result = prime * result + code;
        return result;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        VideoDefinition other = (VideoDefinition) obj;
        // Only code is compared, so HD clones matched through "mp4" and through "hd" are equal.
        if (code != other.code) {
            return false;
        }
        return true;
    }

    public static void applyDefinitions(TVKNetVideoInfo info, IFirePlayerInfo player) {
        if (player == null || info == null) {
            return;
        }
        List<TVKNetVideoInfo.DefnInfo> definitions = info.getDefinitionList();
        List<VideoDefinition> supportedDefinitions = new ArrayList<>();
        if (definitions != null && definitions.size() > 0) {
            for (int i = 0, size = definitions.size(); i < size; i++) {
                TVKNetVideoInfo.DefnInfo definition = definitions.get(i);
                for (VideoDefinition type : VideoDefinition.getAll()) {
                    for (String name : type.names) {
                        // Exact, case-sensitive match against the SDK's definition name.
                        if (!name.equals(definition.getDefn())) {
                            continue;
                        }

                        String lName = definition.getDefnName();
                        // The SDK flag counts as VIP only when it equals 1.
                        VideoDefinition videoDefinition = cloneWithInfo(type, name, lName, definition.isVip() ==
                                        1 ? true : false,
                                definition.getFileSize(), definition.getVideoCodec());
                        // Drops VIP clones, and drops any clone whose code is already in the list,
                        // so the first match per code wins. For example, if the SDK lists both
                        // "mp4" and "hd", only the first one to reach this check is kept.
                        if (!supportedDefinitions.contains(videoDefinition) && !videoDefinition.isVip()) {
                            supportedDefinitions.add(videoDefinition);
                        }
                    }
                }
            }
        }
        // The SDK's current definition must be non-null, because it is read without a check.
        TVKNetVideoInfo.DefnInfo definition = info.getCurDefinition();
        for (VideoDefinition type : VideoDefinition.getAll()) {
            for (String name : type.names) {
                if (!name.equals(definition.getDefn())) {
                    continue;
                }
                // 短名称取自fullText中第一个分号之前的部分
                String sName = "";
                if (!TextUtils.isEmpty(definition.getFullText())) {
                    int index = definition.getFullText().indexOf(";");
                    // Requiring index > 0 means that text starting with a semicolon, or text with
                    // no semicolon, leaves sName empty, and the constant keeps its own short name.
                    // For example, "1080P;x" gives "1080P".
                    if (index > 0) {
                        sName = definition.getFullText().substring(0, index);
                    }
                }
                // Here the matched name is the constant's definition name, not the SDK display
                // name.
                VideoDefinition defn = cloneWithSize(type, sName, name, definition.getFileSize());
                // Set only when that code is also in the supported list, so a current definition
                // that is VIP, or otherwise missing from the list, is not applied here.
                if (supportedDefinitions.contains(defn)) {
                    if (defn != null) {
                        player.setCurrentDefinition(defn);
                        LogUtils.logInfoFormat("Definition", "setCurrentDefinition=" + defn.toString(), new Object[0]);
                    }
                }
            }
        }

        // 没有匹配到当前清晰度时回退到MSD
        if (player.getCurrentDefinition() == null) {
            // This checks whatever the player already holds, so a definition set before this call
            // also skips the fallback. The fallback is an MSD clone with its own short name,
            // matched name "msd" and size 0.
            VideoDefinition defn = cloneWithSize(MSD, MSD.getSName(), MSD.names[0], 0);
            player.setCurrentDefinition(defn);
            LogUtils.logInfoFormat("Definition", "setCurrentDefinition=" + defn.toString(), new Object[0]);
        }

        // The playlist is set even when it is empty.
        player.setPlaylist(supportedDefinitions);
    }

    @Override
    public String toString() {
        // Arrays print as type-and-hash strings rather than their contents, because arrays inherit
        // Object.toString.
        return super.toString() + "{" + "sName:" + sName + ", " + "isVip:" + vip + ", " + "value:" + code + ", " +
                "names:" + names + ", " + "namesIndex:" + namesIndex + ", " + "matchedName:" + matchedName + ", " +
                "lName:" + lName + "}";
    }
}
