/*
 * Caches one card's image, title text and container, found by id once when the holder is built.
 * Each cast must match the view class in the inflated layout, or construction throws
 * ClassCastException.
 */
package dralatra.player.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.nemosofts.material.ImageHelperView;

public final class ImageCardHolder2 extends RecyclerView.ViewHolder {
    public final ImageHelperView cardImage;
    public final LinearLayout container;
    public final TextView titleView;

    public ImageCardHolder2(View itemView) {
        super(itemView);
        this.cardImage = (ImageHelperView) itemView.findViewById(2131427827);
        this.titleView = (TextView) itemView.findViewById(2131428465);
        this.container = (LinearLayout) itemView.findViewById(2131427970);
    }
}
