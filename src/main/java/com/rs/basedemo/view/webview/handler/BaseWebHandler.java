/*
 * Common base for JS-call handlers. attachPlugins must run before handleJsCall, because subclasses
 * read the activity, web view and bridge stored here. The lifecycle callbacks do nothing, except
 * onDestroy, which drops only the activity.
 */
package com.rs.basedemo.view.webview.handler;

import android.content.Intent;

import com.rs.basedemo.base.ui.BaseActivity;
import com.rs.basedemo.view.webview.RSWebView;
import com.rs.basedemo.view.webview.WebPlugin;
import com.rs.basedemo.view.webview.WebPluginManager;

public abstract class BaseWebHandler implements WebPlugin {
    protected BaseActivity activity;
    protected WebPluginManager bridge;
    protected RSWebView webView;

    @Override
    public void attachPlugins(BaseActivity activity, RSWebView webView, WebPluginManager bridge) {
        this.activity = activity;
        this.bridge = bridge;
        this.webView = webView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {
        activity = null;
    }
}
