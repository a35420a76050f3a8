/*
 * Hosts a web page in an abstract screen whose subclasses supply the URL and their own plugins.
 * initViews, called from onCreate, builds the plugin list: the subclass plugins, then navigation,
 * status bar and image handlers, plus an optional toast logger placed first. It hands that list to
 * WebPluginManager, may append the stored access token to app-server URLs, and loads the page. The
 * final URL is kept so that a true value posted on the "refreshH5" event reloads the same page,
 * token included. Both the system back key and the title bar's back button step through web
 * history before leaving the screen.
 */
package com.rs.basedemo.ui.h5;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.jxbpxh.edu.R;
import com.rs.basedemo.base.App;
import com.rs.basedemo.base.session.AgreementUrls;
import com.rs.basedemo.base.ui.BaseActivity;
import com.rs.basedemo.model.bean.TrainDetailBean;
import com.rs.basedemo.ui.main.student.FaceAcquisitionActivity;
import com.rs.basedemo.util.Logger;
import com.rs.basedemo.util.SpUtils;
import com.rs.basedemo.util.ToastUtils;
import com.rs.basedemo.view.titlebar.CommTitleBar;
import com.rs.basedemo.view.webview.JsRequest;
import com.rs.basedemo.view.webview.RSWebView;
import com.rs.basedemo.view.webview.WebPlugin;
import com.rs.basedemo.view.webview.WebPluginManager;
import com.rs.basedemo.view.webview.handler.ImageHandler;
import com.rs.basedemo.view.webview.handler.JsCallHandler;
import com.rs.basedemo.view.webview.handler.NavigationHandler;
import com.rs.basedemo.view.webview.handler.StatusBarHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5 webview 通用
 */
public abstract class CommWebActivity extends BaseActivity implements RSWebView.WebProgressListener {

    ProgressBar progressBar;
    RSWebView  webView;
    CommTitleBar titleBar;
    private WebPluginManager bridge;

    /**
     * Final loaded URL, including the token query parameter when one was appended;
     * onRefreshRequested loads it again.
     */
    private String url;

    @Override
    public void onReceivedTitle(WebView view, String title) {
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {

        if (progressBar != null) {
            // The animated setProgress overload exists from API 24 (N) on, so older versions set
            // the value directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                progressBar.setProgress(newProgress, true);
            } else {
                progressBar.setProgress(newProgress);
            }

            // The bar stays visible while loading and disappears once progress reaches 100. For
            // example, 40 shows it and 100 hides it.
            progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
        }
    }

    public abstract WebPlugin[] createHandlers();

    /**
     * 是否显示标题栏
     */
    public boolean showTitleBar() {
        return false;
    }

    private void onBackClicked(View v) {
        // Walks back through web history first, and calls finish() only when there is no earlier
        // page to return to.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * 加载的Url
     */
    public abstract String getUrl();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the plugin bridge so its handlers can receive them. bridge is
        // assigned in initViews, so this relies on onCreate having run.
        bridge.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Relies on webView having been assigned in initViews.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comm_web);
        initViews(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        webView = null;
        super.onDestroy();
    }

    /**
     * 是否在URL后面拼接token（只拼接到本应用服务器的地址）
     * 默认：true
     */
    public boolean shouldAppendToken() {
        return true;
    }

    /**
     * 是否允许Log 默认false
     */
    public boolean isLogEnabled(){
        return false;
    }

    public void initViews(@Nullable Bundle savedInstanceState) {
        progressBar = findViewById(R.id.pb_progress);
        webView = findViewById(R.id.webView);
        titleBar = findViewById(R.id.titleBar);
        titleBar.setVisibility(showTitleBar() ? View.VISIBLE : View.GONE);
        // Copied into an ArrayList because Arrays.asList returns a fixed-size list, which could
        // not take the add calls below.
        List<WebPlugin> handlerList = new ArrayList<>(Arrays.asList(createHandlers()));
        handlerList.add(new NavigationHandler() {
            @Override
            public boolean openUrl(String url, JSONObject query, JSONObject params, JsRequest request) {
                //监听跳转页面  业务需求也可以直接打开一个新的页面
                H5Activity.launch(CommWebActivity.this, null, url);
                return true;
            }

            @Override
            public boolean handleNative(String url, JSONObject query, JSONObject params, JsRequest request) throws JSONException {
                //处理业务需求或者别的操作
                if (url.equals("faceRecollect")) {
                    // getString throws JSONException when collectId is missing, and the exception
                    // propagates out of this method. Any other native url returns false.
                    String collectId = query.getString("collectId");
                    FaceAcquisitionActivity.start(activity, TrainDetailBean.getCurrent(), true, collectId);
                    return true;
                }
                return false;
            }
        });
        //状态栏处理
        handlerList.add(new StatusBarHandler());
        //图片选择等处理
        handlerList.add(new ImageHandler());
        //调试时提示JS调用内容
        if (isLogEnabled()) {
            // Inserted at index 0 so the logger is first in the plugin array handed to the
            // manager.
            handlerList.add(0, new JsCallHandler() {
                @Override
                public boolean handleJsCall(String action, JSONObject data, JsRequest request) {
                    String dataStr = data != null ? data.toString() : "";
                    ToastUtils.show(CommWebActivity.this, "action:" + action + "\n+data:" + dataStr);
                    return true;
                }
            });
        }
        // toArray with an array of exactly the list's size fills and returns that same array.
        bridge = new WebPluginManager(this, webView, handlerList.toArray(new WebPlugin[handlerList.size()]));
        titleBar.setTitleBarLeftListener(this::onBackClicked);
        url = getUrl();
        // The token is added only when the subclass allows it and the URL starts with the app
        // server's base URL. A URL that already contains '?' gets '&token=<value>', otherwise
        // '?token=<value>'. With no stored token the value is empty.
        if (shouldAppendToken() && url.startsWith(AgreementUrls.baseUrl())) {
            String baseUrl = url;
            //拼接参数
            url = url + (url.contains("?") ? "&" : "?") + "token=" + SpUtils.getString(App.getApp(), "access_token", "");
            // token 不写入日志
            Logger.logError("web load url:" + baseUrl);
        }
        webView.loadUrl(url);
        webView.setOnWebProgressListener(this);
        // The observer is bound to this activity's lifecycle, so LiveEventBus stops delivering
        // events once the activity is destroyed.
        LiveEventBus.get("refreshH5", boolean.class).observe(this, this::onRefreshRequested);

    }

    private void onRefreshRequested(Boolean refresh) {
        // Loads the stored initial URL again, not the page currently shown. A false event is
        // ignored.
        if (refresh) {
            webView.loadUrl(url);
        }
    }
}
