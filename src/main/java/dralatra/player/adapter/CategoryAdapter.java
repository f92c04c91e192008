/*
 * Shows categories in a RecyclerView and marks the row at selectedPosition with a highlight color
 * and dividers. Each row's title and subtitle get a CategorySelectListener. On click, it sets
 * selectedPosition, rebinds every row and gives the listener the category's index in allItems.
 * items is the displayed list and allItems the list that click indices are measured against; both
 * start as the same list object. On TV boxes the subtitle view is shown and can take focus; on
 * other devices the title view is shown.
 */
package dralatra.player.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;

import java.util.ArrayList;

import android.view.LayoutInflater;
import androidx.core.content.ContextCompat;
import model.Category;
import androidx.recyclerview.widget.RecyclerView;
import util.AppUtils;

/**
 * Lists categories, highlights the selected one and reports clicks to the listener.
 */
public final class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    public final OnPositionSelectListener listener;
    public final Boolean isTablet;
    /**
     * Fixed list that CategorySelectListener searches by id to turn a clicked category into the
     * index passed to listener.
     */
    public final ArrayList allItems;
    public ListFilter filter;
    public ArrayList items;
    /**
     * -1 means no row is highlighted, because positions start at 0.
     */
    public int selectedPosition = -1;
    /**
     * While TRUE, the selected subtitle on TV boxes asks for focus on every rebind.
     */
    public Boolean isSelectedTrue = Boolean.TRUE;

    public CategoryAdapter(Context context, ArrayList serverFilter, OnPositionSelectListener listener) {
        this.context = context;
        this.items = serverFilter;
        this.allItems = serverFilter;
        this.listener = listener;
        this.isTablet = AppUtils.isTvBox(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
        Category category = (Category) items.get(position);

        // Only one of the two text views is visible at a time: subtitle on TV boxes, title
        // otherwise.
        viewHolder.subtitle.setVisibility(Boolean.TRUE.equals(isTablet) ? View.VISIBLE : View.GONE);
        viewHolder.title.setVisibility(Boolean.TRUE.equals(isTablet) ? View.GONE : View.VISIBLE);

        // An empty name shows as "Uncategorized"; name must not be null, or isEmpty throws.
        viewHolder.subtitle.setText(category.name.isEmpty() ? "Uncategorized" : category.name);
        // Both views get a listener with the same position and category, differing only in mode (0
        // for subtitle, 1 for title).
        viewHolder.subtitle.setOnClickListener(new CategorySelectListener(this, position, category, 0));

        String title = category.name.isEmpty() ? "Uncategorized" : category.name;
        viewHolder.title.setText(title.isEmpty() ? "Uncategorized" : title);
        viewHolder.title.setOnClickListener(new CategorySelectListener(this, position, category, 1));

        // Holders are recycled, so both branches must set every color and divider, or a row could
        // keep another position's highlight.
        if (selectedPosition == position) {
            viewHolder.title.setTextColor(ContextCompat.getColor(context, 2131099707));
            viewHolder.subtitle.setTextColor(ContextCompat.getColor(context, 2131099707));
            // On TV boxes the selected row shows bottomDivider; on other devices it shows divider.
            if (Boolean.TRUE.equals(isTablet)) {
                if (Boolean.TRUE.equals(isSelectedTrue)) {
                    viewHolder.subtitle.requestFocus();
                }
                viewHolder.divider.setVisibility(View.GONE);
                viewHolder.bottomDivider.setVisibility(View.VISIBLE);
            } else {
                viewHolder.divider.setVisibility(View.VISIBLE);
                viewHolder.bottomDivider.setVisibility(View.GONE);
            }
        } else {
            // Unselected rows reset both text colors and hide both dividers.
            viewHolder.title.setTextColor(ContextCompat.getColor(context, 2131100824));
            viewHolder.divider.setVisibility(View.GONE);
            viewHolder.subtitle.setTextColor(ContextCompat.getColor(context, 2131100824));
            viewHolder.bottomDivider.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(2131624255, parent, false);
        return new CategoryViewHolder(view);
    }

    /**
     * Created on first call and reused on every later call.
     */
    public Filter getFilter() {
        if (filter == null) {
            filter = new ListFilter(this, 1);
        }
        return filter;
    }

    /**
     * A full rebind is needed so the previously highlighted row is redrawn in the plain color too.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }
}
