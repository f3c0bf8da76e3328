/*
 * Hosts the Unity player in a window with no title bar that keeps the screen on. Lifecycle,
 * permission, intent and back-key events go to the matching sdk_ method on
 * ChannelUtil.currentChannel, while input and focus go to mUnityPlayer. onCreate builds the
 * UnityPlayer before passing it and the activity to ChannelUtil.getInstance().firstStep. The
 * forwarding callbacks dereference ChannelUtil.currentChannel directly, so it must be non-null
 * before any of them runs.
 */
package com.cyravel.kiwi;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;

public class UnityPlayerActivity extends Activity {
    /**
     * Created in onCreate; most other callbacks dereference it, so none of them may run before
     * onCreate.
     */
    protected UnityPlayer mUnityPlayer;

    /**
     * Never reassigned in this class, so the back key always reaches the channel's
     * sdk_onBackPressed.
     */
    private boolean isOpenOnKeyDown = true;

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every request code is forwarded unfiltered; the channel decides which results are its
        // own.
        ChannelUtil.currentChannel.sdk_onActivityResult(requestCode, resultCode, data);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
        ChannelUtil.currentChannel.sdk_onConfigurationChanged(newConfig);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("Pegasus", "UnityPlayerActivity onCreate");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFormat(PixelFormat.RGBX_8888);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mUnityPlayer = new UnityPlayer(this);
        // The player must already exist here because it is passed to firstStep.
        ChannelUtil.getInstance().firstStep(this, mUnityPlayer);
    }

    protected void onDestroy() {
        super.onDestroy();
        // The channel is torn down before mUnityPlayer.quit(), so its cleanup runs while the Unity
        // player still exists.
        ChannelUtil.currentChannel.sdk_onDestroy();
        mUnityPlayer.quit();
    }
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ChannelUtil.currentChannel.sdk_onNewIntent(intent);
    }

    // Pause Unity
    protected void onPause() {
        super.onPause();
        // The channel SDK is paused before Unity; onResume reverses this, resuming the channel
        // before Unity.
        ChannelUtil.currentChannel.sdk_onPause();
        mUnityPlayer.pause();
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ChannelUtil.currentChannel.sdk_onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    protected void onRestart() {
        super.onRestart();
        ChannelUtil.currentChannel.sdk_onRestart();
    }

    // Resume Unity
    protected void onResume() {
        super.onResume();
        ChannelUtil.currentChannel.sdk_onResume();
        mUnityPlayer.resume();
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ChannelUtil.currentChannel.sdk_onSaveInstanceState(outState);
    }

    protected void onStart() {
        super.onStart();
        ChannelUtil.currentChannel.sdk_onStart();
    }

    protected void onStop() {
        super.onStop();
        ChannelUtil.currentChannel.sdk_onStop();
    }

    // Notify Unity of the focus change.
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    // Force event injection of multiple key events by overriding dispatchKeyEvent().
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // ACTION_MULTIPLE events go straight to Unity and skip normal view dispatch.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    // Pass any events not handled by (unfocused) views straight to UnityPlayer
    @Override public boolean onKeyDown   (int keyCode, KeyEvent event) {
        // The back key is offered to the channel, but the event is still injected into Unity
        // afterwards, so both receive it.
        if (keyCode == KeyEvent.KEYCODE_BACK && isOpenOnKeyDown) {
            ChannelUtil.currentChannel.sdk_onBackPressed();
        }
        return mUnityPlayer.injectEvent(event);
    }
    @Override public boolean onKeyUp     (int keyCode, KeyEvent event) {return mUnityPlayer.injectEvent(event);}
    @Override public boolean onTouchEvent(MotionEvent event)           {return mUnityPlayer.injectEvent(event);}
    public boolean onGenericMotionEvent(MotionEvent event)   {return mUnityPlayer.injectEvent(event);}

    @Override public void finish() {
        super.finish();
        // sdk_finish runs after super.finish() has already marked the activity as finishing.
        ChannelUtil.currentChannel.sdk_finish();
    }
}
