/*
 * Runs the app end to end in one Robolectric test and writes two PNG pictures under target. The
 * first is the launcher's whole window, with every visible text label printed to standard output.
 * The second is one wallpaper frame, drawn after the editor has saved a name. The editor step
 * comes first so that the name is already stored when the wallpaper starts.
 */
package com.velradex.name.art.live.wallpaper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.velradex.name.art.live.wallpaper.Activity.TextActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command (not part of the plain test run): starts the launcher as Android
 * does and pictures it, applies a name (-Dname, "Ann" by default) in the caption editor, then runs
 * the live wallpaper as its host does and pictures a frame.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private static void write(Bitmap picture, String name) throws Exception {
        File file = new File("target", name);
        // The quality argument has no effect on PNG, which is lossless; the target directory must
        // already exist or the stream constructor throws.
        FileOutputStream out = new FileOutputStream(file);
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("wrote " + file.getAbsolutePath());
    }

    private static void printLabels(View view) {
        // isShown also needs every ancestor to be visible, so labels inside hidden groups are
        // visited but not printed.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  label: " + ((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            printLabels(((ViewGroup) view).getChildAt(i));
        }
    }

    @Test
    public void start() throws Exception {
        Activity launcher = Host.startLauncher().get();
        View window = launcher.getWindow().getDecorView();
        // The decor view has its size from the launcher's layout pass; a zero width or height
        // would make createBitmap throw.
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        System.out.println(launcher.getClass().getName() + " on screen:");
        printLabels(window);
        write(shot, "launcher.png");

        TextActivity editor = Robolectric.buildActivity(TextActivity.class).setup().get();
        ((EditText) editor.findViewById(R.id.add_caption_edittext)).setText(System.getProperty("name", "Ann"));
        editor.findViewById(R.id.done_layout).performClick();
        // Lets the apply step and the work it queues finish before the wallpaper reads the saved
        // name.
        Host.run(1000);

        Host.BitmapSurface surface = Host.newSurface();
        Host.startWallpaper(surface);
        Host.run(1000);
        write(surface.bitmap, "wallpaper.png");
    }
}
