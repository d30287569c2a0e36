/*
 * Turns an ad tag line from a live playlist into typed events and delivers each one to the
 * Listener on the main thread after its own delay. parseInfoList splits the tag into delay@payload
 * items and unwraps two layers of Base64 and JSON per item; parse then builds an Interactable from
 * the inner callback object and posts it through the main-looper Handler. lastSeqId is the only
 * state kept between parse calls and suppresses an item whose seqId repeats the last posted one.
 */
package com.tencent.firevideo.modules.live.parser;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.common.utils.helper.StringUtils2;
import com.tencent.firevideo.modules.live.parser.event.ActorDismissInfo;
import com.tencent.firevideo.modules.live.parser.event.ActorInfoSource;
import com.tencent.firevideo.modules.live.parser.event.ForceEndInfo;
import com.tencent.firevideo.modules.live.parser.event.Interactable;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏直播中对m3u8的解析
 */
public class M3u8Parser {
    /** 用户预处理后的m3u8信息 */
    public interface Listener {
        void onLiveInfo(Interactable info);
    }

    /** seq id of the last m3u8 message */
    private String lastSeqId = null;

    /** 用户等预处理后的m3u8信息 */
    private Listener listener;

    /** 封装了m3u8源信息 */
    private static class SrcInfo {
        /**
         * m3u8Json holds the inner event JSON after the second Base64 decode, not the playlist
         * text, and delayTime is already in milliseconds.
         */
        private String m3u8Json; // The Eventmsg
        private long delayTime; // 延迟执行的时间
        private String seqId;

        private SrcInfo(String m3u8Json, long delayTime, String seqId) {
            this.m3u8Json = m3u8Json;
            this.delayTime = delayTime;
            this.seqId = seqId;
        }

        @Override
        public String toString() {
            return "SrcM3u8Info, m3u8Json = " + m3u8Json + ", delayTime = " + delayTime + ", seqId = " + seqId;
        }
    }

