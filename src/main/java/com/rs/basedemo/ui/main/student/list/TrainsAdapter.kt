/*
 * Fills one item_student_train row per TrainBean. Hours, the start–end range and the term number
 * are wrapped in fixed Chinese text, and the other fields are shown as they are.
 */
package com.rs.basedemo.ui.main.student.list

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jxbpxh.edu.R
import com.rs.basedemo.model.json.TrainBean

class TrainsAdapter : BaseQuickAdapter<TrainBean, BaseViewHolder>(R.layout.item_student_train){
    override fun convert(holder: BaseViewHolder?, bean: TrainBean?) {
       // A null bean or holder leaves the row unbound rather than failing.
       if(bean != null && holder != null){
           holder.setText(R.id.tv_title, bean.planName)
               ?.setText(R.id.tv_tran_title, bean.planType)
               ?.setText(R.id.tv_tran_time, "${bean.planHour}学时")
               ?.setText(R.id.tv_time, "${bean.planStartTime} 至 ${bean.planEndTime}")
               ?.setText(R.id.tv_company_name, bean.createUnitName)
               ?.setText(R.id.tv_tran_num, "第${bean.planTerm}期")
       }
    }
}
