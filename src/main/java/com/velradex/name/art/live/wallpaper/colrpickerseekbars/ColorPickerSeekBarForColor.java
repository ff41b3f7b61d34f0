package com.velradex.name.art.live.wallpaper.colrpickerseekbars;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.graphics.ColorUtils;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A SeekBar whose track is a colour spectrum from white to black. The thumb's position picks the
 * colour under it, which is reported to the OnColorSeekBarChangeListener.
 */
public class ColorPickerSeekBarForColor extends SeekBar {

    /**
     * The spectrum's stops, evenly spaced along the track.
     */
    private static final int[] COLORS = {Color.WHITE, Color.RED, Color.YELLOW, Color.GREEN,
            Color.CYAN, Color.BLUE, Color.MAGENTA, Color.BLACK};

    public interface OnColorSeekBarChangeListener {
        void onStartTrackingTouch(SeekBar seekBar);

        void onColorChanged(SeekBar seekBar, int color, boolean fromUser);

        void onStopTrackingTouch(SeekBar seekBar);
    }

    public ColorPickerSeekBarForColor(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax((COLORS.length - 1) * 100);
        setProgressDrawable(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, COLORS));
    }

    /**
     * The colour at a progress value: stop i sits at i / (stops - 1) of getMax(), and a value
     * between two stops blends each of their channels straight, as the track draws them.
     */
    public int colorAt(int progress) {
        float position = progress * (COLORS.length - 1) / (float) getMax();
        int index = Math.min((int) position, COLORS.length - 2);
        return ColorUtils.blendARGB(COLORS[index], COLORS[index + 1], position - index);
    }

    public void setOnColorSeekbarChangeListener(final OnColorSeekBarChangeListener listener) {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.onColorChanged(seekBar, colorAt(progress), fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onStartTrackingTouch(seekBar);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStopTrackingTouch(seekBar);
            }
        });
    }
}
