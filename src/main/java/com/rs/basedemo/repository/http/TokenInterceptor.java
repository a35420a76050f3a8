/*
 * Rewrites every outgoing request: intercept reads the NeedAccess and NeedExtra request headers
 * (absent means true and false respectively), adds fixed headers, an Authorization value from
 * refreshToken and optional Referer and User-Agent, forces cached responses when offline, then
 * rebuilds GET and POST requests. refreshToken is synchronized, so concurrent requests wait while
 * one of them posts the stored refresh token to the token endpoint and passes the result to
 * UserSession.login. It always ends by returning token_type and access_token read from SpUtils,
 * and expiry is judged in seconds against the stored expiresTimes.
 */
package com.rs.basedemo.repository.http;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;

import com.rs.basedemo.base.App;
import com.rs.basedemo.base.session.UserSession;
import com.rs.basedemo.model.json.LoginBean;
import com.rs.basedemo.util.AppUtils;
import com.rs.basedemo.util.Logger;
import com.rs.basedemo.util.NetUtils;
import com.rs.basedemo.util.SpUtils;

import okhttp3.CacheControl;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;

public class TokenInterceptor implements Interceptor {

    /**
     * Millisecond time of the latest token refresh, shared by all instances because it is
     * static.
     */
    private static long lastRefreshTime;

    /**
     * 拦截器
     */
    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();
        String method = request.method();

        // An empty or missing NeedAccess keeps Authorization; any other value goes through
        // Boolean.parseBoolean, so only "true" in any case keeps it and a value such as "yes"
        // turns it off.
        String needAccess = request.headers().get("NeedAccess");
        boolean needAccessToken = true;
        if (!TextUtils.isEmpty(needAccess)) {
            needAccessToken = Boolean.parseBoolean(needAccess);
        }

        Request.Builder builder = addHeaders(request, needAccessToken);

        boolean connected = NetUtils.isNetworkConnected(App.getApp());
        //无网络
        if (!connected) {
            //除非请求头声明了 no-cache，否则强制使用缓存
            String headCache = request.headers().get("Cache-Control");
            // forceCache is true when the request has no Cache-Control or one without no-cache; for
            // example "max-age=60" still forces the cache, while "no-cache" lets the request go to
            // the network.
            boolean forceCache = TextUtils.isEmpty(headCache) || !headCache.contains("no-cache");
            if (forceCache) {
                builder.cacheControl(CacheControl.FORCE_CACHE);
            }


        }

        // GET keeps its URL unchanged; rebuilding only applies the headers and cache control
        // already set on builder.
        if ("GET".equals(method)) {
            request = builder.url(request.url().newBuilder().build()).build();
        }else if ("POST".equals(method)){
            String url = request.url().toString();
            RequestBody body = request.body();
            // Copies the name/value pairs of a form body one by one so the rebuilt form keeps
            // them; for any other body type it stays empty and is not used.
            FormBody.Builder formBuilder = new FormBody.Builder();
            if (body instanceof FormBody) {
                FormBody formBody = (FormBody) request.body();
                if(formBody!=null) {
                    for (int i = 0; i < formBody.size(); i++) {
                        formBuilder.add(formBody.name(i), formBody.value(i));
                    }
                }
            }
            // The match on "application/json" is exact on the whole media-type string, so a type
            // with parameters such as a charset takes the last branch, which posts it unchanged.
            if (body != null && body.contentType() != null && "application/json".equals(body.contentType().toString())) {
                request = builder.url(url).post(body).build();
            } else if (body instanceof MultipartBody) {
                request = builder.url(url).post(body).build();
            } else {
                request = builder.url(url).post(body instanceof FormBody || body == null ? formBuilder.build() : body).build();
            }
        }

