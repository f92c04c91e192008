/*
 * Binds a list of CastMember items to rows, each showing a name and a 300 by 300 centre-cropped
 * Picasso image. onCreateViewHolder inflates the row and fills a ThumbnailHolder's two views, and
 * onBindViewHolder casts the holder back and fills it for each position.
 */
package dralatra.player.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import android.view.LayoutInflater;

import models.CastMember;

import java.util.ArrayList;
import androidx.recyclerview.widget.RecyclerView;

/** Use for cast actor data item list */
public final class CastAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	public CastAdapter(ArrayList<CastMember> items) {
		this.castItems = items;
	}
	public final ArrayList<CastMember> castItems;

	@Override
	public final int getItemCount() {
		return castItems.size();
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

		// The cast holds because onCreateViewHolder only ever returns a ThumbnailHolder.
		final ThumbnailHolder mHolder = (ThumbnailHolder) viewHolder;
		mHolder.nameView.setText(castItems.get(position).name);
		// A null image throws at isEmpty inside this try and is swallowed, so the thumbnail is
		// left without a new request.
		try {
			RequestCreator request = Picasso.get()
					.load(castItems.get(position).image.isEmpty() ? "null" : castItems.get(position).image);
			request.resize(300,300);
			request.centerCrop();
			request.placeholder(2131099686);
			request.error(2131099686);
			request.into(mHolder.thumbnail, null);
		}catch (Exception ignored){}
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
		final View v = LayoutInflater.from(parent.getContext()).inflate(2131624262, parent, false);
		final ThumbnailHolder holder = new ThumbnailHolder(v);
		holder.thumbnail = v.findViewById(2131427840);
		holder.nameView = v.findViewById(2131427843);
		return holder;
	}
}
