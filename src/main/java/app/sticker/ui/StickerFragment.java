/*
 * Shows sticker categories in a vertical list and passes a tapped sticker to the host activity. On
 * first view creation it posts a form request with device=1 through the app-wide Volley queue and
 * parses the JSON reply with Gson. It stores the categories in mainBgList, then builds a
 * SnapAdapter with one centered Snap per category. Because mainBgList outlives the view, a later
 * onCreateView rebuilds the list from it without another request. recyclerView and callback must
 * already be set by onCreateView when the reply arrives, since showCategories and item taps use
 * both.
 */
package app.sticker.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.R;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.SquarePhotoApp;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.pojoClass.MainBG;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.pojoClass.Snap;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.pojoClass.ThumbBG;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import app.adapter.SnapAdapter;
import app.listener.OnViewTouchListener;
import layers.BitmapUtils;
import layers.LayerBinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class StickerFragment extends Fragment {
    public OnViewTouchListener callback;
    public SnapAdapter adapter;
    public ProgressBar loadingBar;
    public RecyclerView recyclerView;

    /**
     * Stays null until a reply is parsed, and a null value is what makes onCreateView start a
     * request.
     */
    public ArrayList<MainBG> mainBgList;

    public static StickerFragment newInstance() {
        return new StickerFragment();
    }

    public final void loadStickers() {
        String url = BitmapUtils.baseUrl+"poster/stickerlatest";

        StringRequest request =
                new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // A null parse result or a null category list makes this block throw
                        // NullPointerException, which is caught along with malformed JSON. In that
                        // case nothing is shown and mainBgList stays or becomes null, so the next
                        // onCreateView requests again.
                        try {
                            ThumbBG catalogue = new Gson().fromJson(response,     ThumbBG.class);
                            setCategories(StickerFragment.this, catalogue.getThumbnail_bg());
                            refresh(StickerFragment.this);
                        } catch (NullPointerException | JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    // Network errors are dropped silently: the list stays empty and mainBgList
                    // stays null.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        params.put("device", "1");
                        return params;
                    }
                };
        SquarePhotoApp.getInstance().addToRequestQueue(request, "StickerFragment");
    }
    /**
     * The caller does not use the returned list; only the field assignment matters.
     */
    public static ArrayList<MainBG> setCategories(StickerFragment fragment, ArrayList<MainBG> thumbBg) {
        fragment.mainBgList = thumbBg;
        return thumbBg;
    }
    /**
     * Requires mainBgList to be non-null. A fresh adapter replaces any earlier one, so calling
     * this twice does not duplicate categories.
     */
    public final void showCategories() {
        adapter = new SnapAdapter(getActivity(), 0);
        for (int i = 0; i < mainBgList.size(); i++) {
            adapter.addSnap(new Snap(Gravity.CENTER_HORIZONTAL, mainBgList.get(i).getCategory_name(), mainBgList.get(i).getCategory_list()));
        }
        recyclerView.setAdapter(adapter);
        adapter.setCallback(new LayerBinder<ArrayList<String>, Integer, String, Activity, String>() {
            @Override
            public void bind(ArrayList<String> list, Integer position, String imageUrl, Activity activity, String bgType) {
                // Only position, imageUrl and bgType are forwarded, together with the fixed code 34.
                // list and activity are ignored.
                callback.onItemSelected(position, 34,imageUrl,bgType);
            }
        });
    }
    public static void refresh(StickerFragment fragment) {
        fragment.showCategories();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mainart_fragment, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.overlay_artwork);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);

        loadingBar = view.findViewById(R.id.loading_view);
        // The cast throws ClassCastException at view creation if getActivity() does not implement
        // OnViewTouchListener.
        callback = (OnViewTouchListener) getActivity();
        // The loading bar is hidden before any request finishes, so no progress is shown while
        // stickers load.
        loadingBar.setVisibility(View.GONE);
        if(mainBgList!=null)
            showCategories();
        else
            loadStickers();
        return view;
    }

}
