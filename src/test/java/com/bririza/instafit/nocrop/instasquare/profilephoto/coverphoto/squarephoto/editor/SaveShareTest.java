/*
 * Covers the save done by the Done button and the share screen that follows. Before each test,
 * storage permissions are granted, external storage is placed where DCIM lives and FileProvider's
 * static root cache is emptied; editorWithText() then opens the editor with a bordered text
 * sticker. done() clicks Done and polls for the next started activity, saved() checks that it is
 * ShareImageActivity and decodes the file its uri extra names, and watermarked() reads the corner
 * pixel. After each test the static purchases and advertise config are reset.
 */
package com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.editor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.R;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.pojoClass.Advertise;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.shadows.ShadowScriptIntrinsicBlur;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.utils.Inventory;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.utils.PreferenceClass;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.utils.Purchase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import billing.InventoryChecker;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowScriptIntrinsicBlur.class)
public class SaveShareTest {
    static final String PKG = "com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto";
    /**
     * The colour that count() looks for: present in the live canvas while the sticker is selected,
     * and required to be absent from the saved image.
     */
    static final int BORDER = 0xFF2196F3;

    @Before
    public void grantStorage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // As on a device, DCIM lies in the external storage the FileProvider's external-path names;
        // the provider caches its roots statically, so drop the ones of an earlier test.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory("").toPath());
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void unpaidAndNoAds() {
        // Both are static, so they would otherwise carry into the next test.
        Inventory.purchases.clear();
        com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.utils.Config.advertise = null;
    }

