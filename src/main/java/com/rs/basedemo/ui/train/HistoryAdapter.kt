/*
 * Binds one training-record map into a row: title, type, hours, start–end range (each end falls
 * back to "--"), unit name, term number and result text. The tag's state and the state text colour
 * then depend on the result status.
 */
package com.rs.basedemo.ui.train

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jxbpxh.edu.R
import com.rs.basedemo.model.RSMap

class HistoryAdapter : BaseQuickAdapter<RSMap, BaseViewHolder>(R.layout.item_train_record) {

    override fun convert(holder: BaseViewHolder?, map: RSMap?) {
        map?.with()?.run {
            holder?.setText(R.id.tv_title, getString("planName"))
                ?.setText(R.id.tv_tran_title, getString("planType"))
                ?.setText(R.id.tv_tran_time, getString("planHour") + "学时")
                ?.setText(R.id.tv_time, getString("planStartTime", "--") + " 至 " + getString("planEndTime", "--"))
                ?.setText(R.id.tv_company_name, getString("createUnitName"))
                ?.setText(R.id.tv_tran_num, "第" + getInt("planTerm") + "期")
                ?.setText(R.id.rtv_state, getString("resultStatusStr"))
                ?.setGone(R.id.tv_tag, false)
                ?.addOnClickListener(R.id.tv_tag)

            // A status of exactly 1 passes true to setGone for the tag and colours the state
            // green. Any other status keeps the false set in the chain above and colours it red.
            // The tag's click listener is added for every row either way.
            if (getInt("resultStatus") == 1) {
                holder?.setGone(R.id.tv_tag, true)?.setTextColor(R.id.rtv_state, Color.parseColor("#FF30C617"))
            } else {
                holder?.setGone(R.id.tv_tag, false)?.setTextColor(R.id.rtv_state, Color.parseColor("#FFF7534F"))
            }
        }
    }
}
