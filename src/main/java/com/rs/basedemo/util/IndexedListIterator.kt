/*
 * Walks a list with each element's index: forEachIndexed hands every element and its index to an
 * action (a Java lambda works), findIndex returns the index of the first element a predicate
 * accepts, or -1.
 */
package com.rs.basedemo.util

object IndexedListIterator {

    fun interface IndexedAction<T> {
        fun invoke(item: T, index: Int)
    }

    @JvmStatic
    fun <T> forEachIndexed(list: List<T>?, action: IndexedAction<T>) {
        if (list == null) {
            return
        }
        for (index in list.indices) {
            action.invoke(list[index], index)
        }
    }

    @JvmStatic
    fun <T> findIndex(list: List<T>?, predicate: (T, Int) -> Boolean): Int {
        if (list == null) {
            return -1
        }
        for (index in list.indices) {
            if (predicate(list[index], index)) {
                return index
            }
        }
        return -1
    }
}
