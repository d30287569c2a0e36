/*
 * Turns the video-info callbacks of a download proxy into a TVKVideoInfo for one ITVKGetVideoVInfo
 * listener. It forwards the proxy's other playback callbacks and queries to that listener
 * unchanged, returning 0 or null when none is set. Video info arrives as a TVK_GetInfoResponse,
 * which onPlayInfoJceData fills through TVKVinfoJceParser; as a TVKCGIVideoInfo in
 * onPlayInfoSuccess; as a ready TVKVideoInfo; or as raw JSON or XML text, which the String
 * overload of onPlayInfoData parses. The is_use_p2p_parse_xml flag picks which of
 * onPlayInfoSuccess and onPlayInfoData handles the non-JCE shapes. For text, getNetVInfo parses,
 * the definition helpers normalize, a definition named by the proxy may become current, and
 * comprisePlayUrl and compriseBackPlayUrl build the main and backup URLs. Results go to
 * onPlayInfoDataPlayer and failures to onPlayInfoErrorPlayer with a numeric code.
 */
package com.tencent.qqlive.multimedia.tvkplayer.logic;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.qqlive.downloadproxy.tvkhttpproxy.aidl.TVKCGIVideoInfo;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.ITVKPlayListener;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.TVKPlayDataInfo;
import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.TVKCommParams;
import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.TVKVersion;
import com.tencent.qqlive.multimedia.tvkcommon.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLogUtil;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKUtils;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKVcSystemInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.cgilogic.TVKCGIUtil;
import com.tencent.qqlive.multimedia.tvkplayer.plugin.logo.TVKLogo;
import com.tencent.qqlive.multimedia.tvkplayer.vodcgi.TVKErrorInfo;
import com.tencent.qqlive.multimedia.tvkplayer.vodcgi.TVKVideoInfo;
import com.tencent.qqlive.ona.protocol.jce.TVK_GetInfoResponse;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Implements ITVKPlayListener as a pass-through: each method either converts video info or
 * delegates to mGetVideoInfoLis. The class holds no other instance state, so the listener set at
 * call time is the only thing that changes its behaviour.
 */
public class TVKGetVideoInfoWrapper implements ITVKPlayListener {
    private static final String TAG = "MediaPlayerMgr[TVKGetVideoInfoWrapper.java]";

    /**
     * The single receiver of every converted result and forwarded callback. It may be null, and
     * each use checks it first; with null, callbacks become no-ops and getters return 0 or null.
     */
    private ITVKGetVideoVInfo mGetVideoInfoLis;

    /**
     * Accepts null; a listener can be attached later through setIGetVideoVInfoListener.
     */
    public TVKGetVideoInfoWrapper(ITVKGetVideoVInfo listener) {
        mGetVideoInfoLis = listener;
    }

    /**
     * Replaces the receiver; callbacks that read the field afterwards use the new one, and passing
     * null silences all forwarding.
     */
    public void setIGetVideoVInfoListener(ITVKGetVideoVInfo listener) {
        mGetVideoInfoLis = listener;
    }

    /**
     * The current CDN URL notice is consumed here and not passed on to the listener.
     */
    @Override
    public void onCurrentPlayCDNURLCallBack(int playId, String url) {

    }

    /**
     * Forwards download progress unchanged; with no listener the values are dropped.
     */
    @Override
    public void onPlayProgress(long downSize, long totalSize) {
        if (mGetVideoInfoLis != null) {
            mGetVideoInfoLis.onPlayProgress(downSize, totalSize);
        }
    }

    /**
     * Handles CGI-converted video info, but only while is_use_p2p_parse_xml is on; when it is off
     * this callback returns at once and onPlayInfoData does the conversion instead. A null info is
     * reported with code 0 and a null payload, while a null or throwing conversion is reported
     * with 10007 and an empty string.
     */
    @Override
    public void onPlayInfoSuccess(int playId, TVKCGIVideoInfo info) {
        TVKLogUtil.i(TAG, "onPlayInfoSuccess playId ==" + playId);
       
        if (!TVKMediaPlayerConfig.PlayerConfig.is_use_p2p_parse_xml.getValue()) {
            return;
        }
        
        TVKLogUtil.i(TAG, "onPlayInfoSuccess use p2p parse xml");
        
        if (info == null) {
            if (mGetVideoInfoLis != null) {
                mGetVideoInfoLis.onPlayInfoErrorPlayer(playId, 0, null);
            }
            return;
        }

        try {
            // cgiVideoInfoToTVKVideoInfo may return null; that counts as a failure like an
            // exception, so onPlayInfoDataPlayer is never called with a null info from here.
            TVKVideoInfo netVInfo = TVKCGIUtil.cgiVideoInfoToTVKVideoInfo(info);
            if (netVInfo == null) {
                if (mGetVideoInfoLis != null) {
                    mGetVideoInfoLis.onPlayInfoErrorPlayer(playId, 10007, "");
                }
                return;
            }

            if (mGetVideoInfoLis != null) {
                mGetVideoInfoLis.onPlayInfoDataPlayer(playId, netVInfo);
            }

        } catch (Exception e) {
            // The try also covers onPlayInfoDataPlayer, so an exception thrown by the listener
            // while handling the data leads to a second, error callback for the same playId.
            TVKLogUtil.i(TAG, "isNeedRemove " + e.toString());
            TVKLogUtil.e(TAG, e);
            if (mGetVideoInfoLis != null) {
                mGetVideoInfoLis.onPlayInfoErrorPlayer(playId, 10007, "");
            }
        }

    }

    /**
     * Dispatches on the runtime type of obj. A TVK_GetInfoResponse is handled whatever the config
     * flag says; every other shape is handled only while is_use_p2p_parse_xml is off, the opposite
     * of the gate in onPlayInfoSuccess, so the two callbacks do not both deliver the same non-JCE
     * result.
     */
    @Override
    public void onPlayInfoData(int playId, Object obj, TVKPlayDataInfo playInfo) {
        TVKLogUtil.i(TAG, "onPlayInfoData playId ==" + playId);
        if (obj instanceof TVK_GetInfoResponse) {
            onPlayInfoJceData(playId, (TVK_GetInfoResponse) obj, playInfo);
        } else {
            
            // With the flag on, non-JCE data arriving here is dropped without any callback, since
            // onPlayInfoSuccess is the converting path under that setting.
            if (TVKMediaPlayerConfig.PlayerConfig.is_use_p2p_parse_xml.getValue()) {
                return;
            }
            
            TVKLogUtil.i(TAG, "onPlayInfoData use us parse xml");
            
            // Null data and any unrecognised type both report 10006 with an empty string, unlike
            // the 10007 used for failed conversions.
            if (obj == null) {
                if (mGetVideoInfoLis != null) {
                    mGetVideoInfoLis.onPlayInfoErrorPlayer(playId, 10006, "");
                }
                return;
            } else if (obj instanceof TVKVideoInfo) {
                TVKVideoInfo netVInfo = (TVKVideoInfo) obj;
                if (mGetVideoInfoLis != null) {
                    mGetVideoInfoLis.onPlayInfoDataPlayer(playId, netVInfo);
                }
            } else if (obj instanceof String) {
                String jsonStr = (String) obj;
                // Java picks the private onPlayInfoData(int, String, TVKPlayDataInfo) here because
                // jsonStr's static type is String, so this enters the text parser rather than
                // recursing into the public method.
                onPlayInfoData(playId, jsonStr, playInfo);
            } else {
                if (mGetVideoInfoLis != null) {
                    mGetVideoInfoLis.onPlayInfoErrorPlayer(playId, 10006, "");
                }
            }
        }
    }

    /**
     * Wraps the raw error code and payload in a TVKErrorInfo and reports it with 10007.
     * onPlayInfoJceData also calls this for one JCE status, so the listener sees that case in the
     * same wrapped form as proxy errors.
     */
    @Override
    public void onPlayInfoError(int playId, String errorCode, Object vinfoJce) {  
        TVKLogUtil.i(TAG, "playId ==" + playId + "::errorCode = " + errorCode + "vinfo=" + vinfoJce);
        
        TVKErrorInfo errorInfo = new TVKErrorInfo();
        errorInfo.errCode = errorCode;
        errorInfo.info = vinfoJce;

        if (mGetVideoInfoLis != null) {
            mGetVideoInfoLis.onPlayInfoErrorPlayer(playId, 10007, errorInfo);
        }
    }

    /**
     * Each query below returns the listener's value, or 0 when no listener is attached, so the
     * proxy always gets a number.
     */
    @Override
    public long getPlayerBufferLength() {
        long count = 0;
        if (mGetVideoInfoLis != null) {
            count = mGetVideoInfoLis.getPlayerBufferLength();
        }
        return count;
    }

    @Override
    public long getCurrentPosition() {
        long count = 0;
        if (mGetVideoInfoLis != null) {
            count = mGetVideoInfoLis.getCurrentPosition();
        }
        return count;
    }

    @Override
    public int getCurrentPlayClipNo() {
        if (mGetVideoInfoLis != null) {
            return mGetVideoInfoLis.getCurrentPlayClipNo();
        }
        return 0;
    }

    @Override
    public long getAdvRemainTime() {
        long remainTime = 0;
        if (mGetVideoInfoLis != null) {
            remainTime = mGetVideoInfoLis.getAdvRemainTime();
        }
        return remainTime;
    }

    /**
     * The download and connection events below are relayed with the same arguments; nothing about
     * them is recorded here.
     */
    @Override
    public void onCurrentPlayClipDownLoadFinish(int playId, int downloadId) {
        if (mGetVideoInfoLis != null) {
            mGetVideoInfoLis.onCurrentPlayClipDownLoadFinish(playId, downloadId);
        }
    }

    @Override
    public void onCurrentPlayClipConnectFailed(int playId) {
        if (mGetVideoInfoLis != null) {
            mGetVideoInfoLis.onCurrentPlayClipConnectFailed(playId);
        }
    }

    @Override
    public void onCurrentPlayClipConnectSuccess(int playId) {
        if (mGetVideoInfoLis != null) {
            mGetVideoInfoLis.onCurrentPlayClipConnectSuccess(playId);
        }
    }

    /**
     * The player error code and body pass through untouched; the code is not mapped to the 10006
     * or 10007 codes used for video-info failures.
     */
    @Override
    public void onPlayError(int playId, int player_errorcode, String body) {
        if (mGetVideoInfoLis != null) {
            mGetVideoInfoLis.onPlayError(playId, player_errorcode, body);
        }
    }

    @Override
    public void onCurrentVideoAllDownloadFinish(int playId) {
        if (mGetVideoInfoLis != null) {
            mGetVideoInfoLis.onCurrentVideoAllDownloadFinish(playId);
        }
    }

