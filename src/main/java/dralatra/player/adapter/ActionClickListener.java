/*
 * Handles a click on a MediaListAdapter row. It passes the row's position to the adapter's extra
 * object, cast to SettingsResultCallback. The position is read from the holder when the click
 * happens, not when the listener is built.
 */
package dralatra.player.adapter;

import android.view.View;

import app.listeners.SettingsResultCallback;

public final class ActionClickListener implements View.OnClickListener {

    public final MediaListAdapter owner;
    public final DetailViewHolder3 holder;
    public final int mode;

    public ActionClickListener(MediaListAdapter owner, DetailViewHolder3 holder, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // Both branches make the same call, so the mode value does not change the outcome.
        switch (mode) {
            case 0:
                ((SettingsResultCallback) owner.extra).onUserSelected(holder.getPosition());
                break;
            default:
                ((SettingsResultCallback) owner.extra).onUserSelected(holder.getPosition());
                break;
        }
    }
}
