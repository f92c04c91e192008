/*
 * Holds a cast row's image and name views. CastAdapter assigns both after construction, then sets
 * the name and loads the image on each bind.
 */
package dralatra.player.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

public final class ThumbnailHolder extends RecyclerView.ViewHolder {
    public ImageView thumbnail;
    public TextView nameView;

    public ThumbnailHolder(View itemView) {
        super(itemView);
    }
}
