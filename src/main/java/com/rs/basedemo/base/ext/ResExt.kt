/*
 * Extension that reads a string resource id as its text on the application context.
 */
package com.rs.basedemo.base.ext

import com.rs.basedemo.base.ResUtils

fun Int.getRStr(): String = ResUtils.getString(this)
