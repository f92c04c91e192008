package dralatra.player.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import recycler.ItemHolder;

/**
 * No views are looked up, so all four fields start null.
 */
public final class TextHolder extends ItemHolder {
    public TextView subtitleView;
    public TextView titleView;
    public RelativeLayout rowLayout;
    public TextView valueView;

    public TextHolder(View itemView) {
        super(itemView);
    }
}
