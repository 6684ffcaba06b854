package com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.editor;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the editor the way its caller does (the extras ratio, position and profile) and lets the
 * main looper and the background loads run until the screen has settled.
 */
public final class Editor {

    private Editor() {
    }

    /** A w x h PNG: red left third, green middle third, blue right third. */
    public static File picture(int w, int h) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < w; x++) {
            int color = x < w / 3 ? Color.RED : x < 2 * w / 3 ? Color.GREEN : Color.BLUE;
            for (int y = 0; y < h; y++) {
                bitmap.setPixel(x, y, color);
            }
        }
        File file = File.createTempFile("picture", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    public static SquareProActivity open(String ratio, String profile) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SquareProActivity.class)
                .putExtra("ratio", ratio).putExtra("position", "0").putExtra("profile", profile);
        return start(intent);
    }

    public static SquareProActivity start(Intent intent) {
        SquareProActivity activity = Robolectric.buildActivity(SquareProActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    /** Runs the main looper, with short pauses for work on other threads. */
    public static void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
