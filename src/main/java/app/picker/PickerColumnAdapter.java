/*
 * Supplies the rows of one picker column from a value range read once from the host. The range
 * sets how many rows there are, and each row shows either a label chosen by its value or the value
 * passed through a format string. At bind time the host is told whether the row is at the column
 * grid's selected position, and a row's focusability follows whether the host is activated.
 */
package app.picker;

import U1.D_2;
import U1.c0_2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.VerticalGridView;

/**
 * Adapter listing the values of one picker column.
 */
public final class PickerColumnAdapter extends D_2 {

    /**
     * Captured once in the constructor, so later changes to the host's column entry do not reach
     * this adapter.
     */
    public final PickerColumn range;
    public final PickerHost host;
    public final int layoutRes;
    public final int columnIndex;
    public final int labelId;

    /**
     * A null entry at columnIndex is tolerated: a() then returns 0 and f() leaves the text unset.
     */
    public PickerColumnAdapter(PickerHost host, int item_pick, int id_text, int columnIndex) {
        this.host = host;
        layoutRes = item_pick;
        this.columnIndex = columnIndex;
        labelId = id_text;
        range = (PickerColumn) host.columns.get(columnIndex);
    }

    @Override
    public final int a() {
        PickerColumn c = range;
        // The range is inclusive at both ends, so min 1 and max 12 gives 12 rows.
        return c == null ? 0 : c.max - c.min + 1;
    }

    @Override
    public final void f(c0_2 viewHolder, int position) {
        boolean selected = true;
        PickerItemHolder holder = (PickerItemHolder) viewHolder;
        if (holder.textView != null && range != null) {
            // Rows start at min, so with min 1 position 0 shows value 1; labels is indexed by this
            // value, not by position, so it must reach index max.
            int value = position + range.min;
            CharSequence[] labels = range.labels;
            CharSequence label = labels == null
                    ? String.format(range.format, value)
                    : labels[value];
            holder.textView.setText(label);
        }

        PickerHost picker = host;
        VerticalGridView grid = (VerticalGridView) picker.columnViews.get(columnIndex);
        // Only the row at the grid's current selected position is reported as selected.
        selected = grid.getSelectedPosition() == position;
        picker.updateItemState(holder.a, selected, columnIndex, false);
    }

    @Override
    public final c0_2 g(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        // With labelId 0 the inflated root itself must be the TextView, or the cast fails.
        TextView textView = labelId != 0 ? (TextView) inflate.findViewById(labelId)
                : (TextView) inflate;
        c0_2 holder = new PickerItemHolder(inflate, textView);
        return holder;
    }

    @Override
    public final void h(c0_2 viewHolder) {
        View itemView = ((PickerItemHolder) viewHolder).a;
        PickerHost picker = host;
        // Rows can take focus only while the host is activated.
        boolean activated = picker.isActivated();
        itemView.setFocusable(activated);
    }
}
