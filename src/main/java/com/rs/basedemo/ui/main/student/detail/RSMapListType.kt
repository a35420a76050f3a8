/*
 * Gson type token for parsing the menu list as RSMap entries.
 */
package com.rs.basedemo.ui.main.student.detail

import com.google.gson.reflect.TypeToken
import com.rs.basedemo.model.RSMap

class RSMapListType:TypeToken<List<RSMap?>>()
