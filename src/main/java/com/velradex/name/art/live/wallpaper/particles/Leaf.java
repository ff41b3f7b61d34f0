/*
 * Floats one scaled bitmap upward at a speed in [1, 4) pixels per update, with a random sideways
 * drift. Each time it clears the top, it moves back to its start x at endY below the bottom edge.
 * update holds angle at 0, so draw only translates.
 */
package com.velradex.name.art.live.wallpaper.particles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import java.util.Random;

public class Leaf {

    private int angle, endY;
    private Random random;
    private float x, startX, y;
    private boolean visible;
    private Bitmap source, sprite;
    private float drift, fallSpeed, scale;
    private int width, height;
    private float wobbleLimit;

    public Leaf(Bitmap original, int parentWidth, int parentHeight) {
        angle = 0;
        random = new Random();
        source = original;
        startX = random.nextFloat() * parentWidth;
        fallSpeed = (random.nextFloat() * 3.0f) + 1.0f;
        // Scale ends in (0.2, 0.5) or at 0.5, and each side gains a sixth of the original width;
        // 120x90 at 0.5 becomes 80x65.
        scale = random.nextFloat() * 0.5f;
        if (scale <= 0.2)
            scale = 0.5f;
        width = (int) ((original.getWidth() * scale)) + (original.getWidth() / 6);
        height = (int) ((original.getHeight() * scale)) + (original.getWidth() / 6);


        if (width == 0 || height == 0) {
            width = original.getWidth();
            height = original.getHeight();
        }
        sprite = Bitmap.createScaledBitmap(source, width, height, true);
        endY = parentHeight + source.getHeight();
        reset();
    }

    void reset() {
        x = startX;
        // Starting one sprite height above the top means the first update already meets the wrap
        // test and moves the leaf to endY.
        y = -sprite.getHeight();
        wobbleLimit = 8;
        visible = true;
        // Drift is in [-1.5, 1.5); a draw of 2.1 becomes -0.9.
        drift = random.nextFloat() * 3.0f;
        if (drift >= 1.5) {
            drift = drift - 3.0f;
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

    public void update() {


        angle = 0;
        y -= fallSpeed;
        x += drift;

        // Rises upward and wraps back to the bottom once fully off the top
        if (y <= -sprite.getHeight()) {
            y = endY;
            x = startX;
        }


    }

}
