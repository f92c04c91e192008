package dralatra.player.adapter;

import android.view.View;
import android.widget.TextView;

public final class TextPairHolder extends recycler.ItemHolder {
    public TextView titleView, timeView;

    /**
     * titleView and timeView are set by HomeSectionAdapter after construction.
     */
    public TextPairHolder(View itemView) {
        super(itemView);
    }
}
