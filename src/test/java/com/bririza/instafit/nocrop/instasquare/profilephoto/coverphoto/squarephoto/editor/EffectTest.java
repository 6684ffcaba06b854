/*
 * Exercises the editor's effect panel under Robolectric with native graphics and a shadowed blur
 * script, checking results pixel by pixel. Each test opens the editor at 1:1 on a 400x300 picture,
 * opens the effect panel and then sends real touch events to the seek bars through touch(), so the
 * bars' own listeners run. The first test swaps the AsyncTask executor before releasing the effect
 * bar, so the work waits until runAll() and the wait dialog can be seen while it is pending. The
 * second test only presses and drags, without releasing.
 */
package com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.R;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.shadows.ShadowScriptIntrinsicBlur;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowScriptIntrinsicBlur.class)
public class EffectTest {

    @Test
    public void releasingTheEffectBarBlursThePictureIntoTheEffectLayer() throws Exception {
        SquareProActivity activity = Editor.open("1:1", Editor.picture(400, 300).getPath());
        // Keeps the preview's bitmap so the effect layer can be compared with it later.
        Bitmap picture = ((BitmapDrawable) activity.previewImage.getDrawable()).getBitmap();
        activity.findViewById(R.id.select_effect).performClick();
        Editor.settle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay_effects).getVisibility());
        // The filter tab shows the filter view and hides the effect view; the effect tab must be
        // visible again before its bar is touched.
        activity.findViewById(R.id.btnLayoutFilter).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutFilterView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layoutEffectView).getVisibility());
        activity.findViewById(R.id.btnLayoutEffect).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutEffectView).getVisibility());
        Editor.settle();
        // EffectTask's background work waits here until the test runs it
        PausedExecutorService background = new PausedExecutorService();
        // Installed only after the panel has opened and settled, so work queued while opening is
        // not held back.
        ShadowPausedAsyncTask.overrideExecutor(background);

        // A release at progress 100 starts the effect; while its work is held, the latest dialog
        // must be a ProgressDialog that is showing.
        touch((SeekBar) activity.findViewById(R.id.seek_tailys), 100, true);
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait instanceof ProgressDialog && wait.isShowing());
        // Exactly one background task was queued; running it and then idling the main looper
        // delivers its result, which closes the dialog.
        assertEquals(1, background.runAll());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(wait.isShowing());

        Bitmap effect = ((BitmapDrawable) activity.effectImage.getDrawable()).getBitmap();
        assertEquals(picture.getWidth(), effect.getWidth());
        // Walks along row 5 from the left until the first pixel that is not red, giving the x
        // where the picture's red band ends.
        int edge = 0;
        while (picture.getPixel(edge, 5) == Color.RED) {
            edge++;
        }
        // Gaussian blur: the red / green edge is mixed, the middle of the green band is not
        int mixed = effect.getPixel(edge, 5);
        assertTrue(Color.red(mixed) > 40 && Color.green(mixed) > 40);
        // adjust(300) widens it to 12 px: green still reaches 8 px into the red
        assertTrue(Color.green(effect.getPixel(edge - 8, 5)) > 10);
        // Far from any edge the blur leaves the colour unchanged, so the middle pixel matches the
        // picture exactly.
        assertEquals(picture.getPixel(picture.getWidth() / 2, 5), effect.getPixel(picture.getWidth() / 2, 5));

        // seek_blur sets the effect layer's alpha: 128 shows it half transparent, and 0 hides it
        // with GONE.
        SeekBar opacity = (SeekBar) activity.findViewById(R.id.seek_blur);
        touch(opacity, 128, true);
        assertEquals(View.VISIBLE, activity.effectImage.getVisibility());
        assertEquals(128, activity.effectImage.getImageAlpha());
        touch(opacity, 0, true);
        assertEquals(View.GONE, activity.effectImage.getVisibility());
    }

    @Test
    public void theEffectBarProgressIsTheTextureIndex() throws Exception {
        SquareProActivity activity = Editor.open("1:1", Editor.picture(400, 300).getPath());
        Bitmap picture = ((BitmapDrawable) activity.previewImage.getDrawable()).getBitmap();
        activity.findViewById(R.id.select_effect).performClick();
        Editor.settle();
        SeekBar bar = (SeekBar) activity.findViewById(R.id.seek_tailys);

        // Index 0 is no texture: the effect layer keeps what it had
        touch(bar, 0, false);
        // Even without a release, the drag alone sets tailYProgress to the bar's value.
        assertEquals(0, activity.tailYProgress);
        assertNull(activity.effectImage.getDrawable());
        // Index 290 is texture (290 - 1) % 3 = texture2, at full opacity over the picture
        touch(bar, 290, false);
        assertEquals(290, activity.tailYProgress);
        Bitmap shown = ((BitmapDrawable) activity.effectImage.getDrawable()).getBitmap();
        Bitmap texture2 = ((BitmapDrawable) activity.getDrawable(R.drawable.texture2)).getBitmap();
        // The effect layer's pixel (1,1) must equal the texture's top-left pixel and differ from
        // the picture's.
        assertEquals(texture2.getPixel(0, 0), shown.getPixel(1, 1));
        assertNotEquals(picture.getPixel(1, 1), shown.getPixel(1, 1));
        // The texture goes only into the effect layer; the preview still holds the very same
        // bitmap object.
        assertSame(picture, ((BitmapDrawable) activity.previewImage.getDrawable()).getBitmap());
    }

    /** Presses the bar at the given progress, drags there and, if asked, lets go. */
    private static void touch(SeekBar bar, int progress, boolean release) {
        // Maps progress to an x inside the padded track: left padding plus the inner width scaled
        // by progress/max. For example, a width of 200, paddings of 10 and a max of 300 give
        // progress 150 at 10 + 180 * 150 / 300 = 100. The press and the move use the same point,
        // 10 ms apart, so the bar both jumps there and sees a drag; the up event at 20 ms ends
        // tracking.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight())
                * progress / (float) bar.getMax();
        float y = bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y, 0));
        if (release) {
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
        }
    }
}
