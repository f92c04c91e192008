/*
 * Lists a series' episodes with a cover image, title, saved watch progress, rating, duration and
 * subtitle. In onBindViewHolder, most fields are filled inside their own try block. A bad value in
 * one of them falls back to a hidden progress bar, a zero rating or a duration of "0" without
 * stopping the rest. Progress is read with DatabaseHelper.getSeekPosition under "epi_seek", using
 * the episode id and title.
 */
package dralatra.player.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import app.listeners.SeriesDetailsCallback;

import dralatra.player.activity.DetailsSeriesActivity;

import com.google.android.gms.internal.measurement.Z1_2;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import android.view.LayoutInflater;

import model.Episode;

import database.DatabaseHelper;

import java.util.ArrayList;
import androidx.recyclerview.widget.RecyclerView;

/** Use for application episode item list */
public final class EpisodeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	public final ArrayList<Episode> episodes;
	public final DatabaseHelper database;
	public final SeriesDetailsCallback listener;
	public final String seriesId;
	public final String fallbackName;

	public EpisodeAdapter(
			DetailsSeriesActivity context,
			ArrayList<Episode> episodes,
			String seriesId,
			String fallbackName,
			SeriesDetailsCallback listener
			) {
		this.episodes = episodes;
		this.listener = listener;
		this.seriesId = seriesId;
		this.fallbackName = fallbackName;
		database = new DatabaseHelper(context);
	}

	@Override
	public final int getItemCount() {
		return episodes.size();
	}

	@Override
	public final long getItemId(final int position) {
		// Ids equal positions, so they shift when the list changes.
		return position;
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holderIs, final int position) {
		final EpisodeHolder holder = (EpisodeHolder) holderIs;
		final RatingBar ratingBar = holder.ratingBar;
		final TextView durationView = holder.durationView;
		final ProgressBar progressBar = holder.progressBar;

		try {
			// An empty image becomes "null", because Picasso rejects an empty path. A null image
			// throws and is swallowed, which leaves the cover unrequested.
			String cover_big = episodes.get(position).image.isEmpty() ? "null" : episodes.get(position).image;
			RequestCreator request = Picasso.get().load(cover_big);
			request.resize(450, 300);
			request.centerCrop();
			request.placeholder(2131099686);
			request.error(2131099686);
			request.into(holder.cover, null);
		} catch (Exception ignored) {}

		String name = episodes.get(position).title;

		holder.titleView.setText(name);
		try {
			long data = database.getSeekPosition("epi_seek" ,episodes.get(position).id ,episodes.get(position).title );
			// Any positive saved value is shown directly as the bar's progress. Zero or a negative
			// value hides the bar.
			if (data > 0) {
				progressBar.setVisibility(View.VISIBLE);
				// A value outside int range, such as 3000000000, throws here. The catch then hides
				// the bar instead of setting a truncated progress.
				if (data != (int) data) {
					throw new ArithmeticException();
				}
				progressBar.setProgress((int) data);
			} else {
				progressBar.setVisibility(View.GONE);
			}
		} catch (Exception ignored) {
			progressBar.setVisibility(View.GONE);
		}

		try {

			// Ratings on a 1 to 10 scale become 1 to 5: 10 gives 5 and 1 gives 1. An empty, null or
			// unparsable rating gives 0.
			String rating = episodes.get(position).rating.isEmpty() ? "" : episodes.get(position).rating;
			double rating_num = 0.0d;
			if (rating != null && !rating.isEmpty()) {
				// For example, a rating of 7 gives 6 * 4 / 9 + 1, which is about 3.67 stars.
				rating_num = (Double.parseDouble(rating) - 1) * 4 / 9 + 1;
			}
			ratingBar.setRating((float) rating_num);
		} catch (Exception ignored) {
			ratingBar.setRating(0);
		}

		try {
			durationView.setText(Z1_2.l(episodes.get(position).duration));
		} catch (Exception ignored) {
			durationView.setText("0");
		}

		String subtitle = "";
		// The subtitle must be non-null, since isEmpty is called on it outside any try. When it is
		// empty, the constructor's fallbackName is shown instead.
		if (!episodes.get(position).subtitle.isEmpty()) {
			subtitle = episodes.get(position).subtitle;
		} else {
			subtitle = fallbackName;
		}
		holder.subtitleView.setText(subtitle);

		// The click listener gets mode 5 with this adapter and the holder.
		holder.clickArea.setOnClickListener(new ItemClickListener(5, this, holder));
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
		final View v = LayoutInflater.from(parent.getContext()).inflate(2131624263, parent, false);
		return new EpisodeHolder(v);
	}
}
