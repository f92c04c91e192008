package dralatra.player.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class ThumbnailHolder extends recycler.ItemHolder {
    public ImageView thumbnail;
    public TextView nameView;

    /**
     * thumbnail and nameView are set by CastAdapter after construction.
     */
    public ThumbnailHolder(View itemView) {
        super(itemView);
    }
}
