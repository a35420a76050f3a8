package com.rs.basedemo.view.webview;

import android.webkit.JavascriptInterface;

import b.c.b.f_2;
import b.c.b.g_2;
import b.c.b.u;

import com.rs.basedemo.util.Logger;

import org.json.JSONObject;

public class JsBridge {
    private RSWebView webView;
    private f_2 gson;

    public JsBridge(RSWebView webView) {
        this.webView = webView;
        gson = new g_2().c().f(u.STRING).b();
    }

    @JavascriptInterface
    public void invoke(String action, String json, String callId) {
        Logger.logError("JSBridge action:" + action + "  webView onInvoke" + json);
        if (webView.getOnWebProcessListener() != null) {
            JsRequest request = new JsRequest(action, callId) {

            };
            request.rawJson = json;
            JSONObject msg = null;
            try {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.has("msg")) {
                    msg = jsonObject.getJSONObject("msg");
                }
                request.json = jsonObject;
                request.msg = msg;
            } catch (Exception e) {
                e.printStackTrace();
            }
            webView.getOnWebProcessListener().dispatchJsCall(request);
        }
    }
}
