package com.velradex.name.art.live.wallpaper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import com.velradex.name.art.live.wallpaper.Activity.LauncherActivity;
import com.velradex.name.art.live.wallpaper.exitpage_new.DefaultExitAds;
import com.velradex.name.art.live.wallpaper.exitpage_new.ExitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExitActivityTest {

    private static final int[] TITLES = {R.id.app_title_1, R.id.app_title_2, R.id.app_title_3,
            R.id.app_title_4, R.id.app_title_5, R.id.app_title_6};

    /**
     * Writes the exit-ads file as the cross-promotion server did.
     */
    private static void writeAdsFile(String json) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), ".Visu/scripts/vs_exitAds.txt");
        file.getParentFile().mkdirs();
        FileWriter writer = new FileWriter(file);
        writer.write(json);
        writer.close();
    }

    private static String entry(String name, String link, String iconPath) {
        return "{\"app_name\":\"" + name + "\",\"app_icon_link\":\"https://example.org/icon.png\","
                + (iconPath == null ? "" : "\"local_path_for_app_icon\":\"" + iconPath + "\",")
                + "\"app_play_store_link\":\"" + link + "\",\"version_number\":3}";
    }

    private static String title(ExitActivity page, int slot) {
        return ((TextView) page.findViewById(TITLES[slot])).getText().toString();
    }

    private static String opened(ExitActivity page, int imageId) {
        page.findViewById(imageId).performClick();
        Intent view = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        return view.getDataString();
    }

    @Test
    public void adsFileEntriesAreShownAndOpenTheirLinks() throws Exception {
        File icon = new File(Environment.getExternalStorageDirectory(), ".Visu/icons/one.png");
        icon.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(icon);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        writeAdsFile("{\"exit_ads\":[" + entry("Clock", "https://example.org/clock", icon.getPath()) + ","
                + entry("Notes", "https://example.org/notes", null) + "]}");

        ExitActivity page = Robolectric.buildActivity(ExitActivity.class).setup().get();
        assertEquals("Clock", title(page, 0));
        assertEquals("Notes", title(page, 1));
        assertEquals("", title(page, 2));
        assertNotNull(((ImageView) page.findViewById(R.id.app_image_1)).getDrawable());
        assertEquals("https://example.org/clock", opened(page, R.id.app_image_1));
        assertEquals("https://example.org/notes", opened(page, R.id.app_image_2));
    }

    @Test
    public void withoutAFileTheDefaultsShowAndRateUsAndExitWork() {
        ExitActivity page = Robolectric.buildActivity(ExitActivity.class).setup().get();
        for (int slot = 0; slot < 6; slot++) {
            assertEquals(DefaultExitAds.appNames[slot], title(page, slot));
        }
        assertEquals(DefaultExitAds.appUrls[5], opened(page, R.id.app_image_6));
        assertEquals(page.getString(R.string.app_url), opened(page, R.id.rateus));
        page.findViewById(R.id.exit).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void malformedFileShowsTheDefaultsAndAFileWrittenLaterShowsOnceTheLauncherIsDone() throws Exception {
        writeAdsFile("{\"exit_ads\":[{\"app_name\":");
        ExitActivity page = Robolectric.buildActivity(ExitActivity.class).setup().get();
        assertEquals(DefaultExitAds.appNames[0], title(page, 0));
        assertEquals(DefaultExitAds.appUrls[0], opened(page, R.id.app_image_1));

        writeAdsFile("{\"exit_ads\":[" + entry("Later", "https://example.org/later", null) + "]}");
        Robolectric.buildActivity(LauncherActivity.class).setup();
        assertTrue(LauncherActivity.isExitDone());
        Host.run(3000);
        assertEquals("Later", title(page, 0));
    }
}
