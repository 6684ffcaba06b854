/*
 * Screen that displays a saved image and opens the system share sheet for it. onCreate reads a
 * file path from the "uri" extra, decodes the file at screen width and shows it. The share button
 * wraps the file in a FileProvider content Uri and sends it with read permission. The back button
 * closes the screen.
 */
package com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.editor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.R;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.activity.BaseActivity;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.common.DpUtils;

import java.io.File;
import java.io.IOException;

/**
 * Shows the saved poster (extra "uri" = its file path) and shares it.
 */
public class ShareImageActivity extends BaseActivity implements View.OnClickListener {
    public File imageFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_image);
        // The extra holds a plain file path, not a Uri string. A missing extra makes new File
        // throw.
        imageFile = new File(getIntent().getStringExtra("uri"));
        try {
            ((ImageView) findViewById(R.id.share_image)).setImageBitmap(DpUtils.decodeUri(Uri.fromFile(imageFile), this,
                    getResources().getDisplayMetrics().widthPixels));
        } catch (IOException e) {
            // If decoding fails the preview stays empty, but the share button still shares the
            // file.
            e.printStackTrace();
        }
        findViewById(R.id.btn_share).setOnClickListener(this);
        findViewById(R.id.btn_share_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_share) {
            // The authority is the package name plus ".provider". It must match a provider
            // declared for this app, or this call throws.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", imageFile);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/png");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // Lets the receiving app read the content Uri without holding storage permission.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, getString(R.string.share_via)));
        } else if (view.getId() == R.id.btn_share_back) {
            finish();
        }
    }
}
