// Stand-in for the analytics SDK, which no served package provides: it logs each event it is given.
package com.crashlytics.android.e;

import android.util.Log;

public class b_2 {
    private static final b_2 instance = new b_2();

    public static b_2 y() {
        return instance;
    }

    public void a(n_2 event) {
        Log.i("Analytics", event.name + " on " + event.screen);
    }
}
