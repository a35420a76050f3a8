/*
 * Handler for JS calls that needs nothing but handleJsCall. It takes the activity, web view and
 * bridge from BaseWebHandler and leaves the lifecycle callbacks empty, so an anonymous subclass
 * only supplies the call itself (CommWebActivity's debug handler shows every call this way).
 */
package com.rs.basedemo.view.webview.handler;

public abstract class JsCallHandler extends BaseWebHandler {
}
