/*
 * Gson type token for parsing the training state payload.
 */
package com.rs.basedemo.ui.main.student.detail

import com.google.gson.reflect.TypeToken
import com.rs.basedemo.model.json.TrainState

class TrainStateType:TypeToken<TrainState?>()
