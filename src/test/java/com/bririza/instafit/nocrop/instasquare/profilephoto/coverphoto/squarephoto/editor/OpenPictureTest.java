/*
 * Opens the editor at 1:1 on a 400x300 picture and checks the first screen: a square preview as
 * wide as the canvas layout, showing the picture's middle, laid over a background that is a
 * blurred copy. The colour checks rely on the picture's red, green and blue thirds across its
 * width.
 */
package com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.shadows.ShadowScriptIntrinsicBlur;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowScriptIntrinsicBlur.class)
public class OpenPictureTest {

    @Test
    public void squareRatioShowsThePictureMiddleOverABlurredCopy() throws Exception {
        SquareProActivity activity = Editor.open("1:1", Editor.picture(400, 300).getPath());

        Bitmap shown = ((BitmapDrawable) activity.previewImage.getDrawable()).getBitmap();
        // The shown bitmap is square, and its side equals the canvas layout's width.
        assertEquals(shown.getWidth(), shown.getHeight());
        assertEquals(shown.getWidth(), activity.canvasLayout.getLayoutParams().width);
        // The 300x300 middle of the picture: red, green and blue thirds of 50, 100 and 50 source pixels
        assertEquals(Color.RED, shown.getPixel(shown.getWidth() / 8, shown.getHeight() / 2));
        assertEquals(Color.GREEN, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        assertEquals(Color.BLUE, shown.getPixel(shown.getWidth() * 7 / 8, shown.getHeight() / 2));
        Bitmap backdrop = ((BitmapDrawable) activity.backgroundImage.getDrawable()).getBitmap();
        // Finds the first pixel on row 5 that is not red, which is the red/green edge; the blurred
        // backdrop must differ from the sharp colours on both sides of it.
        int edge = 0;
        while (shown.getPixel(edge, 5) == Color.RED) {
            edge++;
        }
        // The blurred copy mixes the colours across the red / green edge
        assertNotEquals(Color.RED, backdrop.getPixel(edge - 1, 5));
        assertNotEquals(Color.GREEN, backdrop.getPixel(edge, 5));
    }
}
