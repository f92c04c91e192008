/*
 * Caches the image, title and container views of one item row. An adapter can then set an image
 * and label per position without repeated view lookups.
 */
package dralatra.player.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import dralatra.player.R;

public final class ImageViewHolder2 extends RecyclerView.ViewHolder {

    public final LinearLayout container;
    public final TextView title;
    public final ImageView image;

    public ImageViewHolder2(View view) {
        super(view);
        image = view.findViewById(R.id.iv_item);
        title = view.findViewById(R.id.tv_item);
        container = view.findViewById(R.id.ll_item);
    }
}
