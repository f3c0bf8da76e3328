/*
 * Routes third-party authorization work to the matching provider helper, choosing it by the auth
 * type string that MethodHelper reports or that the caller passes. initSDK must run before
 * isClientInstalled or share, because both reach WechatHelper's shared API object, which initSDK
 * creates. share stores the caller's listener in GlobalVarHelper before handing the parameters on,
 * so a later result callback can find it.
 */
package com.cyravel.fysdk_api.user.ThirdPartyAuth;

import android.content.Intent;

import com.cyravel.fysdk_api.listener.OnLoginListener;
import com.cyravel.fysdk_api.listener.OnShareListener;
import com.cyravel.fysdk_api.utils.GlobalVarHelper;
import com.cyravel.fysdk_api.utils.LogHelper;
import com.cyravel.fysdk_api.utils.MethodHelper;

import java.util.HashMap;

public class ThirdPartyAuthHelper {

    /**
     * 自动登录
     * */
    public static void autoLogin(final OnLoginListener listener) {

    }

    /**
     * 在主 Activity 中接收 onActivityResult 函数时的处理
     *
     * @param requestCode : 请求码
     * @param resultCode : 返回码
     * @param data : Intent 对象
     * */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Only "WECHAT" forwards the result. Any other type, including null, is ignored, because
        // the constant is the receiver of equals.
        String authType = MethodHelper.getCurrentAuthType();
        if ("WECHAT".equals(authType)) { // 微信
            WechatHelper.wechatHandleActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 初始化第三方 SDK 对象
     * */
    public static void initSDK() {
        LogHelper.showLog("第三方授权初始化！");
        WechatHelper.wechatInit(); // 初始化微信
    }

    /**
     * 判断指定授权方式对应的客户端是否已经安装
     *
     * @param authType : 授权方式
     * @return : 是否安装对应的客户端，true | false
     * */
    public static boolean isClientInstalled(String authType) {
        boolean result = false;

        // "TOURIST" needs no client app, so it always counts as installed. Unrecognized types
        // return false.
        if ("TOURIST".equals(authType)) {
            result = true;
        } else if ("WECHAT".equals(authType)) {
            result = WechatHelper.isWechatInstalled();
        }

        return result;
    }

    /**
     * 使用指定的授权方式登录
     *
     * @param authType : 授权方式
     * @param listener : 登录结果监听器
     * */
    public static void login(String authType, final OnLoginListener listener) {

    }

    /**
     * 注销登录
     *
     * @param listener : 注销结果监听器
     * */
    public static void logout(final OnLoginListener listener) {

    }

    /**
     * 分享
     *
     * @param paramsData : 分享参数，包含 title（标题）、description（描述）、scene（场景）、imagePath（图片路径）、url 字段
     * @param listener : 分享结果监听器
     * */
    public static void share(HashMap<String, Object> paramsData, final OnShareListener listener) {
        LogHelper.showLog("调用" + MethodHelper.getCurrentAuthType() + "的分享接口！");
        // Each share replaces the previously stored listener. It is set before the request goes
        // out so that it is already in place when a result arrives.
        GlobalVarHelper.setShareListener(listener); // 设置分享监听器

        if ("WECHAT".equals("WECHAT")) { // 微信
            WechatHelper.share(paramsData); // 分享
        } else {
            LogHelper.showLog("未知授权方式！");
        }
    }
}
