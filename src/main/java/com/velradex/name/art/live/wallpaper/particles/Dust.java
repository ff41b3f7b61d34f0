/*
 * Drives one scaled bitmap along one of three paths chosen by mode at construction: 1 drifts right
 * from the left edge, 2 rises from below the bottom, and 3 drifts left from the right edge. Each
 * path has a random up/down or left/right lean, picked by direction. Every update moves the
 * bitmap, respawns it at a path-specific edge when it leaves its range, and recomputes the paint
 * alpha from x. draw then blits it unrotated at (x, y) with that alpha. Any other mode leaves the
 * position at zero, and update does nothing.
 */
package com.velradex.name.art.live.wallpaper.particles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

public class Dust {

    private int mode, width, height, direction, limitY, limitX;
    private float x, y, phase, horizontalSpeed, verticalSpeed;
    private Bitmap sprite;
    private Paint paint;
    private Random random;
    private boolean done, looping;


    /**
     * Height comes before width here. Both must be positive, because the init and respawn code
     * pass them to Random.nextInt, which throws on a bound of zero or less.
     */
    public Dust(Bitmap b, int h, int w, int mode) {


        paint = new Paint();
        random = new Random();


        this.mode = mode;
        width = w;
        height = h;
        // Scale is in [0, 0.9), with near-zero draws raised to 1.0; if truncation still gives a
        // zero side, a quarter of the original size is used.
        float scale = random.nextFloat() * 0.9f;
        if (scale <= 0.01)
            scale = 1.0f;
        int dWidth = (int) (b.getWidth() * scale);
        int dHeight = (int) (b.getHeight() * scale);
        if (dWidth == 0 || dHeight == 0) {
            dWidth = b.getWidth() / 4;
            dHeight = b.getHeight() / 4;
        }
        sprite = Bitmap.createScaledBitmap(b, dWidth, dHeight, true);
        switch (mode) {
            case 1:
                initLeftToRight();
                break;
            case 2:
                // Only mode 2 sets looping, so only it runs the second alpha pass in update.
                looping = true;
                initBottomUp();
                break;
            case 3:
                initRightToLeft();
                break;


        }

        phase = random.nextFloat() * width;
        done = false;
        paint.setAlpha(255);
    }

    private void initLeftToRight() {
        // Direction 1 moves y down and 2 moves it up, with even odds.
        int verticalMove = new Random().nextInt(2) + 1;
        if (verticalMove == 1)
            direction = 1;
        else
            direction = 2;

        x = -sprite.getWidth();
        y = new Random().nextInt(height);
        verticalSpeed = random.nextFloat() * 2.0f;
        horizontalSpeed = (random.nextFloat() * 3.0f) + 1.0f;
        // The draw is in [1, 4), so the horizontal speed always ends as 1.
        if (horizontalSpeed >= 1)
            horizontalSpeed = 1;

        limitY = height + sprite.getHeight();
        limitX = width + sprite.getWidth();
        updateAlpha(1);

    }


    private void initBottomUp() {
        x = new Random().nextInt(width);
        // Starts below the bottom edge by the sprite height plus its width; later respawns in
        // update sit only one sprite height below.
        y = height + sprite.getHeight() + sprite.getWidth();
        int horizontalMove = new Random().nextInt(2) + 1;
        if (horizontalMove == 1)
            direction = 1;
        else
            direction = 2;
        verticalSpeed = (random.nextFloat() * 2.0f) + 1.0f;
        horizontalSpeed = random.nextFloat() * 3.0f;
        // Vertical speed ends in [1.5, 3).
        if (verticalSpeed < 1.5f)
            verticalSpeed = 1.5f;
        limitY = height;

    }

    private void initRightToLeft() {
        x = width + sprite.getWidth();
        y = new Random().nextInt(height);
        int verticalMove = new Random().nextInt(2) + 1;
        if (verticalMove == 1)
            direction = 1;
        else
            direction = 2;
        verticalSpeed = random.nextFloat() * 3.0f;
        horizontalSpeed = (random.nextFloat() * 2.0f) + 1;
        // Horizontal speed ends in [1, 1.5].
        if (horizontalSpeed >= 1.5)
            horizontalSpeed = 1.5f;
        limitY = height + sprite.getHeight();
        limitX = width + sprite.getWidth();

    }

