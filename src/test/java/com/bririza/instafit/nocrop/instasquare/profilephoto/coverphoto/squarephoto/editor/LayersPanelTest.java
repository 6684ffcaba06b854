/*
 * Tests the layers panel, which lists the stickers and lets them be restacked. Text stickers are
 * added through the add-text dialog, and the layers button opens a LayersFragment whose drag list
 * puts the newest sticker first. A drag is simulated by reordering the adapter and then calling
 * DragListView's private drag-ended listener through reflection. later() advances the looper by
 * fixed amounts, so that tutorial popups and the panel's slide-out have happened before the
 * assertions.
 */
package com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.R;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.shadows.ShadowScriptIntrinsicBlur;
import com.woxthebox.draglistview.DragItemAdapter;
import com.woxthebox.draglistview.DragListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import layers.LayersFragment;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowScriptIntrinsicBlur.class)
public class LayersPanelTest {

    private static void addText(SquareProActivity activity, String text) {
        // Opens the add-text dialog, types the text and confirms; settle lets the new sticker
        // reach the container.
        activity.findViewById(R.id.add_text).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.auto_fit_edit_text)).setText(text);
        dialog.findViewById(R.id.btnAddTextSDialog).performClick();
        Editor.settle();
    }

    private static void later(long ms) {
        // Moves the main looper clock on by ms and runs everything that falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static PopupWindow latestPopup() {
        // The last popup the application's shadow recorded, used to tell the tutorial popups
        // apart.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Ends a drag of row from to row to: the adapter's list reordered, then the list's listener told. */
    private static void drag(LayersFragment fragment, int from, int to) throws Exception {
        // Reordering the adapter is followed by the listener call with the same positions; the
        // restack is only checked after the listener has run. The listener sits in a private
        // field, so it is read through reflection.
        fragment.dragListView.getAdapter().changeItemPosition(from, to);
        Field field = DragListView.class.getDeclaredField("mDragListListener");
        field.setAccessible(true);
        ((DragListView.DragListListener) field.get(fragment.dragListView)).onItemDragEnded(from, to);
        Editor.settle();
    }

    @Test
    public void layersButtonListsTheStickersAndADragRestacksThem() throws Exception {
        SquareProActivity activity = Editor.open("1:1", Editor.picture(400, 300).getPath());
        // Lets the first tutorial popup appear, so it can be compared with the later one.
        later(1100);
        PopupWindow firstTutorial = latestPopup();
        View button = activity.findViewById(R.id.btn_layControls);
        View panel = activity.findViewById(R.id.lay_container);

        // No stickers: the panel shows its message; the third tutorial shows once
        button.performClick();
        Editor.settle();
        later(1100);
        // With no stickers, the open panel shows its lay_text message, and the button is hidden
        // while the panel is open.
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.GONE, button.getVisibility());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.lay_text).getVisibility());
        PopupWindow tutorial = latestPopup();
        assertEquals(activity.getString(R.string.tutorial_layers), ((TextView) tutorial.getContentView()).getText().toString());
        assertNotSame(firstTutorial, tutorial);

        // A tap beside the list slides the panel out and brings the button back
        panel.findViewById(R.id.lay_frame).performClick();
        // After 250 ms the slide-out has ended and the panel is GONE again.
        later(250);
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.VISIBLE, button.getVisibility());

        addText(activity, "first");
        addText(activity, "second");
        View first = SquareProActivity.stickerContainer.getChildAt(0);
        View second = SquareProActivity.stickerContainer.getChildAt(1);
        button.performClick();
        Editor.settle();
        later(1100);
        // Reopening shows no new tutorial: the latest popup is still the same object.
        assertSame(tutorial, latestPopup());
        assertEquals(View.GONE, panel.findViewById(R.id.lay_text).getVisibility());
        LayersFragment fragment = activity.layersFragment;
        RecyclerView list = fragment.dragListView.getRecyclerView();
        assertEquals(2, list.getChildCount());
        List<Pair<Long, View>> rows = ((DragItemAdapter) list.getAdapter()).getItemList();
        // The rows list the newest sticker first, and each pair's second element is the sticker
        // view itself.
        assertSame(second, rows.get(0).second);
        assertSame(first, rows.get(1).second);

        // The top row dragged below the other: the first sticker is now drawn on top
        drag(fragment, 0, 1);
        assertSame(first, SquareProActivity.stickerContainer.getChildAt(1));
        assertSame(second, SquareProActivity.stickerContainer.getChildAt(0));
    }

    @Test
    public void theCanvasTakesTheListOrderReversed() throws Exception {
        SquareProActivity activity = Editor.open("1:1", Editor.picture(400, 300).getPath());
        addText(activity, "a");
        addText(activity, "b");
        addText(activity, "c");
        View a = SquareProActivity.stickerContainer.getChildAt(0);
        View b = SquareProActivity.stickerContainer.getChildAt(1);
        View c = SquareProActivity.stickerContainer.getChildAt(2);
        activity.findViewById(R.id.btn_layControls).performClick();
        Editor.settle();
        LayersFragment fragment = activity.layersFragment;

        // List c, b, a: the bottom row dragged to the top gives a, c, b, so the canvas is b, c, a
        drag(fragment, 2, 0);
        assertSame(b, SquareProActivity.stickerContainer.getChildAt(0));
        assertSame(c, SquareProActivity.stickerContainer.getChildAt(1));
        assertSame(a, SquareProActivity.stickerContainer.getChildAt(2));
        // The restack neither adds nor loses a sticker.
        assertEquals(3, SquareProActivity.stickerContainer.getChildCount());
    }
}
