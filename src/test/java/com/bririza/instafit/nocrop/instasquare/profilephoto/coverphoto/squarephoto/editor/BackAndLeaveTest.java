/*
 * Robolectric tests of how the editor opens a saved poster, handles back presses, clears its
 * static fields on destroy, and shows each tutorial hint only once. Each test starts the activity
 * through the Editor helper, or through a controller when it must drive the lifecycle. Taps go
 * through local helpers that settle the main looper afterwards. Dialogs are inspected through the
 * latest dialog Robolectric recorded, and popups through the shadow window manager's root views.
 * Glide is torn down after every test, so one test's loads never reach the next.
 */
package com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerImpl;
import android.widget.TextView;

import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.R;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.shadows.ShadowScriptIntrinsicBlur;
import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowScriptIntrinsicBlur.class)
public class BackAndLeaveTest {

    @After
    public void tearDown() {
        // Glide keeps a process-wide instance; tearing it down stops one test's pending loads from
        // landing in the next.
        Glide.tearDown();
    }

    /** Starts the editor on a saved poster (catId != 0) and waits for the Glide load to land. */
    private static SquareProActivity reopen(String profile) {
        // A non-zero catId together with a profile path opens the editor in its saved-poster mode
        // rather than with a ratio.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SquareProActivity.class)
                .putExtra("catId", 5).putExtra("profile", profile);
        SquareProActivity activity = Editor.start(intent);
        // Settling is repeated while the wait dialog still shows, up to 100 rounds, because the
        // load finishes on another thread at no fixed moment.
        for (int i = 0; i < 100 && activity.progressDialog.isShowing(); i++) {
            Editor.settle();
        }
        return activity;
    }

    private static Dialog shownDialog() {
        // Only the newest dialog is checked. A dismissed one counts as none, so null means no
        // dialog is on screen now.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Editor.settle();
    }

    /** How many windows on screen show this activity's text of the string resource (a tutorial hint). */
    private static int windowsShowing(Activity activity, int textId) {
        int count = 0;
        // Each popup hint is its own window, so the window manager's root views are searched
        // instead of the activity's content.
        ShadowWindowManagerImpl windows = Shadow.extract((WindowManagerImpl) activity.getWindowManager());
        for (View view : windows.getViews()) {
            // The match also requires the TextView's context to be this activity, so hints left by
            // an earlier editor in the same test are not counted.
            count += contains(view, activity, activity.getString(textId)) ? 1 : 0;
        }
        return count;
    }

