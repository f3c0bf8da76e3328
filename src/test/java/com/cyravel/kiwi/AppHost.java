/*
 * Test helper: launches the app as Android would (LaunchActivity, then the activity it starts)
 * and reads the messages Unity received from the UnityPlayer stand-in's log.
 */
package com.cyravel.kiwi;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.cyravel.fysdk_api.user.UserHelper;
import com.cyravel.fysdk_api.utils.GlobalVarHelper;
import com.unity3d.player.UnityPlayer;

import gameserver.GameServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

public class AppHost {

    public static ActivityController<UnityPlayerActivity> launch() {
        // As in a new process: nobody signed in and no request running. These statics outlive a
        // test in Robolectric's shared sandbox, and a heartbeat sent at launch would otherwise
        // carry an earlier test's user.
        UserHelper.setIsLogined(false);
        GlobalVarHelper.setRequestLock(false);
        LaunchActivity launcher = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        ActivityController<UnityPlayerActivity> game = Robolectric.buildActivity(UnityPlayerActivity.class, next).setup();
        UnityBridge.initSDK("SDKManager", "OnSdkMessage");
        return game;
    }

    /** Starts the game server stand-in with the app's game key and points the app at it. */
    public static GameServer startServer() throws IOException {
        GameServer server = new GameServer("YOUR_APP_KEY");
        System.setProperty("fysdk.domain", server.url());
        return server;
    }

    /** Lets the app's requests end, then stops the server. */
    public static void stopServer(GameServer server) {
        awaitRequestsDone();
        server.stop();
        System.clearProperty("fysdk.domain");
    }

    /** Unity's login, waited for; gives Unity's login message. */
    public static JSONObject login() throws JSONException {
        int n = unityMessages().size() + 1;
        UnityBridge.login();
        return awaitUnity(n);
    }

    /** What Unity hands to pay. */
    public static HashMap<String, String> payment(String price, String extraData) {
        HashMap<String, String> pay = new HashMap<>();
        pay.put("product_id", "gem60");
        pay.put("product_name", "60 gems");
        pay.put("product_price", price);
        pay.put("role_balance", "120");
        pay.put("server_id", "2");
        pay.put("server_name", "Kiwi 2");
        pay.put("role_id", "r42");
        pay.put("role_name", "Ada");
        pay.put("role_grade", "17");
        pay.put("vip_level", "3");
        pay.put("extra_data", extraData);
        return pay;
    }

    /** What Unity hands to submitLoginGameRole. */
    public static HashMap<String, String> role(String state, String levelChangeTime) {
        HashMap<String, String> role = new HashMap<>();
        role.put("getStateType", state);
        role.put("getZoneName", "Kiwi 2");
        role.put("getZoneId", "2");
        role.put("getRoleId", "r42");
        role.put("getRoleName", "Ada");
        role.put("getRoleLevel", "17");
        role.put("getRoleVIP", "3");
        role.put("getDiamondCount", "88");
        role.put("getRoleCreateTime", "1500");
        role.put("getLevelChangeTime", levelChangeTime);
        return role;
    }

    /** Every message Unity has received so far, parsed. */
    public static List<JSONObject> unityMessages() throws JSONException {
        List<JSONObject> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            messages.add(new JSONObject(item.msg.substring(item.msg.indexOf("<- ") + 3)));
        }
        return messages;
    }

    /** The n-th message Unity receives (counting from 1), once it has arrived. */
    public static JSONObject awaitUnity(int n) throws JSONException {
        await(() -> {
            try {
                return unityMessages().size() >= n;
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        });
        return unityMessages().get(n - 1);
    }

    /** Idles the main looper until the condition holds, as the app's answers arrive on other threads. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Waits until every request the app has sent has finished on its thread (each logs its
     * address before it starts and "关闭连接！" when it ends), so that none ends inside the next
     * test and releases the request lock there.
     */
    public static void awaitRequestsDone() {
        await(() -> count("当前请求的域名为：") == count("关闭连接！"));
    }

    private static long count(String prefix) {
        return log("FySDK").stream().filter(m -> m.startsWith(prefix)).count();
    }

    /** The lines logged under a tag so far (the SDK's own log is "FySDK"; the stand-ins log under their names). */
    public static List<String> log(String tag) {
        List<String> lines = new ArrayList<>();
        ShadowLog.getLogsForTag(tag).forEach(l -> lines.add(l.msg));
        return lines;
    }

    /** Whether a line logged under the tag contains the text. */
    public static boolean logged(String tag, String text) {
        return log(tag).stream().anyMatch(m -> m.contains(text));
    }

    /** Runs what was posted to the main looper, e.g. by runOnUiThread from another thread. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
