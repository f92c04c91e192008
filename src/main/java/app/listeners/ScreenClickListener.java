/*
 * Turns a click into an action on MultipleScreenActivity, picking the action by the index given at
 * construction. Indexes 0 to 3 call selectScreen with slots 1 to 4, indexes 4 to 6 call openScreen
 * with slots 1 to 3, and any other index opens slot 4.
 */
package app.listeners;

import android.view.View;

import dralatra.player.activity.MultipleScreenActivity;

import java.net.CookieManager;

public final class ScreenClickListener implements View.OnClickListener {
    public final int index;
    public final MultipleScreenActivity activity;

    public ScreenClickListener(MultipleScreenActivity multipleScreenActivity, int i) {
        this.index = i;
        this.activity = multipleScreenActivity;
    }

    @Override
    public final void onClick(View view) {
        // The slot is the index plus one for selection and the index minus three for opening; for
        // example, index 5 calls openScreen(2).
        MultipleScreenActivity multipleScreenActivity = this.activity;
        switch (this.index) {
            case 0: {
                CookieManager manager = MultipleScreenActivity.cookieManager;
                multipleScreenActivity.selectScreen(1);
                break;
            }
            case 1: {
                CookieManager manager = MultipleScreenActivity.cookieManager;
                multipleScreenActivity.selectScreen(2);
                break;
            }
            case 2: {
                CookieManager manager = MultipleScreenActivity.cookieManager;
                multipleScreenActivity.selectScreen(3);
                break;
            }
            case 3: {
                CookieManager manager = MultipleScreenActivity.cookieManager;
                multipleScreenActivity.selectScreen(4);
                break;
            }
            case 4: {
                CookieManager manager = MultipleScreenActivity.cookieManager;
                multipleScreenActivity.openScreen(1);
                break;
            }
            case 5: {
                CookieManager manager = MultipleScreenActivity.cookieManager;
                multipleScreenActivity.openScreen(2);
                break;
            }
            case 6: {
                CookieManager manager = MultipleScreenActivity.cookieManager;
                multipleScreenActivity.openScreen(3);
                break;
            }
            // Index 7, and any value outside 0 to 6 including negatives, reaches this branch.
            default: {
                CookieManager manager = MultipleScreenActivity.cookieManager;
                multipleScreenActivity.openScreen(4);
                break;
            }
        }
    }

}
