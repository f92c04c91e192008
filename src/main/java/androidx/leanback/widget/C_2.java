package androidx.leanback.widget;

import android.view.View;

import dralatra.player.adapter.FocusViewHolder;

/**
 * Focus listener of the app's list rows, chosen by kind (only kind 2 is used):
 * 2 stalker device card (FocusViewHolder): the focused card's title is selected, so a long
 * name scrolls while the card has focus.
 */
public final class C_2 implements View.OnFocusChangeListener {

    public final int kind;
    public final Object target;

    public C_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        ((FocusViewHolder) target).title.setSelected(hasFocus);
    }
}
