/*
 * Caches the image, title, container and divider of one row. Lookups run once when the holder is
 * created, and an id not present in the inflated layout leaves its field null.
 */
package dralatra.player.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class HeaderViewHolder extends RecyclerView.ViewHolder {
    public final RelativeLayout container;
    public final View divider;
    public final ImageView image;
    public final TextView title;

    public HeaderViewHolder(View itemView) {
        super(itemView);
        image = itemView.findViewById(2131427856);
        title = itemView.findViewById(2131428503);
        container = itemView.findViewById(2131428242);
        divider = itemView.findViewById(2131428589);
    }
}
