/*
 * Shows a short toast on the stored main activity; the toast is built on the UI thread, so it may
 * be called from any thread.
 */
package com.cyravel.fysdk_api.custom_controller;

import android.widget.Toast;

import com.cyravel.fysdk_api.utils.GlobalVarHelper;

public class JToast {
    public static void showToast(final String msg) {
        GlobalVarHelper.getMainActivityObject().runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(GlobalVarHelper.getMainActivityObject(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
