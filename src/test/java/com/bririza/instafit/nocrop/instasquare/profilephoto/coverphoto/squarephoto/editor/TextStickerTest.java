/*
 * Robolectric tests that drive the editor's text-sticker tool through its real views. Each test
 * opens the editor on a 400x300 picture, then clicks buttons, types into the text dialog, moves
 * seek bars or sends touches, and checks the stickers in stickerContainer and the pixels they
 * render. The click, tap, add and colour-dialog helpers end with Editor.settle before any
 * assertion runs. seek does not, so its checks rely on the seek bar's listener acting inside
 * setProgress. The field before holds the last render, and changed() compares against it and then
 * replaces it, so each step of the style test is measured against the step just before it.
 */
package com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.adapter.FontAdapter;

import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.R;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.shadows.ShadowScriptIntrinsicBlur;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.sticker.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Native graphics mode makes render() draw real pixels, which the black-pixel scan and every
 * changed() comparison depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowScriptIntrinsicBlur.class)
public class TextStickerTest {

    /**
     * Each test assigns this first through Editor.open, and every instance helper reads it, so no
     * helper may run before that call.
     */
    SquareProActivity activity;

    /** Taps the button that opens the text dialog, types and taps Add; returns the dialog. */
    Dialog typeText(int button, String text) {
        activity.findViewById(button).performClick();
        // The dialog is taken as the latest one shown with no settle in between, so the button's
        // click must show the dialog before it returns.
        return add(ShadowDialog.getLatestDialog(), text);
    }

    /**
     * Static, so that a test can refill a dialog that is still open, as the empty-text test does
     * after its refused attempt.
     */
    static Dialog add(Dialog dialog, String text) {
        ((EditText) dialog.findViewById(R.id.auto_fit_edit_text)).setText(text);
        dialog.findViewById(R.id.btnAddTextSDialog).performClick();
        Editor.settle();
        return dialog;
    }

    /**
     * Children are in the order they were added: index 0 is the first sticker, and the duplicate
     * test expects the copy at index 1.
     */
    StickerView sticker(int index) {
        return (StickerView) activity.stickerContainer.getChildAt(index);
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        Editor.settle();
    }

    /** A tap at (x, y) of the view. */
    static void tap(View view, float x, float y) {
        // Both events share down time t, and the up comes 50 ms later, a short press. The
        // coordinates are in the view's own space because the events go straight to that view.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Editor.settle();
    }

