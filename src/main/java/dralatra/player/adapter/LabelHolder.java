/*
 * Caches one row's label text and its RelativeLayout root, found by id once at construction so a
 * bind can reach them without searching the view tree again.
 */
package dralatra.player.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class LabelHolder extends RecyclerView.ViewHolder {
    public final TextView labelView;
    public final RelativeLayout rootLayout;

    public LabelHolder(View itemView) {
        super(itemView);
        this.labelView = (TextView) itemView.findViewById(2131428526);
        this.rootLayout = (RelativeLayout) itemView.findViewById(2131428262);
    }
}
