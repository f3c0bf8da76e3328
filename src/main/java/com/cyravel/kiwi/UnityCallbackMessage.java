/*
 * Builds one JSON message per SDK event and passes its string form to
 * ChannelUtil.getInstance().unity3dSendMessage. Every builder puts event_name from the private
 * EVENT_NAME enum and event_status from EVENT_STATUS, then adds fields for that event read from
 * the caller's map, list or array. A JSONException is only printed, and the message is still sent
 * with whatever fields were put before it. A missing map key instead throws NullPointerException
 * out of the method, and nothing is sent.
 */
package com.cyravel.kiwi;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *所有渠道专用回调到Unity端
 */
public class UnityCallbackMessage{
    //支持的回调事件名称
    private enum EVENT_NAME{
        EVENT_NAME_CHECK_UPDATE, //检查更新
        EVENT_NAME_GET_SERVER_CONFIG, //获取游戏配置
        EVENT_NAME_GET_SERVER_LIST, //获取服务器列表
        EVENT_NAME_GET_LOGINED_SERVER_LIST, //获取有角色的服列表
        EVENT_NAME_NOTICE_MSG, //公告
        EVENT_NAME_LOGIN, //登录
        EVENT_NAME_LOGOUT, //登出
        EVENT_NAME_PAY, //支付
    }

    //回调事件状态
    public enum EVENT_STATUS{
        /**
         * EVENT_STATUS is public so channel classes can pass success or fail; its toString gives
         * the lowercase constant name, which is written as event_status.
         */
        success,
        fail,
    }

    /*回调消息*/
    //检查更新
    public static void checkUpdate_CallbackMsg(EVENT_STATUS status, HashMap<String, Object> msg){
        JSONObject json = new JSONObject();
        try {
            json.put("event_name", EVENT_NAME.EVENT_NAME_CHECK_UPDATE);
            json.put("event_status", status.toString());
            // status is parsed from the text of the map value, so 2 or "2" both become the JSON
            // number 2; non-numeric text throws NumberFormatException, which the JSONException
            // catch does not handle.
            json.put("status", Integer.parseInt(msg.get("status").toString()));
            json.put("url", msg.get("url").toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ChannelUtil.getInstance().unity3dSendMessage(json.toString());
    }

    //获取有角色的服列表
    public static void getLoginedServerList_CallbackMsg(EVENT_STATUS status, ArrayList serverIds){
        JSONObject json = new JSONObject();
        try {
            String strServerIds = "";
            // Appends the ids with commas: the last element goes in without a separator and ends
            // the loop, so ids [3, 7] give "3,7". An empty list gives "".
            for (int i = 0; i < serverIds.size(); i++) {
                if (i == serverIds.size() -1) {
                    strServerIds += serverIds.get(i);
                    break;
                }
                strServerIds = strServerIds + serverIds.get(i) + ",";
            }

            json.put("event_name", EVENT_NAME.EVENT_NAME_GET_LOGINED_SERVER_LIST);
            json.put("event_status", status.toString());
            json.put("loginedServers", strServerIds);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ChannelUtil.getInstance().unity3dSendMessage(json.toString());
    }

    //公告
    public static void getNoticeMsgt_CallbackMsg(EVENT_STATUS status, JSONArray msgs){
        JSONObject json = new JSONObject();
        try {
            json.put("event_name", EVENT_NAME.EVENT_NAME_NOTICE_MSG);
            json.put("event_status", status.toString());
            json.put("msgs", msgs);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ChannelUtil.getInstance().unity3dSendMessage(json.toString());
    }

    //获取游戏配置
    public static void getServerConfig_CallbackMsg(EVENT_STATUS status, HashMap<String, Object> msgmap){
        JSONObject json = new JSONObject();
        try {
            // Each flag becomes "1" only when the value's text is exactly "true" (Boolean.TRUE or
            // the string "true"); "TRUE", "false" or any other text gives "0".
            String reyunFlag = "true".equals(msgmap.get("reyunOpen").toString()) ? "1" : "0";
            String purchaseFlag = "true".equals(msgmap.get("purchaseOpen").toString()) ? "1" : "0";
            String redeemCodeFlag = "true".equals(msgmap.get("redeemCodeOpen").toString()) ? "1" : "0";

            json.put("event_name", EVENT_NAME.EVENT_NAME_GET_SERVER_CONFIG);
            json.put("event_status", status.toString());
            // The outgoing keys are positional, p1 to p6, so changing which value goes under which
            // key changes the format the receiver sees, even though the map keys stay the same.
            json.put("p1", msgmap.get("cdnBundleUrl").toString());
            json.put("p2", reyunFlag);
            json.put("p3", purchaseFlag);
            json.put("p4", redeemCodeFlag);
            json.put("p5", msgmap.get("chartUrl").toString());
            json.put("p6", msgmap.get("version").toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ChannelUtil.getInstance().unity3dSendMessage(json.toString());
    }


    //获取服务器列表
    public static void getServerList_CallbackMsg(EVENT_STATUS status, HashMap<String, Object> msgmap){
        JSONObject json = new JSONObject();
        try {
            // servers arrives as JSON text and is parsed again here; text that is not an array
            // throws JSONException before anything is put, so "{}" is sent.
            JSONArray jServerArray = new JSONArray(msgmap.get("servers").toString());

            for(int i = 0; i < jServerArray.length(); i++){
                JSONObject server = jServerArray.getJSONObject(i);
                // serverId and status are rewritten in place as strings, e.g. serverId 12 becomes
                // "12", so every server object goes out with string fields.
                int intServerId = server.getInt("serverId");
                int intStatus = server.getInt("status");
                server.put("serverId", String.valueOf(intServerId));
                server.put("status", String.valueOf(intStatus));
            }


            json.put("event_name", EVENT_NAME.EVENT_NAME_GET_SERVER_LIST);
            json.put("event_status", status.toString());
            json.put("suggestServerId", msgmap.get("suggestServerId").toString());
            json.put("servers", jServerArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ChannelUtil.getInstance().unity3dSendMessage(json.toString());
    }


    //登录
    public static void login_CallbackMsg(EVENT_STATUS status, HashMap<String, Object> msgmap){
        JSONObject json = new JSONObject();
        try {
            json.put("event_name", EVENT_NAME.EVENT_NAME_LOGIN);
            json.put("event_status", status.toString());
            // pid and token are read from whatever map is passed, for both success and fail; a
            // refused login's map holds only code and msg, so the message goes without them.
            json.put("pid", msgmap.get("pid"));
            json.put("token", msgmap.get("token"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ChannelUtil.getInstance().unity3dSendMessage(json.toString());
    }

    //登出
    public static void logout_CallbackMsg(EVENT_STATUS status){
        JSONObject json = new JSONObject();
        try {
            json.put("event_name", EVENT_NAME.EVENT_NAME_LOGOUT);
            json.put("event_status", status.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ChannelUtil.getInstance().unity3dSendMessage(json.toString());
    }

    //支付
    public static void pay_CallbackMsg(EVENT_STATUS status){
        JSONObject json = new JSONObject();
        try {
            // Pay results carry only event_name and event_status; no order or amount data is
            // included.
            json.put("event_name", EVENT_NAME.EVENT_NAME_PAY);
            json.put("event_status", status.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ChannelUtil.getInstance().unity3dSendMessage(json.toString());
    }



}
