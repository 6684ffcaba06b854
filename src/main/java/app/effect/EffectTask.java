/*
 * Blurs a bitmap off the UI thread and shows the result in an ImageView. onPreExecute shows a
 * progress dialog that cannot be cancelled, and doInBackground replaces the shared bitmap field
 * with the output of applyEffect. onPostExecute then dismisses the dialog and sets the image only
 * when that output is non-null.
 */
package app.effect;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.R;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.editor.SquareProActivity;

import app.adapter.FilterAdjuster;
import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;

public class EffectTask extends AsyncTask<String, Void, String> {
    public Activity activity;
    public ImageView targetView;
    public ProgressDialog progressDialog;
    /**
     * Holds the input until doInBackground runs, and afterwards holds either the blurred result or
     * null.
     */
    public Bitmap bitmap;

    public EffectTask(SquareProActivity activity, Bitmap bitmap, ImageView targetView) {
        this.activity = activity;
        this.bitmap = bitmap;
        this.targetView = targetView;
    }

    @Override
    public String doInBackground(String... strings) {
        bitmap = applyEffect(activity, bitmap);
        // onPostExecute ignores this status string; success is judged only by whether bitmap is
        // null.
        return "yes";
    }

    @Override
    public void onPreExecute() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getResources().getString(R.string.plzwait));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public void onPostExecute(String status) {
        progressDialog.dismiss();

        if (bitmap != null) {
            targetView.setImageBitmap(bitmap);
        }
    }

    /**
     * Builds a GPUImage with a Gaussian blur whose strength is set through FilterAdjuster, then
     * renders the given bitmap with it. A NullPointerException during this is logged and yields
     * null, so the target view keeps its previous image.
     */
    public final Bitmap applyEffect(Activity activity, Bitmap bitmap) {
        try {
            GPUImage gpuImage = new GPUImage(activity);
            GPUImageGaussianBlurFilter blurFilter = new GPUImageGaussianBlurFilter();
            gpuImage.setFilter(blurFilter);

            FilterAdjuster adjuster = new FilterAdjuster(blurFilter);
            adjuster.adjust(300);

            gpuImage.requestRender();
            return gpuImage.getBitmapWithFilterApplied(bitmap);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }
}
