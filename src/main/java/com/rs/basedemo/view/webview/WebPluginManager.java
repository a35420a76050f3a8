/*
 * Binds plugins to one RSWebView and its activity. The manager becomes the view's process
 * listener, attaches each plugin, and follows the activity's lifecycle through application-wide
 * callbacks. JavaScript calls from the bridge are posted to the main thread, then offered to the
 * plugins in constructor order until one claims them. Resume, activity results and destroy are
 * passed on to every plugin. Destroy also tears down the web view and drops references.
 */
package com.rs.basedemo.view.webview;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.LongSerializationPolicy;

import com.rs.basedemo.util.CollectionEmptyUtils;
import com.rs.basedemo.base.App;
import com.rs.basedemo.base.ui.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class WebPluginManager implements RSWebView.WebProcessListener, WebPlugin {

    private RSWebView webView;
    private BaseActivity activity;

    /**
     * Same as the full constructor, with sticky set to true.
     */
    public WebPluginManager(BaseActivity activity, RSWebView webView, WebPlugin... plugins) {
        this(activity, webView, true, plugins);
    }

    public WebPluginManager(BaseActivity activity, RSWebView webView, boolean sticky, WebPlugin... plugins) {
        this.webView = webView;
        this.activity = activity;
        webView.setOnWebProcessListener(this);
        // Arrays.asList returns a fixed-size list; the copy allows clear() in onDestroy.
        this.plugins = new ArrayList<>(Arrays.asList(plugins));

        attachPlugins(activity, this.webView, this);
        EventBus.getDefault().register(this);
        // Application callbacks see every activity, so each one checks identity against the owning
        // activity. The constructor parameter is captured, so the check still works after
        // onDestroy nulls the field.
        App.getApp().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity1, @Nullable Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity1) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity1) {
                if (activity == activity1) {
                    onResume();
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity1) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity1) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity1, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity1) {
                if (activity == activity1) {
                    // Unregisters before teardown so that this callback does not stay attached to
                    // the application.
                    App.getApp().unregisterActivityLifecycleCallbacks(this);
                    onDestroy();
                }
            }
        });
    }

    private Gson gson = new GsonBuilder().disableHtmlEscaping().setLongSerializationPolicy(LongSerializationPolicy.STRING).create();
    private ArrayList<WebPlugin> plugins;
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Returning false lets RSWebView load http and https links itself.
     */
    @Override
    public boolean handleUrl(String url) {
        return false;
    }

    /**
     * The first plugin that returns true ends routing. With no plugins, an empty action or no
     * taker, the manager's own handleJsCall receives the call. json may be null if parsing failed.
     */
    private void routeJsCall(JsRequest request) {
        if (!CollectionEmptyUtils.isEmpty(plugins)) {
            if (!TextUtils.isEmpty(request.action)) {
                for (WebPlugin plugin : plugins) {
                    if (plugin.handleJsCall(request.action, request.json, request)) {
                        return;
                    }
                }
            }
        }
        handleJsCall(request.action, request.json, request);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        webView.onActivityResult(requestCode, resultCode, data);
        for (WebPlugin plugin : plugins) {
            plugin.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void dispatchJsCall(JsRequest request) {
        // JsBridge calls arrive on a WebView background thread; posting to the main-looper handler
        // runs routing and plugins on the UI thread, in arrival order.
        handler.post(() -> routeJsCall(request));
    }

    @Override
    public boolean handleJsCall(String action, JSONObject json, JsRequest request) {
        return false;
    }

    @Override
    public void attachPlugins(BaseActivity activity, RSWebView webView, WebPluginManager listener) {
        for (WebPlugin plugin : plugins) {
            plugin.attachPlugins(activity, webView, listener);
        }
    }

    /**
     * Unregisters from EventBus first, then destroys the view before the plugins and empties the
     * list, so later resume fan-outs reach no plugin.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        webView.destroy();
        for (WebPlugin plugin : plugins) {
            plugin.onDestroy();
        }
        plugins.clear();
        webView = null;
        activity = null;
    }

    @Override
    public void onResume() {
        for (WebPlugin plugin : plugins) {
            plugin.onResume();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onJsInterfaceEvent(JsInterfaceEvent event) {
        // this event type is not supported
        throw null;
    }
}
