/*
 * Animates one bitmap on a Canvas in one of six motion styles picked by an integer type. The
 * constructor shrinks the source by a random factor, computes a text-based pivot and calls reset
 * to set the drift start. After that, draw is called once per frame, and each call paints the
 * current frame and then advances the position, angle or scale kept in the fields.
 */
package com.velradex.name.art.live.wallpaper.effects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;

import java.util.Random;

public class FloatingBitmap {

    private float posX;
    private int posY;
    private float angle = 0;
    private int animationType = 3;
    private float startX;
    private float velocityX;
    private float speed;
    private float scale=1;
    private Bitmap scaledBitmap;
    private Bitmap sourceBitmap;
    private float sizeFactor;
    private int scaledWidth;
    private int scaledHeight;
    private Matrix transform =new Matrix();
    private Paint paint = new Paint();
    private boolean growing = true;
    private int spinAngle =0;
    private int screenHeight;
    private Random random = new Random();
    private float lifetime;
    private float driftY;
    private float driftX;
    private boolean active;
    private int bottomLimit;
    private Point pivot = new Point();


    /**
     * x bounds the random start column for the drifting types and is also the fixed left edge for
     * rotate, pulse and scroll; speed falls in [1, 4) pixels per frame.
     */
    public FloatingBitmap(String name, Bitmap sourceBitmap, int x, int y, int textSize, int type, float initialScale,
                          boolean increaseScale, int screenWidth, int screenHeight){
        if(sourceBitmap!=null){
            this.sourceBitmap = sourceBitmap;
        }

        startX = random.nextFloat() * x;
        speed = random.nextFloat() * 3 +1;
        this.growing = increaseScale;
        this.sizeFactor=random.nextFloat()*0.5f;
        // Factors at or below 0.2 become 0.5, so the factor lands in (0.2, 0.5]; with a
        // 120-pixel-wide source and a factor of 0.3 the width is 36 + 20 = 56.
        if(sizeFactor<=0.2)sizeFactor=0.5f;
        this.screenHeight=screenHeight;
        animationType =type;
        scale=initialScale;
        scaledWidth = (int) (sourceBitmap.getWidth()*sizeFactor) + (sourceBitmap.getWidth()/6);
        scaledHeight = (int) (sourceBitmap.getHeight()*sizeFactor) + (sourceBitmap.getHeight()/6);
        // A zero size, which only tiny sources can produce, falls back to the full source size so
        // createScaledBitmap gets positive dimensions.
        if(scaledWidth==0 || scaledHeight==0){
            scaledWidth =sourceBitmap.getWidth();
            scaledHeight =sourceBitmap.getHeight();
        }
        this.posX = x;
        this.posY = y;


        // Pivot is half the summed glyph widths and half the text size
        float[] widths = new float[name.length()];
        paint.setTextSize(textSize);
        paint.getTextWidths(name, widths);
        float textWidth= 0;
        for (float f:widths) {
            textWidth+=f;
        }
        // For "Hi" with glyph widths 20 and 10 at text size 40, the shifts give a pivot of (15,
        // 20).
        pivot = new Point((int) textWidth, textSize);
        pivot.x >>=1;
        pivot.y >>=1;

        this.scaledBitmap=Bitmap.createScaledBitmap(this.sourceBitmap,
                scaledWidth, scaledHeight, true);

        bottomLimit = sourceBitmap.getHeight()+y;;
        // reset reads scaledBitmap, so it must run after the scaled copy exists.
        reset();

    }

    private void drawRotating(Canvas c) {
        this.driftY = -scaledBitmap.getHeight();
        transform.setTranslate(posX, posY);
        // The rotation centre is the pivot offset from the drawing corner; angle grows one degree
        // per frame and wraps to 0 after passing 360.
        transform.postRotate(angle, posX+pivot.x, posY+pivot.y);
        if(scaledBitmap!=null && !scaledBitmap.isRecycled()) {
            c.drawBitmap(scaledBitmap, transform, paint);
        }
        angle++;
        if (angle > 360)
            angle =0;
    }

