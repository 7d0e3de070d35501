/*
 * Turns the system's close-dialogs broadcast into two callbacks. startWatch registers a receiver
 * on mContext, and each delivery reads the reason extra and calls onHomePressed or
 * onHomeLongPressed on whatever listener is set at that moment, so the listener may be set before
 * or after startWatch.
 */
package com.fenverel.statu.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells a listener when the home key is pressed (reason "homekey") or held for the recent apps
 * (reason "recentapps"), from the system's close-dialogs broadcast.
 */
public class HomeWatcher {

    private final Context mContext;
    private OnHomePressedListener mListener;

    public HomeWatcher(Context context) {
        mContext = context;
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        mListener = listener;
    }

    public void startWatch() {
        // Every startWatch call registers a new receiver, so two calls deliver each broadcast to
        // the listener twice.
        mContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String reason = intent.getStringExtra("reason");
                // With no listener set, or no reason extra, the broadcast is dropped; any reason
                // other than the two below is ignored too.
                if (mListener == null || reason == null) {
                    return;
                }
                if (reason.equals("homekey")) {
                    mListener.onHomePressed();
                } else if (reason.equals("recentapps")) {
                    mListener.onHomeLongPressed();
                }
            }
        }, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    public interface OnHomePressedListener {
        void onHomePressed();

        void onHomeLongPressed();
    }
}
