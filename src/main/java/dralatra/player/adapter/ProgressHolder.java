package dralatra.player.adapter;

import android.view.View;

public final class ProgressHolder extends recycler.ItemHolder {

    /**
     * Holds no views of its own. Used for home sections without a nested list.
     */
    public ProgressHolder(View itemView) {
        super(itemView);
    }
}