    @Override
    public void onLoopVideoStartPlay(String url) {
        if (mGetVideoInfoLis != null) {
            mGetVideoInfoLis.onLoopVideoStartPlay(url);
        }
    }

    @Override
    public void onLoopAdvStartPlay(String url) {
        if (mGetVideoInfoLis != null) {
            mGetVideoInfoLis.onLoopAdvStartPlay(url);
        }
    }

    @Override
    public void onPlayByUrlError(String errorCodes, String info) {
        if (mGetVideoInfoLis != null) {
            mGetVideoInfoLis.onPlayByUrlError(errorCodes, info);
        }
    }

    @Override
    public void onPlayRequestError(String url, int retcode) {
        if (mGetVideoInfoLis != null) {
            mGetVideoInfoLis.onPlayRequestError(url, retcode);
        }
    }

    /**
     * The listener's return value, possibly null, goes straight back to the proxy; null is also
     * returned when no listener is set.
     */
    @Override
    public Object onPlayCallback(int playId, Object arg1, Object arg2, Object arg3) {
        if (mGetVideoInfoLis != null) {
            return mGetVideoInfoLis.onPlayCallback(playId, arg1, arg2, arg3);
        }
        return null;
    }

    @Override
    public String getPlayInfo(int playId) {
        if (mGetVideoInfoLis != null) {
            return mGetVideoInfoLis.getPlayInfo(playId);
        }
        return null;
    }

    /**
     * Builds a TVKVideoInfo from a JCE response. Null responses and non-zero statuses are reported
     * as errors; otherwise four TVKVinfoJceParser steps fill the info, the proxy's format may
     * replace the current definition, the local flag is copied, and the info is delivered. Unlike
     * the text path, no play URLs are composed here.
     */
    private void onPlayInfoJceData(int playId, TVK_GetInfoResponse vinfoJce, TVKPlayDataInfo playDataInfo) {
        TVKLogUtil.i(TAG, "onPlayInfoJceData playId ==" + playId + "::getvinfo = " + vinfoJce);
        try {
            // Created before the null check, so on the null path this object is simply discarded.
            TVKVideoInfo netVInfo = new TVKVideoInfo();
            if (vinfoJce == null) {
                if (mGetVideoInfoLis != null) {
                    mGetVideoInfoLis.onPlayInfoErrorPlayer(playId, 10007, "");
                }

            } else {
                // A non-zero status is reported and the method returns, so no parsed info is
                // delivered for that playId.
                if (vinfoJce.b.a != 0) {
                    if (mGetVideoInfoLis != null) {
                        // Status 83 goes through onPlayInfoError with a fixed code string, so the
                        // listener gets a TVKErrorInfo wrapping the response; any other non-zero
                        // status passes the raw response as the payload. Both happen only when a
                        // listener is set.
                        if (vinfoJce.b.a == 83) {
                            onPlayInfoError(playId, "111;1300083", vinfoJce);
                        } else {
                            mGetVideoInfoLis.onPlayInfoErrorPlayer(playId, 10007, vinfoJce);
                        }

                    }
                    return;
                }

                // The response is stored first, then definitions, watermark, common fields and
                // URLs are filled in that order; the format override below reads the current
                // definition and the definition list, so it has to stay after these steps.
                netVInfo.setJceResponse(vinfoJce);
                TVKVinfoJceParser.dealJceDefn(netVInfo, vinfoJce);
                TVKVinfoJceParser.dealJceWaterMark(netVInfo, vinfoJce);
                TVKVinfoJceParser.dealJceCommon(netVInfo, vinfoJce);
                TVKVinfoJceParser.dealJceUrl(netVInfo, vinfoJce);

                // If the proxy reports a format that differs, ignoring case, from the current
                // definition, the first list entry with that name becomes current; if none
                // matches, the current one stays. Example: current hd, format SHD, list [sd, hd,
                // shd] makes shd current. Any Throwable in this block is swallowed, so the info is
                // still delivered with whatever was applied.
                if (playDataInfo != null) {

                    try {
                        if (playDataInfo != null && !TextUtils.isEmpty(playDataInfo.getFormat())
                                && netVInfo != null && netVInfo.getCurDefinition() != null
                                && !TextUtils.isEmpty(netVInfo.getCurDefinition().getDefn())
                                && !playDataInfo.getFormat().equalsIgnoreCase(netVInfo.getCurDefinition().getDefn())) {

                            for (int i = 0; i < netVInfo.getDefinitionList().size(); i++) {
                                TVKNetVideoInfo.DefnInfo d = netVInfo.getDefinitionList().get(i);
                                if (d.getDefn().equalsIgnoreCase(playDataInfo.getFormat())) {
                                    netVInfo.setCurDefinition(d);
                                    break;
                                }
                            }
                        }

                        if (netVInfo != null && playDataInfo != null) {
                            // Copies the proxy's local-video flag; this runs whether or not a
                            // format switch happened.
                            netVInfo.setLocalVideo(playDataInfo.isLocalVideo());
                        }
                    } catch (Throwable e) {
                    }

                }
                // Reached only with status 0, and the info is delivered even when the override
                // block above threw.
                if (mGetVideoInfoLis != null) {
                    mGetVideoInfoLis.onPlayInfoDataPlayer(playId, netVInfo);
                }
            }
        } catch (Exception e) {
            // Exceptions from the parser steps or from the listener's data callback end here and
            // are reported as 10007 with an empty payload.
            TVKLogUtil.i(TAG, "isNeedRemove " + e.toString());

            if (mGetVideoInfoLis != null) {
                mGetVideoInfoLis.onPlayInfoErrorPlayer(playId, 10007, "");
            }

        }
    }

    /**
     * Parses raw vinfo text, applies the same format override and local flag as the JCE path, then
     * composes the main and backup play URLs before delivery. A null text reports code 0 with a
     * null payload, the same as a null CGI info in onPlayInfoSuccess.
     */
    private void onPlayInfoData(int playId, String vinfoText, TVKPlayDataInfo playDataInfo) {
        TVKLogUtil.i(TAG, "onPlayInfoData playId ==" + playId + "::getvinfo = " + vinfoText);
        if (vinfoText == null) {
            if (mGetVideoInfoLis != null) {
                mGetVideoInfoLis.onPlayInfoErrorPlayer(playId, 0, null);
            }
            return;
        }

        TVKVideoInfo netVInfo;
        try {
            // getNetVInfo catches and logs its own parse errors, so malformed text reaches this
            // point as a sparsely filled info rather than as an exception.
            netVInfo = getNetVInfo(vinfoText);
            if (netVInfo == null) {
                if (mGetVideoInfoLis != null) {
                    mGetVideoInfoLis.onPlayInfoErrorPlayer(playId, 10007, "");
                }
                return;
            }

            if (playDataInfo != null) {

                try {

                    // Same rule as in onPlayInfoJceData: a case-insensitive mismatch between the
                    // proxy's format and the current definition selects the first matching list
                    // entry; for example format hd with current sd picks the list's hd entry.
                    if (playDataInfo != null && !TextUtils.isEmpty(playDataInfo.getFormat()) && netVInfo != null
                            && netVInfo.getCurDefinition() != null
                            && !TextUtils.isEmpty(netVInfo.getCurDefinition().getDefn())
                            && !playDataInfo.getFormat().equalsIgnoreCase(netVInfo.getCurDefinition().getDefn())) {

                        for (int i = 0; i < netVInfo.getDefinitionList().size(); i++) {
                            TVKNetVideoInfo.DefnInfo d = netVInfo.getDefinitionList().get(i);
                            if (d.getDefn().equalsIgnoreCase(playDataInfo.getFormat())) {
                                netVInfo.setCurDefinition(d);
                                break;
                            }
                        }
                    }

                    if (playDataInfo != null) {
                        netVInfo.setLocalVideo(playDataInfo.isLocalVideo());
                    }
                } catch (Throwable e) {
                }

            }

            // 拼出播放地址
            String playurl = comprisePlayUrl(netVInfo);
            // Both URLs are built after the definition override, so their fmt parameter reflects
            // the definition finally chosen. The backup list covers every URL entry after the
            // first.
            String[] backPlayurls = compriseBackPlayUrl(netVInfo);
            netVInfo.setPlayUrl(playurl);
            netVInfo.setBackPlayUrl(backPlayurls);

            if (mGetVideoInfoLis != null) {
                mGetVideoInfoLis.onPlayInfoDataPlayer(playId, netVInfo);
            }

        } catch (Exception e) {
            // Any exception from the steps above, including URL composition or the listener's data
            // callback, is reported as 10007 with an empty payload.
            TVKLogUtil.i(TAG, "isNeedRemove " + e.toString());
            TVKLogUtil.e(TAG, e);
            if (mGetVideoInfoLis != null) {
                mGetVideoInfoLis.onPlayInfoErrorPlayer(playId, 10007, "");
            }
        }
    }

