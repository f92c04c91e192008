/*
 * Looks up the five child views of one RecyclerView row by id once, in the constructor, and keeps
 * them in final public fields so binding need not search the view tree again; a lookup returns
 * null if the layout lacks that id.
 */
package dralatra.player.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dralatra.player.R;
import androidx.recyclerview.widget.RecyclerView;

public final class DetailViewHolder extends RecyclerView.ViewHolder {

    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView durationText;
    public final TextView infoText;
    public final RelativeLayout rootLayout;

    public DetailViewHolder(View itemView) {
        super(itemView);
        titleText = itemView.findViewById(R.id.tv_live_title);
        subtitleText = itemView.findViewById(R.id.tv_live_description);
        durationText = itemView.findViewById(R.id.tv_live_time);
        infoText = itemView.findViewById(R.id.tv_show_time);
        rootLayout = itemView.findViewById(R.id.root_view);
    }
}