    /** The editor with a 400x300 picture and the text sticker "HELLO" (bordered, as added). */
    static SquareProActivity editorWithText() throws Exception {
        SquareProActivity activity = Editor.open("1:1", Editor.picture(400, 300).getPath());
        activity.findViewById(R.id.add_text).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.auto_fit_edit_text)).setText("HELLO");
        dialog.findViewById(R.id.btnAddTextSDialog).performClick();
        Editor.settle();
        return activity;
    }

    /** Taps Done (storage granted) and waits for the save's worker thread and the next screen. */
    static Intent done(SquareProActivity activity) {
        activity.findViewById(R.id.btn_done).performClick();
        // Up to 20 settle rounds, returning as soon as a next activity has started; null means no
        // screen followed, as when the save fails.
        for (int i = 0; i < 20; i++) {
            Editor.settle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        return null;
    }

    static Bitmap saved(Intent share) {
        assertEquals(ShareImageActivity.class.getName(), share.getComponent().getClassName());
        // The uri extra holds a file path, which is decoded straight from disk.
        return BitmapFactory.decodeFile(share.getStringExtra("uri"));
    }

    static int count(Bitmap bitmap, int color, int right, int bottom) {
        // Counts exact matches in the top-left right x bottom area, reading rows right pixels
        // wide; for example, right 300 and bottom 250 scan 75000 pixels.
        int[] pixels = new int[right * bottom];
        bitmap.getPixels(pixels, 0, right, 0, 0, right, bottom);
        int n = 0;
        for (int pixel : pixels) {
            n += pixel == color ? 1 : 0;
        }
        return n;
    }

    /** The canvas's bottom-right corner shows the picture's blue third, unless the watermark covers it. */
    static boolean watermarked(Bitmap picture) {
        int corner = picture.getPixel(picture.getWidth() - 1, picture.getHeight() - 1);
        return corner != Color.BLUE;
    }

    @Test
    public void doneSavesTheCanvasWithTextAndWatermarkAndShareSendsIt() throws Exception {
        SquareProActivity activity = editorWithText();
        // Captured before Done, while the new text sticker still shows its border.
        Bitmap before = activity.captureView(activity.canvasLayout);
        assertTrue(count(before, BORDER, before.getWidth(), before.getHeight()) > 0);

        Intent share = done(activity);
        String path = share.getStringExtra("uri");
        // The file must sit in DCIM/Square Photo and be named Photo_, then digits, then .png.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Square Photo");
        assertEquals(dir, new File(path).getParentFile());
        assertTrue(new File(path).getName().matches("Photo_\\d+\\.png"));
        Bitmap picture = saved(share);
        assertEquals(before.getWidth(), picture.getWidth());
        assertEquals(before.getHeight(), picture.getHeight());
        assertEquals(0, count(picture, BORDER, picture.getWidth(), picture.getHeight()));
        // above the watermark strip: the canvas as it is now (border hidden), with the black text
        int w = picture.getWidth(), h = picture.getHeight() - activity.logoLayout.getHeight();
        Bitmap canvas = activity.captureView(activity.canvasLayout);
        // Both images are read into w*h arrays with stride w, so they are compared row by row over
        // the same area.
        int[] expected = new int[w * h], actual = new int[w * h];
        canvas.getPixels(expected, 0, w, 0, 0, w, h);
        picture.getPixels(actual, 0, w, 0, 0, w, h);
        assertArrayEquals(expected, actual);
        assertTrue(count(picture, Color.BLACK, w, h) > 0);
        assertTrue(watermarked(picture));
        // Besides the saved picture, Done leaves a temp image file and exactly one thumbnail in
        // the app's files.
        assertTrue(new File(activity.tempImagePath).isFile());
        assertEquals(1, new File(activity.getFilesDir(), "thumbnails").list().length);

        // The share screen is built from the same intent, to check that it shows the saved picture
        // and sends it.
        ShareImageActivity screen = Robolectric.buildActivity(ShareImageActivity.class, share).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.share_image)).getDrawable()).getBitmap();
        assertEquals(picture.getWidth(), shown.getWidth());
        assertEquals(picture.getPixel(5, 5), shown.getPixel(5, 5));
        screen.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared stream is a content uri under the app's FileProvider authority, and its path
        // ends with the saved file's name.
        assertEquals("content", uri.getScheme());
        assertEquals(PKG + ".provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith(new File(path).getName()));
    }

    @Test
    public void aSaveFolderThatCannotBeMadeToastsAndClosesTheWaitDialog() throws Exception {
        SquareProActivity activity = editorWithText();
        // "Square Photo" links to a place under a plain file, where no folder can be made
        File plain = File.createTempFile("plain", null);
        Files.createSymbolicLink(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                "Square Photo").toPath(), new File(plain, "Square Photo").toPath());
        // When the folder cannot be made, no next screen starts, the create_dir_err toast shows
        // and the wait dialog is closed.
        assertNull(done(activity));
        assertEquals(activity.getString(R.string.create_dir_err), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void paidUserSavesWithoutWatermark() throws Exception {
        SharedPreferences prefs = new PreferenceClass(RuntimeEnvironment.getApplication()).getPrefernce();
        assertTrue(prefs.contains("removeWatermark")); // written unpaid by the check at the app's start
        // Adds a premium purchase to the static inventory and runs the check again, which must set
        // isAdsDisabled.
        Inventory.purchases.add(new Purchase(PKG + ".premium", ""));
        new InventoryChecker().setup(RuntimeEnvironment.getApplication());

        assertTrue(prefs.getBoolean("isAdsDisabled", false));
        assertFalse(watermarked(saved(done(editorWithText()))));
    }

    @Test
    public void eitherPremiumFlagAloneDropsTheWatermark() throws Exception {
        // Each round sets both flags to false, turns one on, and saves from a fresh editor; either
        // flag alone must drop the watermark.
        for (String flag : new String[]{"isAdsDisabled", "removeWatermark"}) {
            new PreferenceClass(RuntimeEnvironment.getApplication()).getPrefernce().edit()
                    .putBoolean("isAdsDisabled", false).putBoolean("removeWatermark", false)
                    .putBoolean(flag, true).commit();
            assertFalse(flag, watermarked(saved(done(editorWithText()))));
        }
    }

    @Test
    public void withAdMobConfigDoneStillEndsOnTheShareScreen() throws Exception {
        assertNotNull(saved(doneWithAds("2")));
    }

    @Test
    public void withFacebookConfigDoneStillEndsOnTheShareScreen() throws Exception {
        assertNotNull(saved(doneWithAds("1")));
    }

    static Intent doneWithAds(String flag) throws Exception {
        // Fills the static advertise config with the given flag and unit ids, then saves as usual;
        // the callers require only that the share screen still starts.
        Advertise advertise = new Advertise();
        advertise.flag = flag;
        advertise.admobIntertial = "admob-unit";
        advertise.facebookIntertial = "facebook-unit";
        com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.utils.Config.advertise = advertise;
        return done(editorWithText());
    }
}