    /**
     * Accepts JSON or XML. It tells them apart by the presence of
     * an "<?xml" declaration. The raw string is always kept through setXml. Parse errors are only
     * logged, and whatever was filled in so far is still passed through dealDefinitionList. An
     * empty string yields an info holding only the default "hd" definition.
     */
    private TVKVideoInfo getNetVInfo(String vinfoText) {
        // The raw text is stored before the empty check, so even an empty input keeps it on the
        // returned info.
        TVKVideoInfo info = new TVKVideoInfo();
        info.setXml(vinfoText);
        if (TextUtils.isEmpty(vinfoText)) {
            return dealDefinitionList(info);
        }

        // Any text without an XML declaration goes to the JSON parser; XML lacking the declaration
        // therefore fails as JSON, is logged, and yields only the defaults from
        // dealDefinitionList.
        if (!vinfoText.contains("<?xml")) {
            try {
                JSONObject mem = new JSONObject(vinfoText);
                // getString throws when s is absent, and only the value o leads to any field being
                // filled; any other status returns the info with just the raw text and the default
                // definition.
                String status = mem.getString("s");

                if ("o".equals(status)) {
                    // Each ai entry becomes one audio track. Keys are copied only when present, so
                    // an absent key leaves the AudioTrackInfo default in place.
                    if (mem.has("al")) {
                        if (mem.getJSONObject("al") != null) {
                            JSONArray allist = mem.getJSONObject("al").getJSONArray("ai");
                            for (int i = 0; i < allist.length(); i++) {
                                TVKNetVideoInfo.AudioTrackInfo audio = new TVKNetVideoInfo.AudioTrackInfo();
                                if (allist.getJSONObject(i).has("audio")) {
                                    audio.setAudioType(allist.getJSONObject(i).optInt("audio"));
                                }
                                if (allist.getJSONObject(i).has("name")) {
                                    audio.setAudioShowName(allist.getJSONObject(i).optString("name"));
                                }
                                if (allist.getJSONObject(i).has("track")) {
                                    audio.setAudioTrack(allist.getJSONObject(i).optString("track"));
                                }
                                if (allist.getJSONObject(i).has("keyid")) {
                                    audio.setKeyId(allist.getJSONObject(i).optString("keyid"));
                                }
                                if (allist.getJSONObject(i).has("preview")) {
                                    audio.setAudioPrePlayTime(allist.getJSONObject(i).optInt("preview"));
                                }
                                if (allist.getJSONObject(i).has("ul")) {
                                    if (allist.getJSONObject(i).getJSONObject("ul") != null) {
                                        JSONArray audiolist = allist.getJSONObject(i).getJSONObject("ul")
                                                .getJSONArray("ui");
                                        int len = audiolist.length();
                                        ArrayList<String> urllist = new ArrayList<String>();
                                        for (int k = 0; k < len; k++) {
                                            if (audiolist.getJSONObject(k).has("url")) {
                                                String url = audiolist.getJSONObject(k).getString("url");
                                                urllist.add(url);
                                            }
                                        }
                                        audio.setAudioUrlList(urllist);
                                    }
                                }
                                if (allist.getJSONObject(i).has("action")) {
                                    audio.setAction(allist.getJSONObject(i).getString("action"));
                                }
                                // A positive lmt becomes 1 while zero or negative values pass
                                // through, e.g. 3 gives 1 and -1 stays -1; the XML path instead
                                // maps every non-zero value to 1.
                                if (allist.getJSONObject(i).has("lmt")) {
                                    int lmt = allist.getJSONObject(i).optInt("lmt");
                                    if (lmt > 0) {
                                        lmt = 1;
                                    }
                                    audio.setVip(lmt);
                                }

                                if (allist.getJSONObject(i).has("sl")) {
                                    // sl equal to 1 marks the current audio track, and when
                                    // several entries set it the last one wins. The track is added
                                    // to the list whether selected or not.
                                    if (allist.getJSONObject(i).optInt("sl") == 1) {
                                        info.setCurAudioTrack(audio);
                                    }
                                }
                                info.addAudioTrack(audio);
                            }
                        }
                    }
                    // <fl>
                    JSONArray fllist = mem.getJSONObject("fl").getJSONArray("fi");
                    
                    // These are declared outside the loop and, apart from curFlag, are not reset per
                    // entry, so an entry missing a key inherits the previous entry's value. The XML
                    // path below resets them for each fi.
                    String name = "";
                    String cname = "";
                    long fs = 0;
                    int lmt = 0;
                    int id = 0;
                    // Codecs start at 1, and optInt with default 1 also yields 1 for a value that
                    // is not a number, so an unreadable codec here stays 1.
                    int videoCodec = 1;
                    int audioCodec = 1;
                    int drm = 0;
                    // reset for each entry, so only an entry with its own sl == 1 becomes current
                    int curFlag = 0;
                    
                    // The fl object and its fi array are required: getJSONObject and getJSONArray
                    // throw when they are absent, which ends JSON parsing and leaves every later
                    // field unset. Each fi entry becomes one DefnInfo.
                    for (int i = 0; i < fllist.length(); i++) {
                        curFlag = 0;
                        TVKNetVideoInfo.DefnInfo defnInfo = new TVKNetVideoInfo.DefnInfo();
                        if (fllist.getJSONObject(i).has("name")) {
                            name = fllist.getJSONObject(i).optString("name");
                        }
                        if (fllist.getJSONObject(i).has("cname")) {
                            cname = fllist.getJSONObject(i).optString("cname");
                        }
                        if (fllist.getJSONObject(i).has("id")) {
                            id = fllist.getJSONObject(i).optInt("id");
                        }
                        if (fllist.getJSONObject(i).has("lmt")) {
                            lmt = fllist.getJSONObject(i).optInt("lmt");
                            // Any non-zero lmt, negative included, is stored as 1, e.g. 2 gives 1
                            // and -1 gives 1.
                            if (lmt != 0) {
                                lmt = 1;
                            }
                        }

                        if (fllist.getJSONObject(i).has("fs")) {
                            fs = fllist.getJSONObject(i).optLong("fs");
                        }
                    
                        if (fllist.getJSONObject(i).has("video")) {
                            videoCodec = fllist.getJSONObject(i).optInt("video", 1);
                        }
                        if (fllist.getJSONObject(i).has("audio")) {
                            audioCodec = fllist.getJSONObject(i).optInt("audio", 1);
                        }
                        if (fllist.getJSONObject(i).has("drm")) {
                            drm = fllist.getJSONObject(i).optInt("drm");
                        }
                        
                        defnInfo.setDefn(name);
                        defnInfo.setVip(lmt);
                        defnInfo.setDefnId(id);
                        defnInfo.setFileSize(fs);
                        defnInfo.setVideoCodec(videoCodec);
                        defnInfo.setAudioCodec(audioCodec);
                        defnInfo.setDrm(drm);
                        
                        // A non-empty cname is converted by convertDefnName; otherwise the display
                        // name is derived from the definition key through getDefShowName.
                        if (!TextUtils.isEmpty(cname)) {
                            defnInfo.setDefnName(TVKUtils.convertDefnName(cname));
                        } else {
                            defnInfo.setDefnName(TVKDefinitionUtils.getDefShowName(name));
                        }

                        if (fllist.getJSONObject(i).has("sl")) {
                            curFlag = fllist.getJSONObject(i).optInt("sl");
                        }
                        
                        // curFlag is reset for each entry, so only entries with their own sl == 1
                        // become current. Among those, the last one wins.
                        if (curFlag == 1) {
                            info.setCurDefinition(defnInfo);
                        }

                        // addDefinition2VideoInfo normalizes the entry through dealDef before
                        // deciding whether to add it, and it decides whether a second hd entry
                        // replaces the first or is skipped. The current definition is normalized
                        // again later in dealDefinitionList.
                        info = addDefinition2VideoInfo(info, defnInfo);
                    }
                    
                    // <sfl>
                    if (mem.has("sfl")) {
                        // Subtitles are optional. Every fi entry is added, even one with no name
                        // or url, unlike the XML path, which keeps only entries with a name or a
                        // url.
                        if (mem.getJSONObject("sfl") != null && mem.getJSONObject("sfl").has("fi")) {
                            JSONArray sflist = mem.getJSONObject("sfl").getJSONArray("fi");
                            for (int i = 0; i < sflist.length(); i++) {

                                TVKNetVideoInfo.SubTitle sub = new TVKNetVideoInfo.SubTitle();
                                if (sflist.getJSONObject(i).has("name")) {
                                    sub.setmName(sflist.getJSONObject(i).optString("name"));
                                }
                                if (sflist.getJSONObject(i).has("url")) {
                                    sub.setmUrl(sflist.getJSONObject(i).optString("url"));
                                }
                                if (sflist.getJSONObject(i).has("keyid")) {
                                    sub.setmKeyId(sflist.getJSONObject(i).optString("keyid"));
                                }
                                info.addSubTitle(sub);
                            }
                        }
                    }

                    // DownloadType
                    info.setDownloadType(mem.getInt("dltype"));

                    // WebIP
                    info.setWanIP(mem.getString("ip"));

                    // <vl>
                    JSONArray vlList = mem.getJSONObject("vl").getJSONArray("vi");
                    // Reaching this point requires dltype, ip and vl with its vi array, since
                    // getInt, getString and getJSONObject throw on absent keys. Only the first vi
                    // entry is read here; further entries are ignored.
                    if (vlList.length() > 0) {
                        JSONObject vi = vlList.getJSONObject(0);
                        if (vi.has("br")) {
                            info.setBitrate(vi.optString("br"));
                        }
                        if (vi.has("iflag")) {
                            info.setIFlag(vi.optInt("iflag"));
                        }
                        if (vi.has("td")) {
                            info.setDuration(vi.optInt("td"));
                        }
                        if (vi.has("vw")) {
                            info.setWidth(vi.optInt("vw"));
                        }
                        if (vi.has("vh")) {
                            info.setHeight(vi.optInt("vh"));
                        }
                        if (vi.has("vid")) {
                            info.setVid(vi.getString("vid"));
                        }
                        if (vi.has("fs")) {
                            info.setFileSize(vi.optLong("fs"));
                        }
                        if (vi.has("ch")) {
                            info.setPayCh(vi.optInt("ch"));
                        }
                        if (vi.has("st")) {
                            info.setSt(vi.optInt("st"));
                        }
                        if (vi.has("type")) {
                            info.setType(vi.optInt("type"));
                        }
                        if (vi.has("drm")) {
                            info.setDrm(vi.optInt("drm"));
                        }
                        if (vi.has("enc")) {
                            info.setEnc(vi.optInt("enc"));
                        }
                        if (vi.has("token")) {
                            info.setDRMToken(vi.optString("token"));
                        }
                        if (vi.has("fvkey")) {
                            info.setVKey(vi.optString("fvkey"));
                        }
                        if (vi.has("fsha")) {
                            info.setSha(vi.optString("fsha"));
                        }
                        if (vi.has("level")) {
                            info.setLevel(vi.optString("level"));
                        }
                        if (vi.has("sp")) {
                            info.setSp(vi.optString("sp"));
                        }

                        if (vi.has("videotype")) {
                            info.setVideoType(vi.optInt("videotype"));
                        }

                        // A non-empty base string marks the video as encrypted and an empty one
                        // clears the mark; without the key the flag is left as it was.
                        if (vi.has("base")) {
                            String base = vi.optString("base");
                            if (base.isEmpty()) {
                                info.setEncryptionVideo(false);
                            } else {
                                info.setEncryptionVideo(true);
                            }
                        }

                        if (vi.has("mst")) {
                            info.setMediaVideoState(vi.optInt("mst"));
                        }

                        if (vi.has("wh")) {
                            String wh = vi.getString("wh");
                            info.setWHRadio(TVKUtils.optFloat(wh, 0));
                        }

                        if (vi.has("vr")) {
                            info.setMediaVideoType(vi.getInt("vr"));
                        }

                        if (vi.has("head")) {
                            info.setStartPos(vi.optInt("head"));
                        }

                        if (vi.has("tail")) {
                            info.setEndPos(vi.optInt("tail"));
                        }
                        
                        if (vi.has("vst")) {
                            info.setVst(vi.getInt("vst"));
                        }
                        if (vi.has("tie")) {
                            info.setTie(vi.getInt("tie"));
                        }

                        // fn is also kept in a local because the section loop below derives each
                        // section's file name from it; it stays empty when the key is absent.
                        String fn = "";
                        if (vi.has("fn")) {
                            fn = vi.optString("fn");
                            info.setFileName(fn);
                        }

                        // cl 标签
                        if (vi.has("cl")) {
                            // A positive fc switches the download type to 4, overriding the dltype
                            // read above, and turns each ci entry into a Section. Example: fn
                            // abc.mp4 with idx 3 gives the index name abc.3.mp4.
                            if (vi.getJSONObject("cl").optInt("fc") > 0) {
                                info.setDownloadType(4);

                                JSONArray clilist = vi.getJSONObject("cl").getJSONArray("ci"); // 获取分段视频列表
                                int len2 = clilist.length();
                                for (int i = 0; i < len2; i++) {
                                    TVKVideoInfo.Section section = new TVKVideoInfo.Section();

                                    if (clilist.getJSONObject(i).has("cd")) {
                                        section.setDuration(clilist.getJSONObject(i).optDouble("cd"));
                                    }

                                    if (clilist.getJSONObject(i).has("cs")) {
                                        section.setSize(clilist.getJSONObject(i).optInt("cs"));
                                    }

                                    // replace strips every .mp4 occurrence from fn; after the
                                    // first iteration there is nothing left to strip, so every
                                    // section name starts from the same base.
                                    fn = fn.replace(".mp4", "");
                                    if (clilist.getJSONObject(i).has("idx")) {
                                        String idx = clilist.getJSONObject(i).optString("idx");
                                        section.setIndexName(fn + "." + idx + ".mp4");
                                    }

                                    if (clilist.getJSONObject(i).has("keyid")) {
                                        section.setVbkeyId(clilist.getJSONObject(i).optString("keyid"));
                                    }
                                    info.addSectionItem(section);
                                }
                            }
                        }

                        // <vi><ul>+
                        JSONArray ulList = vlList.getJSONObject(0).getJSONObject("ul").getJSONArray("ui");

                        // referIndex moves in step with i, so each ui keeps its array position as
                        // the key for both its refer URL and its download host. The ul object and
                        // its ui array are required here.
                        int referIndex = 0;
                        for (int i = 0, len = ulList.length(); i < len; ++i, ++referIndex) {
                            TVKVideoInfo.ReferUrl url = new TVKVideoInfo.ReferUrl();
                            if (ulList.getJSONObject(i).has("url")) {
                                url.setUrl(ulList.getJSONObject(i).getString("url"));

                                String videoDomain = "";
                                String tempString = ulList.getJSONObject(i).getString("url");
                                // The lookbehind has an empty alternative, so it always succeeds
                                // and the match is simply the first run of dot-separated word
                                // characters. Example: for a URL whose host is a.b.c followed by a
                                // port or path, the match is a.b.c, because the scheme before ://
                                // contains no dot.
                                Pattern p = Pattern.compile("(?<=//|)((\\w)+\\.)+\\w+");

                                if (tempString != null && !TextUtils.isEmpty(tempString)) {
                                    Matcher matcher = p.matcher(tempString);
                                    if (matcher.find() && (matcher.group() != null)) {
                                        videoDomain = matcher.group();
                                        info.addVideoDownloadHostItem(referIndex, videoDomain);
                                    }
                                }
                            }
                            if (ulList.getJSONObject(i).has("dt")) {
                                url.setDt(ulList.getJSONObject(i).optInt("dt"));
                            }
                            if (ulList.getJSONObject(i).has("vt")) {
                                url.setVt(ulList.getJSONObject(i).optInt("vt"));
                            }
                            if (ulList.getJSONObject(i).has("hls")) {
                                // The hls value must be an object; parserHlsNode copies only the
                                // keys it finds.
                                url.setHlsNode(parserHlsNode(ulList.getJSONObject(i).getJSONObject("hls")));
                            }
                            if (ulList.getJSONObject(i).has("path")) {
                                url.setPath(ulList.getJSONObject(i).optString("path"));
                            }
                            if (ulList.getJSONObject(i).has("spip")) {
                                url.setSpip(ulList.getJSONObject(i).optString("spip"));
                            }
                            if (ulList.getJSONObject(i).has("spport")) {
                                url.setSpPort(ulList.getJSONObject(i).optInt("spport"));
                            }
                            if (ulList.getJSONObject(i).has("dtc")) {
                                url.setDtc(ulList.getJSONObject(i).optInt("dtc"));
                            }
                            // Every ui entry is registered, even one without a url, so refer URL
                            // keys run 0, 1, 2 in array order.
                            info.addReferUrlItem(referIndex, url);
                        } // for

                        // <wl><action>
                        JSONObject wl = vlList.getJSONObject(0).getJSONObject("wl");
                        // wl is required inside vi, while its action is optional and becomes the
                        // action URL.
                        if (wl.has("action")) {
                            info.setActionUrl(wl.getString("action"));
                        }

                        // <wi>+
                        JSONArray wiList = vlList.getJSONObject(0).getJSONObject("wl").getJSONArray("wi");
                        // wi is required too; each entry becomes a logo, and every logo is marked
                        // to be shown whatever its fields say.
                        int wiLen = wiList.length();

                        for (int i = 0; i < wiLen; i++) {
                            TVKLogo logo = new TVKLogo();
                            if (wiList.getJSONObject(i).has("x")) {
                                logo.setX(wiList.getJSONObject(i).optInt("x"));
                            }
                            if (wiList.getJSONObject(i).has("y")) {
                                logo.setY(wiList.getJSONObject(i).optInt("y"));
                            }
                            if (wiList.getJSONObject(i).has("w")) {
                                logo.setWidth(wiList.getJSONObject(i).optInt("w"));
                            }
                            if (wiList.getJSONObject(i).has("h")) {
                                logo.setHeight(wiList.getJSONObject(i).optInt("h"));
                            }
                            if (wiList.getJSONObject(i).has("a")) {
                                logo.setAlpha(wiList.getJSONObject(i).optInt("a"));
                            }
                            if (wiList.getJSONObject(i).has("id")) {
                                logo.setId(wiList.getJSONObject(i).optInt("id"));
                            }
                            if (wiList.getJSONObject(i).has("md5")) {
                                logo.setMd5(wiList.getJSONObject(i).getString("md5"));
                            }
                            if (wiList.getJSONObject(i).has("url")) {
                                logo.setLogoUrl(wiList.getJSONObject(i).getString("url"));
                            }

                            if (wiList.getJSONObject(i).has("surl")) {
                                logo.setLogoHttpsUrl(wiList.getJSONObject(i).getString("surl"));
                            }
                            logo.setShow(true);
                            info.addLogo(logo);
                        }
                    }

                    // These reads use vlList.getJSONObject(0) outside the length check above, so
                    // an empty vi array throws here and the remaining fields, including the
                    // preview time and PLType, are left unset.
                    if (vlList.getJSONObject(0).has("dm")) {  
                        int dmPercent = 0;
                        dmPercent = TVKUtils.optInt(vlList.getJSONObject(0).optString("dm"), 0);
                        info.setDanmuState(dmPercent);
                    }

                    // HEVC
                    if (vlList.getJSONObject(0).has("hevc")) {
                        String hevcStr = vlList.getJSONObject(0).optString("hevc");
                        int hevcInt = 0;
                        hevcInt = TVKUtils.optInt(hevcStr, 0);
                        // A value read as 0 turns HEVC off and any other number turns it on;
                        // without the key the flag is left untouched.
                        if (0 == hevcInt) {
                            info.setIsHevc(false);
                        } else {
                            info.setIsHevc(true);
                        }
                    }

                    if (vlList.getJSONObject(0).has("lnk")) {
                        info.setLnk(vlList.getJSONObject(0).optString("lnk"));
                    }

                    if (vlList.getJSONObject(0).has("ti")) {
                        info.setTitle(vlList.getJSONObject(0).optString("ti"));
                    }

                    if (vlList.getJSONObject(0).has("targetid")) {
                        info.setTargetId(vlList.getJSONObject(0).optString("targetid"));
                    }

                    // ch, st, td and fs are read again from the first vi entry, so they overwrite
                    // the values set above; td here is read as a double and truncated, e.g. 5400.9
                    // becomes 5400.
                    if (vlList.getJSONObject(0).has("ch")) {
                        info.setPayCh(vlList.getJSONObject(0).optInt("ch"));
                    }

                    if (vlList.getJSONObject(0).has("st")) {
                        info.setSt(vlList.getJSONObject(0).optInt("st"));
                    }

                    if (vlList.getJSONObject(0).has("td")) {
                        info.setDuration((int)vlList.getJSONObject(0).optDouble("td"));
                    }

                    if (vlList.getJSONObject(0).has("fs")) {
                        info.setFileSize(vlList.getJSONObject(0).optLong("fs"));
                    }

                    if (vlList.getJSONObject(0).has("pl")) {
                        info.setPLString(vlList.getJSONObject(0).optString("pl"));
                    }

                    // <ll>
                    if (vlList.getJSONObject(0).has("ll")) {
                        // Only the first li entry is read, and the li array must be non-empty.
                        // Absent h, w, x or y fall back to 0, and a non-zero show makes the logo
                        // visible.
                        JSONArray ll = vlList.getJSONObject(0).getJSONObject("ll").getJSONArray("li");
                        int logHeight = ll.getJSONObject(0).optInt("h");
                        int logWidth = ll.getJSONObject(0).optInt("w");
                        int logX = ll.getJSONObject(0).optInt("x");
                        int logY = ll.getJSONObject(0).optInt("y");
                        int showFlag = 0;
                        showFlag = ll.getJSONObject(0).optInt("show");

                        boolean showLog = false;
                        if (showFlag != 0) {
                            showLog = true;
                        }

                        info.setLogHeight(logHeight);
                        info.setLogWidth(logWidth);
                        info.setLogX(logX);
                        info.setLogY(logY);
                        info.setmIsLogShow(showLog);

                    }

                    if (mem.has("exem")) {
                        info.setExem(mem.optInt("exem"));
                    }

                    // The preview time depends on st, exem and the config flag tested first. With
                    // the flag on, exem above 0 or st 8 takes preview and every other case uses
                    // the duration; with it off, st 2 uses the duration before exem is looked at.
                    // Example: st 2, exem 1, preview 300, duration 5400 gives 300 with the flag on
                    // and 5400 with it off. When preview applies but is absent, the existing value
                    // is kept.
                    if (TVKMediaPlayerConfig.PlayerConfig.enable_dolby_preview.getValue()) {
                        if (info.getExem() > 0 || 8 == info.getSt()) {
                            if (mem.has("preview")) {
                                int preview = mem.optInt("preview");
                                info.setPrePlayTime(preview);
                            }
                        } else if (2 == info.getSt()) {
                            info.setPrePlayTime(info.getDuration());
                        } else {
                            info.setPrePlayTime(info.getDuration());
                        }
                    } else {
                        if (2 == info.getSt()) {
                            info.setPrePlayTime(info.getDuration());
                        } else if (8 == info.getSt() || info.getExem() > 0) {
                            if (mem.has("preview")) {
                                int preview = mem.optInt("preview");
                                info.setPrePlayTime(preview);
                            }
                        } else {
                            info.setPrePlayTime(info.getDuration());
                        }
                    }

                    // PLType 1 marks JSON-sourced info and the XML path sets 2; this line runs
                    // only if the whole success branch completed without throwing.
                    info.setPLType(1);
                } // success
                
            } catch (Exception e) {
                TVKLogUtil.e("MediaPlayermgr", e);
            }
            return dealDefinitionList(info);
        }
        
        try {
            // The XML path does not follow a fixed schema: most lookups use getElementsByTagName,
            // which searches the whole document, while the URL section walks root, vl and vi
            // explicitly.
            DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
            // refuse external entities where the parser supports these features
            try {
                builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException e) {
            }
            DocumentBuilder builder = builderFactory.newDocumentBuilder();
            InputSource is = new InputSource(new StringReader(vinfoText));
            Document document = builder.parse(is);

            // The document's children are kept so the URL section below can take item(0) as the
            // root element.
            NodeList nodeList = document.getChildNodes();

            // Audio tracks come only from the first al element in document order, and only from
            // its direct ai children.
            NodeList allist = document.getElementsByTagName("al");
            if (allist != null && allist.getLength() > 0) {
                NodeList alList = document.getElementsByTagName("al").item(0).getChildNodes();
                for (int i = 0; i < alList.getLength(); i++) {
                    if (alList.item(i).getNodeName().equalsIgnoreCase("ai")) {
                        String name = "";
                        String keyid = "";
                        int select = 0;
                        String track = "";
                        int lmt = 0;
                        int preview = 0;
                        String action = "";
                        int type = 0;
                        // urllist stays null unless a non-empty ul child is present, so
                        // setAudioUrlList may receive null here, whereas the JSON path leaves the
                        // list unset when ul is absent.
                        ArrayList<String> urllist = null;
                        NodeList cList = alList.item(i).getChildNodes();
                        for (int j = 0; j < cList.getLength(); j++) {
                            if (cList.item(j).getNodeName().equalsIgnoreCase("name")) {
                                name = cList.item(j).getTextContent();
                            } else if (cList.item(j).getNodeName().equalsIgnoreCase("audio")) {
                                String typeStr = "";
                                typeStr = cList.item(j).getTextContent();
                                type = TVKUtils.optInt(typeStr, 0);
                            } else if (cList.item(j).getNodeName().equalsIgnoreCase("keyid")) {
                                keyid = cList.item(j).getTextContent();
                            } else if (cList.item(j).getNodeName().equalsIgnoreCase("sl")) {
                                String selectStr = "";
                                selectStr = cList.item(j).getTextContent();
                                select = TVKUtils.optInt(selectStr, 0);
                            } else if (cList.item(j).getNodeName().equalsIgnoreCase("track")) {
                                track = cList.item(j).getTextContent();
                            } else if (cList.item(j).getNodeName().equalsIgnoreCase("lmt")) {
                                String lmtStr = "";
                                lmtStr = cList.item(j).getTextContent();
                                lmt = TVKUtils.optInt(lmtStr, 0);
                                if (lmt != 0) {
                                    lmt = 1;
                                }
                            } else if (cList.item(j).getNodeName().equalsIgnoreCase("preview")) {
                                String previewStr = "";
                                previewStr = cList.item(j).getTextContent();
                                preview = TVKUtils.optInt(previewStr, 0);
                            } else if (cList.item(j).getNodeName().equalsIgnoreCase("ul")) {
                                NodeList ulList = cList.item(j).getChildNodes();
                                if (ulList.getLength() > 0) {
                                    urllist = new ArrayList<String>();
                                    for (int k = 0; k < ulList.getLength(); k++) {
                                        NodeList uiList = ulList.item(k).getChildNodes();
                                        // Only the first child of each ul child is inspected, and
                                        // its name must be exactly url, compared case-sensitively,
                                        // unlike the case-insensitive checks elsewhere.
                                        if (uiList.item(0).getNodeName().equals("url")) {
                                            urllist.add(uiList.item(0).getTextContent());
                                        }
                                    }
                                }
                            } else if (cList.item(j).getNodeName().equalsIgnoreCase("action")) {
                                action = cList.item(j).getTextContent();
                            }
                        }
                        TVKNetVideoInfo.AudioTrackInfo trackinfo = new TVKNetVideoInfo.AudioTrackInfo();
                        trackinfo.setAudioShowName(name);
                        trackinfo.setAudioTrack(track);
                        trackinfo.setKeyId(keyid);
                        trackinfo.setAudioPrePlayTime(preview);
                        trackinfo.setAudioType(type);
                        trackinfo.setVip(lmt);
                        trackinfo.setAudioUrlList(urllist);
                        trackinfo.setAction(action);
                        if (select == 1) {
                            info.setCurAudioTrack(trackinfo);
                        }
                        info.addAudioTrack(trackinfo);
                        
                    }
                }
            }

            // get fl
            if (document.getElementsByTagName("fl") != null && document.getElementsByTagName("fl").getLength() > 0) {
                // Definitions come only from the first fl element in document order, using its
                // direct fi children; the per-entry values are reset at the start of each fi.
                NodeList fl = document.getElementsByTagName("fl").item(0).getChildNodes();

                String name = "";
                String cname = "";
                int lmt = 0;
                int id = 0;
                long fs = 0;
                int videoCodec = 1;
                int audioCodec = 1;
                int drm = 0;
                for (int i = 0; i < fl.getLength(); i++) {
                    if (fl.item(i).getNodeName().equalsIgnoreCase("fi")) {
                        name = "";
                        cname = "";
                        fs = 0;
                        lmt = 0;
                        id = 0;
                        videoCodec = 1;
                        audioCodec = 1;
                        drm = 0;
                        TVKNetVideoInfo.DefnInfo defnInfo = new TVKNetVideoInfo.DefnInfo();

                        int select = 0;
                        NodeList cfl = fl.item(i).getChildNodes();
                        for (int j = 0; j < cfl.getLength(); j++) {

                            // Child names are matched case-insensitively; br is recognised but its
                            // value is not stored.
                            if (cfl.item(j).getNodeName().equalsIgnoreCase("name")) {
                                name = cfl.item(j).getTextContent();
                            } else if (cfl.item(j).getNodeName().equalsIgnoreCase("br")) {
                            } else if (cfl.item(j).getNodeName().equalsIgnoreCase("id")) {
                                String idStr = "";
                                idStr = cfl.item(j).getTextContent();
                                id = TVKUtils.optInt(idStr, 0);
                            } else if (cfl.item(j).getNodeName().equalsIgnoreCase("sl")) {
                                String selectStr = "";
                                selectStr = cfl.item(j).getTextContent();
                                select = TVKUtils.optInt(selectStr, 0);
                            } else if (cfl.item(j).getNodeName().equalsIgnoreCase("cname")) {
                                cname = cfl.item(j).getTextContent();
                            } else if (cfl.item(j).getNodeName().equalsIgnoreCase("lmt")) {
                                String lmtStr = "";
                                lmtStr = cfl.item(j).getTextContent();
                                lmt = TVKUtils.optInt(lmtStr, 0);
                                if (lmt != 0) {
                                    lmt = 1;
                                }
                            } else if (cfl.item(j).getNodeName().equalsIgnoreCase("fs")) {
                                String fsStr = "";
                                fsStr = cfl.item(j).getTextContent();
                                fs = TVKUtils.optLong(fsStr, 0);
                            } else if (cfl.item(j).getNodeName().equalsIgnoreCase("video")) {
                                String str = "";
                                str = cfl.item(j).getTextContent();
                                // Here 0 is passed as the fallback for unreadable codec text,
                                // while an absent video or audio element keeps the default 1; the
                                // JSON path uses 1 in both cases.
                                videoCodec = TVKUtils.optInt(str, 0);
                            } else if (cfl.item(j).getNodeName().equalsIgnoreCase("audio")) {
                                String str = "";
                                str = cfl.item(j).getTextContent();
                                audioCodec = TVKUtils.optInt(str, 0);
                            } else if (cfl.item(j).getNodeName().equalsIgnoreCase("drm")) {
                                String str = "";
                                str = cfl.item(j).getTextContent();
                                drm = TVKUtils.optInt(str, 0);
                            }
                        }
                        defnInfo.setDefn(name);
                        defnInfo.setVip(lmt);
                        defnInfo.setDefnId(id);
                        defnInfo.setFileSize(fs);
                        defnInfo.setAudioCodec(audioCodec);
                        defnInfo.setVideoCodec(videoCodec);
                        defnInfo.setDrm(drm);

                        if (TextUtils.isEmpty(cname)) {
                            defnInfo.setDefnName(TVKDefinitionUtils.getDefShowName(name));
                        } else {
                            defnInfo.setDefnName(TVKUtils.convertDefnName(cname));
                        }

                        if (select == 1) {
                            info.setCurDefinition(defnInfo);
                            info.setCurDefinition(defnInfo);
                        }
                        info = addDefinition2VideoInfo(info, defnInfo);
                    }
                }
            }

            // get sfl
            try {
                // When there is no sfl element, item(0) is null and the call on it throws; the
                // surrounding catch swallows that, so subtitles are simply left out. An exception
                // part-way through keeps the subtitles already added.
                if (document.getElementsByTagName("sfl") != null) {
                    NodeList fl = document.getElementsByTagName("sfl").item(0).getChildNodes();
                    for (int i = 0; i < fl.getLength(); i++) {
                        if (fl.item(i).getNodeName().equalsIgnoreCase("fi")) {
                            String name = "";
                            String url = "";
                            String keyid = "";
                            NodeList cfl = fl.item(i).getChildNodes();
                            for (int j = 0; j < cfl.getLength(); j++) {

                                if (cfl.item(j).getNodeName().equalsIgnoreCase("name")) {
                                    name = cfl.item(j).getTextContent();
                                } else if (cfl.item(j).getNodeName().equalsIgnoreCase("url")) {
                                    url = cfl.item(j).getTextContent();
                                } else if (cfl.item(j).getNodeName().equalsIgnoreCase("keyid")) {
                                    keyid = cfl.item(j).getTextContent();
                                }
                            }
                            // An entry is kept only if it has a name or a url; a keyid alone is
                            // not enough.
                            if (!TextUtils.isEmpty(name) || !TextUtils.isEmpty(url)) {
                                TVKNetVideoInfo.SubTitle subtitle = new TVKNetVideoInfo.SubTitle();
                                subtitle.setmName(name);
                                subtitle.setmUrl(url);
                                subtitle.setmKeyId(keyid);
                                info.addSubTitle(subtitle);
                            }

                        }
                    }
                }
            } catch (Exception e) {
            }

            // DownloadType
            NodeList dltype = document.getElementsByTagName("dltype");
            // Only the first dltype element is used, read from its first child's node value.
            if (dltype.getLength() > 0) {
                info.setDownloadType(TVKUtils.optInt(dltype.item(0).getFirstChild().getNodeValue(), 0));
            }

            // cl tag
            NodeList cltags = document.getElementsByTagName("cl");
            // Every cl element in the document is scanned. A positive fc sets the download type to
            // 4 after dltype was read, and each ci becomes a Section; idx is recognised but
            // ignored, so XML sections get no index names, unlike the JSON path.
            for (int k = 0; k < cltags.getLength(); ++k) {
                NodeList cltag = cltags.item(k).getChildNodes();

                for (int i = 0; i < cltag.getLength(); i++) {
                    // fc
                    if (cltag.item(i).getNodeName().equalsIgnoreCase("fc")) {
                        if (TVKUtils.optInt(cltag.item(i).getTextContent(), 0) > 0) {
                            info.setDownloadType(4);
                        }
                    } else if (cltag.item(i).getNodeName().equalsIgnoreCase("ci")) {
                        NodeList citag = cltag.item(i).getChildNodes();

                        TVKVideoInfo.Section section = new TVKVideoInfo.Section();
                        for (int z = 0; z < citag.getLength(); z++) {
                            if (citag.item(z).getNodeName().equalsIgnoreCase("cd")) {
                                section.setDuration(TVKUtils.optDouble(citag.item(z).getTextContent(), 0));
                            } else if (citag.item(z).getNodeName().equalsIgnoreCase("cs")) {
                                section.setSize(TVKUtils.optInt(citag.item(z).getTextContent(), 0));
                            } else if (citag.item(z).getNodeName().equalsIgnoreCase("idx")) {
                            } else if (citag.item(z).getNodeName().equalsIgnoreCase("keyid")) {
                                section.setVbkeyId(citag.item(z).getTextContent());
                            }
                        }
                        info.addSectionItem(section);
                    }
                }
            }

            // Video Info
            NodeList videlist = document.getElementsByTagName("vi");

            // Children of every vi element are applied in document order, so when several vi
            // elements carry the same field the last one wins; the JSON path reads only the first
            // vi.
            for (int k = 0; k < videlist.getLength(); ++k) {
                NodeList vl = videlist.item(k).getChildNodes();

                for (int i = 0; i < vl.getLength(); i++) {
                    if (vl.item(i).getNodeName().equalsIgnoreCase("dm")) {
                        int dmPercent = 0;
                        dmPercent = TVKUtils.optInt(vl.item(i).getTextContent(), 0);
                        info.setDanmuState(dmPercent);
                    } else if (vl.item(i).getNodeName().equalsIgnoreCase("ch")) {
                        info.setPayCh(TVKUtils.optInt(vl.item(i).getTextContent(), 0));
                    } else if (vl.item(i).getNodeName().equalsIgnoreCase("st")) {
                        info.setSt(TVKUtils.optInt(vl.item(i).getTextContent(), 0));
                    } else if (vl.item(i).getNodeName().equalsIgnoreCase("td")) {
                        info.setDuration((int)TVKUtils.optDouble(vl.item(i).getTextContent(), 0));
                    } else if (vl.item(i).getNodeName().equalsIgnoreCase("fs")) {
                        info.setFileSize(TVKUtils.optLong(vl.item(i).getTextContent(), 0));
                    } else if (vl.item(i).getNodeName().equalsIgnoreCase("ti")) {
                        info.setTitle(vl.item(i).getTextContent());
                    } else if (vl.item(i).getNodeName().equalsIgnoreCase("targetid")) {
                        info.setTargetId(vl.item(i).getTextContent());
                    } else if (vl.item(i).getNodeName().equalsIgnoreCase("pl")) {
                        // dealNode serializes the pl subtree into a string and removes its
                        // children as it goes, so lookups further down no longer find any element
                        // that was nested inside pl.
                        String pl = dealNode(vl.item(i));
                        info.setPLString(pl);
                    } else if (vl.item(i).getNodeName().equalsIgnoreCase("lnk")) {
                        info.setLnk(vl.item(i).getTextContent());
                    } else if (vl.item(i).getNodeName().equalsIgnoreCase("drm")) {
                        info.setDrm(TVKUtils.optInt(vl.item(i).getTextContent(), 0));
                    } else if (vl.item(i).getNodeName().equalsIgnoreCase("enc")) {
                        info.setEnc(TVKUtils.optInt(vl.item(i).getTextContent(), 0));
                    } else if (vl.item(i).getNodeName().equalsIgnoreCase("hevc")) {
                        String hevcStr = vl.item(i).getTextContent();
                        int hevcInt = 0;
                        hevcInt = TVKUtils.optInt(hevcStr, 0);
                        if (0 == hevcInt) {
                            info.setIsHevc(false);
                        } else {
                            info.setIsHevc(true);
                        }
                    } else if (vl.item(i).getNodeName().equalsIgnoreCase("fn")) {
                        info.setFileName(vl.item(i).getTextContent());
                    } else if (vl.item(i).getNodeName().equalsIgnoreCase("iflag")) {
                        info.setIFlag(TVKUtils.optInt(vl.item(i).getTextContent(), 0));
                    } else if(vl.item(i).getNodeName().equalsIgnoreCase("base")) {
                        String base = vl.item(i).getTextContent();
                        if (base.isEmpty()) {
                            info.setEncryptionVideo(false);
                        } else {
                            info.setEncryptionVideo(true);
                        }
                    } else if (vl.item(i).getNodeName().equalsIgnoreCase("vw")) {
                        info.setWidth(TVKUtils.optInt(vl.item(i).getTextContent(), 0));
                    }  else if (vl.item(i).getNodeName().equalsIgnoreCase("vh")) {
                        info.setHeight(TVKUtils.optInt(vl.item(i).getTextContent(), 0));
                    } else if (vl.item(i).getNodeName().equalsIgnoreCase("vid")) {
                        info.setVid(vl.item(i).getTextContent());
                    } else if (vl.item(i).getNodeName().equalsIgnoreCase("mst")) {
                        info.setMediaVideoState(TVKUtils.optInt(vl.item(i).getTextContent(), 0));
                    } else if (vl.item(i).getNodeName().equalsIgnoreCase("wh")) {
                        String wh = vl.item(i).getTextContent();
                        info.setWHRadio(TVKUtils.optFloat(wh, 0));
                    } else if (vl.item(i).getNodeName().equalsIgnoreCase("vr")) {
                        info.setMediaVideoType(TVKUtils.optInt(vl.item(i).getTextContent(), 0));
                    } else if (vl.item(i).getNodeName().equalsIgnoreCase("head")) {
                        info.setStartPos(TVKUtils.optInt(vl.item(i).getTextContent(), 0));
                    } else if (vl.item(i).getNodeName().equalsIgnoreCase("tail")) {
                        info.setEndPos(TVKUtils.optInt(vl.item(i).getTextContent(), 0));
                    } else if (vl.item(i).getNodeName().equalsIgnoreCase("videotype")) {
                        info.setVideoType(TVKUtils.optInt(vl.item(i).getTextContent(), 0));
                    } else if (vl.item(i).getNodeName().equalsIgnoreCase("vst")) {
                        info.setVst(TVKUtils.optInt(vl.item(i).getTextContent(), 0));
                    } else if (vl.item(i).getNodeName().equalsIgnoreCase("tie")) {
                        info.setTie(TVKUtils.optInt(vl.item(i).getTextContent(), 0));
                    }
                }
            }

            // PLType 2 marks XML-sourced info. It is set before the logo and URL sections, so it
            // stays set even if one of them throws.
            info.setPLType(2);

            // Logo
            NodeList wiList = document.getElementsByTagName("wi");
            // Every wi element in the document becomes a logo, unlike the JSON path, which reads
            // only the wi entries under the first vi's wl.
            for (int i = 0; i < wiList.getLength(); i++) {
                NodeList cList = wiList.item(i).getChildNodes();
                TVKLogo logo = new TVKLogo();
                for (int j = 0; j < cList.getLength(); j++) {
                    if (cList.item(j).getNodeName().equalsIgnoreCase("y")) {
                        logo.setY(TVKUtils.optInt(cList.item(j).getTextContent(), 0));
                    }
                    if (cList.item(j).getNodeName().equalsIgnoreCase("x")) {
                        logo.setX(TVKUtils.optInt(cList.item(j).getTextContent(), 0));
                    }
                    if (cList.item(j).getNodeName().equalsIgnoreCase("w")) {
                        logo.setWidth(TVKUtils.optInt(cList.item(j).getTextContent(), 0));
                    }
                    if (cList.item(j).getNodeName().equalsIgnoreCase("h")) {
                        logo.setHeight(TVKUtils.optInt(cList.item(j).getTextContent(), 0));
                    }
                    if (cList.item(j).getNodeName().equalsIgnoreCase("id")) {
                        logo.setId(TVKUtils.optInt(cList.item(j).getTextContent(), 0));
                    }
                    if (cList.item(j).getNodeName().equalsIgnoreCase("a")) {
                        logo.setAlpha(TVKUtils.optInt(cList.item(j).getTextContent(), 0));
                    }
                    if (cList.item(j).getNodeName().equalsIgnoreCase("md5")) {
                        logo.setMd5(cList.item(j).getTextContent());
                    }
                    if (cList.item(j).getNodeName().equalsIgnoreCase("url")) {
                        logo.setLogoUrl(cList.item(j).getTextContent());
                    }
                    if (cList.item(j).getNodeName().equalsIgnoreCase("surl")) {
                        logo.setLogoHttpsUrl(cList.item(j).getTextContent());
                    }
                }
                logo.setShow(true);
                info.addLogo(logo);
            }

            // video source
            Node vl = null;
            // nodeList.item(0) is taken as the root element; its first vl child, that vl's first
            // vi child, and that vi's first wl and ul children drive the URL and action sections.
            // Other vi elements contribute fields above but no URLs.
            NodeList vlNodeList = nodeList.item(0).getChildNodes(); // vl-node-list
            for (int i = 0; i < vlNodeList.getLength(); ++i) {
                if (vlNodeList.item(i).getNodeName().equalsIgnoreCase("vl")) {
                    vl = vlNodeList.item(i);
                    break;
                }
            }

            NodeList viNodeList = null;
            Node vi = null;
            if (vl != null) {
                viNodeList = vl.getChildNodes(); // vi-node-list
            }
            for (int i = 0; i < viNodeList.getLength(); ++i) {
                if (viNodeList.item(i).getNodeName().equalsIgnoreCase("vi")) {
                    vi = viNodeList.item(i);
                    break;
                }
            }

            NodeList viChildNodeList = null;
            if (vi != null) {
                viChildNodeList = vi.getChildNodes(); // children of vi
            }

            Node wlNode = null;
            for (int i = 0; i < viChildNodeList.getLength(); ++i) {
                if (viChildNodeList.item(i).getNodeName().equalsIgnoreCase("wl")) {
                    wlNode = viChildNodeList.item(i);
                    break;
                }
            }
            NodeList wlNodeList = null;
            if (wlNode != null) {
                wlNodeList = wlNode.getChildNodes(); // wl-node-list
            }

            Node ulNode = null;
            for (int i = 0; i < viChildNodeList.getLength(); ++i) {
                if (viChildNodeList.item(i).getNodeName().equalsIgnoreCase("ul")) {
                    ulNode = viChildNodeList.item(i);
                    break;
                }
            }
            NodeList ulNodeList = null;
            if (ulNode != null) {
                ulNodeList = ulNode.getChildNodes(); // ul-node-list
            }

            NodeList uiList = null;
            if (ulNodeList != null) {
                // The key passed on is i, the position among all of ul's child nodes, so text
                // nodes between ui elements shift the keys: with whitespace between elements they
                // come out as 1, 3, 5 rather than 0, 1, 2.
                for (int i = 0; i < ulNodeList.getLength(); i++) {
                    if (ulNodeList.item(i).getNodeName().equalsIgnoreCase("ui")) {
                        TVKVideoInfo.ReferUrl url = new TVKVideoInfo.ReferUrl();
                        uiList = ulNodeList.item(i).getChildNodes();
                        for (int j = 0; j < uiList.getLength(); j++) {
                            if (uiList.item(j).getNodeName().equalsIgnoreCase("dt")) {
                                url.setDt(TVKUtils.optInt(uiList.item(j).getTextContent(), 0));
                            }
                            if (uiList.item(j).getNodeName().equalsIgnoreCase("dtc")) {
                                url.setDtc(TVKUtils.optInt(uiList.item(j).getTextContent(), 0));
                            }
                            if (uiList.item(j).getNodeName().equalsIgnoreCase("url")) {

                                // 解析出域名
                                url.setUrl(uiList.item(j).getTextContent());

                                String tempUrl = uiList.item(j).getTextContent();
                                Pattern p = Pattern.compile("(?<=//|)((\\w)+\\.)+\\w+");

                                // continue only skips the host extraction for this child: the
                                // empty url is already stored and the remaining children of the ui
                                // are still read.
                                if (tempUrl == null || TextUtils.isEmpty(tempUrl)) {
                                    continue;
                                }

                                Matcher matcher = p.matcher(tempUrl);
                                if (matcher.find() && (matcher.group() != null)) {
                                    // The host is registered under the same key i as the refer URL
                                    // below, keeping the two lists aligned.
                                    info.addVideoDownloadHostItem(i, matcher.group());
                                }
                            }
                            if (uiList.item(j).getNodeName().equalsIgnoreCase("vt")) {
                                url.setVt(TVKUtils.optInt(uiList.item(j).getTextContent(), 0));
                            }
                            if (uiList.item(j).getNodeName().equalsIgnoreCase("path")) {
                                url.setPath(uiList.item(j).getTextContent());
                            }
                            if (uiList.item(j).getNodeName().equalsIgnoreCase("spip")) {
                                url.setSpip(uiList.item(j).getTextContent());
                            }
                            if (uiList.item(j).getNodeName().equalsIgnoreCase("spport")) {
                                url.setSpPort(TVKUtils.optInt(uiList.item(j).getTextContent(), 0));
                            }
                            if (uiList.item(j).getNodeName().equalsIgnoreCase("hls")) {

                                // 解析到HLS参数
                                NodeList hlsList = uiList.item(j).getChildNodes();
                                // Each hls child yields a fresh HlsNode; st is parsed with 0 as
                                // the fallback, and pt, hk and stype keep their raw text.
                                TVKVideoInfo.HlsNode node = new TVKVideoInfo.HlsNode();
                                for (int m = 0; m < hlsList.getLength(); m++) {
                                    if (hlsList.item(m).getNodeName().equalsIgnoreCase("pt")) {
                                        node.setPt(hlsList.item(m).getTextContent());
                                    }
                                    if (hlsList.item(m).getNodeName().equalsIgnoreCase("st")) {
                                        node.setSt(TVKUtils.optInt(hlsList.item(m).getTextContent(), 0));
                                    }
                                    if (hlsList.item(m).getNodeName().equalsIgnoreCase("hk")) {
                                        node.setHk(hlsList.item(m).getTextContent());
                                    }
                                    if (hlsList.item(m).getNodeName().equalsIgnoreCase("stype")) {
                                        node.setStype(hlsList.item(m).getTextContent());
                                    }
                                }
                                url.setHlsNode(node);
                            }
                        }
                        info.addReferUrlItem(i, url);
                    }
                }
            }

            // <wl><action>
            if (wlNodeList != null) {
                // Only the first action child of wl is used.
                for (int i = 0; i < wlNodeList.getLength(); ++i) {
                    if (wlNodeList.item(i).getNodeName().equalsIgnoreCase("action")) {
                        info.setActionUrl(wlNodeList.item(i).getTextContent());
                        break;
                    }
                }
            }

            NodeList exemTag = document.getElementsByTagName("exem");
            // Only the first exem element is read, from its first child's node value.
            if (exemTag.getLength() > 0)
                info.setExem(TVKUtils.optInt(exemTag.item(0).getFirstChild().getNodeValue(), 0));

            // Same preview rules as the JSON path, but the preview element is the first one
            // anywhere in document order, and 300 is passed as the fallback for unreadable text.
            // If no preview element exists, the previous value stays.
            if (TVKMediaPlayerConfig.PlayerConfig.enable_dolby_preview.getValue()) {
                if (info.getExem() > 0 || info.getSt() == 8) {
                    NodeList previewTag = document.getElementsByTagName("preview");
                    if (previewTag.getLength() > 0)
                        info.setPrePlayTime(TVKUtils.optInt(previewTag.item(0).getFirstChild().getNodeValue(), 300));
                } else if (info.getSt() == 2) {
                    info.setPrePlayTime(info.getDuration());
                } else {
                    info.setPrePlayTime(info.getDuration());
                }
            } else {
                if (info.getSt() == 2) {
                    info.setPrePlayTime(info.getDuration());
                } else if (info.getSt() == 8 || info.getExem() > 0) {
                    NodeList previewTag = document.getElementsByTagName("preview");
                    if (previewTag.getLength() > 0)
                        info.setPrePlayTime(TVKUtils.optInt(previewTag.item(0).getFirstChild().getNodeValue(), 300));
                } else {
                    info.setPrePlayTime(info.getDuration());
                }
            }

            // Only the first li element anywhere in the document is read; a show value read as 0
            // hides the logo and anything else shows it.
            NodeList logInof = document.getElementsByTagName("li");
            if (null != logInof && logInof.getLength() >= 1) {
                NodeList list = logInof.item(0).getChildNodes();
                if (null != list && list.getLength() > 0) {
                    for (int j = 0; j < list.getLength(); j++) {
                        if (list.item(j).getNodeName().equalsIgnoreCase("h")) {
                            info.setLogHeight(TVKUtils.optInt(list.item(j).getTextContent(), 0));
                        } else if (list.item(j).getNodeName().equalsIgnoreCase("w")) {
                            info.setLogWidth(TVKUtils.optInt(list.item(j).getTextContent(), 0));
                        } else if (list.item(j).getNodeName().equalsIgnoreCase("x")) {
                            info.setLogX(TVKUtils.optInt(list.item(j).getTextContent(), 0));
                        } else if (list.item(j).getNodeName().equalsIgnoreCase("y")) {
                            info.setLogY(TVKUtils.optInt(list.item(j).getTextContent(), 0));

                        } else if (list.item(j).getNodeName().equalsIgnoreCase("show")) {
                            if (TVKUtils.optInt(list.item(j).getTextContent(), 0) == 0) {
                                info.setmIsLogShow(false);
                            } else {
                                info.setmIsLogShow(true);
                            }
                        }
                    }
                }

            }

            // WebIP
            NodeList ipTag = document.getElementsByTagName("ip");
            // The first ip element anywhere supplies the setWanIP value; unlike the JSON path, its
            // absence does not stop parsing.
            if (ipTag != null && ipTag.getLength() > 0) {
                info.setWanIP(ipTag.item(0).getTextContent());
            }
        } catch (Exception e) {
            TVKLogUtil.e("MediaPlayermgr", e);
        }
        return dealDefinitionList(info);
    }

