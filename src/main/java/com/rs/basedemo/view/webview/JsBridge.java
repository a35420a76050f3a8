/*
 * Receives JavaScript calls through invoke, packs the action, call id and JSON into a JsRequest,
 * and hands it to the web view's process listener.
 */
package com.rs.basedemo.view.webview;

import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.LongSerializationPolicy;

import com.rs.basedemo.util.Logger;

import org.json.JSONObject;

public class JsBridge {
    private RSWebView webView;
    private Gson gson;

    public JsBridge(RSWebView webView) {
        this.webView = webView;
        gson = new GsonBuilder().disableHtmlEscaping().setLongSerializationPolicy(LongSerializationPolicy.STRING).create();
    }

    @JavascriptInterface
    public void invoke(String action, String json, String callId) {
        Logger.logError("JSBridge action:" + action + "  webView onInvoke" + json);
        // With no process listener set, the call is dropped.
        if (webView.getOnWebProcessListener() != null) {
            // JsRequest is abstract, so an empty anonymous subclass is created.
            JsRequest request = new JsRequest(action, callId) {

            };
            request.rawJson = json;
            JSONObject msg = null;
            try {
                // If parsing fails, json and msg stay null and the request is still dispatched
                // with rawJson.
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
