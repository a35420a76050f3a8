/*
 * Subclasses supply the page-opening and native-link behaviour for JS navigation calls, and
 * handleJsCall routes them there. The "view.goto", "view.back" and "view.close" actions all go
 * through dispatch, which picks a path by the URL scheme. It then always finishes with
 * interceptUrl, whose result becomes the JS call's result.
 */
package com.rs.basedemo.view.webview.handler;

import android.content.Intent;

import com.rs.basedemo.view.webview.JsRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有和界面返回、跳转相关的功能，都放在NavigationHandler里
 */
public abstract class NavigationHandler extends BaseWebHandler {
    /**
     * 打开页面
     *
     * @param url     要打开的url链接
     * @param query   url中的参数
     * @param json    js调用时传递的参数
     * @param request js接口数据请求对象
     * @return 接口调用是否成功
     */
    public abstract boolean openUrl(String url, JSONObject query, JSONObject json, JsRequest request);

    /**
     * 处理native://链接
     *
     * @param type    native协议类型
     * @param query   url中的参数
     * @param json    js调用时传递的参数
     * @param request js接口数据请求对象
     * @return 接口调用是否成功
     */
    public abstract boolean handleNative(String type, JSONObject query, JSONObject json, JsRequest request) throws JSONException;

    /**
     * 拦截url
     *
     * @param url     url链接
     * @param query   url中的参数
     * @param json    js调用时传递的参数
     * @param request js接口数据请求对象
     * @return 是否被拦截
     */
    public boolean interceptUrl(String url, JSONObject query, JSONObject json, JsRequest request) {
        // By default nothing is intercepted, so dispatch and the "view.goto" action report false
        // unless a subclass overrides this.
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * 解析url链接，判定调用哪个处理类进行处理
     *
     * @param url     要打开的url链接
     * @param query   url中的参数
     * @param json    js调用时传递的参数
     * @param request js接口数据请求对象
     * @return interceptUrl的返回值
     */
    public boolean dispatch(String url, JSONObject query, JSONObject json, JsRequest request) throws JSONException {
        if (url.startsWith("native://")) {
            String type = url.substring(9); // 从native://截取参数
            if (type.equals("back")) { // 返回按钮.关闭当前页面
                activity.finish();
            } else if (type.equals("previous")) { // 上一页
                // If the web view has no history or is already detached, "previous" closes the
                // whole page instead.
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    activity.finish();
                }
            }
            // This runs for every native type, even after "back" or "previous" was already handled
            // above, and its boolean result is ignored.
            handleNative(type, query, json, request);
        } else if (url.startsWith("http://") || url.startsWith("https://")) {
            // The result of openUrl is discarded. Schemes other than native and http(s) reach only
            // interceptUrl.
            openUrl(url, query, json, request);
        }
        return interceptUrl(url, query, json, request);
    }

    @Override
    public boolean handleJsCall(String action, JSONObject json, JsRequest request) {
        // With no attached activity the call is still reported as handled, but nothing is done.
        if (activity == null) {
            return true;
        }
        switch (action) {
            case "view.goto": // 打开页面
                try {
                    // A missing "url" throws here; the catch below turns it into a false result.
                    String url = json.getString("url");
                    if (json.has("query")) { // 前端没传query参数也要打开
                        return dispatch(url, json.getJSONObject("query"), json, request);
                    } else {
                        // An empty query object is passed so subclasses never see a null query for
                        // "view.goto".
                        return dispatch(url, new JSONObject(), json, request);
                    }
                } catch (Exception e) {
                    // 参数解析失败时返回false
                }
                break;
            case "view.back": // 关闭当前页面
            case "view.close":
                try {
                    // Unlike "view.goto", the query passed here is null, so handleNative and
                    // interceptUrl overrides must tolerate that.
                    return dispatch("native://back", null, json, request);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // This clears all three references, whereas the base class clears only the activity, so
        // later calls see a null activity and return early.
        activity = null;
        webView = null;
        bridge = null;
    }
}
