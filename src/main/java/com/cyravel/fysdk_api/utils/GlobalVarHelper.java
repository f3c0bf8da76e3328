/*
 * Process-wide store for SDK state: the main activity, log and debug flags, CP credentials,
 * channel ID, current request info, a request lock, the pending share listener and local
 * notification info. Each value sits in a private static field with a plain getter and setter.
 * Every caller sees the last value written, and nothing is validated on the way in or out. Other
 * classes depend on values being set here first, most of all the main activity.
 */
package com.cyravel.fysdk_api.utils;

import android.app.Activity;

import com.cyravel.fysdk_api.listener.OnShareListener;

import java.util.HashMap;
import java.util.Map;

public class GlobalVarHelper {
    /**
     * Null until setMainActivityObject runs. DeviceHelper reads it once at class load, and
     * WechatHelper reads it at init and for local images, so it must be set before either is used.
     */
    private static Activity mainActivity = null; // 主 Activity 对象
    /**
     * Both flags start false until their setters are called.
     */
    private static boolean IS_OPEN_LOG_OUTPUT = false; // 是否开启日志输出
    private static boolean IS_DEBUG = false; // 调试标志，默认关闭
    /**
     * The CP fields and the channel ID start as empty strings until their setters run.
     */
    private static String CP_ID = ""; // CP 标识
    private static String CP_KEY = ""; // CP 秘钥

    private static String CHANNEL_ID = ""; // 渠道号

    /**
     * Raw Map with no type parameters, so callers must cast the values they read.
     */
    private static Map CURRENT_REQUEST_INFO = null; // 当前请求信息
    /**
     * A plain flag, not a lock object, so nothing here blocks. The heartbeat tick reads it and
     * skips its request while it is true; setting and clearing it is up to other code.
     */
    private static boolean REQUEST_LOCK = false; // 请求锁
    /**
     * Written by ThirdPartyAuthHelper.share before every share, so it always holds the most recent
     * caller's listener.
     */
    private static OnShareListener ON_SHARE_LISTENER = null; // 分享监听器

    private static HashMap LOCAL_NOTIFICATION_INFO = null; // 本地通知信息

    /**
     * /////////////////////////////////////////////
     * //////////////  获取全局变量  ///////////////
     * /////////////////////////////////////////////
     * */

    /**
     * 获取渠道号
     *
     * @return 渠道号
     * */
    public static String getChannelId() {
        return CHANNEL_ID;
    }

    /**
     * 获取 CP 标识
     *
     * @return CP 标识
     * */
    public static String getCpId() {
        return CP_ID;
    }

    /**
     * 获取 CP 秘钥
     *
     * @return CP 秘钥
     * */
    public static String getCpKey() {
        return CP_KEY;
    }

    /**
     * 获取当前请求信息
     *
     * @return 当前请求信息
     * */
    public static Map getCurrentRequestInfo() {
        return CURRENT_REQUEST_INFO;
    }

    /**
     * 获取调试标志
     *
     * @return 调试标志
     * */
    public static boolean getDevelopMode() {
        return IS_DEBUG;
    }

    /**
     * 获取是否开启日志输出标志
     *
     * @return 是否开启日志输出标志
     * */
    public static boolean getIsOpenLogOutput() {
        return IS_OPEN_LOG_OUTPUT;
    }

    /**
     * 获取本地通知信息
     *
     * @return HashMap 对象
     * */
    public static HashMap getLocalNotificationInfo() {
        return LOCAL_NOTIFICATION_INFO;
    }

    /**
     * 获取主 Activity 对象
     *
     * @return Activity 对象
     * */
    public static Activity getMainActivityObject() {
        // Returns the stored reference itself. It is null before setMainActivityObject.
        return mainActivity;
    }

    /**
     * 获取请求锁
     *
     * @return 请求锁
     * */
    public static boolean getRequestLock() {
        return REQUEST_LOCK;
    }

    /**
     * 分享监听器
     *
     * @return 分享监听器
     * */
    public static OnShareListener getShareListener() {
        return ON_SHARE_LISTENER;
    }

    /**
     * /////////////////////////////////////////////
     * ///////////////  设置全局变量  //////////////
     * /////////////////////////////////////////////
     * */

    /**
     * 设置 CP 标识
     *
     * @param cpId : CP 标识
     * */
    public static void setCpId(String cpId) {
        CP_ID = cpId;
    }

    /**
     * 设置 CP 秘钥
     *
     * @param cpKey : CP 秘钥
     * */
    public static void setCpKey(String cpKey) {
        CP_KEY = cpKey;
    }

    /**
     * 设置渠道号
     *
     * @param channelId : 渠道号
     * */
    public static void setChannelId(String channelId) {
        CHANNEL_ID = channelId;
    }

    /**
     * 设置当前请求的相关信息
     *
     * @param curReqInfo : 当前请求的相关信息
     * */
    public static void setCurrentRequestInfo(Map curReqInfo) {
        CURRENT_REQUEST_INFO = curReqInfo;
    }

    /**
     * 设置调试标志
     *
     * @param flag : 调试标志
     * */
    public static void setDevelopMode(boolean flag) {
        IS_DEBUG = flag;
    }

    /**
     * 设置是否开启日志输出标志
     *
     * @param flag : 是否开启日志输出标志
     * */
    public static void setIsOpenLogOutput(boolean flag) {
        IS_OPEN_LOG_OUTPUT = flag;
    }

    /**
     * 设置本地通知信息
     *
     * @param info : HashMap 对象
     * */
    public static void setLocalNotificationInfo(HashMap info) {
        LOCAL_NOTIFICATION_INFO = info;
    }

    /**
     * 设置主 Activity 对象
     *
     * @param activityObj : Activity 对象
     * */
    public static void setMainActivityObject(Activity activityObj) {
        // The reference stays here until it is replaced, and every later reader gets this object.
        mainActivity = activityObj;
    }

    /**
     * 设置请求锁
     *
     * @param flag : 请求锁
     * */
    public static void setRequestLock(boolean flag) {
        REQUEST_LOCK = flag;
    }

    /**
     * 设置分享监听器
     *
     * @param listener : 分享监听器
     * */
    public static void setShareListener(OnShareListener listener) {
        ON_SHARE_LISTENER = listener;
    }
}
