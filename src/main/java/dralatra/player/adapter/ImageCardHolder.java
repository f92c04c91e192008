/*
 * Caches a card's container, poster, layout, title and subtitle views by resource id at
 * construction. It shares ids with DownloadViewHolder: titleView uses the id DownloadViewHolder
 * binds as badge, and subtitleView the id it binds as title.
 */
package dralatra.player.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.nemosofts.material.ImageHelperView;
import androidx.recyclerview.widget.RecyclerView;

public final class ImageCardHolder extends RecyclerView.ViewHolder {
    public final View container;
    public final ImageHelperView poster;
    public final LinearLayout layout;
    public final TextView titleView, subtitleView;

    public ImageCardHolder(View itemView) {
        super(itemView);
        container = itemView.findViewById(2131427708);
        poster = itemView.findViewById(2131427866);
        layout = itemView.findViewById(2131427969);
        titleView = itemView.findViewById(2131428506);
        subtitleView = itemView.findViewById(2131428507);
    }
}
