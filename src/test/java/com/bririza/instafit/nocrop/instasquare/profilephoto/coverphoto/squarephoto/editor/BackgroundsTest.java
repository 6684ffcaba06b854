/*
 * Robolectric tests of the editor's background tools and its photo sources: gallery and colour
 * canvases, canvas-shaped crops, blur, patterns, frames, the permission dialog, and photos that go
 * through a crop into a sticker. Outgoing intents are caught through the activity shadow, and
 * results are fed back with receiveResult as the other app would answer. Each tap is followed by a
 * settle that also moves the clock a second, so panels can animate and lists can lay out before
 * the test reads them.
 */
package com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.R;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.fragment.EditingFragment;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.overlay.OverlayView;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.shadows.ShadowScriptIntrinsicBlur;
import com.bumptech.glide.Glide;
import com.karumi.dexter.DexterActivity;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** Jobs 10 to 15 and 21: the background tools, photos and the permission dialog. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowScriptIntrinsicBlur.class)
public class BackgroundsTest {
    /**
     * Granting both of these up front keeps the permission helper from starting its own activity.
     * Only the denial test leaves them ungranted.
     */
    static final String[] ASKED = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    static SquareProActivity open() throws Exception {
        return Editor.open("1:1", Editor.picture(400, 300).getPath());
    }

    static void grant() {
        // Permissions are granted on the application, so every activity started later in the test
        // sees them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ASKED);
    }

    static File solid(int color) throws Exception {
        // A 200 x 100 PNG in a single colour, so any pixel sampled from whatever the editor shows
        // can be checked against that colour.
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = File.createTempFile("solid", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * This cast assumes the view currently holds a BitmapDrawable.
     */
    static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** With the clock moving, so panels animate and lists lay out. */
    static void settle() {
        Editor.settle();
        // Editor.settle only runs what is already due; idling a further second also lets delayed
        // posts and animations finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static void tap(View view) {
        view.performClick();
        settle();
    }

    static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    @Test
    public void galleryPictureReplacesTheCanvas() throws Exception {
        SquareProActivity activity = open();
        grant();
        tap(activity, R.id.select_backgnd);
        // The background panel must be visible before its image button can be tapped.
        assertTrue(activity.findViewById(R.id.btnImgBackground).isShown());
        tap(activity, R.id.btnImgBackground);

        IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        // The gallery pick goes out through a chooser with request code 809; the GET_CONTENT
        // intent sits inside it as EXTRA_INTENT.
        assertEquals(809, chooser.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(solid(Color.YELLOW))));
        settle();

        Bitmap shown = shown(activity.previewImage);
        // The picked picture is scaled to the canvas width, so its width must match the canvas
        // layout's width exactly.
        assertEquals(activity.canvasLayout.getLayoutParams().width, shown.getWidth());
        assertEquals(Color.YELLOW, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }

    @Test
    public void colourDialogOkMakesACanvasOfThatColour() throws Exception {
        SquareProActivity activity = open();
        tap(activity, R.id.select_backgnd);
        tap(activity, R.id.btnColorBackgroundPic);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming without changing the picker accepts its start colour.
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));

        Bitmap shown = shown(activity.previewImage);
        // The bottom-right corner is sampled, so the whole canvas must be that colour and not just
        // its centre.
        assertEquals(activity.pickerStartColor, shown.getPixel(shown.getWidth() - 1, shown.getHeight() - 1));
    }

