/*
 * Row holder with no fields. HomeSectionAdapter uses it for sections that are neither "listings"
 * nor "logo" and binds nothing to it.
 */
package dralatra.player.adapter;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

public final class ProgressHolder extends RecyclerView.ViewHolder {

    public ProgressHolder(View itemView) {
        super(itemView);
    }
}
