/*
 * Runs in one of two modes, fixed by the constructor used. In mode 0 it lists HomeSection rows; in
 * mode 1 it lists EpgEntry items as a title and a time range. In mode 0, a section of type "logo"
 * becomes a NestedCarouselHolder filled by a CastAdapter over its castList. A section of type
 * "listings" becomes a NestedListHolder filled by a mode-1 HomeSectionAdapter over its epgList.
 * The compactTime flag is passed down to nested adapters and into the time formatting.
 */
package dralatra.player.adapter;

import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.measurement.Z1_2;

import android.view.LayoutInflater;

import models.EpgEntry;
import models.HomeSection;

import androidx.recyclerview.widget.DefaultItemAnimator;

import java.util.ArrayList;

/** Adapter for the home sections (mode 0) and for the EPG entries inside a section (mode 1). */
public final class HomeSectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * The list is raw. In mode 0, every item must be a HomeSection, because each one is cast on
	 * use.
	 */
	public HomeSectionAdapter(final androidx.nemosofts.b_2 mySingleton, Boolean compactTime, ArrayList items) {
		this.sections = items;
		this.compactTime = compactTime;
		viewType = 0;
	}

	/**
	 * Mode 1 items must be EpgEntry. This is the constructor used for the nested "listings" rows.
	 */
	public HomeSectionAdapter(Boolean compactTime, ArrayList epgListItems) {
		this.sections = epgListItems;
		this.compactTime = compactTime;
		viewType = 1;
	}

	public final ArrayList sections;
	public final Boolean compactTime;
	public final int viewType;

	@Override
	public int getItemViewType(final int position) {
		switch (viewType) {
			case 0:
				// A null type, or any type other than these two, maps to view type 0, which
				// onCreateViewHolder turns into a ProgressHolder.
				if (((HomeSection) sections.get(position)).type != null) {
					switch (((HomeSection) sections.get(position)).type) {
						case "listings":
							return 2;
						case "logo":
							return 1;
					}
				}
				return 0;
			default:
				// Mode 1 has a single kind of row, so RecyclerView's default of 0 is used.
				return super.getItemViewType(position);
		}
	}

	@Override
	public final int getItemCount() {
		switch (viewType) {
			case 0:
				return sections.size();
			default:
				return sections.size();
		}
	}

	@Override
	public long getItemId(final int position) {
		switch (viewType) {
			case 0:
				return position;
			default:
				// Mode 1 returns RecyclerView's default, NO_ID.
				return super.getItemId(position);
		}
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
		switch (viewType) {
			case 0:
				if (viewHolder instanceof NestedCarouselHolder) {
					final NestedCarouselHolder mHolder = (NestedCarouselHolder) viewHolder;
					// A new nested adapter is built on every bind, so a recycled row always shows
					// its current section's items.
					final CastAdapter adapter = new CastAdapter(((HomeSection) sections.get(viewHolder.getAdapterPosition())).castList);
					mHolder.recyclerView.setAdapter(adapter);
				} else if (viewHolder instanceof NestedListHolder) {
					final NestedListHolder mHolder = (NestedListHolder) viewHolder;
					final HomeSectionAdapter adapter = new HomeSectionAdapter(compactTime, ((HomeSection) sections.get(viewHolder.getAdapterPosition())).epgList);
					mHolder.recyclerView.setAdapter(adapter);
				}
				// A ProgressHolder row gets nothing bound.
				break;

			default:
				final TextPairHolder mHolder = (TextPairHolder) viewHolder;
				final EpgEntry epgListItem = (EpgEntry) sections.get(position);
				// EPG titles arrive Base64-encoded and are decoded here. Invalid Base64 throws
				// IllegalArgumentException, because no try surrounds this line.
				mHolder.titleView.setText(new String(Base64.decode(epgListItem.title, Base64.DEFAULT)));
				// Start and end are each passed to Z1_2.r with compactTime, then joined as "start
				// - end".
				mHolder.timeView.setText(Z1_2.r(epgListItem.startTime , compactTime) + " - " + Z1_2.r(epgListItem.endTime , compactTime));
		}
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
		// This switches on the adapter's mode field. The viewType parameter only distinguishes row
		// kinds in mode 0.
		switch (this.viewType) {
			case 0:
				View itemView;
				RecyclerView.ViewHolder holder = null;
				// Types 1 and 2 inflate the same layout and set up the same horizontal
				// RecyclerView. Only the holder class differs, and onBindViewHolder uses that
				// class to pick the nested adapter.
				if (viewType == 1) {
					itemView = LayoutInflater.from(parent.getContext()).inflate(2131624075, parent, false);
					holder = new NestedCarouselHolder(itemView);
					NestedCarouselHolder mHolder = (NestedCarouselHolder) holder;
					mHolder.recyclerView = itemView.findViewById(2131428285);
					mHolder.recyclerView.setLayoutManager(new LinearLayoutManager(parent.getContext(), RecyclerView.HORIZONTAL, false));
					mHolder.recyclerView.setItemAnimator(new DefaultItemAnimator());
				} else if (viewType == 2) {
					itemView = LayoutInflater.from(parent.getContext()).inflate(2131624075, parent, false);
					holder = new NestedListHolder(itemView);
					NestedListHolder mHolder = (NestedListHolder) holder;
					mHolder.recyclerView = itemView.findViewById(2131428285);
					mHolder.recyclerView.setLayoutManager(new LinearLayoutManager(parent.getContext(), RecyclerView.HORIZONTAL, false));
					mHolder.recyclerView.setItemAnimator(new DefaultItemAnimator());
				} else {
					itemView = LayoutInflater.from(parent.getContext()).inflate(2131624076, parent, false);
					holder = new ProgressHolder(itemView);
					ProgressBar progressBar = itemView.findViewById(2131428211);
				}
				return holder;

			default:
				// TextPairHolder looks up no views itself, so both are assigned here right after
				// construction.
				final View v = LayoutInflater.from(parent.getContext()).inflate(2131624260, parent, false);
				final TextPairHolder mHolder = new TextPairHolder(v);
				mHolder.titleView = (v.findViewById(2131427842));
				mHolder.timeView = (v.findViewById(2131427841));
				return mHolder;

		}
	}
}