        return chain.proceed(request);
    }

    private Request.Builder addHeaders(Request request, boolean needAccess) {
        boolean needExtra = false;
        String needExtraStr = request.headers().get("NeedExtra");
        if (!TextUtils.isEmpty(needExtraStr)) {
            needExtra = Boolean.parseBoolean(needExtraStr);
        }
        Request.Builder builder = request.newBuilder();
        // header() replaces any existing value under the same name rather than adding a second
        // one.
        builder.header("Content-Type", "application/x-www-form-urlencoded");
        builder.header("Accept", "application/json");
        builder.header("client_id", "YOUR_CLIENT_ID");
        builder.header("Accept-Language", "zh-CN,zh;q=0.8");
        if (needAccess) {
            builder.header("Authorization", refreshToken());
        }

        if (needExtra) {
            builder.header("Referer", "android");
            String agent;
            String ua = System.getProperty("http.agent");
            if (ua == null || TextUtils.isEmpty(ua)) {
                agent = "android-" + Build.BRAND + "-" + Build.MODEL;
            } else {
                agent = ua;
            }
            builder.header("User-Agent", agent);
        }

        return builder;
    }

    //刷新token
    private synchronized String refreshToken() {
        // Refreshes only when the stored expiry has passed and more than 1500 ms have gone by
        // since the previous refresh; for example, when a refresh fails, a second call 1000 ms
        // later only reads the stored token, and a call after 1500 ms tries again.
        long time = System.currentTimeMillis();
        Logger.logError("Interceptor getToken start...");
        boolean isExpired = isTokenExpired();
        if (isExpired && (time-lastRefreshTime) > 1500) {
            Logger.logError("Interceptor getToken ing...");
            String refreshToken = SpUtils.getString(App.getApp(), "refresh_token", "");
            // A new client with no interceptors, so the token request does not pass through this
            // interceptor again.
            OkHttpClient client = new OkHttpClient();
            FormBody formBody = new FormBody.Builder()
                    .add("grant_type", "refresh_token")
                    .add("client_id", "YOUR_CLIENT_ID")
                    .add("refresh_token", refreshToken)
                    .add("appVersion", AppUtils.getAppVersionName(App.getApp()))
                    .add("phoneType", Build.BRAND + " " + Build.MODEL)
                    .add("osVersion", Build.VERSION.RELEASE)
                    .add("client_secret", "YOUR_CLIENT_SECRET")
                    .build();
            Request newRequest = new Request.Builder()
                    .url(System.getProperty("api.base.url", "https://api.service.example/") + "mb/oau/oauth/token")
                    .post(formBody)
                    .header("Content-Type", "application/x-www-form-urlencoded")
                    .build();
            final okhttp3.Call call = client.newCall(newRequest);
            try (Response response = call.execute()) {
                // Only a 200 with a body is parsed, and the resulting values are passed to
                // UserSession.login.
                if (response.code() == 200 && response.body() != null) {
                    String result = response.body().string();
                    LoginBean bean = new Gson().fromJson(result, LoginBean.class);
                    Logger.logError("Interceptor getToken Suc...");
                    UserSession.getInstance().login(bean.getToken_type(), bean.getAccess_token(), bean.getRefresh_token()
                            , bean.getExpires_in(), bean.getUserId(), bean.getName());
                } else {
                    int code = response.code();
                    Logger.logError("Interceptor getToken fail " + code +"...");
                    // 401 and 400 go to different UserSession callbacks; any other failing code is
                    // only logged.
                    if (code == 401) {//未授权
                        UserSession.getInstance().onLoggedInElsewhere();
                    } else if (code == 400){//token过期,请重新登录
                        UserSession.getInstance().onLoginExpired();
                    }
                }
            } catch (IOException e) {
                // A network failure is logged and swallowed, so the method still returns whatever
                // token is stored.
                Logger.logError("Interceptor getToken fail e" + e.getMessage());
            }
            lastRefreshTime = time;
        }
        // Joins token_type and access_token with one space, e.g. "Bearer abc123" for those stored
        // values.
        return SpUtils.getString(App.getApp(), "token_type", "") + " " + SpUtils.getString(App.getApp(), "access_token", "");
    }

    /**
     * Compares whole seconds: with expiresTimes 1000 and a clock of 1,000,999 ms the difference is
     * 0 and the token is still valid; at 1,001,000 ms it is -1 and expired.
     */
    private boolean isTokenExpired() {
        long millis = System.currentTimeMillis();
        long nowSeconds = millis / 1000;
        long expiresTimes = SpUtils.getLong(App.getApp(),"expiresTimes");
        long expires = expiresTimes - nowSeconds;
        return expires < 0;
    }

}
