package com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.background.items;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.R;

/**
 * Pattern tiles; a tap passes the tile's drawable resource id to the listener.
 */
public class PatternBackgroundItem extends BackgroundItem<BackgroundItem.ItemHolder> {

    public interface OnBackgroundSelectedListener {
        void onBackgroundSelected(int value);
    }

    public int[] drawableIds;
    public OnBackgroundSelectedListener listener;
    public int normalColor;
    public int selectedColor;

    /**
     * The two flags are part of the callers' signature and change nothing here.
     */
    public PatternBackgroundItem(int[] drawableIds, OnBackgroundSelectedListener listener, int normalColor, int selectedColor, boolean first, boolean second) {
        this.drawableIds = drawableIds;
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
        holder.image.setImageResource(drawableIds[position]);
        holder.itemView.setBackgroundColor(position == selectedPosition ? selectedColor : normalColor);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                notifyDataSetChanged();
                listener.onBackgroundSelected(drawableIds[position]);
            }
        });
    }

    @Override
    public int getItemCount() {
        return drawableIds.length;
    }
}
