package com.velradex.name.art.live.wallpaper.colrpickerseekbars;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The outline's colour bar: the same spectrum, with the thumb starting on black, the captions'
 * default outline.
 */
public class ColorPickerSeekBarForStroke extends ColorPickerSeekBarForColor {

    public ColorPickerSeekBarForStroke(Context context, AttributeSet attrs) {
        super(context, attrs);
        setProgress(getMax());
    }
}
