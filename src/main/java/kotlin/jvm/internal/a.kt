/*
 * Walks a BooleanArray from index 0, with a as the next index; reading past the end throws
 * NoSuchElementException and restores a.
 */
package kotlin.jvm.internal

/**
 * An iterator over a primitive array.
 */
internal class a(array: BooleanArray) : kotlin.collections.l() {
    private var a = 0
    private val b: BooleanArray = array

    override fun hasNext(): Boolean = a < b.size

    override fun b(): Boolean {
        try {
            return b[a++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            a--
            throw NoSuchElementException(e.message)
        }
    }
}
