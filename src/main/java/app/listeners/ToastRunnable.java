/*
 * Shows one of two Toasty messages on OpenVPNActivity, chosen by type, at whatever moment its
 * caller runs it.
 */
package app.listeners;

import androidx.nemosofts.material.Toasty;

import dralatra.player.activity.OpenVPNActivity;

public final class ToastRunnable implements Runnable {

    // Selects which message is shown
    public final int type;
    public final OpenVPNActivity activity;

    public ToastRunnable(OpenVPNActivity openVPNActivity, int i) {
        this.type = i;
        this.activity = openVPNActivity;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                OpenVPNActivity openVPNActivity = this.activity;
                int i = OpenVPNActivity.NO_FLAGS;
                // Uses the same string resource as the success toast in AddPlaylistCallback; this
                // case passes 1 as the last argument where the default passes 0.
                Toasty.makeText(openVPNActivity, Boolean.TRUE, openVPNActivity.getString(2131951660), 1);
                return;
            }
            default: {
                OpenVPNActivity openVPNActivity = this.activity;
                int i = OpenVPNActivity.NO_FLAGS;
                Toasty.makeText(openVPNActivity, Boolean.TRUE, openVPNActivity.getString(2131951808), 0);
                return;
            }
        }
    }
}
