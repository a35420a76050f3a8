/*
 * Shows one payment record passed in through the fragment arguments. The factory stores an RSMap
 * in the Bundle, record reads it back lazily, and onViewCreated fills the bound text views from
 * its fields.
 */
package com.rs.basedemo.ui.pay

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import com.rs.basedemo.base.ui.CommonBindingFragment
import com.rs.basedemo.databinding.FragmentPayHistoryBinding
import com.rs.basedemo.model.RSMap
import java.math.BigDecimal

class PayHistoryFragment : CommonBindingFragment<FragmentPayHistoryBinding>() {

  companion object Factory {
    fun newInstance(data: RSMap?): PayHistoryFragment {
      val bundle = Bundle()
      bundle.putSerializable("data", data)
      return PayHistoryFragment().apply {
        arguments = bundle
      }
    }
  }

  /**
   * Null when the fragment was built without the "data" argument; initData then leaves the views
   * untouched.
   */
  private val record by lazy { arguments?.getSerializable("data") as RSMap? }

  @SuppressLint("SetTextI18n")
  private fun initData() {
    record?.with()?.apply {
      binding.tvOrderId.text = getString("id")
      binding.tvReceiver.text = getString("companyName")
      binding.tvPayType.text = getString("payTypeStr")
      binding.tvPayTime.text = getString("payTime")
      binding.tvWxId.text = getString("tradeNo")
      /**
       * Rounds half-up to two places, then drops trailing zeros. So "12.345" shows 12.35, "10.50"
       * shows 10.5 and "100" shows 100; a non-numeric value makes BigDecimal throw.
       */
      binding.tvMoney.text = BigDecimal(getString("payAmount", "0"))
        .setScale(2, BigDecimal.ROUND_HALF_UP)
        .stripTrailingZeros().toPlainString() + "元"
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    initData()
  }

}
