package com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.pattern.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.R;

/**
 * Thumbnails of the background kinds (see PatternData); a tap marks the row and reports its
 * position.
 */
public class PatternAdapter extends RecyclerView.Adapter<PatternAdapter.PatternViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public int[] items;
    public OnItemClickListener listener;
    public int normalColor;
    public int selectedColor;
    /**
     * -1 means no row is selected.
     */
    public int selectedPosition = -1;

    /**
     * The two flags are part of the callers' signature and change nothing here.
     */
    public PatternAdapter(int[] items, OnItemClickListener listener, int normalColor, int selectedColor, boolean first, boolean second) {
        this.items = items;
        this.listener = listener;
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
    }

    @Override
    public PatternViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PatternViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.pattern_item, parent, false));
    }

    @Override
    public void onBindViewHolder(PatternViewHolder holder, final int position) {
        holder.image.setImageResource(items[position]);
        holder.itemView.setBackgroundColor(position == selectedPosition ? selectedColor : normalColor);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                notifyDataSetChanged();
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    public static class PatternViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public PatternViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.pattern_image);
        }
    }
}
