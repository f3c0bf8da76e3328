/*
 * Adapts the SuperSYSDK channel to ChannelFySDkAPI. initSDK starts Unity and registers one
 * listener for init, pay, login, logout and account-switch results, while the overridden login,
 * logout, pay and role-report methods drive the SDK. A channel login is checked through
 * FySDK.channelLogin on the main thread, and the outcome goes to Unity through
 * UnityCallbackMessage. A payment first creates an order through FySDK and then opens the SDK pay
 * screen. The isSdkLogout and isSwitchAccount flags carry state from listener callbacks to later
 * login and logout calls, and lifecycle hooks are passed to SuperSYSDK after the base class.
 */
package com.cyravel.kiwi.a185sy;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.cyravel.fysdk_api.FySDK;
import com.cyravel.fysdk_api.listener.OnCreateChannelOrderListener;
import com.cyravel.fysdk_api.listener.OnLoginListener;
import com.cyravel.kiwi.ChannelUtil;
import com.cyravel.kiwi.UnityCallbackMessage;
import com.cyravel.kiwi.fysdkapiChannelBase.ChannelFySDkAPI;
import com.ssy185.sdk.PayParams;
import com.ssy185.sdk.SuperSYExitListener;
import com.ssy185.sdk.SuperSYInitListener;
import com.ssy185.sdk.SuperSYSDK;
import com.ssy185.sdk.UserExtraData;

import java.util.HashMap;

public class A185sySDK extends ChannelFySDkAPI {

    /**
     * Bound to the main looper in initSDK; gamelogin posts through it, so initSDK must run before
     * any login result arrives.
     */
    private Handler handler = null;
    /**
     * Set when the SDK itself logged out, so the game's next logout() does not ask the SDK to log
     * out again; every logout() clears it.
     */
    private boolean isSdkLogout = false;		//是否通过SDK登出游戏
    /**
     * Set by onSwitchAccount and cleared by the next login(), which then uses switchAccountInfo
     * instead of opening the SDK login.
     */
    private boolean isSwitchAccount = false;	//是否切换帐号

    /**
     * Holds userID and token from the latest onSwitchAccount; replaced on each switch and read
     * only by login().
     */
    private HashMap<String, String> switchAccountInfo;