    /**
     * Copies only the keys present; any JSONException propagates to getNetVInfo, whose catch ends
     * the JSON parse.
     */
    private TVKVideoInfo.HlsNode parserHlsNode(JSONObject hls) throws JSONException {
        TVKVideoInfo.HlsNode node = new TVKVideoInfo.HlsNode();
        if (hls.has("pt")) {
            node.setPt(hls.getString("pt"));
        }
        if (hls.has("st")) {
            node.setSt(hls.optInt("st"));
        }
        if (hls.has("hk")) {
            node.setHk(hls.optString("hk"));
        }
        if (hls.has("stype")) {
            node.setStype(hls.optString("stype"));
        }
        return node;
    }

    /**
     * Ensures the info has a current definition and a definition list. Without a current
     * definition it creates an hd entry with the standard hd display name and vip 0; otherwise the
     * current one goes through dealDef. If the list is still null, the current definition becomes
     * its only entry. Example: empty text gives current hd and list [hd]. A list that exists but
     * lacks the current definition is left as it is.
     */
    private TVKVideoInfo dealDefinitionList(TVKVideoInfo netVInfo) {
        if (netVInfo == null) {
            return null;
        }
        if (netVInfo.getCurDefinition() == null) {
            TVKNetVideoInfo.DefnInfo curDefnInfo = new TVKNetVideoInfo.DefnInfo();
            curDefnInfo.setDefn("hd");
            curDefnInfo.setDefnName(TVKDefinitionUtils.getDefShowName("hd"));
            curDefnInfo.setVip(0);
            netVInfo.setCurDefinition(curDefnInfo);
        } else {
            netVInfo.setCurDefinition(dealDef(netVInfo.getCurDefinition()));
        }

        if (netVInfo.getDefinitionList() == null) {
            netVInfo.addDefinition(netVInfo.getCurDefinition());
        }

        return netVInfo;
    }

