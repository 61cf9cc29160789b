// Stand-in for Facebook Audience Network com.facebook.ads.AdSize: banner sizes (height in dp, full width).
package com.facebook.ads;

public final class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);

    final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
