/*
 * Shows one preset barrage chip in the preset dialog: a rounded box with an optional icon and a
 * title. Clicking it posts the displayed text as a TextEvent on the event bus, and the preset
 * dialog subscribes to that event and dismisses itself.
 */
package com.tencent.firevideo.modules.firelive.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.modules.firelive.event.EventBusHelper;
import com.tencent.firevideo.modules.firelive.event.TextEvent;
import com.tencent.firevideo.modules.view.layout.RoundRectExposureRelativeLayout;
import com.tencent.firevideo.protocol.qqfire_jce.ActionBarInfo;
import com.tencent.qqlive.utils.AppUtils;

public class LivePresetBarrageItemView extends RoundRectExposureRelativeLayout {

    private static final int leftPadding = AppUtils.dip2px(14);
    private static final int rightPadding = AppUtils.dip2px(14);
    private static final int verticalPadding = AppUtils.dip2px(5);
    private static final int cornerRadius = AppUtils.dip2px(16);
    /**
     * Passed to buildIndentedText as the title's indent width when an icon is present.
     */
    private static final int maxTextWidth = AppUtils.dip2px(26);

    private TXImageView icon;
    private TextView text;

    public LivePresetBarrageItemView(Context context) {
        this(context, null);
    }

    public LivePresetBarrageItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LivePresetBarrageItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.i_, this);
        setBackgroundResource(R.color.f6);
        // Uses 14dp left and right, 5dp top and bottom, and 16dp corners.
        setPadding(leftPadding, verticalPadding, rightPadding, verticalPadding);
        setRadius(cornerRadius);
        icon = (TXImageView) findViewById(R.id.a4v);
        text = (TextView) findViewById(R.id.a4u);
        // The whole chip is clickable, not just the text.
        setOnClickListener(new LivePresetBarrageClickHandler(this));
    }

    final void onItemClick(View view) {
        // Posts the text currently displayed, which may include the indent built in setData;
        // nothing is posted when the text is null.
        NullSafe.ifPresent(text.getText(), sequence -> EventBusHelper.post(new TextEvent(sequence.toString())));
    }

    public void setData(ActionBarInfo data) {
        if (data == null) {
            // Null data leaves the previous icon and text in place.
            return;
        }
        // Without an image URL, the icon is hidden and the title is shown as is. With one, the
        // image loads and the title gets the indent.
        if (TextUtils.isEmpty(data.imgUrl)) {
            icon.setVisibility(GONE);
            text.setText(data.title);
        } else {
            icon.setVisibility(VISIBLE);
            icon.updateImageView(data.imgUrl, 0);
            text.setText(AppUiUtils.buildIndentedText(maxTextWidth, data.title));
        }
    }
}