    public void update() {

        switch (mode) {
            case 1:
                y = (direction == 1) ? y + verticalSpeed : y - verticalSpeed;
                x += horizontalSpeed;
                // Respawn here depends only on y leaving [0, height); x is reset only then.
                if ((y >= height) || (y < 0)) {
                    x = -sprite.getWidth();
                    y = new Random().nextInt(height);
                }
                updateAlpha(1);
                if (looping)
                    updateAlpha(2);
                break;
            case 2:
                x = (direction == 1) ? x + horizontalSpeed : x - horizontalSpeed;
                y -= verticalSpeed;
                if (y <= -sprite.getHeight()) {
                    x = new Random().nextInt(width);
                    y = height + sprite.getHeight();
                }
                updateAlpha(1);
                if (looping)
                    updateAlpha(2);
                break;

            case 3:
                y = (direction == 1) ? y + verticalSpeed : y - verticalSpeed;
                x -= horizontalSpeed;
                if (x < 0) {
                    x = width;
                    // The new row can lie up to 200 pixels below height.
                    y = new Random().nextInt(height + 200);
                }
                updateAlpha(1);
                if (looping)
                    updateAlpha(2);
                break;


        }
    }

    // Blinks: fully transparent inside alternating bands of the limit, opaque elsewhere
    public void updateAlpha(int alphaMode) {

        // With limitX at 1000, the integer bounds are 500, 333, 250, 200, 166, 142, 125 and 111.
        // An x in [333, 500), [200, 250), [142, 166) or [111, 125) gives alpha 0, and every other
        // x gives 255.
        switch (alphaMode) {

            case 1:
                if (x >= limitX)
                    paint.setAlpha(255);
                else if (x < limitX / 2 && x >= limitX / 3)
                    paint.setAlpha(0);
                else if (x < limitX / 3 && x >= limitX / 4)
                    paint.setAlpha(255);
                else if (x < limitX / 4 && x >= limitX / 5)
                    paint.setAlpha(0);
                else if (x < limitX / 5 && x >= limitX / 6)
                    paint.setAlpha(255);
                else if (x < limitX / 6 && x >= limitX / 7)
                    paint.setAlpha(0);
                else if (x < limitX / 7 && x >= limitX / 8)
                    paint.setAlpha(255);
                else if (x < limitX / 8 && x >= limitX / 9)
                    paint.setAlpha(0);

                else if (x < limitX / 9 && x > limitX / 10)
                    paint.setAlpha(255);
                else
                    paint.setAlpha(255);
                break;

            // Same bands, but x is measured against limitY. In mode 2, limitX is never set, so the
            // pass above leaves alpha at 255 for any x and this pass decides.
            case 2:
                if (x >= limitY)
                    paint.setAlpha(255);
                else if (x < limitY / 2 && x >= limitY / 3)
                    paint.setAlpha(0);
                else if (x < limitY / 3 && x >= limitY / 4)
                    paint.setAlpha(255);
                else if (x < limitY / 4 && x >= limitY / 5)
                    paint.setAlpha(0);
                else if (x < limitY / 5 && x >= limitY / 6)
                    paint.setAlpha(255);
                else if (x < limitY / 6 && x >= limitY / 7)
                    paint.setAlpha(0);
                else if (x < limitY / 7 && x >= limitY / 8)
                    paint.setAlpha(255);
                else if (x < limitY / 8 && x >= limitY / 9)
                    paint.setAlpha(0);

                else if (x < limitY / 9 && x > limitY / 10)
                    paint.setAlpha(255);
                else
                    paint.setAlpha(255);
                break;
        }
    }


    public void draw(Canvas canvas) {

        if (sprite != null && !sprite.isRecycled()) {
            canvas.drawBitmap(sprite, x, y, paint);
        }

    }
}
