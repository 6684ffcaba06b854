package app.listener;

import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

/**
 * What the editor screen hears from the sticker catalogue, the photo editing fragment and the
 * sticker views on its canvas.
 */
public interface OnViewTouchListener {

    void onItemSelected(int id, int category, String name, String colorType);

    void onPhotoPicked(Uri uri, int id, int srcWidth, int srcHeight, int category, boolean isNative);

    void onViewPress(View v, MotionEvent e);

    void onViewDown(View v, MotionEvent e);

    void onViewMove(View v, MotionEvent e);

    void onViewRelease(View v, MotionEvent e);

    void onViewBorderShow(View v, MotionEvent e);

    void onViewBorderHide(View v, MotionEvent e);

    /** The dragged view's centre is on the container's vertical centre line. */
    void onMidX(View v);

    /** The dragged view's centre is on the container's horizontal centre line. */
    void onMidY(View v);

    void onMidXY(View v);

    /** The dragged view is centred on neither axis. */
    void onXY(View v);
}
