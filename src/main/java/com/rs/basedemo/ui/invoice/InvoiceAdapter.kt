/*
 * Binds each invoice record to an item_invoice row. It formats the paid amount and picks the
 * action label from billFlag, and it routes taps on the action view to the owning activity's
 * item-child click listener.
 */
package com.rs.basedemo.ui.invoice

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jxbpxh.edu.R
import com.rs.basedemo.model.RSMap
import java.math.BigDecimal

/**
 * 发票开票列表
 */
class InvoiceAdapter : BaseQuickAdapter<RSMap, BaseViewHolder>(R.layout.item_invoice) {

    override fun convert(helper: BaseViewHolder?, item: RSMap?) {
        // payAmount, read with "0" as its default, is rounded half-up to two places, then trailing
        // zeros are dropped. "12.345" gives "12.35", "12.50" gives "12.5", and "100" gives "100",
        // because toPlainString avoids the 1E+2 form.
        item?.with()?.let { record ->
            val money = BigDecimal(record.getString("payAmount", "0")).setScale(2, BigDecimal.ROUND_HALF_UP)
                .stripTrailingZeros().toPlainString()
            // Only billFlag 1 gets the view label; every other value offers to apply for an
            // invoice, matching the branch the list activity takes on a tap.
            val operation = if (record.getInt("billFlag") == 1) "查看" else "申请开票"
            helper?.setText(R.id.tv_title, record.getString("planName"))
                ?.setText(R.id.tv_num, "第" + record.getInt("planTerm") + "期")
                ?.setText(R.id.tv_order_id, record.getString("id"))
                ?.setText(R.id.tv_receiver, record.getString("companyName"))
                ?.setText(R.id.tv_money, money + "元")
                ?.setText(R.id.tv_pay_type, record.getString("payTypeStr"))
                ?.setText(R.id.tv_pay_time, record.getString("payTime"))
                ?.setText(R.id.tv_operation, operation)
                ?.addOnClickListener(R.id.tv_operation)
        }
    }

}
