package com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.background.items;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.R;

/**
 * A list of background choices shown in the colour row; at most one row is marked selected.
 */
public abstract class BackgroundItem<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * -1 means no row is selected.
     */
    public int selectedPosition = -1;

    public void refresh() {
        notifyDataSetChanged();
    }

    public void reset() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Row of the pattern_item layout: a frame coloured normal or selected around a swatch.
     */
    public static class ItemHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public ItemHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.pattern_image);
        }
    }
}
