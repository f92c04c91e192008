/*
 * The constructor fixes mode, and each override switches on it. In mode 0, selectedIndex holds a
 * cell size from AppUtils.columnWidth, given 8 on TV boxes and 7 otherwise. Each bound cell gets
 * that size for image and divider, a Picasso image load and an ItemClickListener on divider. In
 * mode 1, selectedIndex holds the chosen id. Each radio button is checked when its item id equals
 * that id, and on TV boxes it also takes focus; clicks go to ItemClickListener in mode 9.
 */
package dralatra.player.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.nemosofts.material.ImageHelperView;

import java.util.ArrayList;
import java.util.Random;

import android.view.LayoutInflater;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import app.model.CategoryItem2;
import model.ChannelItem;
import androidx.recyclerview.widget.RecyclerView;
import util.AppUtils;

/**
 * Mode 0 shows channel images in square cells; mode 1 shows a radio list that checks
 * the entry whose id equals the selected one.
 */
public final class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final int mode;
    /**
     * Mode 1: the Boolean from AppUtils.isTvBox, which controls the focus request.
     */
    public final Object focusEnabled; // mode 0: the click listener
    /**
     * Mode 1: the id whose radio button is checked.
     */
    public int selectedIndex; // mode 0: the cell size
    public final ArrayList items;

    public MultiTypeAdapter(Context context, ArrayList items, int rendererIndex) {
        this.mode = 1;
        this.items = items;
        // The value is compared with item ids, not with positions.
        this.selectedIndex = rendererIndex;
        this.focusEnabled = AppUtils.isTvBox(context);
    }

    public MultiTypeAdapter(Context context, ArrayList items, OnItemClickListener listener) {
        this.mode = 0;
        this.items = items;
        this.focusEnabled = listener;
        Boolean isTablet = AppUtils.isTvBox(context);
        this.selectedIndex = AppUtils.columnWidth(context, Boolean.TRUE.equals(isTablet) ? 8 : 7);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Mode 0 uses the position as the id; mode 1 uses the default from RecyclerView.Adapter.
        if (mode == 0) {
            return position;
        }
        return super.getItemId(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (mode) {
            case 0: {
                ChannelItemViewHolder channelHolder = (ChannelItemViewHolder) holder;
                ChannelItem channel = (ChannelItem) items.get(position);
                TextView title = channelHolder.title;
                // An empty name hides the title, so the cell shows only the image.
                if (channel.name.isEmpty()) {
                    title.setVisibility(View.GONE);
                } else {
                    title.setVisibility(View.VISIBLE);
                    title.setText(channel.name);
                }
                channelHolder.row.setVisibility(View.GONE);
                ImageHelperView image = channelHolder.image;
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                int size = selectedIndex;
                // The same value for width and height makes each image square, and divider gets
                // the same square below.
                image.setLayoutParams(new RelativeLayout.LayoutParams(size, size));
                View divider = channelHolder.divider;
                divider.setLayoutParams(new RelativeLayout.LayoutParams(size, size));
                try {
                    // An empty logo is replaced because Picasso rejects an empty path; a null logo
                    // throws and is caught below.
                    RequestCreator request = Picasso.get().load(channel.logo.isEmpty() ? "null" : channel.logo);
                    request.placeholder(2131230886);
                    request.error(2131230886);
                    request.into(image, null);
                } catch (Exception e) {
                    Random random = AppUtils.random;
                }
                // The listener sits on divider, which has the same size as the image.
                divider.setOnClickListener(new ItemClickListener(1, this, channelHolder));
                return;
            }
            default: {
                RadioHolder radioHolder = (RadioHolder) holder;

                CategoryItem2 item = (CategoryItem2) items.get(position);
                String name = item.name;
                radioHolder.radioButton.setText(name);

                // Example: selectedIndex 3 checks only the item whose id is 3, wherever it sits in
                // the list.
                int selected = selectedIndex;
                int index = item.id;
                radioHolder.radioButton.setChecked(selected == index);

                Object value = focusEnabled;
                int selectedCheck = selectedIndex;
                int checkId = item.id;
                // In mode 1, focusEnabled holds a Boolean, so focus is requested only on TV boxes
                // and only for the checked item.
                if (Boolean.TRUE.equals(value) && selectedCheck == checkId) {
                    radioHolder.radioButton.requestFocus();
                }

                radioHolder.radioButton.setOnClickListener(new
                        ItemClickListener(9, this, radioHolder));
                return;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Mode 0 inflates channel cells and mode 1 radio rows; viewType is not used.
        if (mode == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(2131624264, parent, false);
            return new ChannelItemViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(2131624271, parent, false);
        return new RadioHolder(view);
    }
}
