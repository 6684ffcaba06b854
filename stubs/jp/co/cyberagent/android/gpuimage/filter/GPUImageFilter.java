// Stand-in for GPUImage's GPUImageFilter: the base filter, which leaves the picture as it is.
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.Bitmap;

public class GPUImageFilter {
    /** Returns a new bitmap holding the filtered pixels; the argument is left untouched. */
    public Bitmap applyToBitmap(Bitmap bitmap) {
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }
}
