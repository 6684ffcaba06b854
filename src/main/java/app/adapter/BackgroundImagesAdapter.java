/*
 * Shows a list of image URLs or paths as thumbnails loaded by Glide, and reports taps to a
 * callback set from outside. onCreateViewHolder inflates each row and, in pager mode, stretches it
 * to the parent's width. onBindViewHolder loads the picture for the row and attaches a click
 * handler. The handler passes the whole list, the row's position, its string, the context cast to
 * an Activity, and bgType to the callback. setCallback must run before the first tap.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import layers.LayerBinder;

/**
 * Thumbnails of one catalogue section. A tap hands the tapped image's URL or path to the callback.
 */
public class BackgroundImagesAdapter extends RecyclerView.Adapter<BackgroundImagesAdapter.ImageViewHolder> {

    public Context context;
    public boolean horizontal;
    /**
     * A pager list shows one thumbnail across the whole width.
     */
    public boolean pager;
    /**
     * Each row shows the string at its own index, and getItemCount is this list's size, so the
     * list sets how many rows there are.
     */
    public ArrayList<String> images;
    public int gridMode;
    public String bgType;
    /**
     * Receives, in order, the whole list, the tapped position, that row's string, the hosting
     * Activity and bgType.
     */
    public LayerBinder<ArrayList<String>, Integer, String, Activity, String> callback;

    public BackgroundImagesAdapter(Context context, boolean horizontal, boolean pager, ArrayList<String> images, int gridMode, String bgType) {
        this.context = context;
        this.horizontal = horizontal;
        this.pager = pager;
        this.images = images;
        this.gridMode = gridMode;
        this.bgType = bgType;
    }

    public void setCallback(LayerBinder<ArrayList<String>, Integer, String, Activity, String> callback) {
        this.callback = callback;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false attaches nothing to the parent yet but still gives the view the parent's
        // layout params, which the pager branch below then edits.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_snap_item, parent, false);
        if (pager) {
            // In pager mode each thumbnail fills the width, so one is seen at a time.
            view.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, final int position) {
        // fitCenter shows the whole picture inside the ImageView. no_image appears while loading
        // and stays if the load fails.
        Glide.with(context)
                .load(images.get(position))
                .apply(new RequestOptions().fitCenter().placeholder(R.drawable.no_image).error(R.drawable.no_image))
                .into(holder.image);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time is reported. The context must be an Activity
                // or this cast throws.
                callback.bind(images, position, images.get(position), (Activity) context, bgType);
            }
        });
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public ImageViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.imageView);
        }
    }
}
