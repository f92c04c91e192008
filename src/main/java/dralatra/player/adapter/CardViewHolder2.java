/*
 * Caches the title, image and container views of one channel card. MultiAdapter inflates and binds
 * it for view type 0, and the lookups run once, when the holder is created.
 */
package dralatra.player.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class CardViewHolder2 extends RecyclerView.ViewHolder {
    public final ImageView image;
    public final RelativeLayout container;
    public final TextView title;

    public CardViewHolder2(View view) {
        super(view);
        this.title = view.findViewById(2131428466);
        this.image = view.findViewById(2131427829);
        this.container = view.findViewById(2131428236);
    }
}
