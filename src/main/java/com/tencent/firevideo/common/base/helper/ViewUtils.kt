/*
 * View extension helpers for resizing, showing or hiding, and setting text that may be null.
 */
package com.tencent.firevideo.common.base.helper

import android.view.View
import android.widget.TextView

fun View.setSize(width: Int, height: Int) {
    val params = this.layoutParams
    // Views without layout params are left unchanged.
    if (params != null) {
        params.width = width
        params.height = height
        // Assigning the params back makes the view lay out again at the new size.
        this.layoutParams = params
    }
}

fun View.isVisible(): Boolean {
    return this.visibility == View.VISIBLE
}

fun View.setVisible(isVisible: Boolean) {
    // Hiding uses GONE, so the view also gives up its layout space.
    this.visibility = if (isVisible) View.VISIBLE else View.GONE
}

fun TextView.setTextSafe(text: CharSequence?) {
    this.text = text ?: ""
}
