/*
 * Adapts the shared ChannelBase interface to the FySDK library. Each request from the game either
 * calls a static FySDK method directly or registers an anonymous listener whose success callback
 * passes the result to UnityCallbackMessage for delivery back to Unity. initSDK must run first,
 * because it stores the activity and channel name and initialises FySDK with them before any other
 * FySDK call here. Many overrides have empty bodies, so those requests and lifecycle hooks do
 * nothing for this channel.
 */
package com.cyravel.kiwi.fysdkapiChannelBase;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.cyravel.fysdk_api.FySDK;
import com.cyravel.fysdk_api.listener.OnCheckUpdateListener;
import com.cyravel.fysdk_api.listener.OnGetServerConfigListener;
import com.cyravel.fysdk_api.listener.OnGetServerListListener;
import com.cyravel.fysdk_api.listener.OnLogoutListener;
import com.cyravel.fysdk_api.listener.OnNoticeListener;
import com.cyravel.kiwi.ChannelBase;
import com.cyravel.kiwi.UnityCallbackMessage;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class ChannelFySDkAPI extends ChannelBase {

    /**
     * Set by initSDK and null before that call; protected so subclasses can reach the activity and
     * channel name given at initialisation.
     */
    protected Activity mainActivity = null;
    protected String channelName = null;

    @Override
    public void initSDK(Activity mainActivity, String channelName) {
        this.mainActivity = mainActivity;
        this.channelName = channelName;

        // The channel name given to this object is passed to FySDK unchanged, and FySDK log output
        // is turned on right after initialisation.
        FySDK.initSDK(mainActivity, "kiwi", "YOUR_APP_KEY", false, channelName);
        FySDK.openLogOutput();
    }

    @Override
    public void login() {

    }

    @Override
    public void getServerList() {
        // The result is asynchronous: this method returns at once, and the server list reaches
        // Unity only when FySDK calls the success callback, which passes the same data map on.
        FySDK.getServerList(new OnGetServerListListener() {

            @Override
            public void fySdkGetServerListFail(HashMap<String, Object> data) {

            }

            @Override
            public void fySdkGetServerListSuccess(HashMap<String, Object> data) {
                // Only success sends a message; the fail callback above has an empty body, so
                // Unity receives nothing for a failed request.
                UnityCallbackMessage.getServerList_CallbackMsg(UnityCallbackMessage.EVENT_STATUS.success, data);
            }
        });
    }

    @Override
    public void getServerConfig() {
        // Works like getServerList: the config map arrives later through the listener and is
        // forwarded only on success.
        FySDK.getServerConfig(new OnGetServerConfigListener() {

            @Override
            public void fySdkGetServerConfigFail(HashMap<String, Object> data) {

            }

            @Override
            public void fySdkGetServerConfigSuccess(HashMap<String, Object> data) {
                UnityCallbackMessage.getServerConfig_CallbackMsg(UnityCallbackMessage.EVENT_STATUS.success, data);
            }
        });
    }

    @Override
    public void getLoginedServerList() {
        // Unlike getServerList, this is synchronous. FySDK's list is read and sent to Unity within
        // this call, always tagged as success.
        UnityCallbackMessage.getLoginedServerList_CallbackMsg(UnityCallbackMessage.EVENT_STATUS.success,
                FySDK.getLoginedServerList());
    }

    @Override
    public void addLoginedServerId(String id) {
        // The id goes straight to FySDK, with no null or duplicate check in this class.
        FySDK.addLoginedServerId(id);
    }

    @Override
    public void submitLoginGameRole(HashMap<String, String> dic) {

    }

    @Override
    public void enterPlatform() {

    }

    @Override
    public String getVersionName() {
        // Returns FySDK's value directly to the caller instead of going through a Unity callback.
        return FySDK.getVersionName();
    }

    @Override
    public void checkUpdate() {
        // The update result is forwarded to Unity only from the success callback, with FySDK's
        // data map passed on as-is.
        FySDK.checkUpdate(new OnCheckUpdateListener() {

            @Override
            public void fySdkCheckUpdateSuccess(HashMap<String, Object> data) {
                UnityCallbackMessage.checkUpdate_CallbackMsg(UnityCallbackMessage.EVENT_STATUS.success, data);
            }

            @Override
            public void fySdkCheckUpdateFail(HashMap<String, Object> data) {

            }

        });
    }

    @Override
    public void showFloatWindow() {

    }

    @Override
    public void hiddenFloatWindow() {

    }

    @Override
    public void logout() {
        FySDK.logout(new OnLogoutListener() {

            @Override
            public void fySdkLogoutSuccess(HashMap<String, Object> data) {
                // Only the success status is sent. The data map FySDK supplies to this callback is
                // not forwarded.
                UnityCallbackMessage.logout_CallbackMsg(UnityCallbackMessage.EVENT_STATUS.success);
            }

            @Override
            public void fySdkLogoutFail(HashMap<String, Object> data) {

            }
        });
    }

    @Override
    public void pauseGame() {

    }

    @Override
    public void exitGame() {

    }

    @Override
    public void pay(HashMap<String, String> dic) {

    }

    @Override
    public void getNoticeMsg() {
        FySDK.getNoticeMsg(new OnNoticeListener() {

            @Override
            public void fySdkGetNoticeSuccess(HashMap<String, Object> data) {
                // notices arrive as a JSON array string
                String rawStr = (String) data.get("notifications");
                try {
                    // The value under "notifications" was cast to String just above, so a
                    // non-String value throws ClassCastException before parsing. Text that is not
                    // a valid JSON array throws JSONException, and Unity is then told the notices
                    // failed, with no msgs.
                    JSONArray jarr = new JSONArray(rawStr);
                    UnityCallbackMessage.getNoticeMsgt_CallbackMsg(UnityCallbackMessage.EVENT_STATUS.success, jarr);
                } catch (JSONException e) {
                    e.printStackTrace();
                    UnityCallbackMessage.getNoticeMsgt_CallbackMsg(UnityCallbackMessage.EVENT_STATUS.fail, null);
                }
            }

            @Override
            public void fySdkGetNoticeFail(HashMap<String, Object> data) {

            }
        });
    }

    @Override
    public void antiAddictionQuery() {

    }

    @Override
    public void realNameRegister() {

    }

    @Override
    public void accountSwitch() {

    }

    @Override
    public void addJPushNotification(HashMap<String, String> param) {
        // Each argument is looked up by key in param, so a missing key passes null to FySDK in
        // that position. The call goes to FySDK's local notification method.
        FySDK.addLocalNotification(param.get("type"), param.get("date"), param.get("title"), param.get("content"), param.get("identifier"));
    }

    @Override
    public void initSDKInApplication() {

    }

    @Override
    public void initReYun(HashMap<String, String> param) {

    }

    @Override
    public void loginReYun(HashMap<String, String> param) {

    }

    @Override
    public void registerReYun(HashMap<String, String> param) {

    }

    @Override
    public void economyReYun(HashMap<String, String> param) {

    }

    @Override
    public void payReYun(HashMap<String, String> param) {

    }

    @Override
    public void questReYun(HashMap<String, String> param) {

    }

    @Override
    public void customEventReYun(HashMap<String, String> param) {

    }

    @Override
    public void sdk_onStart() {

    }

    @Override
    public void sdk_onRestart() {

    }

    @Override
    public void sdk_onResume() {
        // Of all the lifecycle hooks in this class, only resume and stop reach FySDK; the others
        // have empty bodies.
        FySDK.onResume();
    }

    @Override
    public void sdk_onPause() {

    }

    @Override
    public void sdk_onStop() {
        FySDK.onStop();
    }

    @Override
    public void sdk_onDestroy() {

    }

    @Override
    public void sdk_finish() {

    }

    @Override
    public void sdk_onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void sdk_onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void sdk_onBackPressed() {

    }

    @Override
    public void sdk_onNewIntent(Intent intent) {

    }

    @Override
    public void sdk_onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void sdk_onRequestPermissionsResult(int requestCode,
                                               @NonNull String[] permissions, @NonNull int[] grantResults) {

    }
}
