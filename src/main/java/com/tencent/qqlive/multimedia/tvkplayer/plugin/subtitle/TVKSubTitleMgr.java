/*
 * Shows timed subtitle text over a video view as a player plugin that onEvent drives with player
 * events. Each event becomes a message for EventHandler on a shared handler thread. That thread
 * opens and closes native subtitle sources kept in mSubtitleNativeMap, swaps tracks once a pending
 * track reports its load result, and starts or stops a display thread. The display thread polls
 * the player position, asks the current native source for text, and posts view changes to the main
 * thread, where the two text views are built, sized and placed against the video frame. onEvent
 * drops every message while no handler thread exists, and only play start or subtitle open creates
 * one.
 */
package com.tencent.qqlive.multimedia.tvkplayer.plugin.subtitle;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.TVKVersion;
import com.tencent.qqlive.multimedia.tvkcommon.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.multimedia.tvkcommon.config.TVKUIconfig;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKHandlerThreadPool;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLogUtil;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKThreadUtil;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKUtils;
import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKMediaPlayer;
import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKVideoViewBase;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.player.self.tvsubtitlenative.ITVKSubtitleNativeCallBack;
import com.tencent.qqlive.multimedia.tvkplayer.player.self.tvsubtitlenative.TVKSubtitleNative;
import com.tencent.qqlive.multimedia.tvkplayer.plugin.ITVKPluginBase;
import com.tencent.qqlive.multimedia.tvkplayer.plugin.TVKEventId;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * At most one subtitle source is shown at a time: mSubtitleId names the source on screen,
 * mSelSubId names a selected track that is still loading, and 0 in either means none.
 */
public class TVKSubTitleMgr implements ITVKPluginBase {
    private static final String TAG = "MediaPlayerMgr[TVKSubTitleMgr.java]";
    /**
     * Sleep used by subtitleShow between polls, whether a line was just drawn, the position
     * stalled, or the native source returned an error; text changes therefore show up within about
     * this delay.
     */
    private static final int TIMER_INTERVAL_CHECKBUFFERING = 150; // 默认150ms
    /**
     * These sizes and limits are static, so the constructor of each new instance overwrites the
     * values that every other instance reads.
     */
    private static int mTextSize;
    private static int mEnTextSize;
    private static int mTextSpace;
    private static int mTextAlignBotton;
    private static int mTextAlignLeft;
    private static int mTextAlignRight;
    private static int mFrameLayoutWidht;
    private static int mRefWidth;
    /**
     * Per-line character limit for English subtitles, and the default limit for the lower text
     * view when the language is mixed or unknown.
     */
    private static int MAX_EN_COUNT;
    private static int MAX_COUNT; // 字幕每行最多显示的中文字符个数
    private static int MAX_THAI_COUNT; // 泰语字幕每行最多显示的字符个数
    /**
     * Language codes returned by getSubLang; mCurSubLang stays 0 when the track language is empty
     * or unrecognised, which selects the default limits in updateSubTitle.
     */
    private final static int SUBTITLE_CHINESE = 1;
    private final static int SUBTITLE_THAI = 2;
    private final static int SUBTITLE_ENGLISH = 3;
    private final static int SUBTITLE_CH_ENG = 4;
    /**
     * Message codes for EventHandler; they all start above 1000, so none equals the 0 that onEvent
     * keeps in msg.what to mean no message.
     */
    private final static int SUBTITLE_OPEN = 1001;
    private final static int SUBTITLE_CLOSE = 1002;
    private final static int SUBTITLE_UPDATE_INFO = 1003;
    private final static int SUBTITLE_SIZE_CHANGE = 1004;
    private final static int SUBTITLE_STOP = 1005;
    private final static int SUBTITLE_SEEK = 1006;
    private final static int SUBTITLE_UPDATE_VIEW = 1007;
    private final static int SUBTITLE_SELECT_TRACK = 1008;
    private final static int SUBTITLE_LOAD_SUCC = 1009;
    private final static int SUBTITLE_LOAD_FAILED = 1010;
    /**
     * Upper and lower text views, created by initView on the main thread; they stay null until
     * then, which is why updateCalculatePos and every posted runnable test them first.
     */
    private TVKStrokeTextView mSubText;
    private TVKStrokeTextView mEnSubText;

    /**
     * Called from the handler thread inside subTitleLoadResponse to report load and selection
     * results.
     */
    private SubtitleListener mSubListener;
    // 字幕线程
    private HandlerThread mSubTitleThread;
    // 字幕handler
    private EventHandler mSubtitleHandler;
    // 字幕线程
    private Thread mSubtitleTid = null;
    // 字幕中止flag
    private volatile boolean mSubtitleAbort;
    // mSubtitleLayout不为空时代表字幕已打开
    private FrameLayout mSubtitleLayout;
    /**
     * Holds the detached layout only between the UPDATE_VIEW message with a null view and the
     * main-thread runnable that removes it, because mSubtitleLayout itself is cleared at once on
     * the handler thread.
     */
    private FrameLayout mLastSubtitleLayout;
    /**
     * Bottom-centred container of both text views; updateCalculatePos rewrites its margins to
     * scale and place the subtitles.
     */
    private FrameLayout topLayout;

    /**
     * Must implement ITVKVideoViewBase, because initView and the cleanup code cast it to reach the
     * mid layout.
     */
    private ViewGroup mVideoView;
    private ViewGroup mLastVideoView;
    private ITVKMediaPlayer mMediaPlayer;
    private Context mContext;
    /**
     * Last position the display thread acted on: an equal reading means playback is not moving,
     * and a jump of 1200 or more is handled as a seek.
     */
    private long mLastPos = 0;

