/*
 * Shows an order summary built from the RSMap passed in the fragment arguments. On confirm, it
 * asks OrderVm to create an order and turns the string returned under "sign" into a WeChat PayReq.
 * The final outcome arrives later on the "pay_result" event bus channel. A failed order, an empty
 * payload or that event opens PayResultActivity and finishes the host activity. All observers are
 * bound to viewLifecycleOwner, so they stop when the view is destroyed.
 */
package com.rs.basedemo.ui.pay

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.ViewModelProvider

import com.jeremyliao.liveeventbus.LiveEventBus
import com.rs.basedemo.base.App
import com.rs.basedemo.base.ResUtils
import com.rs.basedemo.base.ui.CommonBindingFragment
import com.rs.basedemo.databinding.FragmentConfirmPayBinding
import com.rs.basedemo.model.LiveResult
import com.rs.basedemo.model.RSMap
import com.rs.basedemo.util.ClickUtils
import com.rs.basedemo.util.Logger
import com.rs.basedemo.util.ToastUtils
import com.jxbpxh.edu.R
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.math.BigDecimal

import org.json.JSONException
import org.json.JSONObject

class ConfirmPayFragment : CommonBindingFragment<FragmentConfirmPayBinding>() {
    companion object Factory {
        fun newInstance(data: RSMap): ConfirmPayFragment {
            val bundle = Bundle()
            bundle.putSerializable("data", data)
            val fragment = ConfirmPayFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Read once, on first access; it is null when no arguments were set, and every use below then
     * does nothing.
     */
    private val mapData: RSMap? by lazy { arguments?.getSerializable("data") as RSMap? }
    /**
     * The ViewModel is scoped to this fragment and resolved on first use, in onViewCreated.
     */
    private val orderVm by lazy { ViewModelProvider(this).get(OrderVm::class.java) }

    @SuppressLint("SetTextI18n")
    private fun initData() {
        mapData?.with()?.run {
            binding.tvTrainName.text = getString("planName")
            binding.tvTrainNum.text = "第${getInt("planTerm")}期"
            binding.tvTrainTime.text = getString("planStartTime") + " 至 " + getString("planEndTime")
            binding.tvTrainCompany.text = getString("companyName")
            // A missing total falls back to "0". For example, "12.50" is rounded to 12.50,
            // stripped to 12.5 and shown as "12.5元". "100" becomes 1E+2 after stripping, but
            // toPlainString prints "100".
            val money =
                BigDecimal(getString("totalAmount", "0")).setScale(2, BigDecimal.ROUND_HALF_UP)
                    .stripTrailingZeros()
                    .toPlainString()
            binding.tvMoney.text = "${money}元"
        }
    }

    private fun showPayFailure() {
        PayResultActivity.start(requireContext(), false)
        requireActivity().finish()
    }

    private fun showPaySuccess() {
        PayResultActivity.start(requireContext(), true)
        requireActivity().finish()
    }

    private fun payWithWeChat(returnStr: String) {
        val api: IWXAPI = WXAPIFactory.createWXAPI(requireContext(), "YOUR_WECHAT_APP_ID")
        api.registerApp("YOUR_WECHAT_APP_ID")
        try {
            // Any missing key makes getString throw JSONException. That case is caught below and
            // only shows a toast, with no result screen.
            val jsonObject = JSONObject(returnStr)
            val req = PayReq()
            req.appId = jsonObject.getString("appId")
            req.partnerId = jsonObject.getString("partnerId")
            req.prepayId = jsonObject.getString("prepayId")
            req.nonceStr = jsonObject.getString("nonceStr")
            req.timeStamp = jsonObject.getString("timeStamp")
            req.packageValue = jsonObject.getString("packageValue")
            req.sign = jsonObject.getString("sign")
            req.extData = "app data"
            // The returned boolean only reports whether the request was handed off; the payment
            // result comes back through "pay_result".
            val sendReq = api.sendReq(req)
            Logger.debug("weixinPay sendReq: ${if (sendReq) "true" else "false"}")
        } catch (e: JSONException) {
            e.printStackTrace()
            ToastUtils.show(App.getInstance(), ResUtils.getString(R.string.parse_error))
        }
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        orderVm.order.observe(viewLifecycleOwner) {
            if (it.isSuc) {
                // The "sign" field carries the whole JSON payment payload that payWithWeChat
                // parses.
                val returnStr = it.data?.with()?.getString("sign")
                if (!TextUtils.isEmpty(returnStr)) {
                    payWithWeChat(returnStr!!)
                } else {
                    showPayFailure()
                }
            } else {
                showPayFailure()
            }
        }
        // Whoever handles the WeChat callback posts the payment outcome on this channel.
        LiveEventBus.get("pay_result", Boolean::class.java).observe(viewLifecycleOwner) {
            if (it) {
                showPaySuccess()
            } else {
                showPayFailure()
            }
        }
        binding.rtvConfirm.setOnClickListener {
            // ignore repeated taps in quick succession
            if (ClickUtils.isFastClick()) {
                return@setOnClickListener
            }
            // Only the first payInfoList entry is used; a missing or empty list sends no request.
            mapData?.with()?.run {
                val list = getList("payInfoList")
                if (list != null && list.size > 0) {
                    val id = list[0]?.with()?.getInt("id")
                    val key = getString("key")
                    orderVm.createOrder(id!!, key!!)
                }
            }
        }
        initData()
    }

}