    /**
     * Normalizes a definition in place and returns it: mp4, in any case, is renamed hd with the hd
     * display name, replacing any name it had, and a blank display name is filled from the
     * definition key. A second run changes nothing more, so calling it on an already normalized
     * entry is harmless.
     */
    private TVKNetVideoInfo.DefnInfo dealDef(TVKNetVideoInfo.DefnInfo defnInfo) {
        if (defnInfo == null) {
            return null;
        }
        if (defnInfo.getDefn().equalsIgnoreCase("mp4")) {
            defnInfo.setDefn("hd");
            defnInfo.setDefnName(TVKDefinitionUtils.getDefShowName("hd"));
        }
        if (TextUtils.isEmpty(defnInfo.getDefnName())) {
            defnInfo.setDefnName(TVKDefinitionUtils.getDefShowName(defnInfo.getDefn()));
        }
        return defnInfo;
    }

    /**
     * Adds a normalized definition, with special handling for hd. The comparison is between the
     * incoming entry's display name and the standard name from getDefShowName for hd, not the
     * existing entry's name, and only the first hd entry in the list is considered. Example: an
     * incoming mp4 is renamed hd with the standard name, so it is skipped when an hd entry exists,
     * while an incoming hd with a different display name replaces it. Non-hd entries are always
     * appended, duplicates included.
     */
    private TVKVideoInfo addDefinition2VideoInfo(TVKVideoInfo videoInfo, TVKNetVideoInfo.DefnInfo d) {
        d = dealDef(d);
        boolean isNeedAdd = true;
        boolean isNeedRemove = false;
        TVKNetVideoInfo.DefnInfo defnInfoToRemove = null;

        if (d.getDefn().equalsIgnoreCase("hd")) {
            // an existing "hd" entry is replaced when the display names differ, otherwise the new one is skipped
            if (videoInfo.getDefinitionList() != null) {
                for (TVKNetVideoInfo.DefnInfo defnInfo : videoInfo.getDefinitionList()) {
                    if (defnInfo.getDefn().compareToIgnoreCase("hd") == 0) {
                        if (d.getDefnName().compareToIgnoreCase(TVKDefinitionUtils.getDefShowName("hd")) != 0) {
                            isNeedRemove = true;
                            defnInfoToRemove = defnInfo;
                            isNeedAdd = true;
                        } // else 中文名相同
                        else {
                            isNeedAdd = false;
                        }
                        break;
                    }
                }
            }
        }

        if (videoInfo.getDefinitionList() != null) {
            if (isNeedRemove && defnInfoToRemove != null) {
                TVKLogUtil.i(TAG, "isNeedRemove");
                // Removal comes before the add, so the list never holds both hd entries at once.
                videoInfo.getDefinitionList().remove(defnInfoToRemove);
            }
        }

        if (isNeedAdd) {
            videoInfo.addDefinition(d);
        }

        return videoInfo;
    }

