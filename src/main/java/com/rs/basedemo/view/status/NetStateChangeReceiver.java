/*
 * Broadcast receiver that passes network changes on to every registered NetStateListener. On each
 * broadcast it asks NetUtils whether the device is connected, then calls onNetDisconnected on
 * every listener, or onNetConnected with the network type. Registration, removal and dispatch all
 * lock the receiver itself, so a change to the list cannot interleave with a dispatch.
 */
package com.rs.basedemo.view.status;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rs.basedemo.util.NetUtils;

import java.util.ArrayList;
import java.util.List;

public class NetStateChangeReceiver extends BroadcastReceiver {

    public List<NetStateListener> getListeners() {
        return listeners;
    }

    private List<NetStateListener> listeners = new ArrayList<>();

    public void addListener(NetStateListener listener){
        synchronized (this){
            // Duplicates are detected by equals and skipped, so a listener added twice is still
            // called once per broadcast.
            if(!listeners.contains(listener)){
                listeners.add(listener);
            }
        }
    }

    public void removeListener(NetStateListener listener){
        synchronized (this){
            listeners.remove(listener);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        synchronized (this) {
                if (!NetUtils.isNetworkConnected(context)) {
                    for (NetStateListener mListener : listeners) {
                        mListener.onNetDisconnected();
                    }
                } else {
                    int type = NetUtils.getNetworkType(context);
                    for (NetStateListener mListener : listeners) {
                        mListener.onNetConnected(type);
                    }
                }
            }
        }

}
