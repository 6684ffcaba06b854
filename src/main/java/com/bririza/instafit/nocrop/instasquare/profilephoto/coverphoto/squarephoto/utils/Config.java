package com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.utils;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.pojoClass.Advertise;

public class Config {
    // the ad configuration; null = no ads
    public static Advertise advertise = null;

    /**
     * Without an ad configuration nothing happens. With one, no banner can load (the ad SDKs are
     * stand-ins without a banner view), so the ad slot is collapsed.
     */
    public static void loadBannerAd(Activity activity, RelativeLayout container) {
        if (advertise == null) {
            return;
        }
        container.setVisibility(View.GONE);
    }
}
