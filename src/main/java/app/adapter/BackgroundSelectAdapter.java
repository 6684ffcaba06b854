/*
 * Shows a row of drawable resources as thumbnails and marks one of them as chosen. Each bind loads
 * the image for its position through Glide and shows the check icon only when the position equals
 * selectedPosition. Each bind also sets a click listener that moves the selection. The selection
 * lives only in selectedPosition: setSelectedPosition redraws every row, while a tap redraws only
 * the old and new rows.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.glide.GlideApp;

import com.bumptech.glide.request.RequestOptions;

import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.R;

public class BackgroundSelectAdapter extends RecyclerView.Adapter<BackgroundSelectAdapter.BackgroundViewHolder> {

    public Context context;
    /**
     * Index of the marked row. The starting value 500 matches no row in a list of 500 or fewer
     * items, so nothing is marked until a selection is made.
     */
    public int selectedPosition = 500;
    public int[] imageIds;

    public BackgroundSelectAdapter(Context context, int[] imageIds) {
        this.context = context;
        this.imageIds = imageIds;
    }

    @Override
    public int getItemCount() {
        return imageIds.length;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // Rebinds every row, so the old mark is cleared and the new one is drawn.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BackgroundViewHolder holder, final int position) {

        // The 0.1f thumbnail first loads a copy at one tenth of the size. The no_image drawable
        // shows while the image loads and also when loading fails.
        GlideApp.with(context)
                .load(imageIds[position])
                .thumbnail(0.1f)
                .apply(new RequestOptions().fitCenter().dontAnimate().placeholder(R.drawable.no_image).error(R.drawable.no_image))
                .into(holder.image);

        if (selectedPosition == position) {
            holder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectedIcon.setVisibility(View.INVISIBLE);
        }

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old row is refreshed before the update and the new row after it, so moving
                // from 2 to 5 rebinds row 2 hidden and row 5 shown.
                notifyItemChanged(selectedPosition);
                selectedPosition = position;
                notifyItemChanged(selectedPosition);
            }
        });


    }

    @Override
    public BackgroundViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_bg_adapter, parent, false);

        BackgroundViewHolder holder = new BackgroundViewHolder(v);
        // Each position is its own view type, so a holder is reused only at the same position. The
        // list itself takes the id of the last type it created.
        parent.setId(viewType);
        parent.setFocusable(false);
        parent.setFocusableInTouchMode(false);

        return holder;
    }

    public static class BackgroundViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public ImageView selectedIcon;
        public LinearLayout container;

        public BackgroundViewHolder(View v) {
            super(v);
            image = (ImageView) v.findViewById(R.id.item_image);
            selectedIcon = (ImageView) v.findViewById(R.id.view_image);
            container = (LinearLayout) v.findViewById(R.id.lay);

        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
