/*
 * On a long press, wraps the adapter, the row's holder and its bound position in a DeferredAction.
 * It hands that action, with the adapter's context, to DialogHelper.showConnectionDialog;
 * confirming it deletes the download.
 */
package dralatra.player.adapter;

import android.view.View;

import app.dialog.DialogHelper;

public final class DownloadLongClickListener implements View.OnLongClickListener {

	public final DownloadAdapter adapter;
	public final DownloadViewHolder holder;
	public final int position;

	public DownloadLongClickListener(DownloadAdapter adapter, DownloadViewHolder holder, int position) {
		this.adapter = adapter;
		this.holder = holder;
		this.position = position;
	}

	@Override
	public final boolean onLongClick(View v) {
		DeferredAction action = new DeferredAction(position, adapter, holder);
		DialogHelper.showConnectionDialog(adapter.context, action);
		// Returning true consumes the long press, so no click follows it.
		return true;
	}
}
