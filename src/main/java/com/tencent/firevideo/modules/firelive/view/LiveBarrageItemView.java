/*
 * Renders one live barrage comment as a nickname line plus the comment text, with the text
 * indented to sit after the nickname. setData picks a compact or expanded style from the comment's
 * dwIsOp flag and sets the padding. It then binds the nickname before the content, because the
 * content indent is built from the nickname view.
 */
package com.tencent.firevideo.modules.firelive.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.ColorUtils2;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.protocol.qqfire_jce.DMComment;
import com.tencent.qqlive.utils.AppUtils;

/**
 * 显示弹幕内容的控件
 *
 */
public class LiveBarrageItemView extends RelativeLayout {

    private static final int otherNickColor = ColorUtils2.getColor(R.color.j);
    private static final int selfNickColor = ColorUtils2.getColor(R.color.e);
    private static final int expandedContentColor = otherNickColor;
    private static final int contentColor = ColorUtils2.getColor(R.color.h);
    private static final int smallPadding = AppUtils.dip2px(5);
    private static final int largePadding = AppUtils.dip2px(18);

    private DMComment comment;
    /**
     * True when dwIsOp is 0. Compact comments show a nickname, cap the text at three lines and use
     * the small bottom padding.
     */
    private boolean compact = true;
    private TextView contentView;
    private TextView nicknameView;

    public LiveBarrageItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public LiveBarrageItemView(Context context) {
        this(context, null);
    }

    public LiveBarrageItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        inflate(context, R.layout.f3, this);
        nicknameView = (TextView) findViewById(R.id.wf);
        contentView = (TextView) findViewById(R.id.wg);
    }

    public void setData(DMComment comment) {
        // Skips null and the object that is already bound, so rebinding an unchanged comment does
        // no work.
        if (comment == null || this.comment == comment) {
            return;
        }

        this.comment = comment;
        compact = comment.dwIsOp == 0;
        // Bottom padding is 5dp for compact items and 18dp otherwise; the top is always 5dp.
        setPadding(0, smallPadding, 0, compact ? smallPadding : largePadding);

        bindNickname();
        bindContent();
    }

    private void bindNickname() {
        if (!compact) {
            // Expanded items clear the nickname and return before its color is set.
            nicknameView.setText("");
            return;
        }
        String nick;
        if (TextUtils.isEmpty(comment.strNickName)) {
            nick = MiscUtils.getStringSafe(R.string.n3);
        } else {
            // Names longer than 10 characters keep their first 9 and get an ellipsis. A
            // 12-character name becomes 9 characters plus "... ", while a 10-character name is
            // shown whole.
            nick = comment.strNickName.length() > 10 ? comment.strNickName.substring(0, 9) + "... " : comment.strNickName;
        }
        nicknameView.setText(MiscUtils.getFormattedString(R.string.bz, new Object[]{nick}));
        // A dwIsSelf of 1 selects the self color; any other value uses the other-user color.
        nicknameView.setTextColor(comment.dwIsSelf == 1 ? selfNickColor : otherNickColor);
    }

    private void bindContent() {
        contentView.setMaxLines(compact ? 3 : Integer.MAX_VALUE);
        // Depends on bindNickname having run first, since the indent is built from the nickname
        // view.
        contentView.setText(AppUiUtils.buildIndentedText(nicknameView, comment.sContent));
        contentView.setTextColor(compact ? contentColor : expandedContentColor);
    }
}
