package dralatra.player.adapter;

import androidx.media3.common.Player;
import androidx.media3.common.util.ListenerSet;

import app.dialog.ConfirmAction;
import app.keepalive.IndexedAction;

import dralatra.player.activity.DownloadActivity;

import models.DownloadItem;

import database.DatabaseHelper;

import java.util.ArrayList;

/**
 * Confirmed delete of a download (target the DownloadAdapter, argument the row's
 * DownloadViewHolder), or a player position-discontinuity event (target and argument the old and
 * new positions).
 */
public final class DeferredAction implements ConfirmAction, ListenerSet.Event {

	public final Object target;
	public final Object argument;
	public final int index;

	public DeferredAction(int index, Object target, Object argument) {
		this.target = target;
		this.argument = argument;
		this.index = index;
	}

	/**
	 * Deletes the download's database row, its media and image files, then the list entry, and
	 * refreshes the storage info. Any exception skips the remaining steps without notice.
	 */
	@Override
	public void onConfirm() {
		DownloadViewHolder holder = (DownloadViewHolder) this.argument;
		int position = holder.getAdapterPosition();
		DownloadAdapter adapter = (DownloadAdapter) this.target;
		ArrayList<DownloadItem> dataArray = adapter.items;

		try {
			DatabaseHelper database = adapter.database;

			String ids = dataArray.get(holder.getAdapterPosition()).streamId;
			if (ids != null) {
				try {
					database.database.delete("download_movie", "stream_id=?", new String[]{ids});
				} catch (Exception e) {
					// the files are removed even if the row could not be deleted
				}
			}

			adapter.deleteFile(dataArray.get(position).filePath);
			adapter.deleteFile(dataArray.get(position).imagePath);

			dataArray.remove(holder.getAdapterPosition());
			int position1 = holder.getAdapterPosition();
			adapter.notifyItemRemoved(position1);
			IndexedAction activityHolder = adapter.activityHolder;
			((DownloadActivity) activityHolder.target).updateStorageInfo(Boolean.TRUE);
		} catch (Exception e) {
			// ignored
		}
	}

	/**
	 * For each listener, the one-argument onPositionDiscontinuity is called before the other.
	 */
	@Override
	public void invoke(Object obj) {
		Player.Listener listener = (Player.Listener) obj;

		listener.onPositionDiscontinuity(index);
		listener.onPositionDiscontinuity((Player.PositionInfo) target, (Player.PositionInfo) argument, index);
	}

	/**
	 * target holds eventTime and argument holds oldPosition, as invoke expects.
	 */
	public DeferredAction(int index, Player.PositionInfo eventTime, Player.PositionInfo oldPosition) {
		this.index = index;
		this.target = eventTime;
		this.argument = oldPosition;
	}

}
