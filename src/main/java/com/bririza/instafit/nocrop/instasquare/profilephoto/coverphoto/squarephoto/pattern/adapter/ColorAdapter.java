package com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.pattern.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.R;

/**
 * Fills the colour row until a background kind is picked. It has no rows, so its listener and
 * colours are never used.
 */
public class ColorAdapter extends RecyclerView.Adapter<PatternAdapter.PatternViewHolder> {

    public ColorAdapter(PatternAdapter.OnItemClickListener listener, int normalColor, int selectedColor) {
    }

    @Override
    public PatternAdapter.PatternViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PatternAdapter.PatternViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.pattern_item, parent, false));
    }

    @Override
    public void onBindViewHolder(PatternAdapter.PatternViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
