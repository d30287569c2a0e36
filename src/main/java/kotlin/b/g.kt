package kotlin.b

/** Returns a progression from this value down to the specified [to] value with the step -1. */
public infix fun Int.downTo(to: Int): a {
    return a.a(this, to, -1)
}

/**
 * Returns a range from this value up to but excluding the specified [to] value.
 *
 * If the [to] value is less than or equal to `start`, the returned range is empty.
 */
public infix fun Int.until(to: Int): c {
    // When to is Int.MIN_VALUE, to - 1 would wrap to Int.MAX_VALUE, so that case returns early.
    // Otherwise 0 until 3 gives c(0, 2).
    if (to <= Int.MIN_VALUE) return c.b.a()
    return c(this, to - 1)
}

/**
 * Ensures that this value lies in the specified range [minimumValue, maximumValue].
 *
 * @return this value if it's in the range, or [minimumValue] if this value is less than [minimumValue], or [maximumValue] if this value is greater than [maximumValue].
 */
public fun Int.coerceIn(minimumValue: Int, maximumValue: Int): Int {
    // An inverted range throws instead of picking either bound.
    if (minimumValue > maximumValue) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
    if (this < minimumValue) return minimumValue
    if (this > maximumValue) return maximumValue
    return this
}

public fun Int.coerceAtLeast(minimumValue: Int): Int {
    return if (this < minimumValue) minimumValue else this
}

public fun Int.coerceAtMost(maximumValue: Int): Int {
    return if (this > maximumValue) maximumValue else this
}
