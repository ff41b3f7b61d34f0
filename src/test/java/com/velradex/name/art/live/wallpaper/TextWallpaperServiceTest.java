/*
 * Runs TextWallpaperService's engine on a bitmap-backed surface from Host and checks its pixels,
 * counted by share(), after values are written straight to the shared preferences file. Several
 * tests change preferences while the engine is running, so they rely on it noticing the commit and
 * redrawing without a restart. Engine state, such as the animation mode and the sprite lists, is
 * read through the reflective field helper, which ParticlesTest also imports. One test resolves
 * the service through the package manager, as a wallpaper picker would.
 */
package com.velradex.name.art.live.wallpaper;

import android.app.WallpaperInfo;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.service.wallpaper.WallpaperService;

import com.velradex.name.art.live.wallpaper.wallpaperservice.TextWallpaperService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextWallpaperServiceTest {

    private SharedPreferences prefs;
    private Host.BitmapSurface surface;

    @Before
    public void prefs() {
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("sharedPreferenceKey", 0);
        // A new surface for each test, so the frames and pixels of one test never carry into the
        // next.
        surface = Host.newSurface();
    }

    /**
     * getDeclaredField sees only the object's own class; a field inherited from a superclass
     * throws NoSuchFieldException.
     */
    static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * The share of the frame's pixels that are exactly this colour.
     */
    private float share(int color) {
        Bitmap frame = surface.bitmap;
        int count = 0;
        for (int x = 0; x < frame.getWidth(); x++)
            for (int y = 0; y < frame.getHeight(); y++)
                if (frame.getPixel(x, y) == color) count++;
        // Float division: a 500x1000 frame with 300000 matching pixels gives 0.6.
        return count / (float) (frame.getWidth() * frame.getHeight());
    }

    private static boolean isGreen(int pixel) {
        // Loose bounds also accept anti-aliased or blended green pixels, not only exact
        // Color.GREEN.
        return Color.green(pixel) > 200 && Color.red(pixel) < 60 && Color.blue(pixel) < 60;
    }

    @Test
    public void drawsChosenColourBackgroundAndNameInItsFill() throws Exception {
        // The name carries the same padding the editor stores.
        prefs.edit().putString("first_name", "  Ann ").putString("first_text_font_type", "0")
                .putString("first_text_color", String.valueOf(Color.GREEN))
                .putString("first_text_stroke_color", String.valueOf(Color.BLACK))
                .putString("background_type", "color_bg").putString("background_color", "9")
                .putString("text_animation_selected", "Marquee").putString("name_count", "4").commit();

        Host.startWallpaper(surface);
        Host.run(200);

        // More than five frames shows that the engine keeps drawing rather than drawing once.
        assertTrue(surface.frames > 5);
        // Colour index 9 is expected to paint #00a2ff over more than half the frame, which leaves
        // room for the name.
        assertTrue(share(Color.parseColor("#00a2ff")) > 0.5f);
        boolean nameDrawn = false;
        for (int x = 0; x < surface.bitmap.getWidth() && !nameDrawn; x++)
            for (int y = 0; y < surface.bitmap.getHeight() && !nameDrawn; y++)
                nameDrawn = isGreen(surface.bitmap.getPixel(x, y));
        assertTrue(nameDrawn);
    }

    @Test
    public void hostFindsTheWallpaperAndItsSettings() throws Exception {
        Intent bind = new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo service = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentServices(bind, PackageManager.GET_META_DATA).get(0);
        assertEquals(android.Manifest.permission.BIND_WALLPAPER, service.serviceInfo.permission);
        WallpaperInfo info = new WallpaperInfo(RuntimeEnvironment.getApplication(), service);
        assertEquals(TextWallpaperService.class.getName(), info.getServiceName());
        assertEquals(SettingsActivity.class.getName(), info.getSettingsActivity());
    }

    @Test
    public void eachBackgroundTypeIsDrawnAndAnUnreadableGalleryFileIsRed() throws Exception {
        Bitmap preset = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), R.drawable.background11);
        Host.startWallpaper(surface);
        Host.run(50);
        // With no background stored, the engine draws background11; its top-left pixel colour must
        // cover more than half the frame.
        assertTrue(share(preset.getPixel(0, 0)) > 0.5f);

        // Preset index 19 is expected to draw background1.
        prefs.edit().putString("background_type", "given_image").putString("background_image", "19").commit();
        Host.run(50);
        preset = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), R.drawable.background1);
        assertTrue(share(preset.getPixel(0, 0)) > 0.5f);

        // A solid-colour PNG in the files directory stays one colour however the engine scales it,
        // so share() can find that colour.
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "saved.png");
        Bitmap solid = Bitmap.createBitmap(9, 16, Bitmap.Config.ARGB_8888);
        solid.eraseColor(Color.rgb(200, 100, 0));
        FileOutputStream out = new FileOutputStream(picture);
        solid.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        prefs.edit().putString("background_type", "gallery_image").putString("background_gallery", picture.getPath()).commit();
        Host.run(50);
        assertTrue(share(Color.rgb(200, 100, 0)) > 0.5f);

        // A path with no file behind it must give a red fill.
        prefs.edit().putString("background_gallery", picture.getPath() + ".missing").commit();
        Host.run(50);
        assertTrue(share(Color.RED) > 0.5f);
    }

    @Test
    public void framesRunOnlyWhileVisibleAndStopWithTheSurface() throws Exception {
        WallpaperService.Engine engine = Host.startWallpaper(surface);
        Host.run(100);
        int frames = surface.frames;
        assertTrue(frames > 0);

        // Hiding stops frames completely, and showing again resumes them.
        engine.onVisibilityChanged(false);
        Host.run(100);
        assertEquals(frames, surface.frames);

        engine.onVisibilityChanged(true);
        Host.run(100);
        assertTrue(surface.frames > frames);

        // frames is read after onSurfaceDestroyed returns, so any frame drawn after that call
        // fails the check.
        engine.onSurfaceDestroyed(surface);
        frames = surface.frames;
        Host.run(100);
        assertEquals(frames, surface.frames);
    }

    @Test
    public void framesGoOnAfterTheSurfaceWasNotReady() throws Exception {
        surface = new Host.BitmapSurface() {
            int locks;

            @Override
            public Canvas lockCanvas() {
                // The first lock returns null, as a surface that is not ready does; the engine
                // must skip that frame and keep going.
                return locks++ == 0 ? null : super.lockCanvas();
            }
        };
        Host.startWallpaper(surface);
        Host.run(100);
        assertTrue(surface.frames > 0);
    }

    @Test
    public void eachTextAnimationLabelGivesItsModeAndNameCountItsCopies() throws Exception {
        prefs.edit().putString("first_name", "  Ann ").putString("second_name", "  Bo ").putString("name_count", "12").commit();
        WallpaperService.Engine engine = Host.startWallpaper(surface);
        String[] labels = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.textanimationList);
        for (int i = 0; i < labels.length; i++) {
            prefs.edit().putString("text_animation_selected", labels[i]).commit();
            // Label i sets animationMode to i + 1, and only the second label sets speedUp.
            assertEquals(i + 1, field(engine, "animationMode"));
            assertEquals(i == 1, field(engine, "speedUp"));
            List<Object> sprites = new ArrayList<>((List<?>) field(engine, "firstNameSprites"));
            // A name_count of 12 gives 12 sprites for each name, 24 in all.
            assertEquals(12, sprites.size());
            sprites.addAll((List<?>) field(engine, "secondNameSprites"));
            assertEquals(24, sprites.size());
            for (Object sprite : sprites) {
                int mode = (Integer) field(sprite, "animationType");
                // The seventh label mixes modes: each sprite gets some mode from 1 to 6.
                assertTrue(i == 6 ? mode >= 1 && mode <= 6 : mode == i + 1);
            }
        }

        Method apply = engine.getClass().getDeclaredMethod("applyAnimationType", String.class);
        apply.setAccessible(true);
        // An unknown label falls back to mode 7, the same mode the mixed label gives.
        apply.invoke(engine, "no such animation");
        assertEquals(7, field(engine, "animationMode"));
    }

    @Test
    public void eachParticleLabelDrawsItsLayerOverTheBackground() throws Exception {
        // Colour 19 paints black, so the share of black shows how much each particle layer covers.
        prefs.edit().putString("background_type", "color_bg").putString("background_color", "19").commit();
        Host.startWallpaper(surface);
        for (String label : RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.animationList)) {
            prefs.edit().putString("animation_selected", label).commit();
            // Flowers first drift up and away from the corner for 20 frames, then fall into view.
            Host.run(1500);
            float black = share(Color.BLACK);
            // Black below 1 shows the layer drew over the background; above 0.5 shows it never
            // covered most of it.
            assertTrue(label, black < 1f && black > 0.5f);
        }
    }
}