    @Test
    public void aCropForTheColourCanvasTakesTheCanvasShape() throws Exception {
        SquareProActivity activity = open();
        tap(activity, R.id.select_backgnd);
        tap(activity, R.id.btnColorBackgroundPic);
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // The colour canvas leaves no ratio; category 104 crops a picture for the canvas
        activity.onItemSelected(0, 104, solid(Color.CYAN).getPath(), "");
        IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        // Aspect extras are floats, and the canvas sizes are truncated to int, so they must equal
        // the whole-pixel canvas size exactly.
        assertEquals((int) activity.canvasWidth, crop.intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0), 0);
        assertEquals((int) activity.canvasHeight, crop.intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0), 0);
    }

    @Test
    public void blurToolBlursTheBackdropAndItsBarSetsTheRadius() throws Exception {
        SquareProActivity activity = open();
        tap(activity, R.id.select_blur);

        assertTrue(activity.findViewById(R.id.blur_seekBar).isShown());
        Bitmap blurred = shown(activity.backgroundImage);
        int edge = 0;
        // The loop scans row 5 of the source until it leaves the red third, so edge - 1 is the
        // last red column. Blur mixes in the green next to it, so that pixel can no longer be pure
        // red.
        while (activity.sourceBitmap.getPixel(edge, 5) == Color.RED) {
            edge++;
        }
        assertNotEquals(Color.RED, blurred.getPixel(edge - 1, 5));

        SeekBar bar = activity.findViewById(R.id.blur_seekBar);
        bar.setProgress(24);
        Bitmap wider = shown(activity.backgroundImage);
        // A radius of 24 blurs further, so the new bitmap must differ from the first one.
        assertFalse(wider.sameAs(blurred));
        // 0 is outside 1..24: the backdrop and the radius stay
        bar.setProgress(0);
        // assertSame proves that no new bitmap was even made.
        assertSame(wider, shown(activity.backgroundImage));
        assertEquals(24, activity.blurRadius);
    }

    @Test
    public void patternListRestoresTheBlurColoursAndTiles() throws Exception {
        SquareProActivity activity = open();
        tap(activity, R.id.select_backgnd);
        RecyclerView patterns = activity.findViewById(R.id.recyclerView_pattern);
        RecyclerView colours = activity.findViewById(R.id.recyclerView_color);
        ImageView backdrop = activity.backgroundImage;

        // The second pattern shows the colour list; the third colour then replaces the image with
        // a plain colour background.
        tap(patterns.getChildAt(1));
        assertTrue(colours.isShown());
        tap(colours.getChildAt(2));
        assertNull(shown(backdrop));
        assertEquals(0xFFE53935, ((ColorDrawable) backdrop.getBackground()).getColor());

        tap(patterns.getChildAt(2));
        tap(colours.getChildAt(0));
        // The third pattern with the first colour gives a tiled bitmap that repeats on both axes.
        BitmapDrawable tile = (BitmapDrawable) backdrop.getBackground();
        assertEquals(Shader.TileMode.REPEAT, tile.getTileModeX());
        assertEquals(Shader.TileMode.REPEAT, tile.getTileModeY());

        tap(patterns.getChildAt(0));
        // The first pattern brings back a processed picture, so it must differ from the untouched
        // source.
        assertFalse(shown(backdrop).sameAs(activity.sourceBitmap));
    }

    @Test
    public void frameTapLaysTheFrameOverThePictureAndItsBarSetsOpacity() throws Exception {
        SquareProActivity activity = open();
        // Taken before it shows: ImageSelectAdapter gives the list another id when it fills it
        RecyclerView frames = activity.findViewById(R.id.overlay_recylr);
        tap(activity, R.id.select_effect);
        tap(activity, R.id.btnLayoutFilter);
        View second = frames.getChildAt(1);
        float x = second.getX() + 10, y = second.getY() + 10;
        long now = SystemClock.uptimeMillis();
        // The list gets a raw down and up pair 10 px inside the second item, 50 ms apart, not a
        // performClick.
        frames.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        frames.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();

        ImageView frame = activity.findViewById(R.id.trans_img);
        assertEquals(View.VISIBLE, frame.getVisibility());
        // The second item must show the second overlay drawable, o2, pixel for pixel.
        assertTrue(BitmapFactory.decodeResource(activity.getResources(), R.drawable.o2).sameAs(shown(frame)));
        ((SeekBar) activity.findViewById(R.id.seek)).setProgress(200);
        // The seek bar's progress becomes the frame's image alpha one to one: 200 gives 200.
        assertEquals(200, frame.getImageAlpha());
    }

    @Test
    public void permanentlyDeniedPermissionOffersTheSettingsPage() throws Exception {
        SquareProActivity activity = open();
        tap(activity, R.id.select_backgnd);
        tap(activity, R.id.btnImgBackground);

        // With nothing granted, the tap starts the permission helper's activity. It is then built
        // from that intent so its result can be driven.
        Intent request = shadowOf(activity).getNextStartedActivity();
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, request).setup().get();
        // The system prompt the helper starts is taken off the queue; only the denial answer
        // matters here.
        shadowOf(dexter).getNextStartedActivity(); // the system's permission prompt
        int denied = PackageManager.PERMISSION_DENIED;
        // Both permissions are answered as denied, the path that ends in the dialog offering
        // settings.
        dexter.onRequestPermissionsResult(42, ASKED, new int[] {denied, denied});
        settle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Need Permissions", shadowOf(dialog).getTitle().toString());
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings page must open for this app's own package.
        assertEquals(Uri.fromParts("package", activity.getPackageName(), null), settings.getData());
    }

    /**
     * This helper grants both permissions, opens the photo tool and checks that its take-picture
     * button shows.
     */
    static SquareProActivity openPhotoTool() throws Exception {
        SquareProActivity activity = open();
        grant();
        tap(activity, R.id.add_sticker);
        assertTrue(activity.findViewById(R.id.btnTakePicture).isShown());
        return activity;
    }

    @Test
    public void pickedPhotoIsCroppedShownAndAddedAsOneSticker() throws Exception {
        SquareProActivity activity = openPhotoTool();
        tap(activity, R.id.btnImgCameraSticker);
        IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // The gallery pick for a sticker uses request code 807, apart from the background pick's
        // 809.
        assertEquals(807, pick.requestCode);
        Uri photo = Uri.fromFile(solid(Color.MAGENTA));
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        settle();
        // The test plays uCrop: it answers with uCrop's output Uri
        IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, photo));
        settle();

        EditingFragment editing = (EditingFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.frameContainerEditing);
        assertEquals(photo, editing.uri);
        // The cropped photo waits in the editing fragment; no sticker exists until it is
        // confirmed.
        assertEquals(0, activity.stickerContainer.getChildCount());
        tap(editing.getView().findViewById(R.id.btn_add_photo));
        assertEquals(1, activity.stickerContainer.getChildCount());
        assertTrue(activity.stickerContainer.getChildAt(0) instanceof OverlayView);
        // Confirming adds exactly one OverlayView and leaves no fragment on the back stack.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void cameraPhotoFromTheDialogGoesToTheCrop() throws Exception {
        SquareProActivity activity = openPhotoTool();
        tap(activity, R.id.btnTakePicture);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.iv_camera));

        IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        // The camera is started with request code 805 and the standard image-capture action.
        assertEquals(805, camera.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera answers with no data: the photo sits at the Uri the editor passed as
        // EXTRA_OUTPUT.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        settle();
        IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        // That same Uri must become the crop's input, so the editor crops the file the camera
        // wrote.
        assertEquals(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT),
                crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
    }
}
