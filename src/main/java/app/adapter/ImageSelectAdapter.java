/*
 * Shows drawable resources as thumbnails in a RecyclerView and marks one as selected with a check
 * icon. A bind loads the picture through Glide, shows or hides the icon by comparing the position
 * with selectedPosition, and sets a click that moves the mark. setSelectedPosition redraws every
 * row, while a tap redraws only the two rows involved.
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

public class ImageSelectAdapter extends RecyclerView.Adapter<ImageSelectAdapter.ImageViewHolder> {

    public Context context;
    /**
     * Marked row index. At 500 it matches no row in a list of 500 or fewer items, so no icon shows
     * until something is picked.
     */
    public int selectedPosition = 500;
    public int[] imageIds;

    public ImageSelectAdapter(Context context,  int[] imageIds) {
        this.context = context;
        this.imageIds = imageIds;
    }

    @Override
    public int getItemCount() {
        return imageIds.length;
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, final int position) {

        // A one-tenth-size thumbnail loads first. The no_image drawable fills the view while
        // loading and when loading fails.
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
                // The previous row is rebound with its icon hidden, and the new row with its icon
                // shown. For example, a tap on row 3 while row 1 is marked refreshes rows 1 and 3.
                notifyItemChanged(selectedPosition);
                selectedPosition = position;
                notifyItemChanged(selectedPosition);
            }
        });
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_adapter, parent, false);
        ImageViewHolder holder = new ImageViewHolder(v);
        // Because getItemViewType returns the position, each position gets its own holder pool.
        // The parent list takes the id of the most recently created type.
        parent.setId(viewType);
        parent.setFocusable(false);
        parent.setFocusableInTouchMode(false);

        return holder;
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public ImageView selectedIcon;
        public LinearLayout container;

        public ImageViewHolder(View v) {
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
