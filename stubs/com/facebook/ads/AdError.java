// Stand-in for Facebook Audience Network com.facebook.ads.AdError: why a load failed.
package com.facebook.ads;

public final class AdError {
    private final String errorMessage;

    AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
