/*
 * Routes clicks on PlaylistActivity's navigation controls, with one listener instance per control
 * and type choosing the target. Most types start another activity from the playlist screen without
 * finishing it. Type 2 instead opens an exit dialog through DialogHelper, using a Callback bound
 * to the activity. Types 5 and above open the live TV or movie screen in playlist mode.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import callback.Callback;
import app.dialog.DialogHelper;

import dralatra.player.activity.DownloadActivity;
import dralatra.player.activity.LiveTvActivity;
import dralatra.player.activity.MovieActivity;
import dralatra.player.activity.MultipleScreenActivity;
import dralatra.player.activity.NotificationsActivity;
import dralatra.player.activity.PlaylistActivity;
import dralatra.player.activity.SettingActivity;

public final class PlaylistNavClickListener implements View.OnClickListener {

    // Selects the navigation target
    public final int type;
    public final PlaylistActivity activity;

    public PlaylistNavClickListener(PlaylistActivity playlistActivity, int i) {
        this.type = i;
        this.activity = playlistActivity;
    }

    @Override
    public final void onClick(View view) {
        PlaylistActivity playlistActivity = this.activity;
        // The type set at construction never changes, so each listener always goes to the same
        // place.
        switch (this.type) {
            case 0: {
                int i = PlaylistActivity.NO_FLAGS;
                playlistActivity.getClass();
                playlistActivity.startActivity(new Intent(playlistActivity, NotificationsActivity.class));
                return;
            }
            case 1: {
                int i = PlaylistActivity.NO_FLAGS;
                playlistActivity.getClass();
                playlistActivity.startActivity(new Intent(playlistActivity, DownloadActivity.class));
                return;
            }
            case 2: {
                int i = PlaylistActivity.NO_FLAGS;
                // What happens after the dialog is answered is left to DialogHelper and the
                // Callback; this branch starts no activity itself.
                DialogHelper.showExitDialog(playlistActivity, new Callback(27, playlistActivity));
                return;
            }
            case 3: {
                int i = PlaylistActivity.NO_FLAGS;
                playlistActivity.getClass();
                playlistActivity.startActivity(new Intent(playlistActivity, SettingActivity.class));
                return;
            }
            case 4: {
                int i = PlaylistActivity.NO_FLAGS;
                playlistActivity.getClass();
                playlistActivity.startActivity(new Intent(playlistActivity, MultipleScreenActivity.class));
                return;
            }
            case 5: {
                int i = PlaylistActivity.NO_FLAGS;
                playlistActivity.getClass();
                Intent intent = new Intent(playlistActivity, LiveTvActivity.class);
                // The pageType extra set to "playlist" is the only data passed to LiveTvActivity.
                intent.putExtra("pageType", "playlist");
                playlistActivity.startActivity(intent);
                return;
            }
            // Type 6 and any other value not matched above open MovieActivity with the same
            // pageType extra as the live TV case.
            default: {
                int i = PlaylistActivity.NO_FLAGS;
                playlistActivity.getClass();
                Intent intent = new Intent(playlistActivity, MovieActivity.class);
                intent.putExtra("pageType", "playlist");
                playlistActivity.startActivity(intent);
                return;
            }
        }
    }
}
