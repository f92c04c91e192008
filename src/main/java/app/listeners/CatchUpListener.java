/*
 * Bridges the catch-up category list to its activity. Selecting a row asks the activity's adapter
 * to show an ad for that position. Clicking a row opens CatchUpLiveActivity for the category at
 * the same position in the activity's items list.
 */
package app.listeners;

import android.content.Intent;

import callbacks.ItemClickListener;
import model.Category;

import dralatra.player.activity.CatchUpActivity;
import dralatra.player.activity.CatchUpLiveActivity;
import dralatra.player.adapter.OnItemSelectedListener;

public final class CatchUpListener implements ItemClickListener, OnItemSelectedListener {

    public final CatchUpActivity activity;

    public CatchUpListener(CatchUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int position) {
        CatchUpActivity catchUpActivity = this.activity;
        catchUpActivity.adapter.showAd(position);
    }

    @Override
    public void onItemClick(int position) {
        int i = CatchUpActivity.DEFAULT_FLAGS;
        CatchUpActivity catchUpActivity = this.activity;
        Intent intent = new Intent(catchUpActivity, CatchUpLiveActivity.class);
        // items must hold Category objects at the list's positions; both extras come from the same
        // entry.
        intent.putExtra("cat_id", ((Category) catchUpActivity.items.get(position)).id);
        intent.putExtra("cat_name", ((Category) catchUpActivity.items.get(position)).name);
        catchUpActivity.startActivity(intent);
    }
}
