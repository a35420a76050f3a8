/*
 * Holds one bridge call: its action, call id, raw JSON text, the parsed object and that object's
 * optional "msg" object.
 */
package com.rs.basedemo.view.webview;

import org.json.JSONObject;

public abstract class JsRequest {
    public String action;
    public String rawJson;
    public JSONObject json;
    public JSONObject msg;
    public String callbackId;

    public JsRequest(String action, String callbackId) {
        this.action = action;
        this.callbackId = callbackId;
    }
}
