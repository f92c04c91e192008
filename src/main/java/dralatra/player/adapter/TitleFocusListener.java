package dralatra.player.adapter;

import android.view.View;

/**
 * Focus listener of the app's list rows, chosen by kind (only kind 2 is used):
 * 2 stalker device card (FocusViewHolder): the focused card's title is selected, so a long
 * name scrolls while the card has focus.
 */
public final class TitleFocusListener implements View.OnFocusChangeListener {

    public final int kind;
    public final Object target;

    public TitleFocusListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        ((FocusViewHolder) target).title.setSelected(hasFocus);
    }
}
