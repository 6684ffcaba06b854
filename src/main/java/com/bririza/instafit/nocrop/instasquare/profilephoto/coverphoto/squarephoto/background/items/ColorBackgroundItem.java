/*
 * Background row of solid colours: each row shows one entry of a fixed colour table, and a tap
 * passes that colour to the listener.
 */
package com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.background.items;

import android.graphics.Color;
import android.widget.ImageView;

/**
 * Solid colours; a tap passes the colour value to the listener.
 */
public class ColorBackgroundItem extends BackgroundItem {

    /**
     * Ten ARGB colours, and a row's position indexes this table directly.
     */
    public static final int[] colors = {Color.WHITE, Color.BLACK, 0xFFE53935, 0xFFFB8C00, 0xFFFDD835,
            0xFF43A047, 0xFF1E88E5, 0xFF8E24AA, 0xFFEC407A, 0xFF757575};

    public ColorBackgroundItem(PatternBackgroundItem.OnBackgroundSelectedListener listener, int normalColor, int selectedColor) {
        super(listener, normalColor, selectedColor);
    }

    @Override
    public int showSwatch(ImageView image, int position) {
        image.setBackgroundColor(colors[position]);
        // The returned int is the ARGB colour itself, not a resource id.
        return colors[position];
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }
}
