package com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.background.items;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.R;

/**
 * Solid colours; a tap passes the colour value to the listener.
 */
public class ColorBackgroundItem extends BackgroundItem<BackgroundItem.ItemHolder> {

    public static final int[] colors = {Color.WHITE, Color.BLACK, 0xFFE53935, 0xFFFB8C00, 0xFFFDD835,
            0xFF43A047, 0xFF1E88E5, 0xFF8E24AA, 0xFFEC407A, 0xFF757575};

    public PatternBackgroundItem.OnBackgroundSelectedListener listener;
    public int normalColor;
    public int selectedColor;

    public ColorBackgroundItem(PatternBackgroundItem.OnBackgroundSelectedListener listener, int normalColor, int selectedColor) {
        this.listener = listener;
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.pattern_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, final int position) {
        holder.image.setBackgroundColor(colors[position]);
        holder.itemView.setBackgroundColor(position == selectedPosition ? selectedColor : normalColor);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                notifyDataSetChanged();
                listener.onBackgroundSelected(colors[position]);
            }
        });
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }
}
