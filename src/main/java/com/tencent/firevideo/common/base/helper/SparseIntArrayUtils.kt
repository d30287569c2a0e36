/*
 * Reads a SparseIntArray entry and falls back to a default value.
 */
@file:JvmName("SparseIntArrayUtils")

package com.tencent.firevideo.common.base.helper

import android.util.SparseIntArray

/**
 * A null array also yields defaultValue.
 */
fun getOrDefault(array: SparseIntArray?, key: Int, defaultValue: Int): Int {
    return array?.get(key, defaultValue) ?: defaultValue
}
