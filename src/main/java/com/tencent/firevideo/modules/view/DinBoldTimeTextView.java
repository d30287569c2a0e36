/*
 * Each setText picks the font from the new text. Text that is null or has no character from U+4E00
 * to U+9FA5 gets typeface 2 from FontAssetCache; anything else gets the default typeface.
 */
package com.tencent.firevideo.modules.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.firevideo.modules.view.fontview.FontAssetCache;

import java.util.regex.Pattern;

/**
 * 用于显示时间的TextView，文本不含中文时使用DIN Bold字体
 */
public class DinBoldTimeTextView extends TimeTextView {
    private static final Pattern CHINESE_PATTERN = Pattern.compile("[\u4e00-\u9fa5]");
            
    public DinBoldTimeTextView(Context context) {
        super(context);
    }

    public DinBoldTimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DinBoldTimeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
        // The null check comes first because containsChinese hands the string to a regex matcher.
        if (text == null || !containsChinese(text.toString())) {
            setTypeface(FontAssetCache.loadTypeface(2));
        } else {
            setTypeface(Typeface.DEFAULT);
        }
    }

    /**
     * find succeeds on any single matching character anywhere in the string.
     */
    public static boolean containsChinese(String str) {
        return CHINESE_PATTERN.matcher(str).find();
    }
}
