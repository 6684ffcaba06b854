/*
 * Shows the children of SquareProActivity's sticker container as a draggable vertical list and
 * restacks them when the user reorders it. onCreateView wires the DragListView, the no-layers
 * text, a hint view and the frame close action, and stores emptyLayout and hintView in static
 * fields. refreshLayers rebuilds layerPairs from the container's current children and reinstalls
 * the adapter. It reads emptyLayout, so it must run after onCreateView. After a drag that changed
 * position, the drag listener brings each paired view to front in list order.
 */
package layers;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.LayerListAdapter;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.R;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.editor.SquareProActivity;
import com.woxthebox.draglistview.DragListView;
import helpers.Helpers;

import java.util.ArrayList;

public class LayersFragment extends Fragment {
    public static View hintView;
    public static RelativeLayout emptyLayout;
    public ArrayList<View> layerViews;
    public DragListView dragListView;
    /**
     * Each pair holds the child's index at refresh time as its id, plus the child view itself,
     * ordered topmost first.
     */
    public ArrayList<Pair<Long, View>> layerPairs;

    public LayersFragment() {
        layerPairs = new ArrayList<>();
        layerViews = new ArrayList<>();
    }

    /**
     * Static accessor the drag listener inside onCreateView uses to reach this fragment's list.
     */
    public static ArrayList<Pair<Long, View>> getLayerPairs(LayersFragment layersFragment) {
        return layersFragment.layerPairs;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    public void refreshLayers() {
        this.layerViews.clear();
        this.layerPairs.clear();
        if (SquareProActivity.stickerContainer.getChildCount() != 0) {
            emptyLayout.setVisibility(View.GONE);
            // Topmost layer first
            for (int i = SquareProActivity.stickerContainer.getChildCount() - 1; i >= 0; i--) {
                // With three children this adds ids 2, 1, 0, so the list's first row is the view
                // drawn on top.
                this.layerPairs.add(new Pair<>((long) i, SquareProActivity.stickerContainer.getChildAt(i)));
                this.layerViews.add(SquareProActivity.stickerContainer.getChildAt(i));
            }
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
        }
        setupList();
    }

    /**
     * Builds a new adapter over layerPairs on every call, so each refresh replaces the whole list.
     */
    public final void setupList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        this.dragListView.setLayoutManager(layoutManager);
        this.dragListView.setAdapter(new LayerListAdapter(getActivity(), this.layerPairs, R.layout.list_item, R.id.touch_rel, false), true);
        this.dragListView.setCanDragHorizontally(false);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.list_layout, container, false);
        Helpers.init();
        this.dragListView = (DragListView) fragmentView.findViewById(R.id.drag_list_view);
        this.dragListView.getRecyclerView().setVerticalScrollBarEnabled(true);
        this.dragListView.setDragListListener(new DragListView.DragListListenerAdapter() {
            public void onItemDragStarted(int position) {
            }

            public void onItemDragEnded(int startIndex, int endIndex) {
                if (startIndex != endIndex) {
                    // Restack the layer views in the new list order
                    for (int i = LayersFragment.getLayerPairs(LayersFragment.this).size() - 1; i >= 0; i--) {
                        LayersFragment.getLayerPairs(LayersFragment.this).get(i).second.bringToFront();
                    }
                    // bringToFront only changes child order; these calls make the container lay
                    // out and redraw with the new order.
                    SquareProActivity.stickerContainer.requestLayout();
                    SquareProActivity.stickerContainer.postInvalidate();
                }
            }
        });
        ((TextView) fragmentView.findViewById(R.id.txt_Nolayers)).setTypeface(BitmapUtils.getTypeface(getActivity()));
        emptyLayout = fragmentView.findViewById(R.id.lay_text);
        hintView = fragmentView.findViewById(R.id.HintView);
        fragmentView.findViewById(R.id.lay_frame)
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        if (SquareProActivity.frameContainer.getVisibility() == View.VISIBLE) {
                            // Slides the frame container left by its right-edge coordinate over
                            // 200 ms. The delayed task uses the same 200 ms, then hides the
                            // container and shows the layers button once the slide has run.
                            SquareProActivity.frameContainer.animate().translationX(-SquareProActivity.frameContainer.getRight()).setDuration(200).setInterpolator(new AccelerateInterpolator()).start();
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    SquareProActivity.frameContainer.setVisibility(View.GONE);
                                    SquareProActivity.layersButton.setVisibility(View.VISIBLE);
                                }
                            }, 200);
                        }
                    }
                });
        return fragmentView;
    }
}
