/*
 * Passes each clicked list position to DetailsSeriesActivity.playEpisode. The class is also typed
 * as an EpgShowCallback but overrides none of its methods.
 */
package app.listeners;

import callbacks.ItemClickListener;
import dralatra.player.activity.DetailsSeriesActivity;

public final class SeriesDetailsCallback implements ItemClickListener, callback.EpgShowCallback {

    public final DetailsSeriesActivity context;

    public SeriesDetailsCallback(DetailsSeriesActivity context) {
        this.context = context;
    }

    @Override
    public void onItemClick(int position) {
        context.playEpisode(position);
    }

}
