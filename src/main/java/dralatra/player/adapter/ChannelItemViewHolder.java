/*
 * Caches the views of a channel cell for MultiTypeAdapter mode 0. That mode hides row, sizes image
 * and divider to one square cell and puts the click listener on divider rather than on the whole
 * item.
 */
package dralatra.player.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.nemosofts.material.ImageHelperView;

import androidx.recyclerview.widget.RecyclerView;

public final class ChannelItemViewHolder extends RecyclerView.ViewHolder {
    public final View divider;
    public final ImageHelperView image;
    public final LinearLayout row;
    public final TextView title;

    public ChannelItemViewHolder(View view) {
        super(view);
        this.divider = view.findViewById(2131427708);
        this.image = view.findViewById(2131427866);
        this.title = view.findViewById(2131428507);
        this.row = view.findViewById(2131427969);
    }
}
