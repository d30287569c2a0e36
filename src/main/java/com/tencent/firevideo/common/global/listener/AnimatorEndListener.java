package com.tencent.firevideo.common.global.listener;

import android.animation.AnimatorListenerAdapter;

/**
 * Animator listener whose callbacks all do nothing, so a caller overrides only the end (or start)
 * it cares about.
 */
public class AnimatorEndListener extends AnimatorListenerAdapter {
}
