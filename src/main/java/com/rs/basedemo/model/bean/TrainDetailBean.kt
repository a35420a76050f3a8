/*
 * Holds one user's training state and current plan, and derives status flags from them. It also
 * keeps one process-wide current instance, stored through SpUtils under KEY_TRAIN_BEAN. Building
 * an instance makes it current and stores it. getCurrent returns the in-memory copy, or parses the
 * stored JSON with Gson when memory is empty. Date checks use getCurrentTimeMillis, so they follow
 * the state's currentTime when one is given.
 */
package com.rs.basedemo.model.bean

import android.text.TextUtils
import com.google.gson.Gson
import com.rs.basedemo.base.App
import com.rs.basedemo.model.json.TrainBean
import com.rs.basedemo.model.json.TrainState
import com.rs.basedemo.util.DateUtils
import com.rs.basedemo.util.Logger
import com.rs.basedemo.util.SpUtils
import java.io.Serializable

class TrainDetailBean(
        //用户在培状态信息
        val trainState: TrainState?,
        //当前计划
        val trainBean: TrainBean?
) : Serializable {

    /**
     * Every construction replaces the shared instance and rewrites the stored JSON, even when both
     * fields are null.
     */
    init {
        setCurrent(this)
    }

    fun getCurrentTimeMillis(): Long {
        return if (TextUtils.isEmpty(trainState?.currentTime)) {
            System.currentTimeMillis()
        } else {
            DateUtils.parseToMillis(trainState?.currentTime, "yyyy-MM-dd HH:mm:ss")
        }
    }

    val planId: String?
        get() {
        return trainBean?.id
    }

    val trainUserId: String?
        get() {
        return trainState?.id

    }

    fun isBill(): Boolean {
        return trainState?.billFlag == 1
    }

    /**
     * The end date parses to its midnight. This is true only once strictly more than 86400000 ms
     * has passed since then, e.g. at that midnight plus 86400001 ms. A missing plan or end time
     * gives false.
     */
    val isEnd: Boolean
        get() {
        return trainBean != null && !TextUtils.isEmpty(trainBean.planEndTime)
                && getCurrentTimeMillis() - DateUtils.parseToMillis(trainBean.planEndTime, "yyyy-MM-dd") > 86400000L
    }

    var face: Boolean
        get() {
        return trainState?.isCollectPic == 1
    }
        set(face) {
        trainState?.isCollectPic = if (face) 1 else 0
    }

    fun isPass(): Boolean {
        return trainState?.resultStatus == 1
    }

    var isPay: Boolean
        get() {
        return trainState?.state == 1
    }
        set(pay) {
        trainState?.state = if (pay) 1 else 0
    }

    val isReport: Boolean
        get() {
        return trainState?.isReport == 1
    }

    /**
     * With no plan or no start time the plan counts as started. Otherwise the time must be
     * strictly after the start date's midnight.
     */
    fun isStarted(): Boolean {
        return trainBean == null || TextUtils.isEmpty(trainBean.planStartTime)
                || getCurrentTimeMillis() > DateUtils.parseToMillis(trainBean.planStartTime, "yyyy-MM-dd")
    }

    /**
     * This setter, like those of face and isPay, changes only the in-memory state. The stored JSON
     * is rewritten only when setCurrent runs again.
     */
    fun setReport(report: Boolean) {
        trainState?.isReport = if (report) 1 else 0
    }

    companion object {
        private var bean: TrainDetailBean? = null
        private const val KEY_TRAIN_BEAN = "key_train_bean"
        /**
         * 获取当前用户的培训计划状态
         */
        fun getBean(): TrainDetailBean? {
            return bean
        }

        @JvmStatic
        fun getCurrent(): TrainDetailBean? {
            if (getBean() == null) {
                // Only reached when memory is empty. An empty stored value leaves the result null.
                val json = SpUtils.getValue(App.getInstance(),KEY_TRAIN_BEAN)
                if (!TextUtils.isEmpty(json)) {
                    Logger.debug("json"+json)
                    setBean(Gson().fromJson(json, TrainDetailBean::class.java))
                }
            }
            return getBean()
        }

        /**
         * Property form of getCurrent for Kotlin callers.
         */
        @get:JvmName("currentValue")
        val current: TrainDetailBean?
            get() = getCurrent()

        fun setBean(bean: TrainDetailBean?) {
            this.bean = bean
        }

        /**
         * setBean changes only memory, while this also writes the stored copy.
         */
        fun setCurrent(current: TrainDetailBean?) {
            setBean(current)
            SpUtils.putValue(App.getInstance(),KEY_TRAIN_BEAN,current)
        }
    }
}
