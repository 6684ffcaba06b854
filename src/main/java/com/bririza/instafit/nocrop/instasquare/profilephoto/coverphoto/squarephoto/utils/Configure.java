package com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.utils;

import android.content.Context;

import java.io.File;

public class Configure {

    /**
     * The app's own storage folder (downloaded fonts live in its "font" folder).
     */
    public static File getFileDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }
}
