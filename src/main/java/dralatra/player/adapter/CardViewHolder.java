/*
 * Holds the title, icon and container views of one dialog list row. FilterableAdapter binds a
 * Category name and a click handler to them without looking the views up again on each bind.
 */
package dralatra.player.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import dralatra.player.R;

public final class CardViewHolder extends RecyclerView.ViewHolder {

    public final RelativeLayout container;
    public final TextView title;
    public final ImageView icon;

    public CardViewHolder(View view) {
        super(view);
        title = view.findViewById(R.id.tv_list_title);
        icon = view.findViewById(R.id.iv_icon);
        container = view.findViewById(R.id.rl_list);
    }
}
