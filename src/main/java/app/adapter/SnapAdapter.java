/*
 * Lists sections of background images, one Snap per row, each with a title, a "see more" label and
 * its own nested RecyclerView. The Snap's gravity picks the row layout (vertical for
 * CENTER_VERTICAL, TOP and BOTTOM) and also the inner layout manager and snap helper. Each bind
 * builds a fresh BackgroundImagesAdapter for its section and passes every image pick to the
 * callback from setCallback, tagged "white" or "colored". addSnap only appends to the list and
 * does not notify, so the caller must refresh the adapter for new sections to appear.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.github.rubensousa.gravitysnaphelper.GravityPagerSnapHelper;
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;

import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.R;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.pojoClass.Snap;

import java.util.ArrayList;

import layers.LayerBinder;

public class SnapAdapter extends RecyclerView.Adapter<SnapAdapter.SnapViewHolder> implements GravitySnapHelper.SnapListener {

    public LayerBinder<ArrayList<String>, Integer, String, Activity, String> callback;

    public Context context;

    /**
     * Sections in display order. An index here is the position passed to the callback when an
     * image in that section is picked.
     */
    public ArrayList<Snap> snaps = new ArrayList<>();

    /**
     * Passed unchanged to every inner adapter.
     */
    public int gridMode;

    public SnapAdapter(Context context, int gridMode) {
        this.context = context;
        this.gridMode = gridMode;
    }

    public void addSnap(Snap snap) {
        snaps.add(snap);
    }

    public static class SnapViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView seeMore;
        public RecyclerView recyclerView;

        public SnapViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.snapTextView);
            seeMore = view.findViewById(R.id.seeMoreTextView);
            recyclerView = view.findViewById(R.id.recyclerView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 0 for the vertical gravities and 1 for all others, including START, END and
        // CENTER. onCreateViewHolder uses 0 to choose the vertical layout.
        switch (snaps.get(position).getGravity()) {
            case Gravity.CENTER_HORIZONTAL:
                return 1;

            case Gravity.CENTER_VERTICAL:
            case Gravity.TOP:
            case Gravity.BOTTOM:
                return 0;

            default:
                return 1;
        }
    }

    @Override
    public SnapViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == 0 ? R.layout.adapter_snap_vertical : R.layout.adapter_snap;
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        // Only vertical rows get the touch listener, so their inner list can scroll vertically
        // inside the outer list.
        if (viewType == 0)
            view.findViewById(R.id.recyclerView).setOnTouchListener(touchListener);

        return new SnapViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SnapViewHolder holder, final int position) {
        Snap snap = snaps.get(position);

        //check snap belongs to white bg or others
        String bgType = snap.getText().toUpperCase().contains("WHITE") ? "white" : "colored";

        // The type test upper-cases the whole text, but the title removes only a lowercase
        // "white". So "Texture white" gives type white and title "TEXTURE ", while "White Solid"
        // gives type white and title "WHITE SOLID".
        holder.title.setText(snap.getText().replace("white", "").toUpperCase());
        // A SnapHelper will not attach to a RecyclerView that already has a fling listener. A
        // recycled holder keeps the listener from its last bind, so it is cleared first.
        holder.recyclerView.setOnFlingListener(null);

        // START and END get a horizontal list that snaps to that edge and reports snaps to onSnap,
        // which does nothing.
        if (snap.getGravity() == Gravity.START || snap.getGravity() == Gravity.END) {
            holder.recyclerView.setLayoutManager(new LinearLayoutManager(holder.recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            new GravitySnapHelper(snap.getGravity(), false, this).attachToRecyclerView(holder.recyclerView);
        } else if (snap.getGravity() == Gravity.CENTER_HORIZONTAL || snap.getGravity() == Gravity.CENTER_VERTICAL) {
            // CENTER_HORIZONTAL scrolls horizontally and CENTER_VERTICAL vertically, and both snap
            // the nearest item to the centre.
            holder.recyclerView.setLayoutManager(new LinearLayoutManager(holder.recyclerView.getContext(), snap.getGravity() == Gravity.CENTER_HORIZONTAL ? LinearLayoutManager.HORIZONTAL : LinearLayoutManager.VERTICAL, false));
            new LinearSnapHelper().attachToRecyclerView(holder.recyclerView);
        } else if (snap.getGravity() == Gravity.CENTER) {
            // CENTER pages the list one page at a time, aligned to the start.
            holder.recyclerView.setLayoutManager(new LinearLayoutManager(holder.recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            new GravityPagerSnapHelper(Gravity.START).attachToRecyclerView(holder.recyclerView);
        } else {
            // Any other gravity, such as TOP or BOTTOM, gets a vertical list that snaps to that
            // gravity.
            holder.recyclerView.setLayoutManager(new LinearLayoutManager(holder.recyclerView.getContext()));
            new GravitySnapHelper(snap.getGravity()).attachToRecyclerView(holder.recyclerView);
        }

        // The label shows only when there are more than three images: 4 images show it, 3 hide it.
        if (snaps.get(position).getBackgroundImages().size() > 3) {
            holder.seeMore.setVisibility(View.VISIBLE);
        } else {
            holder.seeMore.setVisibility(View.GONE);
        }

        // The first flag is true for START, END and CENTER_HORIZONTAL, and the second only for
        // CENTER. A new inner adapter is built on every bind.
        BackgroundImagesAdapter adapter = new BackgroundImagesAdapter(context, snap.getGravity() == Gravity.START || snap.getGravity() == Gravity.END || snap.getGravity() == Gravity.CENTER_HORIZONTAL, snap.getGravity() == Gravity.CENTER, snap.getBackgroundImages(), gridMode, bgType);
        holder.recyclerView.setAdapter(adapter);

        adapter.setCallback(new LayerBinder<ArrayList<String>, Integer, String, Activity, String>() {
            @Override
            public void bind(ArrayList<String> arrayList, Integer imagePosition, String imageUrl, Activity activity, String bgType) {
                // Passes the section position instead of imagePosition. The context must be a
                // FragmentActivity or the cast throws, and setCallback must have run first.
                callback.bind(null, position, imageUrl, (FragmentActivity) context, bgType);
            }
        });
    }

    @Override
    public int getItemCount() {
        return snaps.size();
    }

    @Override
    public void onSnap(int position) {
    }

    /**
     * Stops the outer list from taking over a gesture that starts on the inner list. Returning
     * false still lets the inner list handle the event.
     */
    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        }
    };

    /**
     * Receives the image picks from all sections.
     */
    public void setCallback(LayerBinder<ArrayList<String>, Integer, String, Activity, String> callback) {
        this.callback = callback;
    }

}
