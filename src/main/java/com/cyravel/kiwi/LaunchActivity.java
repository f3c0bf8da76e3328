/*
 * Entry activity that builds the configured channel, points both its activity classes at
 * UnityPlayerActivity, applies the channel's orientation, then opens that activity and closes
 * itself without a transition animation.
 */
package com.cyravel.kiwi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

public class LaunchActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires valid ChannelClass meta-data, or createChannelByName returns null.
        ChannelUtil.currentChannel = ChannelUtil.createChannelByName(this);
        ChannelUtil.currentChannel.setDefaultActivityClass(UnityPlayerActivity.class);
        ChannelUtil.currentChannel.setDefaultJumpActivitiyClass(UnityPlayerActivity.class);
        setRequestedOrientation(ChannelUtil.currentChannel.getOrientation());
        Intent intent = new Intent(LaunchActivity.this, ChannelUtil.currentChannel.getFirstActivityClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        overridePendingTransition(0, 0);
    }

}
