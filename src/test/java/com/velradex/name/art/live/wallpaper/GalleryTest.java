package com.velradex.name.art.live.wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;

import com.velradex.name.art.live.wallpaper.crop.CropImage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The gallery background: the picker's result, the crop screen, the saved picture and the
 * wallpaper that draws it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {

    private static final int LEFT = Color.rgb(220, 40, 40), RIGHT = Color.rgb(40, 40, 220);
    private SharedPreferences prefs;
    private File saved;

    @Before
    public void prefs() {
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("sharedPreferenceKey", 0);
        saved = new File(Environment.getExternalStorageDirectory(), ".nameanimations/saved.jpg");
        saved.delete();
    }

    /**
     * A 400 x 300 picture, its left half one colour and its right half another, as the picker
     * would hand it back.
     */
    private static Intent pickedPicture() throws Exception {
        Bitmap picture = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        picture.eraseColor(RIGHT);
        for (int x = 0; x < 200; x++)
            for (int y = 0; y < 300; y++) picture.setPixel(x, y, LEFT);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        FileOutputStream out = new FileOutputStream(file);
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return new Intent().setData(Uri.fromFile(file));
    }

    private static boolean near(int color, int expected) {
        return Math.abs(Color.red(color) - Color.red(expected)) < 30 && Math.abs(Color.green(color) - Color.green(expected)) < 30
                && Math.abs(Color.blue(color) - Color.blue(expected)) < 30;
    }

    private static void click(View root, String label) {
        if (root instanceof Button && label.equals(((Button) root).getText().toString())) root.performClick();
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            click(((ViewGroup) root).getChildAt(i), label);
        }
    }

    /**
     * Picks the picture from the gallery radio and returns the crop screen it opens.
     */
    private static Intent pickFromGallery(SettingsActivity settings) throws Exception {
        settings.findViewById(R.id.galleryradio).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK, pickedPicture());
        ShadowActivity.IntentForResult crop = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(101, crop.requestCode);
        return crop.intent;
    }

    @Test
    public void pickedPictureIsCroppedSavedAtScreenSizeAndDrawn() throws Exception {
        SettingsActivity settings = SettingsActivityTest.open();
        Intent cropIntent = pickFromGallery(settings);
        DisplayMetrics screen = settings.getResources().getDisplayMetrics();
        assertEquals(screen.widthPixels, cropIntent.getIntExtra("outputX", 0));
        assertEquals(screen.heightPixels, cropIntent.getIntExtra("outputY", 0));

        CropImage crop = Robolectric.buildActivity(CropImage.class, cropIntent).setup().get();
        click(crop.getWindow().getDecorView(), "Save");
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertTrue(crop.isFinishing());
        shadowOf(settings).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(screen.widthPixels, picture.getWidth());
        assertEquals(screen.heightPixels, picture.getHeight());
        assertTrue(near(picture.getPixel(5, 5), LEFT));
        assertTrue(near(picture.getPixel(picture.getWidth() - 5, 5), RIGHT));
        assertEquals("gallery_image", prefs.getString("background_type", null));
        assertEquals(saved.getAbsolutePath(), prefs.getString("background_gallery", null));
        assertTrue(((RadioButton) settings.findViewById(R.id.galleryradio)).isChecked());

        Host.BitmapSurface surface = Host.newSurface();
        Host.startWallpaper(surface);
        Host.run(50);
        int left = 0, right = 0, rows = surface.bitmap.getHeight();
        for (int y = 0; y < rows; y++) {
            if (near(surface.bitmap.getPixel(10, y), LEFT)) left++;
            if (near(surface.bitmap.getPixel(surface.bitmap.getWidth() - 10, y), RIGHT)) right++;
        }
        assertTrue(left > rows / 2 && right > rows / 2);
    }

    @Test
    public void savedPictureIsReusedAndChangeImageAlwaysPicks() throws Exception {
        saved.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(saved);
        Bitmap.createBitmap(9, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        SettingsActivity settings = SettingsActivityTest.open();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.changeimage).getVisibility());

        settings.findViewById(R.id.galleryradio).performClick();
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertEquals("gallery_image", prefs.getString("background_type", null));
        assertEquals(saved.getAbsolutePath(), prefs.getString("background_gallery", null));
        assertEquals("-1", prefs.getString("background_image", null));

        settings.findViewById(R.id.changeimage).performClick();
        assertEquals(Intent.ACTION_PICK, shadowOf(settings).getNextStartedActivity().getAction());
    }

    @Test
    public void cancelledCropLeavesTheGalleryRadioUnchecked() throws Exception {
        SettingsActivity settings = SettingsActivityTest.open();
        Intent cropIntent = pickFromGallery(settings);
        CropImage crop = Robolectric.buildActivity(CropImage.class, cropIntent).setup().get();
        click(crop.getWindow().getDecorView(), "Cancel");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
        assertTrue(crop.isFinishing());
        shadowOf(settings).receiveResult(cropIntent, Activity.RESULT_CANCELED, null);
        assertFalse(((RadioButton) settings.findViewById(R.id.galleryradio)).isChecked());
        assertFalse(saved.exists());
    }

    @Test
    public void cropFrameKeepsItsRatioAndStaysInsideWhenDraggedPastAnEdge() throws Exception {
        SettingsActivity settings = SettingsActivityTest.open();
        for (int direction : new int[]{-1, 1}) {
            Intent cropIntent = pickFromGallery(settings).putExtra("scale", false)
                    .putExtra("aspectX", 1).putExtra("aspectY", 2);
            CropImage crop = Robolectric.buildActivity(CropImage.class, cropIntent).setup().get();
            View frameView = ((ViewGroup) crop.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
            frameView = ((ViewGroup) frameView).getChildAt(0);
            long now = SystemClock.uptimeMillis();
            float x = frameView.getWidth() / 2f, y = frameView.getHeight() / 2f;
            frameView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            frameView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x + direction * 2000, y + 500, 0));
            click(crop.getWindow().getDecorView(), "Save");

            Bitmap cropped = BitmapFactory.decodeFile(cropIntent.getStringExtra("image-path"));
            assertEquals(150, cropped.getWidth());
            assertEquals(300, cropped.getHeight());
            int expected = direction < 0 ? LEFT : RIGHT;
            assertTrue(near(cropped.getPixel(2, 2), expected));
            assertTrue(near(cropped.getPixel(147, 297), expected));
        }
    }

    @Test
    public void aspectIsTheScreensReducedRatioInPortraitOrder() throws Exception {
        SettingsActivity settings = SettingsActivityTest.open();
        assertEquals(120, settings.gcd(1080, 1920));
        settings.setAspectFromSize(1080, 1920);
        assertEquals(9, settings.aspectX);
        assertEquals(16, settings.aspectY);
        settings.setAspectFromSize(2560, 1600);
        assertEquals(5, settings.aspectX);
        assertEquals(8, settings.aspectY);
    }
}