    @Override
    public void initSDK(Activity activity, String channelName) {
        super.initSDK(activity, channelName);
        handler = new Handler(Looper.getMainLooper());
        // Unity is started before SuperSYSDK.init is called, so the game starts whatever the init
        // result.
        ChannelUtil.getInstance().startUnityGame();
        SuperSYSDK.getInstance().init(activity, new SuperSYInitListener() {
            @Override
            public void onInitResult(int status, String msg) {
                //初始化返回值
                Log.d("SuperSYSDK", "init result.code:" + status + ";msg:" + msg);
                // Status 1 only logs, status 2 closes the activity, and any other code is ignored.
                switch (status) {
                    case 1:
                        Log.d("SuperSYSDK", "初始化成功");
                        break;
                    case 2:
                        Log.d("SuperSYSDK", "初始化失败");
                        mainActivity.finish();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPayResult(int status, String msg) {
                //支付结果返回值
                Log.d("SuperSYSDK", "pay result. code:"+status+";msg:"+msg);
                // Code 33 (cancel) only logs, so Unity gets no pay message for a cancel; 34 is
                // reported as fail, the same as 11.
                switch (status) {
                    case 10:
                        Log.d("SuperSYSDK", "支付成功");
                        UnityCallbackMessage.pay_CallbackMsg(UnityCallbackMessage.EVENT_STATUS.success);
                        break;
                    case 11:
                        Log.d("SuperSYSDK", "支付失败");
                        UnityCallbackMessage.pay_CallbackMsg(UnityCallbackMessage.EVENT_STATUS.fail);
                        break;
                    case 33:
                        Log.d("SuperSYSDK", "支付取消");
                        break;
                    case 34:
                        Log.d("SuperSYSDK", "未知错误");
                        UnityCallbackMessage.pay_CallbackMsg(UnityCallbackMessage.EVENT_STATUS.fail);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onLoginResult(int status, String userID, String token) {
                //登陆结果返回值
                //判断登录返回的结果
                switch (status) {
                    case 4:
                        //sdk登录成功
                        gamelogin(userID, token);
                        break;
                    default:
                        //其他结果重新调用SDK登录
                        SuperSYSDK.getInstance().login(mainActivity);
                        break;
                }
            }

            @Override
            public void onLogout() {
                // Marks the logout as started by the SDK before Unity is told, so a following
                // logout() skips SuperSYSDK.logout().
                isSdkLogout = true;
                //注销成功，界面回到登陆界面
                UnityCallbackMessage.logout_CallbackMsg(UnityCallbackMessage.EVENT_STATUS.success);
            }

            @Override
            public void onSwitchAccount(String userID, String token) {
                // 切换账号
                isSwitchAccount = true;
                switchAccountInfo  = new HashMap<String, String>();
                switchAccountInfo.put("userID", userID);
                switchAccountInfo.put("token", token);

                //注销户成功
                UnityCallbackMessage.logout_CallbackMsg(UnityCallbackMessage.EVENT_STATUS.success);
            }

        });

    }

    @Override
    public void login(){
        super.login();
        // After a switch, the stored credentials go straight to server verification, and clearing
        // the flag makes later logins use the SDK screen again.
        if(isSwitchAccount){
            isSwitchAccount = false;
            gamelogin(switchAccountInfo.get("userID"), switchAccountInfo.get("token"));
        }else {
            SuperSYSDK.getInstance().login(mainActivity);
        }

    }

    @Override
    public void logout(){
        super.logout();
        // The SDK is asked to log out only for a logout the game started; after onLogout or
        // onSwitchAccount this is skipped. isSdkLogout is then cleared, but isSwitchAccount stays
        // set until login() clears it.
        if(!isSdkLogout && !isSwitchAccount){
            SuperSYSDK.getInstance().logout();
        }
        isSdkLogout = false;
    }

    @Override
    public void pay(final HashMap<String, String> payInfo){
        super.pay(payInfo);
        //创建渠道订单
        FySDK.createChannelOrder(payInfo, new OnCreateChannelOrderListener() {

            @Override
            public void fySdkCreateChannelOrderSuccess(HashMap<String, Object> serverInfo) {
                // The server order id is written back into the caller's payInfo map and is
                // appended to the extension data below.
                payInfo.put("order_id", serverInfo.get("orderId").toString());

                String orderId = payInfo.get("order_id");
                String productId = payInfo.get("product_id");
                String productName = payInfo.get("product_name");
                String productDesc = payInfo.get("product_name");
                // Rounds the price to two decimals: "6.499" gives 649.9, rounded to 650, then 6.5.
                // A missing or non-numeric product_price, role_balance or role_grade throws
                // NumberFormatException inside this callback, and the pay screen does not open.
                float price = Math.round(Float.parseFloat(payInfo.get("product_price")) * 100) / 100f;
                int coinNum = Integer.parseInt(payInfo.get("role_balance"));
                String serverId = payInfo.get("server_id");
                String serverName = payInfo.get("server_name");
                String roleId = payInfo.get("role_id");
                String roleName = payInfo.get("role_name");
                int roleLevel = Integer.parseInt(payInfo.get("role_grade"));
                String vip = payInfo.get("vip_level");
                // extra_data falls back to "1" when it is null or empty, then gets ",orderId"
                // appended. With order A9, "abc" becomes "abc,A9" and an empty value becomes
                // "1,A9".
                String extra_data = payInfo.get("extra_data") == null ? "1" : payInfo.get("extra_data");
                extra_data = extra_data == null || extra_data.length() == 0 ? "1" : extra_data;
                extra_data = extra_data + "," + orderId;

                PayParams params = new PayParams();
                params.setBuyNum(1);//设置购买道具的个数
                params.setCoinNum(coinNum);//设置游戏内货币个数
                params.setPrice(price);//设置商品价格
                params.setProductId(productId);//设置游戏的道具ID
                params.setProductName(productName);//设置商品的名称
                params.setProductDesc(productDesc);//设置商品的描述
                params.setRoleId(roleId);//设置角色ID
                params.setRoleLevel(roleLevel);//设置角色等级
                params.setRoleName(roleName);//设置角色名称
                params.setServerId(serverId);//设置服务器ID
                params.setServerName(serverName);//设置服务器名称
                params.setVip(vip);//设置VIP等级
                params.setExtension(extra_data);//设置扩展数据，附带订单号
                SuperSYSDK.getInstance().pay(mainActivity, params);
            }

            @Override
            public void fySdkCreateChannelOrderFail(HashMap<String, Object> serverInfo) {
                UnityCallbackMessage.pay_CallbackMsg(UnityCallbackMessage.EVENT_STATUS.fail);
            }
        });
    }

    @Override
    public void submitLoginGameRole(HashMap<String, String> data){
        super.submitLoginGameRole(data);

        String roleStatus = data.get("getStateType");
        // getStateType selects the SDK data type: enterServer 3, createRole 2, levelUp 4,
        // exitServer 5. Other values submit nothing, and a null value throws NullPointerException
        // from the string switch.
        switch (roleStatus) {
            case "enterServer":
                submitData(3, data);
                break;
            case "createRole":
                submitData(2, data);
                break;
            case "levelUp":
                submitData(4, data);
                break;
            case "exitServer":
                submitData(5, data);
                break;

            default:
                break;
        }
    }

    //提交角色信息和登录信息
    private void submitData(int dataType, HashMap<String, String> data){
        String serverName = data.get("getZoneName");
        String roleId = data.get("getRoleId");
        String roleName = data.get("getRoleName");
        String roleLevel = data.get("getRoleLevel");
        String vip = data.get("getRoleVIP");
        String strZoneId = data.get("getZoneId");
        // Zone id, diamond count and both times are parsed from strings; a null or non-numeric
        // value throws NumberFormatException, and nothing is submitted.
        int zoneId = Integer.parseInt(strZoneId);
        String strDiamondCount = data.get("getDiamondCount");
        int diamondCount = Integer.parseInt(strDiamondCount);
        String strRoleCreateTime = data.get("getRoleCreateTime");
        long roleCreateTime = Long.parseLong(strRoleCreateTime);
        String strLevelChangeTime = data.get("getLevelChangeTime");
        long levelChangeTime = Long.parseLong(strLevelChangeTime);
        // A negative level-change time is replaced by the creation time, so -1 with creation time
        // 1500 submits 1500 as the level-up time.
        if (levelChangeTime < 0) {
            levelChangeTime = roleCreateTime;
        }

        UserExtraData extraData = new UserExtraData();
        extraData.setDataType(dataType);
        extraData.setMoneyNum(diamondCount);
        extraData.setRoleCreateTime(roleCreateTime);
        extraData.setRoleID(roleId);
        extraData.setRoleName(roleName);
        extraData.setRoleLevel(roleLevel);
        extraData.setRoleLevelUpTime(levelChangeTime);
        extraData.setServerName(serverName);
        extraData.setVip(vip);
        extraData.setServerID(zoneId);
        SuperSYSDK.getInstance().submitExtraData(extraData);
    }

    private void gamelogin(final String userID, final String token) {
        //登录渠道成功后调用，可以得到token和pid(渠道的唯一标识ID)
        //将用户ID和token发送服务器进行验证
        handler.post(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> loginInfo = new HashMap<String, String>();
                loginInfo.put("game_uin", userID);
                loginInfo.put("token", token);
                // The channel userID is sent as game_uin. Both outcomes go to login_CallbackMsg,
                // which reads pid and token from the returned map, so each map must carry both
                // keys for Unity to get a message.
                FySDK.channelLogin(loginInfo, new OnLoginListener() {
                    @Override
                    public void fySdkLoginSuccess(HashMap<String, Object> fySdkLoginSuccessInfo) {
                        UnityCallbackMessage.login_CallbackMsg(UnityCallbackMessage.EVENT_STATUS.success, fySdkLoginSuccessInfo);
                    }

                    @Override
                    public void fySdkLoginFail(HashMap<String, Object> fySdkLoginFailInfo) {
                        UnityCallbackMessage.login_CallbackMsg(UnityCallbackMessage.EVENT_STATUS.fail, fySdkLoginFailInfo);
                    }
                });

            }
        });

    }


    @Override
    public void sdk_onActivityResult(int requestCode, int resultCode, Intent data) {
        super.sdk_onActivityResult(requestCode, resultCode, data);
        SuperSYSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void sdk_onBackPressed() {
        super.sdk_onBackPressed();
        // Back press hands the exit to the SDK; the activity finishes only when the SDK calls
        // onGameExit.
        SuperSYExitListener exitListener = new SuperSYExitListener() {
            @Override
            public void onGameExit() {
                mainActivity.finish();
            }
        };
        SuperSYSDK.getInstance().exitSDK(exitListener);
    }

    @Override
    public void sdk_onConfigurationChanged(Configuration newConfig) {
        super.sdk_onConfigurationChanged(newConfig);
        SuperSYSDK.getInstance().onConfigurationChanged(newConfig);
    }

    /**
     * Like every hook below, it calls the base class first and then the SuperSYSDK counterpart.
     */
    public void sdk_onDestroy() {
        super.sdk_onDestroy();
        SuperSYSDK.getInstance().onDestroy();
    }

    @Override
    public void sdk_onNewIntent(Intent intent) {
        super.sdk_onNewIntent(intent);
        SuperSYSDK.getInstance().onNewIntent(intent);

    }

    @Override
    public void sdk_onPause() {
        super.sdk_onPause();
        SuperSYSDK.getInstance().onPause();
    }

    @Override
    public void sdk_onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.sdk_onRequestPermissionsResult(requestCode, permissions, grantResults);
        SuperSYSDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public void sdk_onRestart() {
        super.sdk_onRestart();
        SuperSYSDK.getInstance().onRestart();
    }

    @Override
    public void sdk_onResume() {
        super.sdk_onResume();
        SuperSYSDK.getInstance().onResume();
    }

    public void sdk_onStart() {
        super.sdk_onStart();
        SuperSYSDK.getInstance().onStart();
    }

    @Override
    public void sdk_onStop() {
        super.sdk_onStop();
        SuperSYSDK.getInstance().onStop();

    }

}
