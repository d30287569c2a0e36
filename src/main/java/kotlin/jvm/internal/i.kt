package kotlin.jvm.internal

import kotlin.collections.ab
import kotlin.collections.ad
import kotlin.collections.ae
import kotlin.collections.ap
import kotlin.collections.z

/**
 * Returns an iterator over the elements of [array].
 */
fun iterator(array: ByteArray): kotlin.collections.m = b(array)

/**
 * Returns an iterator over the elements of [array].
 */
fun iterator(array: CharArray): kotlin.collections.n = c(array)

/**
 * Returns an iterator over the elements of [array].
 */
fun iterator(array: ShortArray): ap = k(array)

/**
 * Returns an iterator over the elements of [array].
 */
fun iterator(array: IntArray): ad = f(array)

/**
 * Returns an iterator over the elements of [array].
 */
fun iterator(array: LongArray): ae = j(array)

/**
 * Returns an iterator over the elements of [array].
 */
fun iterator(array: FloatArray): ab = e(array)

/**
 * Returns an iterator over the elements of [array].
 */
fun iterator(array: DoubleArray): z = d(array)

/**
 * Returns an iterator over the elements of [array].
 */
fun iterator(array: BooleanArray): kotlin.collections.l = a(array)