    /**
     * Serializes a DOM subtree into a tag string while consuming it: the first child is processed
     * and then removed until none remain. A text child is written wrapped in its parent's tags,
     * and a node whose first child has children is wrapped in its own tags around the recursive
     * output; attributes are dropped. Example: pl holding a, which holds text 1, gives
     * <pl><a>1</a></pl>. Exceptions are logged and the partial string is returned.
     */
    private String dealNode(Node node) {
        StringBuilder sb = new StringBuilder();
        try {
            boolean hasRoot = false;
            // hasRoot looks only at the first child, so a node whose first child is a text node,
            // such as whitespace, gets no outer tags of its own even if element children follow;
            // each such text child is instead wrapped in the node's tags.
            if (node.hasChildNodes() && node.getFirstChild().hasChildNodes()) {
                hasRoot = true;
                sb.append("<").append(node.getNodeName()).append(">");
            }
            while (node.hasChildNodes()) {

                Node n = node.getFirstChild();
                if (n.hasChildNodes()) {
                    sb.append(dealNode(n));
                } else {
                    sb.append("<").append(node.getNodeName()).append(">");
                    sb.append(n.getNodeValue());
                    sb.append("</").append(node.getNodeName()).append(">");
                }
                // This line actually removes the child
                node.removeChild(node.getFirstChild());
            }
            if (hasRoot) {
                sb.append("</").append(node.getNodeName()).append(">");
            }
        } catch (Exception e) {
            TVKLogUtil.e(TAG, "get pl error");
        }
        return sb.toString();
    }

