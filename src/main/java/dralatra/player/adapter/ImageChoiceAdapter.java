/*
 * Serves two unrelated lists from one adapter class, with the mode fixed by the constructor: mode
 * 0 shows a grid of square channel logos loaded through Picasso, and mode 1 shows text options in
 * a PlayerControlView dialog with one entry marked as selected. The shared fields change type with
 * the mode, and every method casts them according to the mode, so a field must never be read as
 * the other mode's type. Clicks go to ItemClickListener in the grid and to ItemClickListener2 in
 * the option list.
 */
package dralatra.player.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import model.ChannelItem;
import util.AppUtils;
import dialog.OptionHolder;
import androidx.media3.ui.PlayerControlView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import callback.Callback;

import java.util.ArrayList;
import java.util.Random;

public final class ImageChoiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // Item size in pixels in grid mode, selected position in option mode.
    public int itemSize;
    // Channel list in grid mode, option labels in option mode.
    public final Object data;
    // TV flag in grid mode, owning dialog in option mode.
    public final Object context;
    // Click callback in grid mode, option values in option mode.
    public final Object listener;
    /**
     * 0 for the channel grid constructor and 1 for the dialog constructor; it is set once and
     * never changed.
     */
    public final int mode;

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (this.mode) {
            case 0:
                // Passing false leaves attaching the inflated cell to RecyclerView; the parent
                // only supplies its layout parameters.
                return new GridImageHolder(LayoutInflater.from(parent.getContext()).inflate(2131624270, parent, false));
            default:
                // The inflater uses the dialog's context, so in this mode the context field must
                // be the PlayerControlView.
                return new OptionHolder(LayoutInflater.from(((PlayerControlView) this.context).getContext()).inflate(2131624068, parent, false));
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (this.mode) {
            case 0:
                GridImageHolder gridImageHolder = (GridImageHolder) holder;
                Boolean isTv = (Boolean) this.context;
                ArrayList array = (ArrayList) this.data;
                gridImageHolder.gridImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The image and the cover get the same square side, so the whole cell responds to
                // clicks.
                gridImageHolder.gridImage.setLayoutParams(new RelativeLayout.LayoutParams(this.itemSize, this.itemSize));
                gridImageHolder.coverView.setLayoutParams(new RelativeLayout.LayoutParams(this.itemSize, this.itemSize));
                try {
                    // An empty logo is replaced by the text "null" because Picasso rejects an
                    // empty path, and the load then falls back to the fixed error drawable.
                    RequestCreator request = Picasso.get().load(((ChannelItem) array.get(position)).logo.isEmpty() ? "null" : ((ChannelItem) array.get(position)).logo);
                    // On a TV box the bitmap is decoded at the cell size, otherwise at 300 by 300.
                    request.resize(Boolean.TRUE.equals(isTv) ? this.itemSize : 300, Boolean.TRUE.equals(isTv) ? this.itemSize : 300);
                    request.centerCrop();
                    // noFade makes the logo appear at once instead of fading in over the
                    // placeholder.
                    request.noFade();
                    request.placeholder(2131099686);
                    request.error(2131099686);
                    request.into(gridImageHolder.gridImage, null);
                } catch (Exception e) {
                    Random random = AppUtils.random;
                }
                gridImageHolder.coverView.setOnClickListener(new ItemClickListener(8, this, gridImageHolder));
                return;
            default:
                OptionHolder optionHolder = (OptionHolder) holder;
                String[] items = (String[]) this.data;
                if (position < items.length) {
                    optionHolder.label.setText(items[position]);
                }
                // The mode 1 constructor never sets itemSize, so it starts at 0 and the first
                // option shows as selected. A row that is not selected hides its indicator as
                // View.INVISIBLE (4) rather than GONE, so every row keeps the same layout.
                if (position == this.itemSize) {
                    optionHolder.itemView.setSelected(true);
                    optionHolder.indicator.setVisibility(0);
                } else {
                    optionHolder.itemView.setSelected(false);
                    optionHolder.indicator.setVisibility(4);
                }
                // Each row's listener captures the position it was bound at, along with this
                // adapter.
                optionHolder.itemView.setOnClickListener(new ItemClickListener2(this, position, 4));
                return;
        }
    }

    @Override
    public final int getItemCount() {
        switch (this.mode) {
            case 0:
                // The grid's count comes from the channel list, and the option count comes from
                // the label array.
                return ((ArrayList) this.data).size();
            default:
                return ((String[]) this.data).length;
        }
    }

    @Override
    public long getItemId(int position) {
        switch (this.mode) {
            case 0:
                return (long) position;
            default:
                // Option rows use RecyclerView.Adapter's default id, which is RecyclerView.NO_ID.
                return super.getItemId(position);
        }
    }

    public ImageChoiceAdapter(Context context, ArrayList channels, Callback listener) {
        this.mode = 0;
        this.data = channels;
        this.listener = listener;
        // Passes 8 to columnWidth on a TV box and 6 otherwise; the result is used as both the
        // width and the height of each square cell.
        this.itemSize = AppUtils.columnWidth(context, AppUtils.isTvBox(context) ? 8 : 6);
        // Only the TV flag is kept in the context field, not the Context itself.
        this.context = Boolean.valueOf(AppUtils.isTvBox(context));
    }

    /**
     * The dialog also serves as the inflation context, the options supply the labels, and
     * optionValues is kept in the listener field.
     */
    public ImageChoiceAdapter(PlayerControlView dialog, String[] options, float[] optionValues) {
        this.mode = 1;
        this.context = dialog;
        this.data = options;
        this.listener = optionValues;
    }
}
