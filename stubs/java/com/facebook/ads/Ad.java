// Stand-in for the ad network's SDK, which no served package provides: an ad that the app loads and shows.
package com.facebook.ads;

public interface Ad {
}