    // 字幕数据buf
    private byte[] mSubtitleBuf = new byte[4096];
    // 字幕语言
    private int mCurSubLang = 0;
    // 字幕列表
    private Map<Long, TVKSubtitleNative> mSubtitleNativeMap = Collections.synchronizedMap(new HashMap<Long, TVKSubtitleNative>());
    /**
     * Volatile because the display thread reads it on every poll while the handler thread changes
     * it on open, track swap and cleanup.
     */
    private volatile long mSubtitleId = 0; // 当前字幕ID
    /**
     * Nonzero only while a newly selected track is loading; subTitleLoadResponse clears it on
     * success or failure.
     */
    private long mSelSubId = 0; // 正在选择字幕ID
    private TVKNetVideoInfo.SubTitle mCurrentSub = null; // 当前正在播放的字幕
    private TVKNetVideoInfo.SubTitle mSelSub = null; // 正在选择的字幕

    /**
     * player must be an ITVKMediaPlayer because it is cast directly; the layout values are copied
     * from TVKUIconfig into the static fields here.
     */
    public TVKSubTitleMgr(Context context, Object player, ViewGroup videoView, TVKNetVideoInfo.SubTitle curSubtitle,
            SubtitleListener listener) {
        mContext = context;
        mSubListener = listener;
        mMediaPlayer = (ITVKMediaPlayer) player;
        mVideoView = videoView;
        mCurrentSub = curSubtitle;
        // Screen width is the reference against which the dp sizes are scaled; when it is zero or
        // negative the configured reference width is used instead.
        mRefWidth = TVKUtils.getsWidth(mContext);
        mTextSize = TVKUIconfig.SubTitleConfig.mTextSize;
        mEnTextSize = TVKUIconfig.SubTitleConfig.mEnTextSize;
        mTextSpace = TVKUIconfig.SubTitleConfig.mTextSpace;
        mTextAlignBotton = TVKUIconfig.SubTitleConfig.mTextAlignBotton;
        mTextAlignLeft = TVKUIconfig.SubTitleConfig.mTextAlignLeft;
        mTextAlignRight = TVKUIconfig.SubTitleConfig.mTextAlignRight;
        if (mRefWidth <= 0) {
            mRefWidth = TVKUIconfig.SubTitleConfig.mRefWidth;
        }
        mFrameLayoutWidht = mRefWidth - 200;
        MAX_COUNT = TVKUIconfig.SubTitleConfig.MAX_COUNT;
        MAX_EN_COUNT = TVKUIconfig.SubTitleConfig.MAX_EN_COUNT;
        MAX_THAI_COUNT = TVKUIconfig.SubTitleConfig.MAX_THAI_COUNT;
    }

    /*
     * 计算尺寸
     */
    private void updateCalculatePos(int viewWidth, int viewHeight, int videoWidth, int videoHeight) {

        // Returns until initView has built the views, so early size events do nothing and a later
        // SIZE_CHANGE or initView call applies the layout.
        if (mSubText == null || mEnSubText == null) {
            return;
        }

        // Skips the case where the view is not laid out or the video size is not known yet, which
        // also keeps every ratio below from dividing by zero.
        if (viewWidth <= 0 || viewHeight <= 0 || videoWidth <= 0 || videoHeight <= 0) {
            return;
        }

        // Only when the platform string equals this fixed identifier are sizes computed in pixels
        // from configured ratios of video height; every other platform scales the dp sizes from
        // TVKUIconfig.
        if (TVKVersion.getPlatform().equalsIgnoreCase("4830303")) {

            float zoom_multi = 1.0f;

            // zoom_multi maps video pixels to view pixels when the video is fitted inside the
            // view. Example: view 1920x1080 and video 1440x1080 give 2073600 > 1555200, so zoom is
            // 1080/1080 = 1.
            if ((viewWidth * videoHeight) > (viewHeight * videoWidth)) {
                zoom_multi = ((float) viewHeight) / ((float) videoHeight);
            } else {
                zoom_multi = ((float) viewWidth) / ((float) videoWidth);
            }

            float font_size = 0.0f;
            float bottom_margin = 0.0f;
            // When the track carries no caption band (either percentage is 0), font size and
            // bottom offset come from configured percentages of the scaled video height.
            if (mCurrentSub == null || mCurrentSub.getCaptionTopHPercent() == 0 || mCurrentSub.getCaptionBottomHPercent() == 0) {

                font_size = TVKMediaPlayerConfig.PlayerConfig.subtitle_size_ratio.getValue() * videoHeight
                        * zoom_multi / 100.0f;

                // gap is the view height minus the video height when fitted to the width. Example:
                // view 1920x1080 and video 1920x800 give 280, and half of it (140) is the bar
                // under the picture. When bars are at the sides the gap is not used and video_gap
                // stays 0.
                float gap = (float) viewHeight - ((float) (viewWidth * videoHeight) / (float) videoWidth);
                float video_gap = 0.0f;
                if ((viewWidth * videoHeight) < (viewHeight * videoWidth)) {
                    video_gap = gap / 2.0f;
                } else {
                    video_gap = 0.0f;
                }
                bottom_margin = TVKMediaPlayerConfig.PlayerConfig.subtitle_bottom_offset_ratio.getValue() * videoHeight
                        * zoom_multi / 100.0f + video_gap;

            } else {

                // The caption band height, as a percentage of video height, sets the font size
                // after clamping to the configured min and max. Example: top 80 and bottom 88 give
                // 8; if within range, a 800-pixel video at zoom 1 gets 8*800/100 = 64 px.
                float video_sub_ratio = mCurrentSub.getCaptionBottomHPercent() - mCurrentSub.getCaptionTopHPercent();

                if (video_sub_ratio < TVKMediaPlayerConfig.PlayerConfig.min_subtitle_hwsub_size_ratio.getValue()) {
                    video_sub_ratio = TVKMediaPlayerConfig.PlayerConfig.min_subtitle_hwsub_size_ratio.getValue();
                } else if (video_sub_ratio > TVKMediaPlayerConfig.PlayerConfig.max_subtitle_hwsub_size_ratio.getValue()) {
                    video_sub_ratio = TVKMediaPlayerConfig.PlayerConfig.max_subtitle_hwsub_size_ratio.getValue();
                }

                font_size = video_sub_ratio * videoHeight * zoom_multi / 100.0f;

                // Bottom margin is the part of the video below the caption top line plus the
                // configured offset. Example: top 80, offset 0, height 800 and zoom 1 give
                // 20*800/100 = 160 px; no bar height is added in this branch.
                bottom_margin = (100 - mCurrentSub.getCaptionTopHPercent()
                        + TVKMediaPlayerConfig.PlayerConfig.subtitle_hwsub_offset_ratio.getValue()) * videoHeight
                        * zoom_multi / 100.0f;
            }

            // Sizes are set in pixels here, and the bottom margin is used as pixels as well, while
            // the left and right margin is multiplied by density at the next step.
            mSubText.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size);
            mEnSubText.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size);
            mSubText.setTypeface(Typeface.defaultFromStyle(1));
            mEnSubText.setTypeface(Typeface.defaultFromStyle(1));

