/*
 * Drops one scaled copy of a bitmap from just above the top edge, at a random x in the middle
 * third of the parent width. It moves down by a fixed per-instance speed on each update and
 * restarts from the same x once past the bottom. Callers alternate update and draw.
 */
package com.velradex.name.art.live.wallpaper.particles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import java.util.Random;

public class Blossom {

    private int endY, angle;
    private float speed, x, y, startX;
    private Bitmap sprite;
    private boolean active;



    public Blossom(Bitmap bmp, int parentHeight, int parentWidth) {
        try {
            Random random = new Random();
            // Pixels moved per update, in [1, 4).
            speed = (random.nextFloat() * (3.0f)) + 1.0f;
            // The random part stays under 0.1, so the check below always yields 0.8; a 100x50
            // bitmap becomes 80x40.
            float scale = random.nextFloat() * 0.1f;
            if (scale <= 0.8)
                scale = 0.8f;

            sprite = Bitmap.createScaledBitmap(bmp, (int) ((bmp
                    .getWidth() * scale)), (int) (bmp.getHeight() * scale), true);

            // Integer division runs first; a width of 1080 gives startX in [360, 720).
            startX = (parentWidth / 3)
                    + (random.nextFloat() * parentWidth / 3);
            x = startX;
            y = -sprite.getHeight();
            // Wraps once the sprite's top edge passes parentHeight.
            endY = parentHeight + sprite.getHeight();
            active = false;
            
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void update() {
        y = y + speed;
        if (y >= endY) {
            y = -sprite.getHeight();
            x = startX;
        }


    }

    public void draw(Canvas canvas) {
        // Shifts the sprite centre to the origin, rotates by angle degrees, then shifts it back so
        // the top-left sits at (x, y).
        Matrix matrix = new Matrix();
        float centerX = (x + sprite.getWidth() / 2);
        float centerY = (y + sprite.getHeight() / 2);
        matrix.postTranslate(-sprite.getWidth() / 2, -sprite.getHeight() / 2);
        matrix.postRotate(angle);
        matrix.postTranslate(centerX, centerY);
        if (sprite != null && !sprite.isRecycled()) {
            canvas.drawBitmap(sprite, matrix, null);

        }
    }
}
