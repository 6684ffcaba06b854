// Stand-in for StartApp's StartAppAd: no ad network here, so showing an ad does nothing.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {
    public static void showAd(Context context) {
    }
}
