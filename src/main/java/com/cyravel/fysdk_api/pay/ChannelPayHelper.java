/*
 * Builds a channel order request from the caller's map, adds the locally stored pid and token, and
 * posts it to the channel order endpoint; the server's reply reaches the caller only through the
 * listener.
 */
package com.cyravel.fysdk_api.pay;

import com.cyravel.fysdk_api.config.SDKConfigs;
import com.cyravel.fysdk_api.listener.OnCreateChannelOrderListener;
import com.cyravel.fysdk_api.network.NetworkerHelper;
import com.cyravel.fysdk_api.user.UserHelper;
import com.cyravel.fysdk_api.utils.MethodHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道支付类。
 */
public class ChannelPayHelper {
    /**
     * 创建渠道支付订单。
     */
    public static void createChannelOrder(HashMap param, OnCreateChannelOrderListener listener) {
        try {
            JSONObject json_param = MethodHelper.hashMapToJson(param);
            // Both values fall back to empty strings when nothing is stored, so the request is
            // still sent before login, only without credentials.
            json_param.put("pid", UserHelper.getPid()); // 设置pid
            json_param.put("token", UserHelper.getToken()); // 设置token
            NetworkerHelper.sendPostRequest("/channel/third/v1/create/order/",
                    json_param, "PAY_CREATE_PLATFORM_ORDER_EVENT", SDKConfigs.URL_TPYE_EXPlICIT, listener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
