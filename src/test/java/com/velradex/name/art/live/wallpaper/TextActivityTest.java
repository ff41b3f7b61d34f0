/*
 * Drives the caption editor: typing names, choosing fonts and colours from its panels and pressing
 * apply. Each test then checks the preview bitmap in strokefortext_imageview, the strings saved
 * under the first_* keys, and the live wallpaper chooser the screen starts. start() builds a fresh
 * TextActivity before every test, so each begins with empty boxes and default colours. Colours are
 * picked with real touch events on the colour bar, and the bar's colorAt mapping is compared with
 * the gradient its own track draws.
 */
package com.velradex.name.art.live.wallpaper;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.velradex.name.art.live.wallpaper.Activity.TextActivity;
import com.velradex.name.art.live.wallpaper.colrpickerseekbars.ColorPickerSeekBarForColor;
import com.velradex.name.art.live.wallpaper.wallpaperservice.TextWallpaperService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextActivityTest {

    private TextActivity activity;
    private SharedPreferences prefs;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(TextActivity.class).setup().get();
        prefs = activity.getSharedPreferences("sharedPreferenceKey", 0);
    }

    private Bitmap preview(int id) {
        // The preview must be a BitmapDrawable; any other drawable makes the cast throw.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
    }

    private static boolean hasColor(Bitmap bitmap, int color) {
        // Compares exact ARGB values, so anti-aliased edge pixels count only where they reach the
        // full colour.
        for (int x = 0; x < bitmap.getWidth(); x++)
            for (int y = 0; y < bitmap.getHeight(); y++)
                if (bitmap.getPixel(x, y) == color) return true;
        return false;
    }

    /**
     * A finger put down on the bar at a fraction of its width and lifted there.
     */
    private static void touch(SeekBar bar, float fraction) {
        long now = SystemClock.uptimeMillis();
        // Maps the fraction onto the track between the paddings: with width 500 and 20 padding on
        // each side, 1/7 lands at 20 + 460/7, about x 85.7.
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event follows the down at the same point 10 ms later, with no move in between,
        // like a tap.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    private void tapApply() {
        activity.findViewById(R.id.done_layout).performClick();
        Host.run(1000);
    }

    @Test
    public void typedNameWithFontAndColourIsSavedAndTheChooserAsked() {
        ((EditText) activity.findViewById(R.id.add_caption_edittext)).setText("Ann");
        Bitmap typed = preview(R.id.strokefortext_imageview);
        // With default colours the typed name is drawn in white.
        assertTrue(hasColor(typed, Color.WHITE));

        activity.findViewById(R.id.text_font_layout).performClick();
        RecyclerView fonts = activity.findViewById(R.id.font_recycler_view);
        Host.run(500);
        // Font row 3 must change the preview and is saved below as "3".
        fonts.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertFalse(typed.sameAs(preview(R.id.strokefortext_imageview)));

        activity.findViewById(R.id.color_layout).performClick();
        Host.run(500);
        ColorPickerSeekBarForColor bar = activity.findViewById(R.id.color_picker);
        // One seventh of the bar is the red stop, so the fill turns red.
        touch(bar, 1f / 7);
        assertTrue(hasColor(preview(R.id.strokefortext_imageview), Color.RED));

        tapApply();

        // The name is saved padded with two spaces before it and one after.
        assertEquals("  Ann ", prefs.getString("first_name", null));
        assertEquals("3", prefs.getString("first_text_font_type", null));
        assertEquals(String.valueOf(Color.RED), prefs.getString("first_text_color", null));
        assertEquals(String.valueOf(Color.BLACK), prefs.getString("first_text_stroke_color", null));
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        // The chooser is started for result with request code 2 and names this app's wallpaper
        // service as the one to preview.
        assertEquals(2, chooser.requestCode);
        assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER", chooser.intent.getAction());
        assertEquals(new ComponentName(activity, TextWallpaperService.class),
                chooser.intent.getParcelableExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT"));

        // After RESULT_OK the screen opens a new TextActivity and finishes itself.
        shadowOf(activity).receiveResult(chooser.intent, android.app.Activity.RESULT_OK, null);
        assertEquals(TextActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void applyWithBothBoxesEmptySavesNothing() {
        tapApply();
        // With both boxes empty, apply only shows this toast: nothing is stored and nothing is
        // started.
        assertEquals("Please Enter SomeText", ShadowToast.getTextOfLatestToast());
        assertNull(prefs.getString("first_name", null));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void longNameWarnsAndEmptiedBoxShowsPlaceholder() {
        EditText box = activity.findViewById(R.id.add_caption_edittext);
        Bitmap placeholder = preview(R.id.strokefortext_imageview);
        // A 20-character name is cut to its first 15 characters, with a toast.
        box.setText("Maximilianus Annabel");
        assertEquals("Maximum Text Limit Reached", ShadowToast.getTextOfLatestToast());
        assertEquals("Maximilianus An", box.getText().toString());
        assertFalse(placeholder.sameAs(preview(R.id.strokefortext_imageview)));
        // Emptying the box must bring back the very same placeholder, pixel for pixel.
        box.setText("");
        assertTrue(placeholder.sameAs(preview(R.id.strokefortext_imageview)));
    }

    @Test
    public void barPositionGivesSpectrumColour() {
        ColorPickerSeekBarForColor bar = activity.findViewById(R.id.color_picker);
        int max = bar.getMax();
        // Stops sit at sevenths of max: progress 0 is white, max/7 is red and max is black.
        assertEquals(Color.WHITE, bar.colorAt(0));
        assertEquals(Color.RED, bar.colorAt(max / 7));
        assertEquals(Color.BLACK, bar.colorAt(max));
        // Between two stops the colour is the one the bar's own track draws under the thumb.
        Bitmap track = Bitmap.createBitmap(max, 1, Bitmap.Config.ARGB_8888);
        // The track is drawn one pixel per progress step, so a pixel's index equals its progress.
        bar.getProgressDrawable().setBounds(0, 0, max, 1);
        bar.getProgressDrawable().draw(new Canvas(track));
        // 3/14 and 9/14 are midpoints between stops (1/7 to 2/7 and 4/7 to 5/7), where
        // interpolation matters; each channel may differ by 2 for rounding.
        for (int progress : new int[]{max * 3 / 14, max * 9 / 14}) {
            int drawn = track.getPixel(progress, 0), picked = bar.colorAt(progress);
            assertTrue(Math.abs(Color.red(drawn) - Color.red(picked)) <= 2
                    && Math.abs(Color.green(drawn) - Color.green(picked)) <= 2
                    && Math.abs(Color.blue(drawn) - Color.blue(picked)) <= 2);
        }
        SeekBar stroke = activity.findViewById(R.id.color_picker_for_textstroke);
        // The stroke bar starts at its maximum.
        assertEquals(stroke.getMax(), stroke.getProgress());
    }

    @Test
    public void pickedFontIsTheOnlyHighlightedOneInEachList() {
        for (int list : new int[]{R.id.font_recycler_view, R.id.font_recycler_view1}) {
            RecyclerView fonts = activity.findViewById(list);
            fonts.findViewHolderForAdapterPosition(2).itemView.performClick();
            // Lets the list rebind after the click, before the card backgrounds are read.
            Host.run(100);
            for (int i = 0; i < fonts.getChildCount(); i++) {
                View card = fonts.getChildAt(i);
                int expected = fonts.getChildAdapterPosition(card) == 2 ? R.drawable.clicked_item_border : R.drawable.unclicked_item_border;
                // Only visible cards are checked, and every card except row 2 must carry the
                // unclicked border.
                assertEquals(expected, shadowOf(card.getBackground()).getCreatedFromResId());
            }
        }
    }

    @Test
    public void tabsShowOnePanelAndBackClosesSecondCaption() {
        View fonts = activity.findViewById(R.id.font_recycler_view);
        View fill = activity.findViewById(R.id.color_picker_view);
        View outline = activity.findViewById(R.id.color_picker_stroke);
        activity.findViewById(R.id.color_for_textstroke_layout).performClick();
        assertEquals(View.VISIBLE, outline.getVisibility());
        activity.findViewById(R.id.color_layout).performClick();
        assertEquals(View.VISIBLE, fill.getVisibility());
        // Opening one panel makes the previous one INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, outline.getVisibility());
        activity.findViewById(R.id.text_font_layout).performClick();
        assertEquals(View.VISIBLE, fonts.getVisibility());
        assertEquals(View.INVISIBLE, fill.getVisibility());

        View second = activity.findViewById(R.id.second_text_main_layout);
        View more = activity.findViewById(R.id.more_text_lay);
        // The more button shows the second caption and hides itself; back then reverses both
        // instead of closing the screen.
        more.performClick();
        assertEquals(View.VISIBLE, second.getVisibility());
        assertEquals(View.INVISIBLE, more.getVisibility());
        activity.onBackPressed();
        Host.run(1000);
        assertEquals(View.INVISIBLE, second.getVisibility());
        assertEquals(View.VISIBLE, more.getVisibility());
        assertFalse(activity.isFinishing());
    }
}
