/*
 * Marks text as clickable without acting on clicks; its empty updateDrawState keeps
 * ClickableSpan's default link color and underline off.
 */
package com.tencent.firevideo.common.component.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * <pre>
 *      空点击span, 点击无操作, 也不改变范围内字符的绘制状态
 * </pre>
 */
public class EmptyClickableSpan extends ClickableSpan {

    @Override
    public void onClick(View view) {
    }

    @Override
    public void updateDrawState(TextPaint ds) {

    }
}
