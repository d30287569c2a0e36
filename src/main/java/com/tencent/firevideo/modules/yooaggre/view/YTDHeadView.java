/*
 * Shows a track's header from a TrackDetailInfo: name, cover image, award, duration and three
 * counts for players, picks and videos. bindTrackInfo fills each view from the TrackInfo and takes
 * the award, duration and count strings from TrackUtils by key. The counts go through
 * formatCountWithUnit, which formats the number and appends a smaller unit label.
 */
package com.tencent.firevideo.modules.yooaggre.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.common.utils.helper.StringFormatUtils;
import com.tencent.firevideo.common.utils.helper.StringUtils2;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.imagelib.view.TXImageViewBuilder;
import com.tencent.firevideo.modules.yooaggre.util.TrackUtils;
import com.tencent.firevideo.protocol.qqfire_jce.TrackDetailInfo;
import com.tencent.firevideo.protocol.qqfire_jce.TrackInfo;

/**
 * 用来显示赛道头部
 *
 */
public class YTDHeadView extends FrameLayout {

    private TXImageView coverView;
    private TextView nameView;//赛道主题名称
    private TextView awardView;//奖金
    private TextView durationView;//持续时间
    private TextView playerCountView;//参与人
    private TextView pickCountView;//投票数
    private TextView videoCountView;//节目数

    public YTDHeadView(@NonNull Context context) {
        this(context, null);
    }

    public YTDHeadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YTDHeadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflates the header layout into this view, so the findViewById lookups below search its
        // children.
        inflate(context, R.layout.no, this);

        coverView = findViewById(R.id.ag1);
        nameView = findViewById(R.id.ag2);
        awardView = findViewById(R.id.ag3);
        durationView = findViewById(R.id.ag4);
        playerCountView = findViewById(R.id.ag8);
        pickCountView = findViewById(R.id.ag7);
        videoCountView = findViewById(R.id.ag6);

    }

    /**
     * 绑定赛道详细信息
     */
    public void bindTrackInfo(TrackDetailInfo t) {
        // A null detail or a null trackInfo returns without touching the views, so earlier content
        // stays on screen.
        if (t == null) {
            return;
        }

        // Everything below reads from this TrackInfo; each count's unit label gets a leading
        // space, so the gap falls into the small-text span.
        TrackInfo trackInfo = t.trackInfo;
        if (trackInfo == null) {
            return;
        }
        //赛道标题
        nameView.setText(StringUtils2.nullToEmpty(trackInfo.name));
        //封面
        loadCover(StringUtils2.nullToEmpty(trackInfo.backgroundUrl));
        //奖金
        awardView.setText(TrackUtils.getItemValue(trackInfo, "Track_Award"));
        //持续时间
        durationView.setText(TrackUtils.getItemValue(trackInfo, "Track_Duration"));
        //参与人
        playerCountView.setText(formatCountWithUnit(TrackUtils.getItemValue(trackInfo, "Track_PlayerCount"),
                " " + MiscUtils.getStringSafe(R.string.fp)));
        //投票数
        pickCountView.setText(formatCountWithUnit(TrackUtils.getItemValue(trackInfo, "Track_PickCount"),
                " " + MiscUtils.getStringSafe(R.string.fo)));
        //节目数
        videoCountView.setText(formatCountWithUnit(TrackUtils.getItemValue(trackInfo, "Track_VideoCount"),
                " " + MiscUtils.getStringSafe(R.string.fq)));

    }

    /**
     * 加载封面
     */
    private void loadCover(String imgUrl) {
        // An empty URL skips the load and leaves the cover as it was.
        if (!TextUtils.isEmpty(imgUrl)) {
            // RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888 and has no alpha.
            new TXImageViewBuilder()
                    .url(imgUrl)
                    .defaultDrawableId(R.drawable.ep)
                    .config(Bitmap.Config.RGB_565)
                    .build(coverView);
        }
    }

    private SpannableString formatCountWithUnit(String target, String unit) {
        String volume = StringUtils2.nullToEmpty(target);
        // Text that is not a whole number fails Long.parseLong and is kept as it is.
        try {
            volume = StringFormatUtils.formatCountWDecimal(Long.parseLong(volume));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String volumeNumAddUnit = volume + StringUtils2.nullToEmpty(unit);
        // The span boundary is measured after formatting, so the number span covers exactly the
        // formatted text.
        int volumeNumLength = volume.length();
        SpannableString spannableString = new SpannableString(volumeNumAddUnit);
        // The second argument makes the sizes dip, so the number is 16dip and the unit 10dip; for
        // a number "12" and unit " x", characters 0–2 are 16dip and 2–4 are 10dip.
        AbsoluteSizeSpan weightSpanBig = new AbsoluteSizeSpan(16, true);
        spannableString.setSpan(weightSpanBig, 0, volumeNumLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan weightSpanSmall = new AbsoluteSizeSpan(10, true);
        spannableString.setSpan(weightSpanSmall, volumeNumLength, volumeNumAddUnit.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
