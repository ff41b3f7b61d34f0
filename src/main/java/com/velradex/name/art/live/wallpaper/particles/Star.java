/*
 * Moves one scaled bitmap vertically through a span of twice the parent height plus its own
 * height, in steps of 61 to 151 pixels, wrapping at either end. Each move call picks the
 * direction, shifts y, recomputes the paint alpha from the new y and only then wraps. As a result,
 * alpha fades as the star nears the far end of its travel. draw blits it unrotated with that
 * alpha.
 */
package com.velradex.name.art.live.wallpaper.particles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

public class Star {

    private Bitmap sprite;
    private int bottomY, minSpeed = 60,
            maxSpeed = 150;
    private float x, y, speed, wobble;
    private boolean falling, finished;
    private Paint paint;



    public Star(Bitmap b, int w, int h) {
        paint = new Paint();
        Random r = new Random();
        // variance is 91, so nextInt gives 0 to 90 and speed lands in 61 to 151.
        int variance = maxSpeed - minSpeed + 1;

        speed = r.nextInt(variance) + 1 + minSpeed;


        // Scale is raised to at least 0.1; a zero side after truncation falls back to a quarter of
        // the original size.
        float scale = r.nextFloat() * 0.5f;
        if (scale <= 0.1)
            scale = 0.1f;
        int dWidth = (int) (b.getWidth() * scale);
        int dHeight = (int) (b.getHeight() * scale);
        if (dWidth == 0 || dHeight == 0) {
            dWidth = b.getWidth() / 4;
            dHeight = b.getHeight() / 4;
        }
        sprite = Bitmap.createScaledBitmap(b, dWidth, dHeight, true);

        // x is in [1, w + 1).
        x = r.nextFloat() * w + 1;
        y = -sprite.getHeight();
        bottomY = sprite.getHeight() + h + h;

        paint.setAlpha(255);
        wobble = 8;
        finished = false;

    }

    public void updateAlpha() {

        // Falling, with bottomY 2000: 255 up to 1000, 190 up to 1333, 150 up to 1500, 125 up to
        // 1600, 100 up to 1666, 75 up to 1714, 50 up to 1750, 25 up to 1777, then 0. Bounds use
        // integer division.
        if (falling) {
            if (y <= bottomY / 2)
                paint.setAlpha(255);
            else if (y > bottomY / 2 && y <= 2 * bottomY / 3)
                paint.setAlpha(190);
            else if (y > 2 * bottomY / 3 && y <= 3 * bottomY / 4)
                paint.setAlpha(150);
            else if (y > 3 * bottomY / 4 && y <= 4 * bottomY / 5)
                paint.setAlpha(125);
            else if (y > 4 * bottomY / 5 && y <= 5 * bottomY / 6)
                paint.setAlpha(100);
            else if (y > 5 * bottomY / 6 && y <= 6 * bottomY / 7)
                paint.setAlpha(75);
            else if (y > 6 * bottomY / 7 && y <= 7 * bottomY / 8)
                paint.setAlpha(50);
            else if (y > 7 * bottomY / 8 && y <= 8 * bottomY / 9)
                paint.setAlpha(25);
            else
                paint.setAlpha(0);
        } else {
            // Rising, with bottomY at 2000: 255 from 1000 up, then 190, 170, 150, 125, 100, 75, 50
            // and 25 down to the bounds 666, 500, 400, 333, 285, 250, 222 and 200, and 0 below
            // 200.
            if (y >= bottomY / 2)
                paint.setAlpha(255);
            else if (y < bottomY / 2 && y >= bottomY / 3)
                paint.setAlpha(190);
            else if (y < bottomY / 3 && y >= bottomY / 4)
                paint.setAlpha(170);
            else if (y < bottomY / 4 && y >= bottomY / 5)
                paint.setAlpha(150);
            else if (y < bottomY / 5 && y >= bottomY / 6)
                paint.setAlpha(125);
            else if (y < bottomY / 6 && y >= bottomY / 7)
                paint.setAlpha(100);
            else if (y < bottomY / 7 && y >= bottomY / 8)
                paint.setAlpha(75);
            else if (y < bottomY / 8 && y >= bottomY / 9)
                paint.setAlpha(50);
            else if (y < bottomY / 9 && y >= bottomY / 10)
                paint.setAlpha(25);
            else
                paint.setAlpha(0);
        }
    }

    public void draw(Canvas canvas) {
        if (sprite != null && !sprite.isRecycled()) {
            canvas.drawBitmap(sprite, x, y, paint);
        }

    }

    public void move(boolean falling) {
        this.falling = falling;
        if (falling) {
            y += speed;
            // Alpha is set before the wrap, so the frame after a wrap is drawn with the alpha of
            // the position just passed: 0 when falling past bottomY.
            updateAlpha();
            if (y >= bottomY)
                y = -sprite.getHeight();
        } else {

            y -= speed;
            updateAlpha();
            if (y <= -sprite.getHeight())
                y = bottomY;
        }
    }
}
