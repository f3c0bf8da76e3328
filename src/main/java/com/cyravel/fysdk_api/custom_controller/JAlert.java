/*
 * Shows three kinds of modal alert on the stored activity: retry, exit game and confirm. One
 * static flag, shared by all three, lets only one alert be open at a time. Each method first
 * removes the loading overlay and then builds its dialog on the UI thread. The retry button
 * resends the request that GlobalVarHelper holds as the current one.
 */
package com.cyravel.fysdk_api.custom_controller;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.cyravel.fysdk_api.listener.HttpRequestCallbackListener;
import com.cyravel.fysdk_api.network.NetworkerHelper;
import com.cyravel.fysdk_api.utils.GlobalVarHelper;
import com.cyravel.fysdk_api.utils.LogHelper;
import com.cyravel.fysdk_api.utils.MethodHelper;

import java.util.Map;

import org.json.JSONObject;

public class JAlert {
    // 数据
    private static boolean IS_SHOW_ALERT = false;

    /* 弹出重试对话框 */
    public static void showRetryAlert() {
        // Hides the loading overlay first so it does not stay up behind the alert.
        JLoadingMask.hidenLoadingMask();
        // Dialogs must be built and shown on the UI thread, so the work is posted there from any
        // calling thread.
        GlobalVarHelper.getMainActivityObject().runOnUiThread(new Runnable() {
            public void run() {
                /* 1 弹出消息框*/
                AlertDialog.Builder dialog = new AlertDialog.Builder(GlobalVarHelper.getMainActivityObject());
                // The dialog cannot be cancelled, so its button is the only way to close it, and
                // the only place where IS_SHOW_ALERT is cleared.
                dialog.setCancelable(false);
                dialog.setTitle(GlobalVarHelper.getMainActivityObject().getString(MethodHelper.getResId("tip", "string")));
                dialog.setMessage(GlobalVarHelper.getMainActivityObject().getString(MethodHelper.getResId("network_error", "string")));
                dialog.setPositiveButton(GlobalVarHelper.getMainActivityObject().getString(MethodHelper.getResId("retry", "string")), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int index) {
                        LogHelper.showLog("重试");
                        // The flag is cleared before the request is resent, so if the retried
                        // request fails again a new retry alert can appear. The stored map must
                        // hold requestUrl, requestData, requestEventName, requestUrlType and
                        // requestListener of the cast types, or the casts throw
                        // ClassCastException.
                        IS_SHOW_ALERT = false;
                        // 1 获取当前请求信息
                        Map currentRequestInfo = GlobalVarHelper.getCurrentRequestInfo();
                        // 2 执行请求
                        NetworkerHelper.sendPostRequest((String) currentRequestInfo.get("requestUrl"),
                                                        (JSONObject) currentRequestInfo.get("requestData"),  
                                                        (String) currentRequestInfo.get("requestEventName"),
                                                        (Integer) currentRequestInfo.get("requestUrlType"), 
                                                        (HttpRequestCallbackListener) currentRequestInfo.get("requestListener"));
                    }
                });
                // The check and set both run on the UI thread, so they cannot interleave. A second
                // alert raised while one is open is built but never shown and is dropped.
                if(!IS_SHOW_ALERT) {
                    IS_SHOW_ALERT = true;
                    dialog.show();
                }
            }
        });
    }
    /* 弹出退出游戏对话框 */
    public static void showExitAlert(String errorMsg) {  
        JLoadingMask.hidenLoadingMask();
        GlobalVarHelper.getMainActivityObject().runOnUiThread(new Runnable() {
            public void run() {
                /* 1 弹出消息框*/
                AlertDialog.Builder dialog = new AlertDialog.Builder(GlobalVarHelper.getMainActivityObject());
                dialog.setCancelable(false);
                dialog.setTitle(GlobalVarHelper.getMainActivityObject().getString(MethodHelper.getResId("tip", "string")));
                // errorMsg is shown exactly as given; only the title and button text come from
                // string resources.
                dialog.setMessage(errorMsg);
                dialog.setNegativeButton(GlobalVarHelper.getMainActivityObject().getString(MethodHelper.getResId("exit_game", "string")), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int index) {
                        LogHelper.showLog("退出游戏");
                        IS_SHOW_ALERT = false;
                        // Finishes the activity and then ends the whole process with
                        // System.exit(0), so nothing after this runs.
                        GlobalVarHelper.getMainActivityObject().finish();
                        System.exit(0);
                    }
                });
                if(!IS_SHOW_ALERT) {
                    IS_SHOW_ALERT = true;
                    dialog.show();
                }
            } 
        }); 
    }
    /* 弹出确认对话 */
    public static void showConfirmAlert(String errorMsg) {
        JLoadingMask.hidenLoadingMask();
        GlobalVarHelper.getMainActivityObject().runOnUiThread(new Runnable() {
            public void run() {
            /* 2.弹出消息框*/
            AlertDialog.Builder dialog = new AlertDialog.Builder(GlobalVarHelper.getMainActivityObject());
            dialog.setCancelable(false);
            dialog.setTitle(GlobalVarHelper.getMainActivityObject().getString(MethodHelper.getResId("tip", "string")));
            dialog.setMessage(errorMsg);
            dialog.setNegativeButton(GlobalVarHelper.getMainActivityObject().getString(MethodHelper.getResId("confirm", "string")), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int index) {
                    LogHelper.showLog("确认");
                    // Only clears the flag; the dialog closes and the game continues.
                    IS_SHOW_ALERT = false;
                }
            });
            // Uses the same shared flag, so an open confirm alert blocks later retry or exit
            // alerts too.
            if (!IS_SHOW_ALERT) {
                IS_SHOW_ALERT = true;
                dialog.show();
            }
            }
        });
    }
}
