/*
 * Abstract contract every channel implementation fulfils: account, payment, server-list, notice
 * and float-window actions, analytics hooks with a ReYun suffix, and sdk_-prefixed hooks named for
 * the Activity lifecycle callbacks they mirror. ChannelUtil instantiates the concrete subclass
 * from manifest meta-data, and UnityBridge forwards its static calls to that instance. The
 * concrete fields say which activity the launcher opens and which orientation it requests; the
 * activity classes are set by LaunchActivity before it starts the first activity, while the
 * orientation keeps its sensor-landscape default unless a subclass or caller changes it.
 */
package com.cyravel.kiwi;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;

import java.util.HashMap;

public abstract class ChannelBase {

    /**
     * Activity that LaunchActivity opens; null until setDefaultActivityClass assigns it.
     */
    public Class defaultFirstActivityClass = null;
    public Class defaultJumpActivitiyClass = null;
    /**
     * Protected so subclasses can pick their own value; LaunchActivity passes it to
     * setRequestedOrientation.
     */
    protected int orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;


    public ChannelBase() { }

    public abstract void accountSwitch();

    public abstract void addLoginedServerId(String loginedServerId);

    public abstract void addJPushNotification(HashMap<String, String> jPushInfo);

    public abstract void antiAddictionQuery();

    public abstract void checkUpdate();

    public abstract void customEventReYun(HashMap<String, String> eventInfo);

    public abstract void economyReYun(HashMap<String, String> economyInfo);

    public abstract void enterPlatform();

    public abstract void exitGame();

    public abstract void getLoginedServerList();

    public abstract void getNoticeMsg();

    public abstract void getServerConfig();

    public abstract void getServerList();

    public abstract String getVersionName();

    public abstract void hiddenFloatWindow();

    public abstract void initReYun(HashMap<String, String> userInfo);

    /**
     * Receives the Unity activity and the manifest channel name from ChannelUtil.firstStep.
     */
    public abstract void initSDK(Activity activity, String channelName);

    public abstract void login();

    public abstract void loginReYun(HashMap<String, String> loginInfo);

    public abstract void logout();

    public abstract void pauseGame();

    /**
     * Receives the payment map passed unchanged through UnityBridge.pay.
     */
    public abstract void pay(HashMap<String, String> gid);

    public abstract void payReYun(HashMap<String, String> paymentInfo);

    public abstract void questReYun(HashMap<String, String> questInfo);

    public abstract void realNameRegister();

    public abstract void registerReYun(HashMap<String, String> registerInfo);

    public abstract void sdk_onConfigurationChanged(Configuration newConfig);

    public abstract void sdk_onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void sdk_onBackPressed();

    public abstract void sdk_onDestroy();

    public abstract void sdk_onNewIntent(Intent intent);

    public abstract void sdk_onPause();

    public abstract void sdk_onRestart();

    public abstract void sdk_onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);

    public abstract void sdk_onResume();

    public abstract void sdk_onSaveInstanceState(Bundle outState);

    public abstract void sdk_onStart();

    public abstract void sdk_onStop();

    public abstract void sdk_finish();

    /**
     * Takes no Activity, unlike initSDK, so it can run before any activity exists.
     */
    public abstract void initSDKInApplication();

    public abstract void showFloatWindow();

    public abstract void submitLoginGameRole(HashMap<String, String> gameRoleInfo);

    public Class getFirstActivityClass() {
        return defaultFirstActivityClass;
    }

    /**
     * Sets the value getFirstActivityClass returns, despite the shorter name.
     */
    public void setDefaultActivityClass(Class activityClass) {
        this.defaultFirstActivityClass = activityClass;
    }

    public Class getDefaultJumpActivitiyClass() {
        return defaultJumpActivitiyClass;
    }

    public void setDefaultJumpActivitiyClass(Class jumpActivitiyClass) {
        this.defaultJumpActivitiyClass = jumpActivitiyClass;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

}
