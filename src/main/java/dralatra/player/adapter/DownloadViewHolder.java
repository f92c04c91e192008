/*
 * Looks up a download tile's container, poster, badge and title views once, at construction.
 * DownloadAdapter then fills them on each bind without repeated findViewById calls: it hides the
 * badge and attaches both listeners to the container.
 */
package dralatra.player.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.nemosofts.material.ImageHelperView;
import androidx.recyclerview.widget.RecyclerView;

public final class DownloadViewHolder extends RecyclerView.ViewHolder {
    public final View container;
    public final ImageHelperView poster;
    public final TextView badge;
    public final TextView title;

    public DownloadViewHolder(View itemView) {
        super(itemView);
        container = itemView.findViewById(2131427708);
        poster = itemView.findViewById(2131427866);
        badge = itemView.findViewById(2131428506);
        title = itemView.findViewById(2131428507);
    }
}
