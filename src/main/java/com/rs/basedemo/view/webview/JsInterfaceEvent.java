/*
 * Empty event type that WebPluginManager subscribes to through EventBus.
 */
package com.rs.basedemo.view.webview;

public class JsInterfaceEvent {
}
