/*
 * Shows downloaded items as a grid of fixed-size poster tiles and lets a long press delete one.
 * Tile width comes from AppUtils.columnWidth with 6, and tile height is 1.15 times that width;
 * both are computed once in the constructor. Binding sets the title, hides the badge, loads the
 * image from imagePath with Picasso, and attaches click and long-click listeners. The long-click
 * listener passes a DeferredAction to a dialog helper. When that action's onConfirm runs, it
 * deletes the database row and both files through deleteFile, then removes the item from items and
 * notifies the adapter.
 */
package dralatra.player.adapter;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.keepalive.IndexedAction;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import android.view.LayoutInflater;

import models.DownloadItem;

import database.DatabaseHelper;

import util.AppUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import androidx.recyclerview.widget.RecyclerView;

public final class DownloadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	public final Context context;
	public final ArrayList<DownloadItem> items;
	public final int columnWidth;
	public final int itemHeight;
	public final Boolean tablet;
	public final DatabaseHelper database;
	public final IndexedAction activityHolder;

	public DownloadAdapter(Context context, ArrayList<DownloadItem> items, IndexedAction activityHolder) {
		this.context = context;
		this.items = items;
		this.activityHolder = activityHolder;
		database = new DatabaseHelper(context);

		columnWidth = AppUtils.columnWidth(context, 6);
		// The product is truncated, not rounded: a width of 201 gives 231.15, which becomes 231.
		itemHeight = (int) (columnWidth * 1.15);
		tablet = AppUtils.isTvBox(context);
	}

	@Override
	public final int getItemCount() {
		return items.size();
	}

	@Override
	public final long getItemId(int position) {
		// The id is just the position, so ids shift when an earlier item is removed.
		return position;
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holderIs, int i) {
		DownloadViewHolder holder = (DownloadViewHolder) holderIs;

		String title = items.get(i).title;
		holder.title.setText(title);
		holder.badge.setVisibility(View.GONE);

		holder.poster.setScaleType(ImageView.ScaleType.CENTER_CROP);

		ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(columnWidth, itemHeight);
		holder.poster.setLayoutParams(params);

		ViewGroup.LayoutParams params_ltv = new RelativeLayout.LayoutParams(columnWidth, itemHeight);
		holder.container.setLayoutParams(params_ltv);

		try {
			RequestCreator request = Picasso.get()
					.load(items.get(i).imagePath.isEmpty() ? "null" : items.get(i).imagePath);
			// Boolean.TRUE.equals treats a null tablet as false. Only when it is true does the
			// image load at the tile size; otherwise it loads at a fixed 250 by 350.
			request.resize(
					!Boolean.TRUE.equals(tablet) ? 250 : columnWidth,
					!Boolean.TRUE.equals(tablet) ? 350 : itemHeight
			);
			request.centerCrop();
			request.placeholder(2131099686);
			request.error(2131099686);
			request.into(holder.poster, null);
		} catch (Exception ignored) {
		}
		// The captured i becomes the DeferredAction's index. onConfirm itself finds the row
		// through the holder's current adapter position.
		holder.container.setOnLongClickListener(new DownloadLongClickListener(this, holder, i));

		holder.container.setOnClickListener(new ItemClickListener(4, this, holder));
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(2131624266, parent, false);
		return new DownloadViewHolder(itemView);
	}

	/**
	 * On API 26 and up, Files.delete throws an IOException, including NoSuchFileException for a
	 * missing file, and that exception is swallowed. Below API 26, File.delete runs only if the
	 * file exists, and the toast shows only when it succeeds. A null path throws a non-IO
	 * exception that reaches the caller.
	 */
	public final void deleteFile(String file) {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				Files.delete(Paths.get(file));
			} else {
				File files = new File(file);
				if (files.exists()) {
					if (files.delete()) {
						Toast.makeText(context, context.getString(2131951917), Toast.LENGTH_SHORT).show();
					}
				}
			}
		} catch (IOException e) {
			// ignored
		}
	}
}
