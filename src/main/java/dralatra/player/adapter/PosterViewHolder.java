/*
 * Caches the title, poster and container of a category row. FilterClickListener swaps the poster
 * image between two icons each time the row's selected flag flips.
 */
package dralatra.player.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class PosterViewHolder extends RecyclerView.ViewHolder {
    public final RelativeLayout container;
    public final ImageView poster;
    public final TextView title;

    public PosterViewHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(2131428470);
        poster = itemView.findViewById(2131427831);
        container = itemView.findViewById(2131428238);
    }
}
