/*
 * Contract for a web feature module: attached by the manager, offered JavaScript calls until one
 * returns true, and given activity results, resume and destroy.
 */
package com.rs.basedemo.view.webview;

import android.content.Intent;

import com.rs.basedemo.base.ui.BaseActivity;

import org.json.JSONObject;

public interface WebPlugin {

    void attachPlugins(BaseActivity activity, RSWebView webView, WebPluginManager listener);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    boolean handleJsCall(String action, JSONObject json, JsRequest request);

    void onResume();

    void onDestroy();

}
