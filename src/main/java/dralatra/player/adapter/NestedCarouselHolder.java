/*
 * Holds a nested RecyclerView that HomeSectionAdapter assigns, lays out horizontally and fills
 * with a CastAdapter.
 */
package dralatra.player.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class NestedCarouselHolder extends RecyclerView.ViewHolder {
    public RecyclerView recyclerView;

    public NestedCarouselHolder(View itemView) {
        super(itemView);
    }
}
