package com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.background.items;

import android.widget.ImageView;

/**
 * Pattern tiles; a tap passes the tile's drawable resource id to the listener.
 */
public class PatternBackgroundItem extends BackgroundItem {

    public interface OnBackgroundSelectedListener {
        void onBackgroundSelected(int value);
    }

    public int[] drawableIds;

    /**
     * The two flags are part of the callers' signature and change nothing here.
     */
    public PatternBackgroundItem(int[] drawableIds, OnBackgroundSelectedListener listener, int normalColor, int selectedColor, boolean first, boolean second) {
        super(listener, normalColor, selectedColor);
        this.drawableIds = drawableIds;
    }

    @Override
    public int showSwatch(ImageView image, int position) {
        image.setImageResource(drawableIds[position]);
        return drawableIds[position];
    }

    @Override
    public int getItemCount() {
        return drawableIds.length;
    }
}
