/*
 * An AppCompatEditText that sets its cursor drawable by writing TextView's private
 * mCursorDrawableRes field through reflection. Only the two- and three-argument constructors apply
 * it, and they use the field's value at that moment.
 */
package com.tencent.firevideo.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.firevideo.R;

import java.lang.reflect.Field;

public class CustomerCursorEditText extends AppCompatEditText {

    private int cursorDrawableRes = R.drawable.c8;

    public CustomerCursorEditText(Context context) {
        super(context);
    }

    public CustomerCursorEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCursorDrawable();
    }

    public CustomerCursorEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyCursorDrawable();
    }

    private void applyCursorDrawable() {
        // If the field cannot be found or written, the stack trace is printed and the platform's
        // default cursor stays in place.
        try {
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(this, cursorDrawableRes);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    public void setCursorDrawableRes(int cursorDrawableRes) {
        this.cursorDrawableRes = cursorDrawableRes;
    }
}
