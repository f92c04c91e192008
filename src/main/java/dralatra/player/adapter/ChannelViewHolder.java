/*
 * Live channel row holder whose four view fields start null; MediaListAdapter.onCreateViewHolder
 * fills them by id right after construction, before any bind code reads them.
 */
package dralatra.player.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.nemosofts.material.ImageHelperView;
import androidx.recyclerview.widget.RecyclerView;

public final class ChannelViewHolder extends RecyclerView.ViewHolder {

    public TextView numberText;
    public ImageHelperView logoView;
    public TextView nameText;
    public LinearLayout rootLayout;

    public ChannelViewHolder(View view) {
        super(view);
    }
}
