package dralatra.player.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.recycler.ItemViewHolder;
import dralatra.player.R;

/**
 * Single-text row holder that caches the TextView and its RelativeLayout container.
 */
public final class TextViewHolder extends ItemViewHolder {

    public final RelativeLayout container;
    public final TextView text;

    public TextViewHolder(View view) {
        super(view);
        text = view.findViewById(R.id.tv_text);
        container = view.findViewById(R.id.rl_text);
    }
}
