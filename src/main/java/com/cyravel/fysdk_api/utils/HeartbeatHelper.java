/*
 * Sends a periodic heartbeat POST for the logged-in user from a java.util.Timer. startHeartbeat
 * always stops any running schedule first, so repeated starts leave exactly one. stopHeartbeat
 * cancels and clears both the timer and the task, and also hides the loading mask. Each tick reads
 * the current pid, token and account value from UserHelper, so it follows login changes without a
 * restart.
 */
package com.cyravel.fysdk_api.utils;

import com.cyravel.fysdk_api.config.SDKConfigs;
import com.cyravel.fysdk_api.custom_controller.JLoadingMask;
import com.cyravel.fysdk_api.listener.OnHeartbeatListener;
import com.cyravel.fysdk_api.network.NetworkerHelper;
import com.cyravel.fysdk_api.user.UserHelper;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class HeartbeatHelper {

    /**
     * Only logs. The failure callback casts "code" and "msg" to String, so a value of another type
     * would throw ClassCastException on the timer path.
     */
    private static final OnHeartbeatListener mHeartbeatListener  = new OnHeartbeatListener() {
        @Override
        public void fySdkHeartbeatFail(HashMap<String, Object> map) {
            String code = (String) map.get("code");
            String msg = (String) map.get("msg");

            LogHelper.showLog("code is : " + code);
            LogHelper.showLog("msg is : " + msg);

            LogHelper.showLog("心跳请求失败...");
        }

        @Override
        public void fySdkHeartbeatSuccess(HashMap<String, Object> map) {
            LogHelper.showLog("心跳请求成功...");
        }
    };

    private static Timer timer;
    private static TimerTask task;

    private static void heartbeat() {
        // stopHeartbeat nulls both fields, so the checks below always create a new Timer and
        // TimerTask. A cancelled Timer cannot be scheduled again, and a TimerTask can be scheduled
        // only once.
        stopHeartbeat();

        if (timer == null) {
            timer = new Timer();
        }

        if (task == null) {
            task = new TimerTask() {
                @Override
                public void run() {
                    JSONObject reqParamsData;

                    try {
                        String pid = UserHelper.getPid();
                        String token = UserHelper.getToken();
                        String accountV = UserHelper.getAccountV();

                        reqParamsData = new JSONObject();
                        reqParamsData.put("pid", pid);
                        reqParamsData.put("token", token);
                        reqParamsData.put("accountV", accountV);

                        // 请求条件
                        boolean isLogined = UserHelper.getIsLogined();
                        boolean isRequestUnlocked = !GlobalVarHelper.getRequestLock();
                        boolean hasPid = pid != null && pid.length() > 0;
                        boolean hasToken = token != null && token.length() > 0;

                        // 只有用户登录了以及没有其他网络请求时，才进行心跳
                        if (isLogined && isRequestUnlocked && hasPid && hasToken) {
                            // 发送网络请求
                            if (!GlobalVarHelper.getRequestLock()) {
                                LogHelper.showLog("tick...");
                                NetworkerHelper.sendPostRequest("/user/v1/beat/", reqParamsData,"USER_HEARTBEAT_EVENT", SDKConfigs.URL_TPYE_IMPLICIT, mHeartbeatListener);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };
        }

        // 每隔 3 分钟，发送一次心跳请求
        timer.schedule(task, 0, SDKConfigs.HEARTBEAT_INTERVAL * 1000);
    }

    /**
     * 开始心跳
     * */
    public static void startHeartbeat() {
        heartbeat();
    }

    /**
     * 停止心跳
     * */
    public static void stopHeartbeat() {
        // Runs on every stop, including the stop done at the start of each startHeartbeat.
        JLoadingMask.hidenLoadingMask();

        if (task != null) {
            task.cancel();
            task = null;
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
