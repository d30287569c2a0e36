/*
 * Chooses a fallback after a playback failure: either the next player type from a caller-owned
 * queue or a lower video definition. The player methods pop the head of that queue, consuming it.
 * The definition methods rank names by a fixed high-to-low list and act only when
 * is_allow_decreases_definition is on and logicPlayerType is 1 or 2; switchDefinition weighs
 * download speed against each definition's size per preview second, while switchNextDefinition
 * steps one rank down. Both definition methods swallow exceptions and return null.
 */
package com.tencent.qqlive.multimedia.mediaplayer.logic;

import android.os.Message;

import com.tencent.qqlive.multimedia.common.config.MediaPlayerConfig;
import com.tencent.qqlive.multimedia.common.utils.QLogUtil;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_NetVideoInfo.DefnInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PlayRetry {
    private static final String TAG = "MediaPlayerMgr[PlayRetry.java]";

    private PlayRetry() {

    }

    /**
     * 换核
     */
    public static int switchPlayerType(ArrayList<Integer> playerlist, Message msg) {
        // Returns and removes the head of playerlist unless msg.what is one of the six listed
        // codes, in which case the list is untouched and -1 is returned; a null or empty list also
        // gives -1.
        int descid = -1;
        if (playerlist != null && playerlist.size() > 0) {
            if (msg.what == 113014 ||
                    msg.what == 113009 ||
                    msg.what == 114160 ||
                    msg.what == 114142 ||
                    msg.what == 114141 ||
                    msg.what == 114111) {
                QLogUtil.i(TAG, "PlayRetry, switchPlayer failed. msg type:" + msg.what);
            } else {
                descid = playerlist.get(0);
                playerlist.remove(0);
                QLogUtil.i(TAG, "PlayRetry, switchPlayer success. playerDescId:" + descid);
            }
        } else {
            QLogUtil.i(TAG, "PlayRetry, switchPlayer fail. playlist:" + playerlist);
        }

        return descid;
    }

    /**
     * Same as switchPlayerType without the message filter: pops the head, or returns -1 for a null
     * or empty list.
     */
    public static int switchNextPlayer(ArrayList<Integer> playerlist) {
        int descid = -1;
        if (playerlist != null && playerlist.size() > 0) {
            descid = playerlist.get(0);
            playerlist.remove(0);
            QLogUtil.i(TAG, "PlayRetry, switch next Player success. playerDescId:" + descid);
        } else {
            QLogUtil.i(TAG, "PlayRetry, switch Next Player fail. playlist:" + playerlist);
        }

        return descid;
    }

    /**
     * 获取最佳清晰度
     */
    private static DefnInfo getBestDefinition(int downloadSpeed, DefnInfo currInfo, ArrayList<DefnInfo> videoInfos,
                                              long previewTime) {
        QLogUtil.i(TAG, "PlayRetry, switchDef getBestDefinition, downloadSpeed:" + downloadSpeed
                + ", previewTime:" + previewTime);

        if (videoInfos.size() <= 0) {
            return null;
        }

        // Builds its own list from clone() of each entry, so the sorting and removals below leave
        // the order of the caller's list intact.
        List<DefnInfo> lstVideoInfo = new ArrayList<>();
        for (int v = 0; v < videoInfos.size(); ++v) {
            DefnInfo videoInfo = (DefnInfo) videoInfos.get(v).clone();
            lstVideoInfo.add(videoInfo);
        }

        // currInfo must be found in videoInfos by indexOf; otherwise get(-1) throws, which
        // switchDefinition turns into null.
        DefnInfo currDefInfo = lstVideoInfo.get(videoInfos.indexOf(currInfo));
        // 清晰度从高到低
        final String[] DEFINITION = {
                "dolby",
                "uhd", "fhd", "shd", "hd", "sd", "msd"
        };

        final List<String> DEFINITIONLIST = Arrays.asList(DEFINITION);
        // Names missing from DEFINITION rank -1 and so sort ahead of dolby.
        Collections.sort(lstVideoInfo, new Comparator<DefnInfo>() {
            @Override
            public int compare(DefnInfo arg0, DefnInfo arg1) {
                return DEFINITIONLIST.indexOf(arg0.getmDefn()) - DEFINITIONLIST.indexOf(arg1.getmDefn());
            }
        });

        int currDefinitionIndex = lstVideoInfo.indexOf(currDefInfo);
        // No lower definition exists when the current one is last.
        if (currDefinitionIndex < 0 || currDefinitionIndex >= lstVideoInfo.size() - 1) {
            return null;
        }
        int index = -1;
        // Without a preview time there is no rate to compare, so the next lower definition is
        // taken.
        if (previewTime <= 0) {
            return lstVideoInfo.get(currDefinitionIndex + 1);
        } else {
            // Drops both dolby and uhd, so the index now points at the entry that followed uhd
            // rather than at the current one.
            if (lstVideoInfo.get(currDefinitionIndex).getmDefn().equalsIgnoreCase("dolby")
                    && lstVideoInfo.get(currDefinitionIndex + 1).getmDefn().equalsIgnoreCase("uhd")) {
                lstVideoInfo.remove(currDefinitionIndex);
                lstVideoInfo.remove(currDefinitionIndex);
            }
            // Rates are fileSize / previewTime / 1024, compared with two thirds of downloadSpeed.
            // If the entry at the current index fits, step one down; else if the lowest fits, take
            // the first lower entry that fits; else take the lowest. With downloadSpeed 900
            // (mindist 600), current shd at 1000, hd 700, sd 500 and msd 200, the scan stops at
            // sd.
            int mindist = downloadSpeed * 2 / 3;
            if (mindist >= lstVideoInfo.get(currDefinitionIndex).getFileSize() / previewTime / 1024) {
                index = currDefinitionIndex + 1;
            } else if (mindist > lstVideoInfo.get(lstVideoInfo.size() - 1).getFileSize() / previewTime / 1024) {
                for (int i = currDefinitionIndex + 1; i < lstVideoInfo.size(); i++) {
                    if (mindist >= lstVideoInfo.get(i).getFileSize() / previewTime / 1024) {
                        index = i;
                        break;
                    }
                }
                if (index == -1) {
                    // 不可能发生
                    QLogUtil.i(TAG, "PlayRetry, switchDef getBestDefinition impossible fail, index:" + index);
                    return null;
                }
            } else {
                index = lstVideoInfo.size() - 1;
            }

            // The one-step-down index equals the list size when the entry at the current index is
            // the last one, as can happen after the dolby/uhd removal.
            if (index < 0 || index >= lstVideoInfo.size()) {
                QLogUtil.i(TAG, "PlayRetry, switchDef getBestDefinition fail. index:" + index);
                return null;
            }

            // A drop from shd, fhd or uhd to sd or msd is capped at hd when an hd entry exists; in
            // the example above sd becomes hd.
            if ((lstVideoInfo.get(currDefinitionIndex).getmDefn().equalsIgnoreCase("shd")
                    || lstVideoInfo.get(currDefinitionIndex).getmDefn().equalsIgnoreCase("fhd")
                    || lstVideoInfo.get(currDefinitionIndex).getmDefn().equalsIgnoreCase("uhd"))
                    && (lstVideoInfo.get(index).getmDefn().equalsIgnoreCase("sd")
                    || lstVideoInfo.get(index).getmDefn().equalsIgnoreCase("msd"))) {
                int hdIndex = 0;
                for (hdIndex = 0; hdIndex < lstVideoInfo.size(); hdIndex++) {
                    if (lstVideoInfo.get(hdIndex).getmDefn().equalsIgnoreCase("hd")) {
                        break;
                    }
                }
                if (hdIndex < lstVideoInfo.size()) {
                    QLogUtil.i(TAG, "PlayRetry, at most switch to hd, index:" + index);
                    index = hdIndex;
                }
            }
        }
        QLogUtil.i(TAG, "PlayRetry, switchDef getBestDefinition succ. index:" + index);
        // Removes and returns the chosen entry of the working list.
        return lstVideoInfo.remove(index);
    }

    /**
     * 获取要切换的清晰度
     */
    public static String switchDefinition(int downloadSpeed, DefnInfo currInfo, ArrayList<DefnInfo> videoInfos,
                                          int logicPlayerType, long previewTime) {
        // Any exception from getBestDefinition, such as a currInfo absent from videoInfos, ends in
        // null like every other failure.
        if (MediaPlayerConfig.PlayerConfig.is_allow_decreases_definition.getValue() && (logicPlayerType == 2 || logicPlayerType == 1)) {
            DefnInfo bestInfo = null;
            try {
                bestInfo = getBestDefinition(downloadSpeed, currInfo, videoInfos, previewTime);
            } catch (Exception e) {
            }
            if (bestInfo != null) {
                QLogUtil.e(TAG, "PlayRetry, switchDefinition succ. def:" + bestInfo.getmDefn());
                return bestInfo.getmDefn();
            }
        }
        QLogUtil.e(TAG, "PlayRetry, switchDefinition fail.");
        return null;
    }

    public static String switchNextDefinition(DefnInfo currInfo, ArrayList<DefnInfo> videoInfos,
                                              int logicPlayerType) {

        if (MediaPlayerConfig.PlayerConfig.is_allow_decreases_definition.getValue() && (logicPlayerType == 2 || logicPlayerType == 1)) {
            try {
                // Works on a sorted list of names only; the caller's list is not reordered.
                ArrayList<String> vidoeInfosList = new ArrayList<>();
                for (int v = 0; v < videoInfos.size(); ++v) {
                    vidoeInfosList.add(videoInfos.get(v).getmDefn());
                }

                // 清晰度从高到低
                final String[] DEFINITION = {
                        "dolby",
                        "uhd", "fhd", "shd", "hd", "sd", "msd"
                };

                final List<String> DEFINITIONLIST = Arrays.asList(DEFINITION);
                Collections.sort(vidoeInfosList, new Comparator<String>() {
                    @Override
                    public int compare(String arg0, String arg1) {
                        return DEFINITIONLIST.indexOf(arg0) - DEFINITIONLIST.indexOf(arg1);
                    }
                });

                // This lookup is case-sensitive, while the dolby/uhd checks below ignore case.
                int currDefinitionIndex = vidoeInfosList.indexOf(currInfo.getmDefn());
                if (currDefinitionIndex < 0 || currDefinitionIndex >= vidoeInfosList.size() - 1) {
                    return null;
                }
                // Skips the next name when it is uhd after dolby or dolby after uhd: with dolby,
                // uhd, fhd, hd and current dolby, the answer is fhd.
                if (currInfo.getmDefn().equalsIgnoreCase("uhd") && vidoeInfosList.get(currDefinitionIndex + 1).equalsIgnoreCase("dolby")
                        || currInfo.getmDefn().equalsIgnoreCase("dolby") && vidoeInfosList.get(currDefinitionIndex + 1).equalsIgnoreCase("uhd")) {
                    QLogUtil.i(TAG, "PlayRetry, switchNextDefinition， uhd&dolby");
                    currDefinitionIndex++;
                }

                // Rechecked because the skip can land on the last entry, as with only dolby and
                // uhd.
                if (currDefinitionIndex >= vidoeInfosList.size() - 1) {
                    return null;
                }

                QLogUtil.i(TAG, "PlayRetry, switchNextDefinition succ. currnet definition:" + currInfo.getmDefn() + ", next definition:" + vidoeInfosList.get(currDefinitionIndex + 1));
                return vidoeInfosList.get(currDefinitionIndex + 1);
            } catch (Exception e) {
            }
        }
        QLogUtil.e(TAG, "PlayRetry, switchNextDefinition fail.");
        return null;
    }
}
