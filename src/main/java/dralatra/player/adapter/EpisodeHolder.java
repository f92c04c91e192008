/*
 * Holds the seven views of an episode row, found once by resource id at construction.
 * EpisodeAdapter fills the cover, title, rating, duration, subtitle and progress bar on each bind,
 * and attaches the click listener to clickArea.
 */
package dralatra.player.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

public final class EpisodeHolder extends RecyclerView.ViewHolder {
    public final RatingBar ratingBar;
    public final ImageView cover;
    public final RelativeLayout clickArea;
    public final TextView titleView, durationView, subtitleView;
    public final ProgressBar progressBar;

    public EpisodeHolder(View itemView) {
        super(itemView);
        cover = itemView.findViewById(2131427844);
        titleView = itemView.findViewById(2131428498);
        ratingBar = itemView.findViewById(2131428217);
        durationView = itemView.findViewById(2131428490);
        subtitleView = itemView.findViewById(2131428519);
        clickArea = itemView.findViewById(2131428243);
        // The adapter shows this bar only when a positive saved position exists.
        progressBar = itemView.findViewById(2131428206);
    }
}
