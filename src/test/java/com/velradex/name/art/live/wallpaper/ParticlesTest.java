/*
 * Tests the wallpaper's sprite classes one object at a time. Private fields are written by
 * reflection, one step method is called, and the test checks where the sprite lands or what alpha
 * its paint gets. Most cases place a sprite just past an edge, step it once and expect it back at
 * its restart line, so they depend on the exact private field names. The last case starts the real
 * wallpaper engine instead and checks its rain list against the display width.
 */
package com.velradex.name.art.live.wallpaper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.velradex.name.art.live.wallpaper.effects.FloatingBitmap;
import com.velradex.name.art.live.wallpaper.particles.Blossom;
import com.velradex.name.art.live.wallpaper.particles.Butterfly;
import com.velradex.name.art.live.wallpaper.particles.Dust;
import com.velradex.name.art.live.wallpaper.particles.Ember;
import com.velradex.name.art.live.wallpaper.particles.Leaf;
import com.velradex.name.art.live.wallpaper.particles.Star;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.List;

import static com.velradex.name.art.live.wallpaper.TextWallpaperServiceTest.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The movement, wrap-around and alpha rules of the wallpaper's sprites.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ParticlesTest {

    /**
     * One 40x40 bitmap is shared as every sprite's image; the star test paints it white so that a
     * drawn pixel's alpha equals the paint's alpha.
     */
    private final Bitmap sprite = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);

    /**
     * getDeclaredField searches only the runtime class, so a field inherited from a superclass is
     * not found; the imported field helper has the same limit.
     */
    private static void set(Object owner, String name, Object value) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }

    /**
     * Widens any numeric field, int or float, to float so that bounds and positions compare alike.
     */
    private static float num(Object owner, String name) throws Exception {
        return ((Number) field(owner, name)).floatValue();
    }

    private static int alpha(Object owner) throws Exception {
        return ((Paint) field(owner, "paint")).getAlpha();
    }

    private static int spriteHeight(Object owner) throws Exception {
        return ((Bitmap) field(owner, "sprite")).getHeight();
    }

    @Test
    public void starFadesInBandsAndWrapsAtBothEnds() throws Exception {
        sprite.eraseColor(Color.WHITE);
        Star star = new Star(sprite, 300, 1000);
        int bottom = (int) num(star, "bottomY");
        set(star, "falling", true);
        // Rows are y and expected alpha while falling, each just inside a band edge; bottom / 2 is
        // integer division, so for a bottom of 1000 they are y 500 gives 255, 501 gives 190, 667
        // gives 150 and 999 gives 0.
        float[][] falling = {{bottom / 2, 255}, {bottom / 2 + 1, 190}, {2 * bottom / 3 + 1, 150}, {bottom - 1, 0}};
        for (float[] band : falling) {
            set(star, "y", band[0]);
            star.updateAlpha();
            assertEquals(band[1], alpha(star), 0);
        }
        set(star, "y", bottom / 2 + 1f);
        // Puts the paint in the 190 band before drawing, so the pixel read below has a known
        // expected value.
        star.updateAlpha();
        set(star, "x", 0f);
        set(star, "y", 0f);
        Bitmap drawn = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        // The 1x1 canvas holds only the sprite's top-left pixel at (0,0), so its alpha shows that
        // draw() uses the paint's alpha.
        star.draw(new Canvas(drawn));
        assertEquals(190, Color.alpha(drawn.getPixel(0, 0)));
        set(star, "falling", false);
        // Rising uses different bands: full at half height, 170 just above a third and 0 just
        // above a tenth.
        float[][] rising = {{bottom / 2, 255}, {bottom / 3 - 1, 170}, {bottom / 10 - 1, 0}};
        for (float[] band : rising) {
            set(star, "y", band[0]);
            star.updateAlpha();
            assertEquals(band[1], alpha(star), 0);
        }

        set(star, "y", bottom - 1f);
        // From one pixel above bottomY, move(true) wraps the star to one sprite height above the
        // top, fully hidden.
        star.move(true);
        assertEquals(-spriteHeight(star), num(star, "y"), 0);
        set(star, "y", -spriteHeight(star) + 1f);
        // move(false) is the reverse: one pixel short of fully hidden above, it wraps to bottomY.
        star.move(false);
        assertEquals(bottom, num(star, "y"), 0);
    }

    @Test
    public void dustFollowsItsModesPathAndRestarts() throws Exception {
        // The constructor numbers act as height 1000 and width 500 here: mode 2 wraps to 1000 plus
        // a sprite height and mode 3 restarts at x 500.
        Dust right = new Dust(sprite, 1000, 500, 1);
        float x = num(right, "x");
        set(right, "y", 500f);
        // Mode 1 moves right by exactly one per update at this y.
        right.update();
        assertEquals(x + 1, num(right, "x"), 0);
        set(right, "y", 1000f);
        set(right, "direction", 1);
        // With y at 1000 and direction 1, the next update restarts the dust one sprite width left
        // of the screen.
        right.update();
        assertEquals(-((Bitmap) field(right, "sprite")).getWidth(), num(right, "x"), 0);

        Dust up = new Dust(sprite, 1000, 500, 2);
        float y = num(up, "y");
        up.update();
        assertTrue(num(up, "y") < y);
        set(up, "y", -spriteHeight(up) + 0.5f);
        // Mode 2 rises; once it is fully above the top it reappears one sprite height below the
        // bottom.
        up.update();
        assertEquals(1000 + spriteHeight(up), num(up, "y"), 0);

        Dust left = new Dust(sprite, 1000, 500, 3);
        x = num(left, "x");
        left.update();
        assertTrue(num(left, "x") < x);
        set(left, "x", 0.5f);
        // Mode 3 moves left; from x 0.5 one step crosses zero and it restarts at x 500.
        left.update();
        assertEquals(500, num(left, "x"), 0);

        // Alpha is read against limitX: just under half of it gives 0 and three quarters gives
        // 255.
        int limit = (int) num(right, "limitX");
        set(right, "x", limit / 2f - 1);
        right.updateAlpha(1);
        assertEquals(0, alpha(right));
        set(right, "x", limit * 0.75f);
        right.updateAlpha(1);
        assertEquals(255, alpha(right));
    }

    @Test
    public void butterflyIsPushedAwayWithDecayingSpeedThenFalls() throws Exception {
        Butterfly butterfly = new Butterfly(sprite, 500, 1000);
        float x = num(butterfly, "x"), y = num(butterfly, "y");
        // A touch far down-right pushes the butterfly 8 pixels up and left, and glideSpeed drops
        // to 7.2, 0.9 times the 8 it holds once the push is over.
        butterfly.steer(x + 1000, y + 1000);
        assertEquals(x - 8, num(butterfly, "x"), 0.001);
        assertEquals(y - 8, num(butterfly, "y"), 0.001);
        assertEquals(7.2f, num(butterfly, "glideSpeed"), 0.001);
        // With the first push this makes 19, and it is still alive; the 20th push ends it and
        // glideSpeed is back at 8.
        for (int i = 1; i < 19; i++) butterfly.steer(-1, -1);
        assertTrue(butterfly.isAlive());
        butterfly.steer(-1, -1);
        assertFalse(butterfly.isAlive());
        assertEquals(8, num(butterfly, "glideSpeed"), 0);

        y = num(butterfly, "y");
        // Once the push is over it falls, so y grows on each update.
        butterfly.update();
        assertTrue(num(butterfly, "y") > y);
        set(butterfly, "y", num(butterfly, "endY"));
        // At endY it restarts one sprite height above the top, at startX.
        butterfly.update();
        assertEquals(-spriteHeight(butterfly), num(butterfly, "y"), 0);
        assertEquals(num(butterfly, "startX"), num(butterfly, "x"), 0);
    }

    @Test
    public void rotatingNameTurnsAboutTheMiddleOfItsText() throws Exception {
        Paint text = new Paint();
        text.setTextSize(40);
        // The rotation pivot sits at half the text width and half of text size 40 down; the test's
        // own Paint measures the text, so one pixel of slack is allowed.
        Point pivot = (Point) field(new FloatingBitmap("Ann", sprite, 100, 100, 40, 1, 1f, false, 500, 1000), "pivot");
        assertEquals(text.measureText("Ann") / 2, pivot.x, 1);
        assertEquals(20, pivot.y);
    }

    @Test
    public void risingAndFallingSpritesWrapToTheirStart() throws Exception {
        Leaf balloon = new Leaf(sprite, 500, 1000);
        set(balloon, "y", -spriteHeight(balloon) + 0.5f);
        // Leaf rises; once fully above the top it returns to endY and startX.
        balloon.update();
        assertEquals(num(balloon, "endY"), num(balloon, "y"), 0);
        assertEquals(num(balloon, "startX"), num(balloon, "x"), 0);

        Blossom line = new Blossom(sprite, 1000, 500);
        set(line, "y", num(line, "endY") - 0.5f);
        // Blossom falls; past endY it restarts one sprite height above the top.
        line.update();
        assertEquals(-spriteHeight(line), num(line, "y"), 0);

        Ember drifting = new Ember(sprite, 1000, 500);
        set(drifting, "x", -num(drifting, "width") + 0.5f);
        // Ember drifts left; once fully off the left edge it returns to endX and startY.
        drifting.update();
        assertEquals(num(drifting, "endX"), num(drifting, "x"), 0);
        assertEquals(num(drifting, "startY"), num(drifting, "y"), 0);

        Canvas canvas = new Canvas(Bitmap.createBitmap(500, 1000, Bitmap.Config.ARGB_8888));
        FloatingBitmap falling = new FloatingBitmap("Ann", sprite, 100, 100, 40, 5, 1f, false, 500, 1000);
        int height = ((Bitmap) field(falling, "scaledBitmap")).getHeight();
        set(falling, "driftY", 1000f + height);
        // draw() also advances the sprite, so one draw of a mode 5 sprite past the bottom wraps
        // driftY to one scaled height above the top.
        falling.draw(canvas);
        assertEquals(-height, num(falling, "driftY"), 0);
        FloatingBitmap rising = new FloatingBitmap("Ann", sprite, 100, 100, 40, 6, 1f, false, 500, 1000);
        // A new mode 6 sprite ends its first draw at its restart point, one scaled height below
        // the 1000-pixel bottom.
        rising.draw(canvas);
        assertEquals(1000 + ((Bitmap) field(rising, "scaledBitmap")).getHeight(), num(rising, "driftY"), 0);
        FloatingBitmap marquee = new FloatingBitmap("Ann", sprite, 600, 100, 40, 3, 1f, false, 500, 1000);
        // Starting at 600, beyond the 500 passed as width, the first draw wraps posX to one scaled
        // width left of zero and then moves it one speed step.
        marquee.draw(canvas);
        assertEquals(-((Bitmap) field(marquee, "scaledBitmap")).getWidth() + num(marquee, "speed"), num(marquee, "posX"), 0.001);
    }

    @Test
    public void rainFallsAcrossTheScreensWidth() throws Exception {
        Object engine = Host.startWallpaper(Host.newSurface());
        int width = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        // Every drop in the running engine's rain list must stay within the display width,
        // allowing one pixel for rounding.
        for (Object drop : (List<?>) field(engine, "rainDrops")) {
            assertTrue(num(drop, "x") <= width + 1);
        }
    }
}
