/*
 * Maps two JS actions to StatusBarHelper.setStatusBarDarkMode on the attached activity:
 * "app.setLightStatusBar" passes false and "app.setDarkStatusBar" passes true. Any other action
 * returns false.
 */
package com.rs.basedemo.view.webview.handler;

import com.rs.basedemo.view.status.StatusBarHelper;
import com.rs.basedemo.view.webview.JsRequest;

import org.json.JSONObject;

/**
 * 设置状态栏深色浅色
 */
public class StatusBarHandler extends BaseWebHandler {
    @Override
    public boolean handleJsCall(String action, JSONObject json, JsRequest request) {
        if ("app.setLightStatusBar".equals(action)) {
            StatusBarHelper.setStatusBarDarkMode(activity, false);
            return true;
        } else if ("app.setDarkStatusBar".equals(action)) {
            StatusBarHelper.setStatusBarDarkMode(activity, true);
            return true;
        }
        return false;
    }
}
