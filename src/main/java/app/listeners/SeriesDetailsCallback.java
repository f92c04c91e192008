package app.listeners;

import app.callback.ItemClickListener;
import dralatra.player.activity.DetailsSeriesActivity;

public final class SeriesDetailsCallback implements ItemClickListener {

    public final DetailsSeriesActivity context;

    public SeriesDetailsCallback(DetailsSeriesActivity context) {
        this.context = context;
    }

    /**
     * The adapter position goes to playEpisode unchanged. Nothing here checks its range.
     */
    @Override
    public void onIndexChanged(int position) {
        context.playEpisode(position);
    }

}
