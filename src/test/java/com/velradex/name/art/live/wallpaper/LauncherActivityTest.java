/*
 * Drives the launcher screen under Robolectric and checks, through its ShadowActivity, which
 * intents it fires and in what order. On start it asks for storage permission. The two entry
 * buttons open the editor and the settings. Pressing back opens the exit page and leaves the
 * launcher finishing.
 */
package com.velradex.name.art.live.wallpaper;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.velradex.name.art.live.wallpaper.Activity.TextActivity;
import com.velradex.name.art.live.wallpaper.exitpage_new.ExitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    /**
     * With no ad loaded, AdManager calls back on a thread of its own: wait for the screen it opens.
     */
    static Intent nextStarted(final ShadowActivity activity) throws Exception {
        // peekNextStartedActivity leaves the intent queued, so polling never consumes it;
        // getNextStartedActivity then removes it, so the next click's intent is the next one read.
        Host.waitUntil(() -> activity.peekNextStartedActivity() != null);
        return activity.getNextStartedActivity();
    }

    @Test
    public void entriesOpenEditorAndSettingsAndBackOpensExitPage() throws Exception {
        Activity launcher = Host.startLauncher().get();
        ShadowActivity shadow = shadowOf(launcher);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadow.getLastRequestedPermission().requestedPermissions);
        // The permission request is itself queued as a started activity, so it must be taken off
        // the queue before the button intents can be read.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadow.getNextStartedActivity().getAction());

        launcher.findViewById(R.id.start_editor).performClick();
        assertEquals(TextActivity.class.getName(), nextStarted(shadow).getComponent().getClassName());

        launcher.findViewById(R.id.start_settings).performClick();
        assertEquals(SettingsActivity.class.getName(), nextStarted(shadow).getComponent().getClassName());

        launcher.onBackPressed();
        // No wait here, so the exit page has to be started before onBackPressed returns.
        assertEquals(ExitActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }
}
