/*
 * Wraps user-related server requests and local session state. Requests are built as JSON, usually
 * carrying the pid of the locally stored User. They are posted through NetworkerHelper with an
 * event name and a listener, and results reach callers only through that listener. Getters read
 * the User singleton and replace null or empty values with defaults. IS_LOGINED is a static flag
 * that only setIsLogined changes; logout resets it.
 */
package com.cyravel.fysdk_api.user;

import com.cyravel.fysdk_api.config.SDKConfigs;
import com.cyravel.fysdk_api.listener.OnCheckUpdateListener;
import com.cyravel.fysdk_api.listener.OnGetServerConfigListener;
import com.cyravel.fysdk_api.listener.OnGetServerListListener;
import com.cyravel.fysdk_api.listener.OnLoginListener;
import com.cyravel.fysdk_api.listener.OnLogoutListener;
import com.cyravel.fysdk_api.listener.OnNoticeListener;
import com.cyravel.fysdk_api.model.User;
import com.cyravel.fysdk_api.network.NetworkerHelper;
import com.cyravel.fysdk_api.utils.GlobalVarHelper;
import com.cyravel.fysdk_api.utils.HeartbeatHelper;
import com.cyravel.fysdk_api.utils.LogHelper;
import com.cyravel.fysdk_api.utils.MethodHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户相关的具体功能实现类。
 */
public class UserHelper {
    /**
     * 是否处于登陆状态。
     */
    private static boolean IS_LOGINED = false;

