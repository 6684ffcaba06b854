/*
 * Application class that keeps a static reference to itself and sets up networking at start.
 * onCreate stores the instance, runs the inventory setup and initialises AndroidNetworking. A
 * Volley queue is created lazily on the first request and reused after that.
 */
package com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.androidnetworking.AndroidNetworking;

import billing.InventoryChecker;

public class SquarePhotoApp extends Application {
    public static SquarePhotoApp instance;

    public RequestQueue requestQueue;

    /**
     * Returns null until onCreate has run.
     */
    public static synchronized SquarePhotoApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // premium check: stores isAdsDisabled / removeWatermark in the preferences
        new InventoryChecker().setup(this);
        AndroidNetworking.initialize(getApplicationContext());
    }

    public <T> void addToRequestQueue(Request<T> request, String tag) {
        if (requestQueue == null) {
            // Created on first use and then reused for every later request.
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        // The tag lets queued requests be cancelled as a group through Volley's cancelAll(tag).
        request.setTag(tag);
        requestQueue.add(request);
    }
}
