/*
 * Moves one scaled bitmap leftwards at a fixed speed in [1, 4) pixels per update, starting in the
 * middle third of the parent width just above the top edge. Once it is fully past the left edge,
 * it jumps to x equal to endX and to a row picked at construction.
 */
package com.velradex.name.art.live.wallpaper.particles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import java.util.Random;

public class Ember {

    private int endX, angle, width;
    private float speed, x, y, startY;
    private Bitmap sprite;
    private boolean active;



    public Ember(Bitmap b, int parentHeight, int parentWidth) {
        try {
            Random random = new Random();
            speed = (random.nextFloat() * (3.0f)) + 1.0f;
            // Always ends at 0.8, as the random part is below 0.1.
            float scale = random.nextFloat() * 0.1f;
            if (scale <= 0.8)
                scale = 0.8f;

            width = (int) ((b.getWidth() * scale));
            sprite = Bitmap.createScaledBitmap(b, width, (int) (b.getHeight() * scale), true);
            x = (parentWidth / 3) + (random.nextFloat() * parentWidth / 3);
            startY = random.nextFloat() * parentHeight;
            y = -sprite.getHeight();
            endX = parentHeight + sprite.getHeight();
            active = false;

            
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void update() {
        x = x - speed;
        // width is the scaled sprite width, so the wrap fires once the right edge reaches 0.
        if (x <= -width) {
            x = endX;
            y = startY;
        }


    }

    public void draw(Canvas canvas) {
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
