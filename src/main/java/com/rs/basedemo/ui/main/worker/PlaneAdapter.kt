/*
 * Binds each plan record to one row of the review list. It reads named fields from the record's
 * map view and writes them into the row's text views. It then picks a status badge text and color
 * from the filing status code. The result area is hidden on every bind and shown again only for
 * ended plans. Its click goes to the adapter's child-click listener, so the hosting screen decides
 * what it opens.
 */
package com.rs.basedemo.ui.main.worker

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jxbpxh.edu.R
import com.rs.basedemo.model.RSMap
import com.rs.basedemo.view.round.RoundTextView

class PlaneAdapter : BaseQuickAdapter<RSMap, BaseViewHolder>(R.layout.item_review_class) {
    /**
     * Runs for every bound row, including recycled ones, so each field is rewritten every time. A
     * null record or holder skips the writes through the safe calls.
     */
    override fun convert(helper: BaseViewHolder?, item: RSMap?) {
        item?.with()?.apply {
            // The hours get 学时 appended, the start and end times are joined with 至, and the term
            // is shown as 第N期, so a planTerm of 3 gives 第3期.
            helper?.setText(R.id.tv_title, getString("planName"))
                ?.setText(R.id.tv_tran_title, getString("planType"))
                ?.setText(R.id.tv_tran_time, getString("planHour") + "学时")
                ?.setText(
                    R.id.tv_time, "${
                        getString(
                            "planStartTime",
                            "--"
                        )
                    } 至 ${getString("planEndTime", "--")}"
                )
                ?.setText(R.id.tv_company_name, getString("createUnitName"))
                ?.setText(R.id.tv_tran_num, "第${getInt("planTerm")}期")
                ?.setGone(R.id.layout_result,false)
                ?.addOnClickListener(R.id.layout_result)

            //100261-待审核；100262-已备案；100263-未提交；100264-不通过；100265-已结束
            when (getString("beianStatus")) {
                "100261" -> {
                    // The status code is matched as a string. 100261 and 100263 share one badge
                    // color, and a code outside the five listed sets neither text nor color here.
                    helper?.setText(R.id.rtv_state, "待审核")
                    helper?.getView<RoundTextView>(R.id.rtv_state)?.delegate?.setColor(
                        Color.parseColor(
                            "#FFFBAD02"
                        )
                    )
                }
                "100262" -> {
                    helper?.setText(R.id.rtv_state, "已备案")
                    helper?.getView<RoundTextView>(R.id.rtv_state)?.delegate?.setColor(
                        Color.parseColor(
                            "#FF30C617"
                        )
                    )
                }
                "100263" -> {
                    helper?.setText(R.id.rtv_state, "未提交")
                    helper?.getView<RoundTextView>(R.id.rtv_state)?.delegate?.setColor(
                        Color.parseColor(
                            "#FFFBAD02"
                        )
                    )
                }
                "100264" -> {
                    helper?.setText(R.id.rtv_state, "不通过")
                    helper?.getView<RoundTextView>(R.id.rtv_state)?.delegate?.setColor(
                        Color.parseColor(
                            "#FFF7534F"
                        )
                    )
                }
                "100265" -> {
                    helper?.setText(R.id.rtv_state, "已结束")
                    helper?.getView<RoundTextView>(R.id.rtv_state)?.delegate?.setColor(
                        Color.parseColor(
                            "#FF999999"
                        )
                    )
                    // Only this branch shows the result area again after it was hidden above, so
                    // its child click can fire only for ended plans.
                    helper?.setVisible(R.id.layout_result, true)
                }
            }
        }
    }
}
