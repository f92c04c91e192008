/*
 * Binds one of two row kinds, fixed by the constructor used. Mode 0 shows EPG entries with a
 * Base64-encoded title, start and end times, and catch-up indicators. Mode 1 shows filter
 * categories marked by a set of ids parsed from a comma-separated parental-control string. Clicks
 * go to ItemClickListener in mode 0 and FilterClickListener in mode 1.
 */
package dralatra.player.adapter;

import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.internal.measurement.Z1_2;

import model.Category;
import models.EpgItem;
import android.view.LayoutInflater;
import androidx.recyclerview.widget.RecyclerView;
import app.listeners.EpgActivityHolder;
import callback.Callback;
import dralatra.player.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;

public final class ModeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final ArrayList items;
    /**
     * Holds the EpgActivityHolder in mode 0 and the Callback in mode 1.
     */
    public final Object data;
    /**
     * Holds a Boolean time flag in mode 0 and a HashSet of Integer ids in mode 1. onBindViewHolder
     * casts it by mode.
     */
    public final Serializable extra;
    public final int mode;

    // Mode 0 - EPG
    public ModeAdapter(Boolean isTimeSystemEnabled, ArrayList items, EpgActivityHolder data) {
        mode = 0;
        this.items = items;
        this.data = data;
        this.extra = isTimeSystemEnabled;
    }

    // Mode 1 - Filter
    public ModeAdapter(ArrayList items, String parentalControl, Callback data) {
        mode = 1;
        this.items = items;
        this.data = data;
        this.extra = new HashSet<>();
        if (!TextUtils.isEmpty(parentalControl)) {
            for (String s : parentalControl.split(",")) {
                try {
                    if (!s.trim().isEmpty())
                        ((HashSet<Integer>) extra).add(Integer.parseInt(s.trim()));
                } catch (NumberFormatException ignored) {
                }
            }
        }
    }

    @Override
    public final int getItemCount() {
        return switch (mode) {
            case 0 -> ((ArrayList) items).size();
            default -> ((ArrayList) items).size();
        };
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Serializable extra = this.extra;
        ArrayList items = this.items;
        switch (mode) {
            case 0:
                DetailViewHolder holder = (DetailViewHolder) viewHolder;

                String base64Title = ((EpgItem) ((ArrayList) items).get(position)).encodedTitle;
                // The stored title is Base64 text, decoded to bytes and turned into a String with
                // the platform's default charset.
                holder.titleText.setText(new String(Base64.decode(base64Title, Base64.DEFAULT)));

                // The start and end times are each passed to Z1_2.r together with the time flag,
                // and joined with " - ".
                holder.subtitleText.setText(
                        Z1_2.r(((EpgItem) ((ArrayList) items).get(position)).startTime, (Boolean) extra) +
                                " - " +
                                Z1_2.r(((EpgItem) ((ArrayList) items).get(position)).endTime, (Boolean) extra)
                );

                // An entry with catchUp equal to 1 shows durationText and hides infoText; any
                // other value does the reverse.
                if (((EpgItem) ((ArrayList) items).get(position)).catchUp == 1) {
                    holder.durationText.setVisibility(View.VISIBLE);
                } else {
                    holder.durationText.setVisibility(View.GONE);
                }
                if (((EpgItem) ((ArrayList) items).get(position)).catchUp == 1) {
                    holder.infoText.setVisibility(View.GONE);
                } else {
                    holder.infoText.setVisibility(View.VISIBLE);
                }
                holder.rootLayout.setOnClickListener(new ItemClickListener(0, this, holder));
                break;

            default:
                PosterViewHolder holder2 = (PosterViewHolder) viewHolder;

                Category model = (Category) ((ArrayList) items).get(position);
                holder2.title.setText(model.name);

                // An id that is not a valid integer stays at -1. It is then marked selected only
                // if the parental list itself contained -1.
                int categoryId = -1;
                try {
                    categoryId = Integer.parseInt(model.id.trim());
                } catch (NumberFormatException ignored) {
                }

                model.selected = ((HashSet<Integer>) extra).contains(categoryId);

                // Selected categories get the btn_off drawable and the rest get btn_on.
                holder2.poster.setImageResource(model.selected ? R.drawable.btn_off : R.drawable.btn_on);

                holder2.container.setOnClickListener(new FilterClickListener(this, model, holder2, 0));
                break;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view;
        switch (mode) {
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_epg_keep_reminder, parent, false);
                return new DetailViewHolder(view);
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_poster_filter_item, parent, false);
                return new PosterViewHolder(view);
        }
    }
}
