/*
 * Declares the toasts the publish code can show, each taking either literal text or a string
 * resource id, with most offered in a short and a long form; the plain, normal and warning
 * families differ in look as their own comments say.
 */
package com.tencent.firevideo.plugin.publish.proxy;

import android.support.annotation.StringRes;

/**
 * 统一通用Toast
 */

public interface ICommonToast {

    /**
     * 选取提示Toast,会显示在最前面
     *
     * @param text
     */
    void showToastShort(CharSequence text);

    void showToastShort(@StringRes int id);

    void showToastLong(CharSequence text);

    void showToastLong(@StringRes int id);

    /**
     * Same as the resource-id long toast but also passes an offset; how the offset places the
     * toast is up to the implementation.
     */
    void showToastLong(@StringRes int id, int offset);

    /**
     * 显示一个普通的Toast（蓝色）
     */
    void showNormalToastShort(CharSequence text);

    void showNormalToastShort(@StringRes int id);

    void showNormalToastLong(CharSequence text);

    void showNormalToastLong(@StringRes int id);

    /**
     * 显示一个警告Toast（红色）
     */
    void showWarningToastShort(CharSequence text);

    void showWarningToastShort(@StringRes int id);

    void showWaringToastLong(CharSequence text);

    void showWaringToastLong(@StringRes int id);

    /**
     * Builds a toast from a leading text plus an indicator text and resource, placed by the
     * gravity and the x and y offsets.
     */
    void showIndicatorToast(String leftText, String indicatorText, int indicatorRes, int gravity, int xOffset, int yOffset);
}
