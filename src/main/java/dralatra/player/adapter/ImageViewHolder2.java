package dralatra.player.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.recycler.ItemViewHolder;
import dralatra.player.R;

public final class ImageViewHolder2 extends ItemViewHolder {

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
