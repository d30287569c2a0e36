/*
 * Contract for an animation that plays itself on a given TextView.
 */
package com.tencent.firevideo.modules.view.pickanim.anim;

import android.widget.TextView;

/**
 * 文字动画接口
 */
public interface TextAnimation {
    void play(TextView textView);
}
