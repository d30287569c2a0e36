/*
 * Fans each Animation callback out to a set of listeners, seeded with whatever listener the
 * animation already had, so that listener keeps receiving callbacks once this dispatcher is
 * installed in its place. The constructor reads the existing listener by reflection on Animation's
 * private "mListener" field. Callers then add more with addListener and install the dispatcher on
 * the animation themselves. The reflected Field is looked up once and cached in a static for later
 * calls.
 */
package com.tencent.firevideo.modules.comment.view;

import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.view.animation.Animation;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.collection.Collections2;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

/**
 * 用于分发Animation的监听事件
 */

public class AnimationListenerDispatcher implements Animation.AnimationListener {

    /**
     * Set lazily by getAnimationListener on its first successful lookup and reused on every later
     * call.
     */
    private static Field listenerField;

    /**
     * A HashSet, so the same listener added twice is called once per event, and the order of calls
     * is not defined.
     */
    private Set<Animation.AnimationListener> listeners = new HashSet<>();

    public AnimationListenerDispatcher(Animation animation) {
        Animation.AnimationListener listener = getAnimationListener(animation);
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void addListener(Animation.AnimationListener listener) {
        listeners.add(listener);
    }

    @CallSuper
    @Override
    public void onAnimationStart(Animation animation) {
        // Each listener receives the same animation instance that raised the event.
        Collections2.forEach(listeners, listener -> listener.onAnimationStart(animation));
    }

    @CallSuper
    @Override
    public void onAnimationEnd(Animation animation) {
        Collections2.forEach(listeners, listener -> listener.onAnimationEnd(animation));
    }

    @CallSuper
    @Override
    public void onAnimationRepeat(Animation animation) {
        Collections2.forEach(listeners, listener -> listener.onAnimationRepeat(animation));
    }

    /**
     * 通过反射获取Animation对象当前设置的监听
     *
     * @param animation 动画对象
     */
    @Nullable
    public static Animation.AnimationListener getAnimationListener(Animation animation) {
        // Every failure is logged and ends in the null return below, so the constructor simply
        // starts with an empty set.
        try {
            if (listenerField == null) {
                listenerField = Animation.class.getDeclaredField("mListener");
                listenerField.setAccessible(true);
            }
            // Yields null when the animation has no listener; a null animation makes get throw,
            // which the generic catch logs before returning null.
            return (Animation.AnimationListener) listenerField.get(animation);
        } catch (NoSuchFieldException e) {
            LogUtils.logErrorWithThrowable("ALW", "No field with the name mListener is found in Animation class", e);
        } catch (IllegalAccessException e) {
            LogUtils.logErrorWithThrowable("ALW", "Cannot access Animation's mListener field", e);
        } catch (Exception e) {
            LogUtils.logErrorWithThrowable("ALW", "getAnimationListenerReflect Caught Exception", e);
        }

        return null;
    }
}
