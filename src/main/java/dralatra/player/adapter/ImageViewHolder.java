package dralatra.player.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.recycler.ItemHolder;

/**
 * Fields are public and assigned by the creator; the constructor leaves them null.
 */
public final class ImageViewHolder extends ItemHolder {

    public RelativeLayout container;
    public ImageView icon;
    public TextView label;

    public ImageViewHolder(View view) {
        super(view);
    }
}
