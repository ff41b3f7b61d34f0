/*
 * Moves one scaled copy of a bitmap rightwards at a fixed per-instance speed in [1, 4) pixels per
 * update, starting in the middle third of the parent width. Once x reaches endX it jumps back to
 * one sprite width left of the edge, on a row fixed at construction. Before that first wrap it
 * rides at y equal to minus the sprite height, just above the top edge.
 */
package com.velradex.name.art.live.wallpaper.particles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import java.util.Random;

public class Bubble {

    private int endX, angle;
    private float speed, x, y, startY;
    private Bitmap sprite;
    private boolean active;



    public Bubble(Bitmap b, int parentHeight, int parentWidth) {
        try {
            Random random = new Random();
            speed = (random.nextFloat() * (3.0f)) + 1.0f;
            // The random part is under 0.1 before the check, so the scale is always 0.8.
            float scale = random.nextFloat() * 0.1f;
            if (scale <= 0.8)
                scale = 0.8f;

            sprite = Bitmap.createScaledBitmap(b,
                    (int) ((b.getWidth() * scale)), (int) (b.getHeight() * scale),
                    true);

            x = (parentWidth / 3) + (random.nextFloat() * parentWidth / 3);
            // The parent's height is the range for the respawn row, and also sets endX.
            startY = random.nextFloat() * parentHeight;
            y = -sprite.getHeight();
            endX = parentHeight + sprite.getHeight();
            active = false;

            
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void update() {
        x = x + speed;
        if (x >= endX) {
            x = -sprite.getWidth();
            y = startY;
        }


    }

    public void draw(Canvas canvas) {
        // Rotates by angle about the sprite centre, keeping the top-left at (x, y).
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
