/*
 * Caches the views of a local video row for MultiAdapter view type 2. That type writes the title
 * and shortened path into title and subtitle, fills thumbnail from a seven-entry resource list and
 * attaches the click listener to row.
 */
package dralatra.player.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.nemosofts.material.ImageHelperView;

import androidx.recyclerview.widget.RecyclerView;

public final class FileViewHolder extends RecyclerView.ViewHolder {
    public final LinearLayout row;
    public final TextView subtitle;
    public final ImageHelperView thumbnail;
    public final TextView title;

    public FileViewHolder(View itemView) {
        super(itemView);
        this.title = itemView.findViewById(2131428456);
        this.subtitle = itemView.findViewById(2131428556);
        this.thumbnail = itemView.findViewById(2131427835);
        this.row = itemView.findViewById(2131427996);
    }
}
