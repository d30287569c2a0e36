/*
 * A text view that re-picks its typeface every time text is set through this overload: text with
 * no Chinese characters, or null text, gets the bundled bold asset font, and text containing at
 * least one Chinese character gets the platform default typeface.
 */
package com.tencent.firevideo.modules.view.fontview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DINAlternateBoldTextView extends AppCompatTextView {

    public DINAlternateBoldTextView(Context context) {
        super(context);
    }

    public DINAlternateBoldTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DINAlternateBoldTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // The check runs after super.setText, so the typeface follows the text just set; null
        // counts as non-Chinese and so also gets the asset font.
        if (text == null || !containsChinese(text.toString())) {
            setTypeface(AssetsFontWrapper.getTypeface(AssetsFontWrapper.FONT_TYPE.enum_din_bold, 1));
        } else {
            setTypeface(Typeface.DEFAULT);
        }
    }

    public static boolean containsChinese(String all) {
        // The range covers the CJK Unified Ideographs up to U+9FA5, and find() succeeds on the
        // first match anywhere, so a single Chinese character among Latin text is enough.
        Matcher matcher = Pattern.compile("[\u4e00-\u9fa5]").matcher(all);
        return matcher.find();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }
}
