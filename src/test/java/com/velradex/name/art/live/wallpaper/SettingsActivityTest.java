/*
 * Checks the settings screen against the preferences file it writes and against the running
 * wallpaper that reads that file. Each test opens a fresh SettingsActivity through open(), clicks
 * radio buttons or list rows, then compares the stored strings and which rows show as checked.
 * Rows are found by adapter position, so a row must be scrolled into view and laid out before its
 * radio can be read. The ad test puts a stub native ad in LauncherActivity's static settingsAd,
 * which the After method clears so it cannot reach other tests.
 */
package com.velradex.name.art.live.wallpaper;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.velradex.name.art.live.wallpaper.Activity.LauncherActivity;
import com.velradex.name.art.live.wallpaper.ads.NativeAdHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsActivityTest {

    private SharedPreferences prefs;

    @Before
    public void prefs() {
        // The file name and mode 0 (MODE_PRIVATE) must match the app's, so the values the screen
        // writes are read back here.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("sharedPreferenceKey", 0);
    }

    @After
    public void noLauncherAd() {
        LauncherActivity.settingsAd = null;
    }

    /**
     * Opens the settings and waits for the colour swatches, which are built on a thread of their own.
     */
    static SettingsActivity open() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        RecyclerView colors = settings.findViewById(R.id.backgroundcolors);
        Host.waitUntil(() -> colors.getAdapter() != null);
        // Further queued work is run after the adapter appears so that rows are laid out before
        // any test looks them up.
        Host.run(100);
        return settings;
    }

    private static RadioButton rowRadio(SettingsActivity settings, int list, int position) {
        RecyclerView rows = settings.findViewById(list);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the row
        // is scrolled to and given time to lay out first.
        rows.scrollToPosition(position);
        Host.run(50);
        return rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.radiob);
    }

    private static boolean checked(SettingsActivity settings, int id) {
        return ((RadioButton) settings.findViewById(id)).isChecked();
    }

    /**
     * The positions whose radio is checked in a list, as a string such as "3".
     */
    private static String checkedRows(SettingsActivity settings, int list) {
        RecyclerView rows = settings.findViewById(list);
        StringBuilder found = new StringBuilder();
        // Only attached children are scanned, so a checked row scrolled out of view is not
        // reported; positions are joined with no separator, so checked rows 1 and 3 would read
        // "13".
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (((RadioButton) rows.getChildAt(i).findViewById(R.id.radiob)).isChecked()) {
                found.append(rows.getChildAdapterPosition(rows.getChildAt(i)));
            }
        }
        return found.toString();
    }

    @Test
    public void choicesAreStoredShownAgainAndDrawnByTheWallpaper() throws Exception {
        Host.BitmapSurface surface = Host.newSurface();
        Host.startWallpaper(surface);
        SettingsActivity settings = open();

        // Three options are moved off their defaults of marquee, medium and flys, and each group
        // must uncheck its old choice.
        settings.findViewById(R.id.zoominoutanimation).performClick();
        settings.findViewById(R.id.high).performClick();
        settings.findViewById(R.id.rain).performClick();
        assertFalse(checked(settings, R.id.marqueeanimation));
        assertFalse(checked(settings, R.id.medium));
        assertFalse(checked(settings, R.id.flys));

        // Preset image 2 is stored as its index with type given_image; colour 19 picked afterwards
        // switches the type to color_bg and resets background_image to -1.
        rowRadio(settings, R.id.recyclerviewforbackgrounds, 2).performClick();
        assertEquals("2", prefs.getString("background_image", null));
        assertEquals("given_image", prefs.getString("background_type", null));
        rowRadio(settings, R.id.backgroundcolors, 19).performClick();
        Host.run(100);

        assertEquals("Zoom In Out", prefs.getString("text_animation_selected", null));
        // The "high" choice is stored as a count of 12 names.
        assertEquals("12", prefs.getString("name_count", null));
        assertEquals("Rain", prefs.getString("animation_selected", null));
        assertEquals("19", prefs.getString("background_color", null));
        assertEquals("color_bg", prefs.getString("background_type", null));
        assertEquals("-1", prefs.getString("background_image", null));

        Host.run(100);
        // Colour 19 is expected to paint black on the wallpaper started before the settings
        // opened, so the running engine picks up the change without a restart.
        assertEquals(Color.BLACK, surface.bitmap.getPixel(0, 0));

        // A second open must rebuild every choice from the stored strings; row 19 is scrolled into
        // view first because checkedRows scans only visible rows.
        SettingsActivity again = open();
        assertTrue(checked(again, R.id.zoominoutanimation));
        assertTrue(checked(again, R.id.high));
        assertTrue(checked(again, R.id.rain));
        ((RecyclerView) again.findViewById(R.id.backgroundcolors)).scrollToPosition(19);
        Host.run(100);
        assertEquals("19", checkedRows(again, R.id.backgroundcolors));
        assertEquals("", checkedRows(again, R.id.recyclerviewforbackgrounds));
    }

    @Test
    public void firstRunShowsTheDefaultsAndPresetImagesLoad() throws Exception {
        SettingsActivity settings = open();
        assertTrue(checked(settings, R.id.marqueeanimation));
        assertTrue(checked(settings, R.id.medium));
        assertTrue(checked(settings, R.id.flys));
        assertFalse(checked(settings, R.id.galleryradio));
        // On an empty preferences file, preset image 0 is preselected and no colour is.
        assertEquals("0", checkedRows(settings, R.id.recyclerviewforbackgrounds));
        assertEquals("", checkedRows(settings, R.id.backgroundcolors));
        RecyclerView images = settings.findViewById(R.id.recyclerviewforbackgrounds);
        assertEquals(20, images.getAdapter().getItemCount());
        ImageView first = images.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv);
        // Preset images load later than the rows, so the test waits for the first row's drawable.
        Host.waitUntil(() -> first.getDrawable() != null);
        assertNotNull(first.getDrawable());
    }

    @Test
    public void pickingAColourClearsTheImageAndTheReverse() throws Exception {
        SettingsActivity settings = open();
        rowRadio(settings, R.id.backgroundcolors, 3).performClick();
        Host.run(100);
        assertEquals("3", checkedRows(settings, R.id.backgroundcolors));
        assertEquals("", checkedRows(settings, R.id.recyclerviewforbackgrounds));

        ((RecyclerView) settings.findViewById(R.id.recyclerviewforbackgrounds))
                .findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv).performClick();
        // Tapping the image itself, not its radio, selects the row as well.
        Host.run(100);
        assertEquals("1", checkedRows(settings, R.id.recyclerviewforbackgrounds));
        assertEquals("", checkedRows(settings, R.id.backgroundcolors));
        // Picking an image stores -1 as the colour, the mirror of what picking a colour does to
        // the image.
        assertEquals("-1", prefs.getString("background_color", null));
        assertEquals("1", prefs.getString("background_image", null));
        assertEquals("given_image", prefs.getString("background_type", null));
    }

    @Test
    public void adAreaShowsTheLaunchersAdOrHidesWithoutNetwork() throws Exception {
        // With no active network the ad area is hidden even though no ad is set.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class))
                .setActiveNetworkInfo(null);
        SettingsActivity settings = open();
        assertEquals(ViewGroup.GONE, settings.findViewById(R.id.nativeParent).getVisibility());

        NativeAdHolder holder = new NativeAdHolder();
        // Null body and null icon must hide those two views, while the headline is still shown.
        holder.setNativeAd(new UnifiedNativeAd() {
            public String getHeadline() { return "Headline"; }
            public String getBody() { return null; }
            public String getCallToAction() { return "Install"; }
            public Image getIcon() { return null; }
            public Double getStarRating() { return 4.0; }
            public void destroy() { }
        });
        LauncherActivity.settingsAd = holder;
        // The ad is read when the screen opens, so the screen is opened again after settingsAd is
        // set.
        settings = open();
        FrameLayout placeholder = settings.findViewById(R.id.popup_adplaceholder);
        assertEquals("Headline", ((TextView) placeholder.findViewById(R.id.ad_headline)).getText().toString());
        assertEquals(ViewGroup.GONE, placeholder.findViewById(R.id.ad_body).getVisibility());
        assertEquals(ViewGroup.GONE, placeholder.findViewById(R.id.ad_app_icon).getVisibility());
    }
}
