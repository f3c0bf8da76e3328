/*
 * Test helper: launches the app as Android would (LaunchActivity, then the activity it starts)
 * and reads the messages Unity received from the UnityPlayer stand-in's log.
 */
package com.cyravel.kiwi;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class AppHost {

    public static UnityPlayerActivity launch() {
        LaunchActivity launcher = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        UnityPlayerActivity game = Robolectric.buildActivity(UnityPlayerActivity.class, next).setup().get();
        UnityBridge.initSDK("SDKManager", "OnSdkMessage");
        return game;
    }

    /** Every message Unity has received so far, parsed. */
    public static List<JSONObject> unityMessages() throws JSONException {
        List<JSONObject> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            messages.add(new JSONObject(item.msg.substring(item.msg.indexOf("<- ") + 3)));
        }
        return messages;
    }

    /** Runs what was posted to the main looper, e.g. by runOnUiThread from another thread. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