            // Side margin is mTextAlignLeft scaled by the same ratio the other branch uses for
            // text, then converted from dp to pixels with the density.
            float left_margin = mTextAlignLeft * ((float) viewWidth / (float) mRefWidth
                    * ((float) (viewHeight * videoWidth) / (viewWidth * videoHeight)));

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) topLayout.getLayoutParams();
            layoutParams.setMargins(((int) (left_margin * TVKUtils.getDensity(mContext))), 0,
                    ((int) (left_margin * TVKUtils.getDensity(mContext))), (int) (bottom_margin));
            topLayout.setLayoutParams(layoutParams);

        } else {

            // Covers a view wider than the video, so bars are at the sides and the bottom margin
            // needs no bar height.
            if ((viewWidth * videoHeight) > (viewHeight * videoWidth)) {
                float textSize = mTextSize;
                // The ratio reduces to viewHeight*videoWidth / (mRefWidth*videoHeight), the fitted
                // video width over the reference width. Example: view 2400x1080, video 1920x1080
                // and reference 1920 give 1.0.
                float zoomRatio = (float) viewWidth / (float) mRefWidth
                        * ((float) (viewHeight * videoWidth) / (viewWidth * videoHeight));
                // The lower view size is computed from mTextSize minus one, using the same ratio
                // as the upper view.
                float enTesSize = (mTextSize - 1) * ((float) viewWidth / (float) mRefWidth
                        * ((float) (viewHeight * videoWidth) / (viewWidth * videoHeight)));
                float textBottom = mTextAlignBotton * ((float) viewWidth / (float) mRefWidth
                        * ((float) (viewHeight * videoWidth) / (viewWidth * videoHeight)));
                float textLeft = mTextAlignLeft * ((float) viewWidth / (float) mRefWidth
                        * ((float) (viewHeight * videoWidth) / (viewWidth * videoHeight)));

                mSubText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize * (zoomRatio));
                mEnSubText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, enTesSize);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) topLayout.getLayoutParams();
                layoutParams.setMargins(((int) (textLeft * TVKUtils.getDensity(mContext))), 0,
                        ((int) (textLeft * TVKUtils.getDensity(mContext))),
                        ((int) (textBottom * TVKUtils.getDensity(mContext))));
                topLayout.setLayoutParams(layoutParams);
            } else { // 视频上下有黑边时，底部边距加上一半黑边高度
                float textSize = mTextSize;
                // Same formula as above. Example: view 1920x1080, video 1920x800 and reference
                // 1920 give 1080*1920/(1920*800) = 1.35.
                float zoomRatio = (float) viewWidth / (float) mRefWidth
                        * ((float) (viewHeight * videoWidth) / (viewWidth * videoHeight));
                float enTesSize = (mTextSize - 1) * ((float) viewWidth / (float) mRefWidth
                        * ((float) (viewHeight * videoWidth) / (viewWidth * videoHeight)));
                // Half the bar height is converted from pixels to dp by dividing by density,
                // because the whole margin is multiplied by density again. Example: a 140 px half
                // bar at density 2 becomes 70 dp, then 140 px again.
                float textBottom = mTextAlignBotton * ((float) viewWidth / (float) mRefWidth
                        * ((float) (viewHeight * videoWidth) / (viewWidth * videoHeight)))
                        + ((float) viewHeight
                                - (((float) (viewWidth * videoHeight) / (float) videoWidth)))
                                / 2 / TVKUtils.getDensity(mContext);
                float textLeft = mTextAlignLeft * ((float) viewWidth / (float) mRefWidth
                        * ((float) (viewHeight * videoWidth) / (viewWidth * videoHeight)));
                mSubText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize * (zoomRatio));
                mEnSubText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, enTesSize);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) topLayout.getLayoutParams();
                layoutParams.setMargins(((int) (textLeft * TVKUtils.getDensity(mContext))), 0,
                        ((int) (textLeft * TVKUtils.getDensity(mContext))),
                        ((int) ((textBottom) * TVKUtils.getDensity(mContext))));
                topLayout.setLayoutParams(layoutParams);
            }
        }
    }

    /*
     * 窗口尺寸/比例变化时, 更新字幕坐标
     */
    private void viewSizeChange() {

        // Runs on the main thread because it reads view sizes and changes layout params; the sizes
        // are read when the runnable runs, after the 300 delay that onEvent puts on SIZE_CHANGE.
        TVKThreadUtil.postRunnableOnMainThread(new Runnable() {

            @Override
            public void run() {
                if (mVideoView == null || mMediaPlayer == null) {
                    return;
                }

                updateCalculatePos(mVideoView.getWidth(), mVideoView.getHeight(), mMediaPlayer.getVideoWidth(),
                        mMediaPlayer.getVideoHeight());
            }
        });
    }

    /*
     * 处理本地字幕显示
     */
    private void subtitleShow() {
        // Holds the last native result; the seek path continues the loop before ret is read, so a
        // stale value is never acted on.
        int ret = 0;

        // Ends when destroySubtitleThread sets the abort flag or when the player reference is
        // null; in the second case the loop in createSubtitleThread calls it again after its own
        // sleep.
        while (mSubtitleAbort == false) {
            if (mMediaPlayer == null) {
                return;
            }

            long current = mMediaPlayer.getCurrentPosition();
            // A position of zero or less, or one equal to the last, only sleeps, so a paused video
            // keeps its last line on screen.
            if (current <= 0 || current == mLastPos) {
                // 没有播放视频, 或者视频没有播放
                try {
                    Thread.sleep(TIMER_INTERVAL_CHECKBUFFERING);
                } catch (InterruptedException e) {
                    TVKLogUtil.e(TAG, e);
                }
                continue;
            }

            TVKSubtitleNative subtitleNative = mSubtitleNativeMap.get(mSubtitleId);
            // A change under 1200 counts as normal playback and fetches text. Example: last 5000
            // and current 5150 fetch; current 60000 only repositions the native source, and the
            // next poll fetches text from there.
            long diff = Math.abs(current - mLastPos);
            if (diff < 1200) {
                mLastPos = current;
                if (subtitleNative != null) {
                    // The position is multiplied by 1000 before being passed; a non-negative
                    // return is the number of bytes written into the 4096-byte mSubtitleBuf.
                    ret = subtitleNative.subtitleText(current * 1000, 0, mSubtitleBuf);
                } else {
                    // With no native source for the current id, -1 routes to the error path, which
                    // only sleeps and leaves the views as they are.
                    ret = -1;
                }
            } else {
                // 认为是拖动
                if (subtitleNative != null) {
                    subtitleNative.subtitleSeekTo(current * 1000, 0);
                }
                mLastPos = current;
                continue;
            }

            if (ret >= 0) {
                // Bytes are decoded with the platform default charset.
                final String str = new String(mSubtitleBuf, 0, ret);
                updateSubTitle(str);
                try {
                    Thread.sleep(TIMER_INTERVAL_CHECKBUFFERING);
                } catch (InterruptedException e) {
                    TVKLogUtil.e(TAG, e);
                }
            } else {
                // -1 and EV_OTHER_ERROR keep the current text; EV_FALSE has no break, so it falls
                // through to the end-of-file case and both views are blanked.
                if (ret != -1 && ret != TVKSubtitleNative.EV_OTHER_ERROR) {
                    switch (ret) {
                    case TVKSubtitleNative.EV_FALSE:

                    case TVKSubtitleNative.ERROR_END_OF_FILE:
                        TVKThreadUtil.postRunnableOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mSubText != null) {
                                    mSubText.setViewText("");
                                }
                                if (mEnSubText != null) {
                                    mEnSubText.setViewText("");
                                }
                            }

                        });
                        break;
                    }
                }
                try {
                    Thread.sleep(TIMER_INTERVAL_CHECKBUFFERING);
                } catch (InterruptedException e) {
                    TVKLogUtil.e(TAG, e);
                }
            }

        }
    }

    /**
     * Runs on the display thread: it pulls the text field out of a raw line, drops tagged lines,
     * and posts all view work to the main thread. Example: with a limit of 5, "Dialogue:
     * 0,a,b,Default,Hi, there" splits into five parts and keeps "Hi, there" whole.
     */
    private void updateSubTitle(String str) {
        String result = str;
        if (str.startsWith("Dialogue:")) {
            String resultArray[];
            resultArray = str.split(",", 5);

            if (resultArray != null && resultArray.length == 5) {
                String resultText = resultArray[4];
                if (!TextUtils.isEmpty(resultText)) {
                    result = resultText;
                } else {
                    result = str;
                }
            }
        } else {
            result = str;
        }
        // Lines opening with the ASS \an8 override tag blank both views instead of being drawn;
        // the general brace check below matches this form too.
        if (result.startsWith("{\\an8}")) {
            TVKThreadUtil.postRunnableOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (mSubText != null) {
                        mSubText.setViewText("");
                    }
                    if (mEnSubText != null) {
                        mEnSubText.setViewText("");
                    }
                }

            });
            return;
        }

        // Any other line with a brace tag also blanks both views, so tagged text is never shown
        // raw.
        if (hasBraceTag(result)) {
            TVKThreadUtil.postRunnableOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (mSubText != null) {
                        mSubText.setViewText("");
                    }
                    if (mEnSubText != null) {
                        mEnSubText.setViewText("");
                    }
                }

            });
            return;
        }
        // A final copy is needed because the anonymous Runnable can only capture effectively final
        // locals.
        final String finalResult = result;
        TVKThreadUtil.postRunnableOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(finalResult)) {
                    // The ASS hard break \N is turned into a real newline before the split into
                    // lines.
                    String str = finalResult.replace("\\N", "\n");

                    int defaultCount = MAX_COUNT;
                    int defaultEnCount = MAX_EN_COUNT;
                    String chineseText = "";
                    String enText = "";
                    String[] lines = str.split("\n");
                    // Picks the per-line limits for both views from mCurSubLang; CH_ENG and
                    // unknown languages use MAX_COUNT above and MAX_EN_COUNT below.
                    switch (mCurSubLang) {
                    case SUBTITLE_CHINESE:
                        defaultCount = MAX_COUNT;
                        defaultEnCount = MAX_COUNT;
                        break;
                    case SUBTITLE_THAI:
                        defaultCount = MAX_THAI_COUNT;
                        defaultEnCount = MAX_THAI_COUNT;
                        break;
                    case SUBTITLE_ENGLISH:
                        defaultCount = MAX_EN_COUNT;
                        defaultEnCount = MAX_EN_COUNT;
                        break;
                    default:
                        defaultCount = MAX_COUNT;
                        defaultEnCount = MAX_EN_COUNT;
                    }

                    // With more than two lines, the first two go to the upper view after HTML
                    // stripping, and the rest goes below. Example: "A\nB\nC\nD" skips 1+1+2 = 4
                    // characters, so enText is "C\nD".
                    if (lines.length > 2) {
                        chineseText = stripHtml(lines[0] + "\n" + lines[1]);
                        enText = str.substring(lines[0].length() + lines[1].length() + 2);
                    } else if (lines.length > 1) {
                        chineseText = lines[0];
                        enText = lines[1];
                    } else {
                        enText = lines[0];
                    }

                    if (mSubText != null) {
                        if (TextUtils.isEmpty(chineseText)) {
                            // INVISIBLE keeps the view's layout space, so the lower line stays at
                            // the same height when the upper line is empty.
                            mSubText.setVisibility(TextView.INVISIBLE);
                        } else if (chineseText.length() > defaultCount) {
                            // insertString puts the newline before the character at the index.
                            // With a limit of 5, "abcdefg" becomes "abcd\nefg". The length test
                            // above keeps the index inside the string.
                            chineseText = insertString(chineseText, "\n", defaultCount - 1);
                            mSubText.setLines(2);
                            mSubText.setVisibility(TextView.VISIBLE);
                        } else {
                            mSubText.setLines(1);
                            mSubText.setVisibility(TextView.VISIBLE);
                        }
                        mSubText.setViewText(chineseText);
                    }

                    if (mEnSubText != null) {
                        // The lower view uses the same break rule with its own limit; an empty
                        // enText is still set, which clears the previous line.
                        if (!TextUtils.isEmpty(enText) && enText.length() > defaultEnCount) {
                            mEnSubText.setLines(2);
                            enText = insertString(enText, "\n", defaultEnCount - 1);
                        } else {
                            mEnSubText.setLines(1);
                        }
                        mEnSubText.setViewText(enText);
                    }

                }
            }

        });
    }

    /**
     * Returns true when the text holds a brace, any characters except a closing brace, then a
     * closing brace. Example: "{\i1}word" matches. Any exception is swallowed and reported as
     * false.
     */
    private boolean hasBraceTag(String text) {
        Pattern pattern;
        try {
            pattern = Pattern.compile("\\{[^}]*\\}");
            Matcher m = pattern.matcher(text);
            if (m.find()) {
                return true;
            }

        } catch (Exception e) {

        }

        return false;
    }

    /**
     * Parses the string as HTML and returns only its plain text; from API level 24 the flags
     * overload is used, with 0 selecting the legacy mode.
     */
    @SuppressWarnings("deprecation")
    public String stripHtml(String htmlStr) {
        if (Build.VERSION.SDK_INT >= 24) {
            return Html.fromHtml(htmlStr, 0).toString();
        } else {
            return Html.fromHtml(htmlStr).toString();

        }
    }

    /**
     * index must lie between 0 and the string length, or substring throws
     * StringIndexOutOfBoundsException.
     */
    public String insertString(String str, String newStr, int index) {
        String result = str.substring(0, index) + newStr + str.substring(index, str.length());
        return result;
    }

    /**
     * Every change to the ids, map entries and display thread happens in this handler on one
     * looper, so open, select, load results and cleanup never interleave.
     */
    private class EventHandler extends Handler {
        public EventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case SUBTITLE_OPEN:
                if (mCurrentSub != null) {
                    // The id comes back at once, but the load result arrives later as LOAD_SUCC or
                    // LOAD_FAILED; the display thread starts only on a success with no pending
                    // selection.
                    mSubtitleId = subTitleOpen(mCurrentSub.getmUrl());
                    mCurSubLang = getSubLang(mCurrentSub);
                }
                break;
            // Close and stop share the same cleanup, which also returns the handler thread to the
            // pool, so later events are dropped until play start or subtitle open runs again.
            case SUBTITLE_CLOSE:
                subtitleCleanup();
                break;
            case SUBTITLE_STOP:
                subtitleCleanup();
                break;
            case SUBTITLE_SIZE_CHANGE:
                viewSizeChange();
                break;
            case SUBTITLE_SEEK:
                subTitleSeek();
                break;
            case SUBTITLE_UPDATE_VIEW:

                Object videoViewObject = msg.obj;
                if (videoViewObject == null) {
                    // The references are saved first because both fields are cleared just below on
                    // this thread, before the main-thread runnable gets to remove the layout.
                    mLastVideoView = mVideoView;
                    mLastSubtitleLayout = mSubtitleLayout;
                    TVKThreadUtil.postRunnableOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (mLastVideoView != null) {
                                    if (((ITVKVideoViewBase) mLastVideoView).getMidLayout() != null) {
                                        ((ITVKVideoViewBase) mLastVideoView).getMidLayout()
                                                .removeView(mLastSubtitleLayout);
                                    } else {
                                        mLastVideoView.removeView(mLastSubtitleLayout);
                                    }
                                }
                            } catch (Exception e) {
                            }
                            mLastVideoView = null;
                            mLastSubtitleLayout = null;
                        }
                    });
                    mSubtitleLayout = null;
                    mVideoView = null;
                    // Joins the display thread here on the handler thread, so this message waits
                    // until that thread has stopped.
                    destroySubtitleThread();
                } else {
                    try {
                        // A new view starts a new display thread, which posts initView; a failed
                        // cast is swallowed and leaves the old state.
                        mVideoView = (ViewGroup) videoViewObject;
                        createSubtitleThread();
                    } catch (Exception e) {
                    }
                }
                break;
            case SUBTITLE_SELECT_TRACK:
                Object subObject = msg.obj;
                // Any object that is not a SubTitle, including null, is treated as a request to
                // turn subtitles off.
                if (subObject instanceof TVKNetVideoInfo.SubTitle) {
                    TVKNetVideoInfo.SubTitle subtitle = (TVKNetVideoInfo.SubTitle) msg.obj;
                    subTitleTrackSelect(subtitle);
                } else {
                    subTitleTrackSelect(null);
                }
                break;
            case SUBTITLE_LOAD_SUCC:
                // obj is the id boxed by the native load callback in subTitleOpen.
                subTitleLoadResponse((Long) msg.obj, true);
                break;
            case SUBTITLE_LOAD_FAILED:
                subTitleLoadResponse((Long) msg.obj, false);
                break;
            }
        }
    }

    /**
     * Must run on the main thread, and builds the tree only once: it returns if a layout already
     * exists or no video view is set.
     */
    private void initView(Context context) {
        if (mSubtitleLayout != null || mVideoView == null) {
            return;
        }
        mSubtitleLayout = new FrameLayout(context);
        topLayout = new FrameLayout(context);
        LinearLayout subTitleLayout = new LinearLayout(context);
        mSubText = new TVKStrokeTextView(context);
        mSubText.setLines(1);
        mSubText.setEllipsize(TruncateAt.END);
        mSubText.setGravity(Gravity.CENTER);
        mSubText.setTextColor(Color.WHITE);
        mSubText.setLineSpacing(5, 1);
        mSubText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        if (TVKVersion.getPlatform().equalsIgnoreCase("4830303")) {
            mSubText.setTypeface(Typeface.defaultFromStyle(1));
        }
        mSubText.setViewText("");

        mEnSubText = new TVKStrokeTextView(context);
        mEnSubText.setLines(1);
        mEnSubText.setEllipsize(TruncateAt.END);
        mEnSubText.setGravity(Gravity.CENTER);
        mEnSubText.setTextColor(Color.WHITE);
        mEnSubText.setLineSpacing(5, 1);
        mEnSubText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        if (TVKVersion.getPlatform().equalsIgnoreCase("4830303")) {
            mEnSubText.setTypeface(Typeface.defaultFromStyle(1));
        }
        mEnSubText.setViewText("");

        subTitleLayout.setOrientation(LinearLayout.VERTICAL);
        subTitleLayout.addView(mSubText);
        subTitleLayout.addView(mEnSubText);

        topLayout.addView(subTitleLayout);
        // Starting margins are 100 dp on each side and 19 dp at the bottom, until
        // updateCalculatePos replaces them with scaled values.
        LayoutParams trackNameParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        trackNameParams.setMargins((int) (100 * TVKUtils.getDensity(context)), 0,
                (int) (100 * TVKUtils.getDensity(context)), (int) (19 * TVKUtils.getDensity(context)));
        trackNameParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        mSubtitleLayout.addView(topLayout, trackNameParams);

        // The video view's mid layout is used as the parent when it provides one; otherwise the
        // view group itself is.
        if (((ITVKVideoViewBase) mVideoView).getMidLayout() != null) {
            ((ITVKVideoViewBase) mVideoView).getMidLayout().addView(mSubtitleLayout);
        } else {
            mVideoView.addView(mSubtitleLayout);
        }
        // Places the text at once; if the video size is not known yet, updateCalculatePos returns
        // and a later SIZE_CHANGE sets the layout.
        updateCalculatePos(mVideoView.getWidth(), mVideoView.getHeight(), mMediaPlayer.getVideoWidth(),
                mMediaPlayer.getVideoHeight());
    }

    private void _initViews() {
        TVKThreadUtil.postRunnableOnMainThread(new Runnable() {

            @Override
            public void run() {
                initView(mContext);
            }

        });
    }

    /**
     * Keeps at most one display thread: any running one is stopped and joined before the abort
     * flag is cleared and a new one starts.
     */
    private void createSubtitleThread() {
        TVKLogUtil.i(TAG, "createSubtitleThread");
        destroySubtitleThread();
        mSubtitleAbort = false;
        mSubtitleTid = new Thread(new Runnable() {
            public void run() {
                // View creation is only posted, so the first text updates can run before the views
                // exist; the posted runnables check for null.
                _initViews();
                while (!mSubtitleAbort) {
                    subtitleShow();
                    try {
                        // Reached when subtitleShow returns because the player reference is null;
                        // it waits a second before polling again.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        TVKLogUtil.e(TAG, e);
                    }
                }
            }
        }, "TVK_SubTitle");

        mSubtitleTid.start();
    }

    /**
     * The thread is stopped first, so no more text posts arrive, and then the layout is removed
     * and mSubtitleLayout cleared on the main thread.
     */
    private void subtitleViewCleanup() {
        destroySubtitleThread();
        TVKThreadUtil.postRunnableOnMainThread(new Runnable() {

            @Override
            public void run() {
                if (mVideoView != null) {
                    if (((ITVKVideoViewBase) mVideoView).getMidLayout() != null) {
                        ((ITVKVideoViewBase) mVideoView).getMidLayout().removeView(mSubtitleLayout);
                    } else {
                        mVideoView.removeView(mSubtitleLayout);
                    }
                    mSubtitleLayout = null;
                }
            }
        });
    }

    /**
     * Acts only on a live thread, and blocks the caller until that thread sees the flag, which can
     * take up to the 150 poll sleep or the one-second outer sleep.
     */
    private void destroySubtitleThread() {
        TVKLogUtil.i(TAG, "destroySubtitleThread");
        if (mSubtitleTid != null && mSubtitleTid.isAlive()) {
            mSubtitleAbort = true;
            try {
                mSubtitleTid.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mSubtitleTid = null;
            mSubtitleAbort = false;
        }
    }

    /**
     * -1 is ignored; 0 or an id not in the map only logs. The entry is removed before
     * unInitSubtitle, so later lookups by the display thread return null.
     */
    private void subTitleClose(long subtitleId) {
        if (subtitleId == -1) {
            return;
        }

        TVKLogUtil.i(TAG, "_subTitleClose , subtitleId:" + subtitleId);
        TVKSubtitleNative subtitleNative = mSubtitleNativeMap.get(subtitleId);
        mSubtitleNativeMap.remove(subtitleId);
        if (subtitleNative != null) {
            subtitleNative.unInitSubtitle();
        } else {
            TVKLogUtil.e(TAG, "_subTitleClose , subtitle is null");
        }

    }

    /**
     * An empty URL returns 0, the no-subtitle id. A negative id from initSubtitle is logged and
     * returned without storing the source.
     */
    private long subTitleOpen(String strSubtitleUrl) {
        if (TextUtils.isEmpty(strSubtitleUrl)) {
            return 0;
        }

        TVKLogUtil.i(TAG, "_subtitleOpen, subtitle url:" + strSubtitleUrl);

        // Load callbacks are turned into handler messages, so their results are handled in order
        // with the other subtitle events.
        TVKSubtitleNative subtitleNative = new TVKSubtitleNative(new ITVKSubtitleNativeCallBack() {
            @Override
            public void onSuccessLoaded(long subtitleId, String strSubtitleUrl) {
                TVKUtils.sendMessage(mSubtitleHandler, SUBTITLE_LOAD_SUCC, 0, 0, subtitleId);
            }

            @Override
            public void onFailedLoaded(long subtitleId, String strSubtitleUrl) {
                TVKUtils.sendMessage(mSubtitleHandler, SUBTITLE_LOAD_FAILED, 0, 0, subtitleId);
            }
        });

        long subtitleId = subtitleNative.initSubtitle(strSubtitleUrl);
        if (subtitleId < 0) {
            TVKLogUtil.e(TAG, "_subtitleOpen failed, subtitle url:" + strSubtitleUrl);
        } else {
            mSubtitleNativeMap.put(subtitleId, subtitleNative);
            TVKLogUtil.i(TAG, "_subtitleOpen , subtitleId:" + subtitleId);
        }

        return subtitleId;
    }

    /**
     * Obtains the shared pool thread only once, and binds a new EventHandler to its looper.
     */
    private void initHandlerThread() {
        if (mSubTitleThread == null) {
            mSubTitleThread = TVKHandlerThreadPool.getInstance().obtainShareThread("TVK_SubEvent");
            mSubtitleHandler = new EventHandler(mSubTitleThread.getLooper());
        }
    }

    /**
     * Returns the thread and handler to the pool; afterwards onEvent finds a null handler and
     * drops events.
     */
    private void deInitHandlerThread() {
        if (mSubTitleThread != null) {
            TVKHandlerThreadPool.getInstance().recycle(mSubTitleThread, mSubtitleHandler);
            mSubTitleThread = null;
            mSubtitleHandler = null;
        }
    }

    /**
     * Turns player events into subtitle messages; only play start and subtitle open create the
     * handler thread.
     */
    @Override
    public void onEvent(int eventType, int arg1, int arg2, String errMsg, Object obj) {
        int delay = 0;
        // A fresh Message has what equal to 0, which marks unmapped events so they are not sent.
        Message msg = Message.obtain();

        switch (eventType) {
        case TVKEventId.PLAYER_State_Start_Play:
            initHandlerThread();
            msg.what = SUBTITLE_OPEN;
            break;
        case TVKEventId.PLAYER_State_Stop:
        case TVKEventId.PLAYER_State_Reset:
            msg.what = SUBTITLE_STOP;
            break;
        case TVKEventId.PLAYER_State_Start_Seek:
            msg.what = SUBTITLE_SEEK;
            break;
        case TVKEventId.PLAYER_State_Size_Change:
            // Size changes are delayed by 300 before the handler acts on them.
            delay = 300;
            msg.what = SUBTITLE_SIZE_CHANGE;
            msg.obj = obj;
            break;
        case TVKEventId.PLAYER_State_Update_View:
            msg.obj = obj;
            msg.what = SUBTITLE_UPDATE_VIEW;
            break;
        case TVKEventId.PLAYER_State_SelectSubtitle:
            msg.obj = obj;
            msg.what = SUBTITLE_SELECT_TRACK;
            break;
        case TVKEventId.PLAYER_State_SubTitle_Open:
            initHandlerThread();
            msg.what = SUBTITLE_OPEN;
            break;
        case TVKEventId.PLAYER_State_SubTitle_Close:
            msg.what = SUBTITLE_CLOSE;
            break;
        default:
            break;
        }

        // The field is read once, so the null test and the send use the same handler even if
        // cleanup clears the field meanwhile.
        EventHandler handler = mSubtitleHandler;
        if (handler != null && msg.what != 0) {
            handler.sendMessageDelayed(msg, delay);
        }
    }

    /**
     * Moves the native source to 10000 before the player position, clamped at 0, and multiplies by
     * 1000. Example: 4000 gives 0; 25000 gives 15000, passed as 15000000.
     */
    private void subTitleSeek() {
        TVKSubtitleNative subtitleNative = mSubtitleNativeMap.get(mSubtitleId);
        if (subtitleNative == null || mMediaPlayer == null) {
            return;
        }

        long pos = mMediaPlayer.getCurrentPosition() - 10000;
        if (pos <= 0) {
            pos = 0;
        } else {
            pos = mMediaPlayer.getCurrentPosition() - 10000;
        }
        long seekPos = pos * 1000;

        subtitleNative.subtitleSeekTo(seekPos, 0);
    }

    /**
     * Reselecting the track that is still pending does nothing; choosing another track first
     * closes the pending one.
     */
    private void subTitleTrackSelect(TVKNetVideoInfo.SubTitle subtitle) {
        if (mSelSubId != 0) {
            if (subtitle == mSelSub) {
                return;
            }
            subTitleClose(mSelSubId);
            mSelSubId = 0;
            mSelSub = null;
        }

        // Compares references, so only the same SubTitle object counts as the current track.
        if (mCurrentSub == subtitle) {
            return;
        }

        // A null selection closes the source on screen, and leaves nothing open.
        if (subtitle == null) {
            if (mSubtitleId != 0) {
                subTitleClose(mSubtitleId);
                mSubtitleId = 0;
                mCurrentSub = null;
            }
            return;
        } else {
            mSelSub = subtitle;
        }

        // The new track is opened as pending; the current one stays on screen until LOAD_SUCC for
        // this id arrives.
        mSelSubId = subTitleOpen(mSelSub.getmUrl());
    }

    /**
     * An id of 0 is ignored; with no pending selection, any success starts the display thread and
     * any failure reports a load failure.
     */
    private void subTitleLoadResponse(long subtitleId, boolean islSuccessLoaded) {
        if (subtitleId == 0) {
            return;
        }

        if (islSuccessLoaded) {
            if (mSelSubId != 0) {
                if (subtitleId == mSelSubId) {
                    // The new id becomes current before the old source is closed, so the display
                    // thread moves to the new source on its next poll.
                    long callMediaPlayerSubtitleId = mSubtitleId;
                    mSubtitleId = mSelSubId;
                    subTitleClose(callMediaPlayerSubtitleId);
                    mSelSubId = 0;
                    mCurrentSub = mSelSub;
                    mSelSub = null;
                    mCurSubLang = getSubLang(mCurrentSub);
                    if (mSubListener != null) {
                        mSubListener.subtitleSelectSucc();
                    }
                } else {
                    TVKLogUtil.i(TAG, "subtitle load succ, selectID:" + mSelSubId + ", curID:" + subtitleId);
                }
            } else {
                createSubtitleThread();
                if (mSubListener != null) {
                    mSubListener.subtitleLoadSucc();
                }
            }
        } else {

            // A failure for the pending id closes it and reports a failed selection; the track on
            // screen stays as it is.
            if (mSelSubId != 0) {
                if (subtitleId == mSelSubId) {
                    subTitleClose(mSelSubId);
                    mSelSub = null;
                    mSelSubId = 0;
                    if (mSubListener != null) {
                        mSubListener.subtitleSelectFailed();
                    }
                } else {
                    TVKLogUtil.i(TAG, "subtitle load err, subtitle selectID:" + mSelSubId + ", curID:" + subtitleId);
                }
            } else {
                if (mSubListener != null) {
                    mSubListener.subtitleLoadFailed();
                }
            }

            return;
        }
    }

    /**
     * Closes the current and pending sources, clears their ids, removes the view and releases the
     * handler thread, in that order.
     */
    private void subtitleCleanup() {
        subTitleClose(mSubtitleId);
        mSubtitleId = 0;
        mCurSubLang = 0;
        mCurrentSub = null;
        subTitleClose(mSelSubId);
        mSelSubId = 0;
        mSelSub = null;

        subtitleViewCleanup();
        deInitHandlerThread();
    }

    /**
     * Matches the track language without regard to case; an empty or unrecognised code returns 0.
     */
    private int getSubLang(TVKNetVideoInfo.SubTitle subtitle) {
        int sublang = 0;
        String lang = subtitle.getmLang();
        if (TextUtils.isEmpty(lang)) {
            return sublang;
        }

        if (lang.equalsIgnoreCase("ch")) {
            sublang = SUBTITLE_CHINESE;
        } else if (lang.equalsIgnoreCase("eng")) {
            sublang = SUBTITLE_ENGLISH;
        } else if (lang.equalsIgnoreCase("thai")) {
            sublang = SUBTITLE_THAI;
        } else if (lang.equalsIgnoreCase("ch_eng")) {
            sublang = SUBTITLE_CH_ENG;
        }

        return sublang;
    }

    /**
     * All four callbacks are made from the handler thread, not the main thread.
     */
    public interface SubtitleListener {
        void subtitleLoadSucc();

        void subtitleSelectSucc();

        void subtitleLoadFailed();

        void subtitleSelectFailed();
    }
}
