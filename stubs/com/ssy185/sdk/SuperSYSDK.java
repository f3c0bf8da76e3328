/*
 * Stand-in for the 185sy channel SDK (its sign-in and billing services can't be had here). init
 * answers success; login signs a new channel account in and answers status 4 with its user id
 * and token; billing always answers unpaid (status 11); exitSDK answers onGameExit; role data and
 * pay params are logged under the tag "SuperSYSDK"; the lifecycle calls do nothing. The listener
 * given to init stays reachable through getListener, so a test can answer as the SDK would.
 */
package com.ssy185.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import java.util.UUID;

public class SuperSYSDK {
    private static final String TAG = "SuperSYSDK";
    private static SuperSYSDK instance;

    private SuperSYInitListener listener;
    private int accounts = 0;
    private String userID;

    public static SuperSYSDK getInstance() {
        if (instance == null) {
            instance = new SuperSYSDK();
        }
        return instance;
    }

    public SuperSYInitListener getListener() {
        return listener;
    }

    public void init(Activity activity, SuperSYInitListener listener) {
        this.listener = listener;
        listener.onInitResult(1, "init success");
    }

    public void login(Activity activity) {
        accounts++;
        userID = "sy" + accounts;
        String token = UUID.randomUUID().toString().replace("-", "");
        Log.i(TAG, "login: " + userID);
        listener.onLoginResult(4, userID, token);
    }

    public void logout() {
        Log.i(TAG, "logout: " + userID);
        userID = null;
    }

    public void pay(Activity activity, PayParams params) {
        Log.i(TAG, "pay: " + params);
        listener.onPayResult(11, "unpaid");
    }

    public void submitExtraData(UserExtraData data) {
        Log.i(TAG, "submitExtraData: " + data);
    }

    public void exitSDK(SuperSYExitListener exitListener) {
        exitListener.onGameExit();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onPause() {
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onStart() {
    }

    public void onStop() {
    }
}
