/*
 * Shows settings tiles as a grid. Each tile is sized from the width of one of four columns at a
 * 0.6 height ratio. Clicks go to ItemClickListener2 in mode 2, which acts on the tile's title
 * through the SettingHost's list.
 */
package dralatra.player.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import util.AppUtils;
import app.model.MenuItem;
import android.view.LayoutInflater;
import androidx.recyclerview.widget.RecyclerView;
import host.SettingHost;
import dralatra.player.R;
import dralatra.player.activity.SettingActivity;

import java.util.ArrayList;

public final class SettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final int width;
    public final int height;
    public final ArrayList items;
    public final SettingHost host;

    public SettingAdapter(SettingActivity activity, ArrayList items, SettingHost host) {
        this.items = items;
        this.host = host;
        // Width and height are computed once for the activity, so every tile gets the same size.
        width = AppUtils.columnWidth(activity, 4);
        // The cast truncates the result, so a width of 301 gives a height of 180, not 180.6.
        height = (int) (width * 0.6); // Set Ratio
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ImageViewHolder holder = (ImageViewHolder) viewHolder;

        MenuItem model = (MenuItem) items.get(i);
        holder.title.setText(model.title);

        RelativeLayout.LayoutParams params;
        params = new RelativeLayout.LayoutParams(width, height);
        holder.container.setLayoutParams(params);
        try {
            // Any exception from setting the icon is ignored, which leaves whatever image the
            // recycled view already had.
            holder.image.setImageResource(model.iconRes);
        } catch (Exception ignored) {
        }

        // ItemClickListener2 reads the title from host.items, not from this adapter's items, so
        // both lists must hold the same entries in the same order.
        holder.container.setOnClickListener(new ItemClickListener2(this, model, i));

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_setting_tv, parent, false);
        ImageViewHolder viewHolder = new ImageViewHolder(view);

        // The view fields are filled here after construction, so the holder depends on these three
        // lookups before any bind.
        viewHolder.container = view.findViewById(R.id.item_layout);
        viewHolder.title = view.findViewById(R.id.tv_title);
        viewHolder.image = view.findViewById(R.id.iv_image);

        return viewHolder;
    }
}
