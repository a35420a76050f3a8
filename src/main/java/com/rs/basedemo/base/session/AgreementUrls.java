/*
 * Addresses of the web pages the app shows for its user agreement and privacy policy. They live
 * under the same base URL as the API: the system property api.base.url, by default the address
 * RetrofitClient names. isDebug tells whether the app was built debuggable, which turns on full
 * HTTP logging in RetrofitClient.
 */
package com.rs.basedemo.base.session;

import android.content.pm.ApplicationInfo;

import com.rs.basedemo.base.App;

public class AgreementUrls {

    private static final String AGREEMENT_PATH = "h5/agreement.html";

    public static String baseUrl() {
        return System.getProperty("api.base.url", "https://api.service.example/");
    }

    public static boolean isDebug() {
        return (App.getApp().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * 用户协议和隐私政策
     */
    public static String getProtocolUrl() {
        return baseUrl() + AGREEMENT_PATH;
    }

    /**
     * The settings screen shows the same page under the same title as the login screen.
     */
    public static String privacyPolicy() {
        return getProtocolUrl();
    }
}
