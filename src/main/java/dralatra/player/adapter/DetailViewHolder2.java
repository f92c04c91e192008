/*
 * Caches the name, subtitle, poster and container views of one list row, found by numeric resource
 * ids. LongClickListener passes this holder to MediaLongClickListener when a MultiAdapter row is
 * long-pressed.
 */
package dralatra.player.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.nemosofts.material.ImageHelperView;

import androidx.recyclerview.widget.RecyclerView;
import dralatra.player.R;

public final class DetailViewHolder2 extends RecyclerView.ViewHolder {

    public final LinearLayout container;
    public final TextView name;
    public final TextView subtitle;
    public final ImageHelperView poster;

    public DetailViewHolder2(View view) {
        super(view);
        name = view.findViewById(2131428456);
        subtitle = view.findViewById(2131428556);
        poster = view.findViewById(2131427835);
        container = view.findViewById(2131427996);
    }
}