    private void drawPulsing(Canvas c) {
        transform.setTranslate(posX, posY);
        transform.postScale(scale, scale, posX+pivot.x, posY+pivot.y);
        if(scaledBitmap!=null && !scaledBitmap.isRecycled()) {
            c.drawBitmap(scaledBitmap, transform, paint);
        }
        // Scale steps by 0.01 each frame, turning down above 1.5 and up below 0.3, so each swing
        // takes about 120 frames.
        if (growing) {
            scale += 0.01f;
            if (scale > 1.5) {
                growing = false;
            }
        } else {
            scale -= 0.01f;
            if (scale < 0.3) {
                growing = true;
            }
        }
    }

    private void drawScrolling(Canvas c) {
        if(scaledBitmap!=null && !scaledBitmap.isRecycled()) {
            c.drawBitmap(scaledBitmap, posX, posY,paint);
        }
        // The wrap is checked after drawing and before the step; once past the right edge, the
        // bitmap restarts one width left of the canvas and slides back in.
        if (posX > c.getWidth()) {
            posX = -scaledBitmap.getWidth();
        }

        posX += speed;
    }

    private void drawRising(Canvas canvas) {
        bottomLimit = screenHeight+ scaledBitmap.getHeight();

            driftY -=speed;
            driftX +=velocityX;

            // From reset's start at minus the height, the first step already passes this test. The
            // bitmap therefore jumps to just below the screen, then rises by speed until it is one
            // height above the top, and repeats.
            if (driftY <= -scaledBitmap.getHeight()) {
                driftY = bottomLimit; driftX = startX;
            }

            if(scaledBitmap!=null && !scaledBitmap.isRecycled()) {
                canvas.drawBitmap(scaledBitmap, driftX, driftY, null);
            }

    }

    private void drawFalling(Canvas canvas) {
        bottomLimit = screenHeight+scaledBitmap.getHeight();

            driftY +=speed;
            driftX +=velocityX;

            // When the top edge reaches one bitmap height below the screen, the bitmap returns
            // above the top at its starting column, keeping the same drift velocity.
            if (driftY >= bottomLimit) {
                driftY = -scaledBitmap.getHeight();
                driftX = startX;
            }

            if(scaledBitmap!=null && !scaledBitmap.isRecycled()) {
                canvas.drawBitmap(scaledBitmap, driftX, driftY, null);
            }

    }

    private void drawSpinning(Canvas canvas) {
        bottomLimit = screenHeight + scaledBitmap.getHeight();
        if (driftY >= bottomLimit) {
            driftY = -scaledBitmap.getHeight();
            driftX = startX;
        }
        Matrix matrix = new Matrix();
        float drawX =driftX+(scaledBitmap.getWidth()/2);
        float drawY =driftY+(scaledBitmap.getHeight()/2);
        // Moving the centre to the origin, rotating, then moving it to driftX plus half the width
        // makes the bitmap spin about its own centre; spinAngle drops one degree per frame.
        matrix.postTranslate(-scaledBitmap.getWidth()/2,-scaledBitmap.getHeight()/2);
        matrix.postRotate(spinAngle);
        matrix.postTranslate(drawX,drawY);

        if(scaledBitmap!=null && !scaledBitmap.isRecycled()) {
            canvas.drawBitmap(scaledBitmap, matrix, null);
        }
        driftY +=speed;
        driftX +=velocityX;
        spinAngle--;
    }

    void reset() {
        driftX = startX;
        driftY = -scaledBitmap.getHeight(); lifetime = 8.0f;
        active = true;

        // Horizontal drift in [-1.5, 1.5)
        velocityX =random.nextFloat()*3;
        // A draw of 2.0 becomes -1.0, while 0.9 stays as it is.
        if(velocityX>=1.5)velocityX-=3f;

    }

    public void draw(Canvas canvas) {
        // Types outside 1 to 6 match no case and draw nothing.
        switch (animationType){
            case 1:
                drawRotating(canvas);
                break;
            case 2:
                drawPulsing(canvas);
                break;
            case 3:
                drawScrolling(canvas);
                break;
            case 4:
                drawSpinning(canvas);
                break;
            case 5:
                drawFalling(canvas);
                break;
            case 6:
                drawRising(canvas);
                break;
        }
    }
}
