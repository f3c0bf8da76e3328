/*
 * A static facade over the SDK: almost every method passes its arguments unchanged to a helper
 * (PushHelper, UserHelper, ChannelPayHelper, ThirdPartyAuthHelper, ReYunHelper, MethodHelper) and
 * returns that helper's result. initSDK stores the activity, cpId, cpKey, debug flag and channel
 * in GlobalVarHelper, and other code reads that shared state later, so it must run first.
 * ReYunHelper, JAlert and JLoadingMask all read the stored activity. Results of network calls come
 * back through the listener arguments, not return values. onResume starts the heartbeat and onStop
 * stops it, so the game must call both from its own activity lifecycle.
 */
package com.cyravel.fysdk_api;

import android.app.Activity;

import com.cyravel.fysdk_api.analytics.reyun.ReYunHelper;
import com.cyravel.fysdk_api.listener.OnCheckUpdateListener;
import com.cyravel.fysdk_api.listener.OnCreateChannelOrderListener;
import com.cyravel.fysdk_api.listener.OnGetServerConfigListener;
import com.cyravel.fysdk_api.listener.OnGetServerListListener;
import com.cyravel.fysdk_api.listener.OnLoginListener;
import com.cyravel.fysdk_api.listener.OnLogoutListener;
import com.cyravel.fysdk_api.listener.OnNoticeListener;
import com.cyravel.fysdk_api.listener.OnShareListener;
import com.cyravel.fysdk_api.pay.ChannelPayHelper;
import com.cyravel.fysdk_api.push.PushHelper;
import com.cyravel.fysdk_api.user.ThirdPartyAuth.ThirdPartyAuthHelper;
import com.cyravel.fysdk_api.user.ThirdPartyAuth.WechatHelper;
import com.cyravel.fysdk_api.user.UserHelper;
import com.cyravel.fysdk_api.utils.GlobalVarHelper;
import com.cyravel.fysdk_api.utils.HeartbeatHelper;
import com.cyravel.fysdk_api.utils.MethodHelper;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class FySDK {
    /* 本地通知-1 */
    /**
     * 添加本地通知
     * @param type : 通知类型 String
     * @param date : 通知触发时间 String
     * @param title : 通知标题 String
     * @param content : 通知内容 String
     * @param identifier : 通知ID String
     */
    public static void addLocalNotification(String type,
                                            String date,
                                            String title,
                                            String content,
                                            String identifier) {
        // All five strings pass through unchanged; how type and date are read is left to
        // PushHelper.
        PushHelper.addLocalNotification(type, date, title, content, identifier);
    }

    /* 推送服务-1 */
    /**
     * 初始化推送服务
     *
     * @param isOpenDebugMode : 是否打开调试模式
     */
    public static void initPushSDK(boolean isOpenDebugMode) {
        // This debug flag goes only to PushHelper and is not stored in GlobalVarHelper, unlike the
        // one given to initSDK.
        PushHelper.initPushSDK(isOpenDebugMode);
    }
    /**
     * 设置推送别名
     *
     * @param name : 别名 String
     */
    public static void setPushAlias(String name) {
        PushHelper.setAlias(name);
    }
    /**
     * 设置推送标签
     *
     * @param tagSet : 标签 Set
     */
    public static void setPushTags(Set<String> tagSet) {
        PushHelper.setTags(tagSet);
    }
    /**
     * 设置推送别名和标签
     *
     * @param name: 别名 String
     * @param tagSet : 标签 Set
     */
    public static void setPushAliasAndTags(String name, Set<String> tagSet) {
        // Sets both in one PushHelper call instead of calling setPushAlias and then setPushTags.
        PushHelper.setAliasAndTags(name, tagSet);
    }

    /* 用户服务-1 */
    /**
     * 初始化SDK
     */
    public static void initSDK(final Activity act,
                            String cpId,
                            String cpKey,
                            boolean isOpenDebugMode,
                            String channelName) {
        //1.0保存主线程对象
        GlobalVarHelper.setMainActivityObject(act);
        /* 1.1保存cpId */
        GlobalVarHelper.setCpId(cpId);
        /* 1.2保存cpKey */
        GlobalVarHelper.setCpKey(cpKey);
        /* 1.3是否打开调试模式 */
        GlobalVarHelper.setDevelopMode(isOpenDebugMode);
        /* 1.4 配置渠道 */
        GlobalVarHelper.setChannelId(channelName);
        /* 1.5 初始化第三方授权（微信） */
        ThirdPartyAuthHelper.initSDK();
    }
    /**
     * 查询服务端版本信息
     */
    public static void checkUpdate(OnCheckUpdateListener checkUpdateListener) {
        // Returns at once; the version result arrives only through checkUpdateListener.
        UserHelper.checkUpdate(checkUpdateListener);
    }

    /**
     * 渠道登录
     */
    public static void channelLogin(HashMap channelLoginData,
                                    final OnLoginListener loginListener) {
        // The raw HashMap is handed over as is; its keys are not checked here.
        UserHelper.channelLogin(channelLoginData,
                                loginListener);
    }
    /**
     * 用户登出
     */
    public static void logout(OnLogoutListener logoutListener) {
        UserHelper.logout(logoutListener);
    }
    /**
     * 上报事件
     *
     * @param eventCode : 上报事件代码
     * @param eventData : 上报事件信息
     */
    public static void report(String eventCode, String eventData) {
        // Both values are forwarded as plain strings; no event code is checked here.
        UserHelper.report(eventCode, eventData);
    }
    /**
     * 获取服务器配置信息
     *
     * @param serverConfigListener : 服务器配置信息回调监听
     */
    public static void getServerConfig(OnGetServerConfigListener serverConfigListener) {
        UserHelper.getServerConfig(serverConfigListener);
    }
    /**
     * 获取公告信息
     */
    public static void getNoticeMsg(OnNoticeListener noticeListener) {
        UserHelper.getNoticeMsg(noticeListener);
    }

    /**
     * 应用onResume()时需调用
     */
    public static void onResume() {
        /* 1.开始心跳 */
        HeartbeatHelper.startHeartbeat();
    }
    /**
     * 应用onStop()时需调用
     */
    public static void onStop() {
        /* 1.关闭心跳 */
        HeartbeatHelper.stopHeartbeat();
    }

    /**
     * 打开日志输出测试工具
     */
    public static void openLogOutput() {
        // Only switches log output on; no method in this class switches it off again.
        GlobalVarHelper.setIsOpenLogOutput(true);
    }

    /* 微信相关接口 */
    public static class WeChatAPI {
        /**
         * 获取微信类API
         */
        public static IWXAPI getWechatApiObject() {
            // Returns WechatHelper's static wxapi field directly, so every caller shares that one
            // instance.
            return WechatHelper.wxapi;
        }
        /**
         * 获取当前授权类型
         */
        public static String getCurrentAuthType() {
            return MethodHelper.getCurrentAuthType();
        }
        /**
         * 发送分享成功消息
         */
        public static void sendShareSuccessMsg(HashMap<String, Object> shareData) {
            // The listener is read from GlobalVarHelper, not passed in, so whichever listener was
            // stored there last receives the result.
            OnShareListener shareListener = GlobalVarHelper.getShareListener();
            // If getShareListener returns null, this line throws NullPointerException.
            shareListener.fySdkShareSuccess(shareData);
        }
        /**
         * 发送分享失败消息
         */
        public static void sendShareFailMsg(HashMap<String, Object> shareData) {
            OnShareListener shareListener =GlobalVarHelper.getShareListener();
            // Same lookup as sendShareSuccessMsg; a null listener throws here too.
            shareListener.fySdkShareFail(shareData);
        }
    }

    /* 渠道支付相关接口 */
    /**
     * 创建渠道订单
     */
    public static void createChannelOrder(HashMap data,
                                          OnCreateChannelOrderListener createChannelOrderListener) {
        // The order result comes back only through createChannelOrderListener.
        ChannelPayHelper.createChannelOrder(data,
                                            createChannelOrderListener);
    }

    /* 第三方授权相关接口 */
    /**
     * 分享
     */
    public static void share(HashMap data, OnShareListener shareListener) {
        // The listener is passed on to ThirdPartyAuthHelper along with the share data.
        ThirdPartyAuthHelper.share(data, shareListener);
    }

    /* 服务器列表相关接口 */
    /**
     * 获取服务器列表,结果通过监听回调返回
     */
    public static ArrayList<String> getServerList(OnGetServerListListener getServerListListener) {
        // The list is delivered only through getServerListListener.
        UserHelper.getServerList(getServerListListener);
        // Always returns null, whatever the request later yields; callers must read the list from
        // the listener.
        return null;
    }
    /**
     * 获取已登陆的服务器列表
     */
    public static ArrayList<String> getLoginedServerList() {
        /* 2、获取服务器列表并返回 */
        // The cast needs UserHelper to return an ArrayList; any other List type throws
        // ClassCastException here.
        return (ArrayList<String>) UserHelper.getLoginedServerList();
    }
    /**
     * 增加已登陆的服务器id
     */
    public static void addLoginedServerId(String loginedServerId) {
        // Adds one server id through UserHelper; no duplicate check is done here.
        UserHelper.addLoginedServerId(loginedServerId);
    }

    /* Util相关接口 */
    /* 1.获取包名 */
    public static String getPackageName() {
        // Package name and version values come from MethodHelper, while pid, account and pay
        // callback URL come from UserHelper.
        return MethodHelper.getPackageName();
    }
    /* 2.获取版本名 */
    public static String getVersionName() {
        return MethodHelper.getVersionName();
    }
    /* 3.获取版本号 */
    public static String getVersionCode() {
        return MethodHelper.getVersionCode();
    }
    /* 4.获取Pid */
    public static String getPid() {
        return UserHelper.getPid();
    }
    /* 5.获取账号 */
    public static String getAccount() {
        return UserHelper.getAccount();
    }
    /* 6.获取CallbackUrl */
    public static String getPayCallbackUrl() {
        return UserHelper.getPayCallbackUrl();
    }

    /* 日志打点工具 */
    /* 1.初始化日志打点 */
    public static void initReYunSDK(String youguAppKey, String channelId) {
        // ReYunHelper.initSDK reads the activity stored by initSDK, so initSDK must be called
        // before this.
        ReYunHelper.initSDK(youguAppKey, channelId);
    }
    /* 2.设置注册事件使用此接口 */
    public static void setReYunRegisterWithAccountID(String accountID, String accountType, String gender, String age, String serverId, String recommenderId) {
        // gender is a short code: "m", "f" or "o"; any other value, including null, is recorded as
        // unknown.
        ReYunHelper.setRegisterWithAccountID(accountID, accountType, gender, age, serverId, recommenderId);
    }
    /* 3.设置登录事件使用此接口 */
    public static void setReYunLoginWithAccountID(String accountID, int lastPayTime, String accountType, String gender, String age, String serverId) {
        // Takes the same gender codes as setReYunRegisterWithAccountID; lastPayTime is passed as
        // an int unchanged.
        ReYunHelper.setLoginWithAccountID(accountID, lastPayTime, accountType, gender, age, serverId);
    }
    /* 4.设置支付事件使用此接口 */
    public static void setReYunPayment(String transactionID, String paymentType, String currencyType, float currencyAmount, float virtualCurrencyAmount, String iapName, int iapCount, int paymentSuccess) {
        ReYunHelper.setPayment(transactionID, paymentType, currencyType, currencyAmount, virtualCurrencyAmount, iapName, iapCount, paymentSuccess);
    }
    /* 5.设置交易事件使用此接口 */
    public static void setReYunEconomy(String currencyType, int currencyAmount, float virtualCurrencyAmount) {
        ReYunHelper.setEconomy(currencyType, currencyAmount, virtualCurrencyAmount);
    }
    /* 6.设置任务事件使用此接口 */
    public static void setReYunQuest(String questID, String questStatus, String questType) {
        // questStatus must be "a", "c" or "f"; any other value reaches ReYunGame as a null status.
        ReYunHelper.setQuest(questID, questStatus, questType);
    }
    /* 7.设置自定义事件使用此接口 */
    public static void setReYunCustomEvent(String eventName, Map eventData) {
        ReYunHelper.setEvent(eventName, eventData);
    }
    /* 8.退出SDK */
    public static void exitReYunSDK(){
        // Forwards to ReYunHelper.exitSDK, which calls ReYunGame.exitSdk.
        ReYunHelper.exitSDK();
    }
}
