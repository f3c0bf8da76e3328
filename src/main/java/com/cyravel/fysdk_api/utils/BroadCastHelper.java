/*
 * Singleton wrapper that passes broadcast registration, sending and unregistration straight
 * through to the Activity it is given.
 */
package com.cyravel.fysdk_api.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

public class BroadCastHelper {
    private static BroadCastHelper broadCastHelper;

    public static BroadCastHelper sharedInstance() {
        // Created on the first call; every later call returns the same instance.
        if (broadCastHelper == null) {
            broadCastHelper = new BroadCastHelper();
        }

        return broadCastHelper;
    }

    public void registerReceiver(Activity ctx, BroadcastReceiver receiver, IntentFilter filter) {
        ctx.registerReceiver(receiver, filter);
    }

    public void sendBroadCast(Activity ctx, Intent intent) {
        ctx.sendBroadcast(intent);
    }

    public void unregisterReceiver(Activity ctx, BroadcastReceiver receiver) {
        // Must receive the same receiver object that was registered on this activity. Android
        // throws IllegalArgumentException for a receiver that is not registered.
        ctx.unregisterReceiver(receiver);
    }
}
