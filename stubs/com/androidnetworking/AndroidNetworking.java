// Stand-in for Fast Android Networking's AndroidNetworking: the app only initialises it and never
// sends a request through it, so initialize does nothing.
package com.androidnetworking;

import android.content.Context;

public class AndroidNetworking {
    public static void initialize(Context context) {
    }
}
