/*
 * A text view that picks its typeface each time text is set: text containing any character from
 * U+4E00 to U+9FA5 uses the system default, and other text uses the bold asset font.
 */
package com.tencent.firevideo.modules.view.fontview;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 含中文时使用系统默认字体，否则使用CharacterBold字体
 */

public class SupportCharCharacterBoldTextView extends AppCompatTextView {
    public SupportCharCharacterBoldTextView(Context context) {
        super(context);
    }

    public SupportCharCharacterBoldTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SupportCharCharacterBoldTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
        // Empty or null text returns early, so the typeface chosen for the previous text stays in
        // place.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        boolean result = containsChinese(text.toString());
        if (result) {
            setTypeface(Typeface.DEFAULT);
        } else {
            setTypeface(FontAssetCache.loadTypeface(2));
        }

    }

    /**
     * 判断字符串是否包含中文
     *
     * @param str 待校验字符串
     * @return 是否包含中文字符
     */
    public static boolean containsChinese(String str) {
        String regEx = "[\\u4e00-\\u9fa5]";
        // find succeeds on a single matching character anywhere, so one ideograph in otherwise
        // Latin text switches to the default font; the pattern is compiled on every call.
        Matcher m = Pattern.compile(regEx).matcher(str);
        return m.find();
    }
}
