/*
 * Builds, signs and sends form-encoded POST requests to the SDK backend on a worker thread, then
 * turns the JSON reply into a HashMap and passes it to the listener that matches the request's
 * event name. sendPostRequest merges shared fields (channel, game, timestamp, device info,
 * version) with the caller's fields. It signs the key-sorted "k=v&..." string by appending the cp
 * key and taking MD5, URL-encodes each value, and rebuilds the body in the same sorted form. For
 * explicit and weak explicit mask types, a global request lock in GlobalVarHelper blocks further
 * sends until the reply or error arrives. Server codes lead to success dispatch, exit or retry
 * alerts, or failure dispatch; transport errors become a "500" failure or a retry alert.
 */
package com.cyravel.fysdk_api.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cyravel.fysdk_api.config.SDKConfigs;
import com.cyravel.fysdk_api.custom_controller.JAlert;
import com.cyravel.fysdk_api.custom_controller.JLoadingMask;
import com.cyravel.fysdk_api.listener.HttpRequestCallbackListener;
import com.cyravel.fysdk_api.listener.OnCheckUpdateListener;
import com.cyravel.fysdk_api.listener.OnCreateChannelOrderListener;
import com.cyravel.fysdk_api.listener.OnGetServerConfigListener;
import com.cyravel.fysdk_api.listener.OnGetServerListListener;
import com.cyravel.fysdk_api.listener.OnHeartbeatListener;
import com.cyravel.fysdk_api.listener.OnLoginListener;
import com.cyravel.fysdk_api.listener.OnNoticeListener;
import com.cyravel.fysdk_api.model.User;
import com.cyravel.fysdk_api.push.PushHelper;
import com.cyravel.fysdk_api.user.UserHelper;
import com.cyravel.fysdk_api.utils.DeviceHelper;
import com.cyravel.fysdk_api.utils.GlobalVarHelper;
import com.cyravel.fysdk_api.utils.LogHelper;
import com.cyravel.fysdk_api.utils.MethodHelper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkerHelper {
    /**请求结果  开始*/
    private static String NETWORK_REQUEST_SUCCESS						= "200";	//成功
    /**
     * Codes are compared as strings against the reply's "code" field. 504, 505 and 3001 show an
     * exit alert and 507 a retry alert. 500 shows a retry alert only for explicit requests and
     * otherwise reaches the listener as a failure.
     */
    private static String NETWORK_REQUEST_UNKNOW_ERROR					= "500";	//未知错误 网络异常
    private static String NETWORK_REQUEST_REPEAT_LOGIN					= "504";	//重复登录
    private static String NETWORK_REQUEST_CLOSE_ACCOUNT					= "505";	//封号
    private static String NETWORK_REQUEST_INHERIT_DEVICE				= "506";	//传承设备异常
    private static String NETWORK_REQUEST_THIRD_CHANNEL_ACCOUNT_ERROR	= "507";	//渠道账号异常
    private static String NETWORK_REQUEST_ERROR_VERSION_NEW				= "3001";	//游戏版本过低，请重启游戏；
    /**请求结果  结束*/

    private static String generateRequestData(JSONObject data) {
        // Joins pairs as "k1=v1&k2=v2" with keys in ascending String order, so the signed string
        // and the body do not depend on JSONObject iteration order. For example, {t:"5",
        // gameId:"9"} gives "gameId=9&t=5". Values are written as they are, so callers encode them
        // beforehand if needed, and an empty object yields "".
        String returnData = "";
        /**将 JSONObject 的 key 按字母排序构造一个List key序列*/
        Iterator iterator = data.keys();
        List<String> keyList = new ArrayList<String>();
        while (iterator.hasNext()) {
            keyList.add( (String) iterator.next() );
        }
        // Ordering uses String.compareTo, so uppercase keys sort before lowercase ones; the server
        // has to sort the same way for the signature to match.
        Collections.sort(keyList);

        for (int keysInt = 0; keysInt < keyList.size(); keysInt++) {
            String key = keyList.get(keysInt);

            Object value = null;
            try { value = data.get(key); } catch (JSONException e) { e.printStackTrace(); }
            returnData += key + "=" + value.toString();

            // "&" is added only between pairs, so the result has no trailing separator.
            if (keysInt < keyList.size() - 1) { returnData += "&"; }
        }

        return returnData;
    }

    /**
     * Returns false when no main activity has been stored yet and when there is no active network;
     * otherwise it reports whether the active network is available.
     */
    public static boolean isNetworkConnected() {
        if (null != GlobalVarHelper.getMainActivityObject()) {
            ConnectivityManager connectivityManager = (ConnectivityManager) GlobalVarHelper.getMainActivityObject().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            if (null != networkInfo)
                return networkInfo.isAvailable();
        }

        return false;
    }

    /**
     * 通过 MD5 和 cpkey 加密 data 数据，并返回 sign
     */
    private static String md5EncryptData(String data) {
        // The cp key is appended after the data before hashing; only the digest travels, under
        // "sign", never the key itself.
        return MethodHelper.MD5(data + GlobalVarHelper.getCpKey());
    }

    /**
     * Copies code and msg into a map and casts the listener to the interface for the event name.
     * The caller must therefore pass a listener of the matching type, or the cast throws
     * ClassCastException, and event names not listed get no callback at all.
     */
    public static void onNetworkRequestFail(String requestEventName, JSONObject data, final HttpRequestCallbackListener requestCallbackListener) {
        final HashMap<String, Object> hashMap = new HashMap<String, Object>();

        try {
            // If "code" is missing, getString throws before "msg" is read, so the listener
            // receives an empty map.
            hashMap.put("code", data.getString("code"));
            hashMap.put("msg", data.getString("msg"));
        } catch (JSONException e) { e.printStackTrace(); }

        // Clears the logged-in flag before notifying, so the listener already sees the user as
        // logged out.
        if ("USER_CHANNEL_LOGIN_EVENT".equals(requestEventName)) {
            UserHelper.setIsLogined(false);

            ((OnLoginListener)requestCallbackListener).fySdkLoginFail(hashMap);
        } else if ("OTHER_CHECK_BUNDLE_VERSION_EVENT".equals(requestEventName)) {
            ((OnCheckUpdateListener)requestCallbackListener).fySdkCheckUpdateFail(hashMap);
        } else if ("USER_HEARTBEAT_EVENT".equals(requestEventName)) {
            ((OnHeartbeatListener)requestCallbackListener).fySdkHeartbeatFail(hashMap);
        } else if ("OTHER_NOTICE_EVENT".equals(requestEventName)) {
            ((OnNoticeListener)requestCallbackListener).fySdkGetNoticeFail(hashMap);
        } else if ("OTHER_GET_SERVER_LIST_EVENT".equals(requestEventName)) {
            ((OnGetServerListListener)requestCallbackListener).fySdkGetServerListFail(hashMap);
        } else if ("OTHER_GET_SERVER_CONFIG_EVENT".equals(requestEventName)) {
            ((OnGetServerConfigListener)requestCallbackListener).fySdkGetServerConfigFail(hashMap);
        } else if ("PAY_CREATE_PLATFORM_ORDER_EVENT".equals(requestEventName)) {
            ((OnCreateChannelOrderListener)requestCallbackListener).fySdkCreateChannelOrderFail(hashMap);
        }
    }

    /**
     * 网络异常时，以 500 通知监听器（isLoadingMask 为 1 的请求改为弹出重试框）
     */
    private static void onNetworkError(String requestEventName, String msg, HttpRequestCallbackListener requestCallbackListener) {
        // Wraps a transport-level message, such as "HTTP 404" or an exception's text, in code
        // "500" and reuses the normal failure dispatch.
        JSONObject requestData = new JSONObject();
        try {
            requestData.put("code", NETWORK_REQUEST_UNKNOW_ERROR);
            requestData.put("msg", msg);
        } catch (JSONException e) { e.printStackTrace(); }

        onNetworkRequestFail(requestEventName, requestData, requestCallbackListener);
    }

    /**
     * Shapes the map for the event first, then dispatches with the same casts as the failure path.
     * The final else covers every other event, login included, and heartbeat gets an empty map.
     */
    public static void onNetworkRequestSuccess(String requestEventName, JSONObject data, final HttpRequestCallbackListener requestCallbackListener) {
        HashMap hashMap = new HashMap();

        try {
            if ("OTHER_CHECK_BUNDLE_VERSION_EVENT".equals(requestEventName)) {
                String status = "";
                String url = "";

                // Both keys are required; a reply with only "status" leaves both values as "".
                if (data.has("status") && data.has("url")) {
                    status = data.getString("status");
                    url = data.getString("url");
                }

                hashMap.put("status", status);
                hashMap.put("url", url);
            } else if ("USER_HEARTBEAT_EVENT".equals(requestEventName)) {

            } else if ("OTHER_NOTICE_EVENT".equals(requestEventName)) {
                hashMap = MethodHelper.jsonToHashMap(data);
            } else if ("OTHER_GET_SERVER_LIST_EVENT".equals(requestEventName)) {
                hashMap = MethodHelper.jsonToHashMap(data);
            }  else if ("OTHER_GET_SERVER_CONFIG_EVENT".equals(requestEventName)) {
                hashMap = MethodHelper.jsonToHashMap(data);
            }  else if ("PAY_CREATE_PLATFORM_ORDER_EVENT".equals(requestEventName)) {
                hashMap = MethodHelper.jsonToHashMap(data);
            } else {
                // pid, token, account and platInfo are taken only when all four exist. With pid
                // present but token missing, for example, all four stay "".
                String pid = "";
                String token = "";
                String account = "";
                String platInfo = "";

                if (data.has("pid") && data.has("token") && data.has("account") && data.has("platInfo")) {
                    pid = data.getString("pid");
                    token = data.getString("token");
                    account = data.getString("account");
                    platInfo = data.getString("platInfo");
                }

                hashMap.put("pid", pid);
                hashMap.put("token", token);
                hashMap.put("account", account);
                hashMap.put("platInfo", platInfo);
            }
        } catch (JSONException e) { e.printStackTrace(); }

        if ("USER_CHANNEL_LOGIN_EVENT".equals(requestEventName)) {
            // Sets the logged-in flag and the push alias, reading the pid from UserHelper rather
            // than from this map, before the listener runs.
            UserHelper.setIsLogined(true);

            PushHelper.setAlias(UserHelper.getPid());

            ((OnLoginListener)requestCallbackListener).fySdkLoginSuccess(hashMap);
        } else if ("OTHER_CHECK_BUNDLE_VERSION_EVENT".equals(requestEventName)) {
            ((OnCheckUpdateListener)requestCallbackListener).fySdkCheckUpdateSuccess(hashMap);
        } else if ("USER_HEARTBEAT_EVENT".equals(requestEventName)) {
            ((OnHeartbeatListener)requestCallbackListener).fySdkHeartbeatSuccess(hashMap);
        } else if ("OTHER_NOTICE_EVENT".equals(requestEventName)) {
            ((OnNoticeListener)requestCallbackListener).fySdkGetNoticeSuccess(hashMap);
        } else if ("OTHER_GET_SERVER_LIST_EVENT".equals(requestEventName)) {
            ((OnGetServerListListener)requestCallbackListener).fySdkGetServerListSuccess(hashMap);
        } else if ("OTHER_GET_SERVER_CONFIG_EVENT".equals(requestEventName)) {
            ((OnGetServerConfigListener)requestCallbackListener).fySdkGetServerConfigSuccess(hashMap);
        } else if ("PAY_CREATE_PLATFORM_ORDER_EVENT".equals(requestEventName)) {
            ((OnCreateChannelOrderListener)requestCallbackListener).fySdkCreateChannelOrderSuccess(hashMap);
        }
    }

    /**
     * 发送 get 请求
     */
    public static void sendGetRequest(String strUrl, HashMap<String, String> hashMap, String successEventName) { }

    /**
     * 发送 post 请求
     */
    public static void sendPostRequest(final String baseUrl, JSONObject postDataObject, final String requestEventName, final int isLoadingMask, final HttpRequestCallbackListener eventListener) {
        // When the lock is held, the request is dropped with only a log line and no listener
        // callback. The lock is taken here on the caller's thread and released on the worker
        // thread.
        if (!GlobalVarHelper.getRequestLock()) {
            /**当前请求需要屏蔽操作时，将操作锁定，并记录下当前请求的地址，事件名称和数据*/
            if (SDKConfigs.URL_TPYE_EXPlICIT == isLoadingMask || SDKConfigs.URL_TYPE_WEAK_EXPlICIT == isLoadingMask) {
                GlobalVarHelper.setRequestLock(true);

                final HashMap hashMap = new HashMap();

                hashMap.put("requestUrl", baseUrl);
                hashMap.put("requestData", postDataObject);
                hashMap.put("requestEventName", requestEventName);

                hashMap.put("requestUrlType", isLoadingMask);
                hashMap.put("requestListener", eventListener);

                GlobalVarHelper.setCurrentRequestInfo(hashMap);
            }

            /**发送数据*/
            final JSONObject postData = new JSONObject();

            /**公共部分*/
            try {
                postData.put("channelId", GlobalVarHelper.getChannelId());
                postData.put("gameId", GlobalVarHelper.getCpId());
                // The millisecond timestamp is part of the signed data, so each call produces a
                // different sign.
                postData.put("t", System.currentTimeMillis() + "");
                postData.put("lang", "cn");
                postData.put("deviceInfo", DeviceHelper.getDeviceInfo());

                String gameInfos = MethodHelper.getMetaDataValueByKey("gameInfos");

                // A missing or empty "gameInfos" meta-data value becomes "", so the key is always
                // sent and signed.
                if (null == gameInfos || "".equals(gameInfos))
                    gameInfos = "";

                postData.put("gameInfos", gameInfos);
                postData.put("version", MethodHelper.getVersionName());
            } catch (JSONException e) {
                // If any put throws, the shared fields after it are skipped, but the request is
                // still sent.
                LogHelper.showLog("请求数据公共部分处理异常！");
                e.printStackTrace();
            }

            /**不同部分*/
            if (null != postDataObject) {
                // Caller fields are copied after the shared ones, so a caller key with the same
                // name overrides a shared field. getString turns non-string values into text, for
                // example {"serverId": 3} is sent as "3".
                Iterator iterator = postDataObject.keys();
                List<String> keyList = new ArrayList<String>();

                while (iterator.hasNext()) {
                    keyList.add( (String) iterator.next() );
                }

                for (int i = 0; i < keyList.size(); i++) {
                    try {
                        postData.put(keyList.get(i), postDataObject.getString(keyList.get(i)));
                    } catch (JSONException e) { e.printStackTrace(); }
                }
            }

            // The sign covers the raw, unencoded values of every field in sorted order and is
            // computed before "sign" is added, so it is not part of its own input.
            String sign = md5EncryptData(generateRequestData(postData));

            try { postData.put("sign", sign); } catch (JSONException e) { e.printStackTrace(); }

            /**json data key,value 进行 encode 操作*/
            JSONObject encodeJsonData = new JSONObject();
            // A second pass URL-encodes each value as UTF-8 and leaves keys unchanged. A space
            // becomes "+" and "&" becomes "%26", so values cannot break the k=v&k=v body.
            Iterator it = postData.keys();

            while (it.hasNext()) {
                String key = (String) it.next();
                String value = null;

                try { value = postData.getString(key); } catch (JSONException e) { e.printStackTrace(); }

                try { value = URLEncoder.encode(value, "UTF-8"); } catch (UnsupportedEncodingException e) { e.printStackTrace(); }

                try { encodeJsonData.put(key, value); } catch (JSONException e) { e.printStackTrace(); }
            }

            // The body uses the same sorted order as the signed string, but with encoded values
            // and with "sign" included.
            final String finalRequestData = generateRequestData(encodeJsonData);

            // The system property "fysdk.domain" overrides the host; otherwise develop mode picks
            // the dev host. baseUrl is appended directly, so it must begin with the path
            // separator.
            final String requestUrl = System.getProperty("fysdk.domain", GlobalVarHelper.getDevelopMode() ? "https://dev.sdk-api.example" : "https://sdk-api.example") + baseUrl;

            LogHelper.showLog("当前请求的域名为：" + requestUrl);
            LogHelper.showLog("请求数据为：" + finalRequestData);

            // Each request gets its own thread, and listener callbacks and alert calls are made
            // from this worker thread.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    HttpURLConnection connection = null;

                    try {
                        connection = (HttpURLConnection) new URL(requestUrl).openConnection();

                        /* 设置http连接属性 */
                        connection.setRequestMethod("POST");
                        connection.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
                        // The timeout from SDKConfigs is in seconds and is converted to
                        // milliseconds for both connecting and reading.
                        connection.setConnectTimeout(SDKConfigs.NETWORK_REQUEST_TIMEOUT_INTERVAL * 1000);
                        connection.setReadTimeout(SDKConfigs.NETWORK_REQUEST_TIMEOUT_INTERVAL * 1000);
                        connection.setDoOutput(true);
                        connection.setUseCaches(false); //连接不会被缓存

                        /* 设置请求数据 */
                        OutputStream os = connection.getOutputStream();
                        // getBytes uses the default charset; after URL encoding the values are
                        // plain ASCII.
                        os.write(finalRequestData.getBytes());
                        os.flush();
                        os.close();

                        int code = connection.getResponseCode();

                        LogHelper.showLog("网络状态码为：" + code);

                        // The lock is released as soon as the status code is known, before
                        // parsing, so a listener callback can start a new locked request.
                        if (SDKConfigs.URL_TPYE_EXPlICIT == isLoadingMask || SDKConfigs.URL_TYPE_WEAK_EXPlICIT == isLoadingMask) {
                            GlobalVarHelper.setRequestLock(false);
                        }

                        // Only HTTP 200 is parsed; every other status goes to the error branch.
                        if (HttpURLConnection.HTTP_OK == code) {
                            String stringData = streamToString(connection.getInputStream());

                            // A body that is not a JSON object throws JSONException, which the
                            // outer catch handles like a network error.
                            JSONObject jsonData = new JSONObject(stringData);
                            LogHelper.showLog("接口 " + baseUrl + " 返回数据为：" + jsonData.toString());

                            // An empty reply object {} produces no callback.
                            if (null != jsonData && 0 < jsonData.length()) {
                                boolean isGetCode = jsonData.has("code");
                                boolean isGetMsg = jsonData.has("msg");
                                boolean isGetData = jsonData.has("data");

                                String requestCodeStatus = "";
                                String requestCodeMsg = "";
                                JSONObject requestCodeData = new JSONObject();

                                // A missing "code" leaves "", which never equals "200", so the
                                // reply takes the failure branch. That branch only acts when both
                                // code and msg are present.
                                if (isGetCode)
                                    requestCodeStatus = jsonData.getString("code");

                                if (isGetMsg)
                                    requestCodeMsg = jsonData.getString("msg");

                                if (isGetData)
                                    requestCodeData = jsonData.getJSONObject("data");

                                /**请求成功*/
                                if (NETWORK_REQUEST_SUCCESS.equals(requestCodeStatus)) {
                                    // Defaults to an empty object, which is what the success path
                                    // passes on when the reply has no "data", for example for
                                    // heartbeat.
                                    JSONObject successRequestData = new JSONObject();

                                    if (isGetData) {
                                        // A "user" object takes precedence over the per-event
                                        // shaping below. It is stored in the User singleton and
                                        // then becomes the data passed on.
                                        if (requestCodeData.has("user")) {
                                            successRequestData = requestCodeData.getJSONObject("user");

                                            User.sharedInstance().updateUserInfo(successRequestData);
                                        } else if ("PAY_CREATE_PLATFORM_ORDER_EVENT".equals(requestEventName)) {
                                            successRequestData = requestCodeData;
                                        } else if ("OTHER_CHECK_BUNDLE_VERSION_EVENT".equals(requestEventName)) {
                                            // Copies status and url only if present;
                                            // onNetworkRequestSuccess then needs both, or it
                                            // reports two empty strings.
                                            if (requestCodeData.has("status"))
                                                successRequestData.put("status", requestCodeData.getString("status"));

                                            if (requestCodeData.has("url"))
                                                successRequestData.put("url", requestCodeData.getString("url"));
                                        } else if ("OTHER_NOTICE_EVENT".equals(requestEventName)) {
                                            if (requestCodeData.has("notifications"))
                                                successRequestData.put("notifications", requestCodeData.getJSONArray("notifications"));
                                        } else if ("OTHER_GET_SERVER_LIST_EVENT".equals(requestEventName)) {
                                            // Both keys are required; otherwise the listener
                                            // receives an empty object.
                                            if (requestCodeData.has("suggestServerId") && requestCodeData.has("servers")) {
                                                successRequestData.put("suggestServerId", requestCodeData.getString("suggestServerId"));
                                                successRequestData.put("servers", requestCodeData.getJSONArray("servers"));
                                            }
                                        } else if ("OTHER_GET_SERVER_CONFIG_EVENT".equals(requestEventName)) {
                                            successRequestData = requestCodeData;
                                        }

                                        // This check runs for every event, using the key spelled
                                        // as in the reply. The list is added to the data and
                                        // stored in User again. A non-string element makes the
                                        // cast throw, which the outer catch handles.
                                        if (requestCodeData.has("loginedSevers")) {
                                            List serverList = new ArrayList();

                                            JSONArray jsonArray = requestCodeData.getJSONArray("loginedSevers");

                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                serverList.add((String) jsonArray.get(i));
                                            }

                                            successRequestData.put("loginedSevers", serverList);

                                            User.sharedInstance().updateUserInfo(successRequestData);
                                        }
                                    } else if ("USER_HEARTBEAT_EVENT".equals(requestEventName)) {

                                    }

                                    // Success dispatch happens once here, after data shaping, for
                                    // every reply whose code is "200".
                                    NetworkerHelper.onNetworkRequestSuccess(requestEventName, successRequestData, eventListener);
                                } else {
                                    /**请求失败*/
                                    if (isGetCode && isGetMsg) {

                                        /**服务器异常*/
                                        if (NETWORK_REQUEST_UNKNOW_ERROR.equals(requestCodeStatus) && SDKConfigs.URL_TPYE_EXPlICIT == isLoadingMask) {
                                            // Code 500 shows a retry alert only for explicit
                                            // requests. For other types it falls through the
                                            // checks below and reaches the listener as a failure.
                                            JAlert.showRetryAlert();
                                        } else if (NETWORK_REQUEST_REPEAT_LOGIN.equals(requestCodeStatus)) {
                                            LogHelper.showLog("重复登录");

                                            // For 504, 505, 3001 and 507, an alert is shown
                                            // instead of a listener callback, and 504, 505 and
                                            // 3001 show the server's message.
                                            JAlert.showExitAlert(requestCodeMsg);
                                        } else if (NETWORK_REQUEST_CLOSE_ACCOUNT.equals(requestCodeStatus)) {
                                            LogHelper.showLog("封号");

                                            JAlert.showExitAlert(requestCodeMsg);
                                        } else if (NETWORK_REQUEST_THIRD_CHANNEL_ACCOUNT_ERROR.equals(requestCodeStatus)) {
                                            LogHelper.showLog("第三方渠道账号异常！");

                                            JAlert.showRetryAlert();
                                        } else if (NETWORK_REQUEST_ERROR_VERSION_NEW.equals(requestCodeStatus)) {
                                            LogHelper.showLog("版本强制更新，请重启游戏！");

                                            JAlert.showExitAlert(requestCodeMsg);
                                        } else {
                                            // Any other code, for example "1002", is forwarded to
                                            // the listener with the server's code and msg.
                                            JSONObject requestData = new JSONObject();
                                            try {
                                                requestData.put("code", requestCodeStatus);
                                                requestData.put("msg", requestCodeMsg);
                                            } catch (JSONException e) { e.printStackTrace(); }

                                            NetworkerHelper.onNetworkRequestFail(requestEventName, requestData, eventListener);
                                        }
                                    }
                                }
                            }
                        } else {
                            LogHelper.showLog("网络通信异常，请检查后重试！");

                            // On a non-200 status, explicit requests show a retry alert; other
                            // types get a "500" failure whose msg is "HTTP " plus the status, such
                            // as "HTTP 404".
                            if (SDKConfigs.URL_TPYE_EXPlICIT == isLoadingMask) {
                                JAlert.showRetryAlert();
                            } else {
                                onNetworkError(requestEventName, "HTTP " + code, eventListener);
                            }
                        }
                    } catch (Exception e) {
                        // Covers connection failures, timeouts, JSON parsing errors and exceptions
                        // raised by code called inside the try block.
                        LogHelper.showLog("网络请求抛出异常：" + e.toString());

                        LogHelper.showLog("关闭请求锁！");
                        if (SDKConfigs.URL_TPYE_EXPlICIT == isLoadingMask || SDKConfigs.URL_TYPE_WEAK_EXPlICIT == isLoadingMask) {
                            GlobalVarHelper.setRequestLock(false);
                        }

                        if (SDKConfigs.URL_TPYE_EXPlICIT == isLoadingMask) {
                            JAlert.showRetryAlert();
                        } else {
                            onNetworkError(requestEventName, e.toString(), eventListener);
                        }
                    } finally {
                        LogHelper.showLog("关闭连接！");
                        LogHelper.showLog("关闭请求锁！");

                        // The finally block releases the lock and disconnects on every path,
                        // including when the catch block itself throws.
                        if (SDKConfigs.URL_TPYE_EXPlICIT == isLoadingMask || SDKConfigs.URL_TYPE_WEAK_EXPlICIT == isLoadingMask) {
                            GlobalVarHelper.setRequestLock(false);
                        }

                        if (connection != null)
                            connection.disconnect();
                    }

                    // Only explicit requests showed the mask before the thread started, so only
                    // they hide it here.
                    if (SDKConfigs.URL_TPYE_EXPlICIT == isLoadingMask) {
                        JLoadingMask.hidenLoadingMask();
                    }
                }
            });

            if (SDKConfigs.URL_TPYE_EXPlICIT == isLoadingMask) {
                // The mask is shown on the calling thread, before the worker thread starts.
                JLoadingMask.showLoadingMask();
            }

            thread.start();
        } else {
            // The stored request info is read only to log which URL currently holds the lock.
            HashMap hashMap = (HashMap) GlobalVarHelper.getCurrentRequestInfo();

            if (null != hashMap && 0 < hashMap.size()) {
                LogHelper.showLog("接口 " + hashMap.get("requestUrl") + " 处理中，当前请求为锁定状态！");
            }
        }
    }

    /**
     * 将 InputStream 转换成 String
     */
    private static String streamToString(InputStream is) {
        // Reads 1 KB chunks until read returns -1 and decodes the whole buffer at once, so
        // multi-byte characters split across chunks stay intact. On an I/O error it logs and
        // returns null.
        try {
            ByteArrayOutputStream  baos = new ByteArrayOutputStream();

            /* 将InputStream转换成byte数组 */
            byte[] byteArray = new byte[1024];
            int len;
            while ( (len = is.read(byteArray)) != -1){
                baos.write(byteArray, 0, len);
            }

            baos.close();
            is.close();

            // Uses the platform default charset, which is UTF-8 on Android.
            return new String(baos.toByteArray());
        } catch (Exception e) {
            LogHelper.showLog(e.toString());
        }

        return null;
    }
}
