/*
 * Holds the process-wide channel state shared by LaunchActivity, UnityBridge and the channel
 * implementation: the ChannelBase instance, the Unity activity and player, and the receiver names
 * for Unity messages. Calls must run in order: LaunchActivity sets currentChannel via
 * createChannelByName, firstStep then stores the Unity objects and starts the channel's initSDK,
 * and UnityBridge.initSDK must set the receiver names before unity3dSendMessage can deliver
 * anything.
 */
package com.cyravel.kiwi;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.unity3d.player.UnityPlayer;

public class ChannelUtil {

    private static String META_NAME = "ChannelName";
    private static String META_CHANNEL_CLASS = "ChannelClass";
    public static ChannelUtil instance;
    private static Activity unityActivity;
    private static UnityPlayer unityPlayer;
    protected static String U3DClass;
    protected static String U3DMethod;
    public static Context context;

    public static ChannelBase currentChannel;

    private String channel;

    public static ChannelUtil getInstance() {
        if (instance == null) {
            instance = new ChannelUtil();
        }
        return instance;
    }

    /**
     * Instantiates the class named by the ChannelClass meta-data through its no-argument
     * constructor. A missing key or class, or a failing constructor, is caught and yields null;
     * the cast at return sits outside the try, so a class that is not a ChannelBase throws
     * ClassCastException.
     */
    public static ChannelBase createChannelByName(Activity activity) {
        Object channel = null;
        try {
            ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(
                    activity.getPackageName(), PackageManager.GET_META_DATA);
            String channelClass = appInfo.metaData.getString(META_CHANNEL_CLASS);
            channel = Class.forName(channelClass).newInstance();
        } catch (Exception e) {
            System.out.println("@error: Can not find " + META_CHANNEL_CLASS + " in Mainfest.xml");
            e.printStackTrace();
        }
        return (ChannelBase) channel;
    }

    /**
     * Needs firstStep to have stored the activity and player first.
     */
    public void startUnityGame() {
        unityActivity.setContentView(unityPlayer);
        unityPlayer.requestFocus();
    }

    public void unity3dSendMessage(String msg) {
        if ((U3DClass != null) && (U3DMethod != null)) {
            UnityPlayer.UnitySendMessage(U3DClass, U3DMethod, msg);
        } else {
            System.out.println("@error: doesnt init unityMsgClass");
        }
    }

    /**
     * Reads the ChannelName meta-data once and caches it in the instance field; it uses
     * unityActivity, so firstStep must have run before the first call.
     */
    public String getChannelName() {
        if (this.channel != null) {
            return this.channel;
        } else {
            ApplicationInfo appInfo = null;
            try {
                appInfo = unityActivity.getPackageManager().getApplicationInfo(
                        unityActivity.getPackageName(), PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            this.channel = appInfo.metaData.getString(META_NAME);
            return this.channel;
        }
    }

    /**
     * currentChannel must already be set by LaunchActivity; the static fields are assigned before
     * initSDK so the channel, and getChannelName, can use them.
     */
    public void firstStep(Activity unityActivity, UnityPlayer unityPlayer) {
        ChannelUtil.unityActivity = unityActivity;
        ChannelUtil.unityPlayer = unityPlayer;
        currentChannel.initSDK(ChannelUtil.unityActivity, getChannelName());
    }

}
