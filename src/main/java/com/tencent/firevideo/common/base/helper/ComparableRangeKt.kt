/*
 * Clamps a comparable value into an inclusive range and throws IllegalArgumentException when lower
 * exceeds upper.
 */
package com.tencent.firevideo.common.base.helper

/**
 * 将值限制在[lower, upper]范围内
 */
fun <T : Comparable<T>> T.coerceIn(lower: T, upper: T): T {
    if (lower > upper) {
        throw IllegalArgumentException()
    }
    var coerced = this
    // With bounds 1 and 3, 5 becomes 3 and 2 stays 2.
    when {
        this < lower -> coerced = lower // 低于下限返回下限
        this > upper -> coerced = upper // 高于上限返回上限
    }
    return coerced
}
