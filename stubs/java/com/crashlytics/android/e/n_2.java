// Stand-in for the analytics SDK, which no served package provides: an event named on a screen.
package com.crashlytics.android.e;

public class n_2 {
    String name;
    String screen;

    public n_2 a(String name, String screen) {
        this.name = name;
        this.screen = screen;
        return this;
    }
}
