/*
 * Handles long presses on MediaListAdapter and MultiAdapter rows by opening a connection dialog
 * through DialogHelper. The row's position or holder is wrapped in an action that runs from the
 * dialog. Each branch returns true, so the long press is consumed.
 */
package dralatra.player.adapter;

import android.content.Context;
import android.view.View;

import app.dialog.DialogHelper;
import androidx.recyclerview.widget.RecyclerView;

public final class LongClickListener implements View.OnLongClickListener {

    public final RecyclerView.Adapter owner;
    public final RecyclerView.ViewHolder holder;
    public final int mode;

    public LongClickListener(RecyclerView.Adapter owner, RecyclerView.ViewHolder holder, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (mode) {
            case 0:
                // Modes 0 and 1 both wrap the adapter and the holder's current position in
                // DeferredAction2 with mode 0, and pass the adapter's context to the dialog.
                MediaListAdapter adapter = (MediaListAdapter) owner;
                adapter.getClass();
                int position = ((DetailViewHolder3) holder).getPosition();
                DeferredAction2 action = new DeferredAction2(adapter, position, 0);
                DialogHelper.showConnectionDialog((Context) adapter.context, action);
                // Returning true consumes the long press, so no click follows it.
                return true;

            case 1:
                MediaListAdapter adapter2 = (MediaListAdapter) owner;
                adapter2.getClass();
                int position2 = ((DetailViewHolder3) holder).getPosition();
                DeferredAction2 action2 = new DeferredAction2(adapter2, position2, 0);
                DialogHelper.showConnectionDialog((Context) adapter2.context, action2);
                return true;

            default:
                // Any other mode expects a MultiAdapter and a DetailViewHolder2. Here the
                // adapter's extras field is cast to Context for the dialog.
                MultiAdapter multiAdapter = (MultiAdapter) owner;
                multiAdapter.getClass();
                MediaLongClickListener listener = new MediaLongClickListener(0, multiAdapter, (DetailViewHolder2) holder);
                DialogHelper.showConnectionDialog((Context) multiAdapter.extras, listener);
                return true;
        }
    }
}
