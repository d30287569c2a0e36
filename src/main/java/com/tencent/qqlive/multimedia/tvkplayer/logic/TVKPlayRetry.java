/*
 * Chooses fallback players and lower definitions when playback is retried. The player helpers pop
 * the next candidate ID off the head of the caller's list, so each call consumes one entry.
 * switchDefinition asks getBestDefinition for a lower definition sized to two thirds of the
 * download speed. switchNextDefinition simply steps one rank down. Both are gated by a config flag
 * and playerType 1 or 2, rank definitions in the same fixed order from dolby down to msd, and
 * return a definition name, or null when nothing lower exists or anything throws.
 */
package com.tencent.qqlive.multimedia.tvkplayer.logic;

import android.os.Message;

import com.tencent.qqlive.multimedia.tvkcommon.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLogUtil;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKNetVideoInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TVKPlayRetry
{
    private final static String TAG = "MediaPlayerMgr[" + TVKPlayRetry.class.getSimpleName() + ".java]";

    /**
     * Returns -1 and leaves the list untouched when it is null or empty, or when message.what is
     * one of the six listed codes; otherwise removes and returns the first entry.
     */
    public static int switchPlayerType(ArrayList<Integer> mPlayerList, Message message)
    {
        if (null == mPlayerList || mPlayerList.size() <= 0) {
            TVKLogUtil.i(TAG, "TVKPlayRetry, switchPlayer fail. playlist:" + mPlayerList);
            return -1;
        }

        if (message.what != 113014
                && message.what != 113009
                && message.what != 112160
                && message.what != 112142
                && message.what != 112141
                && message.what != 112111) {
            int Idx = mPlayerList.get(0);
            mPlayerList.remove(0);
            TVKLogUtil.i(TAG, "TVKPlayRetry, switchPlayer success. playerDescId:" + Idx);
            return Idx;
        } else {
            TVKLogUtil.i(TAG, "TVKPlayRetry, switchPlayer failed. msg type:" + message.what);
            return -1;
        }

    }

    /**
     * Like switchPlayerType, but pops the head entry whatever caused the retry; -1 means the list
     * was null or empty.
     */
    public static int switchNextPlayer(ArrayList<Integer> mPlayerList)
    {
        int Idx = -1;
        if (null == mPlayerList || mPlayerList.size() <= 0) {
            TVKLogUtil.i(TAG, "TVKPlayRetry, switch Next Player fail. playlist:" + mPlayerList);
            return -1;
        }

        Idx = mPlayerList.get(0);
        mPlayerList.remove(0);
        TVKLogUtil.i(TAG, "TVKPlayRetry, switch next Player success. playerDescId:" + Idx);
        return Idx;
    }

    /**
     * Works on a new list of clone() results, so sorting and removal leave defnInfoList's order
     * and size unchanged. mCurDefInfo is found by its index in the original list; if absent,
     * get(-1) throws, which switchDefinition turns into null. Returns null when the current
     * definition is not found or is already the lowest rank.
     */
    private static TVKNetVideoInfo.DefnInfo getBestDefinition(final int downloadSpeed, TVKNetVideoInfo.DefnInfo mCurDefInfo, ArrayList<TVKNetVideoInfo.DefnInfo> defnInfoList,
            long previewtime)
    {
        // 判断带宽是否够大
        TVKLogUtil.i(TAG, "TVKPlayRetry, switchDef getBestDefinition, downloadSpeed:" + downloadSpeed + ", previewTime:" + previewtime);

        if (defnInfoList.size() <= 0) {
            return null;
        }

        List<TVKNetVideoInfo.DefnInfo> definitionList = new ArrayList<>();
        for (int i=0; i<defnInfoList.size(); i++) {
            definitionList.add((TVKNetVideoInfo.DefnInfo)defnInfoList.get(i).clone());
        }
        TVKNetVideoInfo.DefnInfo mCurDefInfo2 = definitionList.get(defnInfoList.indexOf(mCurDefInfo));

        // 按照一定的顺序规则，降序排列
        Collections.sort(definitionList, new Comparator<TVKNetVideoInfo.DefnInfo>() {
            // The sort key is a name's position here, best first; a name not in this list gets -1
            // and sorts ahead of dolby.
            private final List<String> mDefs = Arrays.asList("dolby", "uhd", "fhd", "shd", "hd", "sd", "msd");

            @Override
            public int compare(TVKNetVideoInfo.DefnInfo left, TVKNetVideoInfo.DefnInfo right)
            {
                return mDefs.indexOf(left.getDefn()) - mDefs.indexOf(right.getDefn());
            }
        });
        int index = definitionList.indexOf(mCurDefInfo2);

        if (index < 0 || index >= definitionList.size() - 1) {
            return null;
        }

        // detect the preview time
        if (previewtime <= 0) {
            // Without a preview time no bitrate can be estimated, so the next lower rank is taken
            // directly.
            return definitionList.get(index + 1);
        }
        // When dolby sits directly above uhd, dolby is removed, so uhd now occupies index and the
        // bandwidth checks below measure uhd and step down from it.
        if (!definitionList.get(index).getDefn().equalsIgnoreCase("dolby")) {
            // do nothing
        } else {
            if (definitionList.get(index + 1).getDefn().equalsIgnoreCase("uhd")) {
                // remove the higher degree dolby def.
                definitionList.remove(index);
            }
        }

        final int coder_radio = 2;
        final int coder_denominator = 3;
        final int expect_denominator = coder_radio;
        int switch_index = -1;
        // 按下载速度的2/3估算可用带宽
        if (downloadSpeed * expect_denominator / coder_denominator >= definitionList.get(index).getFileSize()
                / previewtime / 1024) {
            switch_index = index + 1;
        } else if (downloadSpeed * expect_denominator / coder_denominator > (definitionList.get(definitionList.size() - 1).getFileSize()
                / previewtime / 1024)) {
            // 需要从index+1一次寻找
            switch_index = -1;
            for (int idx = index + 1; idx < definitionList.size(); ++idx) {
                if (downloadSpeed * expect_denominator / coder_denominator >= definitionList.get(idx).getFileSize()
                        / previewtime / 1024) {
                    switch_index = idx;
                    break;
                }
            }
            if (-1 == switch_index) {
                TVKLogUtil.i(TAG, "TVKPlayRetry, switchDef getBestDefinition impossible fail, index:" + switch_index);
                return null;
            }
        } else {
            switch_index = definitionList.size() - 1;
        }

        // Also catches index + 1 running past the end after the dolby removal shortened the list.
        if (switch_index < 0 || switch_index >= definitionList.size()) {
            TVKLogUtil.i(TAG, "TVKPlayRetry, switchDef getBestDefinition fail. index:" + switch_index);
            return null;
        }

        // 从shd/fhd/uhd降到sd/msd时，最多降到hd
        if ((definitionList.get(index).getDefn().equalsIgnoreCase("shd")
                || definitionList.get(index).getDefn().equalsIgnoreCase("fhd")
                || definitionList.get(index).getDefn().equalsIgnoreCase("uhd"))
                && (definitionList.get(switch_index).getDefn().equalsIgnoreCase("sd")
                        || definitionList.get(switch_index).getDefn().equalsIgnoreCase("msd"))) {
            int hdIndex = 0;
            while (hdIndex < definitionList.size() && !definitionList.get(hdIndex).getDefn().equalsIgnoreCase("hd")) {
                ++hdIndex;
            }
            if (hdIndex < definitionList.size()) {
                TVKLogUtil.i(TAG, "TVKPlayRetry, at most switch to hd, index:" + switch_index);
                switch_index = hdIndex;
            }
        }
        TVKLogUtil.i(TAG, "TVKPlayRetry, switchDef getBestDefinition succ. index:" + switch_index);
        // The returned object is the clone() result from the working list, not the element held in
        // defnInfoList.
        return definitionList.remove(switch_index);
    }

    public static String switchDefinition(int downloadSpeed, TVKNetVideoInfo.DefnInfo mCurDefInfo,
            ArrayList<TVKNetVideoInfo.DefnInfo> defnInfoList, int playerType, long previewtime)
    {
        // Any exception thrown during the search below is caught and reported as null.
        if (!TVKMediaPlayerConfig.PlayerConfig.is_allow_decreases_definition.getValue() || !(playerType == 2 || playerType == 1)) {
            TVKLogUtil.e(TAG, "TVKPlayRetry, switchDefinition fail.");
            return null;
        }

        TVKNetVideoInfo.DefnInfo fallDef = null;

        try {
            fallDef = getBestDefinition(downloadSpeed, mCurDefInfo, defnInfoList, previewtime);
        } catch (Exception e) {
            fallDef = null;
        }

        if (null != fallDef) {
            TVKLogUtil.e(TAG, "TVKPlayRetry, switchDefinition succ. def:" + fallDef.getDefn());
            return fallDef.getDefn();
        }

        TVKLogUtil.e(TAG, "TVKPlayRetry, switchDefinition fail.");

        return null;
    }

    /**
     * Ranks plain names the way getBestDefinition does, but finds the current one by exact name;
     * null if it is missing or already lowest.
     */
    public static String switchNextDefinition(TVKNetVideoInfo.DefnInfo mCurDefInfo, ArrayList<TVKNetVideoInfo.DefnInfo> defnInfoList, int playerType)
    {
        if (!TVKMediaPlayerConfig.PlayerConfig.is_allow_decreases_definition.getValue() || !(playerType == 2 || playerType == 1)) {
            TVKLogUtil.e(TAG, "TVKPlayRetry, switchNextDefinition fail.");
            return null;
        }

        try {
            ArrayList<String> definitionList = new ArrayList<>();

            for (int i = 0; i < defnInfoList.size(); i++) {
                definitionList.add(defnInfoList.get(i).getDefn());
            }

            Collections.sort(definitionList, new Comparator<String>() {
                private final List<String> mDefs = Arrays.asList("dolby", "uhd", "fhd", "shd", "hd", "sd", "msd");

                @Override
                public int compare(String left, String right) {
                    return mDefs.indexOf(left) - mDefs.indexOf(right);
                }
            });

            int mCurrentIndex = definitionList.indexOf(mCurDefInfo.getDefn());
            if (mCurrentIndex < 0 || mCurrentIndex >= definitionList.size() - 1) {
                return null;
            }

            // uhd&dolby 判断
            if (mCurDefInfo.getDefn().equalsIgnoreCase("uhd") && definitionList.get(mCurrentIndex + 1).equalsIgnoreCase("dolby")
                || mCurDefInfo.getDefn().equalsIgnoreCase("dolby") && definitionList.get(mCurrentIndex + 1).equalsIgnoreCase("uhd")) {
                TVKLogUtil.i(TAG, "TVKPlayRetry, switchNextDefinition， uhd&dolby");
                mCurrentIndex++;

                if (mCurrentIndex >= definitionList.size() - 1) {
                    return null;
                }
            }

            TVKLogUtil.i(TAG, "TVKPlayRetry, switchNextDefinition succ. currnet definition:" + mCurDefInfo.getDefn() + ", next definition:" + definitionList.get(mCurrentIndex + 1));

            return definitionList.get(mCurrentIndex + 1);

        } catch (Exception e) {
        }

        // The empty catch above falls through to this failure log and the null return.
        TVKLogUtil.e(TAG, "TVKPlayRetry, switchNextDefinition fail.");

        return null;
    }

}
