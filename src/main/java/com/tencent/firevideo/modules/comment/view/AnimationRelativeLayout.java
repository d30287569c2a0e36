/*
 * Lets a caller get callbacks for any Animation run on this layout without displacing the
 * animation's own listener. Before startAnimation or setAnimation passes the animation to the
 * parent, the stored listener and the animation's current one are wrapped in a dispatcher, which
 * is then set on the animation. A listener given to setAnimationListener only affects animations
 * started after that call.
 */
package com.tencent.firevideo.modules.comment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

/**
 * 用于支持Animation动效结束动画回调
 */
public class AnimationRelativeLayout extends RelativeLayout {
    // Animation监听类
    private Animation.AnimationListener listener;

    public AnimationRelativeLayout(Context context) {
        super(context);
    }

    public AnimationRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimationRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void startAnimation(Animation animation) {
        // Installed before super so the dispatcher is already in place when the parent starts the
        // animation and fires the start callback.
        setupAnimationListener(animation);
        super.startAnimation(animation);
    }

    @Override
    public void setAnimation(Animation animation) {
        setupAnimationListener(animation);
        super.setAnimation(animation);
    }

    /**
     * 设置Animation监听事件
     *
     * @param listener animation监听类
     */
    public void setAnimationListener(Animation.AnimationListener listener) {
        this.listener = listener;
    }

    /**
     * Running this twice on one animation wraps the earlier dispatcher inside the new one, because
     * the earlier dispatcher is what the reflection finds as the current listener.
     */
    private void setupAnimationListener(Animation animation) {
        AnimationListenerDispatcher dispatcher = new AnimationListenerDispatcher(animation);
        dispatcher.addListener(listener);
        animation.setAnimationListener(dispatcher);
    }
}
