// Stand-in for Facebook Audience Network com.facebook.ads.Ad: an ad that can be loaded and destroyed.
package com.facebook.ads;

public interface Ad {
    void loadAd();

    void destroy();
}
