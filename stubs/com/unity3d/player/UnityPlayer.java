/*
 * Stand-in for the Unity engine's player view (the engine itself can't be had here). It is a
 * plain FrameLayout; UnitySendMessage logs every message under the tag "Unity" so a run or a test
 * can read what the game's scripts would have received. The other calls do nothing.
 */
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public static final String TAG = "Unity";

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, gameObject + "." + method + " <- " + message);
    }

    public void configurationChanged(Configuration newConfig) {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    public boolean injectEvent(InputEvent event) {
        return false;
    }

    public void pause() {
    }

    public void resume() {
    }

    public void quit() {
    }
}