    /* 处理上报的m3u8message */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // what 1 is the only code parse sends, and obj is the Interactable built there; the
            // listener runs on the main thread even when parse was called from another thread.
            if (msg.what == 1) {
                LogUtils.logInfoFormat("YooLiveM3u8Parser", "onGetM3u8Info, call");
                listener.onLiveInfo((Interactable)msg.obj);
            }
        }
    };

    /**
     * Constructor for parser.
     *
     * @param listener the returned result receiver.
     */
    M3u8Parser(Listener listener) {
        this.listener = listener;
    }

    /**
     * Parse the m3u8 text.
     */
    public void parse(String m3u8Data) {
        try {
            ArrayList<SrcInfo> infoList = parseInfoList(m3u8Data);
            LogUtils.logDebugFormat("M3U8Test", "%08x.YooLiveM3u8Parser.parser: infoList.size = %d", hashCode(),MiscUtils.size(infoList));
            for (SrcInfo info : infoList) {
                LogUtils.logDebug("YooLiveM3u8Parser", "build GameM3u8Info, " + info.toString());
                LogUtils.logDebugFormat("M3U8Test", "%08x.YooLiveM3u8Parser.parser: srcInfo = %s", hashCode(),info.toString());

                // Only the most recently posted seqId is remembered, so a repeat is skipped only
                // when it directly follows; an item with an empty seqId is never skipped, since it
                // cannot equal a non-empty lastSeqId.
                if (!TextUtils.isEmpty(lastSeqId) && TextUtils.equals(lastSeqId, info.seqId)) {
                    LogUtils.logDebugFormat("M3U8Test", "%08x.YooLiveM3u8Parser.parser: same seqId found, seqId = %s", hashCode(), lastSeqId);
                    continue;
                }
                try {
                    JSONObject jsonObject = new JSONObject(info.m3u8Json);

                    JSONObject content = jsonObject.getJSONObject("callback");

                    int type = content.getInt("type");
                    Interactable liveInfo = null;
                    // The type read here must agree with getType of the built class, because
                    // M3u8Manager dispatches on that; an unknown type leaves liveInfo null, so
                    // nothing is posted and lastSeqId is kept.
                    switch (type) {
                        case 1: // actor show
                            // A builder's YooLiveM3u8ParserException is not caught by the inner
                            // handler, so it ends the whole loop: items already posted stay queued
                            // and the later items of this batch are lost.
                            liveInfo = ActorInfoSource.build(content);
                            break;
                        case 2: // actor dismiss
                            liveInfo = ActorDismissInfo.build(content);
                            break;
                        case 3: // force end
                            liveInfo = ForceEndInfo.build(content);
                            break;
                    }

                    if (liveInfo != null) {
                        LogUtils.logInfoFormat("YooLiveM3u8Parser", "sendMessage, delayTime = " + info.delayTime);
                        Message msg = handler.obtainMessage(1, liveInfo);
                        // Each item is timed from the moment it is parsed, e.g. a delay of 2500
                        // posts it 2.5 s after this call, independent of the items before it.
                        handler.sendMessageDelayed(msg, info.delayTime);

                        // lastSeqId moves only after a successful post, so a malformed or unknown
                        // item does not block a later valid one with the same seqId.
                        lastSeqId = info.seqId;
                    }
                } catch (JSONException e) {
                    LogUtils.logInfoFormat("YooLiveM3u8Parser", e.getLocalizedMessage());
                    LogUtils.logErrorWithThrowable("M3U8Test", StringUtils2.format("%08x.YooLiveM3u8Parser.parser: catch JSONException", hashCode()), e);
                }
            }
        } catch (YooLiveM3u8ParserException e) {
            LogUtils.logError("YooLiveM3u8Parser", e.getLocalizedMessage());
            LogUtils.logErrorWithThrowable("M3U8Test", StringUtils2.format("%08x.YooLiveM3u8Parser.parser: catch YooLiveM3u8ParserException", hashCode()),e);
        }
    }

    /**
     * Expects the prefix followed by items separated by any of '{', ',' and '}', each shaped
     * 'delay@base64'; e.g. '#EXT-QQHLS-AD:{2.5-a@<b64>,0-b@<b64>}' yields two items, and empty
     * pieces or pieces without '@' are skipped. Empty input or a wrong prefix throws, so parse
     * posts nothing.
     */
    private ArrayList<SrcInfo> parseInfoList(String m3u8Data) throws YooLiveM3u8ParserException {
        if (MiscUtils.isEmpty(m3u8Data)) {
            throw new YooLiveM3u8ParserException("m3u8 data is empty");
        }

        String header = "#EXT-QQHLS-AD:";
        if (!m3u8Data.startsWith(header)) {
            throw new YooLiveM3u8ParserException("m3u8's header is not right, m3u8 = " + m3u8Data);
        }

        String encryptedStr = m3u8Data.substring(header.length());
        String[] itemStrArray = encryptedStr.split("[{,}]");
        ArrayList<SrcInfo> infoList = new ArrayList<>();

        for (String itemStr : itemStrArray) {
            if (MiscUtils.isEmpty(itemStr)) {
                continue;
            }

            if (!itemStr.contains("@")) {
                continue;
            }
            // Only the first '@' splits; everything after it is treated as the Base64 payload.
            int locationAtInt = itemStr.indexOf("@");
            String delayTimeStr = itemStr.substring(0, locationAtInt);
            String base64DecodeStr = itemStr.substring(locationAtInt + 1);

            // decode the base64 string
            String decodeStr = decodeBase64(base64DecodeStr);
            // The outer payload decodes to JSON carrying seqId and eventMsg, and eventMsg is
            // itself Base64 of the JSON that parse reads.
            String seqId = extractSeqId(decodeStr);
            // extractEventMsg throws when the outer JSON is unreadable or lacks eventMsg, which
            // abandons the entire tag, not just this item.
            String eventMsg = decodeBase64(extractEventMsg(decodeStr));

            long delayTime = parseDelay(delayTimeStr);
            LogUtils.logInfoFormat("YooLiveM3u8Parser", "decodeFinish, decodeJson = " + decodeStr+",eventMsg="+eventMsg + ", delayTime = " + delayTime);
            // An eventMsg that decodes to empty text is dropped here rather than reaching the JSON
            // step.
            if (!MiscUtils.isEmpty(eventMsg)) {
                SrcInfo srcInfo = new SrcInfo(eventMsg, delayTime, seqId);
                infoList.add(srcInfo);
            }
        }

        return infoList;
    }

    private String extractEventMsg(String decodeStr) throws YooLiveM3u8ParserException {
        try {
            JSONObject message = new JSONObject(decodeStr);
            return message.getString("eventMsg");
        } catch (JSONException e) {
            throw new YooLiveM3u8ParserException(e.getLocalizedMessage());
        }
    }

    private String decodeBase64(String base64EncodedStr) {
        byte[] binaryData = Base64.decode(base64EncodedStr, Base64.DEFAULT);

        return new String(binaryData, StandardCharsets.UTF_8);
    }

    private String extractSeqId(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // optString yields an empty string when seqId is absent, and null comes only from
            // unparseable JSON; either way the dedup check in parse lets the item through.
            return jsonObject.optString("seqId");
        }catch (JSONException ignored) {
            return null;
        }
    }

    /*
     * @param delayStr the part before '-' is the delay in seconds
     * @return long the delay milliseconds
     */
    private long parseDelay(final String delayStr) {
        if (MiscUtils.isEmpty(delayStr)) {
            return 0;
        }
        // With no dash, or a number that will not parse, the delay is 0; e.g. '2.5-a' gives 2500
        // ms, while '-1-a' leaves an empty number before the first dash and so also gives 0.
        final int dashLocation = delayStr.indexOf("-");
        if (dashLocation < 0) {
            return 0;
        }
        final String delayTimeStr = delayStr.substring(0, dashLocation);
        try {
            // Fractions of a millisecond are truncated and negative values clamp to 0, e.g.
            // '0.0015' gives 1.
            return Math.max(0, (long)(Float.valueOf(delayTimeStr) * 1000));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
