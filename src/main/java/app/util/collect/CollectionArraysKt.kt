/*
 * Copies a collection's elements into arrays even when its size changes during iteration. Each
 * function sizes its array from size, grows it by about half when the iterator yields more, and
 * trims or terminates it when the iterator yields fewer.
 */
package app.util.collect

import java.util.Arrays

/**
 * Shared zero-length result for empty collections, so those calls allocate nothing.
 */
@JvmField
val EMPTY_ARRAY: Array<Any?> = arrayOfNulls(0)

fun Collection<*>.toArray(): Array<Any?> {
    val size = size
    if (size == 0) return EMPTY_ARRAY
    val it = iterator()
    if (!it.hasNext()) return EMPTY_ARRAY
    var i = 0
    var result = arrayOfNulls<Any?>(size)
    while (true) {
        result[i++] = it.next()
        if (i >= result.size) {
            if (!it.hasNext()) return result
            // Grows by about 1.5x: at i = 10 this gives 31 >>> 1 = 15. If i * 3 + 1 overflows, the
            // result can come out no larger than i, and the cap below takes over.
            var newSize = (i * 3 + 1).ushr(1)
            if (newSize <= i) {
                if (i >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                newSize = Int.MAX_VALUE - 2
            }
            result = Arrays.copyOf(result, newSize)
        } else {
            // Handles fewer elements than size reported: for example, size 4 with only 2 elements
            // yielded gives a copy of length 2.
            if (!it.hasNext()) return result.copyOf(i)
        }
    }
}

@Suppress("UNCHECKED_CAST")
fun <T> Collection<*>.toTypedArray(array: Array<T>): Array<T> {
    val size = size
    if (size == 0) {
        // Follows the java.util.Collection.toArray(T[]) rule: an empty collection marks its end
        // with null at index 0.
        if (array.size > 0) array[0] = null as T
        return array
    }
    var index = 0
    val it = iterator()
    if (!it.hasNext()) {
        if (array.size > 0) array[0] = null as T
        return array
    }
    // A larger array of the same component type is allocated when the given one is too small
    var result = if (size <= array.size) {
        array
    } else {
        java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<T>
    }
    while (true) {
        result[index++] = it.next() as T
        if (index >= result.size) {
            if (!it.hasNext()) return result
            var newSize = (index * 3 + 1).ushr(1)
            if (newSize <= index) {
                if (index >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                newSize = Int.MAX_VALUE - 2
            }
            // copyOf keeps the runtime component type, so the grown array still matches the
            // caller's element type.
            result = result.copyOf(newSize) as Array<T>
        } else {
            if (!it.hasNext()) {
                // When the elements fit in the caller's array, the slot after the last one is set
                // to null; for example, 3 elements in a length-5 array leave index 3 null. A grown
                // array is instead trimmed to exactly index elements.
                return if (result === array) {
                    array[index] = null as T
                    array
                } else {
                    result.copyOf(index) as Array<T>
                }
            }
        }
    }
}
