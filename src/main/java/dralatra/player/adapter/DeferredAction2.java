/*
 * Runs when a delete is confirmed. It removes the entry from the database by its id, then removes
 * it from the adapter's list, tells the RecyclerView that row is gone and shows a short toast. The
 * database delete runs first, so if it throws, the list and screen stay unchanged.
 */
package dralatra.player.adapter;

import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Random;

import app.dialog.ConfirmAction;
import database.DatabaseHelper;
import model.ChannelItem3;
import util.AppUtils;

/**
 * Confirmed delete of a saved profile: owner is the MediaListAdapter and value the row position.
 */
public final class DeferredAction2 implements ConfirmAction {

    public final int mode;
    public final int value;
    public final Object owner;

    public DeferredAction2(Object owner, int value, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.value = value;
    }

    @Override
    public void onConfirm() {
        int position = value;
        MediaListAdapter listAdapter = (MediaListAdapter) owner;
        ArrayList list = listAdapter.items;
        try {
            // The adapter's tvMode field holds the database helper, per this cast.
            DatabaseHelper database = (DatabaseHelper) listAdapter.tvMode;
            String key = ((ChannelItem3) list.get(position)).id;
            database.deleteItem(key);

            // The id is read before this removal, because remove shifts every later entry down one
            // place.
            list.remove(position);
            listAdapter.notifyItemRemoved(position);

            Context context = (Context) listAdapter.context;
            String message = context.getString(2131951778);
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Random random = AppUtils.random;
        }
    }
}
