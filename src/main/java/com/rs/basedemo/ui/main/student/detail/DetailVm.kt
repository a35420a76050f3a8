/*
 * Builds the menu grid and training-state data for a training detail screen. loadHomeData always
 * requests the menu list, and when an id is given it also requests the user's training detail. It
 * checks both JSON envelopes, stores the parsed results in menus and trainState, and then posts a
 * single LiveResult. The observer must read menus and trainState only after that result arrives,
 * because these fields are written just before the post.
 */
package com.rs.basedemo.ui.main.student.detail

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.jxbpxh.edu.R
import com.rs.basedemo.base.session.UserSession
import com.rs.basedemo.base.res.ResStringUtils
import com.rs.basedemo.base.vm.BaseVM
import com.rs.basedemo.model.LiveResult
import com.rs.basedemo.model.RSMap
import com.rs.basedemo.model.json.MenuBean
import com.rs.basedemo.model.json.TrainState
import com.rs.basedemo.repository.ApiHelper
import org.json.JSONObject

class DetailVm : BaseVM() {

    /**
     * Maps a menu's url key to its grid icon; a key not listed here falls back to ic_main_learn.
     */
    private val iconMap = mapOf(
        "payment" to R.drawable.ic_main_pay,
        "faceCollect" to R.drawable.ic_main_face,
        "course" to R.drawable.ic_main_learn,
        "log" to R.drawable.ic_main_log,
        "apply" to R.drawable.ic_main_sign,
        "certificate" to R.drawable.ic_main_train_prove,
        "history" to R.drawable.ic_main_train_record,
        "invoice" to R.drawable.ic_main_receipt
    )

    /**
     * Carries only success or failure plus a message; the payload itself is read from menus and
     * trainState.
     */
    val resultLiveData = MutableLiveData<LiveResult<Void?>>()

    /**
     * Stays null, and the screen shows empty, when id was empty, because the parsing branch is
     * skipped.
     */
    var menus: List<MenuBean>? = null
    var trainState: TrainState? = null
    fun loadHomeData(id: String?) {
        launch({
            val menusBody = ApiHelper.instance.commonApi.getMenus()
            // Both requests finish before either body is parsed, so a failure in either one fails
            // the whole load.
            if (!TextUtils.isEmpty(id)) {
                val trainBody = ApiHelper.instance.commonApi.getTrainingUserDetail(
                    id.orEmpty(),
                    UserSession.getInstance().userId
                )

                val resMenus = JSONObject(menusBody.string())
                // An envelope whose status is false or missing becomes a thrown error with the
                // server's msg, or a generic message if msg is absent.
                if (!resMenus.optBoolean("status")) {
                    throw Throwable(
                        resMenus.optString(
                            "msg",
                            ResStringUtils.getString(R.string.response_return_error)
                        )
                    )
                }
                // An empty result string yields null rather than a parse error, which leaves menus
                // as an empty list.
                val resDataString = resMenus.optString("result")
                val resData =
                    if (TextUtils.isEmpty(resDataString)) null else ApiHelper.instance.gson.fromJson<List<RSMap>>(
                        resDataString,
                        RSMapListType().type
                    )

                val resTrain = JSONObject(trainBody.string())
                if (!resTrain.optBoolean("status")) {
                    throw Throwable(
                        resTrain.optString(
                            "msg",
                            ResStringUtils.getString(R.string.response_return_error)
                        )
                    )
                }
                val trainStateJson = resTrain.optString("result")
                trainState = if (TextUtils.isEmpty(trainStateJson)) null else ApiHelper.instance.gson.fromJson(trainStateJson,TrainStateType().type)


                val lists = arrayListOf<MenuBean>()
                // Each entry's url becomes both the navigation path and the icon key. For example,
                // url "payment" gets ic_main_pay, while an unknown url such as "exam" gets
                // ic_main_learn.
                resData?.forEach {
                    val with = it.with()
                    val url = with.getString("url")
                    lists.add(
                        MenuBean(
                            url,
                            with.getString("name"),
                            iconMap[url] ?: R.drawable.ic_main_learn
                        )
                    )
                }
                this@DetailVm.menus = lists
            }
            // Success is posted even when id was empty and nothing was parsed.
            resultLiveData.value = LiveResult(true)
        }, {
            // Any throw above lands here; the parsed message is used when available, otherwise a
            // bad-network message.
            resultLiveData.value = LiveResult(
                false,
                errorMessage = parseException(it, false) ?: ResStringUtils.getString(R.string.bad_network)
            )
        }, null)
    }

}