    /**
     * The bitmap takes the view's laid-out size; a view with zero width or height would make
     * createBitmap throw.
     */
    static Bitmap render(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Opens a colour dialog with its button and presses the positive button without touching
     * anything inside the dialog.
     */
    void okColourDialog(int button) {
        click(button);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Editor.settle();
    }

    /**
     * No settle here: callers assert straight after, counting on the bar's listener to update the
     * sticker during setProgress.
     */
    void seek(int id, int progress) {
        ((SeekBar) activity.findViewById(id)).setProgress(progress);
    }

    @Test
    public void addTextShowsABorderedCentredStickerAndEmptyTextIsRefused() throws Exception {
        activity = Editor.open("1:1", Editor.picture(400, 300).getPath());
        // Empty text is refused three ways: a toast appears, the dialog stays open and no sticker
        // is added. The same dialog is then reused.
        Dialog dialog = typeText(R.id.add_text, "");
        assertEquals("Please enter text here.", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(0, activity.stickerContainer.getChildCount());

        add(dialog, "Hello");
        assertFalse(dialog.isShowing());
        StickerView sticker = sticker(0);
        assertEquals("Hello", sticker.getTextInfo().getText());
        assertTrue(sticker.getBorderVisibility());
        // The sticker's centre must lie within 1 px of the container's centre on each axis.
        assertEquals(activity.stickerContainer.getWidth() / 2f, sticker.getX() + sticker.getWidth() / 2f, 1);
        assertEquals(activity.stickerContainer.getHeight() / 2f, sticker.getY() + sticker.getHeight() / 2f, 1);
        Bitmap shown = render(sticker);
        // Black text inside the blue border
        int black = 0;
        for (int x = 0; x < shown.getWidth(); x++) {
            // Only the middle row is scanned, and one exactly opaque black pixel is enough to
            // pass.
            black += shown.getPixel(x, shown.getHeight() / 2) == 0xFF000000 ? 1 : 0;
        }
        assertTrue(black > 0);
    }

    @Test
    public void editChangesTheTextKeepingItsStyleAndDuplicateCopiesIt() throws Exception {
        activity = Editor.open("1:1", Editor.picture(400, 300).getPath());
        typeText(R.id.add_text, "Hello");
        // The alpha is set before editing so the test can check that the edit keeps it.
        seek(R.id.seekBar2, 40);
        click(R.id.lay_edit);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Hello", ((EditText) dialog.findViewById(R.id.auto_fit_edit_text)).getText().toString());
        add(dialog, "Bye");
        assertEquals(1, activity.stickerContainer.getChildCount());
        assertEquals("Bye", sticker(0).getTextInfo().getText());
        // The edit replaces the text in place, which is why the count stays 1.
        assertEquals(40, sticker(0).getTextAlpha());

        click(R.id.lay_dupliText);
        assertEquals(2, activity.stickerContainer.getChildCount());
        assertEquals("Bye", sticker(1).getTextInfo().getText());
        assertEquals(40, sticker(1).getTextAlpha());
        // The copy takes the border (selection) and the original loses it.
        assertTrue(sticker(1).getBorderVisibility());
        assertFalse(sticker(0).getBorderVisibility());
    }

    @Test
    public void aCancelledEditLeavesTheTextToolAddingANewSticker() throws Exception {
        activity = Editor.open("1:1", Editor.picture(400, 300).getPath());
        typeText(R.id.add_text, "Hello");
        click(R.id.lay_edit);
        // After the edit is cancelled, the next Add must create a second sticker and leave the
        // first one's text as it was.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancelDialog).performClick();
        typeText(R.id.add_text, "New");
        assertEquals(2, activity.stickerContainer.getChildCount());
        assertEquals("Hello", sticker(0).getTextInfo().getText());
        assertEquals("New", sticker(1).getTextInfo().getText());
    }

    /**
     * The last render of the sticker under test. changed() swaps in the newest render, so a step
     * that leaves the pixels as they were fails, even if an earlier step looked different.
     */
    Bitmap before;

    /** The selected sticker's pixels differ from the last step's. */
    void changed(StickerView sticker) {
        Bitmap now = render(sticker);
        assertFalse(now.sameAs(before));
        before = now;
    }

    @Test
    public void eachStyleControlChangesTheRenderedSticker() throws Exception {
        activity = Editor.open("1:1", Editor.picture(400, 300).getPath());
        typeText(R.id.add_text, "Hello world hi");
        StickerView s = sticker(0);
        // The text panel opens on a touch, again after another tool has hidden it
        click(R.id.select_backgnd);
        assertEquals(View.GONE, activity.stickerPanelLayout.getVisibility());
        tap(s, s.getWidth() / 2f, s.getHeight() / 2f);
        assertEquals(View.VISIBLE, activity.stickerPanelLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.stickerPanel.getVisibility());
        // The baseline is taken only after the tap has selected the sticker and opened its panel.
        before = render(s);

        click(R.id.lay_fonts_control);
        GridView fonts = activity.findViewById(R.id.font_gridview);
        // The third cell's font must match fonts_array[2], so the grid is expected to list fonts
        // in array order.
        fonts.getChildAt(2).findViewById(R.id.grid_text).performClick();
        assertEquals(activity.getResources().getStringArray(R.array.fonts_array)[2], s.getFontName());
        changed(s);

        click(R.id.lay_colors_control);
        View picker = activity.findViewById(R.id.picker);
        // Tapped near the top edge at 30% of its width; the sticker must then take whatever colour
        // the picker reports.
        tap(picker, picker.getWidth() * 0.3f, 5);
        assertEquals(((uz.shift.colorpicker.LineColorPicker) picker).getColor(), s.getTextColor());
        changed(s);
        // Accepting the colour dialog must change the pixels again, not merely keep the picker's
        // colour.
        okColourDialog(R.id.btnEditControlColor);
        changed(s);
        seek(R.id.seekBar2, 40);
        assertEquals(40, s.getTextAlpha());
        changed(s);

        click(R.id.lay_shadow_control);
        seek(R.id.seekBar_shadow, 10);
        assertEquals(10, s.getTextShadowProg());
        changed(s);
        picker = activity.findViewById(R.id.pickerShadow);
        tap(picker, picker.getWidth() * 0.7f, 5);
        changed(s);
        okColourDialog(R.id.btnEditControlShadowColor);
        changed(s);
        click(R.id.btnShadowTabChange);
        // Each of the four direction buttons in turn must move the shadow enough to change the
        // render.
        for (int id : new int[]{R.id.btnShadowRight, R.id.btnShadowBottom, R.id.btnShadowLeft, R.id.btnShadowTop}) {
            click(id);
            changed(s);
        }

        click(R.id.lay_backgnd_control);
        // Selecting the sticker loaded its background alpha (0) into the opacity bar
        seek(R.id.seekBar3, 200);
        assertEquals(200, s.getBgAlpha());
        changed(s);
        // The list's adapter gives the list another id when it binds, so it is found by place
        View list = ((android.view.ViewGroup) activity.findViewById(R.id.bgShow)).getChildAt(0);
        View row = ((android.view.ViewGroup) list).getChildAt(2);
        // The row's x and y are relative to the list, so its centre is given in the list's own
        // coordinates, where the touch is dispatched.
        tap(list, row.getX() + row.getWidth() / 2f, row.getY() + row.getHeight() / 2f);
        assertEquals("btxt2", s.getBgDrawable());
        changed(s);
        picker = activity.findViewById(R.id.pickerBg);
        tap(picker, picker.getWidth() * 0.5f, 5);
        // Picking a background colour replaces the drawable name "btxt2" with "0".
        assertEquals("0", s.getBgDrawable());
        changed(s);
        okColourDialog(R.id.btnEditControlBg);
        changed(s);

        click(R.id.lay_fonts_Spacing);
        seek(R.id.seekLetterSpacing, 9);
        changed(s);
        seek(R.id.seekLineSpacing, 20);
        changed(s);

        // Left, right and centre (the start) alignment, then the toggles
        for (int id : new int[]{R.id.btnAlignMentFont, R.id.btnRightFont, R.id.btnCenterFont, R.id.btnBoldFont,
                R.id.btnItalicFont, R.id.btnUnderlineFont, R.id.btnCapitalFont}) {
            click(id);
            changed(s);
        }

        click(R.id.lay_fonts_Curve);
        seek(R.id.seekTextCurve, 560);
        // The checks here and in the snapping test fit curve = progress − 360: 560 gives 200, 351
        // gives −9 and 361 gives 1, while 352 and 360 both give −8.
        assertEquals(200, s.curve);
        changed(s);
    }

    /**
     * Builds a row for position 26 with its own label, then passes that row as the recycled view
     * for position 3, which must get position 3's label instead.
     */
    @Test
    public void aRecycledFontRowShowsItsOwnLabel() throws Exception {
        activity = Editor.open("1:1", Editor.picture(400, 300).getPath());
        // Thirty names, with only position 26 different, so the recycled row arrives carrying a
        // label that differs from position 3's.
        String[] names = new String[30];
        java.util.Arrays.fill(names, "DejaVuSans.ttf");
        names[26] = "DejaVuSerif.ttf";
        FontAdapter adapter = new FontAdapter(activity, names);
        GridView grid = activity.findViewById(R.id.font_gridview);
        View row = adapter.getView(26, null, grid);
        assertEquals("DejaVuSerif.ttf", ((TextView) row.findViewById(R.id.grid_text)).getText().toString());
        // The expected label comes from a fresh row for position 3 rather than a literal.
        String own = ((TextView) adapter.getView(3, null, grid).findViewById(R.id.grid_text)).getText().toString();
        assertEquals(own, ((TextView) adapter.getView(3, row, grid).findViewById(R.id.grid_text)).getText().toString());
    }

    @Test
    public void theCurveBarSnapsSmallBendsToMinusEight() throws Exception {
        activity = Editor.open("1:1", Editor.picture(400, 300).getPath());
        typeText(R.id.add_text, "Hello");
        // The pairs bracket the snap edges: 351 sits just below the snapped range and 361 just
        // above it.
        int[][] progressToCurve = {{352, -8}, {360, -8}, {351, -9}, {361, 1}};
        for (int[] pair : progressToCurve) {
            seek(R.id.seekTextCurve, pair[0]);
            assertEquals(pair[1], sticker(0).curve);
        }
    }
}
