/*
 * Caches the text view and its container for one text-only row, so a list adapter can bind a label
 * and click handler without repeated lookups.
 */
package dralatra.player.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import dralatra.player.R;

public final class TextViewHolder extends RecyclerView.ViewHolder {

    public final RelativeLayout container;
    public final TextView text;

    public TextViewHolder(View view) {
        super(view);
        text = view.findViewById(R.id.tv_text);
        container = view.findViewById(R.id.rl_text);
    }
}
