/*
 * Holds a container and thumbnail for one item. The constructor looks up no views, so both fields
 * stay null until assigned.
 */
package dralatra.player.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.nemosofts.material.ImageHelperView;

import androidx.recyclerview.widget.RecyclerView;

public final class ImageViewHolder3 extends RecyclerView.ViewHolder {
    // Set by the code that creates this holder
    public RelativeLayout container;
    public ImageHelperView thumbnail;

    public ImageViewHolder3(View itemView) {
        super(itemView);
    }
}
