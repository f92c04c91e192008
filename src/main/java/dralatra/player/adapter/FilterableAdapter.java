/*
 * Shows a list of Category names that ListFilter in mode 0 can narrow. A click goes through
 * ItemClickListener2 in mode 0, which reports the row's index in the unfiltered list to
 * OnItemSelectedListener.
 */
package dralatra.player.adapter;

import android.view.View;
import android.view.ViewGroup;

import model.Category;
import android.view.LayoutInflater;
import androidx.recyclerview.widget.RecyclerView;
import dralatra.player.R;

import java.util.ArrayList;

public final class FilterableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ArrayList displayedItems;
    public final boolean showIcon;
    /**
     * Starts as the same list object as displayedItems. Filtering only replaces displayedItems, so
     * this keeps the full set used for matching and for index lookups.
     */
    public final ArrayList allItems;
    public final OnItemSelectedListener listener;
    public ListFilter filter;

    public FilterableAdapter(boolean showIcon, ArrayList displayedItems, OnItemSelectedListener listener) {
        this.showIcon = showIcon;
        this.displayedItems = displayedItems;
        this.allItems = displayedItems;
        this.listener = listener;
    }

    @Override
    public final int getItemCount() {
        return ((ArrayList<Category>) displayedItems).size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        CardViewHolder holder = (CardViewHolder) viewHolder;

        Category model = ((ArrayList<Category>) displayedItems).get(i);
        holder.title.setText(model.name);

        // When showIcon is false, the icon is left as the layout or a recycled view set it.
        if (showIcon)
            holder.icon.setImageResource(R.drawable.ic_icon);

        // The bound index points into the filtered list. ItemClickListener2 maps it back to
        // allItems by Category id before calling the listener.
        holder.container.setOnClickListener(new ItemClickListener2(this, i, 0));

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_dialogue_multi_list, parent, false);
        return new CardViewHolder(view);
    }
}
