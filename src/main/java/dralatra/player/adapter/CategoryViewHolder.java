/*
 * Caches the two text views and two divider views of a category row. CategoryAdapter shows one
 * text view or the other by device type and toggles the dividers to mark the selected row.
 */
package dralatra.player.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class CategoryViewHolder extends RecyclerView.ViewHolder {
    public final View bottomDivider;
    public final View divider;
    public final TextView subtitle;
    public final TextView title;

    public CategoryViewHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(2131428467);
        divider = itemView.findViewById(2131428582);
        subtitle = itemView.findViewById(2131428469);
        bottomDivider = itemView.findViewById(2131428583);
    }
}
