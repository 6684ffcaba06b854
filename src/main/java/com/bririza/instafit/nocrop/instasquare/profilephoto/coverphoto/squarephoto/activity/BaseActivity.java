/*
 * Base activity that loads the app's fonts from the assets' font folder and falls back to the
 * system default when a file can't be loaded.
 */
package com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.activity;

import android.graphics.Typeface;

import androidx.fragment.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {

    public Typeface getTitleTypeface() {
        return loadFont("DejaVuSans-Bold.ttf");
    }

    public Typeface getTextTypeface() {
        return loadFont("DejaVuSans.ttf");
    }

    public Typeface getContentTypeface() {
        return loadFont("DejaVuSans.ttf");
    }

    // the editor's header
    public Typeface getHeaderTypeface() {
        return loadFont("DejaVuSerif.ttf");
    }

    /**
     * Builds a new Typeface on every call. createFromAsset throws a RuntimeException for a missing
     * or bad file, and that case returns Typeface.DEFAULT.
     */
    private Typeface loadFont(String name) {
        try {
            return Typeface.createFromAsset(getAssets(), "font/" + name);
        } catch (RuntimeException e) {
            return Typeface.DEFAULT;
        }
    }
}
