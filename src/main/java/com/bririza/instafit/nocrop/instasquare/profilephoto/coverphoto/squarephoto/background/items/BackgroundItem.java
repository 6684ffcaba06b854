package com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.background.items;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.R;

/**
 * A list of background choices shown in the colour row; at most one row is marked selected, and a
 * tap passes the row's value to the listener.
 */
public abstract class BackgroundItem extends RecyclerView.Adapter<BackgroundItem.ItemHolder> {

    /**
     * -1 means no row is selected.
     */
    public int selectedPosition = -1;
    public PatternBackgroundItem.OnBackgroundSelectedListener listener;
    public int normalColor;
    public int selectedColor;

    public BackgroundItem(PatternBackgroundItem.OnBackgroundSelectedListener listener, int normalColor, int selectedColor) {
        this.listener = listener;
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
    }

    /**
     * Shows the swatch of the row and returns the value a tap on it passes on.
     */
    public abstract int showSwatch(ImageView image, int position);

    public void refresh() {
        notifyDataSetChanged();
    }

    public void reset() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.pattern_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, final int position) {
        final int value = showSwatch(holder.image, position);
        holder.itemView.setBackgroundColor(position == selectedPosition ? selectedColor : normalColor);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                notifyDataSetChanged();
                listener.onBackgroundSelected(value);
            }
        });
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
