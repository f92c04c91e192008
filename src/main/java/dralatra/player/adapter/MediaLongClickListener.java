package dralatra.player.adapter;

import java.util.ArrayList;

import app.dialog.ConfirmAction;
import database.DatabaseHelper;
import model.StreamItem;

/**
 * Confirmed delete of a saved single stream (MultiAdapter view type 1, the only kind, 0): the row
 * under the holder is removed from the single_stream table through the adapter's DatabaseHelper,
 * then from the list, and the list is told.
 */
public final class MediaLongClickListener implements ConfirmAction {

    public final int kind;
    public final MultiAdapter adapter;
    public final DetailViewHolder2 holder;

    public MediaLongClickListener(int kind, MultiAdapter adapter, DetailViewHolder2 holder) {
        this.kind = kind;
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onConfirm() {
        int position = holder.getAdapterPosition();
        ArrayList list = (ArrayList) adapter.items;
        DatabaseHelper database = (DatabaseHelper) adapter.host;
        database.database.delete("single_stream", "id=?", new String[]{((StreamItem) list.get(position)).id});
        list.remove(position);
        adapter.notifyItemRemoved(position);
    }
}
