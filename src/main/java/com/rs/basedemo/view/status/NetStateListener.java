/*
 * Callbacks for network connection and disconnection events.
 */
package com.rs.basedemo.view.status;

public interface NetStateListener {
    void onNetConnected(int type);
    void onNetDisconnected();
}
