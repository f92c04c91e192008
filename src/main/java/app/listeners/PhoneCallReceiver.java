/*
 * Reacts to a broadcast by pausing or toggling the player of a RadioActivity; mode, fixed at
 * construction, picks the behaviour. Mode 0 reads the telephony state extra, while the other mode
 * ignores what the intent carries. Both branches act only while the player is playing, and they
 * swallow any exception.
 */
package app.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import dralatra.player.activity.RadioActivity;

import util.AppUtils;

import java.util.Random;

// mode 0 stops playback on a ringing or active call; any other mode toggles playback while playing
public final class PhoneCallReceiver extends BroadcastReceiver {

    public final int mode;
    public final RadioActivity activity;

    public PhoneCallReceiver(RadioActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (mode) {
            case 0:
                callback0(context, intent);
                return;
            default:
                callback1(context, intent);
        }
    }

    private void callback0(Context context, Intent intent) {
        RadioActivity activity = this.activity;
        // If the extra is missing, state is null and state.equals throws; the catch absorbs it and
        // playback goes on unchanged.
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        try {
            if (activity.player.isPlaying()) {
                if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK) || state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                    // setPlayWhenReady(false) pauses without releasing the player, so playback can
                    // resume from the same point.
                    activity.player.setPlayWhenReady(false);
                }
            }
        } catch (Exception e) {
            Random random = AppUtils.random;
        }
    }

    private void callback1(Context context, Intent intent) {
        RadioActivity activity = this.activity;
        try {
            // togglePlayback is reached only while playing, so a broadcast received while paused
            // changes nothing.
            if (activity.player.isPlaying()) {
                activity.togglePlayback();
            }
        } catch (Exception e) {
            Random random = AppUtils.random;
        }
    }
}
