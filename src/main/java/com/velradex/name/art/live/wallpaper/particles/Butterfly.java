/*
 * Drops a scaled, slowly spinning copy of a bitmap down the screen with a random sideways drift,
 * and wraps it to the top at its start x. steer can push it away from a point over a run of calls,
 * with a shrinking step size. When the step decays below one pixel, isAlive returns false until
 * reset is called.
 */
package com.velradex.name.art.live.wallpaper.particles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import java.util.Random;

public class Butterfly {

    private int angle, endY;
    private Random random;
    private float x, startX, y;
    private boolean alive;
    private Bitmap source, sprite;
    private float drift, fallSpeed, scale, glideSpeed;
    private int width, height;

    public Butterfly(Bitmap original, int parentWidth, int parentHeight) {
        angle = 0;
        random = new Random();
        source = original;
        startX = random.nextFloat() * parentWidth;
        fallSpeed = (random.nextFloat() * 3.0f) + 1.0f;
        // Scale ends in (0.2, 0.5) or exactly 0.5, and each side also gains a sixth of the
        // original width; a 120x90 bitmap at 0.5 gives 80x65.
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
        y = -sprite.getHeight();
        glideSpeed = 8;
        alive = true;
        // Drift lands in [-1.5, 1.5) pixels per update; a draw of 2.1 becomes -0.9.
        drift = random.nextFloat() * 3.0f;
        if (drift >= 1.5) {
            drift = drift - 3.0f;
        }


    }


    // Pushes the sprite away from the given point with a decaying speed
    public void steer(float windowX, float windowY) {
        // Each axis moves by glideSpeed away from the point; a tie counts as left of or above it.
        float centerX = (x + sprite.getWidth() / 2.0f);
        float centerY = (y + sprite.getHeight() / 2.0f);
        if (centerX <= windowX) {
            x = x - glideSpeed;
            if (centerY <= windowY) {
                y = y - glideSpeed;
            } else {
                y = y + glideSpeed;
            }
        } else {
            x = x + glideSpeed;
            if (centerY <= windowY) {
                y = y - glideSpeed;
            } else {
                y = y + glideSpeed;
            }
        }
        // Starting from 8, the step stays at or above 1 for 19 calls; the 20th call drops it to
        // about 0.97, restores 8 and clears alive.
        glideSpeed = (float) (glideSpeed * 0.9);
        if (glideSpeed < 1) {
            glideSpeed = 8.0f;
            alive = false;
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

    public boolean isAlive() {
        return alive;
    }

    public void update() {

        y = y + fallSpeed;
        x = x + drift;
        angle = angle - 1;
        if (y >= endY) {
            y = -sprite.getHeight();
            x = startX;
        }
    }

}