    /**
     * 将当前服务器ID加入到服务器池中。
     * @param serverId 要添加的服务器ID。
     */
    public static void addLoginedServerId(String serverId) {
        // Null or empty ids are rejected with a log line, and nothing is sent.
        if (null == serverId || serverId.length() <= 0) {
            LogHelper.showLog("传入的服务器ID非法，请检查！");
            return;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("pid", UserHelper.getPid());
            json.put("serverId", serverId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // No listener is passed, so the caller never learns whether the server accepted the id.
        NetworkerHelper.sendPostRequest("/server/v1/add/", json, "OTHER_ADD_CURRENT_SERVERID_EVENT", SDKConfigs.URL_TPYE_IMPLICIT, null);
    }

    /**
     * 渠道登录。
     *
     * @param param    登录游戏时传入的参数。
     * @param listener 登录成功或失败后的回调。
     */
    public static void channelLogin(HashMap param, OnLoginListener listener) {
        // The map is sent as is; unlike ChannelPayHelper.createChannelOrder, no pid or token is
        // added here.
        NetworkerHelper.sendPostRequest("/channel/third/v1/login/", new JSONObject(param), "USER_CHANNEL_LOGIN_EVENT", SDKConfigs.URL_TPYE_EXPlICIT, listener);
    }

    /**
     * 检查更新。
     *
     * @param listener 检查更新后的回调。
     */
    public static void checkUpdate(OnCheckUpdateListener listener) {
        final String versionName = MethodHelper.getVersionName();
        JSONObject json = new JSONObject();
        try {
            json.put("version", versionName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only the app's version name is sent; the server's answer arrives through the listener.
        NetworkerHelper.sendPostRequest("/version/v1/check/", json, "OTHER_CHECK_BUNDLE_VERSION_EVENT", SDKConfigs.URL_TYPE_WEAK_EXPlICIT, listener);
    }

    /**
     * 清除本地用户数据。
     */
    public static void clearLocalUserInfo() {
        User.sharedInstance().clearLocalUserInfo();
    }

    /**
     * 获取用户账号数据。
     *
     * @return 当前登陆用户的账号数据。
     */
    public static String getAccount() {
        final String account = User.sharedInstance().getAccount();
        // Null and empty both map to "", so callers can't tell a missing account from an empty
        // one.
        return (null == account || "".equals(account)) ? "" : account;
    }

    /**
     * 获取用户账号版本数据。
     *
     * @return 当前账号的账号版本数据。
     */
    public static String getAccountV() {
        final String accountV = User.sharedInstance().getAccountV();
        // Unlike the other getters, the default here is "0" rather than "".
        return (null == accountV || "".equals(accountV)) ? "0" : accountV;
    }

    /**
     * 获取是否已经登陆。
     *
     * @return true：已登陆。
     * false：未登陆。
     */
    public static boolean getIsLogined() {
        // This reflects only what setIsLogined last stored; it is never checked against the
        // server.
        return IS_LOGINED;
    }

    /**
     * 获取登录过的服务器列表。（为空时返回空列表）
     *
     * @return 登录过的服务器列表。
     */
    public static List getLoginedServerList() {
        JSONObject json = User.sharedInstance().getUserInfo();
        List loginedServerList = new ArrayList();
        if (json == null) return loginedServerList;

        // The value under this key is a JSON array stored as a string, so it is parsed twice. For
        // example, "[101,102]" becomes the list ["101", "102"], with every element turned into a
        // String by "" +. Text that is not a JSON array gives the empty list.
        if (json.has("loginedSevers")) {
            String loginedSeverString = null;
            try {
                loginedSeverString = (String) json.get("loginedSevers");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONArray loginedSeverList = null;
            try {
                loginedSeverList = new JSONArray(loginedSeverString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            for (int i = 0; loginedSeverList != null && i < loginedSeverList.length(); i++) {
                try {
                    loginedServerList.add("" + loginedSeverList.get(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        if (loginedServerList == null) loginedServerList = new ArrayList();
        LogHelper.showLog("登录过的服务器列表为：" + loginedServerList.toString());
        return loginedServerList;
    }

    /**
     * 获取公告信息。
     *
     * @param listener 获取公告信息后的回调。
     */
    public static void getNoticeMsg(OnNoticeListener listener) {
        // Sends an empty JSON object as the body.
        NetworkerHelper.sendPostRequest("/notification/v2/list/", new JSONObject(), "OTHER_NOTICE_EVENT", SDKConfigs.URL_TPYE_IMPLICIT, listener);
    }

    /**
     * 获取后台回调地址。
     *
     * @return 返回后台回调的路径。
     */
    public static String getPayCallbackUrl() {
        // Chooses between two fixed callback addresses by GlobalVarHelper.getDevelopMode(); no
        // request is made.
        return GlobalVarHelper.getDevelopMode() ? "http://dev-callback.example" : "http://callback.example";
    }

    /**
     * 根据本地数据获取用户pid。
     *
     * @return 本地存储用户的pid。
     */
    public static String getPid() {
        final String pid = User.sharedInstance().getPid();
        return (null == pid || "".equals(pid)) ? "" : pid;
    }

    /**
     * 获取服务器配置。
     *
     * @param listener 获取服务器配置后的回调。
     */
    public static void getServerConfig(OnGetServerConfigListener listener) {
        // Unlike the other requests, this passes null as the body.
        NetworkerHelper.sendPostRequest("/config/v2/list/", null, "OTHER_GET_SERVER_CONFIG_EVENT", SDKConfigs.URL_TPYE_EXPlICIT, listener);
    }

    /**
     * 获取服务器列表。
     *
     * @param listener 请求成功后的回调。
     */
    public static void getServerList(OnGetServerListListener listener) {
        JSONObject json = new JSONObject();
        try {
            // pid is "" when no user is stored, and the request is still sent.
            json.put("pid", UserHelper.getPid());
            json.put("version", MethodHelper.getVersionName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkerHelper.sendPostRequest("/server/v1/all/", json, "OTHER_GET_SERVER_LIST_EVENT", SDKConfigs.URL_TPYE_EXPlICIT, listener);
    }

    /**
     * 根据本地数据获取用户token。
     *
     * @return 本地存储用户的token。
     */
    public static String getToken() {
        final String token = User.sharedInstance().getToken();
        return (null == token || "".equals(token)) ? "" : token;
    }

    /**
     * 登出账号。
     *
     * @param listener 登出成功后的回调。
     */
    public static void logout(OnLogoutListener listener) {
        LogHelper.showLog("登出！");
        // 登出后清除当前用户的本地数据
        clearLocalUserInfo();
        // Local data is cleared first, then the flag is reset and the heartbeat stopped. The
        // listener is then called synchronously with code "0", even if no user was logged in.
        setIsLogined(false);
        HeartbeatHelper.stopHeartbeat();
        // 返回信息
        HashMap<String, Object> result = new HashMap<>();
        result.put("code", "0");
        result.put("msg", "Logout success!");
        // A null listener is allowed; the logout itself still happens.
        if (listener != null) {
            listener.fySdkLogoutSuccess(result);
        }
    }

    /**
     * 用户行为上报。
     *
     * @param eventName    事件名称。
     * @param eventContent 事件填充内容。
     */
    public static void report(String eventName, String eventContent) {
        JSONObject json = new JSONObject();
        try {
            json.put("pid", UserHelper.getPid());
            json.put("eventName", eventName);
            json.put("eventContent", eventContent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // While GlobalVarHelper.getRequestLock() is true, the report is dropped rather than
        // queued.
        if (!GlobalVarHelper.getRequestLock()) {
            NetworkerHelper.sendPostRequest("/report/v1/send/", json, "OTHER_REPORT_EVENT", SDKConfigs.URL_TPYE_IMPLICIT, null);
        }
    }

    /**
     * 设置是否已经登陆的状态。
     *
     * @param isLogined 当前的登陆状态。
     */
    public static void setIsLogined(boolean isLogined) {
        // Only this setter writes IS_LOGINED; logout reaches it through setIsLogined(false).
        IS_LOGINED = isLogined;
    }
}
