/*
 * Writes the SDK's log lines to Android's log, but only after FySDK.openLogOutput has switched
 * log output on in GlobalVarHelper; until then every line is dropped.
 */
package com.cyravel.fysdk_api.utils;

import android.util.Log;

public class LogHelper {
    private static final String TAG = "FySDK";

    public static void showLog(String msg) {
        if (GlobalVarHelper.getIsOpenLogOutput()) {
            Log.d(TAG, msg);
        }
    }
}
