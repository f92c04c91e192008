package com.google.android.gms.internal.measurement;

import java.util.List;

/**
 * Two small list and text helpers of the players and the catch-up screen.
 */
public final class v2_2 {

    private v2_2() {
    }

    // The entry n places from the end: g(1, days) is the last (latest) day
    public static Object g(int n, List list) {
        return list.get(list.size() - n);
    }

    // A prefix followed by a number, e.g. the volume level shown on the player
    public static String h(String prefix, int value) {
        return prefix + value;
    }
}
