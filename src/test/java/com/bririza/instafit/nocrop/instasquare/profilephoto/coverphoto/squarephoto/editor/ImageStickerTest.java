/*
 * Checks the artwork sticker catalogue end to end. Before each test, PNGs are written to a temp
 * folder and a catalogue server is started as a child JVM on a free local port, and
 * BitmapUtils.baseUrl is pointed at it; after each test the server is stopped and the URL
 * restored. Tests open the catalogue from the artwork button, wait in settle() until the fragment
 * exists and every thumbnail has loaded, and tap a thumbnail to add an OverlayView sticker, which
 * they then drive with raw screen touches. Loading runs off the main thread, so settle()
 * alternates looper idling with real sleeps, while idleUntil() steps the clock to exact times for
 * the held-arrow checks.
 */
package com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.editor;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.R;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.overlay.OverlayView;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.shadows.ShadowScriptIntrinsicBlur;
import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.sticker.ui.StickerFragment;
import layers.BitmapUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowScriptIntrinsicBlur.class)
public class ImageStickerTest {
    /**
     * Saved so stopServer can put the static baseUrl back after each test.
     */
    private final String defaultUrl = BitmapUtils.baseUrl;
    private Process server;

    /** The server stand-in on a free port: "shapes" (red, blue) and "solidwhite" (three white). */
    @Before
    public void startServer() throws Exception {
        // Two category folders: shapes holds a red and a blue 40x40 PNG, and solidwhite holds
        // three white ones; the counts and colours asserted below come from these.
        File dir = Files.createTempDirectory("catalogue").toFile();
        png(new File(dir, "shapes/a.png"), Color.RED);
        png(new File(dir, "shapes/b.png"), Color.BLUE);
        for (String name : new String[]{"a", "b", "c"}) png(new File(dir, "solidwhite/" + name + ".png"), Color.WHITE);
        int port;
        // A socket on port 0 lets the system pick a free port; it is closed before the server
        // starts, so the server can bind that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // Runs the server source file with the test JVM's own java binary, passing the port and
        // the folder; stderr is merged into stdout.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/CatalogueServer.java",
                "" + port, dir.getPath()).redirectErrorStream(true).start();
        // readLine blocks until the server writes its first line, so no request goes out before
        // then.
        new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        // BitmapUtils reads the system property once, when the class loads
        BitmapUtils.baseUrl = "http://127.0.0.1:" + port + "/";
    }

    @After
    public void stopServer() throws Exception {
        // waitFor ensures the process has ended before the next test; Glide.tearDown drops Glide's
        // singleton, so nothing loaded in this test carries over.
        server.destroy();
        server.waitFor();
        BitmapUtils.baseUrl = defaultUrl;
        Glide.tearDown();
    }

    @Test
    public void artworkShowsTheCategoriesAndATapAddsThatImage() throws Exception {
        SquareProActivity activity = openCatalogue();
        RecyclerView rows = rows(activity);
        // One row per folder; the solid row is checked by its adapter count, while the shapes row
        // is checked by its laid-out children and their drawn centre colours.
        assertEquals(2, rows.getChildCount());
        assertEquals("SHAPES", ((TextView) rows.getChildAt(0).findViewById(R.id.snapTextView)).getText().toString());
        assertEquals("SOLID", ((TextView) rows.getChildAt(1).findViewById(R.id.snapTextView)).getText().toString());
        assertEquals(3, ((RecyclerView) rows.getChildAt(1).findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        RecyclerView thumbs = rows.getChildAt(0).findViewById(R.id.recyclerView);
        assertEquals(2, thumbs.getChildCount());
        assertEquals(Color.RED, centre(thumbs.getChildAt(0)));
        assertEquals(Color.BLUE, centre(thumbs.getChildAt(1)));

        // Tapping the blue thumbnail adds a blue sticker, selected with its border, and closes the
        // catalogue fragment.
        OverlayView sticker = addSticker(activity, 0, 1);
        assertTrue(sticker.getBorderVisibility());
        assertEquals(Color.BLUE, centre(sticker));
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("sticker_main"));
    }

    @Test
    public void withTheServerStoppedTheArtworkButtonShowsNoRows() throws Exception {
        // With the server stopped, the catalogue request fails; settle() with a condition that is
        // never true runs all 100 rounds, and the list still has no rows.
        server.destroy();
        server.waitFor();
        SquareProActivity activity = Editor.open("1:1", Editor.picture(400, 300).getPath());
        activity.findViewById(R.id.select_artwork).performClick();
        settle(() -> false);
        assertEquals(0, rows(activity).getChildCount());
    }

    @Test
    public void pickerTintsAWhiteStickerAndTheBarsChangeItsPixels() throws Exception {
        SquareProActivity activity = openCatalogue();
        // A sticker from the white folder gets colour type "white" and shows the colour picker,
        // while one from shapes is "colored" and hides it.
        OverlayView white = addSticker(activity, 1, 0);
        assertEquals("white", white.getColorType());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay_color).getVisibility());
        View picker = activity.findViewById(R.id.picker1);
        // A touch near the picker's top-right corner picks the colour that the white sticker is
        // then drawn in.
        touch(picker, ACTION_DOWN, picker.getWidth() - 1, 1);
        touch(picker, ACTION_UP, picker.getWidth() - 1, 1);
        assertEquals(Color.parseColor("#cc0033"), centre(white));

        OverlayView red = addSticker(activity, 0, 0);
        assertEquals("colored", red.getColorType());
        assertEquals(View.GONE, activity.findViewById(R.id.lay_color).getVisibility());
        ((SeekBar) activity.findViewById(R.id.hue_seekBar)).setProgress(120);
        int hued = centre(red);
        assertTrue(Integer.toHexString(hued), Color.green(hued) > 80 && Color.red(hued) < 20);
        ((SeekBar) activity.findViewById(R.id.alpha_seekBar)).setProgress(64);
        assertEquals(64, Color.alpha(centre(red)), 2);
        assertEquals(255, Color.alpha(centre(white)));
    }

    @Test
    public void dragTurnAndHeldArrowsMoveTheStickerAndCentreGuidesShow() throws Exception {
        SquareProActivity activity = openCatalogue();
        OverlayView sticker = addSticker(activity, 0, 0);
        // The sticker's centre is taken in screen coordinates, because touch() takes raw screen
        // points.
        int[] at = new int[2];
        sticker.getLocationOnScreen(at);
        float x = sticker.getX(), y = sticker.getY(), cx = at[0] + sticker.getWidth() / 2f, cy = at[1] + sticker.getHeight() / 2f;
        touch(sticker, ACTION_DOWN, cx, cy);
        // A move of (30, 20) shifts the view's x and y by the same amounts; at this offset neither
        // guide shows.
        touch(sticker, ACTION_MOVE, cx + 30, cy + 20);
        assertEquals(x + 30, sticker.getX(), 0.5f);
        assertEquals(y + 20, sticker.getY(), 0.5f);
        assertFalse(activity.gridLine.vertical || activity.gridLine.horizontal);
        // Moving back to the start point turns on both the vertical and the horizontal guide.
        touch(sticker, ACTION_MOVE, cx, cy);
        assertTrue(activity.gridLine.vertical && activity.gridLine.horizontal);
        assertEquals(View.VISIBLE, activity.gridLine.getVisibility());
        touch(sticker, ACTION_UP, cx, cy);

        // The corner handle: twice as far from the centre and a quarter turn round it
        int width = sticker.getWidth();
        // dx and dy point from the centre to the bottom-right handle, inset by handleRadius. The
        // move target (-2dy, 2dx) is that vector turned a quarter turn clockwise on screen (y
        // grows downward) and doubled in length, so the width doubles and the rotation reaches 90.
        float dx = width / 2f - sticker.handleRadius, dy = sticker.getHeight() / 2f - sticker.handleRadius;
        touch(sticker, ACTION_DOWN, cx + dx, cy + dy);
        touch(sticker, ACTION_MOVE, cx - 2 * dy, cy + 2 * dx);
        touch(sticker, ACTION_UP, cx - 2 * dy, cy + 2 * dx);
        assertEquals(2 * width, sticker.viewWidth, 2);
        assertEquals(90, sticker.getRotation(), 1);

        activity.findViewById(R.id.lay_controlStkr).performClick();
        // Each arrow moves the selected sticker one step its way and shows that arrow
        int l = R.drawable.ic_arrow_left, u = R.drawable.ic_arrow_up, r = R.drawable.ic_arrow_right, d = R.drawable.ic_arrow_down;
        // Each row holds the button id, the expected x step, the expected y step and the expected
        // icon; the ids ending in S form a second set with the same steps and icons.
        int[][] arrows = {{R.id.btnLeft, -2, 0, l}, {R.id.btnUp, 0, -2, u}, {R.id.btnRight, 2, 0, r}, {R.id.btnDown, 0, 2, d},
                {R.id.btnLeftS, -2, 0, l}, {R.id.btnUpS, 0, -2, u}, {R.id.btnRightS, 2, 0, r}, {R.id.btnDownS, 0, 2, d}};
        for (int[] arrow : arrows) {
            ImageView button = activity.findViewById(arrow[0]);
            Bitmap icon = BitmapFactory.decodeResource(activity.getResources(), arrow[3]);
            // sameAs compares pixels, so any drawable holding the same image passes.
            assertTrue("" + arrow[0], icon.sameAs(((BitmapDrawable) button.getDrawable()).getBitmap()));
            x = sticker.getX();
            y = sticker.getY();
            touch(button, ACTION_DOWN, 1, 1);
            touch(button, ACTION_UP, 1, 1);
            assertEquals(x + arrow[1], sticker.getX(), 0.01f);
            assertEquals(y + arrow[2], sticker.getY(), 0.01f);
        }

        // Held: a step on press, after 200 ms, then every 100 ms. Frames move the fake clock on (15 ms
        // each), so the panel animations finish first and the times count from the press.
        View right = activity.findViewById(R.id.btnRightS);
        // Idling a full second first lets the panel animations finish, so their frames do not move
        // the clock during the timed part.
        idleUntil(SystemClock.uptimeMillis() + 1000);
        x = sticker.getX();
        long pressed = SystemClock.uptimeMillis();
        touch(right, ACTION_DOWN, 1, 1);
        // Pairs of (ms since the press, expected total shift): 2 at the press, 4 at 200 and 6 at
        // 300; the 199 and 299 rows check that no step comes early.
        int[][] steps = {{199, 2}, {200, 4}, {299, 4}, {300, 6}};
        for (int[] step : steps) {
            idleUntil(pressed + step[0]);
            assertEquals(x + step[1], sticker.getX(), 0.01f);
        }
        touch(right, ACTION_UP, 1, 1);
        // After release, a further 500 ms adds no steps.
        idleUntil(pressed + 800);
        assertEquals(x + 6, sticker.getX(), 0.01f);
    }

    private static SquareProActivity openCatalogue() throws Exception {
        SquareProActivity activity = Editor.open("1:1", Editor.picture(400, 300).getPath());
        showCatalogue(activity);
        return activity;
    }

    @Test
    public void hidingTheToolbarsHidesAShownImagePanel() throws Exception {
        SquareProActivity activity = Editor.open("1:1", Editor.picture(400, 300).getPath());
        // The panel is made visible directly, without the artwork flow, so only hideToolbars is
        // tested.
        activity.imagePanelLayout.setVisibility(View.VISIBLE);
        activity.hideToolbars();
        assertEquals(View.GONE, activity.imagePanelLayout.getVisibility());
    }

    private static void showCatalogue(SquareProActivity activity) throws InterruptedException {
        activity.findViewById(R.id.select_artwork).performClick();
        // Waits until the catalogue fragment exists and loaded() reports every thumbnail drawn, or
        // until settle's 100 rounds run out.
        settle(() -> activity.getSupportFragmentManager().findFragmentByTag("sticker_main") != null && loaded(rows(activity)));
    }

    /** True once every thumbnail shows its image instead of the placeholder. */
    private static boolean loaded(RecyclerView rows) {
        // A thumbnail still counts as loading while its drawable is not a BitmapDrawable or its
        // pixels match the no_image placeholder.
        Bitmap placeholder = ((BitmapDrawable) rows.getContext().getDrawable(R.drawable.no_image)).getBitmap();
        for (int i = 0; i < rows.getChildCount(); i++) {
            RecyclerView thumbs = rows.getChildAt(i).findViewById(R.id.recyclerView);
            for (int j = 0; j < thumbs.getChildCount(); j++) {
                Drawable image = ((ImageView) thumbs.getChildAt(j).findViewById(R.id.imageView)).getDrawable();
                if (!(image instanceof BitmapDrawable) || ((BitmapDrawable) image).getBitmap().sameAs(placeholder)) {
                    return false;
                }
            }
        }
        // Requires exactly two rows, so an empty list from before the catalogue arrives does not
        // count as loaded.
        return rows.getChildCount() == 2;
    }

    private static RecyclerView rows(SquareProActivity activity) {
        // Throws NullPointerException when no fragment has the tag, so callers check for it first.
        return ((StickerFragment) activity.getSupportFragmentManager().findFragmentByTag("sticker_main")).recyclerView;
    }

    /** Taps thumbnail n of row r and waits for the new sticker's image. */
    private static OverlayView addSticker(SquareProActivity activity, int r, int n) throws InterruptedException {
        // Reopens the catalogue when an earlier add has closed it.
        if (activity.getSupportFragmentManager().findFragmentByTag("sticker_main") == null) {
            showCatalogue(activity);
        }
        RecyclerView thumbs = rows(activity).getChildAt(r).findViewById(R.id.recyclerView);
        thumbs.getChildAt(n).performClick();
        // The new sticker is the container's last child right after the click, before its image
        // loads; settle then waits until it has been laid out and the catalogue has closed.
        OverlayView sticker = (OverlayView) activity.stickerContainer.getChildAt(activity.stickerContainer.getChildCount() - 1);
        settle(() -> sticker.getWidth() > 0 && activity.getSupportFragmentManager().findFragmentByTag("sticker_main") == null);
        return sticker;
    }

    private static void idleUntil(long time) {
        // Converts an absolute uptime into the duration that idleFor takes, so repeated calls step
        // to fixed instants wherever the clock is.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(time - SystemClock.uptimeMillis()));
    }

    /** Runs the main looper, with pauses for the server, Volley and Glide, until done (at most 4 s). */
    private static void settle(BooleanSupplier done) throws InterruptedException {
        // Each round advances the looper 20 ms and sleeps 20 ms of real time for the threads off
        // the main looper.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            idleUntil(SystemClock.uptimeMillis() + 20);
            Thread.sleep(20);
        }
    }

    /** A finger at screen point (rawX, rawY). */
    private static void touch(View view, int action, float rawX, float rawY) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // The event is built at the raw screen point and then setLocation moves its view-local
        // point, so the raw values keep the screen point while the view gets local ones.
        MotionEvent event = MotionEvent.obtain(0, 0, action, rawX, rawY, 0);
        event.setLocation(rawX - at[0], rawY - at[1]);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static int centre(View view) {
        // Draws the view into a new ARGB bitmap the size of the view and returns the middle pixel,
        // which the colour checks compare.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    private static void png(File file, int color) throws Exception {
        // Creates the category folder first, then writes a 40x40 PNG filled with the one colour.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
