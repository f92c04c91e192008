/*
 * Keeps one RecyclerView row view; the container, image and title fields are public and not final,
 * and the constructor leaves them unset.
 */
package dralatra.player.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ImageViewHolder extends RecyclerView.ViewHolder {

    public RelativeLayout container;
    public ImageView image;
    public TextView title;

    public ImageViewHolder(View view) {
        super(view);
    }
}
