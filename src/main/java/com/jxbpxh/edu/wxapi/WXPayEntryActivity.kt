/*
 * WeChat's pay callback screen, found by the SDK's convention under the app's package
 * (<package>.wxapi.WXPayEntryActivity). WeChat starts it with its pay response; handleIntent hands
 * that to onResp, which posts whether the payment went through on the "pay_result" channel that
 * ConfirmPayFragment waits on, then closes. An intent that is not WeChat's closes it at once.
 */
package com.jxbpxh.edu.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    // The same app id ConfirmPayFragment registers before sending the PayReq.
    private val api: IWXAPI by lazy { WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID") }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!api.handleIntent(intent, this)) finish()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        if (!api.handleIntent(intent, this)) finish()
    }

    override fun onReq(req: BaseReq?) {
    }

    override fun onResp(resp: BaseResp) {
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            LiveEventBus.get("pay_result", Boolean::class.java).post(resp.errCode == BaseResp.ErrCode.ERR_OK)
        }
        finish()
    }
}