    /**
     * Builds the main play URL. For HLS it starts from getFirstCdnHlsPlayUrl and always adds
     * hlskey, empty when the first entry's hk is blank or the literal text empty. Otherwise it
     * joins the first CDN server with the file name and adds platform, br, fmt, vkey, level and,
     * when non-empty, sha. Both branches end with sdtfrom and guid. Example: a server ending in a
     * slash plus file abc.mp4 gives that path followed by platform, br and the rest in append
     * order.
     */
    private String comprisePlayUrl(TVKVideoInfo netVInfo) {
        Uri.Builder builder;

        if (netVInfo.isHLSDownloadType()) {

            // When mOriginalUpc is non-empty, mFreeNetFlowRequestMap is non-null and the network
            // class is not 1, the first URL is returned unchanged with no parameters, or null when
            // the list is empty.
            if (!TextUtils.isEmpty(TVKCommParams.mOriginalUpc) && TVKCommParams.mFreeNetFlowRequestMap != null
                    && TVKVcSystemInfo.getNetworkClass(TVKCommParams.getApplicationContext()) != 1) {
                if (netVInfo.getUrlList().size() > 0) {
                    return netVInfo.getUrlList().get(0).getUrl();
                } else {
                    return null;
                }
            }

            // hls+url
            String playHlsUrl = netVInfo.getFirstCdnHlsPlayUrl();
            builder = Uri.parse(playHlsUrl).buildUpon();

            if (TextUtils.isEmpty(netVInfo.getUrlList().get(0).getHlsNode().getHk())
                    || "empty".equals(netVInfo.getUrlList().get(0).getHlsNode().getHk())) {
                builder.appendQueryParameter("hlskey", "");
            } else {
                builder.appendQueryParameter("hlskey", netVInfo.getUrlList().get(0).getHlsNode().getHk());
            }
        } else {
            // no hls, url + ..
            builder = Uri.parse(netVInfo.getFirstCdnServer() + netVInfo.getFileName()).buildUpon();

            builder.appendQueryParameter("platform", TVKVersion.getPlatform());
            builder.appendQueryParameter("br", netVInfo.getBitrate());
            // fmt carries the current definition's key after the proxy's format override and
            // dealDef normalization, or an empty string when there is no current definition.
            builder.appendQueryParameter("fmt", netVInfo.getCurDefinition() == null ? "" : netVInfo.getCurDefinition()
                    .getDefn());
            builder.appendQueryParameter("vkey", netVInfo.getVKey());
            builder.appendQueryParameter("level", netVInfo.getLevel());
            if (!TextUtils.isEmpty(netVInfo.getSha())) {
                builder.appendQueryParameter("sha", netVInfo.getSha());
            }
        }

        // Uri.Builder percent-encodes each appended value, and the parameters appear in the order
        // they were appended.
        builder.appendQueryParameter("sdtfrom", TVKVersion.getSdtfrom());
        builder.appendQueryParameter("guid", TVKCommParams.getStaGuid());

        String playurl = builder.toString();

        return playurl;
    }

