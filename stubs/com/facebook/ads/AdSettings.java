// Stand-in for Facebook Audience Network com.facebook.ads.AdSettings: the registered test device hashes.
package com.facebook.ads;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class AdSettings {
    private static final Set<String> testDevices = Collections.synchronizedSet(new LinkedHashSet<>());

    private AdSettings() {
    }

    public static void addTestDevice(String deviceIdHash) {
        testDevices.add(deviceIdHash);
    }
}
