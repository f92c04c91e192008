/*
 * Handles a click on a category row. It records the row as selected in its CategoryAdapter and
 * triggers a full rebind so the highlight moves. It then finds the clicked category in allItems by
 * comparing id strings and passes that index, or -1 when nothing matches, to the adapter's
 * listener. Modes 0 and 1 run the same steps. The index comes from allItems rather than from
 * position, so it refers to the full list even when the displayed list is a different one.
 */
package dralatra.player.adapter;

import android.view.View;

import java.util.ArrayList;

import model.Category;

public final class CategorySelectListener implements View.OnClickListener {
    public final int mode;
    public final CategoryAdapter owner;
    public final int position;
    public final Category target;

    public CategorySelectListener(CategoryAdapter owner, int position, Category target, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.position = position;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Linear search counter: it ends as the first matching index, or -1 when none matches.
        int matchedIndex = 0;
        switch (this.mode) {
            case 0: {
                int selectedPos = this.position;
                CategoryAdapter adapter = this.owner;
                adapter.selectedPosition = selectedPos;
                adapter.notifyDataSetChanged();
                Category target = this.target;

                // Example: allItems ids "4", "9", "12" and target id "9" stop the loop at 1;
                // target "7" runs past size 3 and yields -1.
                while (true) {
                    ArrayList categories = adapter.allItems;
                    int size = categories.size();
                    if (matchedIndex >= size) {
                        matchedIndex = -1;
                        break;
                    }
                    // target.id must not be null, or equals throws; a null id inside allItems
                    // simply fails to match.
                    String targetId = target.id;
                    String currentId = ((Category) categories.get(matchedIndex)).id;
                    if (targetId.equals(currentId)) {
                        break;
                    }
                    matchedIndex++;
                }

                OnPositionSelectListener listener = adapter.listener;
                // The listener receives -1 when the category is absent from allItems, so it has to
                // accept that value.
                listener.onItemSelected(matchedIndex);
                return;
            }
            default: {
                int selectedPos = this.position;
                CategoryAdapter adapter = this.owner;
                adapter.selectedPosition = selectedPos;
                adapter.notifyDataSetChanged();
                Category target = this.target;

                while (true) {
                    ArrayList categories = adapter.allItems;
                    int size = categories.size();
                    if (matchedIndex >= size) {
                        matchedIndex = -1;
                        break;
                    }
                    String targetId = target.id;
                    String currentId = ((Category) categories.get(matchedIndex)).id;
                    if (targetId.equals(currentId)) {
                        break;
                    }
                    matchedIndex++;
                }

                OnPositionSelectListener listener = adapter.listener;
                listener.onItemSelected(matchedIndex);
                return;
            }
        }
    }
}
