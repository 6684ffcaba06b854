package com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.editor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.shadows.ShadowScriptIntrinsicBlur;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): plays the home screen that opens the editor with a picture,
 * lets the screen settle and writes it to a PNG. Not a test; surefire runs it only by name:
 * mvn -q test -Dtest=StartScreen -Dsurefire.failIfNoSpecifiedTests=false -Dprofile=PICTURE [-Dratio=1:1] [-DcatId=5]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowScriptIntrinsicBlur.class, qualifiers = "w360dp-h640dp-xhdpi")
public class StartScreen {

    @Test
    public void start() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SquareProActivity.class)
                .putExtra("ratio", System.getProperty("ratio", "1:1"))
                .putExtra("position", System.getProperty("position", "0"))
                .putExtra("profile", System.getProperty("profile"))
                .putExtra("catId", Integer.parseInt(System.getProperty("catId", "0")));
        SquareProActivity activity = Editor.start(intent);
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("out", "target/start.png")).getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(png);
    }
}
