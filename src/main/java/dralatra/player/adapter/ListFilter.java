/*
 * Filters the rows of three adapter types with a case-insensitive substring search, chosen by a
 * mode. Mode 0 filters FilterableAdapter categories, mode 1 CategoryAdapter categories, mode 2
 * MultiAdapter channels by name, and any other mode MultiAdapter local videos by title. Under
 * Android's Filter, performFiltering builds a new list from the adapter's full list off the UI
 * thread. publishResults then installs it as the visible list and refreshes the adapter.
 */
package dralatra.player.adapter;

import android.text.TextUtils;
import android.widget.Filter;

import model.Category;
import model.ChannelItem;
import model.LocalVideo;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public final class ListFilter extends Filter {

    public final RecyclerView.Adapter adapter;
    public final int mode;

    public ListFilter(RecyclerView.Adapter adapter, int mode) {
        this.mode = mode;
        this.adapter = adapter;
    }

    /**
     * Mode 0 filters FilterableAdapter.allItems. For example, the query "SPO" becomes "spo" and
     * matches "Sports" and "Esportes", because both names are lowercased before the contains
     * check.
     */
    private Filter.FilterResults filterFirst(CharSequence str) {

        final String filterString = str.toString().toLowerCase();

        final FilterResults results = new FilterResults();

        ArrayList<Category> filteredItems = new ArrayList<>();

        // An empty query returns the full list object itself, not a copy, so the adapter shows
        // every item again.
        if (!filterString.toString().isEmpty()) {

            int count = ((ArrayList<Category>) ((FilterableAdapter) adapter).allItems).size();
            // The size is read once before the loop, so the full list must not change while
            // filtering runs.
            for (int i = 0; i < count; i++) {
                if (((ArrayList<Category>) ((FilterableAdapter) adapter).allItems).get(i).name.toLowerCase().contains(filterString)) {
                    filteredItems.add(((ArrayList<Category>) ((FilterableAdapter) adapter).allItems).get(i));
                }
            }

            results.count = filteredItems.size();
            results.values = filteredItems;
        } else {
            synchronized (this) {
                results.values = ((ArrayList<Category>) ((FilterableAdapter) adapter).allItems);
                results.count = ((ArrayList<Category>) ((FilterableAdapter) adapter).allItems).size();
            }
        }
        return results;
    }

    /**
     * Mode 1 filters CategoryAdapter.allItems with the same rules as mode 0.
     */
    private Filter.FilterResults filterSecond(CharSequence str) {

        final String filterString = str.toString().toLowerCase();

        final FilterResults results = new FilterResults();

        ArrayList<Category> filteredItems = new ArrayList<>();

        if (!filterString.toString().isEmpty()) {

            int count = ((ArrayList<Category>) ((CategoryAdapter) adapter).allItems).size();
            for (int i = 0; i < count; i++) {
                if (((ArrayList<Category>) ((CategoryAdapter) adapter).allItems).get(i).name.toLowerCase().contains(filterString)) {
                    filteredItems.add(((ArrayList<Category>) ((CategoryAdapter) adapter).allItems).get(i));
                }
            }

            // isSelectedTrue is false while a query is active and true again once the query is
            // empty. It is written when the results are published, not during filtering.
            results.count = filteredItems.size();
            results.values = filteredItems;
        } else {
            synchronized (this) {
                results.values = ((ArrayList<Category>) ((CategoryAdapter) adapter).allItems);
                results.count = ((ArrayList<Category>) ((CategoryAdapter) adapter).allItems).size();
            }
        }
        return results;
    }

    /**
     * Mode 2 searches the MultiAdapter's extras, the full channel list, by channel name. Its items
     * field is left as the visible list.
     */
    private Filter.FilterResults filterThird(CharSequence str) {

        final String filterString = str.toString().toLowerCase();

        final FilterResults results = new FilterResults();

        ArrayList<ChannelItem> filteredItems = new ArrayList<>();

        if (!filterString.toString().isEmpty()) {

            int count = ((ArrayList<ChannelItem>) ((MultiAdapter) adapter).extras).size();
            for (int i = 0; i < count; i++) {
                if (((ArrayList<ChannelItem>) ((MultiAdapter) adapter).extras).get(i).name.toLowerCase().contains(filterString)) {
                    filteredItems.add(((ArrayList<ChannelItem>) ((MultiAdapter) adapter).extras).get(i));
                }
            }

            results.count = filteredItems.size();
            results.values = filteredItems;
        } else {
            synchronized (this) {
                results.values = ((ArrayList<ChannelItem>) ((MultiAdapter) adapter).extras);
                results.count = ((ArrayList<ChannelItem>) ((MultiAdapter) adapter).extras).size();
            }
        }
        return results;
    }

    @Override
    public final Filter.FilterResults performFiltering(CharSequence str) {
        return switch (mode) {
            case 0 -> filterFirst(str);
            case 1 -> filterSecond(str);
            case 2 -> filterThird(str);
            // Local videos are matched on title rather than path, against the MultiAdapter's full
            // list in extras.
            default -> {
                final String filterString = str.toString().toLowerCase();

                final FilterResults results = new FilterResults();

                ArrayList<LocalVideo> filteredItems = new ArrayList<>();

                if (!filterString.toString().isEmpty()) {

                    int count = ((ArrayList<LocalVideo>) ((MultiAdapter) adapter).extras).size();
                    for (int i = 0; i < count; i++) {
                        if (((ArrayList<LocalVideo>) ((MultiAdapter) adapter).extras).get(i).title.toLowerCase().contains(filterString)) {
                            filteredItems.add(((ArrayList<LocalVideo>) ((MultiAdapter) adapter).extras).get(i));
                        }
                    }

                    results.count = filteredItems.size();
                    results.values = filteredItems;
                } else {
                    synchronized (this) {
                        results.values = ((ArrayList<LocalVideo>) ((MultiAdapter) adapter).extras);
                        results.count = ((ArrayList<LocalVideo>) ((MultiAdapter) adapter).extras).size();
                    }
                }
                yield results;
            }
        };
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void publishResults(CharSequence constraint, FilterResults results) {
        switch (mode) {
            case 0: {
                ((FilterableAdapter) adapter).displayedItems = (ArrayList<Category>) results.values;
                ((FilterableAdapter) adapter).notifyDataSetChanged();
                break;
            }
            case 1: {
                ((CategoryAdapter) adapter).items = (ArrayList<Category>) results.values;
                ((CategoryAdapter) adapter).isSelectedTrue = TextUtils.isEmpty(constraint);
                ((CategoryAdapter) adapter).notifyDataSetChanged();
                break;
            }
            case 2: {
                ((MultiAdapter) adapter).items = (ArrayList<ChannelItem>) results.values;
                ((MultiAdapter) adapter).notifyDataSetChanged();
                break;
            }
            default: {
                ((MultiAdapter) adapter).items = (ArrayList<LocalVideo>) results.values;
                ((MultiAdapter) adapter).notifyDataSetChanged();
                break;
            }
        }
    }
}
