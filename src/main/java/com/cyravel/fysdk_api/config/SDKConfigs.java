/*
 * Holds shared constants only: auth type names, base domains, request settings, global variable
 * keys, event names with their URL paths, heartbeat timing and notification actions. It has no
 * state or logic.
 */
package com.cyravel.fysdk_api.config;

public class SDKConfigs {
    /**
     * Auth type values are compared as plain strings, so the exact spelling matters.
     */
    public static final String AUTH_TYPE_WECHAT = "WECHAT";
    public static final String AUTH_TYPE_TOURIST = "TOURIST";
    public static final String DOMAIN_NAME_DEBUG = "https://debug.api.example";
    /**
     * Two base domains, one for debug and one for release; every relative path below begins and
     * ends with a slash.
     */
    public static final String DOMAIN_NAME_RELEASE = "https://release.api.example";
    public static final String LANGUAGE = "cn";

    /* 网络请求模块相关设置 */
    public static final int URL_TPYE_EXPlICIT = 1;
    /**
     * URL type codes are 1, 0 and -1; JAlert's retry passes the stored requestUrlType on to
     * NetworkerHelper.sendPostRequest as an Integer.
     */
    public static final int URL_TPYE_IMPLICIT = 0;
    public static final int URL_TYPE_WEAK_EXPlICIT = -1;
    /**
     * In seconds, as NetworkerHelper and WechatHelper multiply it by 1000 for their timeouts.
     */
    public static final int NETWORK_REQUEST_TIMEOUT_INTERVAL = 30; 

    /* 全局变量键 */
    public static final String CURRENT_AUTH_TYPE = "CURRENT_AUTH_TYPE";
    /**
     * Keys for global variables, not values themselves.
     */
    public static final String USER_INFO = "USER_INFO";

    /* 自定义事件 */
    public static final String USER_CHANNEL_LOGIN_EVENT   = "USER_CHANNEL_LOGIN_EVENT";
    /**
     * Event names match the URL paths below by their prefix, for example USER_HEARTBEAT_EVENT with
     * USER_HEARTBEAT_URL.
     */
    public static final String USER_HEARTBEAT_EVENT       = "USER_HEARTBEAT_EVENT";
    public static final String PAY_CREATE_CHANNEL_ORDER_EVENT = "PAY_CREATE_PLATFORM_ORDER_EVENT";
    public static final String OTHER_GET_SERVER_LIST_EVENT   = "OTHER_GET_SERVER_LIST_EVENT";
    public static final String OTHER_REPORT_EVENT         = "OTHER_REPORT_EVENT";
    public static final String OTHER_CHECK_BUNDLE_VERSION_EVENT = "OTHER_CHECK_BUNDLE_VERSION_EVENT";
    public static final String OTHER_NOTICE_EVENT         = "OTHER_NOTICE_EVENT";
    public static final String OTHER_GET_SERVER_CONFIG_EVENT  = "OTHER_GET_SERVER_CONFIG_EVENT";
    public static final String OTHER_ADD_CURRENT_SERVERID_EVENT = "OTHER_ADD_CURRENT_SERVERID_EVENT";

    /* 地址配置 */
    public static final String USER_CHANNEL_LOGIN_URL          = "/channel/third/v1/login/";
    /**
     * Relative request paths grouped by area: channel, user, server, report, version, notification
     * and config.
     */
    public static final String USER_HEARTBEAT_URL              = "/user/v1/beat/";
    public static final String PAY_CREATE_CHANNEL_ORDER_URL        = "/channel/third/v1/create/order/";
    public static final String OTHER_GET_SERVER_LIST_URL          = "/server/v1/all/";
    public static final String OTHER_REPORT_URL                = "/report/v1/send/";
    public static final String OTHER_CHECK_BUNDLE_VERSION_URL      = "/version/v1/check/";
    public static final String OTHER_NOTICE_URL                = "/notification/v2/list/";
    public static final String OTHER_GET_SERVER_CONFIG_URL         = "/config/v2/list/";
    public static final String OTHER_ADD_CURRENT_SERVERID_URL       = "/server/v1/add/";

    /* 心跳配置 */
    public static final int  HEARTBEAT_INTERVAL = 180;

    /* 本地推送相关 */
    public static final String NOTIFICATION_ACTION_TYPE_ONE = "android.intent.action.NOTIFICATION_ACTION_TYPE_ONE";
    /**
     * Two intent action strings that differ only in their ONE or ZERO suffix.
     */
    public static final String NOTIFICATION_ACTION_TYPE_ZERO = "android.intent.action.NOTIFICATION_ACTION_TYPE_ZERO";
}
