/*
 * Starts the app as a user would and reports where it lands. It launches the launcher activity,
 * then launches each screen the app starts by itself until none is pending. The last screen's
 * texts are printed in view order. Its window is then drawn into an ARGB bitmap and saved as a
 * PNG.
 */
package com.zalrolio.zwibe;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): launches the launcher activity that the manifest names, follows the
 * screens the app opens by itself, then prints the visible texts of the screen it reached and
 * writes a screenshot to target/start.png. Not a test: surefire runs it only when asked with
 * -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestSupport {

    @Test
    public void start() throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = launch(launcher);
        // Each launch settles before nextStarted() is read, so a screen the app starts from a
        // callback is followed too.
        for (Intent next = nextStarted(); next != null; next = nextStarted())
            screen = launch(next);

        View decor = screen.getWindow().getDecorView();
        System.out.println("Screen reached: " + screen.getClass().getSimpleName());
        for (String text : visibleTexts(decor))
            System.out.println("  " + text);

        // NATIVE graphics mode makes draw() render real pixels. The bitmap takes the decor view's
        // laid-out size.
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(shot));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
