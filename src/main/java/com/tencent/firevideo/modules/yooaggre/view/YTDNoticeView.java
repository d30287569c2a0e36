/*
 * Shows up to three track notices in fixed text slots, with two dividers between them. bindNotices
 * maps the list onto the slots and hides unused slots and dividers. bindNotice colours the title
 * and content, wires a click that either runs the notice's action or shows its dialog, and loads a
 * background image asynchronously. The whole view is hidden when the list is empty.
 */
package com.tencent.firevideo.modules.yooaggre.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.dialog.CommonDialogFragment;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.global.listener.ClickDispatcher;
import com.tencent.firevideo.common.global.listener.HandledClickListener;
import com.tencent.firevideo.common.utils.Consumer;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.common.utils.helper.StringUtils2;
import com.tencent.firevideo.imagelib.imagecache.ImageCacheManager;
import com.tencent.firevideo.imagelib.imagecache.ImageCacheRequestListener;
import com.tencent.firevideo.imagelib.imagecache.RequestResult;
import com.tencent.firevideo.modules.yooaggre.util.ActionUtils;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.CommonDialogInfo;
import com.tencent.firevideo.protocol.qqfire_jce.ONATrackDetailNotice;
import com.tencent.firevideo.protocol.qqfire_jce.TrackDetailNotice;

import java.util.List;

/**
 * 用来显示赛道的通知列表
 *
 */
public class YTDNoticeView extends FrameLayout {

    /**
     * Fixed at three slots and two dividers by the constructor; the layout must contain every id
     * looked up there.
     */
    private TextView[] noticeViews;
    private View[] dividers;

    public YTDNoticeView(@NonNull Context context) {
        this(context, null);
    }

    public YTDNoticeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YTDNoticeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        noticeViews = new TextView[3];
        dividers = new View[2];

        inflate(context, R.layout.np, this);

        noticeViews[0] = findViewById(R.id.ag9);
        noticeViews[1] = findViewById(R.id.aga);
        noticeViews[2] = findViewById(R.id.agc);

        AppUiUtils.setFontFamily(noticeViews[0], "NORMAL");
        AppUiUtils.setFontFamily(noticeViews[1], "NORMAL");
        AppUiUtils.setFontFamily(noticeViews[2], "NORMAL");

        dividers[0] = findViewById(R.id.ag_);
        dividers[1] = findViewById(R.id.agb);
    }

    public TextView[] getNoticeViews() {
        // Returns the array itself, not a copy, so changes made by the caller affect this view.
        return noticeViews;
    }

    public void bindNotices(List<ONATrackDetailNotice> notices) {
        // A null or empty list hides the whole view and leaves the slots as they were.
        if (MiscUtils.isEmpty(notices)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        int validNum = MiscUtils.size(notices);
        // Slots past the list length are hidden via bindNotice(null); notices beyond the third are
        // ignored.
        for (int i = 0; i < noticeViews.length; i++) {
            if (i < validNum) {
                bindNotice(noticeViews[i], notices.get(i));
            } else {
                bindNotice(noticeViews[i], null);
            }
        }

        for (int i = 0; i < dividers.length; i++) {
            // Divider i sits before slot i + 1, so it shows only when the list reaches that slot:
            // two notices show divider 0 and hide divider 1.
            if (i + 1 < validNum) {
                dividers[i].setVisibility(VISIBLE);
            } else {
                dividers[i].setVisibility(GONE);
            }
        }
    }

    public void bindNotice(TextView view, ONATrackDetailNotice notice) {
        // A notice without detail hides its slot and returns.
        if (notice == null || notice.trackDetailNotice == null) {
            view.setVisibility(GONE);
            return;
        }
        view.setVisibility(VISIBLE);
        TrackDetailNotice detail = notice.trackDetailNotice;
        view.setText(buildNoticeText(detail.noticeTitle, detail.noticeContent));
        // A new listener replaces the slot's previous one on each bind, so a reused slot acts on
        // the latest notice only.
        view.setOnClickListener(new HandledClickListener() {
            @Override
            public void handleClick(View v) {
                // An action with a URL takes priority; the modal dialog is used only without one,
                // and with neither the click does nothing.
                if (ActionUtils.hasUrl(detail.action)) {
                    NullSafe.ifPresent(detail.action, new Consumer<Action>() {

                        @Override
                        public void accept(Action action) {
                            ActionManager.doAction2(action, YTDNoticeView.this.getContext());
                        }
                    });
                } else {
                    CommonDialogInfo dialog = detail.modalDialog;
                    if (dialog != null) {
                        showNoticeDialog(
                                getContext(),
                                StringUtils2.nullToEmpty(dialog.title),
                                StringUtils2.nullToEmpty(dialog.content));
                    }
                }
            }

            @Override
            public void onClick(View v) {
                // Clicks go through ClickDispatcher and are then passed to the video report agent.
                ClickDispatcher.dispatch(this, v);
                com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(v);
            }
        });

        // Runs asynchronously; a cancelled or failed request, or a null bitmap, leaves the current
        // background unchanged.
        ImageCacheManager.getInstance().getThumbnail(notice.trackDetailNotice.bgUrl, new ImageCacheRequestListener() {
            @Override
            public void requestCancelled(String uri) {
            }

            @Override
            public void requestCompleted(RequestResult requestResult) {
                if (requestResult.getBitmap() != null) {
                    // Wrapped with this view's resources, so the bitmap drawable takes the screen
                    // density.
                    BitmapDrawable drawable = new BitmapDrawable(YTDNoticeView.this.getResources(), requestResult.getBitmap());
                    view.setBackground(drawable);
                }
            }

            @Override
            public void requestFailed(String uri) {
            }
        });
    }

    /**
     * 构建通知的文字
     *
     * @param noticeTitle   通知标题
     * @param noticeContent 通知内容
     */
    private SpannableString buildNoticeText(String noticeTitle, String noticeContent) {
        String title = StringUtils2.nullToEmpty(noticeTitle);
        // Title and content are joined by two spaces, which get neither colour span.
        String content = title + "  " + StringUtils2.nullToEmpty(noticeContent);
        int titleLen = title.length();
        int splitLen = "  ".length();
        SpannableString spannableString = new SpannableString(content);
        //前面的标题部分应该显示粉红色
        ForegroundColorSpan colorSpanPink = new ForegroundColorSpan(Color.parseColor("#F81A64"));
        spannableString.setSpan(colorSpanPink, 0, titleLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //后面的内容应该显示为黑色
        ForegroundColorSpan colorSpanBlack = new ForegroundColorSpan(Color.parseColor("#111111"));
        // The content span starts after the title and the two spaces: for title "AB" and content
        // "xyz" the text is "AB  xyz", pink covers 0–2 and dark covers 4–7.
        spannableString.setSpan(colorSpanBlack, titleLen + splitLen, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 显示赛道通知弹框
     */
    public void showNoticeDialog(Context context, String title, String content) {
        // Builds a dialog with a single positive button labelled from string fn and a null
        // listener; it can also be closed by touching outside it.
        CommonDialogFragment.createBuilder(context)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton(MiscUtils.getStringSafe(R.string.fn), null)
                .setCanceledOnTouchOutside(true)
                .show();
    }
}
