/*
 * A TextView showing a duration in milliseconds, formatted by StringFormatUtils.formatDuration,
 * optionally in 24-hour form from the Time styleable. Layout requests are swallowed so frequent
 * setText calls stay cheap, and setTime triggers a real layout only when the text width may have
 * changed.
 */
package com.tencent.firevideo.modules.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.firevideo.AppStyleables;
import com.tencent.firevideo.common.utils.helper.StringFormatUtils;
import com.tencent.firevideo.modules.view.fontview.FontAssetCache;

public class TimeTextView extends TextView {

    /**
     * Last value passed to setTime; starts at 0 because initAttributes calls setTime(0).
     */
    private long timeMs;

    private boolean use24Hour;

    public TimeTextView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public TimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public TimeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            use24Hour = false;
        } else {
            TypedArray attributes = context.obtainStyledAttributes(attrs, AppStyleables.ResourceStyleable.Time);
            use24Hour = attributes.getBoolean(0, false);
            attributes.recycle();
        }
        setTime(0);
        setTypeface(FontAssetCache.loadTypeface(2));
    }

    public long getTimeMs() {
        return timeMs;
    }

    @Override
    public void requestLayout() {
        // 重载这个方法, 避免调用setText()重绘
    }

    /**
     * This is the only path by which a layout request takes effect, since requestLayout itself is
     * overridden to do nothing.
     */
    private void requestLayoutSuper() {
        // Text Width改变， 调用super.requestLayout()
        super.requestLayout();
    }

    /**
     * 设置时间
     *
     * @param timeMs 时间，单位毫秒
     */
    public void setTime(long timeMs) {
        this.timeMs = timeMs;
        // The old text is captured before setText so its measured width can be compared.
        final CharSequence oldTimeStr = getText() != null ? getText() : "";
        String newTimeStr = StringFormatUtils.formatDuration(timeMs, false, use24Hour);
        setText(newTimeStr);
        if (isTextWidthChanged(oldTimeStr, newTimeStr)) {
            requestLayoutSuper();
        }
    }

    /**
     * Returns true unless the layout width is wrap_content: views without layout params, or with a
     * fixed or match_parent width, always relayout. In the wrap_content case it relayouts only
     * when the old and new strings measure differently with the current paint.
     */
    private boolean isTextWidthChanged(CharSequence oldText, CharSequence newText) {
        // 当view布局属性为wrap_content，需要检查text width是否变化，需要重绘
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams != null && layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            // 小米机型上总是视为text width有变化
            if ("Xiaomi".equals(Build.MANUFACTURER)) {
                return true;
            }
            Paint paint = getPaint();
            float oldTextWidth = paint.measureText(oldText, 0, oldText.length());
            float newTextWidth = paint.measureText(newText, 0, newText.length());
            return oldTextWidth != newTextWidth;
        }
        return true;
    }
}
