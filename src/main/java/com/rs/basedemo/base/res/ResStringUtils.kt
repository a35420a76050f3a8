/*
 * String lookup by resource id on the application context; the same helper as
 * ResUtils.ResStringUtils under this package.
 */
package com.rs.basedemo.base.res

import androidx.annotation.StringRes
import com.rs.basedemo.base.ResUtils

object ResStringUtils {
    @JvmStatic
    fun getString(@StringRes id: Int): String = ResUtils.getString(id)
}
