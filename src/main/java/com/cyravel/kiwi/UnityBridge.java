/*
 * Static entry points for the Unity side. Most methods forward to ChannelUtil.currentChannel, so
 * LaunchActivity must have created the channel first or they throw NullPointerException. initSDK
 * instead stores the names that unity3dSendMessage passes to UnityPlayer.UnitySendMessage, and
 * getChannelName reads through the ChannelUtil singleton, which needs firstStep to have run.
 */
package com.cyravel.kiwi;

import java.util.HashMap;

public class UnityBridge {

    /**
     * The first argument becomes the receiver object name and the second the method name given to
     * UnitySendMessage; both must be non-null before any message is sent.
     */
    public static void initSDK(String objectName, String methodName) {
        ChannelUtil.U3DClass = objectName;
        ChannelUtil.U3DMethod = methodName;
    }

    public static String getChannelName() {
        return ChannelUtil.getInstance().getChannelName();
    }

    public static void login() {
        ChannelUtil.currentChannel.login();
    }

    /**
     * Passes the map unchanged to the channel's pay.
     */
    public static void pay(HashMap<String, String> paymentInfo) {ChannelUtil.currentChannel.pay(paymentInfo); }

    public static String getGatewayUrl( ) {
        return  null ;
    }

    public static void initReYunSDK(HashMap<String, String> userInfo) {

    }

    public static void registerReYun(HashMap<String, String> registerInfo) {

    }

    public static void loginReYun(HashMap<String, String> loginInfo) {

    }

    public static void payReYun(HashMap<String, String> paymentInfo) {

    }

    public static void questReYun(HashMap<String, String> map) {

    }

    public static void economyReYun(HashMap<String, String> map) {

    }

    public static void customEventReYun(HashMap<String, String> map) {

    }

    public static void accountSwitch() {ChannelUtil.currentChannel.accountSwitch(); }

    public static void addLoginedServerId(String id) {
        ChannelUtil.currentChannel.addLoginedServerId(id);
    }

    public static void addJPushNotification(HashMap<String, String> jPushInfo) {
        ChannelUtil.currentChannel.addJPushNotification(jPushInfo);
    }

    public static void antiAddictionQuery() {
        ChannelUtil.currentChannel.antiAddictionQuery();
    }

    public static void checkUpdate() {
        ChannelUtil.currentChannel.checkUpdate();
    }

    public static void enterPlatform() {ChannelUtil.currentChannel.enterPlatform(); }

    public static void exitGame() {
        ChannelUtil.currentChannel.exitGame();
    }

    public static void getLoginedServerList() {
        ChannelUtil.currentChannel.getLoginedServerList();
    }

    public static void getNoticeMsg() {
        ChannelUtil.currentChannel.getNoticeMsg();
    }

    public static void getServerConfig() {
        ChannelUtil.currentChannel.getServerConfig();
    }

    public static void getServerList() {
        ChannelUtil.currentChannel.getServerList();
    }

    /**
     * Delegates to the channel rather than reading the package info as MethodHelper.getVersionName
     * does.
     */
    public static String getVersionName() {
        return ChannelUtil.currentChannel.getVersionName();
    }

    public static void hiddenFloatWindow() {
        ChannelUtil.currentChannel.hiddenFloatWindow();
    }

    public static void logout() {
        ChannelUtil.currentChannel.logout();
    }

    public static void pauseGame() {
        ChannelUtil.currentChannel.pauseGame();
    }

    public static void realNameRegister() {
        ChannelUtil.currentChannel.realNameRegister();
    }

    public static void showFloatWindow() { ChannelUtil.currentChannel.showFloatWindow(); }

    public static void submitLoginGameRole(HashMap<String, String> gameRoleInfo) {
        ChannelUtil.currentChannel.submitLoginGameRole(gameRoleInfo);
    }

}
