package playerui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.media3.ui.PlayerControlView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Row of the player settings list (MultiAdapter view type 3): a title, a value under it and an
 * icon, from the media3 settings row layout.
 */
public final class SettingViewHolder extends RecyclerView.ViewHolder {

    public final TextView mainText;
    public final TextView subText;
    public final ImageView icon;

    public SettingViewHolder(PlayerControlView controlView, View itemView) {
        super(itemView);
        mainText = itemView.findViewById(androidx.media3.ui.R.id.exo_main_text);
        subText = itemView.findViewById(androidx.media3.ui.R.id.exo_sub_text);
        icon = itemView.findViewById(androidx.media3.ui.R.id.exo_icon);
    }
}
