/*
 * Raises one scaled bitmap up the screen at a fixed speed in [1, 4) pixels per update, at an x in
 * the middle third of the parent width. Once the bitmap is fully above the top edge, it goes back
 * to endY below the bottom.
 */
package com.velradex.name.art.live.wallpaper.particles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import java.util.Random;

public class Feather {

    private int endY, angle;
    private float speed, x, y, startX;
    private Bitmap sprite;
    private boolean active;



    public Feather(Bitmap b, int parentHeight, int parentWidth) {
        try {
            Random random = new Random();
            speed = (random.nextFloat() * (3.0f)) + 1.0f;
            // Always 0.8, since the random part stays below 0.1.
            float scale = random.nextFloat() * 0.1f;
            if (scale <= 0.8)
                scale = 0.8f;

            sprite = Bitmap.createScaledBitmap(b, (int) ((b
                    .getWidth() * scale)), (int) (b.getHeight() * scale), true);
            startX = (parentWidth / 3)
                    + (random.nextFloat() * parentWidth / 3);
            x = startX;
            // This start already counts as off the top, so the first update moves the sprite
            // straight to endY.
            y = -sprite.getHeight();
            endY = parentHeight + sprite.getHeight();
            active = false;
            
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void update() {
        y = y - speed;
        if (y <= -sprite.getHeight()) {
            y = endY;
            x = startX;
        }


    }

    public void draw(Canvas canvas) {
        // Rotates by angle about the sprite centre, with the top-left at (x, y).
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
