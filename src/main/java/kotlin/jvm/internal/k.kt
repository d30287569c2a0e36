/*
 * Walks a ShortArray from index 0, with a as the next index; reading past the end throws
 * NoSuchElementException and restores a.
 */
package kotlin.jvm.internal

import kotlin.collections.ap

/**
 * An iterator over a primitive array.
 */
internal class k(array: ShortArray) : ap() {
    private var a = 0
    private val b: ShortArray = array

    override fun hasNext(): Boolean = a < b.size

    override fun b(): Short {
        try {
            return b[a++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            a--
            throw NoSuchElementException(e.message)
        }
    }
}
