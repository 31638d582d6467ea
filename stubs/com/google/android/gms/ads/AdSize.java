// Stand-in for the ad service's banner size (the ad service is not rebuilt).
package com.google.android.gms.ads;

public final class AdSize {
    /** The 320x50 dp banner. */
    public static final AdSize BANNER = new AdSize(320, 50);

    final int width;
    final int height;

    /**
     * This constructor is private here, while the library's AdSize constructor is public.
     */
    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