    /**
     * This is a depth-first walk that stops at the first TextView whose whole text equals the
     * given string.
     */
    private static boolean contains(View view, Activity activity, String text) {
        if (view instanceof TextView && view.getContext() == activity
                && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (contains(((ViewGroup) view).getChildAt(i), activity, text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void reopeningASavedPosterShowsItAndClosesTheWaitDialog() throws Exception {
        SquareProActivity activity = reopen(Editor.picture(400, 300).getPath());

        // The wait dialog must have been shown at some point and be hidden by now, with no other
        // dialog left on screen.
        assertTrue(ShadowDialog.getShownDialogs().contains(activity.progressDialog));
        assertFalse(activity.progressDialog.isShowing());
        assertNull(shownDialog());
        Bitmap shown = ((BitmapDrawable) activity.previewImage.getDrawable()).getBitmap();
        // Shown whole, without a crop: the red, green and blue thirds of the picture
        assertEquals(Color.RED, shown.getPixel(shown.getWidth() / 6, shown.getHeight() / 2));
        assertEquals(Color.GREEN, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        assertEquals(Color.BLUE, shown.getPixel(shown.getWidth() * 5 / 6, shown.getHeight() / 2));
    }

    @Test
    public void aSavedPosterThatCannotLoadShowsTheErrorDialogWhoseYesFinishes() {
        // A path with no file behind it makes the load fail, which must end in the error dialog
        // instead of a stuck wait dialog.
        SquareProActivity activity = reopen("/no/such/poster.png");

        assertFalse(activity.progressDialog.isShowing());
        Dialog error = shownDialog();
        assertNotNull(error);
        assertEquals(activity.getString(R.string.error_msg),
                ((TextView) error.findViewById(R.id.txterorr)).getText().toString());
        // The activity keeps running until the user confirms; only the yes button finishes it.
        assertFalse(activity.isFinishing());
        error.findViewById(R.id.btn_yes).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backClosesTheOpenPanelThenAsksBeforeLeaving() throws Exception {
        SquareProActivity activity = Editor.open("1:1", Editor.picture(400, 300).getPath());
        // onBackPressed checks add_sticker first and, while it shows, asks straight away; the photo
        // tool's tap folds it away
        tap(activity, R.id.add_sticker);
        tap(activity, R.id.btn_layControls);
        // The frame panel is open when the back button is pressed, so the first press must close
        // it and not ask to leave.
        assertEquals(View.VISIBLE, SquareProActivity.frameContainer.getVisibility());

        tap(activity, R.id.btn_bckprass);
        // A second of clock time lets the panel's hide animation run to its end before visibility
        // is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, SquareProActivity.frameContainer.getVisibility());
        assertEquals(View.VISIBLE, SquareProActivity.layersButton.getVisibility());
        assertNull(shownDialog());

        activity.onBackPressed();
        Dialog leave = shownDialog();
        assertEquals(activity.getString(R.string.leave_msg),
                ((TextView) leave.findViewById(R.id.txterorr)).getText().toString());
        // Choosing no dismisses the dialog and keeps the editor open.
        leave.findViewById(R.id.btn_no).performClick();
        assertFalse(leave.isShowing());
        assertFalse(activity.isFinishing());

        // The on-screen back button asks the same question as the system back press once no panel
        // is open.
        tap(activity, R.id.btn_bckprass);
        shownDialog().findViewById(R.id.btn_yes).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aClosedEditorIsNoLongerHeldByTheStaticFields() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SquareProActivity.class)
                .putExtra("ratio", "1:1").putExtra("position", "0").putExtra("profile", Editor.picture(400, 300).getPath());
        // A controller is built directly because the test must drive pause, stop and destroy
        // itself after leaving.
        ActivityController<SquareProActivity> editor = Robolectric.buildActivity(SquareProActivity.class, intent).setup();
        Editor.settle();
        tap(editor.get(), R.id.add_sticker);
        editor.get().onBackPressed();
        shownDialog().findViewById(R.id.btn_yes).performClick();
        assertTrue(editor.get().isFinishing());
        editor.pause().stop().destroy();
        // After destroy, none of the static fields that other classes read may still point at the
        // dead activity or its views.
        assertNull(SquareProActivity.instance);
        assertNull(SquareProActivity.layersButton);
        assertNull(SquareProActivity.frameContainer);
        assertNull(SquareProActivity.stickerContainer);
    }

    @Test
    public void backClosesOnePanelAtATimeInItsOrder() throws Exception {
        SquareProActivity activity = Editor.open("1:1", Editor.picture(400, 300).getPath());
        tap(activity, R.id.add_sticker);   // the photo tool folds its own button away
        tap(activity, R.id.select_effect);
        tap(activity, R.id.btn_layControls);
        assertEquals(View.VISIBLE, activity.effectsPanel.getVisibility());
        assertEquals(View.VISIBLE, SquareProActivity.frameContainer.getVisibility());

        activity.onBackPressed();
        // The first press closes only the effects panel and leaves the frame panel open.
        Editor.settle();
        assertEquals(View.GONE, activity.effectsPanel.getVisibility());
        assertEquals(View.VISIBLE, SquareProActivity.frameContainer.getVisibility());

        activity.onBackPressed();
        // The second press closes the frame panel, and a third is needed before the leave dialog
        // appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, SquareProActivity.frameContainer.getVisibility());
        assertNull(shownDialog());

        activity.onBackPressed();
        assertNotNull(shownDialog());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void eachTutorialShowsOnlyOnTheFirstStart() throws Exception {
        String picture = Editor.picture(400, 300).getPath();
        SquareProActivity first = Editor.open("1:1", picture);
        // The preview hint is posted with a delay, so right after start it is not on screen yet.
        assertEquals(0, windowsShowing(first, R.string.tutorial_preview));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After two seconds of clock time exactly one preview hint shows.
        assertEquals(1, windowsShowing(first, R.string.tutorial_preview));
        tap(first, R.id.btn_layControls);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, windowsShowing(first, R.string.tutorial_layers));

        // A second editor in the same test shares the application and its stored preferences. The
        // earlier run marked both hints as shown, so neither may appear again.
        SquareProActivity next = Editor.open("1:1", picture);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        tap(next, R.id.btn_layControls);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, windowsShowing(next, R.string.tutorial_preview));
        assertEquals(0, windowsShowing(next, R.string.tutorial_layers));
    }
}
