// Stand-in for Facebook Audience Network's InterstitialAd: it never loads an ad, so the app's fallback runs.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    public Context context;
    public String placementId;
    public InterstitialAdListener adListener;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    /** No ad is ever served: the listener, if any, hears the error at once. */
    public void loadAd() {
        if (adListener != null) adListener.onError(this, AdError.NO_FILL);
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean isAdInvalidated() {
        return false;
    }

    /** Nothing is loaded, so there is nothing to show. */
    public void show() {
    }

    public void destroy() {
        adListener = null;
    }
}
