/*
 * Static helpers for the editor screens: picking a bundled typeface, showing tutorial hints in
 * popups, decoding and texturing bitmaps, writing PNGs to the cache or files folder, and making
 * blank canvases. The class also holds state shared across screens: two working bitmaps and the
 * resource tables for overlay frames and textures. Every file write goes through writePng. I/O
 * failures are printed and swallowed; where a value is returned, it falls back to the default
 * typeface, null or an empty path.
 */
package layers;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.R;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.SquarePhotoApp;
import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.common.DpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class BitmapUtils {

    // root of the sticker catalogue server (ends in "/")
    public static String baseUrl = System.getProperty("squarephoto.baseUrl", "http://127.0.0.1:8089/");

    // preference keys; 0 = that tutorial has not been shown
    public static String firstTutorialKey = "tutorialPreview";
    public static String secondTutorialKey = "tutorialImage";
    public static String thirdTutorialKey = "tutorialLayers";

    public static Bitmap currentBitmap;
    public static Bitmap croppedBitmap;

    // overlay frames in "o" + (position + 1) order
    public static int[] overlayItems = {R.drawable.o1, R.drawable.o2, R.drawable.o3, R.drawable.o4};

    /**
     * Only applyTexture reads this table, and it wraps its index, so any positive index lands
     * inside it.
     */
    private static final int[] textures = {R.drawable.texture1, R.drawable.texture2, R.drawable.texture3};

    /**
     * The first font of fonts_array that is shipped under assets/font, else the default.
     */
    public static Typeface getTypeface(Context context) {
        try {
            // The folder listing is read once, and each name from fonts_array is matched against
            // what is actually shipped. The array's order decides which font wins when several are
            // present.
            List<String> assets = Arrays.asList(context.getAssets().list("font"));
            for (String name : context.getResources().getStringArray(R.array.fonts_array)) {
                if (assets.contains(name)) {
                    return Typeface.createFromAsset(context.getAssets(), "font/" + name);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // An unreadable asset folder, or no match at all, ends at the platform default and never
        // at null.
        return Typeface.DEFAULT;
    }

    /**
     * The three tutorial methods differ only in the string they show.
     */
    public static void showPreviewTutorial(View anchor, Activity activity) {
        showHint(anchor, activity, R.string.tutorial_preview);
    }

    public static void showImageTutorial(View anchor, Activity activity) {
        showHint(anchor, activity, R.string.tutorial_image);
    }

    public static void showLayersTutorial(View anchor, Activity activity) {
        showHint(anchor, activity, R.string.tutorial_layers);
    }

    /**
     * A short text under the anchor; a tap on it or outside it closes it.
     */
    private static void showHint(View anchor, Activity activity, int textId) {
        TextView text = new TextView(activity);
        text.setText(textId);
        text.setTextColor(Color.WHITE);
        // The 12 dp padding is converted to pixels, so the margin looks the same on every screen
        // density.
        int padding = DpUtils.dpToPx(activity, 12);
        text.setPadding(padding, padding, padding, padding);
        // The last argument makes the popup focusable so it takes touches. With a background
        // drawable and the outside-touchable flag set, a touch outside the popup dismisses it.
        final PopupWindow popup = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(0xCC000000));
        popup.setOutsideTouchable(true);
        // A tap on the text itself closes the popup too; popup is final so the listener can reach
        // it.
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        // The popup is placed just below the anchor view, lined up with its left edge.
        popup.showAsDropDown(anchor);
    }

    /**
     * Decodes the picture no smaller than needed to fill w x h.
     */
    public static Bitmap loadBitmap(Context context, Uri uri, float w, float h) {
        try {
            // The larger of the two sides, truncated to int, is the size handed to the decoder:
            // for w = 1080.6 and h = 720 it asks for 1080.
            return DpUtils.decodeUri(uri, context, (int) Math.max(w, h));
        } catch (IOException e) {
            e.printStackTrace();
            // A failed read returns null, so callers must check the result before drawing it.
            return null;
        }
    }

    public static CharSequence getStyledString(Context context, Typeface typeface, int resId) {
        SpannableString text = new SpannableString(context.getString(resId));
        // The span runs from 0 to the full length, so every character uses the given typeface.
        text.setSpan(new TypefaceSpan(typeface), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    /**
     * Index 0 = no texture: the bitmap itself. Otherwise texture (index - 1) of textures, cycling,
     * stretched over a copy of the bitmap with the seek bar's share of full opacity.
     */
    public static Bitmap applyTexture(Context context, int index, Bitmap bitmap, SeekBar seekBar) {
        if (index == 0) {
            // No copy is made for index 0: the caller gets back the very instance it passed in.
            return bitmap;
        }
        // A mutable ARGB_8888 copy keeps the source bitmap unchanged and gives the canvas below
        // something it may draw on.
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        // Index 1 picks the first texture, and index 4 wraps back to it: (4 - 1) % 3 = 0.
        Drawable texture = context.getDrawable(textures[(index - 1) % textures.length]);
        texture.setBounds(0, 0, result.getWidth(), result.getHeight());
        // Progress is scaled to 0..255 with integer math: progress 50 of max 100 gives 50 * 255 /
        // 100 = 127.
        texture.setAlpha(seekBar.getProgress() * 255 / seekBar.getMax());
        texture.draw(new Canvas(result));
        return result;
    }

    /**
     * Writes the bitmap as a PNG in the cache folder and returns its path ("" if it fails).
     */
    public static String saveToTempFile(Bitmap bitmap) {
        // The file lands in the app's cache folder and is named after the current time in
        // milliseconds.
        File file = new File(SquarePhotoApp.getInstance().getCacheDir(), "Temp_" + System.currentTimeMillis() + ".png");
        try {
            writePng(bitmap, file);
            return file.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            // Failure is signalled by an empty string, not null, so callers test for empty.
            return "";
        }
    }

    /**
     * Writes the poster's thumbnail as a PNG under files/thumbnails.
     */
    public static void saveThumbnail(Activity activity, Bitmap bitmap) {
        File dir = new File(activity.getFilesDir(), "thumbnails");
        // mkdirs creates the folder on the first save and does nothing once it exists. Its result
        // is not checked; a missing folder surfaces as the IOException below.
        dir.mkdirs();
        try {
            writePng(bitmap, new File(dir, "Thumb_" + System.currentTimeMillis() + ".png"));
        } catch (IOException e) {
            // A failed write is only logged; the caller is not told.
            e.printStackTrace();
        }
    }

    private static void writePng(Bitmap bitmap, File file) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            // close sits in finally, so the stream is released even when compress throws.
            out.close();
        }
    }

    public static Bitmap createBlankBitmap(int color, int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // eraseColor sets every pixel, alpha included, so the result is a solid w x h canvas of
        // that colour.
        bitmap.eraseColor(color);
        return bitmap;
    }
}
