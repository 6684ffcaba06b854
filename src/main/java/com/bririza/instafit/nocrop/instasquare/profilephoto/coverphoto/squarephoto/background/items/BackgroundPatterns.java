package com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.background.items;

import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.R;

/**
 * Pattern sets: one row per set, each a list of tileable drawables (bitmaps, decoded and tiled by
 * the editor).
 */
public class BackgroundPatterns {

    public static int[][] patterns = {
            {R.drawable.pattern_a1, R.drawable.pattern_a2, R.drawable.pattern_a3},
            {R.drawable.pattern_b1, R.drawable.pattern_b2, R.drawable.pattern_b3}
    };
}
