/*
 * A list entry for one TelevisionBoard item. setData fills the poster image, a title whose first
 * line is bold, the duration and a user and play-count line, and tags the view with the item's
 * report params. setSelect marks the entry as current by showing a mask and looping an animation,
 * or hides both. The child views are found once in the constructor and reused on every later bind,
 * so one view can be rebound for another item.
 */
package com.tencent.firevideo.modules.player.controller.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.bitmap.RoundRectDrawable;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.common.utils.helper.StringFormatUtils;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.modules.pag.info.PAGFileInfo;
import com.tencent.firevideo.modules.pag.view.TxPAGView;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.protocol.qqfire_jce.ElementReportData;
import com.tencent.firevideo.protocol.qqfire_jce.Poster;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.firevideo.protocol.qqfire_jce.UserInfo;
import com.tencent.qqlive.exposure_report.ExposureConstraintLayout;

public class PlayListItemView extends ExposureConstraintLayout {
    public TXImageView posterImage;
    protected View selectMask;
    protected TextView titleText;
    private TextView durationText;
    private TextView userNameText;
    private TextView playCountText;
    private TxPAGView animView;
    private PAGFileInfo selectAnim;

    public PlayListItemView(Context context) {
        this(context, null);
    }

    public PlayListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.l_, this);
        ReportUtil2.reportElementId(this, "video_bar");
        posterImage = (TXImageView) findViewById(R.id.s6);
        selectMask = findViewById(R.id.s8);
        titleText = (TextView) findViewById(R.id.s9);
        durationText = (TextView) findViewById(R.id.s7);
        // The duration label gets a rounded background built in code from a color resource.
        durationText.setBackground(new RoundRectDrawable(context.getResources().getColor(R.color.ax)));
        userNameText = (TextView) findViewById(R.id.a9g);
        playCountText = (TextView) findViewById(R.id.a15);
        animView = (TxPAGView) findViewById(R.id.a_q);
    }

    public void setData(TelevisionBoard model) {
        // With no model or no poster the call returns at once, and the view keeps whatever the
        // previous bind showed.
        if (model == null || model.poster == null) {
            return;
        }

        Poster poster = model.poster;
        ElementReportData reportData = poster.action.elementData;
        // Report params are attached only when the poster's action carries element data.
        if (reportData != null) {
            ReportUtil2.reportElementParams(this, reportData.elementParams);
        }

        posterImage.updateImageView(poster.imageUrl, R.drawable.dd);
        // For firstLine "Ep 3" and secondLine "Finale" the text is "Ep 3 Finale", and the bold
        // span covers 0 to 5: the first line plus its trailing space. With an empty first line the
        // span runs 0 to 0 and nothing is bold.
        String string1 = TextUtils.isEmpty(model.poster.firstLine) ? "" : model.poster.firstLine + " ";
        String string2 = TextUtils.isEmpty(model.poster.secondLine) ? "" : model.poster.secondLine ;
        String mixString = string1 + string2;
        SpannableString spannableString = new SpannableString(mixString);
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        spannableString.setSpan(styleSpan, 0, string1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleText.setText(spannableString);
        durationText.setText(StringFormatUtils.formatDuration(model.duration, true, false));
        bindUserInfo(model);
    }

    private void bindUserInfo(TelevisionBoard model) {
        // emptyName becomes true only when user info exists and has an empty name. With no user
        // info it stays false, and the name text keeps what an earlier bind set.
        boolean emptyName = false;
        if (model.user != null && model.user.userInfo != null) {
            UserInfo user = model.user.userInfo;
            emptyName = TextUtils.isEmpty(user.userName);
            String name = MiscUtils.getStringOrDefault(user.userName, "");
            userNameText.setText(name);
        }
        if (model.poster != null) {
             // A play count of zero or less hides the label. Otherwise the count is formatted and
             // placed into one of two string templates, chosen by emptyName.
             if (model.poster.playCountL > 0) {
                playCountText.setVisibility(VISIBLE);
                String playCount = StringFormatUtils.formatCountWithW(model.poster.playCountL);
                String playText = emptyName ? getResources().getString(R.string.hz, playCount)
                        : getResources().getString(R.string.i0, playCount);
                playCountText.setText(playText);
            } else {
                playCountText.setVisibility(GONE);
            }
        }
    }

    /**
     * The animation info is created on the first select and reused after that. Deselecting hides
     * and stops the animation view, and the mask is toggled to match in both cases.
     */
    public void setSelect(boolean select) {
        if (select) {
            if (selectAnim == null) {
                selectAnim = new PAGFileInfo("yoo_thumbnail_playing.pag", R.drawable.ov);
            }
            if (animView != null) {
                animView.setVisibility(VISIBLE);
                animView.playAnimCycle(selectAnim);
            }
        } else {
            if (animView != null) {
                animView.setVisibility(GONE);
                animView.stopAnimation();
            }
        }
        selectMask.setVisibility(select ? VISIBLE : GONE);
    }

}
