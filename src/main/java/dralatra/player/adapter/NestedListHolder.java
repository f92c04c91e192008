/*
 * Holds a nested RecyclerView that HomeSectionAdapter assigns, lays out horizontally and fills
 * with a mode-1 adapter of EPG entries.
 */
package dralatra.player.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class NestedListHolder extends RecyclerView.ViewHolder {
    public RecyclerView recyclerView;

    public NestedListHolder(View itemView) {
        super(itemView);
    }
}
