/*
 * Declares slots for three text views and a row layout, but the constructor looks up none of them,
 * so all four stay null until something assigns them.
 */
package dralatra.player.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class TextHolder extends RecyclerView.ViewHolder {
    public TextView subtitleView;
    public TextView titleView;
    public RelativeLayout rowLayout;
    public TextView valueView;

    public TextHolder(View itemView) {
        super(itemView);
    }
}