    /**
     * Builds one backup URL per URL-list entry after the first, storing entry i at index i - 1.
     * HLS entries take the raw url plus the node's pt and an hlskey, the mOriginalUpc condition
     * keeps the raw url, and other entries repeat the main URL's parameters with their own server.
     * Example: three entries give a two-element array built from entries 1 and 2.
     */
    private String[] compriseBackPlayUrl(TVKVideoInfo netVInfo) {
        Uri.Builder builder;
        String[] backPlayUrls = new String[netVInfo.getUrlList().size() - 1];

        for (int i = 1, len = netVInfo.getUrlList().size(); i < len; ++i) {
            if (netVInfo.isHLSDownloadType()) // 为hls播放
            {
                String url = netVInfo.getUrlList().get(i).getUrl();

                if (!TextUtils.isEmpty(TVKCommParams.mOriginalUpc) && TVKCommParams.mFreeNetFlowRequestMap != null
                        && TVKVcSystemInfo.getNetworkClass(TVKCommParams.getApplicationContext()) != 1) {
                    backPlayUrls[i - 1] = url;
                    continue;
                }

                // hls+url+pt
                if (netVInfo.getUrlList().get(i).getHlsNode() != null) {
                    // Unlike the main URL, the HLS backup is formed by appending pt to the raw url
                    // text, e.g. a url ending in a slash plus pt x/index.m3u8 gives that url
                    // followed by x/index.m3u8. A null HlsNode leaves the url as is and yields an
                    // empty hlskey.
                    url += netVInfo.getUrlList().get(i).getHlsNode().getPt();
                }
                builder = Uri.parse(url).buildUpon();

                if (netVInfo.getUrlList().get(i).getHlsNode() == null
                        || TextUtils.isEmpty(netVInfo.getUrlList().get(i).getHlsNode().getHk())
                        || "empty".equals(netVInfo.getUrlList().get(i).getHlsNode().getHk())) {
                    builder.appendQueryParameter("hlskey", "");
                } else {
                    builder.appendQueryParameter("hlskey", netVInfo.getUrlList().get(i).getHlsNode().getHk());
                }
            } else {
                // only url + ..
                builder = Uri.parse(netVInfo.getUrlList().get(i).getUrl() + netVInfo.getFileName()).buildUpon();

                // Same parameters, in the same order, as the main non-HLS URL, built on this
                // entry's own server and the shared file name.
                builder.appendQueryParameter("platform", TVKVersion.getPlatform());
                builder.appendQueryParameter("br", netVInfo.getBitrate());
                builder.appendQueryParameter("fmt",
                        netVInfo.getCurDefinition() == null ? "" : netVInfo.getCurDefinition().getDefn());
                builder.appendQueryParameter("vkey", netVInfo.getVKey());
                builder.appendQueryParameter("level", netVInfo.getLevel());
                if (!TextUtils.isEmpty(netVInfo.getSha())) {
                    builder.appendQueryParameter("sha", netVInfo.getSha());
                }
            }

            builder.appendQueryParameter("sdtfrom", TVKVersion.getSdtfrom());
            builder.appendQueryParameter("guid", TVKCommParams.getStaGuid());

            backPlayUrls[i - 1] = builder.toString();
        }
        return backPlayUrls;
    }


}
