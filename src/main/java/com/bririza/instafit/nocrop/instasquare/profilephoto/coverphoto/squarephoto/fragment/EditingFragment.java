/*
 * Fragment that previews a picked photo and passes it to the host activity. newInstance puts the
 * Uri in the arguments, and onCreateView reads it back, decodes the image at screen width and
 * records the decoded size. The Add button calls onPhotoPicked on the activity with the Uri and
 * that size. The host activity must implement OnViewTouchListener.
 */
package com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.fragment;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.R;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.common.DpUtils;

import java.io.IOException;

import app.listener.OnViewTouchListener;

/**
 * Shows the picked (and cropped) photo; "Add" hands it to the editor as a sticker.
 */
public class EditingFragment extends Fragment {
    public Uri uri;
    public int srcWidth;
    public int srcHeight;

    /**
     * Keeping the Uri in the arguments lets the fragment get it back after the system recreates
     * it.
     */
    public static EditingFragment newInstance(Uri uri) {
        EditingFragment fragment = new EditingFragment();
        Bundle args = new Bundle();
        args.putParcelable("uri", uri);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_editing, container, false);
        uri = getArguments().getParcelable("uri");
        try {
            // The size recorded below is the sampled size, not the original. For example, a
            // 4000x3000 photo with a 1080 px screen gets inSampleSize 2, since 4000/2 = 2000 >=
            // 1080 but 4000/4 = 1000 < 1080, and decodes to 2000x1500.
            Bitmap bitmap = DpUtils.decodeUri(uri, getActivity(), getResources().getDisplayMetrics().widthPixels);
            srcWidth = bitmap.getWidth();
            srcHeight = bitmap.getHeight();
            ((ImageView) view.findViewById(R.id.editing_image)).setImageBitmap(bitmap);
        } catch (IOException e) {
            // On failure the preview stays blank, and srcWidth and srcHeight stay 0 when the photo
            // is passed on.
            e.printStackTrace();
        }
        // Passes id 0, category 0 and true for isNative. The activity cast throws if the host does
        // not implement OnViewTouchListener.
        view.findViewById(R.id.btn_add_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((OnViewTouchListener) getActivity()).onPhotoPicked(uri, 0, srcWidth, srcHeight, 0, true);
            }
        });
        return view;
    }
}
