/*
 * A null-safe emptiness check for collections, and getActivity, which unwraps a context
 * through its ContextWrapper bases to the Activity behind it (null when there is none).
 */
package com.rs.basedemo.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

object CollectionEmptyUtils {

    @JvmStatic
    fun isEmpty(collection: Collection<*>?): Boolean = collection == null || collection.isEmpty()

    @JvmStatic
    fun getActivity(context: Context?): Activity? {
        var current = context
        while (current is ContextWrapper) {
            if (current is Activity) {
                return current
            }
            current = current.baseContext
        }
        return null
    }
}
