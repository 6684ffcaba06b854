package com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.pattern.adapter;

import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.R;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.background.items.BackgroundPatterns;

/**
 * Thumbnails of the pattern list: 0 = blurred photo, 1 = solid colours, then the first tile of each
 * pattern set in BackgroundPatterns.patterns.
 */
public class PatternData {

    public static int[] items = {
            R.drawable.pattern_thumb_blur,
            R.drawable.pattern_thumb_colors,
            BackgroundPatterns.patterns[0][0],
            BackgroundPatterns.patterns[1][0]
    };
}
