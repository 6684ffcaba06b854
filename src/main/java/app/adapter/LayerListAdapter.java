/*
 * Lists layer views in a draggable list, each row showing a thumbnail drawn from the live view.
 * The caller's list of (id, view) pairs is used directly as the item list, so a drag reorders that
 * same list. On each bind the row's view is drawn into a bitmap whose longer side is 60 dp. Each
 * row's id is the pair's Long.
 */
package app.adapter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.util.Pair;
import androidx.fragment.app.FragmentActivity;

import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.R;
import com.woxthebox.draglistview.DragItemAdapter;

import java.util.ArrayList;

/**
 * One row per layer view, showing a thumbnail of it. The list given is kept as it is (not
 * copied), so a drag reorders the caller's list.
 */
public class LayerListAdapter extends DragItemAdapter<Pair<Long, View>, LayerListAdapter.LayerViewHolder> {

    public FragmentActivity activity;
    public int layoutId;
    public int grabHandleId;
    public boolean dragOnLongPress;

    public LayerListAdapter(FragmentActivity activity, ArrayList<Pair<Long, View>> list, int layoutId, int grabHandleId, boolean dragOnLongPress) {
        this.activity = activity;
        this.layoutId = layoutId;
        this.grabHandleId = grabHandleId;
        this.dragOnLongPress = dragOnLongPress;
        // Hands the caller's list to the base adapter, which reads it back as mItemList in the
        // methods below.
        setItemList(list);
    }

    @Override
    public LayerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new LayerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LayerViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // 60 dp in pixels. For example, a density of 2.0 gives 120.
        int size = (int) (60 * activity.getResources().getDisplayMetrics().density);
        // The thumbnail is redrawn on every bind, so it shows the view's current look rather than
        // a cached one.
        holder.image.setImageBitmap(thumbnail(mItemList.get(position).second, size));
    }

    @Override
    public long getUniqueItemId(int position) {
        // The pair's Long is the row's id, so each layer needs its own distinct value.
        return mItemList.get(position).first;
    }

    /**
     * Draws the view scaled down so that its longer side is size pixels.
     */
    public static Bitmap thumbnail(View view, int size) {
        // Clamps to 1 so a view not yet laid out, with a size of 0, does not divide by zero.
        int width = Math.max(view.getWidth(), 1);
        int height = Math.max(view.getHeight(), 1);
        // Takes the smaller ratio so both sides fit. For example, a 400x200 view at size 120 gives
        // min(0.3, 0.6) = 0.3, which makes a 120x60 bitmap.
        float scale = Math.min((float) size / width, (float) size / height);
        Bitmap bitmap = Bitmap.createBitmap(Math.max((int) (width * scale), 1), Math.max((int) (height * scale), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Scaling the canvas lets the view draw at its own size into the smaller bitmap.
        canvas.scale(scale, scale);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * An inner class rather than a static one, so it can read grabHandleId and dragOnLongPress
     * from the adapter.
     */
    public class LayerViewHolder extends DragItemAdapter.ViewHolder {
        public ImageView image;

        public LayerViewHolder(View itemView) {
            super(itemView, grabHandleId, dragOnLongPress);
            image = (ImageView) itemView.findViewById(R.id.layer_image);
        }
    }
}
